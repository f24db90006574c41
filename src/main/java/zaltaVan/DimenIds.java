/*
 * Holds one public static int id in a final class; the field is not final, so it can be
 * reassigned.
 */
package zaltaVan;

public final class DimenIds {
  public static int dimenId = 2131165271;
}
