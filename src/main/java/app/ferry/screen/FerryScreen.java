/*
 * Builds the panel shown while talking to a ferry NPC: a header with the NPC name, a vertically
 * scrolling list of destination rows and a footer with a goodbye button. setup lays out the fixed
 * parts once, and updateView fills them from a ferry data callback and response. updateView also
 * stores the NPC entity id in ferryId, which row clicks read later. attach sends an interaction
 * request with the NPC icon, and getActionId, run by the goodbye button, sends one with no icon
 * and switches back to the KeyEventRouter table.
 */
package app.ferry.screen;

import app.assets.GameAssetManager;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.dto.EnchanterService;
import app.dto.NamedList;
import d2EBgWUnp771JthHSjis8VEjUT.TakeFerryCallback;
import app.ferry.widget.PaddedTextButton;
import app.ferry.widget.PlayerRow;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import dortaRix.InteractionRequest;
import app.item.type.IconType;
import ferry.GetFerryDataCallback;
import ferry.GetFerryDataResponse;
import game.util.EventManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Collections;

public class FerryScreen extends GameTable {
    private Label detailLabel;
    private Label titleLabel;
    private Table entryTable;
    /**
     * Entity id of the NPC from the last updateView call. Row listeners read it when clicked, not
     * when created.
     */
    private int ferryId;

    public FerryScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        setBackground("translucent-pane-borderless");

        Table headerTable = new Table(this.skin);
        headerTable.setBackground("translucent-pane-bottom-border");

        headerTable.pad(10);

        add(headerTable).expandX().fillX().row();

        titleLabel = new Label(bundle.get("ferry"), this.skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        detailLabel = new Label("", this.skin);
        detailLabel.setWrap(true);
        detailLabel.setAlignment(Align.center);

        entryTable = new Table();

        entryTable.top().pad(10);

        final ScrollPane quests = new ScrollPane(entryTable);
        // Horizontal scrolling is off and vertical is on, so rows are fitted to the panel width
        // and only the list height scrolls.
        quests.setScrollingDisabled(true, false);

        add(quests).expandY().fillY().expandX().fillX().row();

        Table footerTable = new Table(this.skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10);

        add(footerTable).expandX().fillX();

        final PaddedTextButton goodbyeButton = new PaddedTextButton(bundle.get("goodbye"), this.skin);
        goodbyeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Leaving goes through getActionId, which resets the interaction icon to NONE and
                // shows the KeyEventRouter table.
                getActionId();
            }
        });
        footerTable.add(goodbyeButton).expandX().left();
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
    }

    @Override
    protected void attach(Stage stage) {
        // Opening the panel marks the interaction with the NPC icon, and getActionId later clears
        // it again.
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NPC_INTERACTION));
    }

    public void updateView(GetFerryDataCallback message, GetFerryDataResponse response) {
        // The cast expects the response's definition to be a NamedList; any other type throws
        // ClassCastException here.
        NamedList interactionDefinition = (NamedList) response.getInteractionDefinitionDTO();

        ferryId = message.getNpcEntityId();
        titleLabel.setText(message.getNpcName());
        detailLabel.setText(interactionDefinition.getName());

        // clear removes every child, detailLabel included, so it is added back as the first row
        // below.
        entryTable.clear();

        entryTable.add(detailLabel).expandX().fillX().padBottom(20f).padTop(10f).row();

        // create entry rows

        Collections.sort(interactionDefinition.getItems(), (o1, o2) -> o1.getLabel().compareTo(o2.getLabel()));

        // The items were sorted in place by label just above, so rows appear alphabetically
        // ("Harbor" before "Isle"), and the response's own list is left reordered.
        for (final EnchanterService service : interactionDefinition.getItems()) {
            final PlayerRow row = new PlayerRow(service, game, skin);

            entryTable.add(row).expandX().fillX().padBottom(10f).row();

            row.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The wait dialog is shown first with this panel passed to it. The take-ferry
                    // request then sends the stored ferryId, the clicked row item's id, and the
                    // service's blueprint and level.
                    screen.setActiveTable(screen.getTable(CombatWaitDialog.class).show(bundle.get("taking_ferry_dots"), FerryScreen.this));
                    game.navigateTo(game.getService(TakeFerryCallback.class).configure(ferryId, row.getItem().getId(), service.getBlueprint(), service.getLevel()));
                }
            });
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public boolean onKeyDown(int keycode) {
        return false;
    }

    @Override
    public void getActionId() {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        screen.showTable(KeyEventRouter.class);
    }
}
