/*
 * Holds a protected mux name that starts as an empty string.
 */
package com.ralsadex.tosapi.model;

public class DvbMuxMouleInfo {
    protected String muxName = "";
}
