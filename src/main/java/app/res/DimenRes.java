/*
 * Exposes three int dimension ids as mutable public static fields.
 */
package app.res;

public final class DimenRes
{
    public static int dimenSmall = 2131165298;
    public static int dimenMedium = 2131165296;
    public static int dimenLarge = 2131165294;
}
