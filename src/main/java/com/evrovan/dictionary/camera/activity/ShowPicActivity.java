/*
 * Shows a captured or picked image and drives its recognition and translation through a
 * ShowPicView presenter made by PicPresenterFactory. The image Uri, source, handle type and
 * rotation arrive as intent extras. The presenter calls back through PictureView: showLoading
 * shows the scanning viewfinder, showResult shows the action buttons, showErr shows a message, and
 * showTranslatedView swaps the image. The view set-up runs before the presenter is assigned, but
 * the only presenter call it makes is posted until after layout. Clicks are ignored until the
 * presenter reports that a translation exists.
 */
package com.evrovan.dictionary.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.camera.core.ActionThrottle;
import com.evrovan.dictionary.camera.ocr.PicPresenterFactory;
import com.evrovan.dictionary.camera.ocr.ShowPicView;
import com.evrovan.dictionary.camera.view.ViewfinderView;
import com.evrovan.dictionary.image.MediaImageSaver;
import com.evrovan.dictionary.home.mine.FeedbackActivity;
import com.evrovan.dictionary.share.CameraShareShower;
import com.evrovan.dictionary.share.ShareShower;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.passportsdk.IResponseUIListener;
import com.taltevel.common.zoomimagegroup.TouchImageView;

import org.json.JSONObject;

public class ShowPicActivity extends BaseActivity implements View.OnClickListener, PictureView {

    /**
     * Source codes for the from extra. ALBUM_TYPE shows progress at once; CAMERA_TYPE is the
     * default when the extra is missing.
     */
    public static final int ALBUM_TYPE = 997;
    public static final int CAMERA_TYPE = 998;
    public static String KEY_TRANSLATE_HANDLE_TYPE = "key_translate_type";
    /**
     * With TEXT the bottom button reads watch_text and calls presenter.showShare. With MENU it
     * reads photo_again and closes the screen.
     */
    public static int TRANSLATE_HANDLE_TYPE_TEXT = 0;
    public static int TRANSLATE_HANDLE_TYPE_MENU = 1;
    public static String KEY_IMG_PATH = "IMG_PATH";
    public static String KEY_FROM = "key_from";
    public static String KEY_ROTATION_DEGREE = "key_rotation_degree";
    private ShowPicView presenter;
    private TouchImageView img;
    private TextView bottomBtn;
    private TextView errorTextView;
    private TextView coverBg;
    private View mFeedbackView;
    private int mHandleType;
    private ImageView mTranslateView;
    private View mTranslateTextView;
    private ShareShower mShareShower;
    private ViewfinderView mViewfinderView;
    /**
     * Measured height of the image view, captured after layout; getImageHeight returns 0 until
     * then.
     */
    private int mHigh = 0;

