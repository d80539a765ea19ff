/*
 * Flies the bird through pipe pairs using state shared in IronbirdConfig's static fields.
 * onTouchEvent only records taps, and each rule method reads tapCount and then clears it, so a tap
 * acts in at most one rule call. The menu's fade ends in startRound, and updateFlight moves the
 * bird and pipes and calls crash. crash fills the effect arrays and switches to the result screen,
 * and handleButtons clears those arrays on the way back to the menu. Per-frame steps are
 * multiplied by frameScale.
 */
package com.belrovan.ironbird;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.Arrays;

/**
 * Starts the game and holds its rules. GameRenderer.onDrawFrame runs the rules of the current
 * screen (IronbirdConfig.screen: 0 menu, 1 play, 2 result) once a frame, before it draws. A touch
 * down is kept in virtual units and counted in IronbirdConfig.tapCount until the rules take it.
 */
public class Main extends Activity {
    public static boolean layoutDone;
    /**
     * Pixel-to-virtual factors: onTouchEvent multiplies a touch's pixels by them, and
     * Phone.tapVirtual divides by them.
     */
    public static float scaleX, scaleY;
    /**
     * Length of the current frame in normal frames; updateFlight multiplies gravity, fall and pipe
     * movement by it.
     */
    public static float frameScale = 1;
    /**
     * Where the last touch down landed, in virtual units; in this class only handleButtons reads
     * them, to test them against the retry button.
     */
    static float touchX, touchY;

    // Flight: the speed a flap gives, and the pull of gravity per frame, in units per frame.
    static final float FLAP = -20.0f;
    /**
     * With y growing downward, a flap's -20 shrinks by 1.5 a frame, so at frameScale 1 the bird
     * rises for 13 frames and climbs 20 × 13 - 1.5 × 91 = 123.5 units.
     */
    static final float PULL = 1.5f;
    // Pipes: the height of a gap, how far its centre may lie from the middle of the sky, and the
    // distance from one pair to the next.
    static final float GAP = 420.0f;
    static final float GAP_RANGE = 360.0f;
    /**
     * With four pairs, this also sets the recycle step: a pair that leaves the left edge moves 4 ×
     * 600 = 2400 further right, one spacing behind the last pair.
     */
    static final float PAIR_SPACING = 600.0f;

