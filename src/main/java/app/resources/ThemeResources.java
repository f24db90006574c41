/*
 * Holds four named int values as public static, non-final fields, with no methods.
 */
package app.resources;

public final class ThemeResources {
   public static int Primary = 2131689730;
   public static int Secondary = 2131689718;
   public static int Tertiary = 2131689731;
   public static int Surface = 2131689476;
}
