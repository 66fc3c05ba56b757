/*
 * Write-only feedback request: prediction source and problem type codes, recommended text, search
 * text and a remark.
 */
package com.zalnolix.egarage.model.request;

public class FeedBackParameter {
    /**
     * The int codes default to 0 when their setters are never called.
     */
    private int predictionsSource;
    private int problemType;
    private String recommendText;
    private String remark;
    private String searchText;

    public void setPredictionsSource(int predictionsSource) {
        this.predictionsSource = predictionsSource;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
