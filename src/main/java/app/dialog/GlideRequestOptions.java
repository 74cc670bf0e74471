package app.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides each option so chained calls keep the GlideRequestOptions type. Every method only
 * delegates to the superclass and casts the result.
 */
public final class GlideRequestOptions extends RequestOptions {
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // The cast holds because the superclass returns this same instance.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public GlideRequestOptions clone() {
        // The clone keeps this subclass type, so the cast succeeds.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions j(int id) {
        return (GlideRequestOptions) super.j(id);
    }

    @Override
    public GlideRequestOptions k(int resourceId) {
        return (GlideRequestOptions) super.k(resourceId);
    }

    @Override
    public GlideRequestOptions l(Drawable errorDrawable) {
        return (GlideRequestOptions) super.l(errorDrawable);
    }

    @Override
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    public GlideRequestOptions U() {
        return (GlideRequestOptions) super.U();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions Y(int size) {
        return (GlideRequestOptions) super.Y(size);
    }

    @Override
    public GlideRequestOptions Z(Drawable drawable) {
        return (GlideRequestOptions) super.Z(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions k0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.k0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions l0(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.l0(transformation);
    }

    @Override
    public GlideRequestOptions q0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.q0(isTransformationRequired);
    }
}
