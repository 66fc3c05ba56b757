/*
 * Parcelable bundle of an image URL plus search and catalog context (page, position, SKU, vehicle
 * model, OE number, selected name, typed text, category ids, collect id and flag) that can pass
 * through an Android Parcel. writeToParcel writes the thirteen fields in a fixed order, and the
 * Parcel constructor reads them back in that same order; CREATOR uses that constructor to rebuild
 * instances. Any field added or reordered must change identically in both places, or values shift
 * into the wrong fields.
 */
package com.zalnolix.egarage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LargePicData implements Parcelable {
    private String imgUrl;
    private int page;
    private int position;
    private String skuOrgId;
    private String vehicleModelId;
    private String oeNumber;
    private String selectName;
    private String inputText;
    private String thirdCategoryId;
    private String oeCategoryId;
    private String oeCategoryName;
    /**
     * Written with writeLong and read with readLong; the matching width keeps every later read
     * aligned.
     */
    private long collectId;
    /**
     * Collect state held as a string rather than a boolean, passed through the parcel unchanged.
     */
    private String isCollect;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public void setPosition(int position) { this.position = position; }
    public String getSkuOrgId() { return skuOrgId; }
    public void setSkuOrgId(String skuOrgId) { this.skuOrgId = skuOrgId; }
    public String getVehicleModelId() { return vehicleModelId; }
    public void setVehicleModelId(String vehicleModelId) { this.vehicleModelId = vehicleModelId; }
    public String getOeNumber() { return oeNumber; }
    public void setOeNumber(String oeNumber) { this.oeNumber = oeNumber; }
    public String getSelectName() { return selectName; }
    public void setSelectName(String selectName) { this.selectName = selectName; }
    public String getInputText() { return inputText; }
    public void setInputText(String inputText) { this.inputText = inputText; }
    public String getThirdCategoryId() { return thirdCategoryId; }
    public String getOeCategoryId() { return oeCategoryId; }
    public void setOeCategoryId(String oeCategoryId) { this.oeCategoryId = oeCategoryId; }
    public String getOeCategoryName() { return oeCategoryName; }
    public void setOeCategoryName(String oeCategoryName) { this.oeCategoryName = oeCategoryName; }
    public void setCollectId(long collectId) { this.collectId = collectId; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }

    /**
     * Empty constructor for building an instance and filling it through setters before it is
     * parceled.
     */
    public LargePicData() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; a string written as null comes
     * back as null.
     */
    protected LargePicData(Parcel in) {
        imgUrl = in.readString();
        page = in.readInt();
        position = in.readInt();
        skuOrgId = in.readString();
        vehicleModelId = in.readString();
        oeNumber = in.readString();
        selectName = in.readString();
        inputText = in.readString();
        thirdCategoryId = in.readString();
        oeCategoryId = in.readString();
        oeCategoryName = in.readString();
        collectId = in.readLong();
        isCollect = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeInt(page);
        dest.writeInt(position);
        dest.writeString(skuOrgId);
        dest.writeString(vehicleModelId);
        dest.writeString(oeNumber);
        dest.writeString(selectName);
        dest.writeString(inputText);
        dest.writeString(thirdCategoryId);
        dest.writeString(oeCategoryId);
        dest.writeString(oeCategoryName);
        dest.writeLong(collectId);
        dest.writeString(isCollect);
    }

    /**
     * CREATOR is the static factory Android looks up by name to unparcel this class; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<LargePicData> CREATOR = new Creator<LargePicData>() {
        @Override
        public LargePicData createFromParcel(Parcel source) {
            return new LargePicData(source);
        }

        @Override
        public LargePicData[] newArray(int size) {
            return new LargePicData[size];
        }
    };
}
