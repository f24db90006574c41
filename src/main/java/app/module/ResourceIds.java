/*
 * Exposes one Android view resource id through a mutable static field.
 */
package app.module;

public final class ResourceIds {
    public static int resId = R.id.stacking_card_layout_item_holder;
}
