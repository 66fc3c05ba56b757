/*
 * Holds a button name and a list of sub-entries, each with its own button name, an int typeCode
 * and an int openStatus. Of these values, only openStatus can be changed after the object is
 * filled.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

public class ChatSettingData implements Serializable {
    private String buttonName;
    private List<SubListDTO> subList;

    public String getButtonName() { return buttonName; }
    public List<SubListDTO> getSubList() { return subList; }

    public static class SubListDTO implements Serializable {
        private String buttonName;
        private int typeCode;
        private int openStatus;

        public String getButtonName() { return buttonName; }
        public int getTypeCode() { return typeCode; }
        public int getOpenStatus() { return openStatus; }
        public void setOpenStatus(int openStatus) { this.openStatus = openStatus; }
    }
}
