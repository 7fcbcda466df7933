package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the iFlytek MSC SDK's SpeechSynthesizer (the cloud TTS SDK is not served here). It
 * plays no sound: startSpeaking drives the listener on the main thread as a device would, begin,
 * then progress over the text one character at a time, then completed. The "speed" parameter
 * (0..100, default 50) sets the pace, 1000 / speed ms a character. stopSpeaking cuts the session
 * with no further callback.
 */
public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final HashMap<String, String> params = new HashMap<>();

    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
        handler.removeCallbacksAndMessages(null);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        speaking = true;
        int speed = 50;
        try {
            speed = Math.max(1, Integer.parseInt(params.get("speed")));
        } catch (NumberFormatException e) {
            // keep the default speed
        }
        final long step = 1000 / speed;
        final int length = text.length();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        for (int i = 0; i < length; i++) {
            final int pos = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakProgress((pos + 1) * 100 / length, pos, pos + 1);
                }
            }, step * (i + 1));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speaking = false;
                listener.onCompleted(null);
            }
        }, step * length);
        return 0;
    }
}
