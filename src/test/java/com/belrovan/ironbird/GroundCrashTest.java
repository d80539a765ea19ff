/*
 * Lets the bird fall after the tap that ends get ready, expecting the ground before the first
 * pair, which starts at 1080 or beyond: no points, no medal, and the ground's feathers.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GroundCrashTest extends GameTest {
    @Test
    public void aBirdLeftToFallHitsTheGround() {
        toPlay();
        phone.tap(540, 960);
        flyAt(Float.MAX_VALUE);
        assertEquals(2, IronbirdConfig.touchedIndex);
        assertEquals(0, IronbirdConfig.points);
        assertEquals(999, IronbirdConfig.medal);
        assertTrue(IronbirdConfig.particleType[0] > 0);
        watchCrash();
    }
}
