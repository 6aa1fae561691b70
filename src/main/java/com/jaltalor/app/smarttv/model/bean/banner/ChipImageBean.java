/*
 * Bean for one item inside a card. It holds an image with up to four corner labels, a title, a
 * description, two attribute icon-and-title pairs, a jump type and value, and a nested list of
 * MusicTitleBean entries. It implements ImageType, LinkOriginIdType and SubjectType, so generic
 * code can get its image url, data origin and subject type without knowing the concrete class.
 * getImgUrl returns iconPath, so the image url and the icon path are always the same value.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization also writes cardDataLists, so the stored list and its MusicTitleBean elements must
 * be serializable for writing to succeed.
 */
public class ChipImageBean implements ImageType, LinkOriginIdType, SubjectType, Serializable {

    private String id;//图片标识

    private String iconPath;//图片路径

    private String leftTopIconPath;//左上角图标路径

    private String leftTopTitle;//左上角文本

    private String rightTopIconPath;//右上角图标路径

    private String rightTopTitle;//右上角文本

    private String leftBottomIconPath;//左下角图标路径

    private String leftBottomTitle;//左下角文本

    private String rightBottomTitle;//右下角文本
    /**
     * Stored as an int without conversion; an unset value reads 0.
     */
    private int isPaid;//是否收费

    private String playIconPath;//播放按钮图标路径

    private String title;//标题文本

    private String description;//描述文本

    private String relatedDescribe;

    private String moreTitle;

    private String moreIconPath;

    private String attributeOneIconPath;//属性一图标路径

    private String attributeOneTitle;//属性一标题

    private String attributeTwoIconPath;//属性二图标路径

    private String attributeTwoTitle;//属性二标题

    /**
     * No value list is given for this type, unlike CardBean's moreJumpType. An unset type reads 0,
     * and jumpValue is stored independently of it.
     */
    private int jumpType;

    private String jumpValue;

    /**
     * This nests a second level, so a card holds items that each hold their own MusicTitleBean
     * rows. The list may be null.
     */
    private List<MusicTitleBean> cardDataLists;

    /**
     * This is the same pair as in CardBean; only linkOriginId is exposed through LinkOriginIdType.
     */
    private String linkSupplierId;   //  频道跳转参数
    private String linkOriginId;   //  频道跳转参数
    private int subjectType;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setLeftTopIconPath(String leftTopIconPath) {
        this.leftTopIconPath = leftTopIconPath;
    }

    public String getLeftTopIconPath() {
        return leftTopIconPath;
    }

    public void setLeftTopTitle(String leftTopTitle) {
        this.leftTopTitle = leftTopTitle;
    }

    public String getLeftTopTitle() {
        return leftTopTitle;
    }

    public void setRightTopIconPath(String rightTopIconPath) {
        this.rightTopIconPath = rightTopIconPath;
    }

    public String getRightTopIconPath() {
        return rightTopIconPath;
    }

    public void setRightTopTitle(String rightTopTitle) {
        this.rightTopTitle = rightTopTitle;
    }

    public String getRightTopTitle() {
        return rightTopTitle;
    }

    public void setLeftBottomIconPath(String leftBottomIconPath) {
        this.leftBottomIconPath = leftBottomIconPath;
    }

    public String getLeftBottomIconPath() {
        return leftBottomIconPath;
    }

    public void setLeftBottomTitle(String leftBottomTitle) {
        this.leftBottomTitle = leftBottomTitle;
    }

    public String getLeftBottomTitle() {
        return leftBottomTitle;
    }

    public String getRightBottomTitle() {
        return rightBottomTitle;
    }

    public void setPlayIconPath(String playIconPath) {
        this.playIconPath = playIconPath;
    }

    public String getPlayIconPath() {
        return playIconPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setRelatedDescribe(String relatedDescribe) {
        this.relatedDescribe = relatedDescribe;
    }

    public String getRelatedDescribe() {
        return relatedDescribe;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreIconPath(String moreIconPath) {
        this.moreIconPath = moreIconPath;
    }

    public String getMoreIconPath() {
        return moreIconPath;
    }

    public void setAttributeOneIconPath(String attributeOneIconPath) {
        this.attributeOneIconPath = attributeOneIconPath;
    }

    public String getAttributeOneIconPath() {
        return attributeOneIconPath;
    }

    public void setAttributeOneTitle(String attributeOneTitle) {
        this.attributeOneTitle = attributeOneTitle;
    }

    public String getAttributeOneTitle() {
        return attributeOneTitle;
    }

    public void setAttributeTwoIconPath(String attributeTwoIconPath) {
        this.attributeTwoIconPath = attributeTwoIconPath;
    }

    public String getAttributeTwoIconPath() {
        return attributeTwoIconPath;
    }

    public void setAttributeTwoTitle(String attributeTwoTitle) {
        this.attributeTwoTitle = attributeTwoTitle;
    }

    public String getAttributeTwoTitle() {
        return attributeTwoTitle;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpValue(String jumpValue) {
        this.jumpValue = jumpValue;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    public List<MusicTitleBean> getCardDataLists() {
        return cardDataLists;
    }

    /**
     * Keeps the given list reference, not a copy.
     */
    public void setCardDataLists(List<MusicTitleBean> cardDataLists) {
        this.cardDataLists = cardDataLists;
    }

    public String getLinkSupplierId() {
        return linkSupplierId;
    }

    public void setLinkSupplierId(String linkSupplierId) {
        this.linkSupplierId = linkSupplierId;
    }


    /**
     * The LinkOriginIdType contract lists 1 and 2 as origin values, but the field is text and is
     * returned unchecked.
     */
    @Override
    public String getLinkOriginId() {
        return linkOriginId;
    }

    public void setLinkOriginId(String linkOriginId) {
        this.linkOriginId = linkOriginId;
    }

    /**
     * Returns 0 when the subject type was never set.
     */
    @Override
    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    /**
     * Has no image url field of its own and returns iconPath, so calling setIconPath changes this
     * result too.
     */
    @Override
    public String getImgUrl() {
        return iconPath;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }
}
