/*
 * Drives the home dictionary screen. It loads word or movie cards through CardLoader, hands them
 * to the DictView, and turns swipes, taps and update events into DictReporter calls. The card kind
 * is held in movieMode, which is read from preferences at construction and switched by
 * ChangeNotifier; a switch clears the cards and reloads them. The update flow runs through the
 * bound DictService: bindService starts a check, and an item found by that check is kept for
 * retryDownload. prepare also looks for a newly copied clipboard word to offer as a tip, and
 * release must be called to unregister both listeners.
 */
package com.evrovan.dictionary.home.dict;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.base.ChangeNotifier;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.bean.CardMovieBean;
import com.evrovan.dictionary.bean.CardWordBean;
import com.evrovan.dictionary.bean.CountedItem;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.edit.EditActivity;
import com.evrovan.dictionary.parser.FileDownloader;
import com.evrovan.dictionary.home.dict.card.CardType;
import com.evrovan.dictionary.update.UpdateChecker;
import com.evrovan.dictionary.update.UpdateStateManager;
import com.evrovan.dictionary.utils.ApkUtils;
import com.evrovan.dictionary.utils.BackgroundExecutor;
import com.evrovan.dictionary.utils.ChannelHelper;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.FileUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.utils.SogouSnackBar;
import com.evrovan.dictionary.utils.StringUtils;
import com.evrovan.dictionary.widgets.swipeCard2.SwipeCardListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HomeDictPresenter implements DictContract.DictPresenter, SwipeCardListener<CardType> {

    private static final String TAG = HomeDictPresenter.class.getSimpleName();

    private final DictContract.DictView view;
    private final DictReporter reporter;
    private final CardLoader cardLoader;

    /**
     * Set only by bindService. retryDownload needs no null check here because its guard,
     * currentCard, is only set from the check that bindService starts.
     */
    private DictService.DictBinder dictService;
    /**
     * Holds the update item from the last onUpdateFound. It is null until an item is found, and
     * retryDownload does nothing while it is null.
     */
    private CountedItem currentCard;
    /**
     * When true, this selects MovieCardLoader and the movie branches of onSwiped and loadCards. It
     * defaults to true when the CARD_IS_MOVIE preference is absent.
     */
    private boolean movieMode;
    /**
     * Holds the last non-empty list from loadCards. It is null before the first successful load,
     * and onSwiped then skips its next-card report.
     */
    private List<CardType> cards;
    private long lastLoadTime = 0L; // 上次拉卡片的时间
    /**
     * Limits reportCardShown to the first successful load of this presenter, so reloads after a
     * mode switch don't report it again.
     */
    private boolean firstLoad = true;
    private ChangeNotifier.ChangeListener listener;

    public HomeDictPresenter(DictContract.DictView view) {
        this.view = view;
        reporter = new DictReporter();
        cardLoader = new CardLoader();

        movieMode = PreferenceHelper.getInstance().getBoolean("CARD_IS_MOVIE", true);
        listener = new ChangeNotifier.ChangeListener() {

            @Override
            public void onChanged(boolean isMovie) {
                // Ignores notifications that repeat the current mode, so only a real switch clears
                // the view and reloads.
                if (movieMode != isMovie) {
                    movieMode = isMovie;
                    HomeDictPresenter.this.view.clearCards();
                    HomeDictPresenter.this.view.showCardLoading();
                    loadCards();
                }
            }
        };
        // The listener is registered here and removed in release().
        ChangeNotifier.getInstance().addListener(listener);

        // downloadCallback is a field initializer, so it is already assigned when the constructor
        // body reaches this line.
        UpdateStateManager.getInstance().addListener(downloadCallback);
    }

    @Override
    public void prepare() {
        checkClipboard();

        // The one-time report below runs only for builds whose channel name contains "update" in
        // any letter case.
        if (ChannelHelper.getChannel(MainApplication.getInstance()).toLowerCase().contains("update")) {
            // The marker name carries the version code. For example, code 120 gives update120.rms,
            // so each new version reports once again.
            String path = FileUtils.getStorageDir(MainApplication.getInstance())
                          + File.separator + "update" + DisplayUtils.getVersionCode() + ".rms";
            final File file = new File(path);
            // The report is sent only while the marker is absent. If createNewFile throws, the
            // exception is only printed, and the next prepare reports again.
            if (!file.exists()) {
                reporter.reportWordSearch(DisplayUtils.getDeviceId());

                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            file.createNewFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void checkAppUpdate() {
        reporter.reportCardEvent48();

        // Installs the APK path built from the version stored by the last update check; if no
        // version is stored, the default 0 is used.
        File file = new File(ApkUtils.getApkPath(PreferenceHelper.getInstance().getInt("LAST_CHECK_UPDATE_VERSION", 0)));
        ApkUtils.installApk(MainApplication.getInstance(), file);
    }

    public void retryDownload() {
        // Retries only after onUpdateFound has stored an item. Of the download events, only
        // failure reaches the view, as a download error.
        if (currentCard != null) {
            reporter.reportCardEvent45();

            dictService.downloadUpdate(currentCard, new FileDownloader.DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long current, long total) {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {
                    view.showDownloadError();
                }
            });
        }
    }

    public void bindService(DictService.DictBinder dictService) {
        this.dictService = dictService;
        // Without a network, the update check is skipped for this binding.
        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            startDownload();
        }
    }

    public void handleAction(int state) {
        // Only TYPE_INSTALL and TYPE_DOWNLOAD are reported. Any other state is ignored.
        if (state == SogouSnackBar.TYPE_INSTALL) {
            reporter.reportCardEvent47();
        } else if (state == SogouSnackBar.TYPE_DOWNLOAD) {
            reporter.reportCardEvent44();
        }
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void onSwiping(RecyclerView.ViewHolder holder, float v, int i) {
    }

    /**
     * Each swipe sends up to two reports: one for the first element of cards as a newly shown
     * card, and one for the swiped card itself. View type 12 is cast to CardMovieBean and 10 to
     * CardWordBean, while 11 gets the final-card reports.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, CardType cardType, int direction) {
        if (movieMode) {
            if (cards != null) {
                CardType next = cards.get(0);
                if (next.getViewType() == 12) {
                    CardMovieBean movBean = (CardMovieBean) next;
                    reporter.reportVideoWordCardShown(movBean.getWord(), movBean.getVid(), movBean.getDisplayVideoName());
                } else if (next.getViewType() == 11) {
                    reporter.reportVideoFinalCardShown();
                }
            }
            if (cardType.getViewType() == 11) {
                reporter.reportVideoFinalCardSwipe();
            } else if (cardType.getViewType() == 12) {
                CardMovieBean bean = (CardMovieBean) cardType;
                // The enabled flag chooses the swipe event: false reports a video word-card swipe
                // and true a video meaning swipe. The flag is then cleared.
                if (!bean.isEnabled()) {
                    reporter.reportVideoWordCardSwipe(bean.getWord(), bean.getVid(), bean.getDisplayVideoName());
                } else {
                    reporter.reportVideoMeaningSwipe(bean.getWord());
                }
                bean.setEnabled(false);
            }
        } else {
            if (cards != null) {
                CardType next = cards.get(0);
                if (next.getViewType() == 10) {
                    CardWordBean wordBean = (CardWordBean) next;
                    reporter.reportWordCardShown(wordBean.getWord());
                } else if (next.getViewType() == 11) {
                    reporter.reportFinalWordCardShown();
                }
            }
            if (cardType.getViewType() == 11) {
                reporter.reportFinalWordCardSwipe();
            } else if (cardType.getViewType() == 10) {
                CardWordBean wordBean = (CardWordBean) cardType;
                // The visible flag chooses the event in the same way: false reports a word-card
                // swipe and true a meaning-card swipe. The flag is then cleared.
                if (!wordBean.isVisible()) {
                    reporter.reportWordCardSwipe(wordBean.getWord());
                } else {
                    reporter.reportMeaningCardSwipe(wordBean.getWord());
                }
                wordBean.setVisible(false);
            }
        }
    }

    @Override
    public void onEmpty() {

    }

    private void startDownload() {
        // force is false. The listener reacts only to found and ready updates and ignores both
        // no-update and error.
        dictService.checkUpdate(TAG, new UpdateChecker.UpdateListener() {
            @Override
            public void onUpdateFound(CountedItem info) {
                view.showDownloadView();
                reporter.reportCardEvent43();

                // Kept for retryDownload, which asks the binder to download this item again.
                currentCard = info;
            }

            @Override
            public void onUpdateReady(String apkPath) {
                view.showInstallView();
                reporter.reportCardEvent46();
            }

            @Override
            public void onNoUpdate() {

            }

            @Override
            public void onError() {

            }
        }, false);
    }

    public void loadCards() {
        lastLoadTime = System.currentTimeMillis();

        cardLoader.loadCards(TAG, new ResponseListener<List<CardType>>() {
            @Override
            public void onSuccess(@NonNull List<CardType> response) {
                // An empty list is handled like a failure, and cards keeps its previous value.
                if (response.size() > 0) {
                    cards = response;
                    view.showCards(response, reporter);

                    // The first card is reported here because onSwiped only reports cards that
                    // come up after a swipe. The cast assumes the loader for the current mode
                    // returned beans of the matching type.
                    if (movieMode) {
                        CardMovieBean bean = (CardMovieBean) response.get(0);
                        reporter.reportVideoWordCardShown(bean.getWord(), bean.getVid(), bean.getDisplayVideoName());
                    } else {
                        CardWordBean vo = (CardWordBean) response.get(0);
                        reporter.reportWordCardShown(vo.getWord());
                    }
                    if (firstLoad) {
                        reporter.reportCardShown(movieMode);
                        firstLoad = false;
                    }
                } else {
                    view.onCardError();
                }
            }

            @Override
            public void onError(int code, String message) {
                view.onCardError();
                // The mode is read when the error arrives, so a switch made during the request
                // changes which event is sent.
                if (movieMode) {
                    reporter.reportCardEvent49Extra();
                } else {
                    reporter.reportCardEvent71();
                }
            }
        }, movieMode);
    }

    /**
     * Only text and voice entry are reported; other menu ids fall through with no report.
     */
    public void onOptionSelected(int menuId) {
        switch (menuId) {
            case EditActivity.ENTER_TEXT:
                reporter.reportSearchBoxClick();
                break;

            case EditActivity.ENTER_VOICE:
                reporter.reportVoiceClick();
                break;
        }
    }

    public void onCameraTap() {
        reporter.reportCameraClick();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    @Override
    public void release() {
        // After release, mode changes and download events no longer reach this presenter.
        ChangeNotifier.getInstance().removeListener(listener);
        UpdateStateManager.getInstance().removeListener(downloadCallback);
    }

    /**
     * Offers the first clipboard item as a tip. Plain text is preferred, and HTML text with its
     * markup stripped is the fallback. Text containing "www" or "http" is skipped, and so is a
     * repeat of LAST_COPY_WORD. For example, copying "apple" shows a tip and stores the word, so
     * the next prepare with "apple" still copied shows nothing.
     */
    private void checkClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MainApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip() || clipboard.getPrimaryClip() == null) {
            return;
        }

        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
        if (item == null) {
            return;
        }

        String lastCopyWord = PreferenceHelper.getInstance().getString("LAST_COPY_WORD", "");
        String word;
        CharSequence copyStr = item.getText();
        if (TextUtils.isEmpty(copyStr)) {
            CharSequence htmlText = item.getHtmlText();
            if (!TextUtils.isEmpty(htmlText)) {
                word = StringUtils.stripHtml(htmlText.toString());

                if (word.contains("www") || word.contains("http")) {
                    return;
                }
                // 和上次复制的单词相同，不显示
                if (word.equals(lastCopyWord)) {
                    return;
                }

                view.showTips(word);
                // The word is stored only after its tip is shown, so a skipped link never replaces
                // the remembered word.
                PreferenceHelper.getInstance().putString("LAST_COPY_WORD", word);
            }
            return;
        }
        word = copyStr.toString();
        if (word.contains("www") || word.contains("http")) {
            return;
        }

        if (word.equals(lastCopyWord)) {
            return;
        }

        view.showTips(word);
        PreferenceHelper.getInstance().putString("LAST_COPY_WORD", word);
    }

    /**
     * Registered with UpdateStateManager in the constructor. A download start hides the snackbar
     * and a failure is reported, while progress and success are ignored.
     */
    private final FileDownloader.DownloadListener downloadCallback = new FileDownloader.DownloadListener() {
        @Override
        public void onStart() {
            view.hideSnackeBar();
        }

        @Override
        public void onProgress(long progress, long total) {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {
            reporter.reportCardEvent49();
        }
    };
}
