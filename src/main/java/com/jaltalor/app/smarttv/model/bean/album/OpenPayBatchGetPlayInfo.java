package com.jaltalor.app.smarttv.model.bean.album;

import com.jaltalor.app.smarttv.model.bean.payalbum.TrackPlayUrlBean;

/**
 * Play info of one paid track (open_pay/get_play_info): the same fields as one entry of
 * TrackPlayUrlBean.
 */
public class OpenPayBatchGetPlayInfo extends TrackPlayUrlBean.ResultBean {
}
