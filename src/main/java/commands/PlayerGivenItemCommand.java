package commands;

import app.dto.AccountModels;
import app.network.Protocol;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerGivenItemCommand extends Protocol.Action {
    @Getter
    private float currentCapacity;
    @Getter
    private float maxCapacity;
    @Getter
    private AccountModels.InventoryItem itemDTO;
    @Getter
    private boolean notifyChat;

    public PlayerGivenItemCommand() {
        super(Protocol.MessageKind.COMMAND_PLAYER_GIVEN_ITEM);
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        currentCapacity = b.readFloat();
        maxCapacity = b.readFloat();
        itemDTO = new AccountModels.InventoryItem(b);
        notifyChat = b.readBoolean();
    }

    @Override
    public void perform() {
        currentCapacity = 1f;
        maxCapacity = 1f;
        itemDTO = null;
        notifyChat = false;
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        f.writeFloat(currentCapacity);
        f.writeFloat(maxCapacity);
        itemDTO.writeTo(f);
        f.writeBoolean(notifyChat);
    }
}
