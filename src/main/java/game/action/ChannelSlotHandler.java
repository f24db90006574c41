/*
 * Applies a target-setting result to the local player's target component. On success, the creature
 * named by the callback's entity id becomes the target with the callback's status. On failure,
 * that creature is cleared only if it is the current target.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import BrabeRen.TargetComponent;
import com.badlogic.ashley.core.Entity;
import message.settarget.SetTargetCallback;
import message.settarget.SetTargetResponse;

/**
 * Handler for target configuration events. Unbinds or binds entity references dependent on entity existence
 * and received response status
 */
public class ChannelSlotHandler extends ApiMethodImpl<SetTargetCallback, SetTargetResponse> {

    /**
     * Instantiates a new Api method.
     *
     * @param game to use
     */
    public ChannelSlotHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(SetTargetCallback callback, SetTargetResponse response, ClientGame game, ServerConnection connection) {
        // Each lookup is guarded, so a missing player, target component or creature makes the
        // handler do nothing at all.
        Entity player = game.getGameSession().getPlayerEntity();
        if (player != null) {
            TargetComponent targetComponent = game.getMappers().targetMapper.get(player);
            if (targetComponent != null) {
                Entity target = game.getGameSession().getWorldEntityManager().getCreature(callback.getTargetEntityId());
                if (target != null) {
                    if(response.isSuccessful()) {
                        targetComponent.setTarget(target, callback.getTargetStatus());
                    } else {
                        // Checking equality first means a failure for creature X leaves a
                        // different current target Y in place.
                        if (targetComponent.getTarget() != null && targetComponent.getTarget().equals(target)) {
                            targetComponent.clearTarget();
                        }
                    }
                }
            }
        }
    }

}
