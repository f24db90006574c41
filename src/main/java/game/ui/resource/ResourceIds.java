/*
 * Holds one mutable static resource id for the equip button icon.
 */
package game.ui.resource;

public final class ResourceIds
{
    public static int equipButtonIcon = 2131230903;
}
