/*
 * Exposes three int attribute ids as mutable public static fields.
 */
package app.res;

public final class AttrRes
{
    public static int attrAlpha = 2130903230;
    public static int attrBeta = 2130903202;
    public static int attrGamma = 2130903081;
}
