/*
 * Mutable bean for one card in a channel: title and "more" link settings, style, row size and the
 * list of ChipImageBean items the card shows. Its link origin id and subject type come from plain
 * fields through the LinkOriginIdType and SubjectType interfaces, which ChipImageBean also
 * implements, so code written against those interfaces can read cards and their items alike. No
 * method checks or converts values; each getter returns the stored field as is, which is null or
 * zero when never set.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a card also writes cardDatas, so the concrete list stored there must be
 * serializable as well, or writing throws NotSerializableException.
 */
public class CardBean implements LinkOriginIdType, SubjectType, Serializable {

    private String id;//卡片标识id，修改时使用

    private String channelId;//子频道的id

    private String appId;//小方助手应用id

    private String title;//卡片标题

    private String titleIconId;//标题图标id

    private String titleIconPath;//标题图标路径

    private String moreTitle;//更多标题

    private String moreIconId;//更多图标id

    private String moreTitleIconPath;//更多标题的icon图标路径

    /**
     * An unset type reads 0, which matches neither of the listed values.
     */
    private int moreJumpType;//更多跳转类型：1，h5跳转  2，小方助内部链接跳转

    private String moreJumpValue;//更多跳转链接

    private String styleId;//样式id

    private String styleSign;//样式标识

    /**
     * Held as text, not a number, so a caller that needs a count must parse it, and it may be
     * null.
     */
    private String rowSize;//行数

    private List<ChipImageBean> cardDatas;//卡片数据

    /**
     * linkOriginId and subjectType back the interface getters below, while linkSupplierId has only
     * its own getter and setter.
     */
    private String linkSupplierId;   //  频道跳转参数
    private String linkOriginId;   //  频道跳转参数
    private int subjectType;   //  频道跳转参数

    public CardBean() {

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleIconId(String titleIconId) {
        this.titleIconId = titleIconId;
    }

    public String getTitleIconId() {
        return titleIconId;
    }

    public void setTitleIconPath(String titleIconPath) {
        this.titleIconPath = titleIconPath;
    }

    public String getTitleIconPath() {
        return titleIconPath;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreIconId(String moreIconId) {
        this.moreIconId = moreIconId;
    }

    public String getMoreIconId() {
        return moreIconId;
    }

    public String getMoreTitleIconPath() {
        return moreTitleIconPath;
    }

    public void setMoreTitleIconPath(String moreTitleIconPath) {
        this.moreTitleIconPath = moreTitleIconPath;
    }

    public void setMoreJumpType(int moreJumpType) {
        this.moreJumpType = moreJumpType;
    }

    public int getMoreJumpType() {
        return moreJumpType;
    }

    public void setMoreJumpValue(String moreJumpValue) {
        this.moreJumpValue = moreJumpValue;
    }

    public String getMoreJumpValue() {
        return moreJumpValue;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleSign(String styleSign) {
        this.styleSign = styleSign;
    }

    public String getStyleSign() {
        return styleSign;
    }

    public void setRowSize(String rowSize) {
        this.rowSize = rowSize;
    }

    public String getRowSize() {
        return rowSize;
    }


    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getCardDatas.
     */
    public void setCardDatas(List<ChipImageBean> cardDatas) {
        this.cardDatas = cardDatas;
    }

    public List<ChipImageBean> getCardDatas() {
        return cardDatas;
    }

    public String getLinkSupplierId() {
        return linkSupplierId;
    }

    public void setLinkSupplierId(String linkSupplierId) {
        this.linkSupplierId = linkSupplierId;
    }

    @Override
    public String getLinkOriginId() {
        return linkOriginId;
    }

    public void setLinkOriginId(String linkOriginId) {
        this.linkOriginId = linkOriginId;
    }

    @Override
    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }
}
