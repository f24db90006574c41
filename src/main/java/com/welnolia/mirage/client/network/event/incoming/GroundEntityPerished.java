/*
 * Handles a server notice that a ground entity should go away. readVars reads the entity's integer
 * id. doWork looks the entity up and attaches an expiring component with zero time, instead of
 * removing the entity here.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class GroundEntityPerished extends AbstractIngamePoolableEvent {

    private int entityId;

    public GroundEntityPerished(GameController gameController, EventFactory eventFactory) {
        super(23, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        entityId = dataIn.readInt();
    }

    @Override
    public void doWork() throws Exception {
        Entity entity = ingameEngine.getGroundEntity(entityId);
        // An unknown id is only logged and skipped, so a stale or repeated notice does not throw.
        if (entity == null) {
            Gdx.app.log("Warning", "Server told us to expire a ground entity that we don't know about");
            return;
        }
        ExpiringComponent expiringComp = ingameEngine.createComponent(ExpiringComponent.class);
        expiringComp.load(0, true, ExpiringComponent.ExpirationType.GROUND_ENTITY);
        entity.add(expiringComp);
    }

    @Override
    public void reset() {

    }
}
