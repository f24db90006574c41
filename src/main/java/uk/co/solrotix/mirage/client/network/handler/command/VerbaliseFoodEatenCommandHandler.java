/*
 * Shows the eating or drinking noise a creature makes as orange HUD text above it, subject to the
 * player's eating and drinking preference. The creature is looked up in the in-game engine by id.
 * The preference then decides whether noises from creatures other than the local player are shown.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.preference.EatingAndDrinkingPreference;
import uk.co.solrotix.mirage.shared.network.action.command.VerbaliseFoodEatenCommand;

public class VerbaliseFoodEatenCommandHandler extends ClientSideActionHandler<VerbaliseFoodEatenCommand>
{
    private static final Logger log = LoggerFactory.getLogger(VerbaliseFoodEatenCommandHandler.class);

    public VerbaliseFoodEatenCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final VerbaliseFoodEatenCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        final IngameEngine ingameEngine = mirageGame.getIngameEngine();
        final Entity entity = ingameEngine.getCreature(action.getCreatureId());
        if (entity == null)
        {
            // An unknown creature is logged and skipped before any preference is read.
            log.error("Tried to verbalise a spell for a creature we didn't know about");
            return;
        }

        // With the preference set to EVERYONE the noise shows for any creature; with any other
        // setting only the local player's own noise shows. The player check compares by reference
        // against the engine's player entity.
        if (mirageGame.getPreferencesService().getEatingAndDrinkingPreference() == EatingAndDrinkingPreference.EVERYONE || entity == ingameEngine.getPlayerEntity())
        {
            // The noise stays for a display time of 3, the same value the spell verbalisation
            // handler uses.
            mirageGame.getIngameEngine().getSystem(HudRenderSystem.class).addText(entity, false, action.getFoodNoise().getSound(), Color.ORANGE,
                    false, 3, mirageGame.getAssetController().getSkin());
        }
    }
}
