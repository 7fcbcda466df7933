/*
 * A bar-style volume meter. Voice levels are turned into short scale animations on a few randomly
 * chosen bars. init collects the bars from an inflated layout and derives the pixel heights.
 * updateAmplitude may be called from any thread and hops to the main thread, where
 * updateAmplitudeImpl maps volume 0 to 100 onto levels 1 to 10 and ticker animates the bars.
 * hideAndReset ends every running animation and hides the view.
 */
package com.evrovan.dictionary.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.evrovan.dictionary.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class VoiceView extends LinearLayout {

  private static final boolean DEBUG = false;

  public static final String TAG = "voice";

  public static final String TAG_PADDING = "padding";

  /**
   * Bar views, that is, children of the inflated container whose tag is not "padding". Each bar's
   * running animator is kept in its R.id.anim tag.
   */
  private List<View> childs;

  /**
   * Scratch set for one tick. It removes duplicate random picks and is emptied as it is iterated.
   */
  private Set<View> randomSet;

  private Random random;

  public static final int RANDOM_BAR_COUNT = 5;

  public static final int VOLUME_MIN = 0;

  public static final int VOLUME_MAX = 100;

  public static final int VOLUME_MIN_LEVEL = 1;

  public static final int VOLUME_MAX_LEVEL = 10;

  private float[] factorArray;

  private float heightPerLevel;

  private float kMinWaveHeight;

  private float kMaxWaveHeight;

  private Handler uiHandler;

  public VoiceView(Context context) {
    super(context);
    init(context);
  }

  public VoiceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }


  @TargetApi(21)
  public VoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  public void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.speech_voice, this);
    // The inflated layout's root becomes this view's only child and holds the bars as its direct
    // children.
    ViewGroup parentView = (ViewGroup) this.getChildAt(0);
    int count = parentView.getChildCount();
    List<View> viewList = new ArrayList<View>();
    View childAt = null;
    for (int i = 0; i < count; i++) {
      childAt = parentView.getChildAt(i);
      if (!TAG_PADDING.equals(childAt.getTag())) {
        viewList.add(childAt);
      }
    }
    childs = viewList;

    randomSet = new HashSet<View>();
    random = new Random();

    kMinWaveHeight = getResources().getDimension(R.dimen.speech_line_min_height);
    // The wave height is capped at 45% of the bar height and split into ten equal steps. Level 7
    // gives 0.7 times the cap before clamping.
    kMaxWaveHeight = getResources().getDimension(R.dimen.speech_bar_height) * 0.45f;
    float length = kMaxWaveHeight;
    heightPerLevel = length / VOLUME_MAX_LEVEL;
  }

  /**
   * 该方法是线程安全的
   */
  public void updateAmplitude(final double volume) {
    // A new main-looper handler is made on each call, so the update runs on the UI thread whatever
    // thread calls it.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        updateAmplitudeImpl(volume);
      }
    });
  }

  public void updateAmplitudeImpl(double preVolume) {
    if (preVolume < VOLUME_MIN) {
      preVolume = VOLUME_MIN;
    } else if (preVolume > VOLUME_MAX) {
      preVolume = VOLUME_MAX;
    }

    if (VOLUME_MAX_LEVEL >= 3) {
      // The constant is true, so the volume scales by 15/100. For example, 50 becomes 7.5,
      // truncated to 7, and 80 becomes 12, clamped to 10. Any volume below 100/15 ends at level 1,
      // because 0 becomes 0 and is raised to 1.
      preVolume = preVolume / 100 * (VOLUME_MAX_LEVEL + VOLUME_MIN_LEVEL * 5);
    }

    int volume = (int) preVolume;
    if (volume < VOLUME_MIN_LEVEL) {
      volume = VOLUME_MIN_LEVEL;
    } else if (volume > VOLUME_MAX_LEVEL) {
      volume = VOLUME_MAX_LEVEL;
    }
    ticker(volume);
  }

  float animationHeightForVolume(float volume) {
    final float height = heightPerLevel * volume;
    return height;
  }

  private void ticker(int preVolume) {

    if (getVisibility() == View.GONE) {
      setVisibility(View.VISIBLE);
    }

    float height = animationHeightForVolume(preVolume);
    // The clamp keeps quiet levels visible at the minimum height and stops loud ones from passing
    // the cap.
    if (height < kMinWaveHeight) {
      height = kMinWaveHeight;
    }
    if (height > kMaxWaveHeight) {
      height = kMaxWaveHeight;
    }

    int count = childs.size();
    // Five draws with replacement, so one to five distinct bars animate per tick. An empty bar
    // list makes nextInt throw.
    for (int i = 0; i < RANDOM_BAR_COUNT; i++) {
      int nextInt = random.nextInt(count);
      randomSet.add(childs.get(nextInt));
    }

    Iterator<View> iterator = randomSet.iterator();
    View childAt = null;

    // ticker animation
    if (factorArray == null) {
      initFactorArray();
    }
    int index = 0;
    while (iterator.hasNext()) {

      // cancel before animation
      childAt = iterator.next();
      Object animObject = childAt.getTag(R.id.anim);
      if (animObject != null && animObject instanceof ObjectAnimator) {
        ((ObjectAnimator) animObject).cancel();
      }

      final float top = childAt.getScaleY();
      // The peak scale is the bar's factor times the target height, divided by the minimum height.
      // Which bar gets which factor follows the hash set's order, not bar position.
      final float bottom = factorArray[index] * height / kMinWaveHeight;

      ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(childAt,
          PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0, top), Keyframe.ofFloat(0.15f, bottom), Keyframe.ofFloat(1f, 1f)));
      anim.setDuration(500);
      anim.start();
      childAt.setTag(R.id.anim, anim);


      // Emptying the set as it goes leaves it empty for the next tick.
      iterator.remove();
      index++;
    }
  }



  /**
   * Fixed decreasing weights chosen by the bar count. The largest factor goes to the first bar in
   * set order.
   */
  void initFactorArray() {
    switch (RANDOM_BAR_COUNT) {
      case 1:
        factorArray = new float[]{1};
        break;
      case 2:
        factorArray = new float[]{1, 0.6f};
        break;


      case 3:
        factorArray = new float[]{1, 0.6f, 0.3f};
        break;

      case 4:
        factorArray = new float[]{1, 0.8f, 0.6f, 0.4f};
        break;

      case 5:
        factorArray = new float[]{1, 0.8f, 0.6f, 0.4f, 0.2f, 0.1f};
        break;

      default:
        break;
    }
  }

  public void hideAndReset() {
    // Already-hidden views are skipped. end() snaps each bar to its final scale of 1 before the
    // tag is cleared, so the next show starts from rest.
    if (getVisibility() != GONE) {
      this.setVisibility(View.GONE);
      int size = childs.size();
      View childAt = null;
      Object animObject = null;
      for (int i = 0; i < size; i++) {
        childAt = childs.get(i);
        animObject = childAt.getTag(R.id.anim);
        if (animObject != null && animObject instanceof ObjectAnimator) {
          ((ObjectAnimator) animObject).end();
          childAt.setTag(R.id.anim, null);
        }
      }
    }
  }

}
