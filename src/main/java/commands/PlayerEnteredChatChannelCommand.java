package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerEnteredChatChannelCommand extends Protocol.Action {
  @Getter
  private int creatureId;

  @Getter
  private String playerName;

  @Getter
  private ChatTypes.CharacterClass vocation;

  @Getter
  private ChatTypes.AdminPrivileges adminPrivileges;

  @Getter
  private ChatTypes.ChatChannel chatChannel;

  public PlayerEnteredChatChannelCommand() {
    super(Protocol.MessageKind.COMMAND_PLAYER_ENTERED_CHAT_CHANNEL);
  }

  @Override
  public void read(Protocol.ActionInputStream b) throws IOException {
    creatureId = b.readInt();
    playerName = b.readUTF();
    vocation = ChatTypes.CharacterClass.fromCode(b.readByte());
    // Unlike the other enums, this indexes VALUES by ordinal. The byte must be from 0 to below
    // VALUES.length, and reordering the constants changes the wire format.
    adminPrivileges = ChatTypes.AdminPrivileges.VALUES[b.readByte()];
    chatChannel = ChatTypes.ChatChannel.fromCode(b.readByte());
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    creatureId = -1;
    playerName = "";
    vocation = ChatTypes.CharacterClass.NONE;

    adminPrivileges = ChatTypes.AdminPrivileges.PLAYER;
    chatChannel = ChatTypes.ChatChannel.MAP;
  }

  @Override
  public void writeTo(Protocol.ActionOutputStream f) throws IOException {
    f.writeInt(creatureId);
    f.writeUTF(playerName);
    f.writeByte(vocation.classId);
    // Written as the ordinal to mirror the VALUES lookup in read.
    f.writeByte(adminPrivileges.ordinal());
    f.writeByte(chatChannel.code);
  }
}
