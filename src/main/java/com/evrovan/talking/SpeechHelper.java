/*
 * Wraps one speech synthesizer that init creates once and later calls reach through getInstance.
 * speak stops any speech in progress, picks a voice from a language check of the text and starts
 * synthesis, returning a negative code when it cannot. setVoiceName and setSpeed push parameters
 * to the same synthesizer and return the helper so calls can be chained.
 */
package com.evrovan.talking;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Singleton wrapper around one speech synthesizer; init must run before getInstance, or
 * getInstance throws.
 */
public class SpeechHelper {

    public interface SpeakListener extends SynthesizerListener {

    }

    private static SpeechHelper instance;

    private SpeechSynthesizer synthesizer;

    private String voiceName = "henry";


    /**
     * Ignores the init result code passed to onInit.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
        }
    };

    public static SpeechHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("plz call init() at first");
        } else {
            return instance;
        }
    }

    /**
     * Only the first call builds the instance; later calls with another Context change nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SpeechHelper(context);
        }
    }

    /**
     * If any step throws, the trace is printed and synthesizer may stay null, in which case speak
     * returns -1234.
     */
    private SpeechHelper(Context context) {
        try {
            // 设置你申请的应用appid
            SpeechUtility.createUtility(context.getApplicationContext(), "appid=YOUR_APP_ID");
            // 创建合成对象
            synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
            synthesizer.setParameter("voice_name", voiceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SpeechHelper setVoiceName(String name) {
        // The voice_name parameter is sent only when the name changes, so repeated text in the
        // same language does not resend it.
        if (!name.equals(voiceName)) {
            voiceName = name;
            synthesizer.setParameter("voice_name", voiceName);
        }
        return this;
    }

    public SpeechHelper setSpeed(String speed) {
        synthesizer.setParameter("speed", speed);
        return this;
    }

    /**
     * Any speech in progress is stopped before the text check, so even empty text cuts off the
     * current speech and then returns -1235.
     */
    public int speak(String text, SpeakListener listener) {
        if (synthesizer == null) {
            return -1234;
        } else if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }

        if (TextUtils.isEmpty(text)) {
            return -1235;
        } else {
            // Text that LanguageChecker.isChinese accepts gets "xiaoyan"; anything else gets
            // "henry".
            if (!LanguageChecker.isChinese(text)) {
                setVoiceName("henry");
            } else {
                setVoiceName("xiaoyan");
            }
            return synthesizer.startSpeaking(text, listener);
        }

    }

    public void stop() {
        synthesizer.stopSpeaking();
    }

}
