package com.belrovan.ironbird;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in GL driver for the phone stand-in: a Robolectric shadow of GLES10, the class that
 * declares the GLES11 statics. It draws nothing; it names a renderer and counts the vertices that
 * glDrawArrays is given.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {
    public static int vertices;

    @Implementation
    protected static String glGetString(int name) {
        // Any name gives this same string, unlike GLES, which answers each name with its own
        // string.
        return "stand-in";
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        vertices += count;
    }
}
