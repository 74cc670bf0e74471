/*
 * Emulates view property transforms (translation, rotation, scale, pivot, alpha) with a
 * zero-length, fill-after Animation attached to the view, for views that expose no such
 * properties. The static `of` keeps one instance per view and reuses it while it is still the
 * view's current animation. Each setter follows a fixed order: capture the transformed bounds,
 * store the new value, then invalidate the union of old and new bounds in the parent so both areas
 * redraw. When the framework draws, `applyTransformation` writes the alpha and a matrix built from
 * rotation about the pivot, then scale about the pivot, then translation.
 */
package app.animation2;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
    /**
     * Parses the SDK level string and is true when it is below 11.
     */
    public static final boolean PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

    /**
     * Weak keys let a detached view be collected; the value reaches its view only through a
     * WeakReference, so an entry does not keep its own key alive.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animations = new WeakHashMap<>();

    private final Camera camera = new Camera();
    private final WeakReference<View> viewRef;
    private boolean hasPivot;
    private float alpha = 1F, pivotX, pivotY;
    private float rotationX, rotationY, rotationZ;
    private float scaleX = 1, scaleY = 1;
    private float translationX, translationY;
    private final RectF oldBounds = new RectF();
    private final RectF newBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private ViewTransformAnimation(View view) {
        // A zero duration with fill-after makes the transformation apply at once and keep applying
        // after the animation ends.
        setDuration(0l);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<>(view);
    }

    /**
     * Writes into the given matrix rather than resetting it; callers that need a clean result
     * reset it first, as `computeBounds` does.
     */
    private void applyTransformMatrix(Matrix matrix, View view) {
        float width = view.getWidth(), height = view.getHeight();
        // Without an explicit pivot the view centre is used, e.g. 100 by 60 gives a pivot of (50,
        // 30).
        float px = hasPivot ? pivotX : width / 2;
        float py = hasPivot ? pivotY : height / 2;
        final float rx = rotationX, ry = rotationY, rz = rotationZ;
        if (rx != 0 || ry != 0 || rz != 0) {
            final Camera camera = this.camera;
            // save and restore keep the shared Camera at identity between calls, so rotations do
            // not accumulate.
            camera.save();
            camera.rotateX(rx);
            camera.rotateY(ry);
            // The Z rotation is negated before it goes to the Camera.
            camera.rotateZ(-rz);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the origin; shifting by the pivot before and back after makes
            // the rotation turn about the pivot.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }
        float sx = scaleX, sy = scaleY;
        if (sx != 1 || sy != 1) {
            matrix.postScale(sx, sy);
            // postScale scales about the origin, so this shift moves the pivot back; with width
            // 100, px 50 and sx 2 the pivot lands at 100 and the shift is -(0.5)*(200-100) = -50,
            // returning it to 50.
            matrix.postTranslate(-(px / width) * (sx * width - width), -(py / height) * (sy * height - height));
        }
        // Translation comes last, so it moves the view in unscaled, unrotated pixels.
        matrix.postTranslate(translationX, translationY);
    }

    /**
     * Attempts to get a previously applied animation or attach a new one.
     */
    public static ViewTransformAnimation of(View view) {
        ViewTransformAnimation animation = animations.get(view);
        // The cached instance is reused only while it is still the view's animation; if something
        // else replaced it, a fresh one with identity values is attached and the old settings are
        // not carried over.
        if (animation == null || animation != view.getAnimation()) {
            animation = new ViewTransformAnimation(view);
            animations.put(view, animation);
        }
        return animation;
    }

    private void computeBounds(RectF bounds, View view) {
        // Starts from the view's own 0,0-width,height box, maps it through the current transform,
        // then shifts it into parent coordinates by the layout position.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        applyTransformMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        // Negative heights and widths can mess up the union computation
        if (bounds.right < bounds.left) {
            float r = bounds.right;
            bounds.right = bounds.left;
            bounds.left = r;
        }
        if (bounds.bottom < bounds.top) {
            float b = bounds.bottom;
            bounds.bottom = bounds.top;
            bounds.top = b;
        }
    }

    private void invalidateBounds() {
        final View view = viewRef.get();
        if (view != null && view.getParent() != null) {
            final RectF bounds = newBounds;
            computeBounds(bounds, view);
            // The union covers both where the view was drawn and where it will be drawn, so no
            // stale pixels remain.
            bounds.union(oldBounds);
            final View parentView = (View) view.getParent();
            // floor and ceil widen fractional edges to whole pixels so partly covered pixels are
            // still redrawn.
            parentView.invalidate((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                    (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        }
    }

    /**
     * Captures old bounds to recalculate the new bounds as soon as the setter
     * is called so it should always be called BEFORE values are changed.
     */
    private void captureBounds() {
        final View view = viewRef.get();
        if (view != null) {
            computeBounds(oldBounds, view);
        }
    }

    /**
     * Equal values return early, so repeated calls cost no bounds work or redraw.
     */
    public void setTranslationX(float value) {
        if (translationX != value) {
            captureBounds();
            translationX = value;
            invalidateBounds();
        }
    }

    public void setTranslationY(float value) {
        if (translationY != value) {
            captureBounds();
            translationY = value;
            invalidateBounds();
        }
    }

    public void setLeft(float value) {
        final View view = viewRef.get();
        if (view != null) {
            // Turns an absolute left into a translation, e.g. layout left 20 and value 50 give
            // translationX 30.
            setTranslationX(value - view.getLeft());
        }
    }

    public void setTop(float value) {
        final View view = viewRef.get();
        if (view != null) {
            setTranslationY(value - view.getTop());
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Values are fixed rather than time-based, so interpolatedTime is not used.
        View view = viewRef.get();
        if(view == null) {
            return;
        }

        transformation.setAlpha(alpha);

        Matrix mat = transformation.getMatrix();

        applyTransformMatrix(mat, view);
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getScrollX() {
        final View view = viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }

    public int getScrollY() {
        final View view = viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getLeft() {
        final View view = viewRef.get();
        // Reports the visual left as the layout left plus translation, matching what `setLeft`
        // accepts.
        return view == null ? 0 : view.getLeft() + translationX;
    }

    public float getTop() {
        final View view = viewRef.get();
        return view == null ? 0 : view.getTop() + translationY;
    }

    /**
     * Alpha leaves the bounds unchanged, so only the view itself is invalidated and no bounds are
     * captured.
     */
    public void setAlpha(float value) {
        if (alpha != value) {
            alpha = value;
            final View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public void setPivotX(float value) {
        // The first pivot call always runs, even for an equal value, because it switches from the
        // centre default to explicit pivots.
        if (!hasPivot || pivotX != value) {
            captureBounds();
            // hasPivot covers both axes, so after only `setPivotX(10)` on a 100 by 100 view the
            // pivot becomes (10, 0) rather than (10, 50).
            hasPivot = true;
            pivotX = value;
            invalidateBounds();
        }
    }

    public void setPivotY(float value) {
        if (!hasPivot || pivotY != value) {
            captureBounds();
            hasPivot = true;
            pivotY = value;
            invalidateBounds();
        }
    }

    public void setRotationZ(float value) {
        if (rotationZ != value) {
            captureBounds();
            rotationZ = value;
            invalidateBounds();
        }
    }

    public void setRotationX(float value) {
        if (rotationX != value) {
            captureBounds();
            rotationX = value;
            invalidateBounds();
        }
    }

    public void setRotationY(float value) {
        if (rotationY != value) {
            captureBounds();
            rotationY = value;
            invalidateBounds();
        }
    }

    public void setScaleX(float value) {
        if (scaleX != value) {
            captureBounds();
            scaleX = value;
            invalidateBounds();
        }
    }

    public void setScaleY(float value) {
        if (scaleY != value) {
            captureBounds();
            scaleY = value;
            invalidateBounds();
        }
    }
}
