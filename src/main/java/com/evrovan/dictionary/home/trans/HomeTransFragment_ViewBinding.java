/*
 * Binds a HomeTransFragment to the views of its translation screen. The constructor walks a fixed
 * list of ids under source, checks or casts each view to the type of the fragment field, and
 * assigns it. For the nineteen views that handle clicks, it attaches a debouncing listener that
 * routes to the fragment's one onViewClicked and keeps a reference in this object. unbind later
 * nulls every fragment field first, then uses those references to detach the listeners, and it
 * refuses to run twice.
 */
package com.evrovan.dictionary.home.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.widgets.ChangeSizeLayout;
import com.evrovan.dictionary.widgets.CoverScrollView;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;

public class HomeTransFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind. A null value marks the binding as already released.
     */
    private HomeTransFragment target;

    /**
     * This and the following View fields exist only so unbind can reach each clickable view after
     * the fragment's fields are gone. Views without a listener have no field here.
     */
    private View viewTransVoice;

    private View viewCamera;

    private View viewResultCamera;

    private View viewEditWrapper;

    private View viewChangeSize;

    private View viewShowTranstext;

    private View viewShowClear;

    private View viewEditClear;

    /**
     * The top and bottom voice views are a custom HornLoadingWrapperView type in the fragment but
     * are stored here as plain View, because unbind only needs setOnClickListener.
     */
    private View viewTopVoice;

    private View viewBottomVoice;

    private View viewCopy;

    private View viewFullscreen;

    private View viewCollection;

    private View viewFeedback;

    private View viewShowVoice;

    private View viewLoadingClick;

    private View viewRefresh;

    private View viewLoadingWrapper;

    private View viewShare;

    /**
     * Must run on the main thread. Lookups happen in the listed order. If any id is absent or its
     * view has the wrong class, an IllegalStateException naming the quoted field stops
     * construction, leaving only the earlier fields set and listeners attached.
     */
    @UiThread
    public HomeTransFragment_ViewBinding(final HomeTransFragment target, View source) {
        this.target = target;

        View view;
        // The input field gets a typed lookup without a click handler. Its text changes are not
        // wired by this binding.
        target.mTransEdit = Utils.findRequiredViewAsType(source, R.id.trans_edit, "field 'mTransEdit'", EditText.class);
        // Clickable views are fetched once as plain View and then cast. That single instance
        // becomes the fragment field, the stored reference and the listener's owner.
        view = Utils.findRequiredView(source, R.id.trans_voice, "field 'mUsingVoiceView' and method 'onViewClicked'");
        target.mUsingVoiceView = Utils.castView(view, R.id.trans_voice, "field 'mUsingVoiceView'", ImageView.class);
        viewTransVoice = view;
        // The debounce flag is shared by all Butter Knife debouncing listeners. After one accepted
        // click, taps on any of these views are dropped until the main thread runs the posted
        // re-enable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nineteen listeners call the same method with the clicked view, so
                // onViewClicked distinguishes them by id. Each listener captures the target
                // parameter and so holds the fragment until unbind clears it.
                target.onViewClicked(v);
            }
        });
        target.mTransList = Utils.findRequiredViewAsType(source, R.id.trans_list, "field 'mTransList'", RecyclerView.class);
        // Fields declared as plain View skip the type check, so any view class at this id is
        // accepted.
        target.mScrollViewCover = Utils.findRequiredView(source, R.id.tran_show_result_cover, "field 'mScrollViewCover'");
        view = Utils.findRequiredView(source, R.id.trans_camera, "field 'mCameraView' and method 'onViewClicked'");
        target.mCameraView = view;
        viewCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_show_camera, "field 'mResultCameraView' and method 'onViewClicked'");
        target.mResultCameraView = view;
        viewResultCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Custom widgets such as CoverScrollView are type-checked like platform ones, so a layout
        // with a different class at this id fails here.
        target.mCoverSrcollView = Utils.findRequiredViewAsType(source, R.id.trans_show_resulttext_wrapper, "field 'mCoverSrcollView'", CoverScrollView.class);
        view = Utils.findRequiredView(source, R.id.trans_edit_wrapper, "field 'mEditWrapper' and method 'onViewClicked'");
        target.mEditWrapper = view;
        viewEditWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view is both a ChangeSizeLayout field and a click target. The cast must match the
        // fragment field's declared type.
        view = Utils.findRequiredView(source, R.id.trans_input_top, "field 'mChangeSizeLayout' and method 'onViewClicked'");
        target.mChangeSizeLayout = Utils.castView(view, R.id.trans_input_top, "field 'mChangeSizeLayout'", ChangeSizeLayout.class);
        viewChangeSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTransInput = Utils.findRequiredViewAsType(source, R.id.trans_input, "field 'mTransInput'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.trans_show_transtext, "field 'mTransShowTranstext' and method 'onViewClicked'");
        target.mTransShowTranstext = Utils.castView(view, R.id.trans_show_transtext, "field 'mTransShowTranstext'", TextView.class);
        viewShowTranstext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_show_clear, "field 'mTransShowClear' and method 'onViewClicked'");
        target.mTransShowClear = Utils.castView(view, R.id.trans_show_clear, "field 'mTransShowClear'", ImageView.class);
        viewShowClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_edit_clear, "field 'mEditClear' and method 'onViewClicked'");
        target.mEditClear = Utils.castView(view, R.id.trans_edit_clear, "field 'mEditClear'", ImageView.class);
        viewEditClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_show_top_voice, "field 'mTransShowTopVoice' and method 'onViewClicked'");
        // The top voice control is clickable and typed as HornLoadingWrapperView. The bottom voice
        // control below is bound the same way.
        target.mTransShowTopVoice = Utils.castView(view, R.id.trans_show_top_voice, "field 'mTransShowTopVoice'", HornLoadingWrapperView.class);
        viewTopVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The divider line and result text are display-only and are not stored in this object.
        target.mTranShowLine = Utils.findRequiredView(source, R.id.tran_show_line, "field 'mTranShowLine'");
        target.mTransShowResulttext = Utils.findRequiredViewAsType(source, R.id.trans_show_resulttext, "field 'mTransShowResulttext'", TextView.class);
        view = Utils.findRequiredView(source, R.id.trans_show_bottom_voice, "field 'mTransShowBottomVoice' and method 'onViewClicked'");
        target.mTransShowBottomVoice = Utils.castView(view, R.id.trans_show_bottom_voice, "field 'mTransShowBottomVoice'", HornLoadingWrapperView.class);
        viewBottomVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_show_copy, "field 'mTransShowCopy' and method 'onViewClicked'");
        target.mTransShowCopy = Utils.castView(view, R.id.trans_show_copy, "field 'mTransShowCopy'", ImageView.class);
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_show_fullscreen, "field 'mTransShowFullscreen' and method 'onViewClicked'");
        target.mTransShowFullscreen = Utils.castView(view, R.id.trans_show_fullscreen, "field 'mTransShowFullscreen'", ImageView.class);
        viewFullscreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_show_collection, "field 'mTransShowCollection' and method 'onViewClicked'");
        target.mTransShowCollection = Utils.castView(view, R.id.trans_show_collection, "field 'mTransShowCollection'", ImageView.class);
        viewCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trans_show_feedback, "field 'mTransShowFeedback' and method 'onViewClicked'");
        target.mTransShowFeedback = Utils.castView(view, R.id.trans_show_feedback, "field 'mTransShowFeedback'", ImageView.class);
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The result container and the plain result text are display-only. Only their fragment
        // fields are assigned.
        target.mTransShow = Utils.findRequiredViewAsType(source, R.id.trans_show, "field 'mTransShow'", RelativeLayout.class);
        target.mTransResult = Utils.findRequiredViewAsType(source, R.id.trans_result, "field 'mTransResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.trans_show_voice, "field 'mShowVoice' and method 'onViewClicked'");
        target.mShowVoice = Utils.castView(view, R.id.trans_show_voice, "field 'mShowVoice'", ImageView.class);
        viewShowVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The loading_top_view gets its own click listener, separate from the loading wrapper
        // bound further down.
        view = Utils.findRequiredView(source, R.id.loading_top_view, "field 'mLoadingClickView' and method 'onViewClicked'");
        target.mLoadingClickView = view;
        viewLoadingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTransShowWrapper = Utils.findRequiredViewAsType(source, R.id.trans_result_wrapper, "field 'mTransShowWrapper'", ScrollView.class);
        // The id net_click is also bound by GlossaryActivity's binding, so each layout must place
        // a view under this id or construction throws.
        view = Utils.findRequiredView(source, R.id.net_click, "field 'mRefreshView' and method 'onViewClicked'");
        target.mRefreshView = view;
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNetWorkView = Utils.findRequiredView(source, R.id.net_work, "field 'mNetWorkView'");
        // The id tran_loading_father is shared with the glossary screen's binding as well. Here it
        // is both the loading wrapper field and a click source.
        view = Utils.findRequiredView(source, R.id.tran_loading_father, "field 'mLoadingWrapper' and method 'onViewClicked'");
        target.mLoadingWrapper = view;
        viewLoadingWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.tran_loading_img, "field 'mLoadingImg'", ImageView.class);
        // The share control is the last lookup. When construction reaches this point, every
        // earlier field is already assigned.
        view = Utils.findRequiredView(source, R.id.trans_show_share, "field 'mShareView' and method 'onViewClicked'");
        target.mShareView = Utils.castView(view, R.id.trans_show_share, "field 'mShareView'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Call exactly once when the fragment's views go away. Code overriding this must call this
     * version.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeTransFragment target = this.target;
        // Nulling the stored target before the rest makes a second call throw here instead of
        // repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, including views that never had a
        // listener.
        target.mTransEdit = null;
        target.mUsingVoiceView = null;
        target.mTransList = null;
        target.mScrollViewCover = null;
        target.mCameraView = null;
        target.mResultCameraView = null;
        target.mCoverSrcollView = null;
        target.mEditWrapper = null;
        target.mChangeSizeLayout = null;
        target.mTransInput = null;
        target.mTransShowTranstext = null;
        target.mTransShowClear = null;
        target.mEditClear = null;
        target.mTransShowTopVoice = null;
        target.mTranShowLine = null;
        target.mTransShowResulttext = null;
        target.mTransShowBottomVoice = null;
        target.mTransShowCopy = null;
        target.mTransShowFullscreen = null;
        target.mTransShowCollection = null;
        target.mTransShowFeedback = null;
        target.mTransShow = null;
        target.mTransResult = null;
        target.mShowVoice = null;
        target.mLoadingClickView = null;
        target.mTransShowWrapper = null;
        target.mRefreshView = null;
        target.mNetWorkView = null;
        target.mLoadingWrapper = null;
        target.mLoadingImg = null;
        target.mShareView = null;

        // Listener removal goes through the references kept here, because the matching fragment
        // fields are already null. Each removal also releases the listener's hold on the fragment.
        viewTransVoice.setOnClickListener(null);
        viewTransVoice = null;
        viewCamera.setOnClickListener(null);
        viewCamera = null;
        viewResultCamera.setOnClickListener(null);
        viewResultCamera = null;
        viewEditWrapper.setOnClickListener(null);
        viewEditWrapper = null;
        viewChangeSize.setOnClickListener(null);
        viewChangeSize = null;
        viewShowTranstext.setOnClickListener(null);
        viewShowTranstext = null;
        viewShowClear.setOnClickListener(null);
        viewShowClear = null;
        viewEditClear.setOnClickListener(null);
        viewEditClear = null;
        viewTopVoice.setOnClickListener(null);
        viewTopVoice = null;
        viewBottomVoice.setOnClickListener(null);
        viewBottomVoice = null;
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        viewFullscreen.setOnClickListener(null);
        viewFullscreen = null;
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewShowVoice.setOnClickListener(null);
        viewShowVoice = null;
        viewLoadingClick.setOnClickListener(null);
        viewLoadingClick = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
        viewLoadingWrapper.setOnClickListener(null);
        viewLoadingWrapper = null;
        // The share view is the last of the nineteen references released. Once it is nulled, this
        // object holds no views or fragment.
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
