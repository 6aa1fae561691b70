/*
 * Bean for a knowledge card group: the group title, an image id and path, a "more" title, an
 * enabled status and the list of audio cards in the group. Each CardAudios entry carries its own
 * title, an audio link with a preview url, and a separate "more" link with its type, value,
 * supplier id and origin id, plus a status and a sort order. Neither class implements Serializable
 * or the link interfaces used by other beans in this package. Nothing here filters entries by
 * status or orders them by sort.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import java.util.List;

/**
 * 知识卡组
 */
public class KnowledgeCard {

    private String id;

    /**
     * Text here, while CardAudios keeps industryId as an int, so comparing the two needs a
     * conversion.
     */
    private String industryId;//行业id

    private String title;//卡组标题

    private String imgId;//图片id

    private String imgPath;//图片路径

    private String moreTitle;//更多标题

    /**
     * The default of 1 named above is not applied in Java: a bean created without a status value
     * reads 0, which the listed values mark as stopped.
     */
    private int status;//状态：0停用，1启用, 默认1

    private List<CardAudios> apiKnowledgeCardAudios;//卡组内音频卡

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setApiKnowledgeCardAudios(List<CardAudios> apiKnowledgeCardAudios) {
        this.apiKnowledgeCardAudios = apiKnowledgeCardAudios;
    }

    public List<CardAudios> getApiKnowledgeCardAudios() {
        return apiKnowledgeCardAudios;
    }

    /**
     * Declared as a non-static inner class, so creating one in code needs an enclosing
     * KnowledgeCard, as in card.new CardAudios().
     */
    public class CardAudios {

        private String id;//音频卡标识

        private int industryId;//行业id

        private String cardId;//卡组id

        private String title;//音频标题

        private int linkType;//跳转方式：1音频跳转

        private String linkValue;//跳转参数

        private String linkAudioUrl;//音频试听链接,linkType为1时有值

        /**
         * This is text, unlike linkType, which is an int, so its values 2 and 3 must be compared
         * as the strings "2" and "3".
         */
        private String moreLinkType;//更多标题的跳转方式：2h5跳转  3小方助

        private String moreLinkValue;//更多标题的跳转参数

        private String moreLinkSupplierId;//更多标题的供应商ID

        private String moreLinkOriginId;//更多标题的数据来源ID

        private int status;//状态：0停用，1启用, 默认1

        /**
         * An unset sort reads 0, and the list keeps the order it was given in.
         */
        private int sort;//排序

        private String linkSupplierId;//供应商ID
        private String linkOriginId;//数据来源ID
        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setIndustryId(int industryId) {
            this.industryId = industryId;
        }

        public int getIndustryId() {
            return industryId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardId() {
            return cardId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkValue(String linkValue) {
            this.linkValue = linkValue;
        }

        public String getLinkValue() {
            return linkValue;
        }

        public void setLinkAudioUrl(String linkAudioUrl) {
            this.linkAudioUrl = linkAudioUrl;
        }

        public String getLinkAudioUrl() {
            return linkAudioUrl;
        }


        public void setMoreLinkType(String moreLinkType) {
            this.moreLinkType = moreLinkType;
        }

        public String getMoreLinkType() {
            return moreLinkType;
        }

        public void setMoreLinkValue(String moreLinkValue) {
            this.moreLinkValue = moreLinkValue;
        }

        public String getMoreLinkValue() {
            return moreLinkValue;
        }

        public String getMoreLinkSupplierId() {
            return moreLinkSupplierId;
        }

        public void setMoreLinkSupplierId(String moreLinkSupplierId) {
            this.moreLinkSupplierId = moreLinkSupplierId;
        }

        public String getMoreLinkOriginId() {
            return moreLinkOriginId;
        }

        public void setMoreLinkOriginId(String moreLinkOriginId) {
            this.moreLinkOriginId = moreLinkOriginId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        public String getLinkSupplierId() {
            return linkSupplierId;
        }

        public String getLinkOriginId() {
            return linkOriginId;
        }
    }
}
