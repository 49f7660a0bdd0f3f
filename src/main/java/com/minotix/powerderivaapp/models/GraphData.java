/*
 * Holds one price response: an update stamp, a validity date and the hourly PricePerHour list.
 * DataServiceInterface.getListOfPrices returns it, and it is passed between components as a
 * Parcelable. Parcel order is updated, then validityDate, then the typed list, which is read back
 * with PricePerHour.CREATOR.
 */
package com.minotix.powerderivaapp.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.minotix.powerderivaapp.db.entities.PricePerHour;

import java.util.ArrayList;
import java.util.List;

public class GraphData implements Parcelable {

    private String updated;
    private String validityDate;
    /**
     * Only the one-argument constructor keeps this empty list; the list-taking constructors and
     * setData store whatever they receive, null included.
     */
    private List<PricePerHour> data = new ArrayList<>();

    protected GraphData(Parcel in) {
        updated = in.readString();
        validityDate = in.readString();
        // Pairs with writeTypedList below and rebuilds each element through PricePerHour's parcel
        // constructor.
        data = in.createTypedArrayList(PricePerHour.CREATOR);
    }

    /**
     * Leaves validityDate null and data as an empty list.
     */
    public GraphData(@NonNull String updated){
        this.updated = updated;
    }

    public GraphData(String updated, String validityDate, List<PricePerHour> data) {
        this.updated = updated;
        this.validityDate = validityDate;
        this.data = data;
    }

    /**
     * validityDate stays null here; writeString accepts null, and readString gives it back as
     * null.
     */
    public GraphData(@NonNull String updated, List<PricePerHour> data) {
        this.updated = updated;
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updated);
        dest.writeString(validityDate);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraphData> CREATOR = new Creator<GraphData>() {
        @Override
        public GraphData createFromParcel(Parcel in) {
            return new GraphData(in);
        }

        @Override
        public GraphData[] newArray(int size) {
            return new GraphData[size];
        }
    };

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public List<PricePerHour> getData() {
        return data;
    }

    public void setData(List<PricePerHour> data) {
        this.data = data;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }
}
