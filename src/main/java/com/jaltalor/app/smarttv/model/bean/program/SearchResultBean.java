/*
 * Only the innermost JsonBean holds data: a keywords list whose entries each carry one keyword
 * string. The outer classes have no fields and serve only as nesting for the names.
 */
package com.jaltalor.app.smarttv.model.bean.program;

import java.util.List;

/**
 * Search suggestions. search/suggest_words answers with the inner JsonBean alone:
 * {"keywords":[{"keyword":…}]}.
 */
public class SearchResultBean {
    public static class ResultBean {
        public static class JsonBean {
            private List<KeywordsBean> keywords;

            public List<KeywordsBean> getKeywords() {
                return keywords;
            }

            public static class KeywordsBean {
                private String keyword;

                public String getKeyword() {
                    return keyword;
                }
            }
        }
    }
}
