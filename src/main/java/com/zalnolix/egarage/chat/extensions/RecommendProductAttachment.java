/*
 * Type 13 in CustomAttachParser.TYPES; Gson fills materialListData, which has no setter.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MaterialListData;

/** Goods the service recommends. */
public class RecommendProductAttachment extends CustomAttachment {
    private MaterialListData materialListData;

    public MaterialListData getMaterialListData() { return materialListData; }
}
