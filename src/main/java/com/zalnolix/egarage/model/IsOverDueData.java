/*
 * Holds a single overdue flag, read through isOverdue and false by default.
 */
package com.zalnolix.egarage.model;

public class IsOverDueData {
    private boolean overdue;

    public boolean isOverdue() { return overdue; }
}
