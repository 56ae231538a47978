package com.fenteria.fenteria.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {

    /**
     * @param context   上下文
     * @param imageView 给谁设值
     * @param url       设置图片的URL
     */
    public static void setImage(Context context, ImageView imageView, String url) {
        if (imageView == null) return;
        if (MStringUtils.isNullOrEmpty(url)) return;
        Picasso.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * @param context       上下文
     * @param imageView     给谁设值
     * @param url           设置图片的URL
     * @param defaultResIDs 设置默认图片
     */
    public static void setImage(Context context, ImageView imageView, String url, int defaultResIDs) {
        if (imageView == null) return;
        if (MStringUtils.isNullOrEmpty(url)) return;
        Picasso.with(context)
                .load(url)
                .placeholder(defaultResIDs)
                .error(defaultResIDs)
                .into(imageView);
    }

    /**
     * @param context   上下文
     * @param imageView 给谁设值
     * @param id        设置图片的ID
     */
    public static void setImage(Context context, ImageView imageView, int id) {
        if (imageView == null) return;
        if (MStringUtils.isNullOrEmpty(id)) return;
        Picasso.with(context)
                .load(id)
                .into(imageView);
    }
}
