/*
 * Plain holder for two public string lists, imgs and tips.
 */
package com.jaltalor.app.smarttv.model.bean.pic;

import java.util.List;

public class BannerModel {
    public List<String> imgs;
    public List<String> tips;
}
