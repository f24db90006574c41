package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.ToString;

/**
 * Action used to tell the client that the player's immunity
 * to monsters has expired.
 */
@ToString
public class PlayerMonsterImmunityExpiredCommand extends Action
{
    public PlayerMonsterImmunityExpiredCommand()
    {
        super(MessageKind.COMMAND_PLAYER_MONSTER_IMMUNITY_EXPIRED);
    }

    /**
     * There is no payload, because the message kind alone carries the meaning. readBody and
     * writeTo must both stay empty.
     */
    @Override
    public void readFrom(ActionInputStream b) throws IOException {}

    @Override
    public void perform() {}

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {}
}
