/*
 * Carries a report text and contact info, both fixed by the constructor.
 */
package com.zalnolix.egarage.http.request;

public class FeedBackRequest {
    private String report;
    private String contactInfo;

    public FeedBackRequest(String report, String contactInfo) {
        this.report = report;
        this.contactInfo = contactInfo;
    }
}
