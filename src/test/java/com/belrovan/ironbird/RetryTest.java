/*
 * Takes a 0-point ground crash and retries. After 20 frames the card stands and the tap starts the
 * flash; ten frames later the result still shows, and on the eleventh the menu returns with the
 * effects cleared. The next round then starts at get ready with points 0 and best still 5.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RetryTest extends GameTest {
    @Test
    public void retryLeadsBackToANewRoundAndKeepsTheBest() {
        IronbirdConfig.best = 5;
        toPlay();
        phone.tap(540, 960);
        flyAt(Float.MAX_VALUE);
        phone.frames(20);
        assertEquals(0, IronbirdConfig.elapsed);
        float[] button = IronbirdConfig.resultBanner;
        phone.tapVirtual(button[0] + button[2] / 2, button[1] + button[3] / 2);
        phone.frames(10);
        assertEquals("the flash fades in first", 2, IronbirdConfig.screen);
        phone.frames(1);
        assertEquals(0, IronbirdConfig.screen);
        assertEquals(0, IronbirdConfig.touchedIndex);
        assertEquals(0, IronbirdConfig.particleType[0]);
        assertEquals(0, IronbirdConfig.debrisLife[0]);
        phone.frames(10);

        toPlay();
        assertEquals(0, IronbirdConfig.points);
        assertEquals(5, IronbirdConfig.best);
        assertEquals(11, IronbirdConfig.releasedKey);
    }
}
