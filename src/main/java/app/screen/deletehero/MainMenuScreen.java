/*
 * Builds the main menu. A title row comes first, then a top row with a bordered panel of link
 * icons on the left and a language flag on the right, then a bottom button bar. The icons open web
 * pages. The flag and the new-account button hand new screens to the navigator. The enter-realm
 * button, and Enter, newline or space typed on the keyboard, start the login flow in enterRealm.
 * Layout and hover helpers differ between desktop and other platforms.
 */
package app.screen.deletehero;

import app.config.GameConfig;
import app.ferry.widget.PaddedTextButton;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import app.ClientGame;
import calterio.CursorHoverListener;
import game.ui.tooltip.TextTooltip;
import game.util.GameSettings;
import app.labels.LabelPanel;
import app.labels.TopBorderPane;

public class MainMenuScreen extends BaseScreen {

    public MainMenuScreen(ClientGame game) {
        super(game);
    }

    @Override
    public void close() {
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {
        // The leading [GREEN] is libGDX colour markup, so it only tints the text when the label's
        // font has markup enabled.
        String version = " [GREEN]0.8.57";
        if (GameConfig.debugEnabled) {
            version += " PTR Build #0";
        }
        // The title shows the version string, with the PTR suffix appended when
        // GameConfig.debugEnabled is set.
        LabelPanel titleLabel = new LabelPanel("Sample Quest" + version, skin);
        add(titleLabel).expandX().fillX();
        row();

        // social media buttons.
        Table socialMediaPanel = new Table(skin);
        // The grey tint and the bottom-right border drawable frame the icon panel against the
        // top-left corner.
        socialMediaPanel.setColor(Color.GRAY);
        socialMediaPanel.setBackground("translucent-pane-bottom-right-border");
        socialMediaPanel.padLeft(5).padTop(5).padRight(6).padBottom(6);
        // Each link icon is a 32-unit image whose ClickListener passes a fixed address to
        // Gdx.net.openURI, leaving it to the platform's browser.
        Image twitchImage = new Image(game.getAssetManager().getRegion("twitch"));
        twitchImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://stream.example/channel");
            }
        });
        // Icons are separated by 5 units of right padding. The support icon, which is added last,
        // has none, so the panel has no trailing gap.
        socialMediaPanel.add(twitchImage).size(32).padRight(5);
        Image discordImage = new Image(game.getAssetManager().getRegion("discord"));
        discordImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://chat.example/invite");
            }
        });
        socialMediaPanel.add(discordImage).size(32).padRight(5);
        Image websiteImage = new Image(game.getAssetManager().getRegion("website"));
        websiteImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.game.example");
            }
        });
        socialMediaPanel.add(websiteImage).size(32).padRight(5);
        Image twitterImage = new Image(game.getAssetManager().getRegion("twitter"));
        twitterImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://social.example/game");
            }
        });
        Image wikiImage = new Image(game.getAssetManager().getRegion("wiki"));
        wikiImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.game.example/wiki");
            }
        });
        socialMediaPanel.add(wikiImage).size(32).padRight(5);
        Image supportImage = new Image(game.getAssetManager().getRegion("support"));
        supportImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.game.example/support");
            }
        });
        socialMediaPanel.add(supportImage).size(32);

        // language selection
        Table languageSelectionPanel = new Table(skin);
        languageSelectionPanel.setColor(Color.GRAY);
        languageSelectionPanel.setBackground("translucent-pane-bottom-left-border");
        languageSelectionPanel.padLeft(6).padTop(5).padRight(5).padBottom(6);
        // The flag region is looked up by the country code of the language in the settings. It
        // reflects the language chosen at build time and only changes when the screen is built
        // again.
        Image languageSelectIcon = new Image(game.getAssetManager().getRegion(game.getSettings().getLanguage().getCountryCode()));
        languageSelectIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks go through navigator, so setNavigator must have been called before this
                // screen is interacted with.
                navigator.show(new LanguageScreen(game));
            }
        });
        languageSelectionPanel.add(languageSelectIcon).size(32);

        Table top = new Table();
        // Both cells expand horizontally, and one is aligned left and the other right, so the two
        // panels sit in opposite corners however wide the screen is.
        top.add(socialMediaPanel).expandX().left();
        top.add(languageSelectionPanel).expandX().right();
        add(top).expandX().fillX().row();

        TopBorderPane buttons = new TopBorderPane(skin);
        // bottom() together with expand() lets this cell take the remaining height and pin the
        // button bar to the bottom edge.
        add(buttons).bottom().expand().fillX();

        PaddedTextButton newAccountButton = new PaddedTextButton(bundle.get("new_account"), skin);
        newAccountButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A fresh MainMenuScreen instance is passed to the sign-up screen, together with
                // four empty strings.
                navigator.show(new SignUpScreen("", "", "", "", new MainMenuScreen(game), game));
            }
        });
        PaddedTextButton quitButton = new PaddedTextButton(bundle.get("quit"), skin);
        quitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.exit();
            }
        });

        PaddedTextButton enterRealmButton = new PaddedTextButton(bundle.get("enter_realm"), skin);
        // The green tint marks enter-realm as the main action. It is also the action the keyboard
        // shortcut triggers.
        enterRealmButton.setColor(Color.GREEN);
        enterRealmButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                enterRealm();
            }
        });
        // On desktop the quit button sits at the far left, with new-account and enter-realm
        // grouped on the right. Other platforms get no quit button and put new-account left and
        // enter-realm right.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            buttons.add(quitButton).expandX().left();
            buttons.add(newAccountButton).padRight(10);
            buttons.add(enterRealmButton);
        } else {
            buttons.add(newAccountButton).expandX().left();
            buttons.add(enterRealmButton).right();
        }

        // Tooltips and the hand cursor rely on mouse hover, so they are attached only on desktop.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            websiteImage.addListener(new TextTooltip("Website", skin, game));
            websiteImage.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
            discordImage.addListener(new TextTooltip("Discord", skin, game));
            discordImage.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
            twitterImage.addListener(new TextTooltip("Twitter", skin, game));
            twitterImage.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
            twitchImage.addListener(new TextTooltip("Twitch", skin, game));
            twitchImage.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
            wikiImage.addListener(new TextTooltip("Wiki", skin, game));
            wikiImage.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
            supportImage.addListener(new TextTooltip("Support Helpdesk", skin, game));
            supportImage.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
            languageSelectIcon.addListener(new TextTooltip("Language", skin, game));
            languageSelectIcon.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
    }

    /**
     * Carriage return (13), line feed (10) and space (32) all trigger enterRealm and report the
     * key as handled. Any other character returns false.
     */
    @Override
    public boolean onCharTyped(char c) {
        boolean handled = false;
        switch (c) {
            case 13:
            case 10:
            case 32:
                enterRealm();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    // With saved credentials the login is submitted right away, otherwise the login screen is shown.
    private void enterRealm() {
        GameSettings settings = getGame().getSettings();
        boolean rememberMe = settings.isRememberMe();
        if (rememberMe) {
            // With remember-me on, the login screen is built and given the navigator without being
            // shown, and the stored account and key are submitted straight away. build must run
            // before submitLogin.
            ChatNotifier screen = new ChatNotifier(settings.getAccount(), settings.getKey(), true, game);
            screen.build(bundle, getSkin(), game);
            screen.setNavigator(navigator);
            screen.submitLogin();
        } else {
            // rememberMe is always false in this branch, so the flag is true only when no
            // remember-me preference has been stored yet. For example, on a first launch
            // hasRememberMe() is false, so the checkbox starts ticked.
            boolean settingsRemember = !settings.hasRememberMe() || rememberMe;
            navigator.show(new ChatNotifier(settings.getAccount(), "", settingsRemember, game));
        }
    }

    @Override
    public void pause() {
        // nothing to see here.
    }

    @Override
    public void resume() {
        // nothing to see here.
    }
}
