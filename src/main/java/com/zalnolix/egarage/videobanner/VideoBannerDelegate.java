/*
 * Binds a video banner whose player height is set to the display width. It gets a
 * StandardVideoController for the URL given at construction and starts playing muted each time it
 * is bound.
 */
package com.zalnolix.egarage.videobanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.util.SystemUtil;

import banner.ItemDelegate;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoBannerDelegate implements ItemDelegate<PromotionItem> {

    /**
     * Replaced on every bindData call, so it points to the most recently bound player. It stays
     * null until the first bind.
     */
    public VideoView videoView;
    private final String url;

    public VideoBannerDelegate(String url) {
        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_banner;
    }

    @Override
    public void bindData(View view, PromotionItem promotionItem, int position) {
        videoView = view.findViewById(R.id.video_view);
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).height = SystemUtil.getDisplayAreaWidth();
        // Setting the height to the display width makes the player square when it spans the full
        // width. The cast assumes the parent is a LinearLayout.
        videoView.setLayoutParams(layoutParams);

        videoView.setUrl(url);
        StandardVideoController controller = new StandardVideoController(view.getContext(), url);
        controller.setupLayers("", false);
        videoView.setVideoController(controller);
        videoView.setMute(true);
        // Playback starts as soon as the view is bound, with sound already muted by the line
        // above.
        videoView.start();
    }
}
