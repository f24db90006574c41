/*
 * Carries a dropped loot bag: two component objects that are built once and reused, a float expiry
 * time and a bag type. readFrom and writeTo hand the stream to the components first and then move
 * the float and a type byte, in the same order. perform resets the components in place instead of
 * replacing them.
 */
package commands;

import java.io.IOException;

import app.grid.TilePosition;
import app.grid.Emote;
import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.LootState;

@ToString
public class LootDropCommand extends Action {

    @Getter
    private final Emote uniqueIdComponent;

    @Getter
    private final TilePosition gridPositionComponent;

    @Getter
    private float timeUntilExpiry;

    @Getter
    private LootState lootBagType;

    public LootDropCommand() {
        super(MessageKind.COMMAND_LOOT_DROP);

        // The components are final and built here once, so every readFrom fills these same objects
        // rather than creating new ones per message.
        uniqueIdComponent = new Emote();
        gridPositionComponent = new TilePosition();
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        uniqueIdComponent.readFrom(b);
        gridPositionComponent.readFrom(b);

        timeUntilExpiry = b.readFloat();
        // The byte is used directly as an index into LootState.VALUES, mirroring writeTo, which
        // writes the ordinal; a byte outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        lootBagType = LootState.VALUES[b.readByte()];
    }

    // Restores the default field values.
    @Override
    public void perform() {
        uniqueIdComponent.reset();
        gridPositionComponent.reset();
        timeUntilExpiry = 0;
        lootBagType = LootState.NORMAL;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        uniqueIdComponent.writeTo(f);
        gridPositionComponent.writeTo(f);
        f.writeFloat(timeUntilExpiry);
        f.writeByte(lootBagType.ordinal());
    }
}
