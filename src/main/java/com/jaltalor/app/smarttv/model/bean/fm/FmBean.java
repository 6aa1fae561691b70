package com.jaltalor.app.smarttv.model.bean.fm;

import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;

/**
 * Radio categories, as the transceiver screen names them; the same JSON as RadioCategoriesResult.
 */
public class FmBean {
    public static class ResultBeanX {
        public static class ResultBean extends RadioCategoriesResult.RadioCategories {
        }
    }
}
