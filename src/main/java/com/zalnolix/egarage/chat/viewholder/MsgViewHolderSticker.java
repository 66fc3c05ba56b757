/*
 * Displays a sticker message as an image loaded from the app's assets. bindContentView maps the
 * StickerAttachment code to an asset path with EmoPathUtils and has Glide load it into the
 * ImageView found in inflateContentView. Both bubble backgrounds return 0, and taps fall through
 * to the base class.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nim.uikit.business.session.module.EmoPathUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.chat.extensions.StickerAttachment;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

public class MsgViewHolderSticker extends MsgViewHolderBase {
    private ImageView baseView;

    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {

        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        String path = EmoPathUtils.getPath(attachment.getCode());
        String newUrl = "file:///android_asset/" + path;
        Glide.with(context).load(newUrl).apply(new RequestOptions().error(R.drawable.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.NONE)).into(baseView);
    }

    @Override
    protected void inflateContentView() {
        baseView = (ImageView) findViewById(R.id.message_item_sticker_image_view);
        // The width is capped at the shared thumbnail maximum edge from MsgViewHolderThumbBase.
        baseView.setMaxWidth(MsgViewHolderThumbBase.getImageMaxEdge());
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_emoji_sticker;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
