/*
 * Translates text on the device through the native MenuOffLineTranslate engine using the local
 * dictionary file, and reports each result or failure to the callback synchronously on the calling
 * thread.
 */
package com.evrovan.dictionary.camera.source;

import android.text.TextUtils;
import android.util.Log;

import com.evrovan.dictionary.R;
import com.evrovan.translator.jni.MenuOffLineTranslate;

import java.io.FileNotFoundException;

public class OfflineTranslateDataSource extends AbstractDataSource {
    private MenuOffLineTranslate translator = new MenuOffLineTranslate();

    public OfflineTranslateDataSource(TranslateCallback callback) throws FileNotFoundException {
        super(callback);
        String dictPath = DictionaryLoader.getDictPath();
        // A nonzero load status starts a fresh dictionary copy and then throws. The caller must
        // handle the exception and can build a new instance once the copy has finished.
        if (translator.LoadDict(dictPath) != 0) {
            DictionaryLoader.getInstance().preload();
            Log.e("DataSource", "loadDict error");
            throw new FileNotFoundException("File not foound, path: " + dictPath);
        }
        translator.SetIntArgs("Correction/UseDist2Correction", 0);
    }

    @Override
    public void translate(String origin) {
        // Counted before the empty check, so an empty or null string raises the count but produces
        // no callback.
        translateCount++;
        if (!TextUtils.isEmpty(origin)) {
            int direction;
            String[] textOrigin = new String[1];
            final String[] outText = new String[1];
            textOrigin[0] = origin;
            int language = translator.DetectedLanguage(textOrigin);
            // 语言 1 与 2 互为翻译目标，其余为 0
            int targetLanguage;
            if (language == 1) {
                targetLanguage = 2;
            } else if (language == 2) {
                targetLanguage = 1;
            } else {
                targetLanguage = 0;
            }
            translator.SetTargetLanguage(targetLanguage);
            int result = translator.Translate(textOrigin, outText);
            if (result == 0) {
                // direction mirrors the detected language: 1 or 2, otherwise 0. For example,
                // detection 1 sets target 2 and direction 1.
                if (language == 2) {
                    direction = 2;
                } else if (language == 1) {
                    direction = 1;
                } else {
                    direction = 0;
                }
                // Offline results have no separate remote text, so an empty string is passed.
                callback.onResult(outText[0], origin, "", direction);
            } else {
                callback.onError(R.string.translate_error);
            }
        }
    }

    @Override
    public void cancel() {
        // no operation
    }
}
