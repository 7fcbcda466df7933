/*
 * Wraps android.util.Log in static methods that write only while the shared SHOW_LOG flag is on,
 * and chooses a log mode for the native player library. Each level (d, e, i, v, w) has a form that
 * uses the settable default tag and forms that take a tag; the tag forms skip null messages. Every
 * call catches any Exception or Error thrown while logging and passes it to printStackTrace, which
 * obeys the same flag. setDLog sets the flag and triggers the native library load. It then picks a
 * mode based on which classes are present and hands it to the native layer through setShowLog.
 */
package com.sohu.player;

import android.util.Log;

public class DLog {
    /**
     * Default tag for the single-argument methods; setTAG changes it.
     */
    private static String TAG = "DLog";
    /**
     * Off by default, so nothing is logged until setDLog(true) or setSHOW_LOG(true).
     */
    private static boolean SHOW_LOG = false;

    /**
     * Just returns the flag, so the SHOW_LOG = canShow() line at the top of each logger leaves it
     * unchanged and the check reads its current value.
     */
    public static boolean canShow() {
        return SHOW_LOG;
    }

    public static void d(String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.d(TAG, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    /**
     * A null info skips logging here, whereas the one-argument forms pass info on unchecked.
     */
    public static void d(String tag, String info) {

        SHOW_LOG = canShow();
        if (SHOW_LOG && info != null) {
            try {
                Log.d(tag, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static void e(String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.e(TAG, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static void e(String tag, String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG && info != null) {
            try {
                Log.e(tag, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static void e(String tag, String info, Throwable t) {
        SHOW_LOG = canShow();
        if (SHOW_LOG && info != null) {
            try {
                Log.e(tag, info, t);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static String getTAG() {
        return TAG;
    }

    public static void i(String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.i(TAG, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    /**
     * Any object is logged through string concatenation, so its toString() is what appears.
     */
    public static void i(String tag, Object info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG && info != null) {
            try {
                Log.i(tag, info + "");
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static void i(String tag, String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG && info != null) {
            try {
                Log.i(tag, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static boolean isSHOW_LOG() {
        return SHOW_LOG;
    }

    /**
     * Prints only when logging is on; anything thrown while printing is dropped, so no logging
     * call raises.
     */
    public static void printStackTrace(Throwable t) {
        SHOW_LOG = canShow();
        if (SHOW_LOG && t != null) {
            try {
                t.printStackTrace();
            } catch (IllegalArgumentException e) {
            } catch (Exception e2) {

            } catch (Error error) {

            }
        }
    }

    /**
     * 是否DEBUG
     *
     * @param SHOW_LOG true为debug
     */
    public static void setDLog(boolean SHOW_LOG) {
        // The mode ends as 0 when logging is off. When logging is on it starts at 3, becomes 2 if
        // the first probed class exists, else 1 if the second exists, else stays 3.
        int LOG_MODE = 0;
        DLog.SHOW_LOG = SHOW_LOG;
        // Runs before setShowLog, which calls into SohuMediaPlayer's native code; it runs even
        // when logging is being turned off.
        SohuMediaPlayer.loadSo();
        if (SHOW_LOG) {
            LOG_MODE = 3;
            try {
                Class<?> clazz = Class.forName("com.sohu.qianfan.modules.storage.file.QFSLogStorage");
                // Class.forName returns a class or throws, so reaching here means the class
                // exists, and the early return skips the second probe.
                if (clazz != null) {
                    LOG_MODE = 2;
                }
                setShowLog(LOG_MODE);
                return;
            } catch (ClassNotFoundException e) {
                i(TAG, "ClassNotFoundException e.getMessage():" + e.getMessage());
            }

            try {
                Class<?> clazz = Class.forName("com.android.sohu.sdk.common.toolbox.LogUtils");
                if (clazz != null) {
                    LOG_MODE = 1;
                }
                setShowLog(LOG_MODE);
                return;
            } catch (ClassNotFoundException e) {
                i(TAG, "ClassNotFoundException e.getMessage():" + e.getMessage());
            }
        }
        // Reached when logging is off (mode 0) or when neither class was found (mode 3).
        setShowLog(LOG_MODE);
    }

    /**
     * 是否DEBUG
     *
     * @param sHOW_LOG true为debug
     */
    public static void setSHOW_LOG(boolean sHOW_LOG) {
        // Changes only the Java-side flag; unlike setDLog, it sends no mode to the native layer.
        SHOW_LOG = sHOW_LOG;
    }

    private static void setShowLog(int logMode) {
        try {
            SohuMediaPlayer.setLog(logMode);
            v(TAG, "DLog:setLog success");
        } catch (UnsatisfiedLinkError e) {
            i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
            i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
        } catch (Exception e) {
            i(TAG, "Exception:" + e.toString());
        }
    }

    public static void setTAG(String mTAG) {
        TAG = mTAG;
    }

    public static void v(String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.v(TAG, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static void v(String tag, String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG && info != null) {
            try {
                Log.v(tag, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static void w(String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.w(TAG, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }

    public static void w(String tag, String info) {
        SHOW_LOG = canShow();
        if (SHOW_LOG && info != null) {
            try {
                Log.w(tag, info);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error error) {
                printStackTrace(error);
            }
        }
    }
}
