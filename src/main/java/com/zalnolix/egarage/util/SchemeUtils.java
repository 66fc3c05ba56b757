/*
 * Holds a pending deep link in two static fields, SCHEME and QUERY, and turns it into one
 * navigation call. jumpPage reads the fields, clears them and then routes by scheme and query
 * parameter. parseScanLink fills the same fields from a scanned code before calling jumpPage, so
 * scans and launch links share one routing path.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalnolix.egarage.activity.AuthorActivity;

/**
 * A link that opened the app. Splash stores its scheme and query, MainActivity routes it.
 * "eggrepair" links carry their page in the query (e.g. "skuOrgId=12" opens that product);
 * any other scheme is a partner app asking for the user's authorisation.
 */
public class SchemeUtils {
    /**
     * Scheme of the pending link, or null when none is pending.
     */
    public static String SCHEME;
    /**
     * Encoded query of the pending link, without the leading "?".
     */
    public static String QUERY;

    /**
     * True only for a VIEW intent carrying a URI that has a scheme; the rest of the URI is not
     * examined.
     */
    public static boolean catchSchemaUri(Intent intent) {
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && intent.getData().getScheme() != null;
    }

    public static void clearScheme() {
        SCHEME = null;
        QUERY = null;
    }

    /**
     * Routes the stored link once; it is cleared first, so returning to the main screen does not
     * route it again.
     */
    public static void jumpPage(Activity activity) {
        String scheme = SCHEME;
        // The query is reattached to a fixed eggrepair URI, whatever the original scheme, so
        // getQueryParameter can decode it; for example, QUERY "shopId=7" gives shopId "7".
        Uri uri = Uri.parse("eggrepair://app?" + (QUERY == null ? "" : QUERY));
        clearScheme();
        if (StringUtils.isBlank(scheme)) {
            return;
        }
        // Any non-blank scheme other than eggrepair opens AuthorActivity, and the query is not
        // passed on.
        if (!"eggrepair".equals(scheme)) {
            activity.startActivity(new Intent(activity, AuthorActivity.class));
            return;
        }
        String skuOrgId = uri.getQueryParameter("skuOrgId");
        String shopId = uri.getQueryParameter("shopId");
        String url = uri.getQueryParameter("url");
        // The parameters are tried in this order, so a link with both skuOrgId and shopId opens
        // the product, and a link with none of the three does nothing.
        if (!StringUtils.isBlank(skuOrgId)) {
            UIHelper.toGoodsDetailPage(activity, skuOrgId);
        } else if (PatternUtil.isNumber(shopId)) {
            UIHelper.toShopDetail(activity, Long.parseLong(shopId), "scheme");
        } else if (!StringUtils.isBlank(url)) {
            UIHelper.go2Web(activity, url);
        }
    }

    /**
     * Web links open in the in-app browser; app links are routed like a launch link.
     */
    public static void parseScanLink(Activity activity, String link) {
        Uri uri = Uri.parse(link);
        // Only http and https count as web links; a code with no scheme sets SCHEME to null, and
        // jumpPage then does nothing.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            UIHelper.go2Web(activity, link);
        } else {
            SCHEME = uri.getScheme();
            QUERY = uri.getEncodedQuery();
            jumpPage(activity);
        }
    }
}
