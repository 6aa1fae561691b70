package com.jaltalor.app.smarttv.model.bean.history;

/**
 * Reply of the play record and play history uploads; the app reads none of its fields.
 */
public class TrackBatchRecords {
    public static class Json {
    }
}
