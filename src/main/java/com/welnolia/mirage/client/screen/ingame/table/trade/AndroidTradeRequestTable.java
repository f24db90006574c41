/*
 * Shows the state of an outgoing trade request. requestingTradeWithPlayer fills the centre with
 * the target's name and remembers that entity. tradeCancelled clears the entity, removes its
 * trade-request emote, and shows a reason built from the returned status. The Cancel/Close button
 * and the back key both send a TradeCancelledCall and return to the game table. The status sent
 * depends on whether an entity is still remembered.
 */
package com.welnolia.mirage.client.screen.ingame.table.trade;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeCancelledEvent;
import com.welnolia.mirage.client.network.event.outgoing.impl.TradeCancelledCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.EmoteType;

public class AndroidTradeRequestTable extends AbstractGameTable {

    /**
     * Non-null from requestingTradeWithPlayer until tradeCancelled. It also decides which status
     * the button sends.
     */
    private Entity playerRequestingEntity;
    private Table centreTable;
    private TextButton closeButton;

    public AndroidTradeRequestTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    /**
     * Three stacked rows: a header, a centre area that the two public methods rebuild, and a row
     * holding the single button.
     */
    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        final Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10.0f);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Trade", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10.0f);
        // expand lets the centre row take the spare height between the header and the button row.
        add(centreTable).minWidth(150).expand();
        row();

        final Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10.0f);
        add(buttonTable).expandX().fillX();
        closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                // The screen switches before the call is sent. While a request is open the status
                // is REFUSED; after tradeCancelled has cleared the entity, the same button (now
                // "Close") sends CANCELLED.
                ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
                PlayerTradeCancelledEvent.TradeStatusType tradeCancelType = PlayerTradeCancelledEvent.TradeStatusType.CANCELLED;
                if (playerRequestingEntity != null) {
                    tradeCancelType = PlayerTradeCancelledEvent.TradeStatusType.REFUSED;
                }
                gameController.getConnection().getCall(TradeCancelledCall.class).load(tradeCancelType).send();
            }
        });
        // A fixed 180 by 60 button pinned to the left of its row.
        buttonTable.add(closeButton).size(180, 60).expandX().left();
    }

    @Override
    protected void afterAddingToStage(final Stage stage) {}

    @Override
    public void resize(final int width, final int height) {}

    /**
     * Returns false, so no key is consumed here.
     */
    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Unlike the button, back always sends CANCELLED, whether or not a request is open.
        gameController.getConnection().getCall(TradeCancelledCall.class).load(PlayerTradeCancelledEvent.TradeStatusType.CANCELLED).send();
        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
    }

    public void requestingTradeWithPlayer(final Entity player) {
        playerRequestingEntity = player;

        // Restores the "Cancel" label, since an earlier tradeCancelled may have renamed it to
        // "Close".
        closeButton.setText("Cancel");
        closeButton.setVisible(true);

        final CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(player);
        final Label playerNameLabel = new Label(creatureDataComp.name, skin);
        // The name is tinted with the colour of the player's vocation.
        playerNameLabel.setColor(creatureDataComp.vocation.color);

        // Clearing first keeps an earlier message or name from piling up in the centre table.
        centreTable.clear();
        centreTable.add(new Label("Requesting trade with", skin));
        centreTable.add(playerNameLabel).padLeft(5.0f);
    }

    public void tradeCancelled(final PlayerTradeCancelledEvent.TradeStatusType tradeCancelType) {

        // Only a TRADE_REQUEST emote is removed, so any other emote on that entity is left in
        // place.
        if (playerRequestingEntity != null && componentRetriever.EMOTE.has(playerRequestingEntity)) {
            final EmoteComponent emoteComp = componentRetriever.EMOTE.get(playerRequestingEntity);
            if (emoteComp.emoteType == EmoteType.TRADE_REQUEST) {
                playerRequestingEntity.remove(EmoteComponent.class);
            }
        }

        playerRequestingEntity = null;

        closeButton.setText("Close");
        closeButton.setVisible(true);

        // Each listed status maps to one message. A status without a case here leaves reason null
        // when it reaches the Label.
        String reason = null;
        switch (tradeCancelType) {
            case CANCELLED:
                reason = "The trade was cancelled";
                break;
            case REFUSED:
                reason = "The trade was refused";
                break;
            case PLAYER_BUSY:
                reason = "That player is busy";
                break;
            case TOO_HEAVY:
                reason = "Not enough capacity";
                break;
            case OTHER_PLAYER_TOO_HEAVY:
                reason = "They don't have enough capacity";
                break;
            case NOT_CLOSE_ENOUGH:
                reason = "You must be standing next to someone to trade with them!";
                break;
            case TRADING_WITH_SOMEONE_ELSE:
                reason = "You are already trading with someone else!";
                break;
            case SUCCESSFUL:
                reason = "Trade successful!";
                break;
        }

        centreTable.clear();
        centreTable.add(new Label(reason, skin));
    }

    public Entity getPlayerRequestingEntity() {
        return playerRequestingEntity;
    }
}
