/*
 * Drives the edit screen's text and speech input. It creates a DictationManager on demand and
 * forwards its start, volume and partial-result callbacks to the EditView. It also loads and edits
 * the recent word history, fetches keyword suggestions, and sends usage metrics through an
 * InputPageReporter. prepare must run before any history method, because it creates the history
 * list. initDictation or toggleLanguage must run before startDictation, because only they build
 * the dictation manager. lanType is shared by dictation, toggling and input reporting.
 */
package com.evrovan.dictionary.edit;

import android.view.View;

import com.evrovan.dictionary.DictationManager;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.bean.StringHolder;
import com.evrovan.dictionary.bean.TranslateRecord;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.dao.WordHistoryDao;
import com.evrovan.dictionary.utils.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class SpeechInputPresenter implements DictationManager.DictationCallback, EditContract.EditPresenterContract {

    private static final String TAG = SpeechInputPresenter.class.getSimpleName();
    private final EditContract.EditView view;
    private DictationManager dictationManager;
    //0:中译英 2:英译中
    private int lanType = 0;
    /**
     * Set by markStartTime. reportDuration subtracts it from the current time, so without a prior
     * mark the reported span is measured from epoch zero.
     */
    private long startTime;
    /**
     * Selects which stay metric reportDuration sends. Any value other than ENTER_TEXT or
     * ENTER_VOICE sends nothing.
     */
    private int requestCode;
    private final InputPageReporter reporter;
    /**
     * Null until prepare runs. Holds the last non-empty read from the store and is what the view
     * is given.
     */
    private List<HistoryType> history;

    public SpeechInputPresenter(EditContract.EditView view) {

        this.view = view;
        reporter = new InputPageReporter();
    }

    @Override
    public void prepare() {
        history = new ArrayList<>();
        loadHistory();
    }

    @Override
    public void release() {
        stopDictation();
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    public void searchSuggestion(String keyword) {
        // On success the suggestions go straight to the view. Errors are ignored, so whatever
        // suggestions were shown before stay on screen.
        SogouApi.getSuggestions(keyword, new ResponseListener<List<StringHolder>>() {
            @Override
            public void onSuccess(List<StringHolder> suggestionBeans) {
                view.showSuggestion(suggestionBeans);
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, TAG);
    }

    public void loadHistory() {
        // If the store returns null or nothing, the method returns before touching the list, so
        // both the cached list and the view keep their previous contents.
        List<TranslateRecord> recent = WordHistoryDao.getRecent(30);
        if (recent == null || recent.size() == 0) {
            return;
        }

        history.clear();
        history.addAll(recent);
        view.showHistorys(history);
    }

    public void clearHistory() {
        // The cached list is emptied right away and the stored records are removed on a background
        // thread. The view is not refreshed here.
        history.clear();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WordHistoryDao.clearAll();
            }
        });

    }

    public void saveHistory(TranslateRecord insert) {
        // The record is stamped with the save time, then the history is reloaded so the view
        // includes it.
        insert.setTimestamp(System.currentTimeMillis());
        WordHistoryDao.save(MainApplication.getInstance(), insert);
        loadHistory();
    }

    public void deleteHistory(TranslateRecord word) {

        // Only the store changes. The cached list and the view keep the record until the next
        // loadHistory.
        WordHistoryDao.delete(word);
    }

    public void startDictation() {
        // Throws if initDictation has not run yet, since dictationManager is only assigned there.
        dictationManager.start(lanType);
    }

    public void stopDictation() {
        if (dictationManager != null) {
            // release is used here and by release(). The reference is kept, so initDictation will
            // not build a new manager afterwards.
            dictationManager.release();
        }
    }

    public void cancelDictation() {
        if (dictationManager != null) {
            dictationManager.stopSafely();
        }
    }

    /**
     * Flips between 0 and 2, and any other value becomes 2 (0 → 2, 2 → 0, 5 → 2). It then builds
     * the manager if needed and restarts dictation in the new language.
     */
    public void toggleLanguage(View view) {

        if (lanType == 2) {
            lanType = 0;
        } else {
            lanType = 2;
        }

        if (dictationManager == null) {
            initDictation(view);
        }
        dictationManager.start(lanType);
    }

    public int getLanType() {
        return lanType;
    }

    public void setLanType(int lanType) {
        this.lanType = lanType;
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void reportDuration() {

        // Sends the elapsed milliseconds as a string. For example, startTime 1000 and now 4500
        // report "3500".
        switch (requestCode) {
            case EditActivity.ENTER_TEXT:
                reporter.reportTextStay(System.currentTimeMillis() - startTime + "");
                break;
            case EditActivity.ENTER_VOICE:
                reporter.reportVoiceStay(System.currentTimeMillis() - startTime + "");
                break;
            default:
                break;
        }

    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void reportInput(String originText) {

        // Code 2 calls timestamp and code 0 calls buildHead before the voice result is reported.
        // Other codes go straight to reportVoiceResult.
        switch (lanType) {
            case 2:
                reporter.timestamp();
                break;
            case 0:
                reporter.buildHead();
                break;
            default:
                break;
        }

        reporter.reportVoiceResult(originText);
    }

    public void initDictation(View view) {
        // Idempotent: the View and the callback are bound only on the first call, and later calls
        // are ignored.
        if (dictationManager == null) {
            dictationManager = new DictationManager();
            dictationManager.setView(view);
            dictationManager.setCallback(this);
        }
    }

    @Override
    public void onStart() {
        view.onVolumBegin();
    }

    @Override
    public void onVolumeChanged(double ratio) {
        view.onVolume(ratio);
    }

    @Override
    public void onPartialResult(String result) {
        view.showEditText(result);
    }

    @Override
    public void onSilence() {
    }

    @Override
    public void onError() {
        // A recognition error is only reported; the view is not notified. Silence is ignored
        // entirely.
        reporter.reportVoiceStop();
    }
}
