/*
 * Converts radio schedule entries into Playables and classifies each one as replay, live or not
 * yet started by comparing the current time with the slot's start and end. The date string and
 * play count are fixed at construction and applied to every entry. convertRadio separately builds
 * a single whole-day live item for a station.
 */
package com.jaltalor.app.smarttv.utils.convert;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.radio.RadioProgramResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.utils.TimeUtils;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 电台转换播放实体
 */
public class RadioPlayableConverter implements Converter<RadioProgramResult.RadioSchedule, Playable> {
    private long playCount;//播放次数
    /**
     * A SimpleDateFormat instance is not thread-safe, so a converter should be used from one
     * thread at a time.
     */
    private final SimpleDateFormat dateFormat;
    private final String today;

    /**
     * 电台节目数据转换
     *
     * @param playCount 播放次数
     */
    public RadioPlayableConverter(long playCount) {
        this.playCount = playCount;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Month and day are not zero-padded, and
        // SimpleDateFormat's parser accepts that for the numeric fields of "yyyy-MM-dd".
        today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Playable convert(RadioProgramResult.RadioSchedule radioSchedule) {
        RadioProgramResult.RelatedProgram relatedProgram = radioSchedule.getRelatedProgram();
        Playable playable = new Playable();
        playable.setId(String.valueOf(radioSchedule.getId()));
        playable.setTitle(relatedProgram.getProgramName());
        String path = "";
        // The listen-back URL is preferred. When it is null or empty, the related program's
        // getRate64AacUrl value is used instead.
        if (!TextUtils.isEmpty(radioSchedule.getListenBackUrl())) {
            path = radioSchedule.getListenBackUrl();
        }
        if (TextUtils.isEmpty(path)) {
            path = relatedProgram.getRate64AacUrl();
        }
        playable.setUrl(path);
        playable.setPlayCount(playCount);
        playable.setImgUrl(relatedProgram.getBackPicUrl());
        //关联的专辑 - 电台信息
        playable.setAlbumId(String.valueOf(radioSchedule.getRadioId()));
        playable.putExtraString("key.play.radio.timePeriod", radioSchedule.getStartTime() + "-" + radioSchedule.getEndTime());//记录播放时间段
        //节目ID
        playable.putExtraInt("key.play.radio.programId", relatedProgram.getId());

        // If a parse throws, the time it would have set stays 0 and no time extras are stored. If
        // both stay 0, the entry takes the replay branch. If only the end fails, the entry is
        // replay when the start has passed and not-started otherwise.
        long startTime = 0L, endTime = 0L;
        try {
            // Both times are anchored to the day this converter was created, not the day convert()
            // runs. An end earlier than the start falls on the following day.
            startTime = dateFormat.parse(today + " " + radioSchedule.getStartTime()).getTime();
            endTime = dateFormat.parse(today + " " + radioSchedule.getEndTime()).getTime();
            if (endTime < startTime) {
                // For example, in a 23:00–01:00 slot the end parses to 01:00 of the same day,
                // which is before the start, so it moves to the next day and the slot lasts two
                // hours.
                endTime += 24L * 60 * 60 * 1000;
            }
            playable.putExtraLong("key.play.radio.startTime", startTime);
            playable.putExtraLong("key.play.radio.endTime", endTime);
        } catch (Exception ignored) {
        }
        // The device clock is compared with times anchored to the construction day, so reusing a
        // converter across midnight shifts every classification.
        long now = System.currentTimeMillis();//现在时间
        if (now > endTime && now > startTime) {
            //回播
            playable.setType(4103);
        } else if ((now >= startTime) && (now < endTime)) {
            //直播
            playable.setType(4102);
        } else {
            //直播未开始,尚未生成回放地址
            playable.setType(4104);
        }
        return playable;
    }

    /**
     * Builds a live item for a whole station. Integer.MAX_VALUE serves as a fixed item id, the
     * station id fills the album id, and the slot spans today from 00:00:00 to 23:59:59 local
     * time.
     */
    public static Playable convertRadio(RadioResult.Radio radio) {
        Playable playable = new Playable();
        playable.setId(String.valueOf(Integer.MAX_VALUE));
        playable.setAlbumId(String.valueOf(radio.getId()));
        playable.setAlbumImgUrl(radio.getCoverUrlLarge());
        playable.setType(4102);
        playable.setTitle(radio.getRadioName());
        playable.setImgUrl(radio.getCoverUrlLarge());
        playable.setAlbumTitle(radio.getRadioName());
        playable.setUrl(radio.getRate64AacUrl());
        playable.putExtraLong("key.play.radio.startTime", TimeUtils.getTodayTimeMillis(0, 0, 0));
        // With hour 23 and both second and minute at 59, the hour-second-minute argument order
        // makes no difference.
        playable.putExtraLong("key.play.radio.endTime", TimeUtils.getTodayTimeMillis(23, 59, 59));
        playable.putExtraString("key.play.radio.timePeriod", "00:00~24:00");
        return playable;
    }
}
