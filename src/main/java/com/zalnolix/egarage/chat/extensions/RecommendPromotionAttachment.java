/*
 * Type 14 in CustomAttachParser.TYPES; same shape as type 13, told apart only by the type number.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MaterialListData;

/** Promotion goods the service recommends. */
public class RecommendPromotionAttachment extends CustomAttachment {
    private MaterialListData materialListData;

    public MaterialListData getMaterialListData() { return materialListData; }
}
