/*
 * Displays a trade dialog with a header, a content area and one button, and tracks which entity
 * the local player is trading with. showTradeRequest stores the other entity and shows its name
 * coloured by tier. showTradeResult clears that entity, removes its trade-request marker and shows
 * a localized message for the outcome. The button and the Escape key both run getActionId, which
 * shows the KeyEventRouter table and passes a cancel-trade request with a status to
 * game.navigateTo. contentTable and cancelButton are created only in setup, so it must run before
 * either show method.
 */
package trade.ui;

import app.grid.AlignmentComponent;
import app.grid.SpawnComponent;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.assets.GameAssetManager;
import app.ferry.widget.PaddedTextButton;
import app.item.type.IconType;

import app.ClientGame;

import client.visuals.ColorPalette;

import commands.PlayerTradeCancelledCommand.TradeStatus;

import allabex.ComponentMapperRegistry;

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
import com.badlogic.gdx.utils.I18NBundle;

import dortaRix.PlayerCancelTradeRequest;

import game.util.EventManager;

public class TradeWindow extends GameTable {
    // UI
    private Table contentTable;
    private TextButton cancelButton;

    private Entity otherEntity;

    public TradeWindow(Stage stage, GameScreen gameScreen, ClientGame game) {
        super(stage, gameScreen, game);
    }

    /**
     * The status depends on otherEntity: REFUSED while a request is stored, CANCELLED after
     * showTradeResult has cleared it, even though the button then reads close.
     */
    @Override
    public void getActionId() {
        screen.showTable(KeyEventRouter.class);
        TradeStatus status = TradeStatus.CANCELLED;

        if (otherEntity != null) {
            status = TradeStatus.REFUSED;
        }

        game.navigateTo(game.getService(PlayerCancelTradeRequest.class).setTradeStatus(status));
    }

    @Override
    protected void attach(Stage stage) {
    }

    /**
     * Stores the entity before building the UI, so a cancel from now on reports REFUSED; the
     * entity needs a SpawnComponent for its name and tier.
     */
    public void showTradeRequest(Entity otherEntity) {
        this.otherEntity = otherEntity;
        cancelButton.setText(bundle.get("cancel"));
        cancelButton.setVisible(true);

        SpawnComponent ply = game.getMappers().SpawnMapper.get(otherEntity);
        Actor playerTargetLabel = new Label(ply.entityName, skin);
        playerTargetLabel.setColor(ColorPalette.getEnumColor(ply.playerTier));

        // Contents
        contentTable.clear();
        // Clearing first replaces any earlier request or result text, leaving the prompt with the
        // name 5 pixels to its right.
        contentTable.add(new Label(bundle.get("requesting_trade_with"), skin));
        contentTable.add(playerTargetLabel).padLeft(5);
    }

    public void showTradeResult(TradeStatus tradeStatus) {
        // Removes the alignment marker only when it is the trade-request icon, so any other
        // alignment on the entity stays in place.
        if (otherEntity != null) {
            ComponentMapperRegistry mappers = game.getMappers();
            if (mappers.alignmentMapper.has(otherEntity) && mappers.alignmentMapper.get(otherEntity).alignment == IconType.TRADE_REQUEST) {
                otherEntity.remove(AlignmentComponent.class);
            }
        }
        otherEntity = null;
        cancelButton.setText(bundle.get("close"));
        cancelButton.setVisible(true);

        // Each TradeStatus maps to one bundle key, and the chosen text then replaces whatever
        // contentTable showed.
        String text = null;
        switch (tradeStatus) {
            case CANCELLED -> {
                text = bundle.get("the_trade_was_cancelled");
            }
            case REFUSED -> {
                text = bundle.get("the_trade_was_refused");
            }
            case PLAYER_BUSY -> {
                text = bundle.get("that_hero_is_busy");
            }
            case TOO_HEAVY -> {
                text = bundle.get("not_enough_capacity");
            }
            case OTHER_PLAYER_TOO_HEAVY -> {
                text = bundle.get("they_dont_have_enough_capacity");
            }
            case NOT_CLOSE_ENOUGH -> {
                text = bundle.get("you_must_be_stood_closer_to_trade");
            }
            case TRADING_WITH_SOMEONE_ELSE -> {
                text = bundle.get("you_are_already_trading_with_someone_else");
            }
            case CARRYING_TOO_MANY_ITEMS -> {
                text = bundle.get("you_are_carrying_too_many_items_to_initiate_trades");
            }
            case OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS -> {
                text = bundle.get("they_are_carrying_too_many_items_to_participate_in_trades");
            }
            case SUCCESSFUL -> {
                text = bundle.get("trade_successful");
            }
        }

        contentTable.clear();
        contentTable.add(new Label(text, skin));
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Only Escape is consumed; returning false passes every other key on to other handlers.
        if (keycode == Input.Keys.ESCAPE) {
            getActionId();
            return true;
        }
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        // Builds three stacked rows: a yellow header, a content area at least 150 wide that
        // expands, and a footer with the button on its left.
        setBackground("translucent-pane-borderless");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label headerLabel = new Label(bundle.get("trade"), skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10f);
        add(contentTable).minWidth(150f).expand();

        row();
        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10f);
        add(footerTable).expandX().fillX();

        // Starts as cancel; the show methods switch the label between cancel and close and make
        // the button visible.
        cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                getActionId();
            }
        });
        footerTable.add(cancelButton).expandX().left();
    }

    /**
     * Null when no request is pending, including after a result has been shown.
     */
    public Entity getOtherEntity() {
        return otherEntity;
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen gameScreen, ClientGame gameContext) {
    }
}
