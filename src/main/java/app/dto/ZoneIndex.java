/*
 * A TownService subtype holding slot count, version and InventoryEntry records keyed by slot
 * index; readFrom builds entries from the stream and writeTo emits the base fields, the two ints
 * and each entry's fields inline.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;
import java.util.HashMap;

import lombok.Getter;

public class ZoneIndex extends TownService {

    @Getter
    private int version;
    @Getter
    private HashMap<Integer, InventoryEntry> entries = new HashMap<>();
    @Getter
    private int slotCount;

    public ZoneIndex() {
    }

    @Override
    public void readFrom(ActionInputStream r) throws IOException {
        super.readFrom(r);
        // Slot count precedes version in the stream, matching writeTo.
        slotCount = r.readInt();
        version = r.readInt();

        byte size = r.readByte();
        for (int i = 0; i < size; i++) {
            InventoryEntry entry = new InventoryEntry(r);
            entry.setParent(this);
            // Entries sharing a slot index overwrite each other, so the map may end smaller than
            // the count read.
            entries.put(entry.getSlotIndex(), entry);
        }
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        super.writeTo(f);
        f.writeInt(slotCount);
        f.writeInt(version);

        f.writeByte(entries.size());
        // Entries are written in HashMap iteration order, not by slot index.
        for (InventoryEntry entry : entries.values()) {
            f.writeInt(entry.getSlotIndex());
            f.writeByte(entry.getVisibility().code);
            f.writeByte(entry.getRarity().getId());
            f.writeInt(entry.getQuantity());
            f.writeItemBlueprint(entry.getBlueprint());
        }
    }

    public ZoneIndex(ActionInputStream r) throws IOException {
        this();
        readFrom(r);
    }
}
