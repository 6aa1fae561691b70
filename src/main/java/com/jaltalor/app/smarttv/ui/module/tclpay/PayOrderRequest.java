/*
 * Carries the fields of a top-up order for the payment service: request and app identifiers, order
 * number and time, currency, and product name, id and description. It also holds the total amount,
 * notify path, two expiry values, merchant code and product info. Each field is set once through
 * the constructor, and the class has no accessors.
 */
package com.jaltalor.app.smarttv.ui.module.tclpay;

/**
 * 实现描述：天易付充值订单请求数据实体
 */
public class PayOrderRequest {
    /**
     * 请求流水号
     */
    private String request_id;
    /**
     * APP包名
     */
    private String app_pkgname;
    /**
     * APP应用ID
     */
    private String app_no;
    private String out_trade_no;
    /**
     * 下单时间
     */
    private String order_time;
    /**
     * 货币单位
     */
    private String currency;
    /**
     * 商品名称
     */
    private String product_name;
    /**
     * 商品ID
     */
    private String product_id;
    /**
     * 商品描述
     */
    private String product_desc;
    /**
     * 总金额
     */
    private int total_amount;
    /**
     * 回调接口路径
     */
    private String notify_url;
    /**
     * 订单超时失效时间
     */
    private String Time_expire;
    /**
     * 订单超时时间
     */
    private String order_time_expire;
    /**
     * 接入商的商户号
     */
    private String merchant_code;
    /**
     * 商品信息
     */
    private String bi_info;

    /**
     * Arguments follow field order; time_expire fills Time_expire, which differs from the
     * parameter only in case, so that assignment needs no this prefix.
     */
    public PayOrderRequest(String request_id, String app_pkgname, String app_no, String out_trade_no, String order_time, String currency, String product_name, String product_id, String product_desc, int total_amount, String notify_url, String time_expire, String order_time_expire, String merchant_code, String bi_info) {
        this.request_id = request_id;
        this.app_pkgname = app_pkgname;
        this.app_no = app_no;
        this.out_trade_no = out_trade_no;
        this.order_time = order_time;
        this.currency = currency;
        this.product_name = product_name;
        this.product_id = product_id;
        this.product_desc = product_desc;
        this.total_amount = total_amount;
        this.notify_url = notify_url;
        Time_expire = time_expire;
        this.order_time_expire = order_time_expire;
        this.merchant_code = merchant_code;
        this.bi_info = bi_info;
    }
}
