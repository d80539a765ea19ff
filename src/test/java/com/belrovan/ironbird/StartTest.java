/*
 * Checks the menu's first frame: a 2048 atlas, a 1920-high virtual screen and ten quads. Over 40
 * frames, one full bobCurve cycle, groundY must span more than 20 units; low takes the largest y
 * because y grows downward.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void theGameStartsAndDrawsItsMenu() {
        assertEquals(2048, ShadowGLUtils.textureWidth);
        assertEquals(2048, ShadowGLUtils.textureHeight);
        assertEquals(1920, IronbirdConfig.virtualHeight, 0);
        assertEquals(0, IronbirdConfig.screen);
        // background, far layer twice, strip, bird, ground twice, three menu items
        assertEquals(10, phone.quads);
        // the bird bobs
        int low = IronbirdConfig.groundY;
        int high = low;
        for (int i = 0; i < 40; i++) {
            phone.frames(1);
            low = Math.max(low, IronbirdConfig.groundY);
            high = Math.min(high, IronbirdConfig.groundY);
        }
        assertTrue(low - high > 20);
    }
}
