/*
 * Builds the presenter for a picture screen: a PicTranslatePresenter given the rotation passed in
 * the intent, plus a data source wired to it. The offline source is picked only when the handle
 * type equals the menu type and the dictionary is loaded. Otherwise, or if the offline constructor
 * throws, the remote source is used.
 */
package com.evrovan.dictionary.camera.ocr;

import android.net.Uri;
import android.util.Log;

import com.evrovan.dictionary.camera.activity.ShowPicActivity;
import com.evrovan.dictionary.camera.source.AbstractDataSource;
import com.evrovan.dictionary.camera.source.DictionaryLoader;
import com.evrovan.dictionary.camera.source.OfflineTranslateDataSource;
import com.evrovan.dictionary.camera.source.RemoteTranslateDataSource;

public class PicPresenterFactory {
    public static ShowPicView create(ShowPicActivity activity, Uri imageUri) {
        // A missing extra means no rotation, 0 degrees.
        int rotationDegree = activity.getIntent().getIntExtra(ShowPicActivity.KEY_ROTATION_DEGREE, 0);
        int handleType = ShowPicActivity.TRANSLATE_HANDLE_TYPE_TEXT;
        AbstractPicPresenter presenter = new PicTranslatePresenter(activity, imageUri);

        AbstractDataSource dataSource;
        if (handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU && DictionaryLoader.getInstance().isLoaded()) {   // 离线
            try {
                dataSource = new OfflineTranslateDataSource(presenter);
            }catch (Exception e1){
                Log.e("PicPresenterFactory","File not fund,Change Data Source");
                dataSource = new RemoteTranslateDataSource(presenter);
            }
        } else {    // 在线
            dataSource = new RemoteTranslateDataSource(presenter);
        }

        // The data source is created with the presenter and then set on it, so each holds a
        // reference to the other.
        presenter.setViewCallback(dataSource);
        presenter.setRotationDegree(rotationDegree);
        return presenter;
    }
}
