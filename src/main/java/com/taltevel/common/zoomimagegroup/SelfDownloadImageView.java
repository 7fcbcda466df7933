package com.taltevel.common.zoomimagegroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the zoomable image views: keeps the creating Context, the listener told when a long
 * press is given up, and the screen orientation of the last measure.
 */
public class SelfDownloadImageView extends ImageView {
	/**
	 * Holds the Context as passed to the constructor, not its application context.
	 */
	protected Context mContext;
	/**
	 * Told when the finger moves too far for a long press.
	 */
	protected OnDismissListener mDismissOnLongClickListener;
	/**
	 * Configuration.orientation at the last measure.
	 */
	protected int mCurrentConfigurationChanged;

	public SelfDownloadImageView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Layout inflation uses this constructor; both constructors keep the Context for subclasses.
	 */
	public SelfDownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
