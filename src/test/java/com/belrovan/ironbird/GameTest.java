/*
 * Base for the Robolectric tests: each test gets a fresh Phone at the menu. The helpers drive it
 * with pixel taps and frames: toPlay through the fade, flyAt until a crash, and watchCrash through
 * the effects.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the game on the phone stand-in, 1080 x 1920 pixels, before each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class GameTest {
    Phone phone;

    @Before
    public void startPhone() {
        phone = new Phone().start();
    }

    /** Taps the menu and waits out its fade: the round stands at "get ready". */
    void toPlay() {
        // 540, 960 is the middle of the screen; 21 frames are the tap's frame plus the 20 that
        // updateIntro counts.
        phone.tap(540, 960);
        phone.frames(21);
        assertEquals(1, IronbirdConfig.screen);
    }

    /** Flies, tapping whenever the bird is below y, until the flight ends. */
    void flyAt(float y) {
        // The bird is tapped whenever it sinks below y; Float.MAX_VALUE never taps.
        for (int i = 0; i < 1000 && IronbirdConfig.screen == 1; i++) {
            if (IronbirdConfig.shareRect[1] > y) {
                phone.tap(540, 960);
            }
            phone.frames(1);
        }
    }

    /** After a crash: the screen shakes, and the effects' quads rise, then fall as they die. */
    void watchCrash() {
        assertEquals(2, IronbirdConfig.screen);
        float dx = IronbirdConfig.offsetX;
        phone.frames(1);
        assertTrue(dx != 0);
        // The shake flips sign every frame.
        assertEquals(-dx, IronbirdConfig.offsetX, 0);
        int first = phone.quads;
        int peak = 0;
        for (int i = 0; i < 300; i++) {
            phone.frames(1);
            peak = Math.max(peak, phone.quads);
        }
        // The quad count must climb above the crash frame's count, then end below it once the
        // effects die.
        assertTrue(peak > first);
        assertTrue(phone.quads < first);
    }
}
