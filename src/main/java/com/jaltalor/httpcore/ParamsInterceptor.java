package com.jaltalor.httpcore;

import com.jaltalor.httpcore.intercepter.CommonParamsInterceptor;
import com.jaltalor.httpcore.wrapper.CommonParams;

import java.util.Map;

/**
 * Rewrites the parameters of an {@code @AddCommonParams} method before they are sent.
 */
public interface ParamsInterceptor {

    Map<String, String> convert(Map<String, String> params);

    final class Factory {
        private static ParamsInterceptor commonParamsPrior;
        private static ParamsInterceptor apiParamsPrior;

        private Factory() {
        }

        public static void init(CommonParams commonParams) {
            commonParamsPrior = new CommonParamsInterceptor(commonParams, false);
            apiParamsPrior = new CommonParamsInterceptor(commonParams, true);
        }

        /**
         * The interceptor where the API's own values win a key clash, or the common ones do; null
         * before {@link #init}.
         */
        public static ParamsInterceptor get(boolean apiParamPrior) {
            return apiParamPrior ? apiParamsPrior : commonParamsPrior;
        }
    }
}
