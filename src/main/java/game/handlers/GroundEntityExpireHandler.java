/*
 * Reacts to the server reporting that a ground entity perished: it finds the entity by unique id
 * and attaches a ContactComponent configured as a GROUND_ENTITY contact; nothing is removed here.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import ecs.GameEngine;
import commands.GroundEntityPerishedCommand;
import BrabeRen.ContactComponent;
import app.ClientGame;

@Slf4j
public class GroundEntityExpireHandler extends AbstractApiCall<GroundEntityPerishedCommand> {

    public GroundEntityExpireHandler(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(GroundEntityPerishedCommand groundEntityPerishedCommand, ClientGame client, ServerConnection connection) {
        GameEngine session = client.getGameSession();
        Entity entity = session.getWorldEntityManager().getGroundEntity(groundEntityPerishedCommand.getUniqueId());

        if (entity != null) {
            // The component comes from the session's createComponent rather than a constructor,
            // and is set with 0, true and GROUND_ENTITY.
            ContactComponent contact = session.createComponent(ContactComponent.class);
            contact.configure(0.0F, true, ContactComponent.ContactType.GROUND_ENTITY);
            entity.add(contact);
        } else {
            // Unknown ids only log an error; no component is made.
            log.error("Server told us to expire a ground entity that we don't know about");
        }
    }


}
