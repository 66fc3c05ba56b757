/*
 * Group of terms for one type, with its name, a selection flag and the list of individual term
 * entries.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class TermsAndPolicyData {
    private int termsType;
    private String termsName;
    /**
     * The only writable field, so callers can toggle a group's selection while the rest stays as
     * filled.
     */
    private boolean select;
    private List<TermsConditionListBean> termsConditionList;

    public int getTermsType() { return termsType; }
    public String getTermsName() { return termsName; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public List<TermsConditionListBean> getTermsConditionList() { return termsConditionList; }

    /**
     * One term entry with its id, name and two URLs, all read-only.
     */
    public static class TermsConditionListBean {
        private long termsConditionsId;
        private String termsName;
        private String termsHtmlUrl;
        private String promotionUrl;

        public long getTermsConditionsId() { return termsConditionsId; }
        public String getTermsName() { return termsName; }
        public String getTermsHtmlUrl() { return termsHtmlUrl; }
        public String getPromotionUrl() { return promotionUrl; }
    }
}
