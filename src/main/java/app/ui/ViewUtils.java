/*
 * Shared view helpers for showing and hiding views with animation, plus focus, keyboard, ripple,
 * height and floating-action-button utilities. show and hide first try a scale-and-fade animation
 * on a laid-out view; otherwise they fall through setVisibilityAnimated to circularToggle, which
 * plays a circular reveal on an attached view or a fade-in on a detached one. The cancelled flag
 * in each scale listener keeps an interrupted show or hide from firing its VisibilityListener. The
 * static interpolators and the single LayoutTransition instance are shared by every caller.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;

import app.animation.ScaleRotateAnimator;

public class ViewUtils {
    /**
     * Curve for circular reveals, the detached fade-in, playAnimation and every layout transition
     * type.
     */
    public static final Interpolator revealInterpolator = new FastOutSlowInInterpolator();
    /**
     * Curve for the shrink in hideWithCallback.
     */
    public static final Interpolator hideInterpolator = new FastOutLinearInInterpolator();
    /**
     * Curve for the grow in showWithCallback.
     */
    public static final Interpolator showInterpolator = new LinearOutSlowInInterpolator();

    /**
     * One static instance handed to every getLayoutTransition caller, so changing it affects all
     * layouts that use it.
     */
    public static final LayoutTransition layoutTransition = new LayoutTransition();
    static {
        // Every change type starts at once and runs 300 ms on the reveal curve; the per-type
        // durations below repeat the overall 300 ms.
        layoutTransition.setDuration(300);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        layoutTransition.setDuration(LayoutTransition.APPEARING, 300);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 300);
        layoutTransition.setDuration(LayoutTransition.CHANGE_APPEARING, 300);
        layoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 300);
        layoutTransition.setInterpolator(LayoutTransition.APPEARING, revealInterpolator);
        layoutTransition.setInterpolator(LayoutTransition.DISAPPEARING, revealInterpolator);
        layoutTransition.setInterpolator(LayoutTransition.CHANGE_APPEARING, revealInterpolator);
        layoutTransition.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING, revealInterpolator);
    }
    public ViewUtils() {}

    public static void hide(final View view) {
        hideWithCallback(view, null);
    }

    /**
     * Scales and fades the view to zero in 200 ms, then sets it GONE and calls onHidden; a view
     * that cannot animate falls back to a circular hide that never calls the listener.
     */
    public static void hideWithCallback(final View view, final VisibilityListener listener) {
        // Cancelling first stops a running show, whose listener then marks itself cancelled and
        // skips onShown.
        view.animate().cancel();
        if (canAnimate(view))
            view.animate()
                    .scaleX(0.0f).scaleY(0.0f).alpha(0.0f)
                    .setDuration(200)
                    .setInterpolator(hideInterpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        // Set by onAnimationCancel so that an interrupted hide leaves visibility
                        // alone; cleared when the animation starts.
                        private boolean cancelled;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The view is made visible so the shrink can be seen even if it
                            // started hidden.
                            view.setVisibility(View.VISIBLE);
                            cancelled = false;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A cancelled hide leaves the view VISIBLE at its partial scale and
                            // alpha and skips onHidden.
                            if (!cancelled) {
                                view.setVisibility(View.GONE);
                                if (listener != null)
                                    listener.onHidden(view);
                            }
                        }
                    });
        else
            setVisibilityAnimated(view, View.GONE);
    }

    /**
     * Wraps circularToggle with a listener that applies the target: VISIBLE at start, or INVISIBLE
     * or GONE at the end; any other value only plays the hiding reveal. circularToggle also sets
     * these itself on the reveal path.
     */
    public static void setVisibilityAnimated(final View view, final int visibility) {
        if (visibility == View.VISIBLE) {
            circularToggle(view, visibility, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }  else {
            circularToggle(view, visibility, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (visibility == View.INVISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                    } else if (visibility == View.GONE) {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Animates a circle centred on the view whose radius is half the diagonal, which reaches the
     * corners. Example: a 200 x 100 view gives cx 100, cy 50 and a radius of about 111.8, growing
     * from 0 to 111.8 for VISIBLE and shrinking from 111.8 to 0 otherwise.
     */
    public static void circularToggle(final View root, final int visibility, final Animator.AnimatorListener listener) {
        // A circular reveal can only run on an attached view; a detached one takes the fade-in
        // branch below.
        if (root.isAttachedToWindow()) {
            int cx = root.getWidth() / 2;
            int cy = root.getHeight() / 2;
            float start = 0f;
            float end = (float) Math.hypot(cx, cy);
            if (visibility != View.VISIBLE) {
                start = end;
                end = 0f;
            }
            Animator anim = ViewAnimationUtils.createCircularReveal(root, cx, cy, start, end);
            if (visibility == View.VISIBLE) {
                anim.setInterpolator(revealInterpolator);
                final Animator finalAnim = anim;
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The view is made visible at start so the growing circle can be seen.
                        root.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onAnimationStart(finalAnim);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd(finalAnim);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(finalAnim);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationRepeat(finalAnim);
                        }
                    }
                });
                anim.start();
            } else {
                final Animator finalAnim = anim;
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(finalAnim);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The caller's listener runs before the visibility change, so it still
                        // sees the old visibility.
                        if (listener != null) {
                            listener.onAnimationEnd(finalAnim);
                        }
                        if (visibility == View.INVISIBLE) {
                            root.setVisibility(View.INVISIBLE);
                        } else if (visibility == View.GONE) {
                            root.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(finalAnim);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationRepeat(finalAnim);
                        }
                    }
                });
                // Only the hide gets the platform's short animation time; the reveal keeps the
                // animator's default duration.
                anim.setDuration(root.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
                anim.start();
            }
        } else {
            // Detached fallback: a 200 ms fade-in whatever the target visibility, with the
            // caller's listener receiving the fade's events, so a setVisibilityAnimated listener
            // still applies INVISIBLE or GONE at the end.
            YoYo.with(new FadeInAnimator())
                .interpolate(revealInterpolator)
                .duration(200)
                .withListener(listener)
                .playOn(root);
        }
    }

    public static void show(final View view) {
        showWithCallback(view, null);
    }

    /**
     * Scales and fades the view up to full size in 200 ms and calls onShown unless cancelled; a
     * view that cannot animate is reset to full scale and alpha and revealed without calling the
     * listener.
     */
    public static void showWithCallback(final View view, final VisibilityListener listener) {
        view.animate().cancel();
        if (canAnimate(view)) {
            // Only a hidden view starts from zero scale and alpha; a visible one animates from its
            // current values, so a second show does not restart from nothing.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0.0f);
                view.setScaleY(0.0f);
                view.setScaleX(0.0f);
            }
            view.animate()
                    .scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                    .setDuration(200)
                    .setInterpolator(showInterpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        private boolean cancelled;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Unlike the hide, the end of this animation leaves visibility
                            // unchanged; only the start sets it.
                            view.setVisibility(View.VISIBLE);
                            cancelled = false;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!cancelled && listener != null)
                                listener.onShown(view);
                        }
                    });
        } else {
            // Resets what an earlier scale hide left at zero, since the reveal would otherwise
            // uncover a view with zero alpha and scale.
            view.setAlpha(1.0f);
            view.setScaleY(1.0f);
            view.setScaleX(1.0f);
            setVisibilityAnimated(view, View.VISIBLE);
        }
    }

    public static void enableLiftOnTouch(View v) {
        // Installs the lift_on_touch state-list animator, which runs on changes to the view's
        // drawable state.
        v.setStateListAnimator(AnimatorInflater.loadStateListAnimator(v.getContext(),
                R.animator.lift_on_touch));
    }

    public static void disableLiftOnTouch(View v) {
        // Null removes the view's state-list animator, including any it got from its style.
        v.setStateListAnimator(null);
    }

    /**
     * Returns the default layout transition. Does not trigger a new transition.
     */
    public static LayoutTransition getLayoutTransition() {
        return layoutTransition;
    }

    public static void showFab(final FloatingActionButton fab) {
        showFabWithListener(fab, null);
    }

    public static void showFabWithListener(final FloatingActionButton fab, final FloatingActionButton.OnVisibilityChangedListener listener) {
        // The layout params must be CoordinatorLayout params or this cast throws. Auto-hide is
        // turned off before showing so the behavior does not hide the button again on its own.
        @SuppressWarnings("unchecked")
        FloatingActionButton.Behavior behavior = (FloatingActionButton.Behavior) ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).getBehavior();
        if (behavior != null) behavior.setAutoHideEnabled(false);
        if (listener != null) fab.show(listener); else fab.show();
    }

    public static void playAnimation(final View view) {
        // Plays the ScaleRotateAnimator once on the reveal curve, with YoYo's default duration.
        YoYo.with(new ScaleRotateAnimator())
                .interpolate(revealInterpolator)
                .playOn(view);
    }

    private static void flashPressed(View v) {
        // Pressing and releasing at once changes the drawable state twice, so state-driven
        // feedback such as a ripple gets a press and a release.
        v.setPressed(true);
        v.setPressed(false);
    }

    private static boolean canAnimate(final View view) {
        // A view not yet laid out has no size to animate, and a layout editor preview (edit mode)
        // is also sent down the non-animated path.
        return ViewCompat.isLaidOut(view) && !view.isInEditMode();
    }

    public static void hideFab(final FloatingActionButton fab) {
        hideFabWithListener(fab, null);
    }

    public static void hideFabWithListener(final FloatingActionButton fab, final FloatingActionButton.OnVisibilityChangedListener listener) {
        // Mirror of showFabWithListener: the button is hidden first, then auto-hide is turned back
        // on.
        if (listener != null) fab.hide(listener); else  fab.hide();
        @SuppressWarnings("unchecked")
        FloatingActionButton.Behavior behavior = (FloatingActionButton.Behavior) ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).getBehavior();
        if (behavior != null) behavior.setAutoHideEnabled(true);
    }

    public static void flashPressedAfterDelay(final View view, final int delayInMs) {
        if (view == null) return;
        // A zero delay flashes at once on the calling thread; any other delay posts to the view's
        // message queue and flashes that many milliseconds later.
        if (delayInMs == 0) {
            view.setPressed(true);
            view.setPressed(false);
        } else {
            view.postDelayed(() -> flashPressed(view), delayInMs);
        }
    }

    /**
     * Makes a chip a plain tappable label: it does not keep a checked state of its own.
     */
    public static void setupChip(final Chip chip) {
        chip.setCheckable(false);
    }

    /**
     * Callbacks for showWithCallback and hideWithCallback; each fires only when the scale
     * animation ends uncancelled, never on the non-animated fallback path.
     */
    public interface VisibilityListener {
        void onShown(View view);

        void onHidden(View view);
    }

    /** Gives the view the theme's touch ripple as its foreground, over whatever background it has. */
    public static void applyRipple(View view) {
        android.util.TypedValue value = new android.util.TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        // resourceId is 0 when the attribute did not resolve to a resource, and then the
        // foreground is left as it was.
        if (value.resourceId != 0) {
            view.setForeground(androidx.core.content.ContextCompat.getDrawable(view.getContext(), value.resourceId));
        }
    }

    /** Sets the view's height in pixels, keeping its width and other layout parameters. */
    public static void setHeight(View view, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params yet gets new ones whose width is MATCH_PARENT.
        if (params == null) {
            params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Moves the focus to the view, so a field elsewhere gives it up. */
    public static void focusView(View view) {
        // In touch mode, requestFocus fails on a view that is not focusable in touch mode, so this
        // is enabled first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /** Hides the soft keyboard of the window the view is in. */
    public static void hideSoftKeyboard(View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token ties the request to the view's window; flags 0 adds no extra hide
            // conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the soft keyboard for the view, which should already hold the focus. */
    public static void showKeyboard(View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system
            // may decline to show the keyboard.
            imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Moves the focus to the view; a text field also brings up the keyboard. */
    public static void focus(View view) {
        // onCheckIsTextEditor is checked only after focus succeeds, so a view that refuses focus
        // never opens the keyboard.
        if (view.requestFocus() && view.onCheckIsTextEditor()) showKeyboard(view);
    }
}
