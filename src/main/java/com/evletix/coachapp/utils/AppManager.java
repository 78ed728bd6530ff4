/*
 * Tracks activities in one static stack shared through the singleton. Callers add and remove
 * activities, finishActivity closes every open one of a class, and AppExit empties the stack,
 * finishes each entry and then the calling activity.
 */
package com.evletix.coachapp.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * activity管理: keeps the open activities, finishes them by class or all at exit
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Matches are collected first and removed afterwards, because removing from the Stack
        // while the for-each loop walks it would throw ConcurrentModificationException.
        List<Activity> toFinish = new ArrayList<>();
        for (Activity activity : activityStack) {
            // Exact class match only; a subclass of cls stays open.
            if (activity.getClass().equals(cls)) {
                toFinish.add(activity);
            }
        }
        for (Activity activity : toFinish) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    private static void finishAllActivity() {
        // Iterates a copy and clears the stack first, so removeActivity calls made while
        // activities finish cannot disturb the loop.
        Iterator<Activity> it = new ArrayList<>(activityStack).iterator();
        activityStack.clear();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序
     */
    public static void AppExit(Context context) {
        finishAllActivity();
        // Activities from the stack are already finishing by now, so this only catches an activity
        // that was never added.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
