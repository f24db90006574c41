/*
 * Groups int id arrays with plain int indices, all public static and non-final. Every array lists
 * its ids in ascending order. Fields with no initializer hold zero.
 */
package app.res;

/** Styleable attribute id arrays and attribute indices. */
public final class ConstRes
{
    /**
     * Defaults to zero, which is a valid index into every array here because each has at least two
     * entries.
     */
    static public int styleIndexA;
    static public int[] styleIdsA = {
            2130903248, 2130903260
    };
    static public int gravityThree = 3;
    static public int sizeEight = 8;
    static public int paddingFour = 4;
    static public int marginSix = 6;
    static public int alignThree = 3;
    static public int weightFour = 4;
    static public int radiusSeven = 7;
    static public int strokeA;
    /**
     * The last two entries equal AttrRes.attrGamma (2130903081) and AttrRes.attrBeta (2130903202).
     * They are copies of those values, so reassigning the AttrRes fields does not change this
     * array.
     */
    static public int[] styleIdsB = {
            16843173, 16843551, 16844359, 2130903081, 2130903202
    };
    /**
     * Holds eight consecutive ids, 2130903174 through 2130903181, so indices 0 to 7 apply.
     */
    static public int[] styleIdsC = {
            2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181
    };
    static public int[] styleIdsD = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130903172, 2130903182, 2130903183, 2130903184, 2130903323
    };
    /**
     * Has twelve entries, so valid indices run from 0 to 11; levelEleven is the largest index
     * value declared here.
     */
    public static int[] styleIdsE = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049,
            16844050, 16844051
    };
    /**
     * Its first id, 16843173, is also the first entry of styleIdsB.
     */
    public static int[] styleIdsF = {
            16843173, 16844052
    };
    static public int strokeB;
    /**
     * Has the same value as flagOneB, but the two are separate fields, so reassigning one leaves
     * the other unchanged.
     */
    static public int flagOne = 1;
    static public int spacingSeven = 7;
    static public int flagOneB = 1;
    static public int flagTwo = 2;
    static public int offsetFive = 5;
    static public int insetEight = 8;
    static public int modeOne = 1;
    static public int modeTwo = 2;
    static public int gapSix = 6;
    static public int gapSixB = 6;
    static public int idxThree = 3;
    static public int scaleTen = 10;
    static public int scaleNine = 9;
    static public int tintNone = 1;
    static public int tintNine = 9;
    static public int tintTwo = 2;
    static public int tintFour = 4;
    static public int tintTwoB = 2;
    static public int levelOne = 1;
    /**
     * Stays at zero, like levelNoneB, strokeA and strokeB.
     */
    static public int levelNone;
    static public int levelThree = 3;
    static public int levelFive = 5;
    static public int levelFour = 4;
    static public int levelFiveB = 5;
    static public int levelSeven = 7;
    static public int levelNoneB;
    static public int levelEleven = 11;
}
