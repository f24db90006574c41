/*
 * Holds fifteen public static int id fields in a final class that is only used statically. None of
 * the fields is final, so any code can reassign them at runtime. Their declaration order does not
 * follow their numeric order.
 */
package zaltaVan;

public final class ResourceIds {
  public static int resourceIdAlpha = 2131623974;
  public static int resourceIdBravo = 2131623973;
  public static int resourceIdCharlie = 2131623985;
  public static int resourceIdDelta = 2131623984;
  public static int resourceIdEcho = 2131623981;
  public static int resourceIdFoxtrot = 2131623982;
  public static int resourceIdGolf = 2131623983;
  public static int resourceIdHotel = 2131623987;
  public static int resourceIdIndia = 2131623977;
  public static int resourceIdJuliet = 2131623975;
  public static int resourceIdKilo = 2131623976;
  public static int resourceIdLima = 2131623972;
  public static int resourceIdMike = 2131623979;
  public static int resourceIdNovember = 2131623978;
  public static int resourceIdOscar = 2131623986;
}
