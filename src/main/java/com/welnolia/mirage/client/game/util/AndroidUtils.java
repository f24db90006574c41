/*
 * Three-way comparisons for ints and booleans that return -1, 0 or 1, with false ordered before
 * true.
 */
package com.welnolia.mirage.client.game.util;

public class AndroidUtils {

    public static int compareInteger(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static int compareBoolean(boolean x, boolean y) {
        return (x == y) ? 0 : (x) ? 1 : -1;
    }

}
