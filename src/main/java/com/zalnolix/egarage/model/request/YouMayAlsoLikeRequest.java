/*
 * Holds the state of a suggestion list request: a page number, a fourth category id, per-rule
 * offsets and the sku org ids already shown.
 */
package com.zalnolix.egarage.model.request;

import java.util.HashMap;
import java.util.List;

public class YouMayAlsoLikeRequest {
    private int eggMallPage;
    private long fourthCategoryId;
    /**
     * Maps a string key to an Integer offset, so a value may be null. The map and the list are
     * both stored by reference.
     */
    private HashMap<String, Integer> ruleOffset;
    private List<Long> showedSkuOrgIdList;

    public void setEggMallPage(int eggMallPage) {
        this.eggMallPage = eggMallPage;
    }

    public void setFourthCategoryId(long fourthCategoryId) {
        this.fourthCategoryId = fourthCategoryId;
    }

    public void setRuleOffset(HashMap<String, Integer> ruleOffset) {
        this.ruleOffset = ruleOffset;
    }

    public void setShowedSkuOrgIdList(List<Long> showedSkuOrgIdList) {
        this.showedSkuOrgIdList = showedSkuOrgIdList;
    }
}
