/*
 * Shows a file message as an icon, a name, and either the size or the transfer progress, and opens
 * the file in FileViewActivity on tap. bindContentView stores the FileAttachment, then initDisplay
 * picks the display name and icon. After that, loadImageView or updateFileStatusLabel shows the
 * formatted size, or the transferring branch swaps the label for a progress bar. onItemClick
 * reuses the stored attachment and fileName to build the viewer intent.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.PrefsUtils;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.zalnolix.egarage.activity.FileViewActivity;
import com.zalnolix.egarage.chat.session.FileIconResolver;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;

import java.util.Map;

public class MsgViewHolderFile extends MsgViewHolderBase {

    /**
     * Set on each bind and shared by the helper methods and onItemClick.
     */
    private FileAttachment msgAttachment;
    private String fileMd5Name;
    private ImageView fileIcon;
    private TextView fileNameLabel;
    private TextView fileStatusLabel;
    private ProgressBar progressBar;
    /**
     * Chosen in initDisplay and passed to the viewer as its title.
     */
    String fileName;

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private void initDisplay() {
        // Reset first so that a name from an earlier bind never carries over.
        fileName = null;
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension != null) {
            // The "originFileName" remote extension wins; the attachment's display name is used
            // only when that value is missing or blank.
            fileName = (String) remoteExtension.get("originFileName");
        }
        if(StringUtils.isBlank(fileName)){
            fileName = msgAttachment.getDisplayName();
        }
        int iconResId = FileIconResolver.getIconResId(fileName);
        fileIcon.setImageResource(iconResId);
        fileNameLabel.setText(fileName);
    }

    private void loadImageView() {
        fileStatusLabel.setVisibility(View.VISIBLE);

        String size = FileUtil.formatFileSize(msgAttachment.getSize());
        fileStatusLabel.setText("" + size);
        progressBar.setVisibility(View.GONE);
    }

    private void updateFileStatusLabel() {
        fileStatusLabel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        String size = FileUtil.formatFileSize(msgAttachment.getSize());

        if (AttachmentStore.isFileExist(msgAttachment.getPathForSave())) {
            fileStatusLabel.setText(size + "  ");
        } else {
            fileStatusLabel.setText(size + "  ");
        }
    }

    @Override
    protected void bindContentView() {
        msgAttachment = (FileAttachment) message.getAttachment();

        fileMd5Name = msgAttachment.getMd5();
        initDisplay();

        // A non-empty MD5 goes straight to the size label and skips the attach status; only
        // attachments without an MD5 look at the transfer state.
        if (!TextUtils.isEmpty(fileMd5Name)) {
            loadImageView();
        } else {
            AttachStatusEnum status = message.getAttachStatus();
            switch (status) {
                case def:
                    updateFileStatusLabel();
                    break;
                case transferring:
                    fileStatusLabel.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Adapter progress is a fraction scaled to a percentage, e.g. 0.375 becomes 37
                    // after the int cast truncates.
                    int progress = (int)(getMsgAdapter().getProgress(message) * 100);
                    progressBar.setProgress(progress);
                    break;
                case transferred:
                case fail:
                    updateFileStatusLabel();
                    break;
                // Any other status leaves the label and the progress bar as they are.
                default:
                    break;
            }
        }
    }

    @Override
    protected void inflateContentView() {
        fileIcon = (ImageView) view.findViewById(R.id.img_goods);
        fileNameLabel = (TextView) view.findViewById(R.id.tv_table);
        fileStatusLabel = (TextView) view.findViewById(R.id.file_tag_label);
        progressBar = (ProgressBar) view.findViewById(R.id.file_transfer_progress_bar);
    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_file_holder;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_right_blue_bg;
    }

    @Override
    protected void onItemClick() {

        if(GLConstant.FILE_URL != null){
            Intent intent = new Intent(context, FileViewActivity.class);
            intent.putExtra("title", fileName);
            // The URL is the file-server prefix stored in preferences under the
            // GLConstant.FILE_URL key, empty when unset, followed by the attachment's URL.
            intent.putExtra("fileUrl", PrefsUtils.getString(GLConstant.FILE_URL, "") + msgAttachment.getUrl());
            context.startActivity(intent);
        }

    }
}
