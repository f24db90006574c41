/*
 * Lets the player pick a display language from a scrollable list holding one row per Language
 * constant except DEFAULT. Choosing a row loads that row's locale through the game's asset manager
 * and then leaves through close. The back button in the footer also leaves through close. Leaving
 * always hides the onscreen keyboard and opens a new main menu screen.
 */
package app.screen.deletehero;

import app.ferry.widget.LanguageRow;
import app.ferry.widget.PaddedTextButton;
import app.ClientGame;
import app.assets.GameAssetManager;
import app.labels.LabelPanel;
import app.locale.Language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The screen for changing languages
 */
public class LanguageScreen extends BaseScreen {

    public LanguageScreen(ClientGame game) {
        super(game);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void close() {
        // Hides the onscreen keyboard so it does not stay up after this screen is left.
        Gdx.input.setOnscreenKeyboardVisible(false);
        navigator.setScreen(new MainMenuScreen(game));
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {
        LabelPanel titleLabel = new LabelPanel(bundle.get("language_selection"), skin);
        add(titleLabel).expandX().fillX();
        row();

        Table languageSelectionTable = new Table();
        languageSelectionTable.top().padTop(20.0F).padBottom(10.0F);
        ScrollPane languageSelectionPane = new ScrollPane(languageSelectionTable);
        // Only horizontal scrolling is disabled, so a long list scrolls vertically inside the
        // fixed-width column.
        languageSelectionPane.setScrollingDisabled(true, false);
        add(languageSelectionPane).expandY().fillY().expandX().fillX().row();

        for (final Language language : Language.values()) {
            // DEFAULT is not offered as a choice; every other constant gets its own row.
            if (language == Language.DEFAULT) {
                continue;
            }

            // Declared final because the change listener below captures it to read the row's
            // locale.
            final LanguageRow languageRow = new LanguageRow(skin, language, game);
            languageSelectionTable.add(languageRow).width(300.0F).fillX().padBottom(10.0F);
            languageSelectionTable.row();

            languageRow.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameAssetManager assetManager = game.getAssetManager();
                    assetManager.loadLocale(languageRow.getLocale());
                    // Loading is finished before close, so the screen switch happens after the
                    // chosen locale has been loaded.
                    assetManager.finishLoading();
                    close();
                }
            });
        }

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10.0F);
        add(footerTable).expandX().fillX();

        PaddedTextButton backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        footerTable.add(backButton).expandX().left();
    }

    @Override
    public boolean onCharTyped(char character) {
        // Typed characters are left unhandled here.
        return false;
    }
}
