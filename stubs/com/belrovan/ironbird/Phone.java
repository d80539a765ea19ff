/*
 * Drives Main's renderer by hand in place of GLSurfaceView's rendering thread. Each frame sets
 * ShadowGLES10.vertices to 0 before drawing and counts six vertices as one quad. The looper clock
 * moves by the difference of rounded cumulative times, so frameRate frames add up to exactly one
 * second. While paused, frames still moves the clock but draws nothing.
 */
package com.belrovan.ironbird;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The phone stand-in: runs Main under Robolectric and plays the GL thread's part, which no thread
 * does there: a surface for the renderer, and onDrawFrame once a frame with the clock moved 1/30 s.
 * main reads commands from standard input, one a line: "tap [X Y]", "frames N", "pause", "resume";
 * after each it prints what the screen holds. Arguments: the screen's width and height in pixels,
 * 1080 x 1920 if none are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Phone {
    public ActivityController<Main> controller;
    public Main main;
    public int quads;
    private int frameCount;
    private boolean paused;

    public static void main(String[] args) {
        if (args.length == 2) {
            System.setProperty("phone.qualifiers", "w" + args[0] + "dp-h" + args[1] + "dp-mdpi");
        }
        System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts Main, gives the renderer its surface and draws the first frame. */
    public Phone start() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        surface();
        frames(1);
        return this;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            if (!paused) {
                ShadowGLES10.vertices = 0;
                main.renderer.onDrawFrame(null);
                quads = ShadowGLES10.vertices / 6;
            }
            frameCount++;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frameCount * 1000L / IronbirdConfig.frameRate - (frameCount - 1) * 1000L / IronbirdConfig.frameRate));
        }
    }

    /** A touch down and up at pixel (x, y). */
    public void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap at a point given in the game's virtual units. */
    public void tapVirtual(float x, float y) {
        tap(x / Main.scaleX, y / Main.scaleY);
    }

    public void pause() {
        controller.pause();
        paused = true;
    }

    /** Brings the activity back, and the renderer a new surface, as a phone does. */
    public void resume() {
        controller.resume();
        paused = false;
        surface();
    }

    private void surface() {
        main.renderer.onSurfaceCreated(null, null);
        main.renderer.onSurfaceChanged(null, main.view.getWidth(), main.view.getHeight());
    }

    public String describe() {
        float birdY = IronbirdConfig.screen == 0 ? IronbirdConfig.groundY : IronbirdConfig.shareRect[1];
        return "screen=" + new String[] { "menu", "play", "result" }[IronbirdConfig.screen]
                + " points=" + IronbirdConfig.points + " best=" + IronbirdConfig.best
                + " medal=" + (IronbirdConfig.medal == 999 ? "none" : String.valueOf(IronbirdConfig.medal))
                + " birdY=" + Math.round(birdY) + " quads=" + quads;
    }

    @Test
    public void console() throws IOException {
        String qualifiers = System.getProperty("phone.qualifiers");
        if (qualifiers != null) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        start();
        System.out.println("screen size " + main.view.getWidth() + "x" + main.view.getHeight() + ", texture "
                + ShadowGLUtils.textureWidth + "x" + ShadowGLUtils.textureHeight);
        System.out.println(describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("tap") && words.length == 3) {
                tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            } else if (words[0].equals("tap")) {
                tap(main.view.getWidth() / 2.0f, main.view.getHeight() / 2.0f);
            } else if (words[0].equals("frames") && words.length == 2) {
                frames(Integer.parseInt(words[1]));
            } else if (words[0].equals("pause")) {
                pause();
            } else if (words[0].equals("resume")) {
                resume();
            } else {
                System.out.println("commands: tap [X Y], frames N, pause, resume");
                continue;
            }
            System.out.println(describe());
        }
    }
}
