/*
 * Wraps a read-state string, fixed at construction with no getter.
 */
package com.zalnolix.egarage.http.request;

public class ChangeMessageReadStateRequest {
    private String readState;

    public ChangeMessageReadStateRequest(String readState) {
        this.readState = readState;
    }
}
