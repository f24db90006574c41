/*
 * Holds one mutable static int used as a drawable resource id.
 */
package bank.deposit.ui;

public final class DrawableIds {
    public static int drawableResId = 2131165262;
}
