/*
 * A started and bound Android service that watches the system clipboard and opens
 * CrossingDictActivity with copied text when copy-to-translate is on. It also holds the dictionary
 * update checker and the audio player, which clients reach through DictBinder. Two clipboard
 * listeners run side by side. The tips listener posts each newly copied distinct text as a
 * TitleHolder event. The copy listener can be added or removed at runtime by Status events. Flags
 * and Status events change the in-memory switches, and the COPY_NEED_TRANSLATE and
 * COPY_ONLY_ENLISH preferences keep them across restarts.
 */
package com.evrovan.dictionary;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.bean.AudioBean;
import com.evrovan.dictionary.bean.CountedItem;
import com.evrovan.dictionary.parser.FileDownloader;
import com.evrovan.dictionary.crossing.CrossingDictActivity;
import com.evrovan.dictionary.event.Flags;
import com.evrovan.dictionary.event.Status;
import com.evrovan.dictionary.event.TitleHolder;
import com.evrovan.dictionary.home.dict.DictUpdateChecker;
import com.evrovan.dictionary.update.UpdateChecker;
import com.evrovan.dictionary.utils.EnglishTextChecker;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.dictionary.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DictService extends Service {
    private DictUpdateChecker mUpdateChecker;
    private Handler mHandler;
    private ClipboardManager.OnPrimaryClipChangedListener mChangedListener;
    private ClipboardManager.OnPrimaryClipChangedListener mTipsListener;
    /**
     * Time in ms of the last copy that passed every filter. A copy less than or equal to 500 ms
     * after it is ignored.
     */
    private long mLastCopyTime = 0;
    private boolean mIsOnlyEnglish = false;
    /**
     * When false, the next accepted copy opens no popup and only flips this back to true, so a
     * Flags event with enabled=false suppresses exactly one copy.
     */
    private boolean mIsNeedCrossing = true;
    private AudioPlayer mAudioPlayer;

    private final DictBinder mBinder = new DictBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service with the event bus so the Flags and Status subscribers below
        // receive events. onDestroy unregisters it.
        EventBusHelper.register(this);

        super.onCreate();
        // Defaults to true, so the copy listener is installed unless the user has turned it off.
        boolean canAuto = PreferenceHelper.getInstance().getBoolean("COPY_NEED_TRANSLATE", true);
        if (canAuto) {
            registerCopyEvent();
        }
        mUpdateChecker = new DictUpdateChecker();
        // Main-looper handler; the copy listener posts the delayed activity launch through it.
        mHandler = new Handler(getMainLooper());
        mAudioPlayer = new AudioPlayer();
        // Unlike the copy listener, the tips listener is installed whatever COPY_NEED_TRANSLATE
        // holds.
        registerTipEvent();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needCrossingPage(Flags data) {
        mIsNeedCrossing = data.enabled;
    }

    /**
     * POSTING runs this on the thread that posted the Status. retryCount chooses the setting and
     * dirty carries its new value. For example, retryCount 1 with dirty false stores false and
     * removes the copy listener, and retryCount 2 with dirty true turns on the English-only
     * filter. A null status, 0 or any other count does nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void changeCrossingState(Status status) {
        if (null != status && 0 != status.retryCount) {
            switch (status.retryCount) {
                case 1:
                    PreferenceHelper.getInstance().putBoolean("COPY_NEED_TRANSLATE", status.dirty);
                    if (status.dirty) {
                        registerCopyEvent();
                    } else {
                        removeCopyEvent();
                    }
                    break;
                case 2:
                    boolean onlyEn = status.dirty;
                    PreferenceHelper.getInstance().putBoolean("COPY_ONLY_ENLISH", onlyEn);
                    mIsOnlyEnglish = onlyEn;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Leaves mChangedListener set, so a later registerCopyEvent re-adds the same object instead of
     * building a new one.
     */
    private void removeCopyEvent() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (null != mChangedListener) {
            cmb.removePrimaryClipChangedListener(mChangedListener);
        }
    }

    /**
     * New text is compared with LAST_COPY_WORD in preferences, so copying the same text twice in a
     * row, even across restarts, posts one event.
     */
    private void registerTipEvent() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mTipsListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (clipboard.hasPrimaryClip()) {
                    ClipData clipData = clipboard.getPrimaryClip();
                    // Only the first item of a clip is read.
                    ClipData.Item item = clipData.getItemAt(0);
                    if (null != item) {
                        CharSequence text = item.getText();
                        // With no plain text, the item's HTML text is converted to plain text and
                        // used instead.
                        if (TextUtils.isEmpty(text)) {
                            text = item.getHtmlText();
                            if (!TextUtils.isEmpty(text)) {
                                text = StringUtils.htmlToText(text.toString());
                            }
                        }

                        if (!TextUtils.isEmpty(text)) {
                            String content = text.toString();
                            String lastCopy = PreferenceHelper.getInstance().getString("LAST_COPY_WORD", "");
                            if (!lastCopy.equals(content)) {
                                sendTipEvent(content);
                                PreferenceHelper.getInstance().putString("LAST_COPY_WORD", content);
                            }
                        }
                    }
                }
            }
        };
        clipboard.addPrimaryClipChangedListener(mTipsListener);
    }

    /**
     * Builds the listener only once. Calling this again keeps a single registration of the same
     * listener on the clipboard.
     */
    private void registerCopyEvent() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (null == mChangedListener) {
            // The English-only switch is read from preferences only when the listener is first
            // built; after that, Status events with retryCount 2 keep it current.
            mIsOnlyEnglish = PreferenceHelper.getInstance().getBoolean("COPY_ONLY_ENLISH", false);
            mChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    long now = System.currentTimeMillis();
                    if (clipboard.hasPrimaryClip()) {
                        ClipData clipData = clipboard.getPrimaryClip();
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item != null) {
                            CharSequence text = item.getText();
                            if (TextUtils.isEmpty(text)) {
                                text = item.getHtmlText();
                                if (!TextUtils.isEmpty(text)) {
                                    text = StringUtils.htmlToText(text.toString());
                                }
                            }
                            // Example: a copy accepted at t=1000 sets mLastCopyTime to 1000; a
                            // copy at 1400 is dropped (400 ms), and one at 1600 passes.
                            if (!TextUtils.isEmpty(text) && now - mLastCopyTime > 500) {

                                // This return comes before mLastCopyTime is set, so skipped
                                // non-English text does not start a new 500 ms window.
                                if (mIsOnlyEnglish && EnglishTextChecker.isNonEnglish(text.toString())) {
                                    return;
                                }

                                mLastCopyTime = now;

                                if (!mIsNeedCrossing) {
                                    mIsNeedCrossing = true;
                                } else {
                                    // Text containing "http:" or "https:" anywhere is not looked
                                    // up.
                                    if (!text.toString().contains("http:")
                                            && !text.toString().contains("https:")) {
                                        final CharSequence sequence = text;
                                        // The launch runs 300 ms later on the main looper; the
                                        // text is copied into a final local so the Runnable can
                                        // use it.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Intent intent = new Intent(DictService.this, CrossingDictActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                    // An activity started from a service context needs
                                                    // FLAG_ACTIVITY_NEW_TASK.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("crossing_copy_text", sequence);
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 300);

                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        clipboard.removePrimaryClipChangedListener(mChangedListener);
        clipboard.addPrimaryClipChangedListener(mChangedListener);
    }


    /**
     * Wraps the copied text in a TitleHolder and posts it on the event bus.
     */
    private void sendTipEvent(String content) {
        TitleHolder titleHolder = new TitleHolder();
        titleHolder.setTitle(content);
        EventBusHelper.postObject(titleHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both clipboard listeners are removed so the clipboard stops calling into this destroyed
        // service.
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (null != mTipsListener) {
            cmb.removePrimaryClipChangedListener(mTipsListener);
        }
        removeCopyEvent();
        EventBusHelper.unregister(this);
        mAudioPlayer.release();
    }

    /**
     * Returned from onBind. Each method forwards to the checker or player that onCreate built, so
     * it is only usable after onCreate.
     */
    public class DictBinder extends Binder {

        public void downloadUpdate(CountedItem bean, FileDownloader.DownloadListener listener) {
            // The second argument of downloadUpdate is always passed as null here.
            mUpdateChecker.downloadUpdate(bean, null, listener);
        }

        public void checkUpdate(String tag, UpdateChecker.UpdateListener listener, boolean force) {
            mUpdateChecker.checkUpdate(tag, listener, force);
        }

        public void addAudioListener(AudioPlayer.PlayerListener listener) {
            if (null != mAudioPlayer) {
                mAudioPlayer.addListener(listener);
            }
        }

        public void removeAudioListener(AudioPlayer.PlayerListener listener) {
            if (null != mAudioPlayer) {
                mAudioPlayer.removeListener(listener);
            }
        }

        public void playAudio(AudioBean bean) {
            if (null != mAudioPlayer) {
                // stop runs first, then play starts the new bean.
                mAudioPlayer.stop();
                mAudioPlayer.play(bean);
            }
        }

        public void stopAudio() {
            mAudioPlayer.stop();
        }
    }
}
