/*
 * Stores integer identifiers from the 0x7f0b block as non-final static fields, each name giving
 * its value in hexadecimal.
 */
package app.resources;

public final class SecondaryResourceIds {
   public static int res7f0b0003 = 2131427331;
   public static int res7f0b0002 = 2131427330;
   public static int res7f0b0013 = 2131427347;
   public static int res7f0b0012 = 2131427346;
   /**
    * Worked check: 0x7f0b0028 is 2130706432 plus 0x0b0028, or 720936, giving 2131427368, the
    * largest value in this class.
    */
   public static int res7f0b0028 = 2131427368;
   public static int res7f0b000f = 2131427343;
   public static int res7f0b0010 = 2131427344;
   public static int res7f0b0011 = 2131427345;
   public static int res7f0b0016 = 2131427350;
   public static int res7f0b000c = 2131427340;
   public static int res7f0b0005 = 2131427333;
   public static int res7f0b000b = 2131427339;
   /**
    * 0x7f0b0000 is the block's base value, 2131427328.
    */
   public static int res7f0b0000 = 2131427328;
   public static int res7f0b000e = 2131427342;
   public static int res7f0b001b = 2131427355;
   public static int res7f0b000d = 2131427341;
   public static int res7f0b0015 = 2131427349;
   public static int res7f0b0017 = 2131427351;
}
