/*
 * Copies a stored radio record into a RadioResult.Radio, so saved and fetched radios share one
 * type.
 */
package com.jaltalor.app.smarttv.model.net.radio.converter;

import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.utils.convert.Converter;
import com.jaltalor.platform.database.cache.RadioRecord;

/**
 * A radio from the local listening record, in the shape the radio list shows.
 */
public class RadioConverter implements Converter<RadioRecord, RadioResult.Radio> {

    @Override
    public RadioResult.Radio convert(RadioRecord record) {
        // The play count has no setter, so a converted radio always reports 0 plays.
        RadioResult.Radio radio = new RadioResult.Radio();
        radio.setId(record.getRadioId());
        radio.setRadioName(record.getRadioName());
        radio.setCoverUrlLarge(record.getRadioImageUrl());
        radio.setRate64AacUrl(record.getRadioUrl());
        radio.setProgramName(record.getProgramName());
        return radio;
    }
}
