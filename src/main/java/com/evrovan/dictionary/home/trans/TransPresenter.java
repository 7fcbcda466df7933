/*
 * Drives the translation page. It loads up to 30 recent saved sentences into the view, followed by
 * a HistoryWord clear row, and saves, deletes and clears them through SentenceDao. It sends text
 * to SogouApi for translation and runs a DictationManager whose callbacks pass partial text to the
 * view and volume levels to the event bus as VoiceEvents. A second group of methods only reports
 * analytics through TransDataReporter. For that group it keeps a recording flag and the last time
 * recording was toggled, so reportPauseDuration can choose which duration event to send.
 */
package com.evrovan.dictionary.home.trans;

import android.view.View;

import com.evrovan.dictionary.DictationManager;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.bean.HistoryWord;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.dao.CollectDao;
import com.evrovan.dictionary.dao.SentenceDao;
import com.evrovan.dictionary.edit.HistoryType;
import com.evrovan.dictionary.event.VoiceEvent;
import com.evrovan.dictionary.utils.EnglishTextChecker;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.dictionary.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译页Presenter
 */
public class TransPresenter implements DictationManager.DictationCallback,TransContract.Presenter{

    private static final String TAG = TransPresenter.class.getSimpleName();

    /**
     * Holds only 0 or 2, as set by setDictationMode, and applyDictationMode starts the manager
     * with it.
     */
    private int dictationMode = 0;
    private final TransContract.TransView view;
    private DictationManager dictationManager;
    /**
     * Milliseconds of the last startRecording or stopRecording. It stays 0 until one runs, so an
     * earlier reportPauseDuration measures from the epoch.
     */
    private long lastToggleTime = 0;

