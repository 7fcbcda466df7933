/*
 * A single shared observer that follows one pause-and-resume round of an activity and tells
 * AdEventNotifier whether confirm() was called in between. register() attaches it to the
 * Application reached through the player's screen-view context. onActivityPaused records the
 * latest paused activity. When that same instance resumes, one of two events is sent and the
 * observer detaches; if it is destroyed instead, the observer detaches without sending anything.
 * unregister clears the confirmed flag, so the next round starts unconfirmed unless confirm() is
 * called again.
 */
package com.valsaro.player.sohuvideoapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valsaro.player.control.AdEventNotifier;
import com.valsaro.player.control.PlayerManager;
import com.valsaro.player.tools.Logger;

public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds the most recently paused activity. The round ends only when this exact instance,
     * compared by reference, resumes or is destroyed. unregister does not clear it.
     */
    private Activity pausedActivity;
    private boolean confirmed = false;
    private static ActivityLifecycleObserver instance = null;

    /**
     * The object is created on the first call and reused after that, so register, confirm and the
     * callbacks all share one pausedActivity and one confirmed flag.
     */
    public static ActivityLifecycleObserver getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleObserver();
        }
        return instance;
    }

    private ActivityLifecycleObserver() {
    }

    /**
     * Returns null when the screen-view context is null or is neither an Activity nor an
     * Application.
     */
    private Application getCurrentApplication() {
        Context context = PlayerManager.getInstance().getContextFromScreenView();
        Application app = null;
        if (context == null) {
            Logger.debug("ActivityLifecycleObserver", "currentContext is null");
        } else {
            Logger.debug("ActivityLifecycleObserver", "currentContext is a " + context.getClass().getName());
            if (context instanceof Activity) {
                app = ((Activity) context).getApplication();
            } else if (context instanceof Application) {
                app = (Application) context;
            }
        }
        return app;
    }

    public void register() {
        Logger.debug("ActivityLifecycleObserver", "register");
        Application app = getCurrentApplication();
        // With no Application found, the observer is never attached, so no resume event arrives
        // and no notification is sent.
        if (app == null) {
            Logger.error("ActivityLifecycleObserver", "can not get a applicaton when register");
        } else {
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public void confirm() {
        Logger.debug("ActivityLifecycleObserver", "confirm");
        confirmed  = true;
    }
    
    /**
     * Detaches only when an Application can be found again; the confirmed flag is reset in either
     * case.
     */
    public void unregister() {
        Logger.debug("ActivityLifecycleObserver", "unregister");
        Application app = getCurrentApplication();
        if (app != null) {
            Logger.debug("ActivityLifecycleObserver", "can not get a applicaton when unregister");
            app.unregisterActivityLifecycleCallbacks(this);
        }
        confirmed = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // If the paused activity is destroyed before it resumes, the round ends with no
        // notification.
        if (activity == pausedActivity) {
            unregister();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("ActivityLifecycleObserver", "onActivityPaused" + activity.getClass().getName());
        // Each pause replaces the previous value, so only the last paused activity counts.
        pausedActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("ActivityLifecycleObserver", "onActivityResumed" + activity.getClass().getName()
                + (pausedActivity == null ? " null" : " pausedActivity:" + pausedActivity + ", confirmed: " + confirmed));
        // A resume of any other activity is ignored and leaves the observer attached.
        if (activity == pausedActivity) {
            if (confirmed) {
                //play
                AdEventNotifier.getInstance().onNotify(800007, 0);
            } else {
                //cancel
                AdEventNotifier.getInstance().onNotify(800005, 0);
            }
            // Detaching right after the notification means each round sends at most one event.
            unregister();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
