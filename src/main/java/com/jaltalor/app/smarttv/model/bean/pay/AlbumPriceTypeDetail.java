/*
 * Holds one purchase option read from JSON through the SerializedName keys, and can travel as a
 * Parcel or by Java serialization. writeToParcel and CREATOR move the three fields in one fixed
 * order: the type as an int, then price and discounted price as doubles.
 */
package com.jaltalor.app.smarttv.model.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One way to buy an album: price_type 1 buys single tracks, 2 the whole album; prices in yuan.
 */
public class AlbumPriceTypeDetail implements Parcelable, Serializable {
    @SerializedName("price_type")
    private int priceType;
    private double price;
    @SerializedName("discounted_price")
    private double discountedPrice;

    public int getPriceType() {
        return priceType;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types must match createFromParcel exactly; reading a double where an int was
        // written would shift every later value.
        dest.writeInt(priceType);
        dest.writeDouble(price);
        dest.writeDouble(discountedPrice);
    }

    public static final Creator<AlbumPriceTypeDetail> CREATOR = new Creator<AlbumPriceTypeDetail>() {
        @Override
        public AlbumPriceTypeDetail createFromParcel(Parcel in) {
            // Built through the implicit no-argument constructor, then filled field by field.
            AlbumPriceTypeDetail detail = new AlbumPriceTypeDetail();
            detail.priceType = in.readInt();
            detail.price = in.readDouble();
            detail.discountedPrice = in.readDouble();
            return detail;
        }

        @Override
        public AlbumPriceTypeDetail[] newArray(int size) {
            return new AlbumPriceTypeDetail[size];
        }
    };
}
