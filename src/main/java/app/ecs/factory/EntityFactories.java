/*
 * Builds four entity factories that share one ClientGame and offers one method for each incoming
 * command type, each delegating to the matching factory. Callers therefore need only this object
 * to turn a server command into a registered entity.
 */
package app.ecs.factory;

import app.ClientGame;

import commands.AddLevelGateCommand;
import commands.AddPortalCommand;
import commands.AddSignCommand;
import commands.AddVitalsModifierCommand;

import com.badlogic.ashley.core.Entity;

public class EntityFactories {
    /**
     * Despite the field name, this holds the factory that handles AddPortalCommand.
     */
    private final PortalEntityFactory dropFactory;
    private final ItemEntityFactory itemFactory;
    private final EntitySpawner actorFactory;
    private final EffectEntityFactory effectFactory;

    public EntityFactories(final ClientGame game) {
        dropFactory = new PortalEntityFactory(game);
        itemFactory = new ItemEntityFactory(game);
        actorFactory = new EntitySpawner(game);
        effectFactory = new EffectEntityFactory(game);
    }

    /**
     * Sign commands go through EntitySpawner.spawn instead of a createEntity method like the other
     * three factories.
     */
    public Entity createActorEntity(final AddSignCommand addSignCommand) {
        return actorFactory.spawn(addSignCommand);
    }

    public Entity createPortalEntity(final AddPortalCommand addPortalMessage) {
        return dropFactory.createEntity(addPortalMessage);
    }

    public Entity createEffectEntity(final AddVitalsModifierCommand addVitalsModifierMessage) {
        return effectFactory.createEntity(addVitalsModifierMessage);
    }

    /**
     * Level-gate commands are served by ItemEntityFactory.
     */
    public Entity createItemEntity(final AddLevelGateCommand addLevelGateMessage) {
        return itemFactory.createEntity(addLevelGateMessage);
    }
}
