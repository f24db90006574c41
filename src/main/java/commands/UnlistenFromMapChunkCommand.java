/*
 * Carries a map name and a list of chunk ids on that map: the name as UTF, then a count, then one
 * int per id.
 */
package commands;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class UnlistenFromMapChunkCommand extends app.network.Action {

    private String mapName = "";
    private final List<Integer> chunkIds = new ArrayList<>();

    public UnlistenFromMapChunkCommand(){
        super(app.network.MessageKind.COMMAND_UNLISTEN_FROM_MAP_CHUNK);
    }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        this.mapName = b.readUTF();
        // The count prefix; a negative value cannot be a list length and is rejected, while zero
        // reads an empty list.
        int size = b.readInt();
        if (size < 0) {
            throw new java.io.IOException("Invalid chunk count: " + size);
        }
        for(int i = 0; i < size; i++){
            // Ids are appended, not replaced, so reading into an instance that already holds ids
            // keeps the old ones unless perform cleared the list first.
            this.chunkIds.add(b.readInt());
        }
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        this.mapName = "";
        this.chunkIds.clear();
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        f.writeUTF(this.mapName);
        // For example, map "a" with ids 3 and 7 is written as "a", then 2, then 3 and 7.
        f.writeInt(this.chunkIds.size());
        for(int i = 0; i < this.chunkIds.size(); i++){
            f.writeInt(this.chunkIds.get(i));
        }
    }
}
