package com.jaltalor.app.smarttv.model.bean.banner;

/**
 * 数据来源类型接口规范
 */
public interface LinkOriginIdType {
    /**
     * 获取数据来源：1喜马，2讯飞
     */
    String getLinkOriginId();
}
