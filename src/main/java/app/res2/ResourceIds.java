/*
 * Holds one mutable static integer identifier, contentId, readable without an instance.
 */
package app.res2;

public final class ResourceIds {
    public static int contentId = 2131230900;
}
