/*
 * Loads images from URLs into views through Glide, with one shared set of options: a loading
 * placeholder, an error image on failure, and disk caching of both the fetched data and the
 * decoded result.
 */
package com.calnelio.trans.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calnelio.trans.R;

/**
 * Images from URLs, through Glide.
 */
public class ImageUtil {

    private static final RequestOptions OPTIONS = new RequestOptions()
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.imagefaile)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public static void handleImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(OPTIONS).into(imageView);
    }

    /**
     * Loads the image into Glide's cache ahead of its view.
     */
    public static void handleImageViewPreload(Context context, String url) {
        // Using the same OPTIONS as handleImageView lets a later handleImageView of this URL be
        // served from the cache filled here.
        Glide.with(context).load(url).apply(OPTIONS).preload();
    }
}
