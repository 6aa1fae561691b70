/*
 * Response bean for the channel list request: it extends BaseResult and wraps a ResultBean that
 * holds app-level settings and the channel tabs as ListBean entries. getHomeTab is the
 * null-tolerant way in. It returns the tab list, or a fresh empty list when the result or its list
 * is missing. ResultBean turns three nullable Integer fields into a boolean or an int through
 * dedicated methods, each with a fixed default. Its other fields are plain stored values. ListBean
 * describes one tab's theme, display and linked category settings.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelList extends BaseResult implements Serializable {

    /**
     * Returns the raw result, which may be null; getHomeTab is the accessor that never returns
     * null.
     */
    public ResultBean getResult() {
        return result;
    }

    private ResultBean result;


    /**
     * Checks result first and then its list through getList, and returns the list field itself, so
     * changes made to the returned list alter the stored one. When either is null it builds a new
     * ArrayList on each call, so anything added to that empty list is not kept.
     */
    public List<ResultBean.ListBean> getHomeTab() {
        if (result != null && result.getList() != null) {
            return result.list;
        }
        return new ArrayList<>();
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing ChannelList instance.
     */
    public static class ResultBean {

        /**
         * appIconPath : null
         * appName : null
         * authPaid : 1
         * authVipFree : 1
         * isGeneralizeApp : 1
         * isBroadcastOutput : 1
         * isBroadcastVip :1
         * broadcastFreeDuration : 30
         * linkHotWordsCategoryId : 10008
         * list : [{"id":"13","name":"精选"},{"id":"14","name":"直播"},{"id":"21","name":"有声书"}]
         * validPeriod : null
         */

        private Object appIconPath;
        private String appName;
        /**
         * These flags stay raw ints. The sample shows 1 for each, and no method here turns them
         * into booleans, so callers compare the numbers themselves.
         */
        private int authPaid;
        private int authVipFree;
        private int isGeneralizeApp;
        /**
         * An absent value reads 0; the sample shows 10008.
         */
        private int linkHotWordsCategoryId;
        /**
         * Typed as Object, so whatever the parser produces for this key is kept without
         * conversion; the sample shows null.
         */
        private Object validPeriod;
        private List<ListBean> list;
        private int industryId;
        private String payType;
        /**
         * Stored as an int here, while CacheChannels keeps a boolean of the same name; no
         * conversion between the two appears in this class.
         */
        private int showXmlyCategory;
        private String showModelList;
        /**
         * The three broadcast fields are boxed Integers so that a missing key stays null. Each has
         * an accessor that supplies its own default for that case.
         */
        private Integer isBroadcastVip;
        private Integer isBroadcastOutput;
        /**
         * There is no plain getter for this field. getBroadcastFreeDuration reads it and maps null
         * to 0; the sample payload shows 30.
         */
        private Integer broadcastFreeDuration;// 车机广播不付费免费时长
        /**
         * True only when the value is exactly 1; null, 0, 2 or any other number gives false. The
         * null check must come first, because comparing with 1 unboxes the Integer and would throw
         * NullPointerException on null. Example: the sample's 1 yields true.
         */
        public boolean isBroadcastOutput(){
            if (isBroadcastOutput == null){
                return false;
            }else {
                return isBroadcastOutput == 1;
            }
        }
        /**
         * Unlike the output flag, a missing value defaults to true, and a present value counts
         * only when it equals 2. The null check again guards the unboxing. Example: 1 gives false,
         * 2 gives true, null gives true.
         */
        public boolean isBroadcastVip(){
            if (isBroadcastVip == null){
                return true;
            }else {
                return isBroadcastVip == 2;
            }
        }
        /**
         * The null branch is needed because the ternary's int result unboxes the field, and
         * unboxing null would throw. Example: null gives 0, and 30 gives 30.
         */
        public int getBroadcastFreeDuration() {
            return broadcastFreeDuration  == null?0:broadcastFreeDuration;
        }
        public String getShowModelList() {
            return showModelList;
        }

        public void setShowModelList(String showModelList) {
            this.showModelList = showModelList;
        }

        public int getIsGeneralizeApp() {
            return isGeneralizeApp;
        }

        public void setIsGeneralizeApp(int isGeneralizeApp) {
            this.isGeneralizeApp = isGeneralizeApp;
        }

        public int getLinkHotWordsCategoryId() {
            return linkHotWordsCategoryId;
        }

        public void setLinkHotWordsCategoryId(int linkHotWordsCategoryId) {
            this.linkHotWordsCategoryId = linkHotWordsCategoryId;
        }

        public int getIndustryId() {
            return industryId;
        }

        public void setIndustryId(int industryId) {
            this.industryId = industryId;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public int getShowXmlyCategory() {
            return showXmlyCategory;
        }

        public void setShowXmlyCategory(int showXmlyCategory) {
            this.showXmlyCategory = showXmlyCategory;
        }

        public int getAuthVipFree() {
            return authVipFree;
        }

        public void setAuthVipFree(int authVipFree) {
            this.authVipFree = authVipFree;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public int getAuthPaid() {
            return authPaid;
        }

        public void setAuthPaid(int authPaid) {
            this.authPaid = authPaid;
        }

        /**
         * Returns Object because the field is untyped, so callers must check the runtime type
         * before using it as a path.
         */
        public Object getAppIconPath() {
            return appIconPath;
        }

        public void setAppIconPath(Object appIconPath) {
            this.appIconPath = appIconPath;
        }

        public Object getValidPeriod() {
            return validPeriod;
        }

        public void setValidPeriod(Object validPeriod) {
            this.validPeriod = validPeriod;
        }

        /**
         * Returns the stored list or null; getHomeTab adds the empty-list fallback.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One channel tab. Its only constructor takes a name, so every instance built in code
         * starts with just that field set.
         */
        public static class ListBean {
            /**
             * id : 1
             * name : 综合
             * themeType : 1
             * themeSelectedColor : #234dcf
             * backgroundColor : #ffffff
             * fontColor : #000000
             * isDisplay : 1
             * language : zh
             * navigationStyle : 1
             * informationCardSort : 1
             * showModelList : 名称
             * linkAlbumCategoryTitleIconId : null
             * linkAlbumCategoryTitleIconPath : null
             * linkAlbumCategoryTitle : null
             * linkAlbumCategoryId : null
             * linkAlbumCategoryTag : 没有二级频道时对应参数(喜马拉雅有分类)
             * linkAlbumCategoryCalcDimension : null 排行一级分类id
             * isMain : null
             * templateChannelId : null
             * sort : 1
             */

            private String id;
            private String name;
            private String appId;
            private int themeType;
            /**
             * The colors are kept as text, such as #234dcf in the sample, and nothing here parses
             * them.
             */
            private String themeSelectedColor;
            private String backgroundColor;
            private String fontColor;
            private int isDisplay;
            private String language;
            /**
             * Held as text even though the sample value is 1, so comparisons must be made against
             * strings.
             */
            private String navigationStyle;
            private int informationCardSort;
            private String showModelList;
            private String linkAlbumCategoryTitleIconId;
            /**
             * Untyped like appIconPath, while the matching title icon id is a String.
             */
            private Object linkAlbumCategoryTitleIconPath;
            private String linkAlbumCategoryTitle;
            private String linkAlbumCategoryId;
            private String linkAlbumCategoryTag;
            /**
             * A primitive int cannot hold the sample's null, so a missing value reads 0. The same
             * holds for isMain below.
             */
            private int linkAlbumCategoryCalcDimension;
            private int isMain;
            private String templateChannelId;
            /**
             * The sort order is kept as text. Ordering tabs by it numerically needs parsing, since
             * string order puts "10" before "2".
             */
            private String sort;

            /**
             * Sets only name; id, appId and every other field stay null or 0 until their setters
             * are called.
             */
            public ListBean(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public int getThemeType() {
                return themeType;
            }

            public void setThemeType(int themeType) {
                this.themeType = themeType;
            }

            public String getThemeSelectedColor() {
                return themeSelectedColor;
            }

            public void setThemeSelectedColor(String themeSelectedColor) {
                this.themeSelectedColor = themeSelectedColor;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }

            public int getIsDisplay() {
                return isDisplay;
            }

            public void setIsDisplay(int isDisplay) {
                this.isDisplay = isDisplay;
            }

            public String getLanguage() {
                return language;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public String getNavigationStyle() {
                return navigationStyle;
            }

            public void setNavigationStyle(String navigationStyle) {
                this.navigationStyle = navigationStyle;
            }

            public int getInformationCardSort() {
                return informationCardSort;
            }

            public void setInformationCardSort(int informationCardSort) {
                this.informationCardSort = informationCardSort;
            }

            public String getShowModelList() {
                return showModelList;
            }

            public void setShowModelList(String showModelList) {
                this.showModelList = showModelList;
            }

            public String getLinkAlbumCategoryTitleIconId() {
                return linkAlbumCategoryTitleIconId;
            }

            public void setLinkAlbumCategoryTitleIconId(String linkAlbumCategoryTitleIconId) {
                this.linkAlbumCategoryTitleIconId = linkAlbumCategoryTitleIconId;
            }

            public Object getLinkAlbumCategoryTitleIconPath() {
                return linkAlbumCategoryTitleIconPath;
            }

            public void setLinkAlbumCategoryTitleIconPath(Object linkAlbumCategoryTitleIconPath) {
                this.linkAlbumCategoryTitleIconPath = linkAlbumCategoryTitleIconPath;
            }

            public String getLinkAlbumCategoryTitle() {
                return linkAlbumCategoryTitle;
            }

            public void setLinkAlbumCategoryTitle(String linkAlbumCategoryTitle) {
                this.linkAlbumCategoryTitle = linkAlbumCategoryTitle;
            }

            public String getLinkAlbumCategoryId() {
                return linkAlbumCategoryId;
            }

            public void setLinkAlbumCategoryId(String linkAlbumCategoryId) {
                this.linkAlbumCategoryId = linkAlbumCategoryId;
            }

            public String getLinkAlbumCategoryTag() {
                return linkAlbumCategoryTag;
            }

            public void setLinkAlbumCategoryTag(String linkAlbumCategoryTag) {
                this.linkAlbumCategoryTag = linkAlbumCategoryTag;
            }

            public int getLinkAlbumCategoryCalcDimension() {
                return linkAlbumCategoryCalcDimension;
            }

            public void setLinkAlbumCategoryCalcDimension(int linkAlbumCategoryCalcDimension) {
                this.linkAlbumCategoryCalcDimension = linkAlbumCategoryCalcDimension;
            }

            public int getIsMain() {
                return isMain;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }

            public String getTemplateChannelId() {
                return templateChannelId;
            }

            public void setTemplateChannelId(String templateChannelId) {
                this.templateChannelId = templateChannelId;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }
        }
    }
}
