/*
 * Narrows Glide's request manager so that every request builder it hands out is typed as
 * GlideRequest and every stored set of default options is a GlideOptions. The as() override is the
 * one place a GlideRequest is constructed. The as*, load, download and default-option methods
 * defer to the base class and cast its result. Those casts hold because the base class builds
 * requests through as() and returns the manager itself from the option setters. setRequestOptions
 * is the gate that keeps the stored defaults of the GlideOptions type.
 */
package it.evrinex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Extension of {@link com.bumptech.glide.RequestManager} that returns {@link GlideRequest}s
 * and keeps its request options as {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
    /**
     * Takes the same four collaborators as the base manager and passes them on unchanged; the
     * lifecycle decides when this manager's requests are paused, resumed or cleared.
     */
    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> listener) {
        // The base method registers the listener for every later request from this manager and
        // returns the manager itself, so the cast only narrows the type for chaining.
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions options) {
        // Kept synchronized to match the base method's locking of the stored defaults; the result
        // is this instance, so the cast cannot fail.
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions options) {
        // Unlike applyDefaultRequestOptions, this replaces the defaults outright. The replacement
        // reaches setRequestOptions below, which wraps a plain RequestOptions in GlideOptions.
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds the request directly from the shared Glide instance and this manager's context.
        // The typed as*, load and download overrides all depend on requests coming from here for
        // their casts to hold.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The base method sets up bitmap decoding on a request built by as(), so only the static
        // type changes here.
        return (GlideRequest<Bitmap>)
                super.asBitmap();
    }

    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>)
                super.asGif();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>)
                super.asDrawable();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Bitmap bitmap) {
        // Each load overload starts from a Drawable request and sets the given model on it; a null
        // model is passed to the base method unchanged.
        return (GlideRequest<Drawable>)
                super.load(bitmap);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Drawable drawable) {
        return (GlideRequest<Drawable>)
                super.load(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @Nullable String string) {
        return (GlideRequest<Drawable>)
                super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Uri uri) {
        return (GlideRequest<Drawable>)
                super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @Nullable File file) {
        return (GlideRequest<Drawable>)
                super.load(file);
    }

    @NonNull
    @SuppressWarnings("PMD.UnnecessaryOverridingMethod")
    @Override
    public GlideRequest<Drawable> load(
            @RawRes @DrawableRes @Nullable Integer resourceId) {
        // Per its annotations, the id may name either a raw or a drawable resource.
        return (GlideRequest<Drawable>)
                super.load(resourceId);
    }

    @NonNull
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(
            @Nullable URL url) {
        return (GlideRequest<Drawable>)
                super.load(url);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @Nullable byte[] model) {
        return (GlideRequest<Drawable>)
                super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Object model) {
        return (GlideRequest<Drawable>)
                super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<File> downloadOnly() {
        // downloadOnly, download and asFile all yield requests whose result is the File holding
        // the fetched data, not a decoded image.
        return (GlideRequest<File>)
                super.downloadOnly();
    }

    @NonNull
    @Override
    public GlideRequest<File> download(
            @Nullable Object model) {
        return (GlideRequest<File>)
                super.download(model);
    }

    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>)
                super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Stored defaults must be GlideOptions so that later typed requests can apply them. An
        // instance already of that type is stored as it is. A plain RequestOptions is copied onto
        // a fresh GlideOptions by apply, so its settings survive under the subclass type.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
