package com.evletix.coachapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide图片加载
 */
public class GlideUtils {

    /**
     * 加载图片, with an image while loading and one on error
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView,
                                           int loadingImage, int errorImage) {
        Glide.with(context).load(url).placeholder(loadingImage).error(errorImage).into(imageView);
    }
}
