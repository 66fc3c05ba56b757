/*
 * Mutable bundle of share details for a promotion: promotion id and name, landing page id and
 * name, share title, link and channel. Every field is a plain string with a getter and a setter
 * and no checks, so empty or null values pass through unchanged.
 */
package com.zalnolix.egarage.model;

public class PromotionShareData {
    private String promotionId;
    private String promotionName;
    private String promotionLandingPageId;
    private String promotionLandingPageName;
    private String shareTitle;
    /**
     * The link is stored exactly as set; nothing here encodes it or appends other fields such as
     * the channel.
     */
    private String shareLink;
    /**
     * channel is held apart from shareLink, so setting one never changes the other.
     */
    private String channel;

    public String getPromotionId() { return promotionId; }
    public void setPromotionId(String promotionId) { this.promotionId = promotionId; }
    public String getPromotionName() { return promotionName; }
    public void setPromotionName(String promotionName) { this.promotionName = promotionName; }
    public String getPromotionLandingPageId() { return promotionLandingPageId; }
    public void setPromotionLandingPageId(String promotionLandingPageId) { this.promotionLandingPageId = promotionLandingPageId; }
    public String getPromotionLandingPageName() { return promotionLandingPageName; }
    public void setPromotionLandingPageName(String promotionLandingPageName) { this.promotionLandingPageName = promotionLandingPageName; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareLink() { return shareLink; }
    public void setShareLink(String shareLink) { this.shareLink = shareLink; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}
