/*
 * Animates a set of views between four fixed rotation states and remembers the latest target. A
 * request looks up both states and animates view rotation over 300 ms. The target state goes to
 * the given RotationView at once. After release(), any running animation cancels on its next
 * frame.
 */
package com.evrovan.dictionary.camera.activity.rotation;

import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.View;

import com.evrovan.dictionary.camera.view.RotationView;
import com.evrovan.dictionary.camera.view.state.Rotation;
import com.evrovan.dictionary.camera.view.state.Rotation0;
import com.evrovan.dictionary.camera.view.state.Rotation180;
import com.evrovan.dictionary.camera.view.state.Rotation270;
import com.evrovan.dictionary.camera.view.state.Rotation90;

public class RotationController {
    /**
     * Keys 1 to 4 map to the 0, 90, 180 and 270 degree states; any other key gives null.
     */
    private SparseArray<Rotation> states ;
    private Rotation currentState;
    private boolean released;

    public RotationController() {
        states = new SparseArray<>(4);
        states.append(1, new Rotation0());
        states.append(2, new Rotation90());
        states.append(3, new Rotation180());
        states.append(4, new Rotation270());
        currentState = states.get(1);
    }

    public void rotateViews(RotationView stateView, final View[] views, int fromState, int toState) {
        Rotation from = states.get(fromState);
        Rotation to = states.get(toState);
        // Unknown keys or equal states do nothing and leave currentState unchanged.
        if (from == null || to == null || from == to) return;

        final int[] angles = Rotation.unwrapAngles(from, to);
        // delta can be negative; for example, angles {0, 90} give start 0 and delta 90.
        final int delta = angles[1] - angles[0];
        final int start = angles[0];

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (released) {
                    valueAnimator.cancel();
                    return;
                }

                float fraction = animation.getAnimatedFraction();
                // With start 0 and delta 90, fraction 0.5 sets every view to 45 degrees.
                float animatedAngle = start + delta * fraction;

                if (views != null) {
                    for (View view : views) {
                        view.setRotation(animatedAngle);
                    }
                }

            }
        });
        valueAnimator.setDuration(300).start();
        // The state view and currentState switch to the target as soon as the animation starts,
        // not when it ends.
        stateView.setRotationState(to);

        currentState = to;
    }

    public void release() {
        released = true;
    }

    public Rotation getCurrentState() {
        return currentState;
    }
}
