// Stand-in for NIM UIKit's MsgViewHolderThumbBase: messages shown as a thumbnail, at most getImageMaxEdge() wide.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Half the screen width, in pixels. */
    public static int getImageMaxEdge() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = new ImageView(context);
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setMaxWidth(getImageMaxEdge());
        thumbnail.setMaxHeight(getImageMaxEdge());
        contentContainer.addView(thumbnail);
    }

    /** Shows the attachment's local file (a received picture has none until saved). */
    @Override
    protected void bindContentView() {
        // Only the local file is shown, so a message without one stays blank; NIM UIKit falls back
        // to the thumbnail and downloads it when it is missing.
        String path = ((FileAttachment) message.getAttachment()).getPath();
        thumbnail.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
    }
}
