/*
 * Keeps only the low four bits of an int, so 0x3A yields 0xA.
 */
package app.callbacks;

import android.annotation.SuppressLint;

public class NibbleMask {

    private final static int NIBBLE = 0x0F;

    @SuppressLint("WrongConstant")
    public static int maskNibble(int input) {
        return NIBBLE & input;
    }
}
