/*
 * Converts texel rectangles of the atlas into u, v corner lists, each computed once when the class
 * loads by dividing by IronbirdConfig.textureSize, so that size must be set by then. The arrays
 * match counts in Main: three bird frames for bounceCount's 0..2, six medals for medalFor's 0..5,
 * and twenty pieces for crash's trailType 0..19.
 */
package com.belrovan.ironbird;

/**
 * Where each sprite lies in the atlas res/drawable-nodpi/gameplay.png, IronbirdConfig.textureSize
 * texels a side. An entry holds the u, v of its corners top left, top right, bottom right and
 * bottom left, in 0..1 of the atlas.
 */
public class SpriteUvTable {
    // The strip's art spans the atlas's whole width, as GameRenderer lets its u run past 1.0.
    public static float[] stripUv = uv(0, 1908, 1352, 136);
    public static float[] backgroundUv = uv(4, 4, 108, 136);
    public static float[] farLayerUv = uv(124, 4, 108, 38);
    public static float[] groundUv = uv(244, 4, 108, 52);
    public static float[] flashUv = uv(364, 4, 16, 16);
    public static float[] coinUv = uv(392, 4, 16, 8);
    public static float[] panelUv = uv(420, 4, 85, 480);
    public static float[] panelPressedUv = uv(517, 4, 85, 480);
    public static float[] gameOverlayUv = uv(1210, 4, 280, 231);
    public static float[] cardUv = uv(1502, 4, 280, 400);
    public static float[] popupUv = uv(1794, 4, 140, 200);
    public static float[] resultBannerUv = uv(1210, 247, 218, 132);
    public static float[] featherUv = uv(452, 740, 32, 28);
    public static float[] smokeUv = uv(496, 740, 120, 100);
    // one entry a frame, for IronbirdConfig.bounceCount
    public static float[][] birdFrameUvs = {
            uv(614, 4, 144, 44), uv(614, 60, 144, 44), uv(614, 116, 144, 44) };
    /**
     * This is the same array object as birdFrameUvs, not a copy, so a change to either shows in
     * both.
     */
    public static float[][] menuBirdUvs = birdFrameUvs;
    public static float[][] menuItemUvs = {
            uv(770, 4, 428, 63), uv(770, 79, 420, 24), uv(770, 115, 258, 102) };
    public static float[][] medalUvs = {
            uv(1210, 420, 110, 110), uv(1330, 420, 110, 110), uv(1450, 420, 110, 110),
            uv(1570, 420, 110, 110), uv(1690, 420, 110, 110), uv(1810, 420, 110, 110) };
    public static float[][] burstUvs = {
            uv(4, 740, 100, 100), uv(116, 740, 100, 100), uv(228, 740, 100, 100),
            uv(340, 740, 100, 100) };
    public static float[][] debrisUvs = {
            uv(4, 640, 24, 22), uv(36, 640, 92, 48), uv(136, 640, 28, 14), uv(172, 640, 38, 50),
            uv(218, 640, 50, 50), uv(276, 640, 50, 50), uv(334, 640, 50, 48), uv(392, 640, 32, 50),
            uv(432, 640, 50, 18), uv(490, 640, 62, 74), uv(560, 640, 50, 44), uv(618, 640, 64, 64),
            uv(690, 640, 44, 74), uv(742, 640, 60, 50) };
    public static float[][] trailUvs = {
            uv(4, 860, 56, 62), uv(68, 860, 75, 65), uv(151, 860, 68, 62), uv(227, 860, 65, 60),
            uv(300, 860, 72, 75), uv(380, 860, 47, 74), uv(435, 860, 46, 75), uv(489, 860, 71, 49),
            uv(568, 860, 87, 52), uv(663, 860, 67, 69), uv(738, 860, 50, 66), uv(796, 860, 75, 77),
            uv(879, 860, 56, 87), uv(943, 860, 65, 63), uv(1016, 860, 69, 76),
            uv(1093, 860, 47, 77), uv(1148, 860, 46, 75), uv(1202, 860, 71, 49),
            uv(1281, 860, 87, 52), uv(1376, 860, 67, 69) };
    // From ' ' at row 0, whose height scales text; only the digits, rows 16 to 25, have art.
    public static float[][] glyphUvs = new float[26][];

    static {
        // Rows 0..15, ' ' to '/', all point at the cell at x 4. Digit d sits at row 16 + d, 56
        // texels after the one before (48 wide plus 8 of space), so '7' starts at x 60 + 7 × 56 =
        // 452.
        for (int i = 0; i < 16; i++) {
            glyphUvs[i] = uv(4, 560, 48, 64);
        }
        for (int i = 0; i < 10; i++) {
            glyphUvs[16 + i] = uv(60 + i * 56, 560, 48, 64);
        }
    }

    /** The corners of the texel rectangle at (x, y), w wide and h high. */
    private static float[] uv(float x, float y, float w, float h) {
        // One size divides both u and v, so the atlas is taken as square. At 2048, uv(4, 4, 108,
        // 136) spans u from 4/2048 to 112/2048 and v from 4/2048 to 140/2048.
        float s = IronbirdConfig.textureSize;
        return new float[] { x / s, y / s, (x + w) / s, y / s, (x + w) / s, (y + h) / s, x / s, (y + h) / s };
    }
}
