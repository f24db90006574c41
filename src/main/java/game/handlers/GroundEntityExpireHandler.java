package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.Views;
import app.api.impl.AbstractApiCall;
import app.ecs.GameSession;
import commands.Messages;
import BrabeRen.ContactComponent;
import core.GameClient;

@Slf4j
public class GroundEntityExpireHandler extends AbstractApiCall<Messages.GroundEntityPerishedCommand> {

    public GroundEntityExpireHandler(GameClient client) {
        super(client);
    }

    /**
     * The entity is not removed here. It is marked by adding a GROUND_ENTITY ContactComponent
     * configured with 0.0F and true. An unknown id is only logged.
     */
    @Override
    public void execute(Messages.GroundEntityPerishedCommand groundEntityPerishedCommand, GameClient client, Views.ServerConnection connection) {
        GameSession session = client.getGameSession();
        Entity entity = session.getPlayerEntitySystem().findEntity(groundEntityPerishedCommand.getUniqueId());

        if (entity != null) {
            ContactComponent contact = session.createComponent(ContactComponent.class);
            contact.configure(0.0F, true, ContactComponent.ContactType.GROUND_ENTITY);
            entity.add(contact);
        } else {
            log.error("Server told us to expire a ground entity that we don't know about");
        }
    }


}
