package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.pay.Bought;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Whether the user bought a track or an album, as a list of bought states (empty when unknown).
 * The checks are PayAlbumViewModel's.
 */
public final class PaymentRepository {

    private PaymentRepository() {
    }

    public static void checkTrackBought(String trackId, final PaymentListener listener) {
        PayAlbumViewModel.checkTracksWhetherPaid(trackId, listener::onWhetherPaid);
    }

    public static void checkAlbumBought(String albumId, final PaymentListener listener) {
        PayAlbumViewModel.checkAlbumPaid(albumId, bought ->
                listener.onWhetherPaid(bought == null ? new ArrayList<Bought>() : Collections.singletonList(bought)));
    }

    public interface PaymentListener {
        void onWhetherPaid(List<Bought> listBought);
    }
}
