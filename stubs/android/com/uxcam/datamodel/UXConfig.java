// Stand-in for UXCam's com.uxcam.datamodel.UXConfig (not served): the settings of a recording session.
package com.uxcam.datamodel;

public class UXConfig {
    public final String appKey;
    public final boolean automaticScreenNameTagging, improvedScreenCapture, multiSessionRecord;

    private UXConfig(Builder b) {
        appKey = b.appKey;
        automaticScreenNameTagging = b.automaticScreenNameTagging;
        improvedScreenCapture = b.improvedScreenCapture;
        multiSessionRecord = b.multiSessionRecord;
    }

    public static class Builder {
        private final String appKey;
        private boolean automaticScreenNameTagging, improvedScreenCapture, multiSessionRecord = true;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder enableAutomaticScreenNameTagging(boolean enable) {
            automaticScreenNameTagging = enable;
            return this;
        }

        public Builder enableImprovedScreenCapture(boolean enable) {
            improvedScreenCapture = enable;
            return this;
        }

        public Builder enableMultiSessionRecord(boolean enable) {
            multiSessionRecord = enable;
            return this;
        }

        public UXConfig build() {
            return new UXConfig(this);
        }
    }
}
