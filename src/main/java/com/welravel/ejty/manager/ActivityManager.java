/*
 * Keeps a process-wide stack of activities, ordered so the most recently resumed one is on top,
 * and counts started activities to tell a listener when the app moves between foreground and
 * background. Both pieces of state are static and are fed only by the nested lifecycle callbacks,
 * so nothing is tracked until the object from getActivityLifecycleCallbacks is registered with the
 * Application. The close methods remove an activity from the stack before finishing it.
 */
package com.welravel.ejty.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Stack;

public class ActivityManager {

    /**
     * The top is the activity resumed most recently. onActivityResumed moves an activity to the
     * top, and onActivityDestroyed or closeActivity removes it.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivityManager instance;

    private static final JActivityLifecycleCallbacks callbacks = new JActivityLifecycleCallbacks();
    private static OnAppStatusListener onAppStatusListener;
    /**
     * Counts activities that have started but not yet stopped. A change from 0 to 1 fires onFront,
     * and a change from 1 to 0 fires onBack.
     */
    private static int activityStartCount = 0;

    public interface OnAppStatusListener {
        void onFront(Activity activity);

        void onBack(Activity activity);
    }

    /**
     * Replaces any earlier listener and returns the one shared callbacks object, so every caller
     * gets the same instance.
     */
    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks(OnAppStatusListener listener) {
        ActivityManager.onAppStatusListener = listener;
        return callbacks;
    }

    /**
     * Returns null on an empty stack rather than letting peek throw.
     */
    public static Activity currentActivity() {
        Activity activity = null;
        if (!activityStack.isEmpty())
            activity = activityStack.peek();
        return activity;
    }

    /**
     * Removing the activity here drops it from the stack at once, before it is destroyed. The
     * later remove in onActivityDestroyed then finds nothing to remove.
     */
    public static void closeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Each pass removes the current top through closeActivity, so the loop shrinks the stack and
     * ends when currentActivity returns null.
     */
    public static void closeAllActivity() {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            closeActivity(activity);
        }
    }

    /**
     * Scans from the top down and closes only the first match, which is the most recently resumed
     * activity with that full class name.
     */
    public static void closeActivityByName(String className) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity == null) {
                break;
            }
            ComponentName componentName = activity.getComponentName();
            if (TextUtils.equals(className, componentName.getClassName())) {
                closeActivity(activity);
                break;
            }
        }
    }

    /**
     * Returns an empty string, not null, when no activity is tracked.
     */
    public static String getCurrentActivityName() {
        String name = "";
        Activity activity = currentActivity();
        if (activity != null) {
            ComponentName componentName = activity.getComponentName();
            name = componentName.getClassName();
        }
        return name;
    }

    /**
     * Callers get a new Stack, so they can iterate or change it without affecting the shared one.
     */
    public static Stack<Activity> getActivityStack(){
        Stack<Activity> stack = new Stack<Activity>();
        stack.addAll(activityStack);
        return stack;
    }

    /**
     * Created lazily on first call. Every field is static, so the instance carries no state of its
     * own.
     */
    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }


    private static class JActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            activityStack.remove(a);
        }

        @Override
        public void onActivityStarted(Activity a) {
            // When one activity opens another, the new one starts before the old one stops. For
            // example, 1 goes to 2 and then back to 1, so the count never reaches 0 during the
            // switch and neither event fires.
            activityStartCount++;
            if (activityStartCount == 1 && onAppStatusListener != null) {
                onAppStatusListener.onFront(a);
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
            activityStartCount--;
            if (activityStartCount == 0 && onAppStatusListener != null) {
                onAppStatusListener.onBack(a);
            }
        }

        @Override
        public void onActivityPaused(Activity a) {

        }

        @Override
        public void onActivityResumed(Activity a) {
            // Removing before pushing keeps each activity in the stack at most once, on top.
            activityStack.remove(a);
            activityStack.push(a);
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {

        }
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Pushes the activity onto the top. A later onActivityResumed moves it without making a
        // duplicate.
        activityStack.add(activity);
    }

}
