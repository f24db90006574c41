/*
 * Collects integer identifiers in the 0x7f03 block as public mutable static fields whose names
 * spell their values in hexadecimal, running from 0x7f030002 up to 0x7f030114. Because they are
 * not final, readers pick up the value held at run time, which every caller shares.
 */
package app.resources;

public final class TertiaryResourceIds {
   public static int res7f030005 = 2130903045;
   public static int res7f030055 = 2130903125;
   /**
    * Worked check: 0x7f030113 is 2130706432 plus 0x030113, that is 196608 plus 275, giving
    * 2130903315.
    */
   public static int res7f030113 = 2130903315;
   public static int res7f030003 = 2130903043;
   public static int res7f030025 = 2130903077;
   public static int res7f0300e4 = 2130903268;
   public static int res7f030020 = 2130903072;
   public static int res7f0300d2 = 2130903250;
   public static int res7f0300fd = 2130903293;
   public static int res7f03004b = 2130903115;
   public static int res7f030018 = 2130903064;
   public static int res7f03001c = 2130903068;
   public static int res7f03005d = 2130903133;
   public static int res7f0300ac = 2130903212;
   public static int res7f030053 = 2130903123;
   public static int res7f0300d9 = 2130903257;
   public static int res7f03006b = 2130903147;
   public static int res7f03001f = 2130903071;
   public static int res7f030027 = 2130903079;
   public static int res7f030058 = 2130903128;
   public static int res7f030009 = 2130903049;
   public static int res7f030114 = 2130903316;
   public static int res7f030007 = 2130903047;
   public static int res7f03007b = 2130903163;
   public static int res7f030008 = 2130903048;
   public static int res7f030056 = 2130903126;
   public static int res7f030002 = 2130903042;
   public static int res7f0300c6 = 2130903238;
   public static int res7f03000c = 2130903052;
   public static int res7f03004c = 2130903116;
   public static int res7f03009d = 2130903197;
   public static int res7f0300d1 = 2130903249;
   public static int res7f030057 = 2130903127;
   public static int res7f030044 = 2130903108;
   public static int res7f03000a = 2130903050;
   public static int res7f03007f = 2130903167;
   public static int res7f030026 = 2130903078;
   /**
    * Declaration order is not numeric and many offsets have no field, so neighbouring lines do not
    * hold consecutive values.
    */
   public static int res7f03002d = 2130903085;
}
