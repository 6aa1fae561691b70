/*
 * Contract for beans that expose a single image URL string.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

/**
 * 类描述：图片类型
 */
public interface ImageType {
    String getImgUrl();
}
