/*
 * Static helpers that load an image URL into an ImageView with Glide. Each builds a fresh
 * RequestOptions and installs it as the default options of the request manager from
 * Glide.with(context) before loading. openImage, openMainHorizontal, openMainVertical and
 * openMainFlow are identical, with empty options. openHeadImage differs only in adding an error
 * drawable.
 */
package com.melbevik.baseshop.news.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.baseshop.news.R;

public class GlideUtils {


    /***
     * @param context 上下文
     * @param url 图片路径
     * @param imageView 加载imageView
     */
    public static void openImage(Context context, String url, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        // Empty options mean no placeholder or error image, so a failed load leaves whatever the
        // view already showed.
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .into(imageView);
    }

    public static void openHeadImage(Context context, String url, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        // R.mipmap.default_hhead is shown when the avatar load fails.
        requestOptions.error(R.mipmap.default_hhead);
        // The options are set on the manager before load. Loading through it then picks up this
        // error drawable rather than the empty defaults another helper may have set earlier.
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .into(imageView);
    }

    public static void openMainHorizontal(Context context, String url, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .into(imageView);
    }
    public static void openMainVertical(Context context, String url, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .into(imageView);
    }
    public static void openMainFlow(Context context, String url, ImageView imageView){
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .into(imageView);
    }

    public static void openImagePhoto(Context context, String url, ImageView imageView){
    }


}
