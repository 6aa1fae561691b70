/*
 * Models a purchasable membership product parsed from JSON. Nested types hold a continuous monthly
 * subscription's first-purchase offer (BuyInfo), its button captions (Button) and an activity link
 * with a button image (ExtraContent). Prices arrive and are stored as strings: each float price
 * getter parses through CommonUtils.parseFloat, and the two float setters on Membership turn the
 * value back into text, so a round trip always passes through a string. isVipItem combines the
 * signing flag with the presence of first-purchase info to mark a continuous subscription item.
 */
package com.jaltalor.app.smarttv.model.bean.user;

import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.google.gson.annotations.SerializedName;

public class Membership {
    private String name;              //会员产品名称
    private String description;       //描述
    /**
     * Gson reads either the extra_content or the extraContent key into this field, and writes
     * extra_content when serializing.
     */
    @SerializedName(alternate = "extraContent", value = "extra_content")
    private ExtraContent extraContent;
    @SerializedName("item_id")
    private String itemId;            //会员金额价格的id
    @SerializedName("active_label")
    private String activeLabel;           //活动标签
    @SerializedName("active_icon")
    private String activeIcon;            //活动标识
    @SerializedName("origin_price")
    private String originPrice;     //原价
    @SerializedName("unit_price")
    private String price;         //单价,开通该VIP活动的价格
    @SerializedName("prompt")
    private String prompt;            //开通提示语
    @SerializedName("exist_first_buy_sign_sku")
    private boolean existFirstBuySignSku;    //是否存在首购签约SKU

    @SerializedName("promotion_id")
    private String promotionId;   //连续包月活动Id
    @SerializedName("promotion_type")
    private String promotionType; //连续包月活动类型
    /**
     * A plain int, so a missing valid_days key leaves it at 0.
     */
    @SerializedName("valid_days")
    private int validDays;                // 有效天数
    /**
     * Used together with continuousFirstBuyInfo in isVipItem; its getter is named isSkuSign and
     * its setter setSkuSign.
     */
    @SerializedName("is_sku_sign")
    private boolean isSkuSign;
    @SerializedName("continuous_sku_text")
    private String continuousSkuText;
    /**
     * When this is null, isVipItem is false whatever isSkuSign holds.
     */
    @SerializedName("continuous_first_buy_info")
    private BuyInfo continuousFirstBuyInfo; // 连续包月活动的首月购买信息

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Parses on every call; what a missing or non-numeric string yields depends on
     * CommonUtils.parseFloat.
     */
    public float getOriginPrice() {
        return CommonUtils.parseFloat(originPrice);
    }

