package com.jaltalor.app.smarttv.model.bean.payalbum;

/**
 * Reply of openPay/openPayTags; the app reads none of its fields.
 */
public class SuperiorTagBean {
}
