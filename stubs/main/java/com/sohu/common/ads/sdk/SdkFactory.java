/*
 * Stand-in for the outside advert SDK (com.sohu.common.ads.sdk), which is not available: it serves no
 * advert, so every request ends at once and the video plays.
 */
package com.sohu.common.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.common.ads.sdk.iterface.IAdErrorEventListener;
import com.sohu.common.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.common.ads.sdk.iterface.IAdsLoadedListener;
import com.sohu.common.ads.sdk.iterface.ILoader;
import com.sohu.common.ads.sdk.model.RequestComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkFactory {

    private static SdkFactory instance;

    public static synchronized SdkFactory getInstance() {
        if (instance == null) {
            instance = new SdkFactory();
        }
        return instance;
    }

    public void prepare(Context context, String type, String extra) {
    }

    public void setSDKPerformClick(boolean performClick) {
    }

    public void destory() {
    }

    public ILoader createAdsLoader(Context context) {
        return new NoAdLoader();
    }

    /**
     * Answers every request, on the main thread after the caller returns, with "no advert".
     */
    private static class NoAdLoader implements ILoader {
        private final List<IAdErrorEventListener> errorListeners = new ArrayList<IAdErrorEventListener>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void addAdsLoadedListener(IAdsLoadedListener listener) {
        }

        @Override
        public void addAdErrorListener(IAdErrorEventListener listener) {
            errorListeners.add(listener);
        }

        @Override
        public void setDeviceType(int type) {
        }

        @Override
        public void setTimeOut(int timeout) {
        }

        @Override
        public void setAdCountDown(boolean show) {
        }

        @Override
        public void requestAds(RequestComponent component, HashMap<String, String> params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A loader destroyed meanwhile has no listeners left, so it answers no one.
                    for (IAdErrorEventListener listener : new ArrayList<IAdErrorEventListener>(errorListeners)) {
                        listener.onAdsLoadedError(new IAdsLoadedError() {
                            @Override
                            public String getErrorMessage() {
                                return "no advert";
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void removePauseAd() {
        }

        @Override
        public void destory() {
            errorListeners.clear();
        }
    }
}
