/*
 * Holds one banner record. It carries audit fields for who created and last changed it and when, a
 * version and a dump marker, and the banner's title, image URL and link URL. It also holds its
 * sort position, two status strings and shop-jump data. All members are plain fields with getters
 * and setters, and nothing here validates, sorts or derives a value.
 */
package com.zalnolix.egarage.model;

import java.util.ArrayList;

public class IndexBannerData {

    private int createBy;
    /**
     * All time fields are longs whose unit and epoch this class does not fix; any time that was
     * never set reads as 0.
     */
    private long createTime;
    private int updateBy;
    private long updateTime;
    private long lastUpdate;
    private int isDump;
    private int version;
    private long bannerId;
    private String application;
    private String title;
    private String imgUrl;
    private String linkUrl;
    /**
     * Only stored; nothing in this class orders banners by it.
     */
    private int sort;
    /**
     * Both status fields are free strings with no allowed values listed here, so any comparison
     * against them must match the exact text that was set.
     */
    private String status;
    private String enableStatus;

    /**
     * canJumpShopGoods, shopId and shopIdList are not checked against one another, so shopId need
     * not appear in shopIdList, and the flag may be true while both are unset.
     */
    private boolean canJumpShopGoods;
    private long shopId;
    /**
     * Declared as ArrayList<Long> rather than List, so callers of the setter must pass an
     * ArrayList; its elements are boxed Longs and can be null.
     */
    private ArrayList<Long> shopIdList;

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getIsDump() {
        return isDump;
    }

    public void setIsDump(int isDump) {
        this.isDump = isDump;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getBannerId() {
        return bannerId;
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(String enableStatus) {
        this.enableStatus = enableStatus;
    }

    public boolean isCanJumpShopGoods() {
        return canJumpShopGoods;
    }

    public void setCanJumpShopGoods(boolean canJumpShopGoods) {
        this.canJumpShopGoods = canJumpShopGoods;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public ArrayList<Long> getShopIdList() {
        return shopIdList;
    }

    public void setShopIdList(ArrayList<Long> shopIdList) {
        this.shopIdList = shopIdList;
    }
}
