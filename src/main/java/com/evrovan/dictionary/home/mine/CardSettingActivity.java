/*
 * Lets the user choose between a movie card and a word card, showing a check mark on the chosen
 * one. The choice is read from the CARD_IS_MOVIE preference on create, with movie as the default,
 * and kept in isMovie while the screen is open. Nothing is saved until onDestroy, which writes the
 * preference, reports through LoginReporter only if the choice changed, and notifies
 * ChangeNotifier listeners.
 */
package com.evrovan.dictionary.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.ChangeNotifier;
import com.evrovan.dictionary.base.PreferenceHelper;

public class CardSettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mMovieCheckView;
    private ImageView mWordCheckView;

    private LoginReporter mReporter;

    /**
     * Tracks the current pick as the user taps either card.
     */
    private boolean isMovie;
    /**
     * Holds the value loaded on entry so onDestroy can tell whether the pick changed.
     */
    private boolean mLastMovieFlag;

    public static void startCardSetting(Context context) {
        Intent intent = new Intent(context, CardSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_card_setting;
    }

    @Nullable
    @Override
    protected String canceRequestTag() {
        return null;
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        findViewById(R.id.iv_btn_back).setOnClickListener(this);
        findViewById(R.id.card_word).setOnClickListener(this);
        findViewById(R.id.card_movie).setOnClickListener(this);
        mMovieCheckView = findViewById(R.id.card_movie_img);
        mWordCheckView = findViewById(R.id.card_word_img);
        // Only the matching check view is made visible here; the other keeps whatever visibility
        // the layout gives it.
        if (!PreferenceHelper.getInstance().getBoolean("CARD_IS_MOVIE", true)) {
            mWordCheckView.setVisibility(View.VISIBLE);
            isMovie = false;
            mLastMovieFlag = false;
        } else {
            mMovieCheckView.setVisibility(View.VISIBLE);
            isMovie = true;
            mLastMovieFlag = true;
        }
        mReporter = new LoginReporter();
        mReporter.buildHead();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_btn_back) {
            finish();
        } else if (R.id.card_movie == id){
            // Each tap also hides the other check view, so exactly one mark shows after any
            // selection.
            mWordCheckView.setVisibility(View.GONE);
            mMovieCheckView.setVisibility(View.VISIBLE);
            isMovie = true;
        } else if (R.id.card_word == id) {
            mWordCheckView.setVisibility(View.VISIBLE);
            mMovieCheckView.setVisibility(View.GONE);
            isMovie = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Written on every exit, changed or not. For example, entering with movie, tapping word
        // and going back writes false, reports false and notifies with false.
        PreferenceHelper.getInstance().putBoolean("CARD_IS_MOVIE", isMovie);
        if (mLastMovieFlag != isMovie) {
            mReporter.reportLoginState(isMovie);
        }
        // Listeners are notified even when the choice is unchanged, and this runs before
        // super.onDestroy.
        ChangeNotifier.getInstance().notifyListeners(isMovie);
        super.onDestroy();
    }
}
