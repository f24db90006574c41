/*
 * Holds eight named int values as public static, non-final fields with no methods. Most names also
 * occur in ColorResources, but every value here differs from those, so a name alone does not
 * identify a value.
 */
package app.resources;

public final class DimensionResources {
   public static int Primary = 2131034131;
   public static int Secondary = 2131034118;
   public static int Background = 2131034134;
   public static int Tertiary = 2131034132;
   public static int Outline = 2131034133;
   public static int Surface = 2131034117;
   public static int NavigationKt = 2131034136;
   public static int Assets = 2131034135;
}
