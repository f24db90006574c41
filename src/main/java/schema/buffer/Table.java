package schema.buffer;

import java.nio.ByteBuffer;

public class Table {
  TableProvider empty = TableProvider.getInstance();
  protected int position; // The location of the real data in the ByteBuffer.
  protected ByteBuffer buffer;

  private int vtableOffset;
  private int vtableLength;
  protected void init(int i, ByteBuffer bb) {
    buffer = bb;
    // A null buffer leaves every offset zero, so every field lookup returns 0.
    if (bb == null) {
      position = 0;
      vtableOffset = 0;
      vtableLength = 0;
      return;
    }
    position = i;
    // The vtable lies at the signed offset stored at the table start.
    vtableOffset = i - bb.getInt(i);
    vtableLength = buffer.getShort(vtableOffset);  // Size of this vtable, in bytes.
  }
  // Look up a field in the vtable, given by 'vtable_offset' (rel. to vtable start).
  protected int vtableEntry(int vtable_offset) {
    if (vtable_offset < vtableLength)   // Within bounds?
      return buffer.getShort(vtableOffset + vtable_offset);
    return 0;
  }

  // Retrieve the relative offset of the data in the ByteBuffer pointed to
  // by the given field.
  protected int vectorStart(int offset) {
    int o = offset + position;
    return o + buffer.getInt(o) + 4;  // Skips the length prefix.
  }

  /**
   * Follows the field's stored offset to the vector's length prefix.
   */
  protected int vectorLength(int offset) {
    int o = offset + position;
    o += buffer.getInt(o);
    return buffer.getInt(o);
  }

  // Follow the relative offset stored at the given position.
  protected int indirect(int offset) {
    return offset + buffer.getInt(offset);
  }
}
