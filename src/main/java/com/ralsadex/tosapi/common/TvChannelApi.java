/*
 * Wraps natives for channel lists, EPG events, scanning, ratings, booking reminders and country or
 * area settings behind one lazily created TvChannelApi object. Building that object is the one
 * point where native code runs eagerly: the constructor asks native code for a data type length
 * and logs it, so the first getInstance call needs the JNI library loaded. The instance also holds
 * two SimpleDateFormat patterns, one with date and time and one with date only, together with the
 * stored length. Public natives such as the rating, EWBS and stop-play calls can be used by other
 * classes; private ones can only be called from inside this class.
 */
package com.ralsadex.tosapi.common;

import com.ralsadex.tosapi.model.DvbChannelInfo;
import com.ralsadex.tosapi.model.DvbMuxMouleInfo;
import com.ralsadex.tosapi.model.EventPropertyInfo;
import com.ralsadex.tosapi.model.ScheduleRemindInfo;

import java.text.SimpleDateFormat;
import java.util.List;

import tvos.tv.channel.rating.TEpgRatingInfo;
import tvos.tv.channel.rating.TVChipOpenDimension;
import tvos.tv.channel.rating.TVChipOpenRegion;
import tvos.tv.TvLog;

public class TvChannelApi {

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly
     * constructed object, which matters here because the constructor does real work.
     */
    private static volatile TvChannelApi instance;

    /**
     * The pattern gives a four-digit year, two-digit month and day, then a 24-hour clock (HH) with
     * minutes and seconds, separated by dashes, a space and colons.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The value 0 is only visible before the constructor assigns it. A failing native call throws
     * instead of leaving the field set.
     */
    private int dataTypeLength = 0;

    /**
     * Runs once, inside getInstance's locked block. If the native call throws, no instance is
     * stored and the next getInstance call tries again.
     */
    private TvChannelApi() {
        // 10 selects the jni_channel_info_t struct
        dataTypeLength = getDataTypeLength(10);
        TvLog.d("TvChannelApi", "data type jni_channel_info_t's len=" + dataTypeLength);
    }

    public static TvChannelApi getInstance() {
        if (instance == null) {
            synchronized (TvChannelApi.class) {
                if (instance == null) {
                    instance = new TvChannelApi();
                }
            }
        }
        return instance;
    }

    private native int getDataTypeLength(int type);

    private native int cleanAllChannelList_native(int type);

    /**
     * Channel data comes back as raw byte arrays, both here and from getChannelList_native, rather
     * than as model objects.
     */
    private native byte[] native_getChannelInfo(int type, int channelId);

    private native int getChannelListType_native();

    private native int setChannelListType_native(int type);

    private native int getChannelListVersion_native();
    private native int setAudioStandard_native(int videoStandard, int audioStandard);
    private native int getAudioStandard_native(int videoStandard);
    private native int setVideoStandard_native(int videoStandard, int area);
    private native int getVideoStandard_native(int videoStandard);
    public native int native_setScanBouquet(int id);
    public native int native_getEwbsAreaCode();
    private native boolean moveProgram_native(int channelId, int srcIndex, boolean forceMove);
    private native boolean selectProgram_native(int channelId);
    private native int getAtvFrequency_native();
    private native byte[] getChannelList_native(int channelType);
    public native int native_setFavoriteNetworkId(int favoriteNetwrokId);

    public native int native_getFavoriteNetworkId();
    public native int native_DtvChannelSortByRules(int sortby);
    public native void native_setEwbsAreaCode(int areaCode);
    public native int native_getEwbsChannelIndex();

    public native String native_get_eas_string();
    public native int native_getRating(int which);
    public native int native_setRating(int which, int value);

    private native int native_updateChannelInfo(int position, boolean scramble, DvbChannelInfo info, boolean updateProgram);
    private native boolean[] native_updateLevelBlock(int which, int level, int value, boolean block);
    /**
     * The schedule, PF and filtered event queries take a channel index or filter, a long start and
     * end pair, and a List<Object> passed by reference to native code.
     */
    private native int getSchedulEvents_native(int channindex, long time_s, long time_e, List<Object> events, int checkCount);
    private native int getPFEvents_native(int channindex, List<Object> events);
    private native int getEventsCount_native(int channindex, long time_s, long time_e);
    private native int getFilterEventsCount_native(long time_s, long time_e,int filter);
    private native int getFilterEvents_native(long time_s, long time_e,int filter,List<Object> events,int count);
    private native String getEventShortDescriptor_native(int channindex, int event_id);
    private native String getEventDetailDescriptor_native(int channindex, int event_id);
    private native EventPropertyInfo getEpgEventProperty_native(int channindex, int event_id);
    private native int getDvbMuxInfo_native(int channindex, DvbMuxMouleInfo info);
    public native int native_getScanBouquets(List<Object> bouquets);
    private native int getPowerOnChannelNumber_native();
    private native int setPowerOnChannel_native(int index);
    private native void bookingStart_native(boolean is_register_service_change);
    private native ScheduleRemindInfo getBookedItemBySchedule_native(int channindex);
    private native void setSystemCountry_native(int country);
    private native int getSystemCountry_native();
    private native int setSystemCountryCode_native(String country);
    private native String getSystemCountryCode_native();
    private native int setSystemAreaCode_native(int areacode);
    private native int getSystemAreaCode_native();
    private native int getPowerOnOhannelSelectMode_native();
    private native int setPowerOnOhannelSelectMode_native(int mode);
    private native int getSystemBGMStatus_native();
    private native int getChannelIdByTriplet_native(int onid, int tsid, int sid);
    private native int native_getDimension(int which, int vChip, TVChipOpenDimension info);
    private native int native_getNetworks(int which, int vChip, List<Object> networks);
    public native int native_EPGLinkageEnable(boolean b);
    private native int playLockProgram_native();
    public native int native_stopPlayStream();
    public native int native_stopPlay();

    private native int getAftEnabled_native(int which);

    private native int native_getEpgRatingInfo(int tunerId, int type, TEpgRatingInfo epgRatingInfo);

    private native int native_getRegion(int id, TVChipOpenRegion dimension);
    private native int native_getRegionCount();
    private native int ciOPGetChannelListType_native();
    private native void ciOPSetChannelListType_native(int mode);
    public native boolean native_isRRTAvailable();
    public native boolean native_isSupportArib();
    public native int native_channelDbUpdate();
    private native int addBookingRemindItem_native(ScheduleRemindInfo item);
    private native int deleteBookingRemindItem_native(int channindex);
    private native int isItemBookingReminded_native(ScheduleRemindInfo item);
    private native int replaceBookingRemindItem_native(ScheduleRemindInfo item);
    /**
     * Unlike the event queries, this one declares a typed List<ScheduleRemindInfo>, although
     * erasure makes it a plain List on the native side either way.
     */
    private native int getScheduleList_native(List<ScheduleRemindInfo> remindinfolist);
    private native int getBookingAheadSecond_native();
}
