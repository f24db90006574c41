/*
 * Chooses the active UI table after an NpcDetailsCallback reply. The ResistanceDialog, filled from
 * the response, is shown only when three things hold: the current table is the CombatWaitDialog or
 * TradeScreen table, a player entity exists, and that entity does not have the sentinel component.
 * In every other case the KeyEventRouter table is made active.
 */
package game.action;

import RenleLor.NpcDetailsCallback;
import RenleLor.NpcDetailsResponse;

import com.badlogic.ashley.core.Entity;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.ui.TradeScreen;
import app.ClientGame;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import allabex.ComponentMapperRegistry;
import app.combat2.CombatWaitDialog;
import app.combat2.ResistanceDialog;

public class PartyInviteRequestHandler extends
		ApiMethodImpl<NpcDetailsCallback, NpcDetailsResponse> {
	public PartyInviteRequestHandler(ClientGame game) {
		super(game);
	}

	@Override
	public void doExecute(NpcDetailsCallback message, NpcDetailsResponse response,
			ClientGame mirage, ServerConnection dispatch) {
		GameScreen stage = mirage.getGameScreen();
		ComponentMapperRegistry registry = mirage.getMappers();
		GameTable currentTable = stage.getActiveTable();
		Entity entity = mirage.getGameSession().getPlayerEntity();
		if ((!currentTable.equals(stage
				.getTable(CombatWaitDialog.class)) && !currentTable
				.equals(stage.getTable(TradeScreen.class)))
				|| entity == null || registry.sentinelMapper.has(entity)) {
			stage.setActiveTable(stage.getTable(KeyEventRouter.class));
		} else {
			// updateResistances returns a table, so the dialog can be filled and made active in
			// one call.
			stage.setActiveTable(stage.getTable(ResistanceDialog.class)
					.updateResistances(response));
		}
	}
}
