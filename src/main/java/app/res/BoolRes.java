/*
 * Exposes two int ids as mutable public static fields.
 */
package app.res;

public final class BoolRes
{
    public static int boolTrue = 2131034154;
    public static int boolFalse = 2131034153;
}
