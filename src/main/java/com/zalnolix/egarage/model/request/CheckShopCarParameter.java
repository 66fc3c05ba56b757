/*
 * Write-only request that sets one int select status for a list of shopping cart ids. The list is
 * stored by reference.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class CheckShopCarParameter {
    private int selectStatus;
    private List<Long> shoppingCartIdList;

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public void setShoppingCartIdList(List<Long> shoppingCartIdList) {
        this.shoppingCartIdList = shoppingCartIdList;
    }
}
