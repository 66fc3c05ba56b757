/*
 * One process-wide instance keeps three lists: all, filled by push, plus the groups filled by
 * addActivity and addAccountActivity. remove must be called when an activity goes away, since it
 * drops the activity from every list. Each finish method runs through one helper.
 */
package app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every live activity (push/remove from the application's lifecycle callbacks), plus the screens a
 * flow registers so that it can close them together: the flow group (finishAll) and the account
 * group (finishAccountActivities).
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> all = new ArrayList<>();
    private final List<Activity> flow = new ArrayList<>();
    private final List<Activity> account = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        all.add(activity);
    }

    public void remove(Activity activity) {
        all.remove(activity);
        flow.remove(activity);
        account.remove(activity);
    }

    public void addActivity(Activity activity) {
        // Adding an activity already in the group is ignored, so it never appears twice.
        if (!flow.contains(activity)) {
            flow.add(activity);
        }
    }

    public void addAccountActivity(Activity activity) {
        if (!account.contains(activity)) {
            account.add(activity);
        }
    }

    public void finishAll() {
        finish(flow);
    }

    public void finishAccountActivities() {
        finish(account);
    }

    /**
     * Finishes the activity on top of the stack.
     */
    public void finishCurrentActivity() {
        if (!all.isEmpty()) {
            // The last pushed activity counts as the top; an empty list does nothing.
            all.get(all.size() - 1).finish();
        }
    }

    /**
     * Finishes the other live instances of the activity's class, so only this one stays.
     */
    public void keepActivity(Activity activity) {
        for (Activity other : new ArrayList<>(all)) {
            if (other != activity && other.getClass() == activity.getClass()) {
                other.finish();
            }
        }
    }

    public void exitApp() {
        finish(all);
    }

    private static void finish(List<Activity> activities) {
        // Loops over a copy, so the list may change while activities are being finished;
        // activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clears at once instead of waiting for remove, so the group is empty when the call
        // returns; all keeps its members until remove or exitApp.
        activities.clear();
    }
}
