package com.belrovan.ironbird;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in GL driver for the phone stand-in: a Robolectric shadow of GLUtils that uploads nothing
 * and notes the size of the bitmap that texImage2D is given.
 */
@Implements(GLUtils.class)
public class ShadowGLUtils {
    public static int textureWidth;
    public static int textureHeight;

    @Implementation
    protected static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int border) {
        // Target, level, format and border are ignored; only the bitmap's size is kept.
        textureWidth = bitmap.getWidth();
        textureHeight = bitmap.getHeight();
    }
}
