/*
 * Contract that banner items implement to supply an optional caption.
 */
package bannermodel;

/**
 * Data of one banner page; the banner shows its text, if any, over the page.
 */
public interface BannerModel {
    String getBannerText();
}
