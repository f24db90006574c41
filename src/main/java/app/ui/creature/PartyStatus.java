/*
 * Builds a static panel for the no-party state: initUi stacks a header, a wrapped description and
 * a right-aligned invite button in one table, and the button swaps the screen's active table for
 * the invite panel. There is no data to load, so loadData stays empty. setLandscape only changes
 * the header's background and relies on initUi having created the header first.
 */
package app.ui.creature;

import app.ClientGame;
import app.combat2.SidebarPanel;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import client.ui.widget.HeaderPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

/**
 * Party view shown while the player is in no party: a short description and a button that opens
 * the invite panel to start one.
 */
public class PartyStatus extends BasePanel {

    /**
     * Kept as a field, unlike the other widgets, because setLandscape restyles it after the layout
     * is built; it is null until initUi runs, so setLandscape must not be called before then.
     */
    private HeaderPanel headerBar;

    public PartyStatus(Stage stage, GameScreen screen, Skin skin, ClientGame host) {
        super(stage, screen, skin, host);
    }

    @Override
    void loadData(EventManager eventManager, ClientGame game) {
    }

    @Override
    void initUi(GameScreen screen, I18NBundle bundle, Skin skin, ClientGame host) {
        headerBar = new HeaderPanel(bundle.get("my_party"), skin);

        // The two numbers are fixed format arguments of the localized text; wrapping lets the
        // label break across lines within the width that fillX gives it.
        Label descriptionLabel = new Label(bundle.format("my_party_description", 5, 25), skin);
        descriptionLabel.setWrap(true);

        PaddedTextButton inviteButton = new PaddedTextButton(bundle.get("invite_dots"), skin);
        inviteButton.setColor(Color.GREEN);
        inviteButton.addListener(new ChangeListener() {
            // The value returned by setParty is what becomes active, so it must be the invite
            // panel itself.
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the invite panel, which comes back to the sidebar when closed.
                screen.setActiveTable(screen.getTable(InvitePanel.class).setParty(screen.getTable(SidebarPanel.class)));
            }
        });

        // top() pins the rows to the top, so leftover height collects below the button rather than
        // around the content.
        Table holderTable = new Table();
        holderTable.top();
        holderTable.add(headerBar).padBottom(10).expandX().fillX().row();
        holderTable.add(descriptionLabel).expandX().fillX().padLeft(10).padRight(10).padBottom(10).row();
        holderTable.add(inviteButton).right().padRight(10);
        add(holderTable).expand().fill().top();
    }

    /**
     * Landscape gives the header a top border as well, matching the party panel.
     */
    public void setLandscape(boolean landscape) {
        if (landscape) {
            headerBar.setBackground("translucent-pane-top-bottom-border");
        } else {
            headerBar.setBackground("translucent-pane-bottom-border");
        }
    }
}
