/*
 * A game table that tracks one outgoing trade request. It shows a yellow "Trade" header, a centre
 * area whose contents are replaced for each state, and a footer with a single button.
 * requestingTradeWithPlayer stores the target entity and shows its name. tradeCancelled forgets
 * the target, drops its trade-request emote and shows a message for the status. The button, Escape
 * and backPressed all return to the main game table and send a cancel request. The other methods
 * use centreTable and closeButton, which are only built in constructTable.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.trade;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerCancelTradeRequest;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidTradeRequestTable extends AbstractGameTable {

    private Table centreTable;
    private TextButton closeButton;
    /**
     * Holds the entity asked to trade while a request is pending and is null once tradeCancelled
     * runs; backPressed uses it to choose between REFUSED and CANCELLED.
     */
    private Entity playerRequestingEntity;

    public AndroidTradeRequestTable(IngameScreen ingameScreen, Stage stage, Skin uiSkin, MirageGame game) {
        super(ingameScreen, stage, uiSkin, game);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        // header
        Table header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10.0f);
        add(header).expandX().fillX();
        row();

        Label statusTitle = new Label("Trade", skin);
        statusTitle.setColor(Color.YELLOW);

        header.add(statusTitle);

        centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10.0f);

        // The centre cell expands both ways with a minimum width of 150, so short messages don't
        // collapse the panel.
        add(centreTable).minWidth(150).expand();

        row();

        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10.0f);

        add(footer).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        // The button has a fixed size of 180 by 60 and is pushed to the left of the expanding
        // footer cell.
        footer.add(closeButton).size(180, 60).expandX().left();
    }

    /**
     * Puts the table into the "requesting" state for the given entity, replacing whatever the
     * centre area showed before.
     */
    public void requestingTradeWithPlayer(Entity playerRequestingEntity) {
        this.playerRequestingEntity = playerRequestingEntity;

        // The label is reset here because tradeCancelled may have changed it to "Close".
        closeButton.setText("Cancel");
        closeButton.setVisible(true);

        CreatureDataComponent requestingPlayerData = componentRetriever.CREATURE_DATA.get(playerRequestingEntity);

        Label tradingWithLabel = new Label(requestingPlayerData.name, skin);
        // The player's name is tinted with the colour of its vocation.
        tradingWithLabel.setColor(requestingPlayerData.vocation.color);

        // Clearing first keeps repeated requests from appending more labels to the same row.
        centreTable.clear();

        centreTable.add(new Label("Requesting trade with", skin));
        centreTable.add(tradingWithLabel).padLeft(5);
    }

    public void tradeCancelled(PlayerTradeCancelledCommand.TradeStatus tradeStatus) {
        // The emote is removed only if it is the trade-request emote, so any other emote on the
        // entity stays; the null check covers a cancel that arrives with no pending request.
        if(playerRequestingEntity != null &&
                componentRetriever.EMOTE.has(playerRequestingEntity) &&
                componentRetriever.EMOTE.get(playerRequestingEntity).emoteType == Emote.TRADE_REQUEST) {
            playerRequestingEntity.remove(EmoteComponent.class);
        }

        // Clearing the target here makes a later backPressed send CANCELLED rather than REFUSED.
        playerRequestingEntity = null;

        closeButton.setText("Close");
        closeButton.setVisible(true);

        String messageString = null;

        // Each listed status maps to one fixed message; a status not listed leaves messageString
        // null.
        switch(tradeStatus) {
            case CANCELLED:
                messageString = "The trade was cancelled";
                break;
            case REFUSED:
                messageString = "The trade was refused";
                break;
            case PLAYER_BUSY:
                messageString = "That player is busy";
                break;
            case TOO_HEAVY:
                messageString = "Not enough capacity";
                break;
            case OTHER_PLAYER_TOO_HEAVY:
                messageString = "They don't have enough capacity";
                break;
            case NOT_CLOSE_ENOUGH:
                messageString = "You must be standing next to someone to trade with them!";
                break;
            case TRADING_WITH_SOMEONE_ELSE:
                messageString = "You are already trading with someone else!";
                break;
            case CARRYING_TOO_MANY_ITEMS:
                messageString = "You are carrying too many items to initiate trades :(";
                break;
            case OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS:
                messageString = "They are carrying too many items to participate in trades :(";
                break;
            case SUCCESSFUL:
                messageString = "Trade successful!";
                break;
        }

        centreTable.clear();
        centreTable.add(new Label(messageString, skin));
    }

    public Entity getPlayerRequestingEntity() {
        return this.playerRequestingEntity;
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Only Escape is consumed; every other key returns false so other input handlers can use
        // it.
        switch(keycode) {
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
        }

        return false;
    }

    @Override
    public void resize(int width, int height) {
        // nothing to do
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public void backPressed() {
        // The main game table is shown before the request is sent, so the panel closes whatever
        // the outcome.
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());

        PlayerTradeCancelledCommand.TradeStatus tradeStatus = PlayerTradeCancelledCommand.TradeStatus.CANCELLED;

        // For example, pressing Cancel while a target is stored sends REFUSED, while pressing
        // Close after tradeCancelled sends CANCELLED.
        if(playerRequestingEntity != null) {
            tradeStatus = PlayerTradeCancelledCommand.TradeStatus.REFUSED;
        }

        mirageGame.perform(mirageGame.newAction(PlayerCancelTradeRequest.class).build(tradeStatus));
    }
}
