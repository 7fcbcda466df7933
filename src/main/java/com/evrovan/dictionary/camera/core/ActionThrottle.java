package com.evrovan.dictionary.camera.core;

public class ActionThrottle {
    private static long lastTriggerTime = 0;

    /**
     * check if interval is elapsed.
     *
     * @param intervalMillis 时间阈值（多少毫秒）
     * @return 超过间隔则返回true，否则返回false
     */
    public static boolean isIntervalElapsed(long intervalMillis) {
        // Static state: one shared window for every caller, and the time is recorded only when
        // true is returned, so rejected calls don't extend the wait.
        if (System.currentTimeMillis() - lastTriggerTime > intervalMillis) {
            lastTriggerTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
