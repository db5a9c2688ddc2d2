/*
 * Keeps the app's open activities in one stack, newest on top, so code without an activity
 * reference can reach the current screen, go back to a screen, or close them all. Every method
 * locks the same instance, so pushes and pops from different threads do not interleave.
 */
package com.ralvavio.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用内打开的 Activity 栈: 打开时加入, 关闭时移出, 退出应用时全部关闭.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /** 应用启动时清空栈 */
    public synchronized void initialize() {
        activities.clear();
    }

    public synchronized void addActivity(Activity activity) {
        // An activity already in the stack is not pushed again, so it keeps the position where it
        // was first added.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 移出栈, 尚未关闭的页面一并关闭 */
    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 关闭页面并移出栈 */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /** 栈顶的页面, 栈空时为 null */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** 关闭栈中该类页面之上的所有页面, 回到该页面 */
    public synchronized void backToActivity(Class<?> cls) {
        int index = -1;
        // The search runs from the top down. If two instances of the class are open, the upper one
        // is kept and only the activities above it close.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // Example: with the stack A, B, C, D and cls of B, index is 1. D and then C are popped and
        // finished, which leaves A, B.
        while (activities.size() > index + 1) {
            activities.pop().finish();
        }
    }

    /** 退出应用: 关闭所有页面, 连同传入的页面 */
    public synchronized void exitApp(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
