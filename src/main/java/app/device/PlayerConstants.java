/*
 * Holds shared static numeric settings and index tables. The int and float fields are not final,
 * so any code can reassign them for the whole app; the array references are final, but their
 * elements stay writable.
 */
package app.device;

// Numeric settings and lookup tables.
public class PlayerConstants {

    public static int bufferLimit = 0x2741;

    public static int startFlag = 1;

    public static final int[] modeIndices = {0, 1, 2, 3};

    public static int outputCount = 12;

    public static int bitMask = 0x1f;

    public static final int[] channelIndices = {1, 2, 3, 5, 6, 7};

    /**
     * Every value here also appears in positionOffsets, which rises strictly from 0 to 357.
     */
    public static final int[] frameOffsets = {20, 43, 92, 128, 153, 176, 189, 212, 236, 260, 284, 296, 308, 331, 344};

    public static final int[] positionOffsets = {0, 5, 12, 20, 30, 43, 60, 80, 92, 105, 117, 128, 140, 153, 164, 176,
            189, 200, 212, 224, 236, 248, 260, 272, 284, 296, 308, 320, 331, 344, 357};

    public static float gainLeft = 7.6F;

    public static float gainRight = 8.01F;
}
