/*
 * Lists integer identifiers from the 0x7f06 block as mutable static fields named by their
 * hexadecimal value.
 */
package app.resources;

public final class QuinaryResourceIds {
   public static int res7f060016 = 2131099670;
   public static int res7f06000a = 2131099658;
   /**
    * For example 0x7f060077 is 2130706432 plus 393335, giving 2131099767.
    */
   public static int res7f060077 = 2131099767;
   public static int res7f060076 = 2131099766;
   public static int res7f06003d = 2131099709;
   public static int res7f060073 = 2131099763;
   public static int res7f060074 = 2131099764;
   public static int res7f060037 = 2131099703;
   public static int res7f060017 = 2131099671;
   public static int res7f060036 = 2131099702;
   public static int res7f060009 = 2131099657;
   public static int res7f06003c = 2131099708;
   /**
    * Offsets jump from 0x17 to 0x36 with no fields between.
    */
   public static int res7f06003b = 2131099707;
}
