/*
 * Shows a temple offer dialog for an NPC: a header with the NPC's name, a centred description
 * block, and a footer with decline and accept buttons. setup builds the widgets and keeps the
 * labels. populate, or populateWithType, which looks up the return table by class, then fills
 * those labels from a TempleDataCallback and TempleDataResponse and records the NPC entity id and
 * the table to go back to, so it relies on setup having run first. Accepting, by button or by
 * Enter, Space or numpad Enter, sends a SetTempleRequest offer for the stored id and then runs
 * getActionId. Declining, by button or Escape, runs getActionId alone, which resets the
 * interaction icon and reactivates the stored table.
 */
package app.combat2;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.dto.TempleService;
import app.item.type.IconType;
import dortaRix.InteractionRequest;
import app.network.requests.SetTempleRequest;
import app.temple.TempleDataCallback;
import app.temple.TempleDataResponse;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PromptDialog extends GameTable {
    private Label nameLabel;
    /**
     * Holds the NPC entity id taken from the callback in populate; purchase passes it to
     * createOffer.
     */
    private int level;
    private Label descriptionLabel;
    /**
     * Table the screen switches back to when the dialog closes; it is set only by populate.
     */
    private GameTable entry;
    private Label titleLabel;
    private Label detailLabel;

    public PromptDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Builds an offer through the SetTempleRequest service for the stored id and hands it to
     * game.navigateTo; it does not close the dialog, so every caller follows it with getActionId.
     */
    private void purchase() {
        game.navigateTo(game.getService(SetTempleRequest.class).createOffer(level));
    }

    @Override
    public void getActionId() {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        screen.setActiveTable(entry);
    }

    @Override
    protected void attach(Stage stage) {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NPC_INTERACTION));
    }

    /**
     * Casts the response's interaction definition to TempleService, so a response with another
     * definition type throws ClassCastException. The first line of text shows the blessing name
     * and the last line shows the service title. Returns this for chaining.
     */
    public PromptDialog populate(TempleDataCallback callback, TempleDataResponse response, GameTable entry) {
        level = callback.getNpcEntityId();
        nameLabel.setText(callback.getNpcName());

        TempleService service = (TempleService) response.getInteractionDefinition();
        titleLabel.setText(service.getBlessingName());
        descriptionLabel.setText(service.getDescription());
        detailLabel.setText(service.getTitle());

        this.entry = entry;
        return this;
    }

    /**
     * Resolves the return table by its class through screen.getTable and delegates to populate.
     */
    public <T extends GameTable> PromptDialog populateWithType(TempleDataCallback callback, TempleDataResponse response, Class<T> temple) {
        return populate(callback, response, screen.getTable(temple));
    }

    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
                purchase();
                getActionId();
                return true;
            case Input.Keys.ESCAPE:
                getActionId();
                return true;
        }

        return false;
    }

    // Lets the accept button's listener reach the private purchase.
    private static void buyItemFrom(PromptDialog self) {
        self.purchase();
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle textBundle, GameAssetManager assetMg, ClientGame game) {
        setBackground("translucent-pane-borderless");

        // Header for npc name.
        Table header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10f);
        add(header).expandX().fillX();
        {
            // row() is called on the dialog, not the header, ending the dialog's row so the
            // description starts below the header.
            row();

            // Labels start empty and get their text from populate.
            nameLabel = new Label("", skin);
            nameLabel.setColor(Color.YELLOW);
            header.add(nameLabel);
        }

        // Description of a purchase.
        Table description = new Table(skin);
        add(description).expand().fill().pad(10f);
        {
            // Again ends the dialog's row, placing the footer below the description.
            row();

            titleLabel = new Label("", skin);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            // Wrapping needs the fill width so long text breaks at the description's width.
            description.add(titleLabel).expandX().fillX().row();

            descriptionLabel = new Label("", skin);
            descriptionLabel.setAlignment(Align.center);
            descriptionLabel.setWrap(true);
            description.add(descriptionLabel).padTop(10f).expandX().fillX().row();

            detailLabel = new Label("", skin);
            detailLabel.setAlignment(Align.center);
            detailLabel.setWrap(true);
            description.add(detailLabel).padTop(10f).expandX().fillX();
        }

        // Footer with the decline and accept buttons.
        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10f);
        add(footer).expandX().fillX();
        {
            Actor noThanksButton = new PaddedTextButton(textBundle.get("no_thanks"), skin);
            noThanksButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Declining only closes the dialog; no offer is sent.
                    getActionId();
                }
            });
            footer.add(noThanksButton).expandX().left();

            Actor yesPleaseButton = new PaddedTextButton(textBundle.get("yes_please"), skin);
            yesPleaseButton.setColor(Color.GREEN);
            yesPleaseButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Purchase first, then close, the same order as the Enter key path.
                    PromptDialog.buyItemFrom(PromptDialog.this);
                    getActionId();
                }
            });
            footer.add(yesPleaseButton).expandX().right();
        }
    }

    @Override
    protected void bindEvents(EventManager eventMg, GameScreen screen, ClientGame game) {}

    @Override
    public void resize(int width, int height) {}
}
