package com.jaltalor.app.smarttv.model.bean.album;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

/**
 * Track search reply: {"code":10000,"result":{"json":TrackPage}}.
 */
public class TrackResult extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page inside result, or null when the reply has none.
     */
    public TrackPage getTrackPage() {
        return result == null ? null : result.getTrackPage();
    }

    public static class ResultBean {
        private TrackPage json;

        public TrackPage getTrackPage() {
            return json;
        }
    }
}
