/*
 * Holds a list of Album entries in a single values field with a getter and setter.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import java.util.List;

public class PayAlbums{
    private List<Album> values;

    public List<Album> getValues() {
        return values;
    }

    public void setValues(List<Album> values) {
        this.values = values;
    }
}
