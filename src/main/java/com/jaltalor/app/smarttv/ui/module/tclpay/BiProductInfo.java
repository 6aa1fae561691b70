/*
 * Holds one product's type, id, name and two extension fields for a payment; all five are set once
 * in the constructor, and the class offers no way to read or change them afterwards.
 */
package com.jaltalor.app.smarttv.ui.module.tclpay;

/**
 * 实现描述：天易付商品信息
 */
public class BiProductInfo {
    /**
     * 商品类型
     */
    private String bi_product_type;
    /**
     * 商品ID
     */
    private String bi_product_id;
    /**
     * 商品名称
     */
    private String bi_product_name;
    /**
     * 商品扩展字段 1
     */
    private String bi_product_ext1;
    /**
     * 商品扩展字段 2
     */
    private String bi_product_ext2;

    public BiProductInfo(String bi_product_type, String bi_product_id, String bi_product_name, String bi_product_ext1, String bi_product_ext2) {
        this.bi_product_type = bi_product_type;
        this.bi_product_id = bi_product_id;
        this.bi_product_name = bi_product_name;
        this.bi_product_ext1 = bi_product_ext1;
        this.bi_product_ext2 = bi_product_ext2;
    }
}
