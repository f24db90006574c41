/*
 * Announces that a player joined a chat channel, with the creature id, name, vocation, admin type
 * and channel. Callers can build it from a CreatureDataComponent or from separate values, and both
 * paths end in the five-argument build. The wire layout is an int, a modified UTF-8 string, then
 * three bytes. read must decode these in the same order.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.Vocation;

@ToString
public class PlayerEnteredChatChannelCommand extends Action {
    @Getter
    private int creatureId;
    @Getter
    private String playerName;
    @Getter
    private Vocation vocation;
    @Getter
    private AdminType adminType;
    @Getter
    private ChatChannel chatChannel;

    public PlayerEnteredChatChannelCommand() {
        super(ActionId.COMMAND_PLAYER_ENTERED_CHAT_CHANNEL);
    }

    /**
     * Convenience overload. It copies the id, name, vocation and admin type fields out of the
     * creature data and delegates, so both overloads fill the fields the same way.
     */
    public PlayerEnteredChatChannelCommand build(CreatureDataComponent creatureDataComponent, ChatChannel chatChannel) {
        return build(creatureDataComponent.creatureId, creatureDataComponent.name, creatureDataComponent.vocation,
                creatureDataComponent.adminType, chatChannel);
    }

    public PlayerEnteredChatChannelCommand build(int creatureId, String playerName, Vocation vocation,
                                           AdminType adminType, ChatChannel chatChannel) {
        this.creatureId = creatureId;
        this.playerName = playerName;
        this.vocation = vocation;
        this.adminType = adminType;
        this.chatChannel = chatChannel;

        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(this.creatureId);
        // writeUTF adds a 2-byte length before the modified UTF-8 bytes and throws
        // UTFDataFormatException if the encoded name is longer than 65535 bytes. readUTF uses that
        // prefix to know how much to consume.
        stream.writeUTF(this.playerName);
        // Vocation and chat channel are sent by their id fields and decoded with forId. The admin
        // type is sent by ordinal and decoded through the forOrdinal table. Changing one scheme
        // needs the matching change in read.
        stream.writeByte(this.vocation.id);
        stream.writeByte(this.adminType.ordinal());
        stream.writeByte(this.chatChannel.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.creatureId = stream.readInt();
        this.playerName = stream.readUTF();
        this.vocation = Vocation.forId(stream.readByte());
        this.adminType = AdminType.forOrdinal[stream.readByte()];
        this.chatChannel = ChatChannel.forId(stream.readByte());
    }

    @Override
    public void reset() {
        // Defaults to creature id -1, with NONE vocation, NORMAL admin type and the MAP channel.
        this.creatureId = -1;
        this.playerName = "";
        this.vocation = Vocation.NONE;
        this.adminType = AdminType.NORMAL;
        this.chatChannel = ChatChannel.MAP;
    }
}
