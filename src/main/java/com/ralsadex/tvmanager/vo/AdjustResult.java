package com.ralsadex.tvmanager.vo;

/**
 * Outcome of a VGA auto adjust as the native layer reports it, by ordinal.
 */
public enum AdjustResult {
    EN_TCL_END_SUCESSED,
    EN_TCL_END_FAILED,
    EN_TCL_END_TIMEOUT
}
