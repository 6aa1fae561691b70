/*
 * Holds paging defaults (page 1, page size 20, zero items and pages), a subscription owner, a
 * MarkerCallback, and an industry ID read from AppConfig.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.net.callback.MarkerCallback;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.common.SubscriptionEnable;

public class PagingViewModel {
    private int pageNumber = 1;
    private int totalCount = 0;
    private int pageCount = 0;
    private int pageSize = 20;
    private SubscriptionEnable subscriptionEnable;
    private MarkerCallback listener;
    private final int sourceId;

    public PagingViewModel(SubscriptionEnable subscriptionEnable, MarkerCallback listener) {
        this.subscriptionEnable = subscriptionEnable;
        this.listener = listener;
        // Final and read once at construction, so a later change in AppConfig is not seen by this
        // instance.
        sourceId = new AppConfig(AppInstance.get()).getIndustryId();
    }
}
