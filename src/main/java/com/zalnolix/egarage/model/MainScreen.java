/*
 * Mutable holder of a single int, currentFragment, with a getter and a setter and no range
 * checking.
 */
package com.zalnolix.egarage.model;

public class MainScreen {
    private int currentFragment;

    public int getCurrentFragment() { return currentFragment; }
    public void setCurrentFragment(int currentFragment) { this.currentFragment = currentFragment; }
}
