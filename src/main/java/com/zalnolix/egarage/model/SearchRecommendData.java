/*
 * Read-only search suggestion response: the keywords, a duration value and a list of
 * recommendations. Each recommendation gives a nickname, its highlighted form, a standard name and
 * third- and fourth-level category ids.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class SearchRecommendData {
    private String keywords;
    private long duration;
    private List<RecommendationsBean> recommendations;

    public String getKeywords() { return keywords; }
    public long getDuration() { return duration; }
    /**
     * Returns the stored list itself, so caller edits reach this object; null when never filled.
     */
    public List<RecommendationsBean> getRecommendations() { return recommendations; }

    public static class RecommendationsBean {
        private String nickname;
        private String nicknameHighlight;
        private String standardName;
        private long thirdCategoryId;
        private long fourCategoryId;

        public String getNickname() { return nickname; }
        public String getNicknameHighlight() { return nicknameHighlight; }
        public String getStandardName() { return standardName; }
        public long getThirdCategoryId() { return thirdCategoryId; }
        public long getFourCategoryId() { return fourCategoryId; }
    }
}
