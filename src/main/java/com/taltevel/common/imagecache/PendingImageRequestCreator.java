package com.taltevel.common.imagecache;

import android.view.View;
import android.view.ViewTreeObserver;

import com.taltevel.common.imagecache.target.ViewTarget;

/**
 * Holds a request for a view that has no size yet and starts it once the view is measured.
 */
class PendingImageRequestCreator implements ViewTreeObserver.OnPreDrawListener {
    private final RequestCreator creator;
    private final ViewTarget target;
    private final StateListener callback;

    PendingImageRequestCreator(RequestCreator creator, ViewTarget target, StateListener callback) {
        this.creator = creator;
        this.target = target;
        this.callback = callback;
        // The observer holds this request until cancel removes it.
        target.getView().getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Measuring can take several passes; until both sides are non-zero the request keeps
        // waiting.
        if (target.getWidth() > 0 && target.getHeight() > 0) {
            // into() cancels this pending request first, which removes the listener.
            creator.into(target, callback);
        }
        // True lets the pending draw go ahead either way.
        return true;
    }

    void cancel() {
        View view = target.getView();
        // Removing from a dead observer throws, so it is checked first.
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }
}
