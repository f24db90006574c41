/*
 * Base for the party panels: the constructor stores the screen, stage and game, takes the party
 * service from the in-game engine, makes the table fill its parent, then calls build followed by
 * registerUIEventHandlers. Both hooks run inside this constructor, before any subclass field
 * initializers, so a subclass must set its fields inside build and not give them initial values in
 * their declarations.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.party;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.ClientPartyService;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;

public abstract class AbstractPartyViewTable extends Table {

  protected IngameScreen ingameScreen;
  protected Stage stage;
  protected MirageGame mirageGame;
  protected ClientPartyService clientPartyService;

  public AbstractPartyViewTable(IngameScreen ingameScreen, Stage stage, Skin skin,
      MirageGame mirageGame) {
    super(skin);

    this.ingameScreen = ingameScreen;
    this.stage = stage;
    this.mirageGame = mirageGame;
    // Assigned before build runs, so subclasses may use it while building.
    this.clientPartyService = mirageGame.getIngameEngine().getClientPartyService();

    setFillParent(true);

    build(ingameScreen, skin, mirageGame);
    registerUIEventHandlers(mirageGame.getUiEventService(), mirageGame);
  }

  abstract void build(IngameScreen ingameScreen, Skin skin, MirageGame mirageGame);

  abstract void layout(boolean fullHeight);

  abstract void registerUIEventHandlers(UIEventService uiEventService, MirageGame mirageGame);
}
