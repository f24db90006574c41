/*
 * Carries a creature id and a chat channel, sent as a four-byte int then one byte holding the
 * channel's id; read turns that byte back into a ChatChannel through ChatChannel.forId.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

@Getter
@ToString
public class PlayerLeftChatChannelCommand extends Action {

  private int creatureId;
  private ChatChannel chatChannel;

  public PlayerLeftChatChannelCommand() {
    super(ActionId.COMMAND_PLAYER_LEFT_CHAT_CHANNEL);
  }

  public PlayerLeftChatChannelCommand build(int creatureId, ChatChannel chatChannel) {
    this.creatureId = creatureId;
    this.chatChannel = chatChannel;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    stream.writeInt(creatureId);
    // writeByte keeps only the low eight bits of id, so channel ids must fit in a byte for forId
    // to receive the same value back.
    stream.writeByte(chatChannel.id);
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    this.creatureId = stream.readInt();
    this.chatChannel = ChatChannel.forId(stream.readByte());
  }

  @Override
  public void reset() {
    creatureId = 0;
    // reset falls back to the MAP channel rather than null, so a write after reset still has a
    // channel id to encode.
    chatChannel = ChatChannel.MAP;
  }
}
