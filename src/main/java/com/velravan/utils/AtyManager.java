package com.velravan.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open activities: BaseActivity pushes each one in onCreate and pops it in onDestroy.
 */
public class AtyManager {
    private static final AtyManager INSTANCE = new AtyManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static AtyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pushAty(Activity activity) {
        mActivities.push(activity);
    }

    public synchronized void popAty(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every activity on the stack.
     */
    public synchronized void popAllAty() {
        while (!mActivities.isEmpty()) {
            mActivities.pop().finish();
        }
    }

    /**
     * Finishes every activity below the top one; the top one stays.
     */
    public synchronized void popAllBottomAty() {
        while (mActivities.size() > 1) {
            mActivities.remove(0).finish();
        }
    }
}
