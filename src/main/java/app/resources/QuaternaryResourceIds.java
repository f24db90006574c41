/*
 * Keeps integer identifiers whose field names spell their values in hexadecimal, all in the 0x7f07
 * block between 0x7f070000 and 0x7f07004d. Being non-final statics, they are not compile-time
 * constants, so readers fetch the current field value rather than a copy inlined when they were
 * compiled.
 */
package app.resources;

public final class QuaternaryResourceIds {
   /**
    * Worked check: 0x7f070003 equals 2130706432 plus 0x070003, which is 458755, giving 2131165187.
    */
   public static int res7f070003 = 2131165187;
   public static int res7f070025 = 2131165221;
   public static int res7f070045 = 2131165253;
   public static int res7f070002 = 2131165186;
   public static int res7f070014 = 2131165204;
   public static int res7f070042 = 2131165250;
   public static int res7f070013 = 2131165203;
   public static int res7f070040 = 2131165248;
   public static int res7f070043 = 2131165251;
   public static int res7f07001d = 2131165213;
   public static int res7f07000f = 2131165199;
   public static int res7f070010 = 2131165200;
   public static int res7f070033 = 2131165235;
   public static int res7f07003d = 2131165245;
   public static int res7f07001f = 2131165215;
   public static int res7f070041 = 2131165249;
   public static int res7f070034 = 2131165236;
   public static int res7f070049 = 2131165257;
   public static int res7f07004b = 2131165259;
   public static int res7f070011 = 2131165201;
   public static int res7f070018 = 2131165208;
   /**
    * The largest value here, 0x7f07004d, is 2131165261; with 0x7f as the top byte, every value
    * stays below 0x80000000 and is positive as a Java int.
    */
   public static int res7f07004d = 2131165261;
   public static int res7f070032 = 2131165234;
   public static int res7f070008 = 2131165192;
   public static int res7f07004c = 2131165260;
   public static int res7f070047 = 2131165255;
   public static int res7f070046 = 2131165254;
   public static int res7f070004 = 2131165188;
   public static int res7f07003a = 2131165242;
   public static int res7f070007 = 2131165191;
   public static int res7f070030 = 2131165232;
   public static int res7f070000 = 2131165184;
   public static int res7f07003e = 2131165246;
   public static int res7f07000a = 2131165194;
   public static int res7f07001e = 2131165214;
   public static int res7f07003c = 2131165244;
   public static int res7f07003f = 2131165247;
   public static int res7f070031 = 2131165233;
   public static int res7f07001b = 2131165211;
   public static int res7f070009 = 2131165193;
   public static int res7f07003b = 2131165243;
   public static int res7f070015 = 2131165205;
   public static int res7f07001a = 2131165210;
   public static int res7f07004a = 2131165258;
   /**
    * Declaration order is not numeric and some offsets, such as 0x01, have no field, so a value
    * cannot be inferred from its position in this class.
    */
   public static int res7f070048 = 2131165256;
}
