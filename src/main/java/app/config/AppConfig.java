/*
 * Holds process-wide network settings as mutable static fields: a debug flag, a root URL read from
 * preferences at class load, and three URL prefixes that each prefer a cached value and otherwise
 * fall back to the root URL plus a slash. Static initializers run top to bottom, so rootUrl is
 * already set when the prefix getters run.
 */
package app.config;

import app.util.PrefsUtils;

import android.text.TextUtils;

import app.cache.CacheUtil;

public class AppConfig {
    public static boolean debugMode = false;

    public static String baseUrl = "http://192.168.31.188:8080";

    /**
     * Read once when the class loads; later changes to the stored domain do not reach this field
     * unless it is reassigned.
     */
    public static String rootUrl = PrefsUtils.getNetworkDomain();

    public static String imagePath = "/image/";

    /**
     * Each getter runs while its field is still null, so it reads its cache key; a missing or
     * empty cached value gives rootUrl plus "/", so a root of R becomes R/.
     */
    public static String imageHeadUrl=getImageHeadUrl(),imagePartUrl=getImagePartUrl(),guaranteeUrl=getGuaranteeUrl();

    private static String getGuaranteeUrl(){
        if(guaranteeUrl==null){
            String s= CacheUtil.get("guarantee");
            if(!TextUtils.isEmpty(s)){
                guaranteeUrl=s;
            }
            else{
                guaranteeUrl=rootUrl+ "/";
            }
        }
        return guaranteeUrl;
    }
    private static String getImageHeadUrl(){
        if(imageHeadUrl==null){
           String s= CacheUtil.get("imageHead");
            if(!TextUtils.isEmpty(s)){
                imageHeadUrl=s;
            }
            else{
                imageHeadUrl=rootUrl+ "/";
            }
        }
        return imageHeadUrl;
    }
    private static String getImagePartUrl(){
        if(imagePartUrl==null){
            String s= CacheUtil.get("imagePart");
            if(!TextUtils.isEmpty(s)){
                imagePartUrl=s;
            }
            else{
                imagePartUrl=rootUrl+ "/";
            }
        }
        return imagePartUrl;
    }

    /**
     * This class leaves these three at the int default of 0.
     */
    public static int writeTimeout;

    public static int readTimeout;

    public static int connectTimeout;

}
