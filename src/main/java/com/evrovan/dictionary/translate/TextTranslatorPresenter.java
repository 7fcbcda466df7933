/*
 * Drives a text translation screen. The constructor shows the loading state and asks a
 * TranslationSourceProxy for the keyword's translation, and translateCallback then either installs
 * the fragment built from the result or shows an error. Once a result is bound, bindCollectState
 * derives a TranslateRecord, looks up whether the current login has collected it, updates the
 * collect view and saves the record to word history. onCollectClick flips that state and sends it
 * through saveCollect, or asks the user to log in first. speak, onResume and onPause forward to
 * the WordReporter made in prepare, which the constructor calls before returning.
 */
package com.evrovan.dictionary.translate;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.bean.TranslateRecord;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.dao.CollectDao;
import com.evrovan.dictionary.dao.WordHistoryDao;
import com.evrovan.dictionary.login.SogouLoginEntryActivity;
import com.evrovan.dictionary.translate.data.TranslationSource;
import com.evrovan.dictionary.translate.data.TranslationSourceProxy;
import com.evrovan.dictionary.translate.data.json.FanyiBean;
import com.evrovan.dictionary.translate.data.json.TextTranslateBean;
import com.evrovan.dictionary.translate.fragment.AbsTranslateCenterFragment;
import com.evrovan.dictionary.translate.report.WordReporter;
import com.evrovan.dictionary.utils.JsonHelper;
import com.evrovan.dictionary.widgets.dlg.CustomAlertDialog;
import com.evrovan.dictionary.widgets.dlg.DialogCallback;
import com.evrovan.passportsdk.IResponseUIListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class TextTranslatorPresenter implements Presenter {
    private static final String TAG = TextTranslatorPresenter.class.getSimpleName();
    private WordReporter translateFragmentHelper;
    private TextTranslatorActivity activity;
    private TranslationSource repository;
    private TextTranslateBean translateData;

    /**
     * Null until a fetch has bound a result; after that, the fanyi part of the most recently bound
     * bean.
     */
    public FanyiBean getTranslateData() {
        return translateData != null ? translateData.getFanyi() : null;
    }

    /**
     * Only reports the selected text through the WordReporter; nothing here plays audio.
     */
    public void speak(String text) {
        translateFragmentHelper.reportWordSelect(text);
    }

    @Override
    public void prepare() {
        translateFragmentHelper = new WordReporter();
    }

    @Override
    public void release() {

    }

    /**
     * The same TAG is passed to reportCollection, so the requests this presenter starts share one
     * tag.
     */
    @Override
    public String getRequestTag() {
        return TAG;
    }

    public TextTranslatorPresenter(TextTranslatorActivity activity, String keyword) {
        this.activity = activity;

        // The constructor and translate both use this one instance with the shared callback.
        repository = new TranslationSourceProxy();

        this.activity.setLoadingVisible(true);
        repository.fetchTranslation(keyword, translateCallback);
        prepare();
    }

    private ResponseListener<TextTranslateBean> translateCallback = new ResponseListener<TextTranslateBean>() {
        @Override
        public void onSuccess(@NonNull TextTranslateBean translateBean) {
            // A reply that arrives while paused is dropped entirely: translateData keeps its old
            // value and the loading indicator stays visible.
            if (activity.isOnPaused()) {
                return;
            }
            translateData = translateBean;
            // A null fragment means the bean cannot be shown, so it goes to onError with code -1,
            // though translateData already holds the new bean by then.
            AbsTranslateCenterFragment fragment = translateBean.createFragment();
            if (fragment != null) {
                activity.setFragment(fragment);
                activity.setLoadingVisible(false);
                activity.setErrorVisible(false, "");

                // Runs only after the fragment is installed, so the collect view matches the shown
                // result.
                bindCollectState(translateBean);
            } else {
                onError(-1, "data not right");
            }
        }

        @Override
        public void onError(int code, String message) {
            // Unlike onSuccess, this is not gated on the paused state. It hides loading and shows
            // the message after the prefix "Error: ".
            activity.setLoadingVisible(false);
            activity.setErrorVisible(true, "Error: " + message);
        }
    };

    public void onResume() {
        translateFragmentHelper.buildHead();
    }

    public void onPause() {
        translateFragmentHelper.timestamp();
    }

    /**
     * Record of the latest bound result; its status flag carries the collected state that
     * onCollectClick toggles. Null until bindCollectState runs, and it can be set back to null
     * there.
     */
    private TranslateRecord collectBean;

    private void bindCollectState(TextTranslateBean translateBean) {
        collectBean = translateBean.toResult();
        // With no record or no original text, the lookup and history save are skipped, but
        // collectBean is still replaced, so onCollectClick may then do nothing.
        if (collectBean != null && collectBean.getOriginalText() != null) {
            // The collected state is keyed on the original text together with LoginManager's
            // getTinyAvatar value.
            boolean isCollected = CollectDao.getInstance().isCollected(collectBean.getOriginalText(),
                LoginManager.getInstance().getTinyAvatar());

            collectBean.setStatusFlag(isCollected);
            activity.updateCollectView(isCollected);

            // Each bound result with original text is written to history, whether collected or
            // not.
            WordHistoryDao.save(MainApplication.getInstance(), collectBean);
        }
    }

    /**
     * Wraps the record in a one-element list stamped with the current time and sends it as
     * collection JSON. CollectDao and the view change only on success. On error nothing local
     * changes, although onCollectClick has already set the new flag on collectBean.
     */
    private void saveCollect(final TranslateRecord record) {
        final SortableTranslate bean = new SortableTranslate(record);
        bean.setSortTime(System.currentTimeMillis());
        ArrayList<SortableTranslate> list = new ArrayList<>(1);
        list.add(bean);
        SogouApi.reportCollection(JsonHelper.toCollectionsJson(list),
            new ResponseListener<NormalStatus>() {
                @Override
                public void onSuccess(@NonNull NormalStatus collectState) {
                    CollectDao.getInstance().setCollected(new SortableTranslate(record),
                        LoginManager.getInstance().getTinyAvatar());
                    // The store write above happens even when the activity is finishing; only the
                    // view update is skipped.
                    if (!activity.isFinishOrDestroy()) {
                        activity.updateCollectView(bean.isSuccess());
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            }, TAG);
    }


    /**
     * Does nothing until a result has been bound. Collecting, not removing, is refused when either
     * text is missing or exceeds 2000 characters; removal is always allowed.
     */
    public void onCollectClick() {
        if (collectBean != null) {
            // Non-Weixin logins get a dialog instead, whose message callback opens the login entry
            // screen.
            if (LoginManager.getInstance().isWeixinLogin()) {
                // The requested state is the negation of isSuccess. For example, isSuccess false
                // gives collectFlag true, which runs the length checks below.
                boolean collectFlag = !collectBean.isSuccess();
                // For example, a 2001-character original text with collectFlag true shows the
                // collect_valid toast and leaves the flag unchanged.
                if (collectFlag && ((collectBean.originalText == null)
                    || (collectBean.translatedText == null)
                    || (collectBean.originalText.length() > 2000)
                    || (collectBean.translatedText.length() > 2000))) {
                    Toast.makeText(activity, R.string.collect_valid, Toast.LENGTH_SHORT).show();
                } else {
                    // The flag is set before the request, so collectBean shows the new state while
                    // the request is in flight.
                    collectBean.setStatusFlag(collectFlag);
                    saveCollect(collectBean);
                }
            } else {
                CustomAlertDialog.showDialogWithoutTitle(activity,
                    activity.getString(R.string.login_first), collectDialogListener);
            }
        }
    }

    /**
     * Only onMessage acts, opening the login entry with the argument 1 as given. Cancel and
     * dismiss do nothing.
     */
    private DialogCallback collectDialogListener = new DialogCallback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onMessage(String message) {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(activity, 1);
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * On success, shows the activity's share confirmation. A failure is ignored.
     */
    private final IResponseUIListener shareListener = new IResponseUIListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            activity.showShareSuccess();
        }

        @Override
        public void onFail(int i, String s) {
        }
    };


    /**
     * The error view stays until a successful result hides it in onSuccess.
     */
    public void translate(String keyword) {
        activity.setLoadingVisible(true);
        repository.fetchTranslation(keyword, translateCallback);
    }

    /**
     * True for the back key when no result is bound, or when the result has neither hasBbc nor
     * hasCect. For example, back with hasBbc true returns false, as does any other key code.
     */
    public boolean shouldHandleBack(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK &&
            (translateData == null || (!translateData.hasBbc && !translateData.hasCect));
    }
}
