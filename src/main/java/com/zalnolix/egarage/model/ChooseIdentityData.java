/*
 * Wraps a single list of Integer values, read through one getter.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ChooseIdentityData {
    private List<Integer> identityInfoList;

    public List<Integer> getIdentityInfoList() { return identityInfoList; }
}
