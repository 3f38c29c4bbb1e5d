package com.syvozo.getyou.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures from the network into image views through Glide.
 */
public class ImageLoader {

    /**
     * Loads url into imageView with its corners rounded by radius px (radius must be above 0).
     */
    public static void loadPic(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
