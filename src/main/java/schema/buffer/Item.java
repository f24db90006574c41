/*
 * Reads an item's fields from a table inside a ByteBuffer. Each getter looks up its slot in the
 * table's vtable and returns zero or false when that slot is absent. Call assign or load first to
 * set the position.
 */
package schema.buffer;

import java.nio.ByteBuffer;

public final class Item extends Table {

  public short getWeight() { int o = vtableEntry(8); return o != 0 ? buffer.getShort(o + position) : (short)0; }
  public int getId() { int o = vtableEntry(4); return o != 0 ? buffer.getInt(o + position) : 0; }
  public int getTagsLength() { int o = vtableEntry(16); return o != 0 ? vectorLength(o) : 0; }
  public boolean isActive() { int o = vtableEntry(6); return o != 0 ? buffer.get(o + position) != 0 : false; }
  public short getLevel() { int o = vtableEntry(14); return o != 0 ? buffer.getShort(o + position) : (short)0; }

  public Item assign(int i, ByteBuffer buffer) { load(i, buffer); return this; }

  /**
   * Each tag is a 4-byte int, so element j sits j*4 bytes past the first; j=3 reads at start+12.
   */
  public int getTags(int j) { int o = vtableEntry(16); return o != 0 ? buffer.getInt(vectorStart(o) + j * 4) : 0; }

  public void load(int i, ByteBuffer buffer) {
    this.init(i, buffer);
  }

  public short getScore() { int o = vtableEntry(12); return o != 0 ? buffer.getShort(o + position) : (short)0; }
}
