/*
 * Opens the root table of a little-endian buffer and exposes its version and a vector of Item
 * tables.
 */
package schema.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {
  public static RootTable getRootAs(ByteBuffer buffer) { return getRootAs(buffer, new RootTable()); }
  public static RootTable getRootAs(ByteBuffer buffer, RootTable obj) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the buffer's position is an offset from that position to the root; position 0
    // holding 12 puts it at 12.
    return obj.assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  public int getVersion() { int o = vtableEntry(4); return o != 0 ? buffer.getInt(o + position) : 0; }
  /**
   * Each element holds a relative offset that indirect resolves; the caller's Item is reused.
   */
  public Item getItem(Item obj, int j) { int o = vtableEntry(6); return o != 0 ? obj.assign(indirect(vectorStart(o) + j * 4), buffer) : null; }
  public int getItemsLength() { int o = vtableEntry(6); return o != 0 ? vectorLength(o) : 0; }

  public RootTable assign(int i, ByteBuffer buffer) { load(i, buffer); return this; }

  public void load(int i, ByteBuffer buffer) {
    this.init(i, buffer);
  }
}
