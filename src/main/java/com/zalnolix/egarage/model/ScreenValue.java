/*
 * Mutable holder for a single int fragment id, which defaults to 0 until it is set.
 */
package com.zalnolix.egarage.model;

public class ScreenValue {
    private int fragmentId;

    public int getFragmentId() { return fragmentId; }
    public void setFragmentId(int fragmentId) { this.fragmentId = fragmentId; }
}
