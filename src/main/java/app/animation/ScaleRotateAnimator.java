/*
 * Plays a pulse-and-wobble animation on a view by running scale and rotation keyframes together.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ScaleRotateAnimator extends BaseViewAnimator {
    @Override public void prepare(View target) {
        // Ten evenly spaced keyframes: scale dips to 0.5, then holds at 1.5 while rotation swings
        // between -5 and 5 degrees, and both finally return to rest.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1.f, .5f, .5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.f),
                ObjectAnimator.ofFloat(target, "scaleY", 1.f, .5f, .5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.f),
                ObjectAnimator.ofFloat(target, "rotation", 0, -5, -5, 5, -5, 5, -5, 5, -5, 0)
        );
    }
}
