/*
 * Holds one mutable static identifier, 0x7f040000, which equals 2130968576.
 */
package app.resources;

public final class SingleResourceId {
   public static int res7f040000 = 2130968576;
}
