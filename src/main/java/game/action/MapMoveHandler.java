/*
 * After a successful map-move response, if the CombatWaitDialog is showing, loads enchant options
 * into the EnchantUpgradePanel and makes that panel active. A failed response, or a wait dialog
 * that has already closed, leaves the screen unchanged.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.dto.ZoneIndex;
import app.enchant.upgrade.EnchantUpgradePanel;
import app.input.base.GameScreen;
import game.map.move.MapMoveCallback;
import game.map.move.MapMoveResponse;

/**
 * On a successful response, loads and shows the enchant upgrade panel if the wait dialog is showing.
 */
public class MapMoveHandler extends ApiMethodImpl<MapMoveCallback, MapMoveResponse> {
    public MapMoveHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final MapMoveCallback callback, final MapMoveResponse response, final ClientGame game, final ServerConnection connection) {
        if ( response.isSuccess() ) {
            final GameScreen screen = game.getGameScreen();

            if (screen.isShowing(CombatWaitDialog.class)) {
                final EnchantUpgradePanel combatWaitDialog = screen.getTable(EnchantUpgradePanel.class);
                // The level comes from the callback and the zone index from the response. The zone
                // index is cast to ZoneIndex, so a value of any other type throws
                // ClassCastException here.
                combatWaitDialog.loadEnchantOptions(callback.getLevel(), (ZoneIndex) response.getZoneIndex());
                screen.setActiveTable(combatWaitDialog);
            }
        }
    }
}
