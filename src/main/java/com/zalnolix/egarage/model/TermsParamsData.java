/*
 * Write-only request holding an agreement flag and term ids. isAgree is an int, so it defaults to
 * 0.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class TermsParamsData {
    private int isAgree;
    private List<Long> termsConditionsIdList;

    public void setIsAgree(int isAgree) { this.isAgree = isAgree; }
    public void setTermsConditionsIdList(List<Long> termsConditionsIdList) { this.termsConditionsIdList = termsConditionsIdList; }
}
