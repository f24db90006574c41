/*
 * Exposes seven int color ids as public static fields; they are not final, so any code can
 * reassign them.
 */
package app.res;

public final class ColorRes
{
    public static int colorAlpha = 2131623967;
    public static int colorBeta = 2131623966;
    public static int colorDelta = 2131623970;
    public static int colorEpsilon = 2131623968;
    public static int colorZeta = 2131623969;
    public static int colorGamma = 2131623965;
    public static int colorEta = 2131623971;
}
