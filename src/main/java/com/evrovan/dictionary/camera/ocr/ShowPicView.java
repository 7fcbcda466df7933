/*
 * Contract for the picture-screen presenter: showing the image, progress and buttons, switching
 * between original and translation, sharing, and following the screen's start, resume and pause.
 */
package com.evrovan.dictionary.camera.ocr;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evrovan.dictionary.base.Presenter;

public interface ShowPicView extends Presenter {

    void showPicture(Uri imageUri);

    void showProgress(boolean text);

    void setButtonsVisible(boolean visible,boolean loading);

    void toggleTranslation();

    void setShareVisible(boolean visible);

    Bitmap getShareBitmap();

    void setTranslateEnabled(boolean text);

    void showShare();

    void hideProgress();

    boolean isTranslated();

    void onStart();

    void onResume();

    void onPause();
}
