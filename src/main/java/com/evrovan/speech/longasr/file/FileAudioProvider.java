package com.evrovan.speech.longasr.file;

import android.content.Context;

import com.evrovan.speech.longasr.audio.AudioDataProvider;
import com.evrovan.speech.longasr.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件音频读取器：从文件读取 16 位小端 PCM，读到文件末尾返回 -1
 */
public class FileAudioProvider implements AudioDataProvider {
    private InputStream input;

    /**
     * The format arguments mirror AudioRecordProvider; the file must already hold audio in that
     * format, so only the path is used.
     */
    public FileAudioProvider(Context context, int audioSource, int sampleRate, int channelConfig,
                             int audioFormat, int bufferSize, String filePath) {
        try {
            // On failure input stays null and isInitialized reports false; reads must not be
            // attempted then.
            input = new BufferedInputStream(new FileInputStream(filePath));
        } catch (IOException e) {
            LogUtil.loge("Open audio file failed.");
            e.printStackTrace();
        }
    }

    /**
     * Reads bufferLen samples at most; returns the count, or -1 at the end of the file.
     */
    @Override
    public int read(short[] shorts, int i, int bufferLen) {
        // Two bytes per sample; shorts must have room for bufferLen samples from index i.
        byte[] bytes = new byte[bufferLen * 2];
        int len = read(bytes, 0, bytes.length);
        if (len < 0) {
            return len;
        }
        int count = len / 2;
        for (int k = 0; k < count; k++) {
            // Little-endian: the low byte is masked to drop its sign and the high byte keeps it.
            // E.g. 0x34, 0x12 gives 0x1234; 0x00, 0x80 gives -32768.
            shorts[i + k] = (short) ((bytes[2 * k] & 0xff) | (bytes[2 * k + 1] << 8));
        }
        return count;
    }

    @Override
    public int read(byte[] buffer, int i, int bufferLen) {
        try {
            int total = 0;
            // Fills the buffer unless the file ends first, so a short read means the last chunk.
            while (total < bufferLen) {
                int len = input.read(buffer, i + total, bufferLen - total);
                if (len < 0) {
                    break;
                }
                total += len;
            }
            // -1 only when nothing was read; a partial last chunk returns its size.
            return total == 0 ? -1 : total;
        } catch (IOException e) {
            e.printStackTrace();
            // A read error also looks like the end of the file.
            return -1;
        }
    }

    @Override
    public boolean isInitialized() {
        return input != null;
    }

    /**
     * Nothing to start; the file is read on demand.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        if (null != input) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