    public void setOriginPrice(float originPrice) {
        // Stores the float as text via String.valueOf, so 19.9f becomes "19.9" and 20f becomes
        // "20.0"; getOriginPrice then returns it by parsing that text again.
        this.originPrice = String.valueOf(originPrice);
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public boolean isExistFirstBuySignSku() {
        return existFirstBuySignSku;
    }

    public void setExistFirstBuySignSku(boolean existFirstBuySignSku) {
        this.existFirstBuySignSku = existFirstBuySignSku;
    }

    public ExtraContent getExtraContent() {
        return extraContent;
    }

    public void setExtraContent(ExtraContent extraContent) {
        this.extraContent = extraContent;
    }

    public float getPrice() {
        return CommonUtils.parseFloat(price);
    }

    /**
     * Same text round trip as setOriginPrice: 15f is stored as "15.0".
     */
    public void setPrice(float price) {
        this.price = String.valueOf(price);
    }

    public String getActiveLabel() {
        return activeLabel;
    }

    public void setActiveLabel(String activeLabel) {
        this.activeLabel = activeLabel;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean isVipItem() {
        // True only when the product is flagged as SKU-signed and a first-purchase offer is
        // present; for example, is_sku_sign true with no continuous_first_buy_info gives false.
        return isSkuSign && continuousFirstBuyInfo != null;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public boolean isSkuSign() {
        return isSkuSign;
    }

    public void setSkuSign(boolean skuSign) {
        isSkuSign = skuSign;
    }

    public String getContinuousSkuText() {
        return continuousSkuText;
    }

    public void setContinuousSkuText(String continuousSkuText) {
        this.continuousSkuText = continuousSkuText;
    }

    public BuyInfo getContinuousFirstBuyInfo() {
        return continuousFirstBuyInfo;
    }

    public void setContinuousFirstBuyInfo(BuyInfo continuousFirstBuyInfo) {
        this.continuousFirstBuyInfo = continuousFirstBuyInfo;
    }

    /**
     * First-month purchase terms of a continuous monthly offer, referenced by
     * continuousFirstBuyInfo. Its price is kept as a string like the outer class's prices, but its
     * setter takes the string directly.
     */
    public static class BuyInfo {
        @SerializedName("unit_price")
        private String price;        //价格
        /**
         * Gson accepts corner_mark or active_label for this field and writes corner_mark.
         */
        @SerializedName(value = "corner_mark", alternate = "active_label")
        private String cornerMark;   //连续包月活动 优惠角标
        /**
         * Has no key annotation, so under the default naming policy Gson matches it by the field
         * name description.
         */
        private String description;  //连续包月活动 优惠价描述
        @SerializedName("item_id")
        private String id;            //连续包月活动 商品ID
        /**
         * Public as well as exposed through getButton and setButton, so it can be changed either
         * way.
         */
        public Button button;
        @SerializedName("active_icon")
        private String activeIcon;      //连续包月活动 会员权益角标
        private boolean subscribeForRedeemCode;

        /**
         * Parses the stored string on each call, as the outer price getters do.
         */
        public float getPrice() {
            return CommonUtils.parseFloat(price);
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCornerMark() {
            return cornerMark;
        }

        public void setCornerMark(String cornerMark) {
            this.cornerMark = cornerMark;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Button getButton() {
            return button;
        }

        public void setButton(Button button) {
            this.button = button;
        }

        public String getActiveIcon() {
            return activeIcon;
        }

        public void setActiveIcon(String activeIcon) {
            this.activeIcon = activeIcon;
        }

        public boolean isSubscribeForRedeemCode() {
            return subscribeForRedeemCode;
        }

        public void setSubscribeForRedeemCode(boolean subscribeForRedeemCode) {
            this.subscribeForRedeemCode = subscribeForRedeemCode;
        }
    }

    /**
     * Four caption strings keyed renew_for_me, renew_for_others, open_for_me and open_for_others,
     * read from the JSON object held by BuyInfo.button.
     */
    public static class Button {
        @SerializedName("renew_for_me")
        private String renewForMe;
        @SerializedName("renew_for_others")
        private String renewForOthers;
        @SerializedName("open_for_me")
        private String openForMe;
        @SerializedName("open_for_others")
        private String openForOthers;

        public String getRenewForMe() {
            return renewForMe;
        }

        public void setRenewForMe(String renewForMe) {
            this.renewForMe = renewForMe;
        }

        public String getRenewForOthers() {
            return renewForOthers;
        }

        public void setRenewForOthers(String renewForOthers) {
            this.renewForOthers = renewForOthers;
        }

        public String getOpenForMe() {
            return openForMe;
        }

        public void setOpenForMe(String openForMe) {
            this.openForMe = openForMe;
        }

        public String getOpenForOthers() {
            return openForOthers;
        }

        public void setOpenForOthers(String openForOthers) {
            this.openForOthers = openForOthers;
        }
    }

    /**
     * An activity link plus the image URL for its button, filled from the extra_content (or
     * extraContent) object.
     */
    public static class ExtraContent {
        @SerializedName("activity_url")
        private String activityUrl;   //活动链接
        @SerializedName("img_button_url")
        private String imgButtonUrl;  //按钮图
        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getImgButtonUrl() {
            return imgButtonUrl;
        }

        public void setImgButtonUrl(String imgButtonUrl) {
            this.imgButtonUrl = imgButtonUrl;
        }
    }
}
