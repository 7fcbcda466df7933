/*
 * Holds shared static recording settings (microphone source, 44100 Hz, stereo, 16-bit PCM) and a
 * recording status flag, and probes whether the default camera can be opened and configured.
 */
package com.evrovan.dictionary.camera.core;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.MediaRecorder;

public class AudioRecordConfig {
    public static int audioSource = MediaRecorder.AudioSource.MIC;// 音频源
    public static int sampleRate = 44100;//采样率
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;// 音频通道（单 / 双声道）
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 音频格式

    public static int recordFlag = 0;// 录音状态标记

    public static boolean isCameraAvailable() {
        boolean isCameraAvailable = false;
        Camera camera = null;
        try {
            // Any failure to open the camera or to round-trip its parameters leaves the result
            // false, and a failing release also reports false.
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            isCameraAvailable = true;
        } catch (Exception e) {
        }

        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                return false;
            }
        }
        return isCameraAvailable;
    }
}
