/*
 * Describes each traced page by an enter id, an exit id and a page name.
 * TraceReporter.trackPageView uses the enter id and trackPageEnd uses the exit id, each together
 * with the name. In every constant the exit id is the enter id plus one; for example,
 * HOME_RECOMMEND pairs 40470 with 40471.
 */
package com.jaltalor.platform.trace;

/**
 * @desc function:页面事件埋点
 */
public enum TracePage {
    /**
     * 首页
     */
    HOME_RECOMMEND(40470, 40471, "home_recommend_page"),
    /**
     * 播放页面
     */
    PLAYER(40489, 40490, "player_page"),
    /**
     * 搜索页面
     */
    SEARCH(40500, 40501, "search_page"),
    /**
     * 用户中心
     */
    USER_CENTER(40504, 40505, "user_center_page"),
    /**
     * VIP 购买
     */
    VIP_BUY(40512, 40513, "vip_buy_page"),
    /**
     * 专辑购买
     */
    ALBUM_BUY(40531, 40532, "album_buy_page"),
    /**
     * 用户收藏
     */
    USER_COLLECTION(40516, 40517, "user_collection_page"),
    /**
     * 登录页面
     */
    LOGIN(40521, 40522, "login_page"),
    /**
     * 专辑播放页面
     */
    ALBUM_PLAYER(40549, 40550, "album_player_page"),
    /**
     * 首页分类标签页
     */
    HOME_CATEGORY(40551, 40552, "home_category_page"),
    /**
     * 排行榜页面
     */
    RANK(40553, 40554, "rank_page");

    private final int enterId;
    private final int exitId;
    /**
     * Snake-case label sent with both the enter id and the exit id, so a page's view report and
     * end report carry the same name.
     */
    private final String pageName;

    TracePage(int enterId, int exitId, String pageName) {
        this.enterId = enterId;
        this.exitId = exitId;
        this.pageName = pageName;
    }

    public int getEnterId() {
        return enterId;
    }

    public int getExitId() {
        return exitId;
    }

    public String getPageName() {
        return pageName;
    }
}
