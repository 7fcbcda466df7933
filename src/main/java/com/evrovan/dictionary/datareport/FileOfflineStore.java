package com.evrovan.dictionary.datareport;

import android.support.annotation.WorkerThread;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All writes go through one single-thread executor and a lock on the file, so appends never
 * interleave.
 */
public class FileOfflineStore implements OfflineStore {

    private final String fileName = "sogou_dict_offline.txt";
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private final File logFile;

    public FileOfflineStore() {
        logFile = new File(FileUtils.getLogDirPath(MainApplication.getInstance(), null) + File.separator + "sogou_dict_offline.log");
    }

    @Override
    @WorkerThread
    public void save(final String msg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (logFile) {
                    // When the file already exists, the head line is dropped and only the text
                    // from the first newline on is appended, keeping one head per file. A message
                    // without a newline is appended whole on a new line.
                    if (logFile.exists()) { // 存在log文件,将文件头去除
                        int nl = msg.indexOf("\n");
                        String tmp = nl >= 0 ? msg.substring(nl, msg.length()) : "\n" + msg;
                        appendToFile(tmp);
                    } else {
                        appendToFile(msg);
                    }
                }
            }
        });
    }

    /**
     * Hands what the file holds, one head line and the log lines stored under it, to the uploader
     * as one message and deletes the file; runs after the saves already queued.
     */
    public void uploadAll(final DataUploader uploader) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] stored = null;
                synchronized (logFile) {
                    try {
                        if (logFile.exists()) {
                            FileInputStream in = new FileInputStream(logFile);
                            stored = com.taltevel.common.util.FileUtils.readBytes(in);
                            in.close();
                            logFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (stored != null) {
                    uploader.upload(new String(stored));
                }
            }
        });
    }

    private void appendToFile(String msg) {
        try {
            // Opened in append mode; on an exception the stream is not closed and the message is
            // lost.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            fos.write(msg.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
