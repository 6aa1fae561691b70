/*
 * Turns PaymentRepository's bought-state answer into a two-way callback. Both check methods pass
 * this object as the listener, and onWhetherPaid sends a null or empty list to onError and any
 * other list to onPaidListLoaded.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

/**
 * Whether the user bought a track or an album; an unknown state is an error. The checks are
 * PayAlbumViewModel's.
 */
public class PaidStatusLoader implements PaymentRepository.PaymentListener {
    private final PaidStatusCallback callback;

    public PaidStatusLoader(SubscriptionEnable subscriptionEnable, PaidStatusCallback callback) {
        this.callback = callback;
    }

    public void checkTrackPaid(String trackId) {
        PaymentRepository.checkTrackBought(trackId, this);
    }

    public void checkAlbumPaid(String albumId) {
        PaymentRepository.checkAlbumBought(albumId, this);
    }

    @Override
    public void onWhetherPaid(List<Bought> listBought) {
        // Null and empty are handled alike; PaymentRepository reports an album with no bought
        // state as an empty list.
        if (listBought == null || listBought.isEmpty()) {
            callback.onError("未找到付费信息");
        } else {
            callback.onPaidListLoaded(listBought);
        }
    }

    public interface PaidStatusCallback {
        void onPaidListLoaded(List<Bought> list);

        void onError(String errorMsg);
    }
}
