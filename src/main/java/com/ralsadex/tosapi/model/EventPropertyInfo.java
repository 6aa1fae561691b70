/*
 * Carries one event's properties as public fields and prints them all as one comma-separated
 * string.
 */
package com.ralsadex.tosapi.model;

import java.util.Arrays;
import java.util.List;

import com.ralsadex.tvmanager.vo.EventRelayInfo;

public class EventPropertyInfo {
    public int parentalRate;
    public int userContentType;
    public int resolutionRatio;
    public boolean independentFlag;
    public boolean associatedContentsFlag;
    public String subtitleContent;
    public String dataContent;
    public EventRelayInfo eventRelayInfo;
    public boolean isMultiview;
    public List<Object> epgMultiviewList;
    public int[] epgUserContentType;
    public boolean isMultiUserContentType;
    public int[] epgUserContentTypeCS;
    public int copyControlType;
    public int[] epgGenre;
    public boolean isMultiGenre;
    public SeriesInfo epgSeries;
    /**
     * The other String fields start as null, but this one starts empty, so toString prints nothing
     * here rather than null.
     */
    public String flexibleItemChar = "";

    /**
     * Being private, this constructor stops code outside the class from creating instances with
     * new.
     */
    private EventPropertyInfo() {
    }

    public String toString() {
        // The int arrays go through Arrays.toString, so their contents print, as [1, 2], rather
        // than an array identity, and a null array prints null. Keys follow their own order, not
        // the field order, after the label EpgEventPropertyInfo.
        return "EpgEventPropertyInfo" + ",parental_rate=" + this.parentalRate + ",userContentType=" + this.userContentType + ",resolutionRatio=" + this.resolutionRatio + ",independentFlag=" + this.independentFlag + ",associatedContentsFlag=" + this.associatedContentsFlag + ",subtitleContent=" + this.subtitleContent + ",dataContent=" + this.dataContent + ",eventRealyInfo=" + this.eventRelayInfo + ",isMutiview=" + this.isMultiview + ",epgMutiviewList=" + this.epgMultiviewList + ",copyControlType=" + this.copyControlType + ",isMultiGenre=" + this.isMultiGenre + ",epgGenre=" + Arrays.toString(this.epgGenre) + ",epgSeries=" + this.epgSeries + ",flexibleItemChar=" + this.flexibleItemChar + ",isMultiUserContentType=" + this.isMultiUserContentType + ",epgUserContentType=" + Arrays.toString(this.epgUserContentType) + ",epgUserContentTypeCS=" + Arrays.toString(this.epgUserContentTypeCS);
    }
}
