/*
 * Applies the server's verdict on a target request to the local player's target component. It sets
 * the target on success and drops it on failure. The player entity, its target component and the
 * requested creature are looked up in that order, and if any of them is missing the handler
 * returns without doing anything.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.poolable.PlayerTargetComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.shared.network.action.callback.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.settarget.SetTargetResponse;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.TargetType;

public class SetTargetResponseHandler extends ClientSideRespondingActionHandler<SetTargetCallback, SetTargetResponse> {

    public SetTargetResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(SetTargetCallback base, SetTargetResponse response, MirageGame game, Connection connection) {
        Entity playerEntity = game.getIngameEngine().getPlayerEntity();
        if (playerEntity == null) {
            return;
        }

        PlayerTargetComponent playerTargetComponent = game.getComponentRetriever().PLAYER_TARGET.get(playerEntity);
        if (playerTargetComponent == null) {
            return;
        }

        // The creature is looked up by the entity id sent in the request. A creature that is no
        // longer in the client's engine is therefore ignored.
        Entity target = game.getIngameEngine().getCreature(base.getTargetEntityId());
        if (target == null) {
            return;
        }

        if (response.isSuccessful()) {
            // The second argument is true only when the target's creature type is PLAYER and the
            // request's target type was not INITIATE_PVP. For example, targeting another player
            // with INITIATE_PVP passes false.
            playerTargetComponent.setTarget(target, game.getComponentRetriever().CREATURE_DATA.get(target).creatureType == CreatureType.PLAYER && base.getTargetType() != TargetType.INITIATE_PVP);
        } else if (playerTargetComponent.getTarget() != null && playerTargetComponent.getTarget().equals(target)) {
            playerTargetComponent.clearTarget();
        }

    }

}
