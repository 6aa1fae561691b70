/*
 * Serializable holder of public fields: two channel lists kept as strings, an industry id, a
 * hot-word category id and a showXmlyCategory flag.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import com.jaltalor.platform.common.utils.NotProguard;

import java.io.Serializable;

@NotProguard
public class CacheChannels implements Serializable {

    /**
     * 频道List
     */
    public String channelList;
    /**
     * 频道，模型的List
     */
    public String showModelList;
    /** 行业id */
    public int industryId;
    /** 热词的分类id */
    public int hotWordCategoryId;
    /** 是否显示喜马拉雅的分类数据 */
    public boolean showXmlyCategory;

}
