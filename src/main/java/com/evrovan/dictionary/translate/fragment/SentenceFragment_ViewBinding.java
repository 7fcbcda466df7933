/*
 * Binds SentenceFragment's views for one sentence: the original and translated text, a sound
 * widget for each, and the feedback and share views. The constructor assigns all six fields from
 * source. unbind() nulls them, and a second call throws because target is already null.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.MenuTextView;

public class SentenceFragment_ViewBinding implements Unbinder {
  private SentenceFragment target;

  @UiThread
  public SentenceFragment_ViewBinding(SentenceFragment target, View source) {
    this.target = target;

    // The original text must be a MenuTextView and the translated text only a TextView; a view of
    // the wrong class makes the lookup throw IllegalStateException naming the field.
    target.mOriginalTextView = Utils.findRequiredViewAsType(source, R.id.sentence_original_text, "field 'mOriginalTextView'", MenuTextView.class);
    target.mTranslatedTextView = Utils.findRequiredViewAsType(source, R.id.sentence_translated_text, "field 'mTranslatedTextView'", TextView.class);
    target.mOriginalVoiceView = Utils.findRequiredViewAsType(source, R.id.original_sentence_voice_view, "field 'mOriginalVoiceView'", HornLoadingWrapperView.class);
    target.mTranslatedVoiceView = Utils.findRequiredViewAsType(source, R.id.translated_sentence_voice_view, "field 'mTranslatedVoiceView'", HornLoadingWrapperView.class);
    // Feedback and share are looked up only by id, with no class check, so they stay plain View
    // fields.
    target.mFeedBackView = Utils.findRequiredView(source, R.id.sentence_feedback_view, "field 'mFeedBackView'");
    target.mShareView = Utils.findRequiredView(source, R.id.original_sentence_share_view, "field 'mShareView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceFragment target = this.target;
    // target is nulled before the fields are cleared, so the check catches any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOriginalTextView = null;
    target.mTranslatedTextView = null;
    target.mOriginalVoiceView = null;
    target.mTranslatedVoiceView = null;
    target.mFeedBackView = null;
    target.mShareView = null;
  }
}
