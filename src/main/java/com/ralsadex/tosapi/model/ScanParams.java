/*
 * Holds scan settings as public fields preset to default values.
 */
package com.ralsadex.tosapi.model;

public class ScanParams {
    public int mScanType = 1;
    public int mScanFreqFrom = 99000;
    public int mScanFreqTo = 858000;
    /**
     * manualScanFrequency has no initializer and starts at 0, the same as scanMode.
     */
    public int manualScanFrequency, scanMode = 0;
    public int scanOffset = 0;
    public int scanMask = 65535;
    public ScanParams() {
    }

    public String toString() {
        // Prints only the scan type, range and manual frequency; scanMode, scanOffset and scanMask
        // are left out.
        return super.toString() + ",mScanType=" + this.mScanType + ",mScanFreqFrom=" + this.mScanFreqFrom + ",mScanFreqTo=" + this.mScanFreqTo + ",mManulScanFrequency=" + this.manualScanFrequency;
    }
}
