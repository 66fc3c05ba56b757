/*
 * Read-only launch-screen record: id, image URL, an isDump int, a jump URL, page name, shop id and
 * a validity window given by two long values.
 */
package com.zalnolix.egarage.model;

public class LaunchData {
    private long id;
    private String imgUrl;
    private int isDump;
    private String jumpUrl;
    private String startPageName;
    private long shopId;
    /**
     * Nothing here compares the start and end values with each other or with the clock.
     */
    private long validDateStart;
    private long validDateEnd;

    public long getId() { return id; }
    public String getImgUrl() { return imgUrl; }
    public int getIsDump() { return isDump; }
    public String getJumpUrl() { return jumpUrl; }
    public String getStartPageName() { return startPageName; }
    public long getShopId() { return shopId; }
    public long getValidDateStart() { return validDateStart; }
    public long getValidDateEnd() { return validDateEnd; }
}
