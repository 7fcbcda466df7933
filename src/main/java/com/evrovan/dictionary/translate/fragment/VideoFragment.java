/*
 * Lists the videos of a ValsaRoBean in a RecyclerView through VideoAdapter and plays them through
 * the MediaController singleton. A scroll listener tracks the visible item range, reports range
 * changes to the adapter and passes the range to the controller. The controller callback is
 * attached in onResume and cleared in onPause. While it is attached, going full screen, or
 * rotating to status 4 or 2 during playback, starts VideoActivity with the current data source.
 * Selecting the page opens the rotation sensor, and unselecting it pauses playback and stops the
 * sensor.
 */
package com.evrovan.dictionary.translate.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseGestureActivity;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.adapter.VideoAdapter;
import com.evrovan.dictionary.translate.data.json.ValsaRoBean;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.translate.report.VideoEventReporter;
import com.evrovan.dictionary.translate.view.MediaController;
import com.evrovan.dictionary.translate.view.NoOpMediaControllerListener;
import com.evrovan.dictionary.utils.orientation.ScreenChangeCallback;
import com.evrovan.dictionary.video.VideoActivity;

public class VideoFragment extends AbsTranslateFragment<ValsaRoBean> implements PageSelectable,TitleProvider{
    private static final String TAG = "VideoFragment";
    private MediaController mMediaController;
    RecyclerView recyclerView;
    private VideoAdapter mVideoAdapter;
    /**
     * Query text from the host activity; it stays empty until update reads it.
     */
    private String mOriginalString = "";

    private MediaController.ControllerCallback mControllerCallback = new NoOpMediaControllerListener() {
        @Override
        public void onFullScreenChanged(boolean fullScreen) {
            if (fullScreen) {
                // Wraps the controller's current data source and passes the current rotation
                // status to VideoActivity.
                VideoBean videoBean = new VideoBean(mMediaController.getPlayDataSource());
                int currentStatus = getRotationStatus();
                VideoActivity.startActivity(VideoFragment.this.getContext(), videoBean, true, true, currentStatus);
            }
        }

        @Override
        public Activity getActivity() {
            return VideoFragment.this.getActivity();
        }
    };

    private int getRotationStatus() {
        // Falls back to 4 when the host is not a BaseGestureActivity.
        return getActivity() instanceof  BaseGestureActivity ? ((BaseGestureActivity) getActivity()).getCurrentStatue() :  4;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        // Must run before update, because update uses mVideoAdapter.
        initRecyclerView();
        if (bean != null) {
            update(bean);
        }
    }

    /**
     * -1 means no range has been recorded yet, so the first real scroll always reports.
     */
    private int mPreFirstVisibleItem = -1;
    private int mPreLastVisibleItem = -1;

    private void initRecyclerView() {
        mMediaController = MediaController.getInstance();
        mVideoAdapter = new VideoAdapter(mOriginalString, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.video_recycler_view);
        recyclerView.setAdapter(mVideoAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with 0, 0 after a layout pass; such calls are
                // ignored here.
                if ((dx != 0) || (dy != 0)) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // For example, a range that moves from 2..5 to 3..6 passes both ranges to the
                    // adapter.
                    if ((mPreFirstVisibleItem == -1) || (firstVisibleItem != mPreFirstVisibleItem) || (lastVisibleItem != mPreLastVisibleItem)) {
                        mVideoAdapter.reportInvisibleItems(mPreFirstVisibleItem, mPreLastVisibleItem, firstVisibleItem, lastVisibleItem);
                    }
                    // The controller is told the range on every non-zero scroll, even when the
                    // range has not changed.
                    MediaController.getInstance().notifyListVisibleRang(firstVisibleItem, lastVisibleItem);
                    mPreFirstVisibleItem = firstVisibleItem;
                    mPreLastVisibleItem = lastVisibleItem;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the null in onPause, which stops full-screen changes from reaching this
        // fragment while it is paused.
        mMediaController.setControllerCallback(mControllerCallback);
        mMediaController.onResume();
        if(getActivity() instanceof BaseGestureActivity){
            ((BaseGestureActivity) getActivity()).addRotationListener(mRotationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMediaController.setControllerCallback(null);
        mMediaController.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_layout;
    }

    @Override
    public void update(ValsaRoBean bean) {
        // Stores the bean first, then refreshes the query text, then pushes both to the adapter.
        this.bean = bean;
        if (getActivity() instanceof TextTranslatorActivity) {
            mOriginalString = ((TextTranslatorActivity) getActivity()).getOriginalString();
        }
        mVideoAdapter.updateVideos(mOriginalString, bean.getVideos());
        // update, onResume and onPageSelected each register the same listener.
        if (getActivity() instanceof BaseGestureActivity) {
            ((BaseGestureActivity) getActivity()).addRotationListener(mRotationListener);
        }
    }

    @Override
    public void onPageUnSelected(int position, android.support.v4.app.Fragment fragment) {
        if (mMediaController != null) {
            // Null check covers a page change that arrives before initRecyclerView has run.
            mMediaController.onPause();
        }
        if (getActivity() instanceof BaseGestureActivity) {
            ((BaseGestureActivity) getActivity()).stopSensor();
        }
    }

    @Override
    public void onPageSelected() {
        if (getActivity() instanceof BaseGestureActivity) {
            ((BaseGestureActivity) getActivity()).openSensor();
            ((BaseGestureActivity) getActivity()).addRotationListener(mRotationListener);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.video_title);
    }

    private ScreenChangeCallback mRotationListener = new ScreenChangeCallback() {
        @Override
        public void onScreenChange(int from, int to) {
            // Acts only while a video is playing and the new status is 4 or 2.
            if (mMediaController.isPlaying() && (to == 4 || to == 2)) {
                VideoActivity.startActivity(VideoFragment.this.getContext(), mMediaController.getPlayDataSource(), true, true,
                        getRotationStatus());
                // Reports the same data source that was just handed to VideoActivity.
                new VideoEventReporter().reportVideoAction168(mMediaController.getPlayDataSource());
            }
        }
    };
}
