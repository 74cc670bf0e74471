/*
 * Glide RequestManager whose as() builds a GlideRequestBuilder. asBitmap, asDrawable and the load
 * overloads call the superclass, which goes through as(), so their casts to GlideRequestBuilder
 * hold. setRequestOptions stores options as GlideRequestOptions, wrapping any other kind first.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already the subclass are stored as they are. Any other options are
        // copied into a new GlideRequestOptions through apply, so the stored options always have
        // the subclass type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }
}
