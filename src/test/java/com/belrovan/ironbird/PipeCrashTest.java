/*
 * Keeps the bird near y 250 by tapping whenever it sinks below that, expecting a hit on pair 0's
 * top pipe, and checks the pipe branch of Main.crash: pressedIndex 1, focusIndex 20 and the
 * pieces.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PipeCrashTest extends GameTest {
    @Test
    public void aBirdFlyingHighHitsTheFirstTopPipe() {
        toPlay();
        phone.tap(540, 960);
        flyAt(250);
        assertEquals(1, IronbirdConfig.touchedIndex);
        assertEquals(0, IronbirdConfig.dragIndex);
        assertEquals(1, IronbirdConfig.pressedIndex);
        assertEquals(20, IronbirdConfig.focusIndex);
        assertTrue(IronbirdConfig.trailColor[0] > 0);
        watchCrash();
    }
}
