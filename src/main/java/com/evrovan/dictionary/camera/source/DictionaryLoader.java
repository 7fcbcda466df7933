/*
 * Copies the bundled dict.bin asset to a local file on a background thread and sets a static flag
 * once a copy completes. The offline source loads that file through the package-level path helpers
 * and calls preload when loading fails.
 */
package com.evrovan.dictionary.camera.source;

import android.content.Context;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DictionaryLoader {
    private static DictionaryLoader INSTANCE = new DictionaryLoader();
    /**
     * Volatile because the io thread writes it and isLoaded may read it on another thread. Once
     * set, it stays true.
     */
    private static volatile boolean loaded = false;

    public static DictionaryLoader getInstance() {
        return INSTANCE;
    }

    // 异步把 assets 中的词典复制到本地
    public void preload() {
        // observeOn moves delivery of the single item to the io scheduler, so the copy runs off
        // the calling thread and preload returns at once.
        rx.Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        extractDict();
                    }
                });
    }

    private void extractDict() {
        File dictFile = getDictFile();
        // Any existing file is removed before the copy, so each preload rewrites it from the
        // asset.
        if (dictFile.exists()) {
            dictFile.delete();
        }
        copyAsset(dictFile, "dict.bin");
    }

    private void copyAsset(File file, String path) {
        InputStream ins = null;
        Context context = MainApplication.getInstance();
        FileOutputStream fos = null;
        try {
            ins = context.getAssets().open(path);
            fos = new FileOutputStream(file);
            byte[] bs = new byte[1024];
            int length;
            while ((length = ins.read(bs)) != -1) {
                fos.write(bs, 0, length);
            }
            fos.flush();
            // Set only after every chunk is written and flushed. Any exception skips this line and
            // leaves the flag unchanged, and finally still closes both streams.
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    static File getDictFile() {
        String dictPath = getDictPath();
        return new File(dictPath);
    }

    static String getDictPath() {
        String dictDirPath = FileUtils.getDirPath(
                MainApplication.getInstance(), null);
        return dictDirPath + File.separator + "dict.bin";
    }
}
