/*
 * Names ten zone kinds and keeps their values() array in types, indexed by ordinal.
 */
package world.zone;

public enum ZoneType {

  PVP,
  ARENA,
  NON_PVP,
  SAFE,
  TOWN,
  BLOCKED,
  LINE_OF_SIGHT_BLOCKED,

  WALKABLE_NON_PVP,
  WALKABLE_PVP,
  STAIRS;

  public static final ZoneType[] types = ZoneType.values();
}
