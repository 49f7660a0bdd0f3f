/*
 * Room row for one hour's price, keyed by its timestamp string. Gson fills the two prices from the
 * JSON keys PriceNoVat and PriceWithVat, and the class is Parcelable so GraphData can carry lists
 * of it. The Parcel constructor and writeToParcel must use the same field order: timestamp, then
 * the price without VAT, then the price with VAT.
 */
package com.minotix.powerderivaapp.db.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "prices_per_hour")
public class PricePerHour implements Parcelable {

    /**
     * The timestamp string is the primary key, so two rows with equal strings cannot both exist in
     * the table.
     */
    @PrimaryKey
    @NonNull
    private String timestamp;
    @SerializedName("PriceNoVat")
    @NonNull
    private Float priceNoVat;
    @SerializedName("PriceWithVat")
    @NonNull
    private Float priceWithVat;

    public PricePerHour(String timestamp, Float priceNoVat, Float priceWithVat) {
        this.timestamp = timestamp;
        this.priceNoVat = priceNoVat;
        this.priceWithVat = priceWithVat;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Float getPriceNoVat() {
        return priceNoVat;
    }

    public void setPriceNoVat(Float priceNoVat) {
        this.priceNoVat = priceNoVat;
    }

    public Float getPriceWithVat() {
        return priceWithVat;
    }

    public void setPriceWithVat(Float priceWithVat) {
        this.priceWithVat = priceWithVat;
    }

    protected PricePerHour(Parcel in) {
        timestamp = in.readString();
        // This read order matches writeToParcel; changing the order on only one side would swap
        // the two prices or misread the string.
        priceNoVat = in.readFloat();
        priceWithVat = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timestamp);
        // writeFloat takes a primitive, so a null price throws NullPointerException on unboxing
        // here.
        dest.writeFloat(priceNoVat);
        dest.writeFloat(priceWithVat);
    }

    /**
     * Parcel uses this to rebuild instances, including inside GraphData's createTypedArrayList.
     */
    public static final Creator<PricePerHour> CREATOR = new Creator<PricePerHour>() {
        @Override
        public PricePerHour createFromParcel(Parcel in) {
            return new PricePerHour(in);
        }

        @Override
        public PricePerHour[] newArray(int size) {
            return new PricePerHour[size];
        }
    };
}
