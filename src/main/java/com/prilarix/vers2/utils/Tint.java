/*
 * Applies one solid tint to an ImageView's image or to any View's background, either from a colour
 * int or from a colour resource id resolved against the application instance.
 */
package com.prilarix.vers2.utils;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.prilarix.vers2.ui.MyApplication;

public class Tint {

    public static void setColorResId(int colorResId, ImageView imageView){
        int color = ContextCompat.getColor(MyApplication.getInstance(), colorResId);
        setColor(color, imageView);
    }

    public static void setColor(int color, ImageView imageView){
        // ColorStateList.valueOf gives the same colour for every state, so pressed or disabled
        // states are not tinted differently.
        imageView.setImageTintList(ColorStateList.valueOf(color));
    }

    public static void setBgColorResId(int colorResId, View view){
        int color = ContextCompat.getColor(MyApplication.getInstance(), colorResId);
        setBgColor(color, view);
    }

    public static void setBgColor(int color, View view){
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }

}
