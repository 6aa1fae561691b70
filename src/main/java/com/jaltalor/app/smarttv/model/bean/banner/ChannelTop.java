/*
 * Mirrors the top-banner reply, and callers reach the banners through getResult().getBannerList().
 * BannerListBean is the only type in this file that implements LinkOriginIdType, which it does
 * through getLinkOriginId.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 * Top banners of a channel: {"code":10000,"result":{"bannerList":[…]}}.
 */
public class ChannelTop extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Has no default, so it is null when the reply has no bannerList.
         */
        private List<BannerListBean> bannerList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        /**
         * One banner; linkType says what value and linkOriginId point at (album, column, VIP page…).
         */
        public static class BannerListBean implements LinkOriginIdType {
            /**
             * Both ids are kept as strings, as the reply gives them.
             */
            private String id;
            private String channelId;
            private String name;
            private String imgPath;
            private int linkType;
            private String value;
            private String linkOriginId;
            /**
             * The field is named isPaid, so serialization by field name expects the JSON key
             * isPaid rather than paid.
             */
            private boolean isPaid;

            public String getId() {
                return id;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getName() {
                return name;
            }

            public String getImgPath() {
                return imgPath;
            }

            public int getLinkType() {
                return linkType;
            }

            public String getValue() {
                return value;
            }

            /**
             * Implements the LinkOriginIdType method by returning the raw field unchanged.
             */
            @Override
            public String getLinkOriginId() {
                return linkOriginId;
            }

            public boolean isPaid() {
                return isPaid;
            }
        }
    }
}
