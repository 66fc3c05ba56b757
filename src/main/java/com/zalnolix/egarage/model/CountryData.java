/*
 * Holds one country record as a mutable bean and turns a stored selection index into a language
 * tag. Each field is reached only through a plain getter and setter. The two JSON hooks inherited
 * from SDBaseBean read nothing from their argument, so an instance gets its values only through
 * the setters. getSelectLang4HttpHead depends only on indexSelect, which setIndexSelect changes.
 */
package com.zalnolix.egarage.model;

import com.sudao.basemodule.model.SDBaseBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Neither JSON hook fills any field; the values stay at their Java defaults until a setter runs.
 */
public class CountryData extends SDBaseBean {

    private String countryId;
    private String countryName;
    private int createBy;
    private long createTime;
    /**
     * Typed as Object, so any value can be stored here and callers must cast what getDisplayOrder
     * returns.
     */
    private Object displayOrder;
    private long lastUpdate;
    /**
     * localLangName and localLanguageName are two separate fields with their own accessors, and
     * neither setter updates the other.
     */
    private String localLangName;
    private String localLanguageName;
    private String nativeLangCode;
    private int nativeLangId;
    private String status;
    private String universalLangCode;
    private int universalLangId;
    private int updateBy;
    private long updateTime;
    private int version;
    /**
     * Starts at 0, which getSelectLang4HttpHead treats like 1 and maps to "en-TH".
     */
    private int indexSelect = 0;

    public CountryData() {

    }

    @Override
    public void resolveJSON(JSON jsonObject) {
    }

    /**
     * Builds a new empty list and returns it on every call, so the result always has size zero
     * whatever jsonArray holds.
     */
    @Override
    public List resolveJSONToList(JSON jsonArray) {
        List<CountryData> list = new ArrayList<>();
        try {
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCreateBy() {
        return createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Object getDisplayOrder() {
        return displayOrder;
    }

    public int getIndexSelect() {
        return indexSelect;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getLocalLangName() {
        return localLangName;
    }

    public String getLocalLanguageName() {
        return localLanguageName;
    }

    public String getNativeLangCode() {
        return nativeLangCode;
    }

    public int getNativeLangId() {
        return nativeLangId;
    }

    /**
     * Only the value 2 selects "th-TH". Any other value, including 0, 1, negatives and numbers
     * above 2, falls through to "en-TH". For example, indexSelect 2 returns "th-TH", and
     * indexSelect 5 returns "en-TH".
     */
    public String getSelectLang4HttpHead(){
        if(indexSelect==1){
            return "en-TH";
        }else if(indexSelect==2){
            return "th-TH";
        }else{
            return "en-TH";
        }
    }

    public String getStatus() {
        return status;
    }

    public String getUniversalLangCode() {
        return universalLangCode;
    }

    public int getUniversalLangId() {
        return universalLangId;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisplayOrder(Object displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * No range check is done, so an out-of-range value is stored as given and later makes
     * getSelectLang4HttpHead return "en-TH".
     */
    public void setIndexSelect(int indexSelect) {
        this.indexSelect = indexSelect;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLocalLangName(String localLangName) {
        this.localLangName = localLangName;
    }

    public void setLocalLanguageName(String localLanguageName) {
        this.localLanguageName = localLanguageName;
    }

    public void setNativeLangCode(String nativeLangCode) {
        this.nativeLangCode = nativeLangCode;
    }

    public void setNativeLangId(int nativeLangId) {
        this.nativeLangId = nativeLangId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUniversalLangCode(String universalLangCode) {
        this.universalLangCode = universalLangCode;
    }

    public void setUniversalLangId(int universalLangId) {
        this.universalLangId = universalLangId;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
