package com.jaltalor.app.smarttv.model.bean.banner;

/**
 * 图像类型接口规范
 */
public interface ImageType {
    /**
     * 获取图片地址 Url
     */
    String getImgUrl();
}
