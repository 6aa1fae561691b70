/*
 * Mirrors the nested price reply so that the AlbumPriceTypeDetail list sits at
 * getResult().getJson().getPrice_type_detail(); any level can be null when the reply leaves it
 * out, so callers check each step.
 */
package com.jaltalor.app.smarttv.model.bean.pay;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 * Price types of an album: {"code":10000,"result":{"json":{"price_type_detail":[…]}}}.
 */
public class PriceInfoRequestBean extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private JsonBean json;

        public JsonBean getJson() {
            return json;
        }

        public static class JsonBean {
            private List<AlbumPriceTypeDetail> price_type_detail;

            public List<AlbumPriceTypeDetail> getPrice_type_detail() {
                return price_type_detail;
            }
        }
    }
}
