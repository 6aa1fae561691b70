package com.jaltalor.app.smarttv.model.bean.paycode;

/**
 * Reply of PayApi; the app reads none of its fields.
 */
public class PayItemBean {
}
