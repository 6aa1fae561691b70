/*
 * Mirrors the nested reply for a channel's cards, so callers reach the list through
 * getResult().getPage().getList(). No level has a default value, so each may be null when the
 * reply lacks it.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 * The cards of a channel: {"code":10000,"result":{"page":{"list":[CardBean…]}}}.
 */
public class ChannelCardPage extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private Page page;

        public Page getPage() {
            return page;
        }
    }

    public static class Page {
        private List<CardBean> list;

        public List<CardBean> getList() {
            return list;
        }
    }
}