    /**
     * imgPath is stored as a string and parsed back into a Uri in onBaseCreateDone.
     */
    public static void startActivity(Context context, String imgPath, int from, int translateType, int rotationDegree) {
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_PATH, imgPath);
        intent.putExtra(KEY_TRANSLATE_HANDLE_TYPE, translateType);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_ROTATION_DEGREE, rotationDegree);
        intent.setClass(context, ShowPicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(final View view) {
        // Every click, back included, is dropped until presenter.isTranslated() returns true.
        if (presenter.isTranslated()) {
            switch (view.getId()) {
                case R.id.tab_back:
                    finish();
                    break;
                case R.id.img:
                case R.id.pic_translate_view:
                    // Translation toggles must be at least 500 ms apart.
                    if (!presenter.isTranslated() || !ActionThrottle.isIntervalElapsed(500)) {
                        return;
                    }
                    presenter.toggleTranslation();
                    break;
                case R.id.camera_shared_btn:
                    showShare();
                    break;
                case R.id.watch_text:
                    if (mHandleType == TRANSLATE_HANDLE_TYPE_MENU) {
                        presenter.hideProgress();
                        finish();
                    } else {
                        presenter.showShare();
                    }
                    break;
                case R.id.pic_feedback:
                    FeedbackActivity.startFeedback(this, 5, "", "报错");
                    break;
            }
        }
    }

    @Override
    protected void onBaseCreateDone(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        // KEY_IMG_PATH must be present, because Uri.parse throws on null.
        Uri uri = Uri.parse(intent.getStringExtra(KEY_IMG_PATH));
        mHandleType = intent.getIntExtra(KEY_TRANSLATE_HANDLE_TYPE, TRANSLATE_HANDLE_TYPE_TEXT);
        int rotationDegree = intent.getIntExtra(KEY_ROTATION_DEGREE, 0);
        initView(rotationDegree, uri);
        int from = getIntent().getIntExtra(KEY_FROM, CAMERA_TYPE);
        presenter = PicPresenterFactory.create(this, uri);
        if (from == ALBUM_TYPE) {
            presenter.showProgress(true);
        }
        // prepare runs before onStart, and both run after any album progress has been shown.
        presenter.prepare();
        presenter.onStart();
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_show_pic;
    }

    @Override
    @Nullable
    protected String canceRequestTag() {
        return ShowPicActivity.class.getSimpleName();
    }

    private void initView(int rotationDegree, final Uri uri) {

        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_scan);
        // The viewfinder and error text are rotated by the capture angle so they line up with how
        // the device was held.
        mViewfinderView.setRotation(rotationDegree);
        mFeedbackView = findViewById(R.id.pic_feedback);
        mFeedbackView.setOnClickListener(this);
        errorTextView = (TextView) findViewById(R.id.camera_error_text_view);
        errorTextView.setRotation(rotationDegree);
        coverBg = (TextView) findViewById(R.id.cover_bg);
        bottomBtn = (TextView) findViewById(R.id.watch_text);
        bottomBtn.setOnClickListener(this);
        initTitle();
        img = (TouchImageView) findViewById(R.id.img);
        img.setImageURI(uri);

        // Posting waits until the view has been laid out, so getMeasuredHeight is real and the
        // presenter already sees a non-zero getImageHeight when showPicture runs.
        img.post(new Runnable() {
            @Override
            public void run() {
                mHigh = img.getMeasuredHeight();
                presenter.showPicture(uri);
            }
        });

        img.setOnClickListener(this);
        mTranslateView = (ImageView) findViewById(R.id.pic_translate_view);
        mTranslateTextView = findViewById(R.id.pic_translate_txt);
        mTranslateView.setOnClickListener(this);
        if (mHandleType == TRANSLATE_HANDLE_TYPE_MENU) {
            bottomBtn.setText(R.string.photo_again);
        } else {
            bottomBtn.setText(R.string.watch_text);
        }
    }

    private void initTitle() {
        findViewById(R.id.tab_back).setOnClickListener(this);
        findViewById(R.id.camera_shared_btn).setOnClickListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The share dialog exists only after the first share, so it is dismissed only if it was
        // created.
        if (null != mShareShower) {
            mShareShower.dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        mViewfinderView.setVisibility(View.VISIBLE);
        mViewfinderView.setDrawScanRect(true);
    }

    @Override
    public void showResult() {
        // The presenter resumes, the bottom and feedback buttons appear, and the cover and
        // scanning rectangle are hidden.
        presenter.onResume();
        bottomBtn.setVisibility(View.VISIBLE);
        mFeedbackView.setVisibility(View.VISIBLE);
        coverBg.setVisibility(View.GONE);
        mViewfinderView.setVisibility(View.GONE);
        mViewfinderView.setDrawScanRect(false);
    }

    @Override
    public void showErr(final int resId) {
        String errorText = getString(resId);
        // With no network the message is replaced by no_network_alert and the presenter is not
        // paused; otherwise the given message stays and the presenter is paused.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            errorText = getString(R.string.no_network_alert);
        } else {
            presenter.onPause();
        }
        bottomBtn.setVisibility(View.VISIBLE);
        // In TEXT mode the bottom button is greyed and made unclickable; in MENU mode it stays
        // usable.
        if (mHandleType == TRANSLATE_HANDLE_TYPE_TEXT) {
            bottomBtn.setClickable(false);
            bottomBtn.setTextColor(getResources().getColor(R.color.text_c8c8c8));
        }
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(errorText);
        mViewfinderView.setVisibility(View.GONE);
        mViewfinderView.setDrawScanRect(false);
    }


    @Override
    public void setImageBitmap(final android.graphics.Bitmap bitmap) {
        img.setImageBitmap(bitmap);
    }

    @Override
    public int getImageHeight() {
        return mHigh;
    }

    @Override
    public void showTranslatedView(boolean show, Uri uri, Bitmap bitmap) {
        // The Uri wins when it is present; the bitmap is shown only when the Uri is null. The icon
        // shows me_open when show is true and me_close otherwise.
        if (null != uri) {
            img.setImageURI(uri);
        } else {
            img.setImageBitmap(bitmap);
        }
        mTranslateView.setImageResource(show ? R.drawable.me_open : R.drawable.me_close);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void showShare() {
        final Bitmap shareBitmap = presenter.getShareBitmap();
        // The shower and its listener are built only on the first call, so onSavePicture saves the
        // bitmap captured at that time; later calls only reshow the dialog.
        if (null == mShareShower) {
            mShareShower = new CameraShareShower(shareBitmap);
            mShareShower.setShareListener(new CameraShareShower.CameraShareListener() {
                @Override
                public void onQqShare(String url) {
                    presenter.setShareVisible(false);
                }

                @Override
                public void onWeChatShare(boolean istimeline, String url) {
                    presenter.setButtonsVisible(istimeline, false);
                }

                @Override
                public void onSavePicture() {
                    // Translation is disabled around the save and turned back on only from
                    // onSaved; onFailed only shows a toast.
                    presenter.setTranslateEnabled(false);
                    MediaImageSaver.saveAndNotify(shareBitmap, new MediaImageSaver.SaveCallback() {
                        @Override
                        public void onSaved() {
                            presenter.setTranslateEnabled(true);
                            Toast.makeText(ShowPicActivity.this, R.string.save_picture_success, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(ShowPicActivity.this, R.string.save_picture_failure, Toast.LENGTH_LONG).show();
                        }
                    });
                    mShareShower.dismissDialog();
                    presenter.setTranslateEnabled(false);

                }

                @Override
                public void onShareDismiss() {

                }

            });
        }

        mShareShower.showShareDialog(this, "", "", false, "", new IResponseUIListener() {

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Each case passes true as the last argument, the reverse of the false set by the
                // listener's share callbacks.
                switch (mShareShower.getType()) {
                    case 1:
                        presenter.setShareVisible(true);
                        break;
                    case 2:
                        presenter.setButtonsVisible(false, true);
                        break;
                    case 3:
                        presenter.setButtonsVisible(true, true);
                        break;
                }
                Toast.makeText(getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
