/*
 * Builds the "my account" screen: a header with a title, a vertically scrolling content area and a
 * footer with a back button. Each time the table is attached, the content area is reset to a
 * "please wait" label and the game navigates to the MyAccountCallback service. populateAccount
 * then replaces that label with a stack of panels (an optional email-transfer panel, then
 * registration, security, supporter, purchase-history, criminal-record and device-history panels),
 * each padded below and stretched to full width. contentTable is created in setup and shared by
 * attach and populateAccount, so setup must have run before either of them.
 */
package app.account;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.ui.menu.GameMenuScreen;
import game.util.EventManager;
import myaccount.api.MyAccountCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class AccountScreen extends GameTable {
    /**
     * Holds the panels inside the scroll pane; attach and populateAccount both clear it before
     * adding, so each call replaces what the previous call showed.
     */
    private Table contentTable;

    public AccountScreen(final Stage stage,
                         final GameScreen screen,
                         final ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Makes the main menu table active again; the back button in the footer calls this too.
     */
    @Override
    public void getActionId() {
        screen.setActiveTable(screen.getTable(GameMenuScreen.class));
    }

    /**
     * Clearing first and showing only a waiting label keeps panels from an earlier visit off
     * screen until fresh data is supplied.
     */
    @Override
    protected void attach(final Stage stage) {
        contentTable.clear();
        contentTable.add(new Label(bundle.get("please_wait_dots"), skin)).expand();

        {
            // The account request goes out through the game's service lookup, so the screen does
            // not wait for it and stays on the waiting label.
            final ClientGame context = game;
            final MyAccountCallback callback = context.getService(MyAccountCallback.class);
            context.navigateTo(callback);
        }
    }

    /**
     * Returns false, so key presses are left for other handlers.
     */
    @Override
    public boolean onKeyDown(final int keycode) {
        return false;
    }

    @Override
    protected void setup(final Stage stage,
                         final Skin skin,
                         final GameScreen screen,
                         final I18NBundle bundle,
                         final GameAssetManager assets,
                         final ClientGame game) {
        // Each section below is added as a row of this table, so the order of the blocks is the
        // top-to-bottom order on screen.
        setBackground("translucent-pane-borderless");

        {
            final Table header = new Table(skin);
            header.setBackground("translucent-pane-bottom-border");
            header.pad(10);
            add(header).expandX().fillX();
            row();

            final Label title = new Label(bundle.get("my_account"), skin);
            title.setColor(Color.YELLOW);
            header.add(title);
        }

        {
            contentTable = new Table(skin);
            contentTable.top().pad(10);
            {
                // Horizontal scrolling is turned off and vertical scrolling left on, so panels
                // wrap to the screen width and a long list scrolls up and down.
                final ScrollPane scrollPane = new ScrollPane(contentTable, skin, "android");
                scrollPane.setScrollingDisabled(true, false);
                add(scrollPane).expand().fill();
                row();
            }
        }

        {
            final Table footer = new Table(skin);
            footer.setBackground("translucent-pane-top-border");
            footer.pad(10);
            add(footer).expandX().fillX();

            final Actor button = new PaddedTextButton(bundle.get("back"), skin);
            // The back button routes through getActionId, so it behaves the same as any other
            // caller of that method.
            button.addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    getActionId();
                }
            });

            footer.add(button).expandX().left();
        }
    }

    /**
     * Rebuilds the content area from the account data, removing the waiting label.
     * emailTransferEmail must not be null because isEmpty is called on it; an empty string means
     * no transfer is pending, and then the transfer panel is left out.
     */
    public void populateAccount(final boolean isVerified,
                                final String email,
                                final String emailTransferEmail,
                                final long emailTransferExpiration) {
        contentTable.clear();

        {
            if (!emailTransferEmail.isEmpty()) {
                final EmailTransferPanel actor = new EmailTransferPanel(game, skin, bundle, stage)
                        .showTransfer(email, emailTransferEmail, emailTransferExpiration);
                contentTable.add(actor)
                        .padBottom(10)
                        .expandX().fillX().row();
            }
        }

        {
            // Both email values and the verified flag go to the registration panel, which hides
            // its email buttons while a transfer is pending.
            final RegistrationPanel actor = new RegistrationPanel(game, skin, bundle).build(email, emailTransferEmail, isVerified);
            contentTable.add(actor)
                    .padBottom(10)
                    .expandX().fillX().row();
        }
        {
            final SecurityPanel actor = new SecurityPanel(game, skin, bundle).build();
            contentTable.add(actor)
                    .padBottom(10)
                    .expandX().fillX().row();
        }
        {
            final SupporterPanel actor = new SupporterPanel(game, skin, bundle)
                    .build();
            contentTable.add(actor)
                    .padBottom(10)
                    .expandX().fillX().row();
        }
        {
            // Unlike the other panels, this one receives the screen itself as well as the game,
            // skin and bundle.
            final PurchaseHistoryPanel actor = new PurchaseHistoryPanel(this, game, skin, bundle).build();
            contentTable.add(actor)
                    .padBottom(10)
                    .expandX().fillX().row();
        }
        {
            final CriminalRecordPanel actor = new CriminalRecordPanel(game, skin, bundle).build();
            contentTable.add(actor)
                    .padBottom(10)
                    .expandX().fillX().row();
        }
        {
            final DeviceHistoryPanel actor = new DeviceHistoryPanel(game, skin, bundle).build();
            contentTable.add(actor)
                    .padBottom(10)
                    .expandX().fillX().row();
        }
    }

    @Override
    protected void bindEvents(final EventManager ev,
                              final GameScreen screen,
                              final ClientGame game) {
    }

    @Override
    public void resize(final int width, final int height) {
    }
}
