/*
 * Pauses five frames into a flight and lets 30 frames of clock pass unseen. On resume the renderer
 * gets a new surface, yet the banner, the ground, the screen and the bird's height must be
 * unchanged, and the next frame's frameScale must be 1, so the pause is not taken as one long
 * frame.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest extends GameTest {
    @Test
    public void pauseAndResumeKeepTheGameAndLayItOutOnce() {
        toPlay();
        phone.tap(540, 960);
        phone.frames(5);
        float[] banner = IronbirdConfig.bannerPosition.clone();
        float[] ground = IronbirdConfig.menuRect.clone();
        float y = IronbirdConfig.shareRect[1];
        phone.pause();
        phone.frames(30);
        phone.resume();
        assertArrayEquals(banner, IronbirdConfig.bannerPosition, 0);
        assertArrayEquals(ground, IronbirdConfig.menuRect, 0);
        assertEquals(1, IronbirdConfig.screen);
        assertEquals(y, IronbirdConfig.shareRect[1], 0);
        phone.frames(1);
        // the time spent paused is not taken as frames
        assertEquals(1, Main.frameScale, 0);
    }
}
