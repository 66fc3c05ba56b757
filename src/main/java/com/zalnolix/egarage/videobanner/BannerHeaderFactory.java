/*
 * Chooses a banner holder for each page. getViewType returns the position itself, so createHolder
 * receives the position. Page 0 gets the single shared video header holder when the URL is not
 * blank, and every other page gets a new PromotionItemBinder.
 */
package com.zalnolix.egarage.videobanner;

import com.zalnolix.egarage.util.StringUtils;

import banner.BannerHolder;
import banner.HolderCreator;

public class BannerHeaderFactory implements HolderCreator<BannerHolder> {
    public VideoBannerDelegate headerHolder;
    private String url;

    public BannerHeaderFactory(String videoUrl) {
        url = videoUrl;
        if (!StringUtils.isBlank(videoUrl)) {
            headerHolder = new VideoBannerDelegate(videoUrl);
        }
    }

    @Override
    public int getViewType(int position) {
        return position;
    }

    @Override
    public BannerHolder createHolder(int position) {
        if (position == 0 && !StringUtils.isBlank(url)) {
            return headerHolder;
        } else {
            return new PromotionItemBinder();
        }
    }
}