    public TransPresenter(TransContract.TransView view) {
        this.view = view;
        // Assigns the final reporter field declared further down.
        reporter = new TransDataReporter();
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void prepare() {
        loadHistory(true);
    }

    @Override
    public void release() {
       // Releases the current manager but keeps the reference, so a later start call still reaches
       // the released object.
       stopDictation();
    }

    public void stopDictation(){
        if (dictationManager != null) {
            dictationManager.release();
        }
    }


    public void startDictation(View startView){
        // Each call builds a fresh manager and keeps only the latest, so stopDictation releases
        // only that one.
        dictationManager = new DictationManager();
        dictationManager.setView(startView);
        dictationManager.setCallback(this);
    }

    public boolean saveHistoryItem(Sentence sentence) {
        // A null sentence returns false without touching the DAO.
        if (sentence != null) {
            sentence.setTimestamp(System.currentTimeMillis());
            boolean isSuccess =  SentenceDao.save(MainApplication.getInstance(),
                    sentence);
            // Refreshes the list without switching layouts, which only loadHistory(true) does.
            if (isSuccess) loadHistory(false);
            return  isSuccess;
        }else {
            return false;
        }
    }

    public void loadHistory(boolean needZoomOut) {
        // Caps the history at 30 sentences.
        List<Sentence> sentences = SentenceDao.getRecent(30);
        if (sentences == null || sentences.size() <= 0) {
            // On empty or null history the shown list is not cleared; the layout switches only
            // when needZoomOut is true, as from prepare.
            if (needZoomOut) view.changeNoHistoryLayout();
        }else {
            List<HistoryType> list = new ArrayList<>();
            list.addAll(sentences);
            HistoryWord historyWord = new HistoryWord();
            // The clear row goes last, so three sentences give a four-row list.
            list.add(historyWord);
            view.showHistory(list);
            if (needZoomOut) view.changeHistoryLayout();
        }
    }


    /**
     * A VoiceEvent with mode 1 is posted on the event bus before dictation starts, whether or
     * not a manager exists.
     */
    public void applyDictationMode() {
        VoiceEvent numberMode = new VoiceEvent();
        numberMode.mode = 1;
        EventBusHelper.postObject(numberMode);
        if (dictationManager != null) {
            // Starts with mode 0 unless setDictationMode(2) ran before.
            dictationManager.start(dictationMode);
        }
    }

    public void stopDictationSafely() {
        stopDictation();
    }

    public void clearHistory() {
        // Only the stored rows are removed; the view is not told here.
        SentenceDao.clearAll();
    }

    public void cancelDictation() {
        if (dictationManager != null){
            dictationManager.resetResult();
        }
    }

    public void syncHistoryItem(Sentence sentence) {
        // Successful sentences are sent with status 1 and failed ones with 0.
        int status = sentence.isSuccess()? 1:0;
        SortableTranslate t = JsonHelper.buildCollectionBean(status, sentence);
        ArrayList<SortableTranslate> list = new ArrayList<SortableTranslate>(1);
        list.add(t);
        String json = JsonHelper.toCollectionsJson(list);
        // The server reply is ignored in both branches.
        SogouApi.reportCollection(json, new ResponseListener<NormalStatus>() {

            @Override
            public void onSuccess(NormalStatus result) {
            }

            @Override
            public void onError(int code, String error) {
            }
        }, TAG);
        // Marked collected locally right after the request is sent, without waiting for or
        // checking the reply.
        CollectDao.getInstance().setCollected(t, LoginManager.getInstance().getTinyAvatar());
    }

    public void setDictationMode(int mode) {
        // Any mode other than 2 becomes 0, so 1 gives 0.
        if (mode == 2) {
            dictationMode = 2;
        }else {
            dictationMode = 0;
        }
        // Also starts dictation at once, and requires startDictation to have run first, since the
        // manager is used without a null check.
        dictationManager.start(dictationMode);
    }

    public boolean saveWord(String query) {
        // Only asks CollectDao whether the query is collected for the current user's avatar key
        // and stores nothing.
        return CollectDao.getInstance().isCollected(query,
                LoginManager.getInstance().getTinyAvatar());

    }

    public void translateSentence(String query, final boolean isSucceed) {

        // "auto" is passed as the language argument; only the translated text of the reply reaches
        // the view.
        SogouApi.translateText("auto", query, new ResponseListener<Sentence>() {
            @Override
            public void onSuccess(Sentence result) {
                view.showTransResult(result.getTranslatedText());
            }

            @Override
            public void onError(int code, String error) {
                // The flag from the caller is passed through as is; the error code and message are
                // dropped.
                view.showTransError(isSucceed);
            }
        }, TAG);
    }

    public void deleteHistoryItem(Sentence sentence) {
        // The view is not refreshed here; callers reload history themselves.
        SentenceDao.delete(sentence);
    }

    public void onResume() {
    }

    public void onPause() {
    }


    // ----------------data event report logic---------------------
    private final TransDataReporter reporter;

    public void onInputChanged(String input) {
        // Chinese input records a to-English click (70) and a word search (59). Other input
        // records translating (71) plus 53 for a single word or 50 otherwise.
        if (EnglishTextChecker.isChinese(input)) {
            reporter.reportToEnglishClick();
            reporter.reportWordSearch(input);
        } else {
            reporter.reportTranslating();
            if (EnglishTextChecker.isWord(input)) {
                reporter.reportChineseTranslate(input);
            } else {
                reporter.reportTranslateCall(input);
            }
        }
    }

    private boolean recording = false;

    public void startRecording() {
        reporter.reportVoicePageView();
        recording = true;
        lastToggleTime = System.currentTimeMillis();
    }

    public void stopRecording() {
        // Stopping records the page-view event 40 through timestamp.
        reporter.timestamp();
        recording = false;
        lastToggleTime = System.currentTimeMillis();
    }

    public void onSearchInput(String input) {
        // Chinese voice input records 113 and other input 112; event 116 then carries the text
        // either way.
        if (EnglishTextChecker.isChinese(input)) {
            reporter.reportVoiceToChinese();
        } else {
            reporter.reportVoiceToEnglish();
        }
        reporter.reportTranslateSubmit(input);
    }

    public void reportVoiceButtonTap() {
        reporter.reportVoiceButtonClick();
    }
    public void reportTextBoxTap() {
        reporter.buildHead();
    }
    public void reportDeleteTap() {
        reporter.reportDeleteClick();
    }

    public void reportPauseDuration() {
        // Measures from the last toggle, not from page entry. If stopRecording ran at 1000 and
        // this runs at 6000, "5000" is sent as stay duration (41); while recording it goes as
        // voice stay (111).
        if (!recording) {
            reporter.reportStayDuration((System.currentTimeMillis() - lastToggleTime) + "");
        } else {
            reporter.reportVoiceStop((System.currentTimeMillis() - lastToggleTime) + "");
        }
    }

    public void reportInputEnd(String input) {
        reporter.reportSearch(input);
    }


    // ----------------data event report logic---------------------

    // ----------------recorder listener+------------------------
    @Override
    public void onStart() {
        VoiceEvent start = new VoiceEvent();
        // Uses the same mode 4 as volume events, with ratio 0, so the start resets the level
        // display to zero.
        start.mode = 4;
        start.ratio = 0.0;
        EventBusHelper.postObject(start);
    }

    @Override
    public void onPartialResult(String result) {
        // Each partial result replaces the text shown rather than adding to it.
        this.view.showEditText(result);
    }

    @Override
    public void onSilence() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onVolumeChanged(double level) {
        VoiceEvent volumChange = new VoiceEvent();
        volumChange.mode = 4;
        // The raw level from the manager is passed on unchanged as the ratio.
        volumChange.ratio = level;
        EventBusHelper.postObject(volumChange);
    }

    // ----------------recorder listener+------------------------
}
