/*
 * Batches the sprites of a 2D game into one textured OpenGL ES 1.1 vertex batch per frame.
 * Positions are in a virtual space 1080 units wide, with y growing downward. onDrawFrame computes
 * a frame-time scale, runs the Main update for the current screen value (0, 1 or 2), then calls
 * that screen's draw method, which appends quads through addQuad, addRotatedQuad, addScaledFrame,
 * drawText and drawStrip into static vertex, colour and texture-coordinate arrays at the shared
 * slot quadCount. flushBatch copies those arrays into direct buffers and draws the first quad
 * without blending and the rest with premultiplied-alpha blending, while many draw methods also
 * advance animation state kept in static IronbirdConfig fields. GLSurfaceView calls
 * onSurfaceCreated and onSurfaceChanged before the first onDrawFrame, and those provide the
 * arrays, the sine table and the layout that drawing needs.
 */
package com.belrovan.ironbird;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * All batching state is static, so the arrays and quadCount are shared by every instance and by
 * the static draw helpers; they are read and written from the renderer callbacks, which
 * GLSurfaceView runs on its GL thread, and from the Main updates that onDrawFrame calls there.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

    /**
     * Write cursor for the batch: the next free quad slot in all three arrays. Each add method
     * writes at slot quadCount and then increments it, and onDrawFrame and flushBatch set it back
     * to 0, so quads added between frames are dropped by the next reset.
     */
    private static short quadCount = 0;
    /**
     * Direct, native-order buffers handed to GL once per context in onSurfaceCreated; flushBatch
     * refills their contents from the float arrays each frame.
     */
    private static FloatBuffer vertexBuffer;
    private static FloatBuffer texCoordBuffer;
    private static FloatBuffer colorBuffer;
    /**
     * Per-frame staging arrays, with 12 floats per quad for positions and texture coordinates (6
     * vertices of 2 floats) and 24 for colours (6 vertices of RGBA). At 8400 and 16800 floats they
     * hold 700 quads, and the writers index them without checks, so a frame must add no more than
     * 700 quads or a write past the end throws.
     */
    private static float[] vertexArray;
    private static float[] texCoordArray;
    private static float[] colorArray;
    /**
     * Uptime in milliseconds of the previous frame; 0 means there is none yet, and onDrawFrame
     * then uses a frame scale of 1.
     */
    private static long lastFrameTime = 0;
    private static long frameCounter = 0;
    private static boolean needsTextureWorkaround = false;
    /**
     * Surface size in pixels, set in onSurfaceChanged and read by setupLayout to size the virtual
     * space.
     */
    public static float screenWidth = 0;
    public static float screenHeight = 0;
    /**
     * Kept for loadTexture, which looks up and decodes the atlas through its resources.
     */
    Context context;

    public GameRenderer(Context context) {
        this.context = context;
    }

    /**
     * Adds one quad centred on (x, y) at slot quadCount and advances the slot. rotation is in
     * whole degrees, and scale multiplies w and h. opacity scales both RGB and alpha.
     */
    public static void addRotatedQuad(float x, float y, float w, float h, float rotation, float scale, float[] color, float opacity, float[] uv) {
        // (x1, y1) is the top-left corner relative to the centre. The vertices follow addQuad's
        // order: top-left, bottom-left, bottom-right, then top-left, bottom-right, top-right.
        // Because of that, the same uv layout works for both methods.
        float x1 = (-w / 2) * scale;
        float y1 = (-h / 2) * scale;
        // Unrotated defaults, kept when rotation is exactly 0, which skips the table lookup.
        float cos = 1;
        float sin = 0;

        if (rotation != 0) {
            // The angle is truncated toward zero and wrapped into 0..359: 725.8 gives 725 and then
            // 5, -370 gives -10 and then 350, and -90 gives 270. The table has one row per whole
            // degree, so fractions of a degree are dropped.
            int degrees = (int) rotation;
            if (degrees > 359 || degrees < -359) {
                degrees = degrees % 360;
            }
            if (degrees < 0) {
                degrees += 360;
            }

            // sinTable rows hold the sine at [0] and the cosine at [1]. setupLayout fills them, so
            // it must run before the first rotated quad.
            cos = IronbirdConfig.sinTable[degrees][1];
            sin = IronbirdConfig.sinTable[degrees][0];
        }

        // (x3, y2) is the rotated top-left corner, and the other corners reuse the same products:
        // negating it gives bottom-right, (-y3, -x2) gives bottom-left and (y3, x2) gives
        // top-right. With y pointing down, a positive angle turns the quad clockwise on screen.
        float x3 = x1 * cos - y1 * sin;
        float y2 = x1 * sin + y1 * cos;
        float y3 = -(x1 * cos) - y1 * sin;
        float x2 = -(x1 * sin) + y1 * cos;
        // two triangles per quad, 2 floats per vertex
        vertexArray[quadCount * 12] = x3 + x;
        vertexArray[quadCount * 12 + 1] = y2 + y;
        vertexArray[quadCount * 12 + 2] = -y3 + x;
        vertexArray[quadCount * 12 + 3] = -x2 + y;

        vertexArray[quadCount * 12 + 4] = -x3 + x;
        vertexArray[quadCount * 12 + 5] = -y2 + y;

        // The second triangle repeats the top-left and bottom-right positions, so the two
        // triangles share that diagonal.
        vertexArray[quadCount * 12 + 6] = x3 + x;
        vertexArray[quadCount * 12 + 7] = y2 + y;
        vertexArray[quadCount * 12 + 8] = -x3 + x;
        vertexArray[quadCount * 12 + 9] = -y2 + y;
        vertexArray[quadCount * 12 + 10] = y3 + x;
        vertexArray[quadCount * 12 + 11] = x2 + y;

        // premultiplied alpha colour for each of the 6 vertices
        for (int i = 0; i < 6; i++) {
            // Every vertex gets the same colour, so the tint is flat: colour (1, 0.8, 0.2) at
            // opacity 0.5 stores (0.5, 0.4, 0.1, 0.5).
            colorArray[quadCount * 24 + i * 4] = color[0] * opacity;
            colorArray[quadCount * 24 + 1 + i * 4] = color[1] * opacity;
            colorArray[quadCount * 24 + 2 + i * 4] = color[2] * opacity;
            colorArray[quadCount * 24 + 3 + i * 4] = opacity;
        }

        // uv holds four u,v pairs in corner order top-left, top-right, bottom-right, bottom-left.
        // Pair 0 goes to the top-left vertices, pair 3 (uv[6], uv[7]) to bottom-left, pair 2 to
        // bottom-right and pair 1 to top-right.
        texCoordArray[quadCount * 12] = uv[0];
        texCoordArray[quadCount * 12 + 1] = uv[1];
        texCoordArray[quadCount * 12 + 2] = uv[6];
        texCoordArray[quadCount * 12 + 3] = uv[7];
        texCoordArray[quadCount * 12 + 4] = uv[4];
        texCoordArray[quadCount * 12 + 5] = uv[5];
        texCoordArray[quadCount * 12 + 6] = uv[0];
        texCoordArray[quadCount * 12 + 7] = uv[1];
        texCoordArray[quadCount * 12 + 8] = uv[4];
        texCoordArray[quadCount * 12 + 9] = uv[5];
        texCoordArray[quadCount * 12 + 10] = uv[2];
        texCoordArray[quadCount * 12 + 11] = uv[3];

        // Advancing only at the end keeps every write above on the same slot.
        quadCount++;
    }

    /**
     * Draws one bird frame, frameW by frameH, rotated about the pivot (w, h). pos moves the sprite
     * against the pivot: the corners span -frameW/2 - pos[0] to frameW/2 - pos[0] across, and
     * likewise down. So before rotation the sprite centre sits at -pos times scale from (w, h).
     */
    private static void addScaledFrame(float w, float h, float frameW, float frameH, float[] pos, float rotation, float scale, float[] tint, float opacity, int frameIdx) {
        float x1 = (-frameW / 2 - pos[0]) * scale;
        float y1 = (-frameH / 2 - pos[1]) * scale;
        float x2 = (-frameW / 2 + pos[0]) * scale;
        float y2 = (-frameH / 2 + pos[1]) * scale;
        // Wrapping matches addRotatedQuad, but only the case above 359 writes the wrapped value
        // back to rotation. So the corner skews below use 5 for 725, and for -30 they still use
        // -30 while the table lookup uses 330.
        int degrees = (int) rotation;
        if (degrees > 359 || degrees < -359) {
            degrees = degrees % 360;
            rotation = degrees;
        }
        if (degrees < 0) {
            degrees += 360;
        }

        float cos = IronbirdConfig.sinTable[degrees][1];
        float sin = IronbirdConfig.sinTable[degrees][0];
        // Each corner is rotated and then nudged by a fixed amount and by a fraction of the signed
        // angle. At rotation 30 the top-left moves 7 left and 10 down, the top-right 7 left and 6
        // up, the bottom-left 6 up and the bottom-right 5 down, which skews the frame as it tilts.
        vertexArray[quadCount * 12] = x1 * cos - y1 * sin + w - 7;
        vertexArray[quadCount * 12 + 1] = x1 * sin + y1 * cos + h + rotation / 3;
        // The rotated negation of (x2, y2) is the bottom-right corner, (-x2, y1) the top-right and
        // (x1, -y2) the bottom-left, in the same vertex order as addRotatedQuad.
        vertexArray[quadCount * 12 + 4] = -(x2 * cos - y2 * sin) + w;
        vertexArray[quadCount * 12 + 5] = -(x2 * sin + y2 * cos) + h + rotation / 6;
        vertexArray[quadCount * 12 + 10] = -(x2 * cos) - y1 * sin + w - 7;
        vertexArray[quadCount * 12 + 11] = y1 * cos + -(x2 * sin) + h - rotation / 5;
        vertexArray[quadCount * 12 + 2] = -(-(x1 * cos) - y2 * sin) + w;
        vertexArray[quadCount * 12 + 3] = -(-(x1 * sin) + y2 * cos) + h - rotation / 5;
        // The second triangle copies top-left and bottom-right from the first, so those four slots
        // must be written before these copies.
        vertexArray[quadCount * 12 + 6] = vertexArray[quadCount * 12];
        vertexArray[quadCount * 12 + 7] = vertexArray[quadCount * 12 + 1];
        vertexArray[quadCount * 12 + 8] = vertexArray[quadCount * 12 + 4];
        vertexArray[quadCount * 12 + 9] = vertexArray[quadCount * 12 + 5];
        // The frame is drawn in opaque white, so its texels show unchanged.
        for (int i = 0; i < 6; i++) {
            colorArray[quadCount * 24 + i * 4] = 1;
            colorArray[quadCount * 24 + 1 + i * 4] = 1;
            colorArray[quadCount * 24 + 2 + i * 4] = 1;
            colorArray[quadCount * 24 + 3 + i * 4] = 1;
        }
        // frameIdx selects a row of birdFrameUvs, laid out in the same corner order as
        // addRotatedQuad's uv argument.
        texCoordArray[quadCount * 12] = SpriteUvTable.birdFrameUvs[frameIdx][0];
        texCoordArray[quadCount * 12 + 1] = SpriteUvTable.birdFrameUvs[frameIdx][1];
        texCoordArray[quadCount * 12 + 2] = SpriteUvTable.birdFrameUvs[frameIdx][6];
        texCoordArray[quadCount * 12 + 3] = SpriteUvTable.birdFrameUvs[frameIdx][7];
        texCoordArray[quadCount * 12 + 4] = SpriteUvTable.birdFrameUvs[frameIdx][4];
        texCoordArray[quadCount * 12 + 5] = SpriteUvTable.birdFrameUvs[frameIdx][5];
        texCoordArray[quadCount * 12 + 6] = SpriteUvTable.birdFrameUvs[frameIdx][0];
        texCoordArray[quadCount * 12 + 7] = SpriteUvTable.birdFrameUvs[frameIdx][1];
        texCoordArray[quadCount * 12 + 8] = SpriteUvTable.birdFrameUvs[frameIdx][4];
        texCoordArray[quadCount * 12 + 9] = SpriteUvTable.birdFrameUvs[frameIdx][5];
        texCoordArray[quadCount * 12 + 10] = SpriteUvTable.birdFrameUvs[frameIdx][2];
        texCoordArray[quadCount * 12 + 11] = SpriteUvTable.birdFrameUvs[frameIdx][3];
        quadCount++;
    }

    /**
     * Adds an axis-aligned quad with its top-left at (x, y), w across and h down. vertical swaps
     * the top and bottom rows of uv and horizontal swaps left and right; both together turn the
     * texture 180 degrees. The flags change only texture coordinates, never positions.
     */
    public static void addQuad(float x, float y, float w, float h, float[] color, float opacity, boolean vertical, boolean horizontal, float[] uv) {
        for (int i = 0; i < 6; i++) {
            // Premultiplied like addRotatedQuad, so under the GL_ONE blend a quad at opacity 0
            // leaves the frame unchanged.
            colorArray[quadCount * 24 + i * 4] = color[0] * opacity;
            colorArray[quadCount * 24 + 1 + i * 4] = color[1] * opacity;
            colorArray[quadCount * 24 + 2 + i * 4] = color[2] * opacity;
            colorArray[quadCount * 24 + 3 + i * 4] = opacity;
        }

        // Vertex order is top-left, bottom-left, bottom-right, then top-left, bottom-right,
        // top-right, with y growing downward.
        vertexArray[quadCount * 12] = x;
        vertexArray[quadCount * 12 + 1] = y;
        vertexArray[quadCount * 12 + 2] = x;
        vertexArray[quadCount * 12 + 3] = y + h;
        vertexArray[quadCount * 12 + 4] = x + w;
        vertexArray[quadCount * 12 + 5] = y + h;
        vertexArray[quadCount * 12 + 6] = x;
        vertexArray[quadCount * 12 + 7] = y;
        vertexArray[quadCount * 12 + 8] = x + w;
        vertexArray[quadCount * 12 + 9] = y + h;
        vertexArray[quadCount * 12 + 10] = x + w;
        vertexArray[quadCount * 12 + 11] = y;

        // Unflipped: each vertex takes the uv pair of its own corner.
        if (!horizontal && !vertical) {
            texCoordArray[quadCount * 12] = uv[0];
            texCoordArray[quadCount * 12 + 1] = uv[1];
            texCoordArray[quadCount * 12 + 2] = uv[6];
            texCoordArray[quadCount * 12 + 3] = uv[7];
            texCoordArray[quadCount * 12 + 4] = uv[4];
            texCoordArray[quadCount * 12 + 5] = uv[5];
            texCoordArray[quadCount * 12 + 6] = uv[0];
            texCoordArray[quadCount * 12 + 7] = uv[1];
            texCoordArray[quadCount * 12 + 8] = uv[4];
            texCoordArray[quadCount * 12 + 9] = uv[5];
            texCoordArray[quadCount * 12 + 10] = uv[2];
            texCoordArray[quadCount * 12 + 11] = uv[3];
        } else if (horizontal && vertical) {
            // Both flags: each vertex takes the opposite corner, so top-left gets pair 2 and
            // bottom-right gets pair 0.
            texCoordArray[quadCount * 12] = uv[4];
            texCoordArray[quadCount * 12 + 1] = uv[5];
            texCoordArray[quadCount * 12 + 2] = uv[2];
            texCoordArray[quadCount * 12 + 3] = uv[3];
            texCoordArray[quadCount * 12 + 4] = uv[0];
            texCoordArray[quadCount * 12 + 5] = uv[1];
            texCoordArray[quadCount * 12 + 6] = uv[4];
            texCoordArray[quadCount * 12 + 7] = uv[5];
            texCoordArray[quadCount * 12 + 8] = uv[0];
            texCoordArray[quadCount * 12 + 9] = uv[1];
            texCoordArray[quadCount * 12 + 10] = uv[6];
            texCoordArray[quadCount * 12 + 11] = uv[7];
        } else if (vertical) {
            // vertical only: top and bottom swap, so the top-left vertex takes the bottom-left
            // pair uv[6], uv[7].
            texCoordArray[quadCount * 12] = uv[6];
            texCoordArray[quadCount * 12 + 1] = uv[7];
            texCoordArray[quadCount * 12 + 2] = uv[0];
            texCoordArray[quadCount * 12 + 3] = uv[1];
            texCoordArray[quadCount * 12 + 4] = uv[2];
            texCoordArray[quadCount * 12 + 5] = uv[3];
            texCoordArray[quadCount * 12 + 6] = uv[6];
            texCoordArray[quadCount * 12 + 7] = uv[7];
            texCoordArray[quadCount * 12 + 8] = uv[2];
            texCoordArray[quadCount * 12 + 9] = uv[3];
            texCoordArray[quadCount * 12 + 10] = uv[4];
            texCoordArray[quadCount * 12 + 11] = uv[5];
        } else {
            // horizontal only, since both-false and both-true were handled above: left and right
            // swap, so the top-left vertex takes the top-right pair uv[2], uv[3].
            texCoordArray[quadCount * 12] = uv[2];
            texCoordArray[quadCount * 12 + 1] = uv[3];
            texCoordArray[quadCount * 12 + 2] = uv[4];
            texCoordArray[quadCount * 12 + 3] = uv[5];
            texCoordArray[quadCount * 12 + 4] = uv[6];
            texCoordArray[quadCount * 12 + 5] = uv[7];
            texCoordArray[quadCount * 12 + 6] = uv[2];
            texCoordArray[quadCount * 12 + 7] = uv[3];
            texCoordArray[quadCount * 12 + 8] = uv[6];
            texCoordArray[quadCount * 12 + 9] = uv[7];
            texCoordArray[quadCount * 12 + 10] = uv[0];
            texCoordArray[quadCount * 12 + 11] = uv[1];
        }
        quadCount++;
    }

    /**
     * Draws text centred on x. y is the vertical centre and height the glyph height in units.
     * Each character becomes one quad.
     */
    public static void drawText(float x, float y, float height, float[] tint, float opacity, String text) {
        // top and bottom are the same for every glyph; only x advances along the string.
        float top = y - height / 2;
        float bottom = top + height;
        // Kept as an int, so the sum is truncated after each glyph. Three glyphs 47.6 units wide
        // measure 141 rather than 142.8, and the string is centred on that figure.
        int textWidth = 0;
        // Units per texel, taken from the height of glyph 0 in the atlas. A glyph 40 texels tall
        // drawn with height 80 gives 2, so a glyph 24 texels wide takes 48 units.
        float unitsPerTexel = height / ((SpriteUvTable.glyphUvs[0][5] - SpriteUvTable.glyphUvs[0][1]) * IronbirdConfig.textureSize);
        // measure the whole string first so it can be centred on x
        for (int i = 0; i < text.length(); i++) {
            // Glyph rows start at the space character, code 32, so '0' (code 48) reads row 16.
            // text must hold only characters from code 32 upward that the table has rows for.
            byte lookup = (byte) (text.charAt(i) - 32);
            textWidth = (int) (textWidth + (SpriteUvTable.glyphUvs[lookup][2] - SpriteUvTable.glyphUvs[lookup][0]) * IronbirdConfig.textureSize * unitsPerTexel);
        }

        // textWidth / 2 is integer division: 141 gives 70.
        float charX = x - (textWidth / 2);

        for (int i = 0; i < text.length(); i++) {
            for (int t = 0; t < 6; t++) {
                colorArray[quadCount * 24 + t * 4] = tint[0] * opacity;
                colorArray[quadCount * 24 + 1 + t * 4] = tint[1] * opacity;
                colorArray[quadCount * 24 + 2 + t * 4] = tint[2] * opacity;
                colorArray[quadCount * 24 + 3 + t * 4] = opacity;
            }

            byte lookup = (byte) (text.charAt(i) - 32);
            // The left edge is written first: top-left for both triangles and bottom-left, with
            // texture pair 0 at the top and pair 3 at the bottom.
            vertexArray[quadCount * 12] = charX;
            vertexArray[quadCount * 12 + 1] = top;
            vertexArray[quadCount * 12 + 6] = charX;
            vertexArray[quadCount * 12 + 7] = top;
            vertexArray[quadCount * 12 + 2] = charX;
            vertexArray[quadCount * 12 + 3] = bottom;
            texCoordArray[quadCount * 12] = SpriteUvTable.glyphUvs[lookup][0];
            texCoordArray[quadCount * 12 + 1] = SpriteUvTable.glyphUvs[lookup][1];
            texCoordArray[quadCount * 12 + 6] = SpriteUvTable.glyphUvs[lookup][0];
            texCoordArray[quadCount * 12 + 7] = SpriteUvTable.glyphUvs[lookup][1];
            texCoordArray[quadCount * 12 + 2] = SpriteUvTable.glyphUvs[lookup][6];
            texCoordArray[quadCount * 12 + 3] = SpriteUvTable.glyphUvs[lookup][7];
            // The advance keeps its fraction, unlike the measuring pass. The right edge then uses
            // the new charX, so each glyph's quad is exactly as wide as its advance and
            // neighbouring glyphs touch.
            charX += (SpriteUvTable.glyphUvs[lookup][2] - SpriteUvTable.glyphUvs[lookup][0]) * IronbirdConfig.textureSize * unitsPerTexel;
            vertexArray[quadCount * 12 + 4] = charX;
            vertexArray[quadCount * 12 + 5] = bottom;
            vertexArray[quadCount * 12 + 8] = charX;
            vertexArray[quadCount * 12 + 9] = bottom;
            vertexArray[quadCount * 12 + 10] = charX;
            vertexArray[quadCount * 12 + 11] = top;
            texCoordArray[quadCount * 12 + 4] = SpriteUvTable.glyphUvs[lookup][4];
            texCoordArray[quadCount * 12 + 5] = SpriteUvTable.glyphUvs[lookup][5];
            texCoordArray[quadCount * 12 + 8] = SpriteUvTable.glyphUvs[lookup][4];
            texCoordArray[quadCount * 12 + 9] = SpriteUvTable.glyphUvs[lookup][5];
            texCoordArray[quadCount * 12 + 10] = SpriteUvTable.glyphUvs[lookup][2];
            texCoordArray[quadCount * 12 + 11] = SpriteUvTable.glyphUvs[lookup][3];
            quadCount++;
        }
    }

    /**
     * Moves and draws count debris pieces. State lives in slots start to start + count - 1 of the
     * debris arrays, while size and sprite come from rows t to t + count - 1 of debrisSizes and
     * debrisUvs, so several slot ranges can share sprites. debrisLife counts down by frameScale: a
     * piece is live above 0 and is drawn only at 120 or below, so a start of 150 hides it for
     * about 30 frames.
     */
    private static void updateDebris(int t, int start, int count) {
        for (int i = 0; i < count; i++) {
            if (IronbirdConfig.debrisLife[start + i] > 0) {
                // Flight moves y before gravity raises vy. At frameScale 1, a piece starting with
                // vy 0 has fallen 0 + 0.8 + 1.6 = 2.4 units after three frames, while its x
                // velocity loses 0.5% a frame.
                if (IronbirdConfig.debrisLife[start + i] <= 120) {
                    IronbirdConfig.debrisX[start + i] += IronbirdConfig.debrisVx[start + i];
                    IronbirdConfig.debrisVx[start + i] *= 0.995f;
                    IronbirdConfig.debrisY[start + i] += IronbirdConfig.debrisVy[start + i];
                    IronbirdConfig.debrisVy[start + i] += 0.8f * Main.frameScale;
                    IronbirdConfig.debrisScale[start + i] *= (Math.abs(50 - i) / 150) + 1.0f;
                    IronbirdConfig.debrisAngle[start + i] += IronbirdConfig.debrisSpin[start + i];
                    addRotatedQuad(IronbirdConfig.debrisX[start + i] + IronbirdConfig.offsetX, IronbirdConfig.debrisY[start + i] + IronbirdConfig.offsetY, IronbirdConfig.debrisSizes[t + i][0], IronbirdConfig.debrisSizes[t + i][1], IronbirdConfig.debrisAngle[start + i], IronbirdConfig.debrisScale[start + i], IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.debrisUvs[t + i]);
                } else if (IronbirdConfig.touchedIndex == 1) {
                    // Pieces still waiting above 120 are not drawn, but while touchedIndex is 1
                    // they are carried 34 units right per frame and up by driftSpeed, both scaled
                    // by frameScale.
                    IronbirdConfig.debrisX[start + i] += Main.frameScale * 34;
                    IronbirdConfig.debrisY[start + i] -= IronbirdConfig.driftSpeed * Main.frameScale;
                }
                // Counts down for every live piece, whether flying or waiting.
                IronbirdConfig.debrisLife[start + i] -= Main.frameScale;
            }
        }
    }

    /**
     * Computes the lookup table and the layout in virtual units; once Main.layoutDone is true,
     * later calls do nothing. The guard matters beyond cost, because many steps below add the card
     * position to offsets with +=, and a second pass would add it twice.
     */
    public static void setupLayout() {
        if (!Main.layoutDone) {
            // Layout uses a virtual space 1080 units wide, and IronbirdConfig.virtualHeight gets the
            // matching virtual height. A 720x1280 screen gives 1280 / 720 * 1080 = 1920, the same
            // as a 1080x1920 screen.
            IronbirdConfig.virtualHeight = screenHeight / screenWidth * 1080.0f;
            // speedScale is 0.5625 (9 / 16) times height over width: 1 for a 9:16 screen and about
            // 1.22 for 1080x2340.
            IronbirdConfig.speedScale = 0.5625f / (screenWidth / screenHeight);
            // scaleX and scaleY convert pixels to virtual units. They come out equal because
            // virtualHeight / screenHeight is 1080 / screenWidth, so a 720-pixel-wide screen gives
            // 1.5 on both axes.
            Main.scaleX = 1080.0f / screenWidth;
            Main.scaleY = IronbirdConfig.virtualHeight / screenHeight;

            // sine/cosine lookup per whole degree
            IronbirdConfig.sinTable[0][0] = 0.0f;
            IronbirdConfig.sinTable[0][1] = 1.0f;
            // Row 0 is set exactly above, so only rows 1 to 359 are computed, as (sin, cos) of i *
            // pi / 180 radians.
            for (int i = 1; i < 360; i++) {
                IronbirdConfig.sinTable[i][0] = (float) Math.sin(Math.PI * i / 180.0d);
                IronbirdConfig.sinTable[i][1] = (float) Math.cos(Math.PI * i / 180.0d);
            }
            // The ground height grows with speedScale, and the ground then sits flush with the
            // bottom, with its top at virtualHeight minus that height. panelRect is the second
            // ground tile and shares that height and top.
            IronbirdConfig.menuRect[3] *= IronbirdConfig.speedScale;
            IronbirdConfig.panelRect[3] = IronbirdConfig.menuRect[3];
            IronbirdConfig.menuRect[1] = IronbirdConfig.virtualHeight - IronbirdConfig.menuRect[3];
            IronbirdConfig.panelRect[1] = IronbirdConfig.menuRect[1];
            // The far layer's bottom reaches 20 units below the ground's top, and the ground is
            // drawn after it, so the overlap is covered.
            IronbirdConfig.buttonRect[1] = (IronbirdConfig.virtualHeight - IronbirdConfig.buttonRect[3]) - (IronbirdConfig.menuRect[3] - 20.0f);
            IronbirdConfig.dialogRect[1] = IronbirdConfig.buttonRect[1];
            // The strip spans x from -272 to 1080 (width 1352), and its bottom sits 24 units below
            // the ground's top.
            IronbirdConfig.titleRect[0] = -272.0f;
            IronbirdConfig.titleRect[2] = 1352.0f;
            IronbirdConfig.titleRect[1] = (IronbirdConfig.virtualHeight - IronbirdConfig.titleRect[3]) - (IronbirdConfig.menuRect[3] - 24.0f);
            // The background's height is the ground's top minus 40.
            IronbirdConfig.pauseRect[3] = IronbirdConfig.menuRect[1] - 40.0f;
            // The three HUD items are centred on x 540, the middle of the 1080-unit width, at
            // fixed distances from retryRect[1]; addRotatedQuad draws them from their centres.
            IronbirdConfig.hudRects[0][0] = 540.0f;
            IronbirdConfig.hudRects[0][1] = IronbirdConfig.retryRect[1] - 350.0f;
            IronbirdConfig.hudRects[1][0] = 540.0f;
            IronbirdConfig.hudRects[1][1] = IronbirdConfig.retryRect[1] - 210.0f;
            IronbirdConfig.hudRects[2][0] = 540.0f;
            IronbirdConfig.hudRects[2][1] = IronbirdConfig.retryRect[1] + 280.0f;
            // cardRect is the result card's centre. The positions that follow start as offsets
            // from it and become absolute by adding that centre once.
            IronbirdConfig.cardRect[0] = 540.0f;
            IronbirdConfig.cardRect[1] = IronbirdConfig.retryRect[1] + 100.0f;
            IronbirdConfig.closeButtonRect[0] += IronbirdConfig.cardRect[0];
            IronbirdConfig.closeButtonRect[1] += IronbirdConfig.cardRect[1];
            IronbirdConfig.bannerPosition[0] += IronbirdConfig.cardRect[0];
            IronbirdConfig.bannerPosition[1] += IronbirdConfig.cardRect[1];
            IronbirdConfig.logoPosition[0] += IronbirdConfig.cardRect[0];
            IronbirdConfig.logoPosition[1] += IronbirdConfig.cardRect[1];
            // fullRect shares the card's centre, and the rank, tip and coin banners are offsets
            // from it.
            IronbirdConfig.fullRect[0] = IronbirdConfig.cardRect[0];
            IronbirdConfig.fullRect[1] = IronbirdConfig.cardRect[1];
            IronbirdConfig.rankBanner[0] += IronbirdConfig.fullRect[0];
            IronbirdConfig.rankBanner[1] += IronbirdConfig.fullRect[1];
            IronbirdConfig.tipBanner[0] += IronbirdConfig.fullRect[0];
            IronbirdConfig.tipBanner[1] += IronbirdConfig.fullRect[1];
            IronbirdConfig.coinBanner[0] += IronbirdConfig.fullRect[0];
            IronbirdConfig.coinBanner[1] += IronbirdConfig.fullRect[1];
            IronbirdConfig.readyBanner[0] += IronbirdConfig.cardRect[0];
            IronbirdConfig.readyBanner[1] += IronbirdConfig.cardRect[1];
            IronbirdConfig.scoreBanner[0] += IronbirdConfig.cardRect[0];
            IronbirdConfig.scoreBanner[1] += IronbirdConfig.cardRect[1];
            IronbirdConfig.medalBanner[0] += IronbirdConfig.cardRect[0];
            IronbirdConfig.medalBanner[1] += IronbirdConfig.cardRect[1];
            IronbirdConfig.logoBanner[0] += IronbirdConfig.cardRect[0];
            IronbirdConfig.logoBanner[1] += IronbirdConfig.cardRect[1];
            IronbirdConfig.gameRect[0] = 540.0f;
            IronbirdConfig.gameRect[1] = IronbirdConfig.virtualHeight / 2.0f;
            // resultBanner is drawn from its top-left by addQuad. It is centred across the width,
            // so a width of 600 gives x 240, and it sits 70 units below the card's bottom edge,
            // since the card is centred on cardRect[1].
            IronbirdConfig.resultBanner[0] = (1080.0f - IronbirdConfig.resultBanner[2]) / 2.0f;
            IronbirdConfig.resultBanner[1] = IronbirdConfig.cardRect[1] + IronbirdConfig.cardRect[3] / 2.0f + 70.0f;
            // trailX starts as a copy of the strip's eight uv values, in the usual corner order.
            // Its right-edge u values are then set to 1352 texels, and drawBackground later keeps
            // them 1352 texels right of the left edge, which matches the strip's 1352-unit width
            // at one texel per unit.
            for (int i = 0; i < 8; i++) {
                IronbirdConfig.trailX[i] = SpriteUvTable.stripUv[i];
            }
            IronbirdConfig.trailX[2] = 1352.0f / IronbirdConfig.textureSize;
            IronbirdConfig.trailX[4] = IronbirdConfig.trailX[2];
            // scale is the midpoint between the ground's top and 1150: a ground top at 1720 gives
            // (1720 + 1150) / 2 = 1435.
            IronbirdConfig.scale = ((IronbirdConfig.virtualHeight - IronbirdConfig.menuRect[3]) + 1150.0f) / 2.0f;
            Main.layoutDone = true;
        }
    }

    /**
     * Draws the titleRect quad with moving top corners: fadeAlpha pulls the top-left right by
     * twice its value and down by its value, and both top corners wobble. On screen 1, fadeAlpha
     * follows a target that depends on how close shareRect[1] is to the ground's top.
     */
    public static void drawStrip() {
        float centerY = 0;
        if (IronbirdConfig.shareRect[1] > IronbirdConfig.menuRect[1] - 300) {
            centerY = 150 - (Math.abs(IronbirdConfig.shareRect[1] - IronbirdConfig.menuRect[1]) / 3);
        }
        if (IronbirdConfig.screen == 1) {
            // fadeAlpha eases down toward the target by 34 / 15, about 2.27 units per frame at
            // frameScale 1, and is set to the target on the next frame if it steps past. When it
            // is below the target it snaps up at once. On other screens it is left unchanged.
            if (IronbirdConfig.fadeAlpha > centerY) {
                IronbirdConfig.fadeAlpha -= (Main.frameScale * 34) / 15.0f;
            } else {
                IronbirdConfig.fadeAlpha = centerY;
            }
        }

        // the top corners wobble in a 120-frame cycle
        float leftShift = IronbirdConfig.fadeAlpha * 2;
        // currentState 20 and 60 pull the top-left corner 10 units left, 0, 40 and 80 leave both
        // corners in place, and 100 pushes the top-right corner 10 units right. Between these
        // points the shift changes by half a unit per frame.
        float rightShift;

        if (IronbirdConfig.currentState < 40) {
            leftShift -= 10 - (Math.abs(IronbirdConfig.currentState - 20) / 2.0f);
            rightShift = 0;
        } else if (IronbirdConfig.currentState < 80) {
            leftShift -= 10 - (Math.abs(IronbirdConfig.currentState - 60) / 2.0f);
            rightShift = 0;
        } else {
            rightShift = 10 - (Math.abs(IronbirdConfig.currentState - 100) / 2.0f);
        }

        // Only the top-left vertex and its copy carry fadeAlpha and leftShift, and only the
        // top-right carries rightShift; the bottom edge stays fixed.
        vertexArray[quadCount * 12] = leftShift + (IronbirdConfig.titleRect[0] + IronbirdConfig.offsetX);
        vertexArray[quadCount * 12 + 1] = IronbirdConfig.titleRect[1] + IronbirdConfig.offsetY + IronbirdConfig.fadeAlpha;
        vertexArray[quadCount * 12 + 2] = IronbirdConfig.titleRect[0] + IronbirdConfig.offsetX;
        vertexArray[quadCount * 12 + 3] = IronbirdConfig.titleRect[1] + IronbirdConfig.titleRect[3] + IronbirdConfig.offsetY;
        vertexArray[quadCount * 12 + 4] = IronbirdConfig.titleRect[0] + IronbirdConfig.titleRect[2] + IronbirdConfig.offsetX;
        vertexArray[quadCount * 12 + 5] = IronbirdConfig.titleRect[1] + IronbirdConfig.titleRect[3] + IronbirdConfig.offsetY;
        vertexArray[quadCount * 12 + 6] = vertexArray[quadCount * 12];
        vertexArray[quadCount * 12 + 7] = vertexArray[quadCount * 12 + 1];
        vertexArray[quadCount * 12 + 8] = vertexArray[quadCount * 12 + 4];
        vertexArray[quadCount * 12 + 9] = vertexArray[quadCount * 12 + 5];
        vertexArray[quadCount * 12 + 10] = rightShift + (IronbirdConfig.titleRect[0] + IronbirdConfig.titleRect[2] + IronbirdConfig.offsetX);
        vertexArray[quadCount * 12 + 11] = IronbirdConfig.titleRect[1] + IronbirdConfig.offsetY;
        for (int i = 0; i < 6; i++) {
            colorArray[quadCount * 24 + i * 4] = 1;
            colorArray[quadCount * 24 + 1 + i * 4] = 1;
            colorArray[quadCount * 24 + 2 + i * 4] = 1;
            colorArray[quadCount * 24 + 3 + i * 4] = 1;
        }

        // The texture coordinates come from trailX, which drawBackground scrolls just before
        // calling this method, so the texture slides while the corners move.
        texCoordArray[quadCount * 12] = IronbirdConfig.trailX[0];
        texCoordArray[quadCount * 12 + 1] = IronbirdConfig.trailX[1];
        texCoordArray[quadCount * 12 + 2] = IronbirdConfig.trailX[6];
        texCoordArray[quadCount * 12 + 3] = IronbirdConfig.trailX[7];
        texCoordArray[quadCount * 12 + 4] = IronbirdConfig.trailX[4];
        texCoordArray[quadCount * 12 + 5] = IronbirdConfig.trailX[5];
        texCoordArray[quadCount * 12 + 6] = IronbirdConfig.trailX[0];
        texCoordArray[quadCount * 12 + 7] = IronbirdConfig.trailX[1];
        texCoordArray[quadCount * 12 + 8] = IronbirdConfig.trailX[4];
        texCoordArray[quadCount * 12 + 9] = IronbirdConfig.trailX[5];
        texCoordArray[quadCount * 12 + 10] = IronbirdConfig.trailX[2];
        texCoordArray[quadCount * 12 + 11] = IronbirdConfig.trailX[3];
        // The cycle advances once per drawn frame, not by frameScale, so its speed follows the
        // frame rate.
        IronbirdConfig.currentState++;
        IronbirdConfig.currentState %= 120;
        quadCount++;
    }

    /**
     * Draws screen 0: the background, the bird at retryRect[0], groundY tilted by fallSpeed, the
     * ground over it, the three menu items and a fading flash. Draw order is paint order, since no
     * depth test is enabled.
     */
    private static void drawMenuScreen() {
        drawBackground();
        addRotatedQuad(IronbirdConfig.retryRect[0], IronbirdConfig.groundY, IronbirdConfig.retryRect[2], IronbirdConfig.retryRect[3], IronbirdConfig.fallSpeed, 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.menuBirdUvs[IronbirdConfig.bounceCount]);
        drawGround();
        // selectedIndex cycles through six values, one per frame, and shifts the middle item's x
        // by a few units.
        IronbirdConfig.selectedIndex++;
        IronbirdConfig.selectedIndex %= 6;
        // minDistance 999 shows the items fully. Below 20 they fade in as it falls, at opacity 1 -
        // minDistance / 20, so 5 gives 0.75. Any other value shows none.
        if (IronbirdConfig.minDistance == 999) {
            addRotatedQuad(IronbirdConfig.hudRects[0][0], IronbirdConfig.hudRects[0][1], IronbirdConfig.hudRects[0][2], IronbirdConfig.hudRects[0][3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.menuItemUvs[0]);
            addRotatedQuad(IronbirdConfig.hudRects[1][0] + Math.abs(1 - (IronbirdConfig.selectedIndex / 2)), IronbirdConfig.hudRects[1][1], IronbirdConfig.hudRects[1][2], IronbirdConfig.hudRects[1][3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.menuItemUvs[1]);
            addRotatedQuad(IronbirdConfig.hudRects[2][0], IronbirdConfig.hudRects[2][1], IronbirdConfig.hudRects[2][2], IronbirdConfig.hudRects[2][3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.menuItemUvs[2]);
        }
        if (IronbirdConfig.minDistance < 20) {
            addRotatedQuad(IronbirdConfig.hudRects[0][0], IronbirdConfig.hudRects[0][1], IronbirdConfig.hudRects[0][2], IronbirdConfig.hudRects[0][3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f - (IronbirdConfig.minDistance / 20.0f), SpriteUvTable.menuItemUvs[0]);
            addRotatedQuad(IronbirdConfig.hudRects[1][0] + Math.abs(2 - IronbirdConfig.selectedIndex), IronbirdConfig.hudRects[1][1], IronbirdConfig.hudRects[1][2], IronbirdConfig.hudRects[1][3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f - (IronbirdConfig.minDistance / 20.0f), SpriteUvTable.menuItemUvs[1]);
            addRotatedQuad(IronbirdConfig.hudRects[2][0], IronbirdConfig.hudRects[2][1], IronbirdConfig.hudRects[2][2], IronbirdConfig.hudRects[2][3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f - (IronbirdConfig.minDistance / 20.0f), SpriteUvTable.menuItemUvs[2]);
        }
        // The flash fades out as pipeCount counts down. It is lowered first, so 10 draws at 0.9
        // and 1 draws at 0, and the quad reaches 20 units past each edge of the virtual screen.
        if (IronbirdConfig.pipeCount > 0) {
            IronbirdConfig.pipeCount--;
            addQuad(-20.0f, -20.0f, 1120.0f, IronbirdConfig.virtualHeight + 40.0f, IronbirdConfig.whiteColor, IronbirdConfig.pipeCount / 10.0f, false, false, SpriteUvTable.flashUv);
        }
    }

    /**
     * Draws screen 1: the background, the score, the bird through addScaledFrame pivoting on
     * shareRect[0], shareRect[1], the ground, up to 50 sparks and an overlay while releasedKey is
     * set.
     */
    private static void drawGameScreen() {
        drawBackground();
        // pipeIndex fades the score in. It is lowered first, so 10 gives opacity 0 and 1 gives
        // 0.9; once it reaches 0 the score is drawn fully.
        if (IronbirdConfig.pipeIndex > 0) {
            IronbirdConfig.pipeIndex--;
            drawText(IronbirdConfig.coinPosition[0], IronbirdConfig.coinPosition[1], IronbirdConfig.coinPosition[2], IronbirdConfig.paperColor, (9 - IronbirdConfig.pipeIndex) / 10.0f, String.valueOf(IronbirdConfig.points));
        } else {
            drawText(IronbirdConfig.coinPosition[0], IronbirdConfig.coinPosition[1], IronbirdConfig.coinPosition[2], IronbirdConfig.paperColor, 1.0f, String.valueOf(IronbirdConfig.points));
        }
        // The ground is added after the bird, so it covers the bird where they overlap.
        addScaledFrame(IronbirdConfig.shareRect[0], IronbirdConfig.shareRect[1], IronbirdConfig.shareRect[2], IronbirdConfig.shareRect[3], IronbirdConfig.tailOffset, IronbirdConfig.fallSpeed, 1.0f, IronbirdConfig.whiteColor, 1.0f, IronbirdConfig.bounceCount);
        drawGround();

        // In spark slots 0..49, coinKind serves as both life and colour row. It is lowered before
        // use, so the colour index walks down toward row 0. coinPhase gathers coinY and gives x,
        // coinScale gathers coinSpeed and gives y, and coinX is the tilt in degrees.
        for (int i = 0; i < 50; i++) {
            if (IronbirdConfig.coinKind[i] > 0) {
                IronbirdConfig.coinKind[i] -= Main.frameScale;
                IronbirdConfig.coinPhase[i] += IronbirdConfig.coinY[i];
                IronbirdConfig.coinScale[i] += IronbirdConfig.coinSpeed[i];
                addRotatedQuad(IronbirdConfig.coinPhase[i] + IronbirdConfig.offsetX, IronbirdConfig.coinScale[i] + IronbirdConfig.offsetY, 40.0f, 20.0f, IronbirdConfig.coinX[i], 1.0f, IronbirdConfig.coinColors[IronbirdConfig.coinKind[i]], 1.0f, SpriteUvTable.coinUv);
            }
        }
        // releasedKey also stops scrolling in drawBackground. The overlay's opacity is
        // (releasedKey - 1) / 10, so 11 draws it fully and 1 draws it at 0.
        if (IronbirdConfig.releasedKey > 0) {
            addRotatedQuad(IronbirdConfig.gameRect[0], IronbirdConfig.gameRect[1], IronbirdConfig.gameRect[2], IronbirdConfig.gameRect[3], 0.0f, 1.0f, IronbirdConfig.whiteColor, (IronbirdConfig.releasedKey - 1) / 10.0f, SpriteUvTable.gameOverlayUv);
        }
    }

    /**
     * Draws screen 2. touchedIndex 2 picks the fuller effect set, and the result card is then laid
     * over the frozen scene.
     */
    private static void drawResultScreen() {
        drawBackground();
        if (IronbirdConfig.touchedIndex == 2) {
            drawEffectsFull();
        } else {
            drawEffectsBasic();
        }
        drawGround();
        // Sparks keep moving here with the same update as on screen 1.
        for (int i = 0; i < 50; i++) {
            if (IronbirdConfig.coinKind[i] > 0) {
                IronbirdConfig.coinKind[i] -= Main.frameScale;
                IronbirdConfig.coinPhase[i] += IronbirdConfig.coinY[i];
                IronbirdConfig.coinScale[i] += IronbirdConfig.coinSpeed[i];
                addRotatedQuad(IronbirdConfig.coinPhase[i] + IronbirdConfig.offsetX, IronbirdConfig.coinScale[i] + IronbirdConfig.offsetY, 40.0f, 20.0f, IronbirdConfig.coinX[i], 1.0f, IronbirdConfig.coinColors[IronbirdConfig.coinKind[i]], 1.0f, SpriteUvTable.coinUv);
            }
        }
        // The score is drawn at full opacity on every frame of this screen. During the fade, a
        // second copy with falling opacity is drawn on top of it.
        drawText(IronbirdConfig.coinPosition[0], IronbirdConfig.coinPosition[1], IronbirdConfig.coinPosition[2], IronbirdConfig.paperColor, 1.0f, String.valueOf(IronbirdConfig.points));

        // screen shake first, then fade the result card in
        if (IronbirdConfig.elapsed > 10) {
            // Negating the offsets each frame flips every shaken element between +offset and
            // -offset, so the shake keeps its starting size until elapsed reaches 10.
            IronbirdConfig.elapsed--;
            IronbirdConfig.offsetX = -IronbirdConfig.offsetX;
            IronbirdConfig.offsetY = -IronbirdConfig.offsetY;
        } else if (IronbirdConfig.elapsed > 0) {
            // The offsets are zeroed so the card lands in place. elapsed is lowered before the
            // opacities below are computed: elapsed 10 gives the card 0 and the score copy 0.9,
            // and elapsed 1 gives the card 0.9 and the copy 0.
            IronbirdConfig.offsetX = 0.0f;
            IronbirdConfig.offsetY = 0.0f;
            IronbirdConfig.elapsed--;
            drawText(IronbirdConfig.coinPosition[0], IronbirdConfig.coinPosition[1], IronbirdConfig.coinPosition[2], IronbirdConfig.paperColor, IronbirdConfig.elapsed / 10.0f, String.valueOf(IronbirdConfig.points));

            // When popupCount is 0 or below, or musicOn is set, the card is shown with the medal,
            // score and best. Otherwise the popup sprite is drawn at fullRect instead.
            if (IronbirdConfig.popupCount <= 0 || IronbirdConfig.musicOn) {
                addRotatedQuad(IronbirdConfig.cardRect[0] + IronbirdConfig.offsetX, IronbirdConfig.cardRect[1] + IronbirdConfig.offsetY, IronbirdConfig.cardRect[2], IronbirdConfig.cardRect[3], 0.0f, 1.0f, IronbirdConfig.whiteColor, (9 - IronbirdConfig.elapsed) / 10.0f, SpriteUvTable.cardUv);
                // medal 0..5 picks its sprite from medalUvs; 6 or more shows none.
                if (IronbirdConfig.medal < 6) {
                    // The medal is drawn at closeButtonRect.
                    addRotatedQuad(IronbirdConfig.closeButtonRect[0] + IronbirdConfig.offsetX, IronbirdConfig.closeButtonRect[1] + IronbirdConfig.offsetY, IronbirdConfig.closeButtonRect[2], IronbirdConfig.closeButtonRect[3], 0.0f, 1.0f, IronbirdConfig.whiteColor, (9 - IronbirdConfig.elapsed) / 10.0f, SpriteUvTable.medalUvs[IronbirdConfig.medal]);
                }
                drawText(IronbirdConfig.bannerPosition[0] + IronbirdConfig.offsetX, IronbirdConfig.bannerPosition[1] + IronbirdConfig.offsetY, IronbirdConfig.bannerPosition[2], IronbirdConfig.paperColor, (9 - IronbirdConfig.elapsed) / 10.0f, String.valueOf(IronbirdConfig.points));
                drawText(IronbirdConfig.logoPosition[0] + IronbirdConfig.offsetX, IronbirdConfig.logoPosition[1] + IronbirdConfig.offsetY, IronbirdConfig.logoPosition[2], IronbirdConfig.accentColor, (9 - IronbirdConfig.elapsed) / 10.0f, String.valueOf(IronbirdConfig.best));
                // resultBanner is a top-left rectangle, so it goes through addQuad, unlike the
                // centred card items.
                addQuad(IronbirdConfig.resultBanner[0] + IronbirdConfig.offsetX, IronbirdConfig.resultBanner[1] + IronbirdConfig.offsetY, IronbirdConfig.resultBanner[2], IronbirdConfig.resultBanner[3], IronbirdConfig.whiteColor, (9 - IronbirdConfig.elapsed) / 10.0f, false, false, SpriteUvTable.resultBannerUv);
            } else {
                addRotatedQuad(IronbirdConfig.fullRect[0] + IronbirdConfig.offsetX, IronbirdConfig.fullRect[1] + IronbirdConfig.offsetY, IronbirdConfig.fullRect[2], IronbirdConfig.fullRect[3], 0.0f, 1.0f, IronbirdConfig.whiteColor, (9 - IronbirdConfig.elapsed) / 10.0f, SpriteUvTable.popupUv);
            }
        } else if (IronbirdConfig.popupCount <= 0 || IronbirdConfig.musicOn) {
            // Once elapsed is 0 or below, the same items are drawn at full opacity without
            // offsets.
            addRotatedQuad(IronbirdConfig.cardRect[0], IronbirdConfig.cardRect[1], IronbirdConfig.cardRect[2], IronbirdConfig.cardRect[3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.cardUv);
            if (IronbirdConfig.medal < 6) {
                addRotatedQuad(IronbirdConfig.closeButtonRect[0], IronbirdConfig.closeButtonRect[1], IronbirdConfig.closeButtonRect[2], IronbirdConfig.closeButtonRect[3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.medalUvs[IronbirdConfig.medal]);
            }
            drawText(IronbirdConfig.bannerPosition[0], IronbirdConfig.bannerPosition[1], IronbirdConfig.bannerPosition[2], IronbirdConfig.paperColor, 1.0f, String.valueOf(IronbirdConfig.points));
            drawText(IronbirdConfig.logoPosition[0], IronbirdConfig.logoPosition[1], IronbirdConfig.logoPosition[2], IronbirdConfig.accentColor, 1.0f, String.valueOf(IronbirdConfig.best));
            addQuad(IronbirdConfig.resultBanner[0], IronbirdConfig.resultBanner[1], IronbirdConfig.resultBanner[2], IronbirdConfig.resultBanner[3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.resultBannerUv);
        } else {
            addRotatedQuad(IronbirdConfig.fullRect[0], IronbirdConfig.fullRect[1], IronbirdConfig.fullRect[2], IronbirdConfig.fullRect[3], 0.0f, 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.popupUv);
        }
        // Here the flash fades in instead. pipeCount is lowered first and the opacity is (19 -
        // pipeCount) / 10, so 20 gives 0 and 15 gives 0.5; it stops after 11, which draws at 0.9.
        if (IronbirdConfig.pipeCount > 10) {
            IronbirdConfig.pipeCount--;
            addQuad(-20.0f, -20.0f, 1120.0f, IronbirdConfig.virtualHeight + 40.0f, IronbirdConfig.whiteColor, (19 - IronbirdConfig.pipeCount) / 10.0f, false, false, SpriteUvTable.flashUv);
        }
    }

    /**
     * The background quad added here is the first quad of every frame, because each screen's draw
     * method starts with drawBackground. flushBatch relies on that and draws quad 0 without
     * blending.
     */
    private static void drawBackground() {
        // Scrolling stops on the result screen (screen 2) and while releasedKey is non-zero. The
        // far layer moves at a third of the ground speed. The strip's u moves by the same distance
        // in texels and wraps at 1.0. Its right edge sits 1352 texels further on and can pass 1.0,
        // which relies on GL's default repeat wrap, since loadTexture sets no wrap mode.
        if (IronbirdConfig.screen != 2 && IronbirdConfig.releasedKey == 0) {
            // At spawnInterval 6 and frameScale 1.5, the ground moves 9 units left and the far
            // layer 3.
            IronbirdConfig.menuRect[0] -= IronbirdConfig.spawnInterval * Main.frameScale;
            IronbirdConfig.buttonRect[0] -= (IronbirdConfig.spawnInterval * Main.frameScale) / 3.0f;
            IronbirdConfig.trailX[0] += (IronbirdConfig.spawnInterval * Main.frameScale) / IronbirdConfig.textureSize;
            if (IronbirdConfig.trailX[0] > 1.0f) {
                IronbirdConfig.trailX[0] -= 1.0f;
            }
            IronbirdConfig.trailX[6] = IronbirdConfig.trailX[0];
            IronbirdConfig.trailX[2] = IronbirdConfig.trailX[0] + 1352.0f / IronbirdConfig.textureSize;
            IronbirdConfig.trailX[4] = IronbirdConfig.trailX[2];
        }
        // The background and far layer take no shake offset; the ground, columns and strip do.
        addQuad(IronbirdConfig.pauseRect[0], IronbirdConfig.pauseRect[1], IronbirdConfig.pauseRect[2], IronbirdConfig.pauseRect[3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.backgroundUv);

        // The far layer is two tiles. When the first has moved fully off the left, it jumps right
        // by its width minus 1, so with width 1080 an x of -1085 becomes -6. The second tile is
        // placed 1 unit left of the first one's right edge, so the tiles overlap by one unit.
        if (IronbirdConfig.buttonRect[0] + IronbirdConfig.buttonRect[2] < 0.0f) {
            IronbirdConfig.buttonRect[0] += IronbirdConfig.buttonRect[2] - 1.0f;
        }
        addQuad(IronbirdConfig.buttonRect[0], IronbirdConfig.buttonRect[1], IronbirdConfig.buttonRect[2], IronbirdConfig.buttonRect[3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.farLayerUv);
        IronbirdConfig.dialogRect[0] = IronbirdConfig.buttonRect[0] + IronbirdConfig.buttonRect[2] - 1.0f;
        addQuad(IronbirdConfig.dialogRect[0], IronbirdConfig.dialogRect[1], IronbirdConfig.dialogRect[2], IronbirdConfig.dialogRect[3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.farLayerUv);
        // The four columns are drawn only on screens 1 and 2. Each column's x is rightPanels[i][0]
        // minus holdCount, used for both of its pieces; leftPanels gives one piece's y and size
        // and is drawn vertically mirrored, and rightPanels gives the other's.
        if (IronbirdConfig.screen == 1 || IronbirdConfig.screen == 2) {
            for (int i = 0; i < 4; i++) {
                float x = IronbirdConfig.rightPanels[i][0] - IronbirdConfig.holdCount;
                if (x > -IronbirdConfig.rightPanels[i][2] || x <= 1080.0f) {
                    // While touchedIndex is 1, the column at dragIndex switches to the pressed
                    // sprite, inset 5 units on each side. pressedIndex above 0 does this for the
                    // leftPanels piece and pressTicks above 0 for the rightPanels piece.
                    if (i == IronbirdConfig.dragIndex && IronbirdConfig.pressedIndex > 0 && IronbirdConfig.touchedIndex == 1) {
                        addQuad(IronbirdConfig.offsetX + x + 5.0f, IronbirdConfig.leftPanels[i][1] + IronbirdConfig.offsetY, IronbirdConfig.leftPanels[i][2] - 10.0f, IronbirdConfig.leftPanels[i][3],  IronbirdConfig.whiteColor, 1.0f, true, false, SpriteUvTable.panelPressedUv);
                    } else {
                        addQuad(IronbirdConfig.offsetX + x, IronbirdConfig.leftPanels[i][1] + IronbirdConfig.offsetY, IronbirdConfig.leftPanels[i][2], IronbirdConfig.leftPanels[i][3],  IronbirdConfig.whiteColor, 1.0f, true, false, SpriteUvTable.panelUv);
                    }
                    if (i == IronbirdConfig.dragIndex && IronbirdConfig.pressTicks > 0 && IronbirdConfig.touchedIndex == 1) {
                        addQuad(IronbirdConfig.offsetX + x + 5.0f, IronbirdConfig.rightPanels[i][1] + IronbirdConfig.offsetY, IronbirdConfig.rightPanels[i][2] - 10.0f, IronbirdConfig.rightPanels[i][3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.panelPressedUv);
                    } else {
                        addQuad(IronbirdConfig.offsetX + x, IronbirdConfig.rightPanels[i][1] + IronbirdConfig.offsetY, IronbirdConfig.rightPanels[i][2], IronbirdConfig.rightPanels[i][3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.panelUv);
                    }
                }
            }
        }
        // The strip is added last, over the columns.
        drawStrip();
    }

    /**
     * Draws the ground as two tiles with the same wrap as the far layer; drawBackground scrolls it
     * at full speed, and offsets are added so it moves with the shake.
     */
    private static void drawGround() {
        if (IronbirdConfig.menuRect[0] + IronbirdConfig.menuRect[2] < 0.0f) {
            IronbirdConfig.menuRect[0] += IronbirdConfig.menuRect[2] - 1.0f;
        }
        addQuad(IronbirdConfig.menuRect[0] + IronbirdConfig.offsetX, IronbirdConfig.menuRect[1] + IronbirdConfig.offsetY, IronbirdConfig.menuRect[2], IronbirdConfig.menuRect[3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.groundUv);
        IronbirdConfig.panelRect[0] = IronbirdConfig.menuRect[0] + IronbirdConfig.menuRect[2] - 1.0f;
        addQuad(IronbirdConfig.panelRect[0] + IronbirdConfig.offsetX, IronbirdConfig.panelRect[1] + IronbirdConfig.offsetY, IronbirdConfig.panelRect[2], IronbirdConfig.panelRect[3],  IronbirdConfig.whiteColor, 1.0f, false, false, SpriteUvTable.groundUv);
    }

    /**
     * Steps and draws the fuller effect set: feathers in slots 0..99, the 35 debris slots, up to
     * 100 smoke puffs and 50 bursts. Each effect has a countdown lowered by frameScale that keeps
     * its slot live above 0. A slot is moved and drawn only below a threshold, so larger starting
     * values delay it.
     */
    private static void drawEffectsFull() {
        for (int i = 0; i < 50; i++) {
            if (IronbirdConfig.particleType[i] > 0) {
                if (IronbirdConfig.particleType[i] <= 120) {
                    // Feathers: particleSize gathers particleVy as x, damped 1% a frame, and
                    // particleAlpha gathers particleLife as y. particleLife grows by 1.8 per frame
                    // as gravity, and particleX gathers particleY as the angle.
                    IronbirdConfig.particleSize[i] += IronbirdConfig.particleVy[i];
                    IronbirdConfig.particleVy[i] *= 0.99f;
                    IronbirdConfig.particleAlpha[i] += IronbirdConfig.particleLife[i];
                    IronbirdConfig.particleLife[i] += 1.8f * Main.frameScale;
                    // The scale shrinks each frame by a factor that depends on the slot: slot 0
                    // loses 5% a frame and slot 49 loses 0.1%.
                    IronbirdConfig.particleVx[i] *= 1.0f - (0.05f / (i + 1));
                    IronbirdConfig.particleX[i] += IronbirdConfig.particleY[i];
                    addRotatedQuad(IronbirdConfig.particleSize[i] + IronbirdConfig.offsetX, IronbirdConfig.particleAlpha[i] + IronbirdConfig.offsetY, 32.0f, 28.0f, IronbirdConfig.particleX[i], IronbirdConfig.particleVx[i], IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.featherUv);
                }
                IronbirdConfig.particleType[i] -= Main.frameScale;
            }
        }

        // The five calls cover debris slots 0..34 with no gap (9 + 6 + 4 + 5 + 11 = 35) and read
        // sprite rows 0..8, 3..8, 4..7, 4..8 and 3..13.
        updateDebris(0, 0, 9);
        updateDebris(3, 9, 6);
        updateDebris(4, 15, 4);
        updateDebris(4, 19, 5);
        updateDebris(3, 24, 11);

        for (int i = 50; i < 100; i++) {
            if (IronbirdConfig.particleType[i] > 0) {
                if (IronbirdConfig.particleType[i] <= 120) {
                    IronbirdConfig.particleSize[i] += IronbirdConfig.particleVy[i];
                    IronbirdConfig.particleVy[i] *= 0.99f;
                    IronbirdConfig.particleAlpha[i] += IronbirdConfig.particleLife[i];
                    IronbirdConfig.particleLife[i] += 1.8f * Main.frameScale;

                    // In slots 50..99 the scale is set rather than multiplied, to 1 + 0.05 / (100
                    // - i): 1.001 for slot 50 and 1.05 for slot 99, fixed for the slot's life.
                    IronbirdConfig.particleVx[i] = 1.0f + (0.05f / (100 - i));
                    IronbirdConfig.particleX[i] += IronbirdConfig.particleY[i];
                    addRotatedQuad(IronbirdConfig.particleSize[i] + IronbirdConfig.offsetX, IronbirdConfig.particleAlpha[i] + IronbirdConfig.offsetY, 32.0f, 28.0f, IronbirdConfig.particleX[i], IronbirdConfig.particleVx[i], IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.featherUv);
                }
                IronbirdConfig.particleType[i] -= Main.frameScale;
            }
        }

        // Smoke: x and y gather velocities damped 10% a frame, the scale grows 1.5% and the angle
        // one degree per frame, and opacity is the remaining life over 120, so life 60 draws at
        // 0.5.
        for (int i = 0; i < 100; i++) {
            if (IronbirdConfig.pipeKind[i] > 0) {
                if (IronbirdConfig.pipeKind[i] <= 120) {
                    IronbirdConfig.pipeWidth[i] += IronbirdConfig.pipeBottomY[i];
                    IronbirdConfig.pipeBottomY[i] *= 0.9f;
                    IronbirdConfig.pipeHeight[i] += IronbirdConfig.pipeSpeed[i];
                    IronbirdConfig.pipeSpeed[i] *= 0.9f;
                    float alpha = IronbirdConfig.pipeKind[i] / 120.0f;
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }
                    IronbirdConfig.pipeTopY[i] *= 1.015f;
                    IronbirdConfig.pipeX[i] += 1.0f;
                    addRotatedQuad(IronbirdConfig.pipeWidth[i] + IronbirdConfig.offsetX, IronbirdConfig.pipeHeight[i] + IronbirdConfig.offsetY, 120.0f, 100.0f, IronbirdConfig.pipeX[i], IronbirdConfig.pipeTopY[i], IronbirdConfig.shadowColor, alpha, SpriteUvTable.smokeUv);
                }
                IronbirdConfig.pipeKind[i] -= Main.frameScale;
            }
        }

        // Bursts are drawn through the last 19 units of enemyKind, with colour row 19 - enemyKind:
        // 19 picks row 0 and 1 picks row 18. That row's first value also serves as opacity. The
        // scale grows 5% and the angle 0.8 degrees per frame, and the slot number cycles through
        // four burst sprites.
        for (int i = 0; i < 50; i++) {
            if (IronbirdConfig.enemyKind[i] > 0) {
                if (IronbirdConfig.enemyKind[i] <= 19) {
                    IronbirdConfig.enemyY[i] *= 1.05f;
                    IronbirdConfig.enemyX[i] += 0.8f;
                    float alpha = IronbirdConfig.skyGradient[19 - IronbirdConfig.enemyKind[i]][0];
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }
                    addRotatedQuad(IronbirdConfig.enemySpeed[i] + IronbirdConfig.offsetX, IronbirdConfig.enemyPhase[i] + IronbirdConfig.offsetY, 200.0f, 200.0f, IronbirdConfig.enemyX[i], IronbirdConfig.enemyY[i], IronbirdConfig.skyGradient[19 - IronbirdConfig.enemyKind[i]], alpha, SpriteUvTable.burstUvs[i % 4]);
                }
                IronbirdConfig.enemyKind[i] -= Main.frameScale;
            }
        }
    }

    /**
     * The lighter effect set: the same debris and bursts, 50 smoke slots with gentler motion, and
     * up to focusIndex trail pieces. In this smoke, x velocity is damped 5%, y velocity is not
     * damped, the scale grows 1.1% and the angle half a degree a frame.
     */
    private static void drawEffectsBasic() {
        // These are the same debris calls as in drawEffectsFull, so both effect sets animate the
        // same 35 slots.
        updateDebris(0, 0, 9);
        updateDebris(3, 9, 6);
        updateDebris(4, 15, 4);
        updateDebris(4, 19, 5);
        updateDebris(3, 24, 11);

        for (int i = 0; i < 50; i++) {
            if (IronbirdConfig.pipeKind[i] > 0) {
                if (IronbirdConfig.pipeKind[i] <= 120) {
                    IronbirdConfig.pipeWidth[i] += IronbirdConfig.pipeBottomY[i];
                    IronbirdConfig.pipeBottomY[i] *= 0.95f;
                    IronbirdConfig.pipeHeight[i] += IronbirdConfig.pipeSpeed[i];
                    IronbirdConfig.pipeTopY[i] *= 1.011f;
                    IronbirdConfig.pipeX[i] += 0.5f;
                    float alpha = IronbirdConfig.pipeKind[i] / 120.0f;
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }
                    addRotatedQuad(IronbirdConfig.pipeWidth[i] + IronbirdConfig.offsetX, IronbirdConfig.pipeHeight[i] + IronbirdConfig.offsetY, 120.0f, 100.0f, IronbirdConfig.pipeX[i], IronbirdConfig.pipeTopY[i], IronbirdConfig.shadowColor, alpha, SpriteUvTable.smokeUv);
                }
                IronbirdConfig.pipeKind[i] -= Main.frameScale;
            }
        }

        for (int i = 0; i < 50; i++) {
            if (IronbirdConfig.enemyKind[i] > 0) {
                if (IronbirdConfig.enemyKind[i] <= 19) {
                    IronbirdConfig.enemyY[i] *= 1.05f;
                    IronbirdConfig.enemyX[i] += 0.8f;
                    float alpha = IronbirdConfig.skyGradient[19 - IronbirdConfig.enemyKind[i]][0];
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }
                    addRotatedQuad(IronbirdConfig.enemySpeed[i] + IronbirdConfig.offsetX, IronbirdConfig.enemyPhase[i] + IronbirdConfig.offsetY, 200.0f, 200.0f, IronbirdConfig.enemyX[i], IronbirdConfig.enemyY[i], IronbirdConfig.skyGradient[19 - IronbirdConfig.enemyKind[i]], alpha, SpriteUvTable.burstUvs[i % 4]);
                }
                IronbirdConfig.enemyKind[i] -= Main.frameScale;
            }
        }

        // A trail piece is drawn while trailColor is from 1 to 120, and trailType picks both its
        // size in trailRects and its sprite in trailUvs. The angle trailY is advanced after
        // drawing, so each frame shows the previous step's angle, and trailColor is lowered for
        // every slot below focusIndex, live or not.
        for (int i = 0; i < IronbirdConfig.focusIndex; i++) {
            if (IronbirdConfig.trailColor[i] > 0 && IronbirdConfig.trailColor[i] <= 120) {
                IronbirdConfig.trailLife[i] += IronbirdConfig.trailSize[i];
                IronbirdConfig.trailSpeed[i] += IronbirdConfig.trailAngle[i];
                IronbirdConfig.trailSize[i] *= 0.99f;
                IronbirdConfig.trailAngle[i] += 1.6f * Main.frameScale;
                addRotatedQuad(IronbirdConfig.trailLife[i] + IronbirdConfig.offsetX, IronbirdConfig.trailSpeed[i] + IronbirdConfig.offsetY, IronbirdConfig.trailRects[IronbirdConfig.trailType[i]][2], IronbirdConfig.trailRects[IronbirdConfig.trailType[i]][3], IronbirdConfig.trailY[i], 1.0f, IronbirdConfig.whiteColor, 1.0f, SpriteUvTable.trailUvs[IronbirdConfig.trailType[i]]);
                IronbirdConfig.trailY[i] += IronbirdConfig.trailAlpha[i];
            }
            IronbirdConfig.trailColor[i] -= Main.frameScale;
        }
    }

    /**
     * Uploads the frame's quads, draws them in two calls and empties the batch. It needs quadCount
     * of at least 1, which drawBackground provides each frame.
     */
    private void flushBatch() {
        // put writes at each buffer's current position, which the rewinds below leave at 0, so
        // each frame's data starts at index 0 and only quadCount quads are copied. The rewinds go
        // through Buffer so that they bind to the base position method and not to the FloatBuffer
        // override that older runtimes lack.
        vertexBuffer.put(vertexArray, 0, quadCount * 12);
        colorBuffer.put(colorArray, 0, quadCount * 24);
        texCoordBuffer.put(texCoordArray, 0, quadCount * 12);
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) colorBuffer).position(0);
        ((Buffer) texCoordBuffer).position(0);

        // the first quad is the opaque background, the rest are blended
        GLES11.glDisable(GLES11.GL_BLEND);
        // With blending off, vertices 0..5, the background quad, are written as the texel times
        // the vertex colour, whatever their alpha.
        GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, 6);
        GLES11.glEnable(GLES11.GL_BLEND);
        // The count is in vertices: 6 for each remaining quad, starting at vertex 6.
        GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 6, (quadCount - 1) * 6);
        quadCount = 0;
    }

    /**
     * Uploads the single atlas that all sprites sample. The texture id is not stored, and the
     * texture stays bound to unit 0 for the rest of the GL context, which is all the drawing
     * needs.
     */
    private void loadTexture() {
        int[] textureId = new int[1];
        GLES11.glGenTextures(1, textureId, 0);
        // The drawable is looked up by name at run time; getIdentifier returns 0 when no such
        // resource exists.
        int resourceId = context.getResources().getIdentifier("gameplay", "drawable", context.getPackageName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the bitmap at its file size instead of scaling it for screen
        // density. Its texel size then matches what textureSize assumes when drawText and
        // drawBackground convert between texels and uv.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId[0]);
        // Only level 0 is uploaded, so the minification filter must be one that needs no mipmaps,
        // or the texture would be incomplete.
        GLES11.glTexParameteri(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameteri(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, GLES11.GL_RGBA, bitmap, 0);
        // GL keeps its own copy after texImage2D, so the bitmap's pixels can be freed at once.
        bitmap.recycle();
    }

    public void onPause() {
    }

    public void onResume() {
        // the time spent paused is not a frame
        lastFrameTime = 0;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Every frame's batch is built from scratch, starting at slot 0.
        quadCount = 0;
        // Frames of 1 / frameRate s since the last one, below 2 so that a spark's coinKind never
        // falls below 0.
        long now = SystemClock.uptimeMillis();
        // At frameRate 60, a 25 ms gap gives 1.5 and a 50 ms gap gives 3, which is capped to 1.9.
        Main.frameScale = lastFrameTime == 0 ? 1 : Math.min((now - lastFrameTime) * IronbirdConfig.frameRate / 1000.0f, 1.9f);
        lastFrameTime = now;
        // Game logic runs before drawing. On screen 1, applyThrust is called before updateFlight
        // each frame.
        if (IronbirdConfig.screen == 1) {
            Main.applyThrust();
            Main.updateFlight();
        } else if (IronbirdConfig.screen == 0) {
            Main.updateIntro();
        } else if (IronbirdConfig.screen == 2) {
            Main.handleButtons();
        }
        // screen is read again after the update, so a state change made during the update is drawn
        // in the same frame.
        if (IronbirdConfig.screen == 1) {
            drawGameScreen();
        } else if (IronbirdConfig.screen == 0) {
            drawMenuScreen();
        } else if (IronbirdConfig.screen == 2) {
            drawResultScreen();
        }
        flushBatch();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // setupLayout acts only on the first call, so later size changes update these fields and
        // the viewport but keep the virtual height and layout of the first surface.
        screenWidth = width;
        screenHeight = height;
        setupLayout();
        // The projection is rebuilt on every call. The model-view matrix stays at identity because
        // quads are written in final virtual coordinates.
        GLES11.glMatrixMode(GLES11.GL_PROJECTION);
        GLES11.glLoadIdentity();
        // Virtual coordinates run from x 0 to 1080 across the screen. Bottom is passed as
        // IronbirdConfig.virtualHeight and top as 0, so y grows downward. The viewport below maps
        // this onto the real pixels.
        GLES11.glOrthof(0.0f, 1080.0f, IronbirdConfig.virtualHeight, 0.0f, -1.0f, 1.0f);
        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
        GLES11.glLoadIdentity();
        GLES11.glViewport(0, 0, (int) screenWidth, (int) screenHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The flag is raised for NVIDIA or Tegra renderers on API levels below 18. The renderer
        // string needs a current context, so the check sits here.
        String renderer = GLES11.glGetString(GLES11.GL_RENDERER);
        if ((renderer.contains("NVIDIA") || renderer.contains("Tegra")) && Build.VERSION.SDK_INT < 18) {
            needsTextureWorkaround = true;
        }
        // A new context has no textures, so the atlas is uploaded again each time.
        loadTexture();
        // The arrays and buffers are made only once, because setupLayout sets Main.layoutDone
        // after the first layout. The texture, client state and pointers below are set up on every
        // call, since onSurfaceCreated runs for each new GL context and a new context has none of
        // them.
        if (!Main.layoutDone) {
            // 33600 bytes is 8400 four-byte floats, matching vertexArray, and the colour buffer is
            // twice that. Native byte order lets GL read the floats as written.
            ByteBuffer vb = ByteBuffer.allocateDirect(33600);
            vb.order(ByteOrder.nativeOrder());
            vertexBuffer = vb.asFloatBuffer();
            ByteBuffer tb = ByteBuffer.allocateDirect(33600);
            tb.order(ByteOrder.nativeOrder());
            texCoordBuffer = tb.asFloatBuffer();
            ByteBuffer cb = ByteBuffer.allocateDirect(67200);
            cb.order(ByteOrder.nativeOrder());
            colorBuffer = cb.asFloatBuffer();
            vertexArray = new float[8400];
            texCoordArray = new float[8400];
            colorArray = new float[16800];
        }
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects premultiplied colour, which is the form the
        // add methods write. BitmapFactory also decodes to premultiplied pixels by default, so
        // texels and tint agree.
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glEnable(GLES11.GL_BLEND);
        GLES11.glBlendFunc(GLES11.GL_ONE, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        // These pointers are not changed again in this class until the next context: 2 floats per
        // position, 4 per colour and 2 per texture coordinate, tightly packed. flushBatch refills
        // only the contents of these same buffers.
        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertexBuffer);
        GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, colorBuffer);
        GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffer);
    }
}
