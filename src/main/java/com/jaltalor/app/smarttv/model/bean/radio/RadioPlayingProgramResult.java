/*
 * Reads the currently playing program, nested as result.result and shaped like
 * RadioProgramResult.RelatedProgram.
 */
package com.jaltalor.app.smarttv.model.bean.radio;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

public class RadioPlayingProgramResult extends BaseResult {
    private FmResult result;

    public RadioProgramResult.RelatedProgram getRelatedProgramBean() {
        // Returns null when either level is missing.
        return result == null || result.result == null ? null : result.result;
    }

    public static class FmResult {
        private RadioProgramResult.RelatedProgram result;
    }
}
