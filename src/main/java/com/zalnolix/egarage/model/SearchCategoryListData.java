/*
 * Carries a list of keyword strings and can be passed between Android components as a Parcelable.
 * It writes that single list to a Parcel and reads it back in the same order.
 */
package com.zalnolix.egarage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchCategoryListData implements Parcelable {
    private ArrayList<String> keyWords;

    public SearchCategoryListData() {

    }

    public ArrayList<String> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(ArrayList<String> keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor below: any field added here has to be
        // written and read in the same order. A null list is written as length -1 and comes back
        // as null.
        dest.writeStringList(this.keyWords);
    }

    protected SearchCategoryListData(Parcel in) {
        this.keyWords = in.createStringArrayList();
    }

    /**
     * Android uses this static CREATOR to rebuild objects from a Parcel; newArray returns an array
     * of the given size that holds only nulls.
     */
    public static final Creator<SearchCategoryListData> CREATOR = new Creator<SearchCategoryListData>() {
        @Override
        public SearchCategoryListData createFromParcel(Parcel source) {
            return new SearchCategoryListData(source);
        }

        @Override
        public SearchCategoryListData[] newArray(int size) {
            return new SearchCategoryListData[size];
        }
    };
}
