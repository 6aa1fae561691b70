package com.ralsadex.tvmanager.vo;

/**
 * PC auto adjust event handed on to the handlers, by ordinal.
 */
public enum PcAdjustEvent {
    EN_TCL_PC_ADJUST_END_SUCESSED,
    EN_TCL_PC_ADJUST_END_FAILED,
    EN_TCL_PC_ADJUST_TIMEOUT
}
