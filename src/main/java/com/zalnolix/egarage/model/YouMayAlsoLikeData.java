/*
 * Read-only recommendation page of Goods plus a map from rule key to an Integer offset; both are
 * null until filled.
 */
package com.zalnolix.egarage.model;

import com.zalnolix.egarage.http.bean.Goods;

import java.util.HashMap;
import java.util.List;

public class YouMayAlsoLikeData {
    private List<Goods> recommendGoodsList;
    private HashMap<String, Integer> ruleOffset;

    public List<Goods> getRecommendGoodsList() { return recommendGoodsList; }
    public HashMap<String, Integer> getRuleOffset() { return ruleOffset; }
}
