/*
 * Tests updateFlight and medalFor directly, without the menu or taps, by setting IronbirdConfig's
 * fields as a round in flight would hold them. fly and pair build that state, and each case runs
 * updateFlight for single frames and then reads the screen, points and crash fields. The last test
 * instead draws a frame through Phone after a two-second stall.
 */
package com.belrovan.ironbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/** The rules of the flight and its end, called as GameRenderer calls them, on a laid-out game. */
public class FlightRulesTest extends GameTest {
    /** The bird in flight at y, falling from rest, with every pair far ahead. */
    private static void fly(float y) {
        // releasedKey 0 skips get ready so gravity and pipe movement apply at once. Every pair at
        // 5000 stays out of reach, and frameScale 1 keeps the steps exact.
        IronbirdConfig.screen = 1;
        IronbirdConfig.releasedKey = 0;
        IronbirdConfig.shareRect[1] = y;
        IronbirdConfig.gravity = 0;
        Main.frameScale = 1;
        for (int i = 0; i < 4; i++) {
            IronbirdConfig.rightPanels[i][0] = 5000;
        }
    }

    /** Puts pair i at x, its gap from top to bottom. */
    private static void pair(int i, float x, float top, float bottom) {
        IronbirdConfig.rightPanels[i][0] = x;
        IronbirdConfig.rightPanels[i][1] = bottom;
        // Same layout as Main.placePair: the top pipe's bottom edge lands on top.
        IronbirdConfig.leftPanels[i][1] = top - IronbirdConfig.leftPanels[i][3];
        IronbirdConfig.buttonPressed[i] = false;
    }

    @Test
    public void aPairScoresOncePerPass() {
        IronbirdConfig.points = 0;
        fly(700);
        // its right edge reaches the bird's x after two frames and passes it on the third
        pair(1, IronbirdConfig.shareRect[0] - 170 + 8, 400, 1000);
        Main.updateFlight();
        assertEquals(0, IronbirdConfig.points);
        for (int i = 0; i < 4; i++) {
            Main.updateFlight();
        }
        assertEquals(1, IronbirdConfig.screen);
        assertEquals(1, IronbirdConfig.points);
    }

    @Test
    public void pipesAndTheGroundEndTheFlight() {
        // Each case calls fly again, which puts every pair back at 5000 and the screen at 1, so
        // only the pair set after it can be hit.
        fly(700);
        pair(2, 100, 400, 1000);
        pair(3, 400, 800, 1200);
        Main.updateFlight();
        assertEquals("in the gap, with a pair ahead", 1, IronbirdConfig.screen);

        // The gap's top moved down to 700 must catch the same bird as a top-pipe hit on pair 2.
        fly(700);
        pair(2, 100, 700, 1100);
        Main.updateFlight();
        assertEquals(2, IronbirdConfig.screen);
        assertEquals(1, IronbirdConfig.touchedIndex);
        assertEquals(2, IronbirdConfig.dragIndex);
        assertEquals("top pipe pressed", 1, IronbirdConfig.pressedIndex);
        assertEquals(0, IronbirdConfig.pressTicks);

        fly(700);
        // Here the gap's bottom at 720 must catch the bird as a bottom-pipe hit.
        pair(1, 100, 300, 720);
        Main.updateFlight();
        assertEquals(2, IronbirdConfig.screen);
        assertEquals(1, IronbirdConfig.dragIndex);
        assertEquals(0, IronbirdConfig.pressedIndex);
        assertEquals("bottom pipe pressed", 1, IronbirdConfig.pressTicks);

        fly(IronbirdConfig.menuRect[1] - 40);
        Main.updateFlight();
        assertEquals(2, IronbirdConfig.screen);
        assertEquals("the ground", 2, IronbirdConfig.touchedIndex);
    }

    @Test
    public void aPairThatLeavesComesBackAheadWithItsGapOnTheScreen() {
        // Four hundred recycles cycle through all four pairs, each drawing a fresh random gap. x
        // -175 puts the pair past the left edge, and it must come back beyond 1080 with a gap
        // exactly GAP high and inside the sky.
        for (int n = 0; n < 400; n++) {
            fly(700);
            IronbirdConfig.rightPanels[n % 4][0] = -175;
            Main.updateFlight();
            float top = IronbirdConfig.leftPanels[n % 4][1] + IronbirdConfig.leftPanels[n % 4][3];
            float bottom = IronbirdConfig.rightPanels[n % 4][1];
            assertEquals(1, IronbirdConfig.screen);
            assertTrue(IronbirdConfig.rightPanels[n % 4][0] > 1080);
            assertTrue(top > 0 && bottom < IronbirdConfig.menuRect[1]);
            assertEquals(Main.GAP, bottom - top, 0.01);
        }
    }

    @Test
    public void bestAndMedalFollowThePoints() {
        // medalFor's boundaries: 4 and 5, 9 and 10, and the cap from 30 on.
        assertEquals(999, Main.medalFor(4));
        assertEquals(0, Main.medalFor(5));
        assertEquals(0, Main.medalFor(9));
        assertEquals(1, Main.medalFor(10));
        assertEquals(5, Main.medalFor(30));
        assertEquals(5, Main.medalFor(80));

        // A ground crash with 7 points raises best from 3 to 7 and gives medal 0. A later one with
        // 2 points keeps best at 7 and gives no medal.
        IronbirdConfig.best = 3;
        IronbirdConfig.points = 7;
        fly(IronbirdConfig.menuRect[1] - 40);
        Main.updateFlight();
        assertEquals(7, IronbirdConfig.best);
        assertEquals(0, IronbirdConfig.medal);

        IronbirdConfig.points = 2;
        fly(IronbirdConfig.menuRect[1] - 40);
        Main.updateFlight();
        assertEquals(7, IronbirdConfig.best);
        assertEquals(999, IronbirdConfig.medal);
    }

    @Test
    public void aSlowFrameCountsAsLessThanTwoSoSparksKeepAColour() {
        fly(700);
        // The stall spans 60 frames of 1/30 s, yet frameScale must come out as 1.9, and a spark at
        // kind 1 must end the frame at 0.
        Arrays.fill(IronbirdConfig.coinKind, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        phone.frames(1);
        assertEquals(1.9f, Main.frameScale, 0);
        assertEquals(0, IronbirdConfig.coinKind[0]);
    }
}
