package com.jaltalor.app.smarttv.model.bean.banner;

import java.io.Serializable;

/**
 * An entry of a chip's cardDataLists; the app reads none of its fields.
 */
public class MusicTitleBean implements Serializable {
}
