package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Carries a list of shopping cart ids, set by reference and with no getter.
 */
public class DeleteBodyData {
    private List<Long> shoppingCartIdList;

    public void setShoppingCartIdList(List<Long> shoppingCartIdList) { this.shoppingCartIdList = shoppingCartIdList; }
}
