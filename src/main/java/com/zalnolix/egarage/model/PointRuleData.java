/*
 * Read-only points rule: a name and a list of strings describing ways to obtain points, returned
 * as given.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class PointRuleData {
    private String pointsRuleName;
    private List<String> obtainPointsMethodStr;

    public String getPointsRuleName() { return pointsRuleName; }
    public List<String> getObtainPointsMethodStr() { return obtainPointsMethodStr; }
}
