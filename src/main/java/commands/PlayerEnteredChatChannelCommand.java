/*
 * Describes a player entering a chat channel: creature id, name, class, admin privileges and
 * channel pass through readFrom and writeTo in that fixed order. Any change to the order on one
 * side must be mirrored on the other. Each of the three enum-like fields takes one byte on the
 * wire.
 */
package commands;

import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerEnteredChatChannelCommand extends Action {
  @Getter
  private int creatureId;

  @Getter
  private String playerName;

  @Getter
  private CharacterClass vocation;

  @Getter
  private AdminPrivileges adminPrivileges;

  @Getter
  private ChatChannel chatChannel;

  public PlayerEnteredChatChannelCommand() {
    super(MessageKind.COMMAND_PLAYER_ENTERED_CHAT_CHANNEL);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    creatureId = b.readInt();
    playerName = b.readUTF();
    vocation = CharacterClass.fromCode(b.readByte());
    // Unlike the other two lookups, this one indexes VALUES directly with the byte that writeTo
    // takes from ordinal(). A byte outside the array's bounds, including any negative byte, throws
    // ArrayIndexOutOfBoundsException.
    adminPrivileges = AdminPrivileges.VALUES[b.readByte()];
    chatChannel = ChatChannel.fromCode(b.readByte());
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    creatureId = -1;
    playerName = "";
    vocation = CharacterClass.NONE;

    adminPrivileges = AdminPrivileges.PLAYER;
    chatChannel = ChatChannel.MAP;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(creatureId);
    f.writeUTF(playerName);
    f.writeByte(vocation.classId);
    f.writeByte(adminPrivileges.ordinal());
    f.writeByte(chatChannel.code);
  }
}
