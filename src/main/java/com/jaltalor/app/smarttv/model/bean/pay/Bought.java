/*
 * Reports whether an album was bought: has_bought maps to hasBought through SerializedName, id
 * binds by name, and a missing has_bought leaves false.
 */
package com.jaltalor.app.smarttv.model.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 专辑是否已经购买结果
 */
public class Bought {

    private int id;
    @SerializedName("has_bought")
    private boolean hasBought;


    public boolean isHasBought() {
        return hasBought;
    }

    public void setHasBought(boolean hasBought) {
        this.hasBought = hasBought;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
