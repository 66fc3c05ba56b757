/*
 * Holds a sort and filter selection that can pass through an Android Parcel: a list of SelectChild
 * options, a material search type, a sort value and a price sort number. Each class writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in the same order, and its
 * CREATOR calls that constructor to rebuild instances. The outer class writes the child list with
 * writeTypedList, which calls SelectChild.writeToParcel for each element.
 */
package com.zalnolix.egarage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategorySelectData implements Parcelable {
    private List<SelectChild> childList;
    private String materialSearchType;
    private int sort;
    private int sortPriceNumber;

    public List<SelectChild> getChildList() { return childList; }
    public void setChildList(List<SelectChild> childList) { this.childList = childList; }
    public String getMaterialSearchType() { return materialSearchType; }
    public void setMaterialSearchType(String materialSearchType) { this.materialSearchType = materialSearchType; }
    /**
     * sort has a setter but no getter; it is carried only through the Parcel.
     */
    public void setSort(int sort) { this.sort = sort; }
    public int getSortPriceNumber() { return sortPriceNumber; }
    public void setSortPriceNumber(int sortPriceNumber) { this.sortPriceNumber = sortPriceNumber; }

    /**
     * Empty constructor for building an instance in code and filling it through the setters.
     */
    public CategorySelectData() {
    }

    /**
     * Reads must follow writeToParcel's order exactly (list, string, int, int); reordering either
     * side shifts every later value.
     */
    protected CategorySelectData(Parcel in) {
        // Gives null when a null list was written, so getChildList can return null after
        // unparceling.
        childList = in.createTypedArrayList(SelectChild.CREATOR);
        materialSearchType = in.readString();
        sort = in.readInt();
        sortPriceNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(childList);
        dest.writeString(materialSearchType);
        dest.writeInt(sort);
        dest.writeInt(sortPriceNumber);
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild objects from a Parcel.
     */
    public static final Creator<CategorySelectData> CREATOR = new Creator<CategorySelectData>() {
        @Override
        public CategorySelectData createFromParcel(Parcel source) {
            return new CategorySelectData(source);
        }

        @Override
        public CategorySelectData[] newArray(int size) {
            return new CategorySelectData[size];
        }
    };

    public static class SelectChild implements Parcelable {
        private String sortName;
        private int sortPriceNumber;
        private String materialSearchType;
        private boolean select;
        private boolean isDefault;

        public String getSortName() { return sortName; }
        public void setSortName(String sortName) { this.sortName = sortName; }
        public int getSortPriceNumber() { return sortPriceNumber; }
        public void setSortPriceNumber(int sortPriceNumber) { this.sortPriceNumber = sortPriceNumber; }
        public void setMaterialSearchType(String materialSearchType) { this.materialSearchType = materialSearchType; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
        public void setDefault(boolean isDefault) { this.isDefault = isDefault; }

        public SelectChild() {
        }

        /**
         * Field order matches writeToParcel below: sortName, sortPriceNumber, materialSearchType,
         * select, isDefault.
         */
        protected SelectChild(Parcel in) {
            sortName = in.readString();
            sortPriceNumber = in.readInt();
            materialSearchType = in.readString();
            // Each boolean travels as one byte; any nonzero byte reads as true, matching the 1
            // written for true.
            select = in.readByte() != 0;
            isDefault = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sortName);
            dest.writeInt(sortPriceNumber);
            dest.writeString(materialSearchType);
            // Written as 1 or 0 in the position the Parcel constructor reads it from.
            dest.writeByte(select ? (byte) 1 : 0);
            dest.writeByte(isDefault ? (byte) 1 : 0);
        }

        public static final Creator<SelectChild> CREATOR = new Creator<SelectChild>() {
            @Override
            public SelectChild createFromParcel(Parcel source) {
                return new SelectChild(source);
            }

            @Override
            public SelectChild[] newArray(int size) {
                return new SelectChild[size];
            }
        };
    }
}
