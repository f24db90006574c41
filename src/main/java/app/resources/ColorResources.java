/*
 * Holds eleven named int values as public static fields with no methods, read directly as
 * ColorResources.Primary and so on. None is final, so any code can reassign one and every later
 * reader sees the new value.
 */
package app.resources;

public final class ColorResources {
   public static int Primary = 2131623945;
   public static int Secondary = 2131623944;
   public static int Dialogs = 2131623951;
   public static int Dark = 2131623952;
   public static int Light = 2131623953;
   public static int Background = 2131623948;
   public static int Tertiary = 2131623946;
   public static int Outline = 2131623947;
   public static int Surface = 2131623937;
   public static int NavigationKt = 2131623950;
   public static int Assets = 2131623949;
}
