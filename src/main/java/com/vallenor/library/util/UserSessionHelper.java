/*
 * Tracks a session across activity resume and pause callbacks. Each resume cancels any pending end
 * and counts up. When pauses bring the count back to zero, a one-shot timer is armed. If no resume
 * cancels that timer first, it reports the session start and the estimated last activity to the
 * callback, then resets the start.
 */
package com.vallenor.library.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper for tracking a user session. Not thread safe.
 */
public class UserSessionHelper {
    private static final String TAG = "UserSessionHelper";
    private static final int  SESSION_INACTIVITY_TIMEOUT_MILIS = 1800000;  // 30 min.
    private static final boolean DEBUG = false;

    public interface OnUserSessionEnd {
        void onSessionEnd(long sessionStartTimestamp, long lastActivityTimestamp);
    }

    private long sessionStart = 0L;
    /**
     * Number of activities currently resumed; a pause that brings it to zero arms the inactivity
     * timer.
     */
    private int resumedActivities = 0;
    private Timer timer = null;
    private final OnUserSessionEnd onSessionEnd;

    public UserSessionHelper(OnUserSessionEnd onSessionEnd) {
        this.onSessionEnd = onSessionEnd;
    }

    private void clearTimeout() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void setTimeout(int timeoutMilis) {
        timer = new Timer();
        timer.schedule(new EndSessionTask(), timeoutMilis);
    }

    private class EndSessionTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread, so it shares these fields with the thread
            // that delivers the activity callbacks.
            timer.cancel();
            timer = null;
            final long endedSessionStart = sessionStart;
            // The last activity happened one full inactivity timeout ago.
            final long lastActivity = System.currentTimeMillis() - SESSION_INACTIVITY_TIMEOUT_MILIS;
            // Clearing the start makes the next resume open a new session with a fresh timestamp.
            sessionStart = 0L;
            onSessionEnd.onSessionEnd(endedSessionStart, lastActivity);
        }
    }

    public void onActivityPaused() {
        --resumedActivities;
        if (resumedActivities == 0) {
            setTimeout(SESSION_INACTIVITY_TIMEOUT_MILIS);
        }
    }

    public void onActivityResumed() {
        clearTimeout();
        if (sessionStart == 0L) {
            sessionStart = System.currentTimeMillis();
        }
        ++resumedActivities;
    }
}
