package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Typed request builder. Each override delegates to RequestBuilder and casts, so chaining keeps
 * the GlideRequestBuilder type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so only GlideRequestManager in this package creates it.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> r0(RequestListener<TranscodeType> requestListener) {
        // The cast holds because the superclass returns this builder itself.
        return (GlideRequestBuilder) super.r0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder) super.d();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder) super.e();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The clone keeps this subclass type.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequestBuilder) super.decode(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(int id) {
        return (GlideRequestBuilder) super.j(id);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k(int resourceId) {
        return (GlideRequestBuilder) super.k(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l(Drawable errorDrawable) {
        return (GlideRequestBuilder) super.l(errorDrawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> E0(RequestListener<TranscodeType> requestLogger) {
        return (GlideRequestBuilder) super.E0(requestLogger);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> I0(Object model) {
        return (GlideRequestBuilder) super.I0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder) super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder) super.S();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder) super.T();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U() {
        return (GlideRequestBuilder) super.U();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y(int size) {
        return (GlideRequestBuilder) super.Y(size);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z(Drawable drawable) {
        return (GlideRequestBuilder) super.Z(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.k0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.l0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(boolean isTransformationRequired) {
        return (GlideRequestBuilder) super.q0(isTransformationRequired);
    }
}
