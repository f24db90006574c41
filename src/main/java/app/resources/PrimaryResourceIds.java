/*
 * Holds a table of integer identifiers as public static fields, each named after its own value in
 * hexadecimal and all sharing the high bits 0x7f08. The fields are mutable statics rather than
 * constants, so every class that reads them sees one shared value at run time, and a write
 * anywhere changes it for all readers.
 */
package app.resources;

public final class PrimaryResourceIds {
   public static int res7f080029 = 2131230761;
   public static int res7f08007d = 2131230845;
   public static int res7f080028 = 2131230760;
   public static int res7f08004b = 2131230795;
   public static int res7f08004a = 2131230794;
   /**
    * Worked check: 0x7f0800af is 0x7f000000 plus 0x0800af, that is 2130706432 plus 524463, giving
    * 2131230895.
    */
   public static int res7f0800af = 2131230895;
   public static int res7f08005a = 2131230810;
   public static int res7f080036 = 2131230774;
   public static int res7f08003d = 2131230781;
   public static int res7f08008f = 2131230863;
   public static int res7f0800ab = 2131230891;
   public static int res7f080075 = 2131230837;
   public static int res7f080091 = 2131230865;
   public static int res7f080044 = 2131230788;
   public static int res7f08004d = 2131230797;
   public static int res7f08008b = 2131230859;
   public static int res7f08002f = 2131230767;
   public static int res7f08002c = 2131230764;
   public static int res7f080096 = 2131230870;
   public static int res7f08002d = 2131230765;
   public static int res7f08007e = 2131230846;
   public static int res7f080027 = 2131230759;
   public static int res7f0800ac = 2131230892;
   public static int res7f080035 = 2131230773;
   public static int res7f08006a = 2131230826;
   public static int res7f0800a9 = 2131230889;
   public static int res7f0800ad = 2131230893;
   public static int res7f08007f = 2131230847;
   public static int res7f080053 = 2131230803;
   public static int res7f080033 = 2131230771;
   public static int res7f0800a8 = 2131230888;
   public static int res7f08004c = 2131230796;
   public static int res7f08004f = 2131230799;
}
