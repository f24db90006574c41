/*
 * Handles the server's reply to a loot pickup by updating the in-game screen and, when a ground
 * pile is emptied, animating it toward the player. The response code picks one of four paths:
 * FAILED does nothing, two limit codes show a notification, and any other code counts as a
 * success. A success updates inventory and currency first, and only FULLY_LOOTED goes on to touch
 * the engine. The ground entity is found by the unique id carried on the original request, not on
 * the response.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.pickuploot.PickupLootCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.pickuploot.PickupLootResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.pickuploot.PickupLootResponse.PickupLootResponseCode;

public class PickupLootResponseHandler extends ClientSideRespondingActionHandler<PickupLootCallback, PickupLootResponse> {

    public PickupLootResponseHandler(MirageGame game) {
        super(game);
    }

    /**
     * Any code other than FAILED, CARRYING_TOO_MANY_ITEMS and TOO_HEAVY falls into the success
     * branch, so a newly added code would be treated as a successful pickup unless it gets its own
     * check.
     */
    @Override
    public void handleResponse(PickupLootCallback aRequest, PickupLootResponse aResponse, MirageGame aGame, Connection aConnection) {
        final PickupLootResponseCode pickupLootResponseCode = aResponse.getPickupLootResponseCode();
        final IngameScreen ingameScreen = aGame.getIngameScreen();

        // A failed pickup ends here without any message, so the screen keeps whatever table is
        // currently active.
        if (pickupLootResponseCode == PickupLootResponseCode.FAILED) {
            return;
        }

        if (pickupLootResponseCode == PickupLootResponseCode.CARRYING_TOO_MANY_ITEMS) {
            final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
            // The main game table is passed along with the message, and the notification then
            // replaces the active table.
            androidNotificationTable.load("Uh oh!", "You can't carry over 150 unique items :(", ingameScreen.getMainGameTable());
            ingameScreen.setActiveTable(androidNotificationTable);
        } else if (pickupLootResponseCode == PickupLootResponseCode.TOO_HEAVY) {
            final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
            androidNotificationTable.load("Oh noes :(", "These items are too heavy!", ingameScreen.getMainGameTable());
            ingameScreen.setActiveTable(androidNotificationTable);
        } else {
            // The pickup was successful
            if (!aResponse.getItemsLooted().isEmpty()) {
                // An empty loot list skips the inventory update, but the currency below is still
                // refreshed because a pickup may yield currency alone.
                ingameScreen.addItemsToInventory(aResponse.getItemsLooted(), aResponse.getCombinedWeight(), aResponse.getCapacity());
            }

            ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(aResponse.getCurrency());

            // If the ground entity is fully looted, send it along a trajectory towards the player
            if (pickupLootResponseCode == PickupLootResponseCode.FULLY_LOOTED) {
                final IngameEngine ingameEngine = aGame.getIngameEngine();
                final ComponentRetriever componentRetriever = aGame.getComponentRetriever();

                final Entity groundEntity = ingameEngine.getGroundEntity(aRequest.getUniqueIdComponent().uuid);
                // The reference is dropped before the null check, so the id is forgotten even when
                // no entity is found for it, and later lookups of that id return nothing.
                ingameEngine.removeGroundEntityReference(aRequest.getUniqueIdComponent().uuid);

                // With no entity to animate, the handler returns after the inventory and currency
                // updates above have already been applied.
                if (groundEntity == null) {
                    return;
                }

                final RenderPositionComponent groundPosition = componentRetriever.RENDER_POSITION.get(groundEntity);
                final RenderPositionComponent playerPosition = componentRetriever.RENDER_POSITION.get(ingameEngine.getPlayerEntity());

                final ProjectileTrajectoryComponent trajectoryComponent = ingameEngine.createComponent(ProjectileTrajectoryComponent.class);
                // New vectors are built from the current coordinates, so the trajectory stores
                // fixed start and end points taken at this moment and does not hold the position
                // components themselves.
                trajectoryComponent.load(new Vector2(groundPosition.getX(), groundPosition.getY()), new Vector2(playerPosition.getX(), playerPosition.getY()));
                groundEntity.add(trajectoryComponent);
            }
        }
    }
}