    GLSurfaceView view;
    GameRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The renderer is built first because setRenderer takes it; GLSurfaceView then calls it on
        // its own rendering thread, so touches arrive on the UI thread and the rules run on the
        // renderer's thread, with only the static fields between them.
        renderer = new GameRenderer(this);
        view = new GLSurfaceView(this);
        view.setRenderer(renderer);
        setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView has to be told of pause and resume so it stops and restarts its rendering
        // thread.
        view.onPause();
        renderer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
        renderer.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch down counts, but moves and ups are still consumed by returning true.
        // Several downs before the next rule call add up in tapCount, but every rule only tests it
        // for > 0, so they act as one tap.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX() * scaleX;
            touchY = event.getY() * scaleY;
            IronbirdConfig.tapCount++;
        }
        return true;
    }

    /** Menu: the bird bobs and flaps; a tap fades the menu out, and then the round starts. */
    public static void updateIntro() {
        // The menu bird's height is kept in groundY as an int, and startRound later takes it as
        // the flying bird's start.
        IronbirdConfig.groundY = (int) bob();
        // minDistance is the menu's fade counter. At 999 it waits for a tap, which sets it to 0 on
        // that frame without counting. Each later frame adds one, and on the frame it reaches 20
        // the round starts and resets it to 999. That makes a tap plus 20 frames, the 21 that
        // GameTest.toPlay runs.
        if (IronbirdConfig.minDistance == 999 && IronbirdConfig.tapCount > 0) {
            IronbirdConfig.minDistance = 0;
        } else if (IronbirdConfig.minDistance < 20 && ++IronbirdConfig.minDistance == 20) {
            startRound();
        }
        // Clearing every frame drops taps made during the fade, so they cannot flap the bird at
        // the start.
        IronbirdConfig.tapCount = 0;
    }

    /** Play: a tap flaps the bird up and sends sparks from its tail; the first ends "get ready". */
    public static void applyThrust() {
        if (IronbirdConfig.tapCount > 0) {
            // releasedKey 11 is get ready. The first tap drops it to 10, and updateFlight counts
            // it down, moving the pipes only once it is 0, so the overlay fades for ten frames
            // first.
            if (IronbirdConfig.releasedKey == 11) {
                IronbirdConfig.releasedKey = 10;
            }
            // A flap replaces the speed rather than adding to it, so a tap while falling fast
            // still gives exactly -20.
            IronbirdConfig.gravity = FLAP;
            // Claims at most four free spark slots (coinKind ≤ 0) of the 50. With fewer free,
            // fewer sparks start, and the flap still happens.
            for (int i = 0, n = 0; i < 50 && n < 4; i++) {
                if (IronbirdConfig.coinKind[i] <= 0) {
                    n++;
                    IronbirdConfig.coinKind[i] = 10;
                    // Sparks start at the bird's tail point, the same point crash uses for its
                    // effects.
                    IronbirdConfig.coinPhase[i] = IronbirdConfig.shareRect[0] - IronbirdConfig.tailOffset[0];
                    IronbirdConfig.coinScale[i] = IronbirdConfig.shareRect[1] - IronbirdConfig.tailOffset[1];
                    IronbirdConfig.coinY[i] = random(-14, -6);
                    IronbirdConfig.coinSpeed[i] = random(-3, 3);
                    IronbirdConfig.coinX[i] = random(0, 360);
                }
            }
        }
        IronbirdConfig.tapCount = 0;
    }

    /**
     * Play: the bird hovers until the first tap, then falls and tilts with its speed; the pipes
     * move with the ground, a pair passed scores once, and a pipe or the ground ends the flight.
     */
    public static void updateFlight() {
        // bob runs even in flight so bounceCount keeps cycling the bird's frames; its returned
        // height is used only while hovering.
        float hover = bob();
        // At get ready the bird only hovers: no gravity, no pipe movement, no scoring or
        // collision.
        if (IronbirdConfig.releasedKey == 11) {
            IronbirdConfig.shareRect[1] = hover;
            return;
        }
        if (IronbirdConfig.releasedKey > 0) {
            IronbirdConfig.releasedKey--;
        }
        // Speed first, then position, both scaled. From rest at frameScale 1 the bird drops 1.5
        // and then 3, so 4.5 after two frames; at frameScale 2 the first frame gives speed 3 and a
        // drop of 3 × 2 = 6.
        IronbirdConfig.gravity += PULL * frameScale;
        IronbirdConfig.shareRect[1] += IronbirdConfig.gravity * frameScale;
        // Three times the speed, clamped to -20..70: just after a flap, speed -18.5 gives -55.5
        // and so -20; speed 10 gives 30.
        IronbirdConfig.fallSpeed = Math.max(-20.0f, Math.min(70.0f, IronbirdConfig.gravity * 3));

        // the bird's box is the quad that addScaledFrame draws, without its tilt
        float left = IronbirdConfig.shareRect[0] - IronbirdConfig.tailOffset[0] - IronbirdConfig.shareRect[2] / 2;
        float top = IronbirdConfig.shareRect[1] - IronbirdConfig.tailOffset[1] - IronbirdConfig.shareRect[3] / 2;
        float right = left + IronbirdConfig.shareRect[2];
        float bottom = top + IronbirdConfig.shareRect[3];
        // Pairs are checked in index order and the first hit returns, so of two pairs hit together
        // the lower index is reported.
        for (int i = 0; i < 4; i++) {
            // During the overlay countdown the pipes stand still but are still recycled, scored
            // and tested against the bird.
            if (IronbirdConfig.releasedKey == 0) {
                IronbirdConfig.rightPanels[i][0] -= IronbirdConfig.spawnInterval * frameScale;
            }
            // On-screen x is the stored x less holdCount. rightPanels[i] is the bottom pipe (x,
            // top y, width), and leftPanels[i] is the top pipe, whose bottom edge is its y plus
            // its [3] height.
            float x = IronbirdConfig.rightPanels[i][0] - IronbirdConfig.holdCount;
            float width = IronbirdConfig.rightPanels[i][2];
            // A pair wholly past the left edge is recycled and skips this frame's score and
            // collision tests.
            if (x + width < 0) {
                placePair(i, IronbirdConfig.rightPanels[i][0] + 4 * PAIR_SPACING);
                continue;
            }
            // The pair scores once its right edge is strictly left of the bird's x, shareRect[0].
            // buttonPressed then marks it until placePair clears it, so it counts once per pass.
            if (!IronbirdConfig.buttonPressed[i] && x + width < IronbirdConfig.shareRect[0]) {
                IronbirdConfig.buttonPressed[i] = true;
                IronbirdConfig.points++;
            }
            // Overlap uses strict edges, so a box that only touches a pipe is not hit. A box
            // crossing both gap edges counts as a top hit.
            boolean hitsTop = top < IronbirdConfig.leftPanels[i][1] + IronbirdConfig.leftPanels[i][3];
            if (x < right && x + width > left && (hitsTop || bottom > IronbirdConfig.rightPanels[i][1])) {
                crash(1, i, hitsTop);
                return;
            }
        }
        // The ground is menuRect[1]. Unlike pipe edges, reaching it counts, and it is tested only
        // when no pipe was hit this frame.
        if (bottom >= IronbirdConfig.menuRect[1]) {
            crash(2, 0, false);
        }
    }

    /**
     * Result: once the card stands, a tap on the retry button starts the white flash; when it has
     * faded in, the round is cleared and the menu comes back.
     */
    public static void handleButtons() {
        // The retry button is the resultBanner rectangle (x, y, width, height), edges included.
        float[] button = IronbirdConfig.resultBanner;
        // elapsed is 20 from crash until it is counted down outside this class. A tap before it
        // reaches 0 is cleared below, not kept for later.
        if (IronbirdConfig.tapCount > 0 && IronbirdConfig.elapsed == 0 && touchX >= button[0]
                && touchX <= button[0] + button[2] && touchY >= button[1] && touchY <= button[1] + button[3]) {
            // pipeCount is set to 20 here and counted down outside this class; the round is
            // cleared on the frame this method reads 10.
            IronbirdConfig.pipeCount = 20;
        }
        IronbirdConfig.tapCount = 0;
        // The reset clears the crash fields and every effect array so nothing from the crash plays
        // on the menu. minDistance is already 999 from startRound, so the menu waits for a new
        // tap; best is kept, and points wait for startRound.
        if (IronbirdConfig.pipeCount == 10) {
            IronbirdConfig.screen = 0;
            IronbirdConfig.touchedIndex = 0;
            IronbirdConfig.pressedIndex = 0;
            IronbirdConfig.pressTicks = 0;
            IronbirdConfig.fallSpeed = 0;
            IronbirdConfig.focusIndex = 0;
            Arrays.fill(IronbirdConfig.debrisLife, 0);
            Arrays.fill(IronbirdConfig.particleType, 0);
            Arrays.fill(IronbirdConfig.pipeKind, 0);
            Arrays.fill(IronbirdConfig.enemyKind, 0);
            Arrays.fill(IronbirdConfig.trailColor, 0);
            Arrays.fill(IronbirdConfig.coinKind, 0);
        }
    }

    /** The medal for the points: none below 5, then one step up for every 5 more, 5 at most. */
    static int medalFor(int points) {
        // 4 gives 999 (none), 5 to 9 give 0, and 17 gives 17 / 5 - 1 = 2. From 30 up the result is
        // 5, the last of SpriteUvTable's six medals, so 999 must be checked before indexing.
        return points < 5 ? 999 : Math.min(points / 5 - 1, 5);
    }

    /** Advances the bird's frames and returns its height in the bob around retryRect[1]. */
    private static float bob() {
        // timer counts every call. bounceCount shows each of the three bird frames for 3 calls, a
        // cycle of 9, and the height repeats every 40 calls, offset from retryRect[1] by bobCurve
        // times 20.
        IronbirdConfig.timer++;
        IronbirdConfig.bounceCount = IronbirdConfig.timer / 3 % 3;
        return IronbirdConfig.retryRect[1] - IronbirdConfig.bobCurve[IronbirdConfig.timer % 40] * 20;
    }

    private static void startRound() {
        // minDistance 999 re-arms the menu for after the result. releasedKey 11 holds the round at
        // get ready until the first tap, and the bird starts where the menu bird last was.
        IronbirdConfig.screen = 1;
        IronbirdConfig.minDistance = 999;
        IronbirdConfig.points = 0;
        IronbirdConfig.releasedKey = 11;
        IronbirdConfig.pipeIndex = 10;
        IronbirdConfig.shareRect[1] = IronbirdConfig.groundY;
        IronbirdConfig.gravity = 0;
        IronbirdConfig.fallSpeed = 0;
        // Pairs start at 1080, 1680, 2280 and 2880, the 600 spacing that recycling by 2400 keeps.
        for (int i = 0; i < 4; i++) {
            placePair(i, 1080.0f + i * PAIR_SPACING);
        }
    }

    /** Puts pair i at x with a new gap, whose centre lies within GAP_RANGE around the sky's middle. */
    private static void placePair(int i, float x) {
        // The gap is centred in the sky above the ground, then moved up to 180 either way. For a
        // ground top at 1500, (1500 - 420) / 2 = 540, so the gap's top lies in 360..720 and its
        // bottom in 780..1140. The whole gap stays on screen only if the ground lies below 420 +
        // 360 = 780.
        float gapTop = (IronbirdConfig.menuRect[1] - GAP) / 2 + random(-GAP_RANGE / 2, GAP_RANGE / 2);
        IronbirdConfig.rightPanels[i][0] = x;
        IronbirdConfig.rightPanels[i][1] = gapTop + GAP;
        // The top pipe is placed by its top edge so that its bottom edge, y plus height, lands on
        // gapTop; pipe heights are not changed here.
        IronbirdConfig.leftPanels[i][1] = gapTop - IronbirdConfig.leftPanels[i][3];
        // A new placement can score again.
        IronbirdConfig.buttonPressed[i] = false;
    }

    /**
     * Ends the flight: kind 1 is pair's top or bottom pipe, kind 2 the ground. The screen shakes,
     * then the card fades in, while the effects that GameRenderer draws for that kind play.
     */
    private static void crash(int kind, int pair, boolean top) {
        // State for the result screen: elapsed 20 delays the card, and offsetX/Y start the shake.
        // touchedIndex, dragIndex, pressedIndex and pressTicks record what was hit; a ground crash
        // sets both press flags to 0.
        IronbirdConfig.screen = 2;
        IronbirdConfig.elapsed = 20;
        IronbirdConfig.offsetX = 12.0f;
        IronbirdConfig.offsetY = 8.0f;
        IronbirdConfig.touchedIndex = kind;
        IronbirdConfig.dragIndex = pair;
        IronbirdConfig.pressedIndex = kind == 1 && top ? 1 : 0;
        IronbirdConfig.pressTicks = kind == 1 && !top ? 1 : 0;
        // best only grows, and handleButtons leaves it alone, so it carries across rounds.
        IronbirdConfig.best = Math.max(IronbirdConfig.best, IronbirdConfig.points);
        IronbirdConfig.medal = medalFor(IronbirdConfig.points);
        // driftSpeed takes the bird's speed at the crash with its sign flipped.
        IronbirdConfig.driftSpeed = -IronbirdConfig.gravity;
        float x = IronbirdConfig.shareRect[0] - IronbirdConfig.tailOffset[0];
        float y = IronbirdConfig.shareRect[1] - IronbirdConfig.tailOffset[1];

        // debris in GameRenderer's five groups, each group two frames after the one before
        int[] groupStarts = { 0, 9, 15, 19, 24, 35 };
        for (int g = 0; g < 5; g++) {
            for (int i = groupStarts[g]; i < groupStarts[g + 1]; i++) {
                IronbirdConfig.debrisLife[i] = 120 + g * 2;
                IronbirdConfig.debrisX[i] = x + random(-40, 40);
                IronbirdConfig.debrisY[i] = y + random(-30, 30);
                IronbirdConfig.debrisVx[i] = random(-14, 14);
                IronbirdConfig.debrisVy[i] = random(-26, -8);
                IronbirdConfig.debrisScale[i] = 1.0f;
                IronbirdConfig.debrisAngle[i] = random(0, 360);
                IronbirdConfig.debrisSpin[i] = random(-12, 12);
            }
        }
        // smoke: all 100 slots for the ground, the 50 that the pipe's effects draw otherwise
        for (int i = 0; i < (kind == 2 ? 100 : 50); i++) {
            IronbirdConfig.pipeKind[i] = 60 + i;
            IronbirdConfig.pipeWidth[i] = x + random(-30, 30);
            IronbirdConfig.pipeHeight[i] = y + random(-30, 30);
            IronbirdConfig.pipeBottomY[i] = random(-10, 10);
            IronbirdConfig.pipeSpeed[i] = random(-10, 4);
            IronbirdConfig.pipeTopY[i] = random(0.5f, 1.2f);
            IronbirdConfig.pipeX[i] = random(0, 360);
        }
        for (int i = 0; i < 50; i++) {
            // Two slots share each kind from 19 to 43.
            IronbirdConfig.enemyKind[i] = 19 + i / 2;
            IronbirdConfig.enemySpeed[i] = x + random(-80, 80);
            IronbirdConfig.enemyPhase[i] = y + random(-80, 80);
            IronbirdConfig.enemyY[i] = random(0.3f, 0.7f);
            IronbirdConfig.enemyX[i] = random(0, 360);
        }
        if (kind == 2) {
            // feathers
            for (int i = 0; i < 100; i++) {
                // Ten kinds, 120..129, repeat over the 100 slots.
                IronbirdConfig.particleType[i] = 120 + i % 10;
                IronbirdConfig.particleSize[i] = x;
                IronbirdConfig.particleAlpha[i] = y;
                IronbirdConfig.particleVy[i] = random(-15, 15);
                IronbirdConfig.particleLife[i] = random(-30, -5);
                IronbirdConfig.particleVx[i] = random(0.6f, 1.4f);
                IronbirdConfig.particleX[i] = random(0, 360);
                IronbirdConfig.particleY[i] = random(-15, 15);
            }
        } else {
            // pieces, one of each kind
            IronbirdConfig.focusIndex = 20;
            for (int i = 0; i < 20; i++) {
                IronbirdConfig.trailColor[i] = 120;
                // trailType i gives each of the 20 pieces a different entry of
                // SpriteUvTable.trailUvs, which has 20.
                IronbirdConfig.trailType[i] = i;
                IronbirdConfig.trailLife[i] = x;
                IronbirdConfig.trailSpeed[i] = y;
                IronbirdConfig.trailSize[i] = random(-14, 14);
                IronbirdConfig.trailAngle[i] = random(-28, -8);
                IronbirdConfig.trailY[i] = random(0, 360);
                IronbirdConfig.trailAlpha[i] = random(-12, 12);
            }
        }
    }

    private static float random(float from, float to) {
        // Spreads Math.random's [0, 1) over from..to; a draw of 0.25 in random(-14, 14) gives -14
        // + 0.25 × 28 = -7.
        return from + (float) Math.random() * (to - from);
    }
}
