package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

/**
 * The end-of-page line; with no text of its own the layout's text shows.
 */
public class FooterData extends RecommendItem {

    public FooterData() {
        super(10008);
    }

    public String getText() {
        return null;
    }
}
