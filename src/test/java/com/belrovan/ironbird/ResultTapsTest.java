/*
 * Tests both gates in handleButtons. A tap on the button while elapsed is above 0 is dropped, and
 * once the card stands, taps 10 units left of and below its edges miss, so the flash counter
 * pipeCount stays 0.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultTapsTest extends GameTest {
    @Test
    public void tapsOutsideTheButtonOrBeforeTheCardStandsDoNothing() {
        toPlay();
        phone.tap(540, 960);
        flyAt(Float.MAX_VALUE);
        float[] button = IronbirdConfig.resultBanner;
        phone.tapVirtual(button[0] + button[2] / 2, button[1] + button[3] / 2);
        phone.frames(20);
        assertEquals(0, IronbirdConfig.elapsed);
        phone.tapVirtual(button[0] - 10, button[1] + button[3] / 2);
        phone.frames(1);
        phone.tapVirtual(button[0] + button[2] / 2, button[1] + button[3] + 10);
        phone.frames(30);
        assertEquals(2, IronbirdConfig.screen);
        assertEquals(0, IronbirdConfig.pipeCount);
    }
}
