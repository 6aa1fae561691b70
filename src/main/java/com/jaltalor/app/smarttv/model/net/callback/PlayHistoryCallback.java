/*
 * Receives either the nested play history entries as a list or a failure message.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;

import java.util.List;

public interface PlayHistoryCallback {
    void onHistories(List<PlayHistoryGetByUid.PlayHistories> histories);

    void onFailure(String error);
}
