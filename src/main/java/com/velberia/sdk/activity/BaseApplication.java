package com.velberia.sdk.activity;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities the game adds (EGSDK.addActivity), so that leaving the game
 * (EGSDK.killProgress) can finish them all before the process ends. A game may name it as its
 * Application; otherwise getInstance makes one.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private final List<Activity> activities = new LinkedList<Activity>();

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 结束所有已加入的Activity并结束进程
     */
    public void killProcess() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
