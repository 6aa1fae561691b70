/*
 * Assigns each tracked click or action a fixed numeric event id, which TraceReporter's trackEvent,
 * trackItem, trackDialogView and trackDialogClick read through getEventId. The ids are neither in
 * declaration order nor contiguous, so a constant's position says nothing about its id. No two
 * constants here share an id, and none reuses an enter or exit id from TracePage. Keep both true
 * when adding entries, because the id is the only value those methods take from a constant.
 */
package com.jaltalor.platform.trace;

/**
 * @desc function:事件埋点
 */
public enum TraceEvent {
    /**
     * 首页专辑卡片点击
     */
    ALBUM_CARD(40485),
    HOME_SEARCH(40486),
    HOME_USER_CENTER(40487),
    HOME_PLAYER_ENTRANCE(40488),
    HOME_PLAY_HISTORY(40472),
    HOME_RADIO(40473),
    /**
     * 首页 BANNER
     */
    HOME_BANNER(40483),
    HOME_FM(40474),
    HOME_LIKE_SWITCH(40484),
    PLAYER_COLLECT(40491),
    PLAYER_PRE(40492),
    PLAYER_NEXT(40493),
    PLAYER_TOGGLE(40494),
    PLAYER_LIST_ITEM(40495),
    PLAYER_SLEEPY(40546),
    /**
     * 播放页点击播放列表
     */
    PLAYER_LIST(40547),
    /**
     * 搜索关键字列表项点击
     */
    SEARCH_KEYWORD_LIST_ITEM(25597),
    /**
     * 搜索键盘点击
     */
    SEARCH_KEYBOARD(40502),
    USER_CENTER_LOGOUT(40506),
    USER_CENTER_OPEN_VIP(40507),
    USER_CENTER_PLAY_HISTORY(40508),
    USER_CENTER_COLLECT(40509),
    USER_CENTER_PAID(40510),
    USER_CENTER_CLEAN_CACHE(40511),
    /**
     * 点击同意《服务协议》按钮
     */
    VIP_BUY_SERVICE_AGREEMENT(40514),
    /**
     * 点击打开支付二维码
     */
    VIP_BUY_SCAN_QRCODE(40515),
    /**
     * 完成支付
     */
    VIP_BUY_SUCCESS(40533),
    /**
     * 专辑购买成功
     */
    ALBUM_BUY_SUCCESS(40548),
    /**
     * 取消订阅
     */
    COLLECT_CANCEL(40529),
    /**
     * 点击同意《服务协议》按钮
     */
    LOGIN_USER_SERVICE_AGREEMENT(40523),
    /**
     * 点击同意《隐私协议》按钮
     */
    LOGIN_PRIVACY_POLICY(40524),
    /**
     * 点击获取验证码按钮
     */
    LOGIN_GET_VERIFICATION_CODE(40525),
    /**
     * 用户登录
     */
    LOGIN_USER_LOGIN_SUCCESS(40527),

    /**
     * 点击打开”登出“对话框
     */
    DIALOG_LOGOUT(40518),
    /**
     * 点击登出提示框确定按键
     */
    DIALOG_LOGOUT_DETERMINE(40519),
    /**
     * 点击登出提示框取消按键
     */
    DIALOG_LOGOUT_CANCEL(40520),

    /**
     * 点击打开”退出app“对话框
     */
    DIALOG_EXIT_APP(40534),
    /**
     * 点击”退出app“提示框确定按键
     */
    DIALOG_EXIT_APP_DETERMINE(40535),
    /**
     * 点击”退出app“提示框取消按键
     */
    DIALOG_EXIT_APP_CANCEL(40536),

    /**
     * 单集弹出购买对话框
     */
    DIALOG_BUY(40496),
    /**
     * 点击单集购买提示框取消按钮
     */
    DIALOG_BUY_CANCEL(40498),
    /**
     * 点击单集购买提示框确定按钮
     */
    DIALOG_BUY_DETERMINE(40499),

    /**
     * 弹出升级应用提示对话框
     */
    DIALOG_UPDATE_APP(40537),
    /**
     * 点击应用升级提示框升级按钮
     */
    DIALOG_UPDATE_APP_DETERMINE(40543),
    /**
     * 点击应用升级提示框取消按钮
     */
    DIALOG_UPDATE_APP_CANCEL(40544),

    /**
     * 首页分类及推荐卡片点击
     */
    HOME_CARD(40555),
    HOME_RECOMMEND_HOTSPOT_SCENES(40556),
    HOME_TOP_AD(40557),
    HOME_TOP_LOGIN(40558),
    ME_LOGIN(40559),
    ME_PROBLEM(40560),
    ME_VERSION(40561),
    PLAYER_FULL(40562),
    PLAYER_MODE(40563),
    PLAYER_VIDEO_LIST(40564),
    RANK_CARD(40565),
    RANK_CATEGORY(40566);

    /**
     * Set once by the constructor from the number in each constant's declaration, and final, so an
     * event's id cannot change at runtime.
     */
    private final int eventId;

    TraceEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
