/*
 * Plays a whole round through Phone. The bird hovers at get ready with the pipes still, and the
 * first tap lifts it and starts sparks. The pipes wait out the ten-frame overlay countdown, and
 * then the test steers through pair 0's gap to score.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoundTest extends GameTest {
    @Test
    public void aRoundStartsFlapsAndScores() {
        toPlay();
        assertEquals(0, IronbirdConfig.points);
        float pipeX = IronbirdConfig.rightPanels[0][0];
        assertTrue(pipeX >= 1080);
        phone.frames(10);
        assertEquals(11, IronbirdConfig.releasedKey);
        assertEquals(pipeX, IronbirdConfig.rightPanels[0][0], 0);

        phone.tap(540, 960);
        float y = IronbirdConfig.shareRect[1];
        phone.frames(3);
        assertTrue(IronbirdConfig.shareRect[1] < y);
        assertTrue(IronbirdConfig.coinKind[0] > 0);
        // the pipes, like the ground, move once the overlay has faded
        assertEquals(pipeX, IronbirdConfig.rightPanels[0][0], 0);
        // The 3 + 8 frames after the tap cover the countdown from 10 to 0.
        phone.frames(8);
        assertEquals(0, IronbirdConfig.releasedKey);
        assertTrue(IronbirdConfig.rightPanels[0][0] < pipeX);

        // steer through the first pair's gap
        for (int i = 0; i < 400 && IronbirdConfig.points == 0; i++) {
            // rightPanels[0][1] - GAP / 2 is the gap's centre, so tapping whenever the bird is
            // below it keeps the bird inside the gap.
            if (IronbirdConfig.shareRect[1] > IronbirdConfig.rightPanels[0][1] - Main.GAP / 2) {
                phone.tap(540, 960);
            }
            phone.frames(1);
        }
        assertEquals(1, IronbirdConfig.screen);
        assertEquals(1, IronbirdConfig.points);
    }
}
