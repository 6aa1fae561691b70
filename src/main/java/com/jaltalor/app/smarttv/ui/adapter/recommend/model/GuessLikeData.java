package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

/**
 * The guess-like header with its refresh button.
 */
public class GuessLikeData extends RecommendItem {

    public GuessLikeData() {
        super(10003);
    }
}
