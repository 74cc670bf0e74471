/*
 * Holds the two stock counts for a product or variant, actual and available. Gson parses them and
 * they are parcelled as two longs. Only the actual count has a getter.
 */
package com.dralevia.page365.service.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductStockResponseModel implements Parcelable {
    @SerializedName("actual")
    private long actual;
    @SerializedName("available")
    private long available;

    public long getActual() {
        return actual;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.actual);
        dest.writeLong(this.available);
    }

    public ProductStockResponseModel() {}

    /**
     * Reads actual before available, the order writeToParcel uses. Swapping the two reads would
     * silently exchange the counts.
     */
    protected ProductStockResponseModel(Parcel in) {
        this.actual = in.readLong();
        this.available = in.readLong();
    }

    public static final Creator<ProductStockResponseModel> CREATOR = new Creator<ProductStockResponseModel>() {
        @Override
        public ProductStockResponseModel createFromParcel(Parcel source) {
            return new ProductStockResponseModel(source);
        }

        @Override
        public ProductStockResponseModel[] newArray(int size) {
            return new ProductStockResponseModel[size];
        }
    };
}
