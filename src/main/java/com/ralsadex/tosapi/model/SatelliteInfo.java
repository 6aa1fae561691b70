/*
 * Holds one satellite's identity and tuning settings as protected fields, readable through a
 * single-line toString.
 */
package com.ralsadex.tosapi.model;

public class SatelliteInfo {
    protected int satelliteId;
    protected String satelliteName;
    protected boolean isSelect;
    protected boolean lnbPower;
    protected int position;
    protected int lnbFreq;
    protected int diseqcInput;
    protected int tone22KHz;
    protected int toneBurst;
    protected int scanFreq;
    protected int symbolRate;
    protected int polarization;

    public String toString() {
        // Starts with Object's toString, which is the class name and hash code, so two instances
        // with equal fields still print differently. Each field follows as a name and value joined
        // by a dash, as satelliteId-3, with commas between fields.
        return super.toString() + ":satelliteId-" + this.satelliteId + ",satelliteName-" + this.satelliteName + ",isSelect-" + this.isSelect + ",lnbPower-" + this.lnbPower + ",position-" + this.position + ",lnbFreq-" + this.lnbFreq + ",diseqcInput-" + this.diseqcInput + ",tone22KHz-" + this.tone22KHz + ",toneBurst-" + this.toneBurst + ",scanFreq-" + this.scanFreq + ",symbolRate-" + this.symbolRate + ",polarization-" + this.polarization;
    }
}
