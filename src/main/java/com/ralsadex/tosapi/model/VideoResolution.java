/*
 * Holds a video mode's sizes, frame rate and scan type; toString prefixes Object's class-and-hash
 * text.
 */
package com.ralsadex.tosapi.model;

public class VideoResolution {
    public int hResolution;
    public int vResolution;
    public int frameRate;
    public int scanType;

    public String toString() {
        return super.toString() + ",hResolution=" + this.hResolution + ",vResolution=" + this.vResolution + ",frameRate=" + this.frameRate + ",scanType=" + this.scanType;
    }
}
