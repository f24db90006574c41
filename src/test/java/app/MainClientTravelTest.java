/*
 * Drives the main client through travel features and checks both what its screens show and what
 * the server behind client.server records. Each test enters a new hero through enterWorld, which
 * waits for the map's fade-in so later taps and key presses reach the hero. Taps go through tap(),
 * which writes InteractionSystem's private touch state on the render thread, as if the gesture
 * detector had fired. Screens are recognised by the game screen's active table class and read
 * through its label texts. The server's own lookups (position, mapIds, npcOffering, things) give
 * the ids and tiles the assertions compare against.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.item.type.NpcService;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.interaction.InteractionSystem;
import game.movement.KeyboardMovementSystem;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Travel in the main client, against the stand-in: the ferry, the temple, the world map, signs and
 * level gates, each through the client's own screens, and the map messages they rest on.
 */
public class MainClientTravelTest extends MainClientTest {


    /** A new account and hero, in the realm on the tile the stand-in puts it (null: the start). */
    private int enterWorld(String heroName, int[] at) throws Exception {
        client.newAccount(email, "secret");
        client.createHero(heroName, 0, false);
        // The hero is moved on the server before Enter is pressed, so the client first loads it on
        // that tile rather than on the start tile.
        if (at != null) {
            client.server.place(heroName, at[0], at[1], at[2]);
        }
        // Enter confirms the hero just created and starts entering the realm.
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
        waitForTheFadeIn();
        // The id comes from the server, so callers can ask it about coins, temples and positions
        // by id.
        return client.server.heroId(heroName);
    }

    /** Once the map has faded in, the hero is under the player's control (and the client may leave the realm). */
    private void waitForTheFadeIn() throws Exception {
        // Both checks run in one client-thread call, so the component cannot be removed between
        // has() and get(); the hero counts as ready only once the trigger component exists and is
        // enabled.
        client.waitFor("the fade in", () -> client.onClient(() -> client.game.getMappers().triggerMapper.has(client.world().getPlayerEntity())
                && client.game.getMappers().triggerMapper.get(client.world().getPlayerEntity()).enabled));
    }

    /** A tap on a tile of the map, as the game screen's gesture detector hands it to the interaction system. */
    private void tap(int x, int y) throws Exception {
        // Taps are made only while the HUD is the active table, so no dialog is open over the map
        // when the touch is read.
        client.waitFor("the HUD", this::onHud);
        client.onRenderThread(() -> {
            try {
                InteractionSystem interaction = client.world().getSystem(InteractionSystem.class);
                ((Vector2) field(interaction, "touchPoint")).set(x * 16 + 8, y * 16 + 8);
                // The point is set before the flag in the same render-thread task, so the system
                // never sees the flag raised with a stale point.
                Field touching = InteractionSystem.class.getDeclaredField("touching");
                touching.setAccessible(true);
                touching.setBoolean(interaction, true);
            } catch (ReflectiveOperationException e) {
                // The render-thread task cannot throw checked exceptions, so reflection failures
                // are rethrown as assertion errors that fail the test.
                throw new AssertionError(e);
            }
        });
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private boolean onHud() {
        // The HUD is the state in which the active table is the KeyEventRouter, which is what
        // receives key input.
        return client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.input.keys.KeyEventRouter);
    }

    private boolean showing(Class<?> table) {
        // The check runs on the client thread because the active table is changed there.
        return client.onClient(() -> table.isInstance(client.game.getGameScreen().getActiveTable()));
    }

    /** Every label's text in the shown game table. */
    private List<String> shownTexts() {
        return client.labelsIn(client.onClient(() -> client.game.getGameScreen().getActiveTable()));
    }

    /** Clicks the ferry screen's row for this destination. */
    private void clickDestination(String label) throws Exception {
        // Rows are matched by their item's exact label text, so "To Isle 2" cannot match a row for
        // "To Isle 20".
        client.clickInWorld("the row " + label, actor -> actor instanceof app.ferry.widget.PlayerRow
                && ((app.ferry.widget.PlayerRow) actor).getItem().getLabel().equals(label));
    }

    /**
     * Ferry: a tap on the ferryman opens the ferry screen with its destinations and fares;
     * one the hero cannot pay shows its message and leads back; a paid one takes the hero to the
     * destination on the next map, no longer busy with the ferryman.
     */
    @Test
    public void ferryTakesTheHeroToTheNextMapAndRefusesAFareItCannotPay() throws Exception {
        int heroId = enterWorld("Sailor", null);
        int mapId = client.server.position("Sailor")[0];
        // The array holds the ferryman's creature id, then its tile x and y.
        int[] ferryman = client.server.statics.npcOffering(mapId, NpcService.FERRY);
        client.waitFor("the ferryman", () -> client.creature(ferryman[0]) != null);
        tap(ferryman[1], ferryman[2]);
        client.waitFor("the ferry screen", () -> showing(app.ferry.screen.FerryScreen.class));
        // The second map id is the ferry's destination, and appears in the row label "To Isle "
        // plus that id.
        int next = client.server.mapIds().get(1);
        List<String> texts = shownTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ferryman", "To Isle " + next, "10 Copper Coin", "To the Capital", "5000 Copper Coin", "lvl 10")));

        // The capital costs 5000 coins, more than the hero has, so this row must be refused.
        clickDestination("To the Capital");
        client.waitFor("the refusal", () -> showing(app.combat2.MessageDialog.class));
        assertTrue(shownTexts().contains(client.game.getAssetManager().<com.badlogic.gdx.utils.I18NBundle>get("i18n/bundle")
                .format("you_do_not_have_enough_currency_n_to_trade", "Copper Coin")));
        // The refusal leaves the purse untouched at 1250 coins.
        assertEquals(1250, client.server.ferry.coins(heroId));
        client.clickInWorld(client.text("ok"));
        client.waitFor("the ferry screen again", () -> showing(app.ferry.screen.FerryScreen.class));

        clickDestination("To Isle " + next);
        // Both conditions are needed: inWorld alone would pass on the old map before the change
        // arrives.
        client.waitFor("the next map", () -> client.inWorld() && client.world().getMapManager().getMapId() == next);
        int[] there = client.server.position("Sailor");
        assertEquals(next, there[0]);
        // The hero's client tile must match where the server put it on the new map.
        client.waitFor("the hero on the quay", () -> client.heroTile().tileX == there[1] && client.heroTile().tileY == there[2]);
        // The 10-coin fare was taken: 1250 - 10 = 1240.
        assertEquals(1240, client.server.ferry.coins(heroId));
        // The new map fades in too, and the player entity's components are only checked once it
        // has.
        waitForTheFadeIn();
        // no longer busy with the ferryman
        assertFalse(client.onClient(() -> client.game.getMappers().alignmentMapper.has(client.world().getPlayerEntity())));
    }

    /**
     * The ferry along the shore stays on the map: the client is held (desynchronised) while the
     * hero is warped to the shore, and has it in hand again (resynchronised) once it stands there.
     */
    @Test
    public void ferryAlongTheShoreWarpsTheHeroOnItsMap() throws Exception {
        enterWorld("Rower", null);
        int mapId = client.server.position("Rower")[0];
        int[] ferryman = client.server.statics.npcOffering(mapId, NpcService.FERRY);
        client.waitFor("the ferryman", () -> client.creature(ferryman[0]) != null);
        tap(ferryman[1], ferryman[2]);
        client.waitFor("the ferry screen", () -> showing(app.ferry.screen.FerryScreen.class));
        clickDestination("Along the shore");
        // The lambda below cannot assign captured locals, so it writes the last position it read
        // into this array.
        int[] shore = {0, 0};
        client.waitFor("the warp on the server", () -> {
            int[] at = client.server.position("Rower");
            shore[0] = at[1];
            shore[1] = at[2];
            // The server position is polled until its x is 1 or its y is 22, and the tile read
            // last is kept for the client check below.
            return at[1] == 1 || at[2] == 22;
        });
        client.waitFor("the hero on the shore", () -> client.heroTile().tileX == shore[0] && client.heroTile().tileY == shore[1]);
        // The active flag of the trigger component shows the client has taken the hero back after
        // the warp.
        client.waitFor("the hero in hand again", () -> client.onClient(() -> client.game.getMappers().triggerMapper
                .get(client.world().getPlayerEntity()).active));
        // The warp stays on the map the hero started on.
        assertEquals(mapId, client.world().getMapManager().getMapId());
    }

    /**
     * Temple: a tap on the priest shows its temple; "yes please" makes it the temple the
     * hero rises at, which the server keeps and the chat tells.
     */
    @Test
    public void templeIsChosenAtThePriest() throws Exception {
        int heroId = enterWorld("Pilgrim", null);
        int mapId = client.server.position("Pilgrim")[0];
        // The array holds the priest's creature id, then its tile x and y.
        int[] priest = client.server.statics.npcOffering(mapId, NpcService.TEMPLE);
        client.waitFor("the priest", () -> client.creature(priest[0]) != null);
        tap(priest[1], priest[2]);
        client.waitFor("the temple", () -> showing(app.combat2.PromptDialog.class));
        // Before the choice the hero has no temple, so the prompt reads "none".
        assertTrue(shownTexts().toString(), shownTexts().containsAll(Arrays.asList("Priest", "Temple of Isle " + mapId, "Your temple now: none.")));
        client.clickInWorld(client.text("yes_please"));
        // The server must keep the priest's map as the hero's temple.
        client.waitFor("the temple kept", () -> client.server.temple.templeOf(heroId) == mapId);
        // The confirmation line is looked for in the map channel's chat log.
        client.waitFor("the chat line", () -> client.labelsIn(client.onClient(() -> client.game.getGameScreen()
                .getTable(app.chat.ChatPanel2.class).getChannel(app.item.type.ChatChannel.MAP))).stream()
                .anyMatch(line -> line.contains("You will rise at the Temple of Isle " + mapId)));
    }

    /**
     * World map: "/where" in the chat says the zone the server named and the hero's tile;
     * the sidebar's world map button shows the hero's map.
     */
    @Test
    public void worldMapShowsTheHerosMap() throws Exception {
        enterWorld("Mapper", null);
        int[] at = client.server.position("Mapper");
        // Enter opens the chat input, the text is typed, and Enter sends it.
        client.pressInWorld(Input.Keys.ENTER);
        client.typeInWorld("/where");
        client.pressInWorld(Input.Keys.ENTER);
        client.waitFor("the zone and tile in the chat", () -> client.labelsIn(client.onClient(() -> client.game.getGameScreen()
                .getTable(app.chat.ChatPanel2.class).getChannel(app.item.type.ChatChannel.MAP))).stream()
                .anyMatch(line -> line.contains("Isle " + at[0] + " [" + at[1] + ", " + at[2] + "]")));
        client.waitFor("the HUD", this::onHud);
        client.pressInWorld(Input.Keys.I);
        client.clickInWorld("the world map button", actor -> MainClientHarness.iconButton(actor, "worldmap"));
        // The first WorldMapWidget found in the game is taken.
        app.worldmap.WorldMapWidget map = client.inGame(app.worldmap.WorldMapWidget.class, widget -> true);
        client.waitFor("the map shown", () -> client.onClient(() -> {
            try {
                // currentSpot is private and null until a region is shown, so it is read
                // reflectively on the client thread.
                Object spot = field(map, "currentSpot");
                return spot != null && ((app.worldmap.WorldMapRegion) spot).getIndex() == at[0];
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }));
    }

    /** Signs: a tap on a sign near the hero shows its title and text. */
    @Test
    public void signShowsItsTextWhenRead() throws Exception {
        enterWorld("Reader", null);
        int mapId = client.server.position("Reader")[0];
        int[] sign = thing(mapId, "Harbour");
        // The sign counts as loaded once the client has an entity on its tile.
        client.waitFor("the sign", () -> client.onClient(() -> client.world().getWorldEntityManager().getEntityAt(sign[1], sign[2]) != null));
        tap(sign[1], sign[2]);
        client.waitFor("the sign read", () -> showing(app.combat2.InfoDialog.class));
        assertTrue(shownTexts().containsAll(Arrays.asList("Harbour", "Ferries leave from here.")));
    }

    /** The map's sign or gate with this title's first word ("Gate", "Harbour", "Far"). */
    private int[] thing(int mapId, String kind) throws Exception {
        // Each entry holds an id, the tile x and y and, for the gate, the level it asks.
        List<int[]> things = client.server.statics.things(mapId);
        // the stand-in's order: the gate, the harbour sign, the far sign
        return things.get(kind.equals("Gate") ? 0 : kind.equals("Harbour") ? 1 : 2);
    }

    /**
     * Level gate: a hero below the gate's level stepping onto it is stopped with the
     * gate's message and stays where it stood.
     */
    @Test
    public void levelGateStopsAHeroBelowItsLevel() throws Exception {
        // The gate is on the first map.
        int mapId = client.server.mapIds().get(0);
        int[] gate = thing(mapId, "Gate");
        // The hero starts one tile south of the gate, so a step north lands on it.
        enterWorld("Climber", new int[]{mapId, gate[1], gate[2] - 1});
        client.waitFor("the gate", () -> client.onClient(() -> client.world().getWorldEntityManager().getEntityAt(gate[1], gate[2]) != null));
        KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
        // The key stays down until the message shows, then is released so the hero stops trying to
        // move.
        client.onRenderThread(() -> keys.keyDown(Input.Keys.UP));
        client.waitFor("the gate's message", () -> showing(app.combat2.MessageDialog.class));
        client.onRenderThread(() -> keys.keyUp(Input.Keys.UP));
        // gate[3] is the level the gate asks, shown in its message.
        assertTrue(shownTexts().containsAll(Arrays.asList("Gate of Isle " + mapId, "You require level " + gate[3] + " to pass!")));
        // Both the client and the server must still have the hero on its starting tile.
        assertEquals(gate[2] - 1, client.heroTile().tileY);
        assertTrue(Arrays.equals(new int[]{mapId, gate[1], gate[2] - 1}, client.server.position("Climber")));
    }

    /** A sign out of reach of the hero is forgotten: the client stops listening to its chunk. */
    @Test
    public void signOutOfReachIsForgotten() throws Exception {
        int mapId = client.server.mapIds().get(0);
        int[] far = thing(mapId, "Far");
        // in the chunk left of the far sign's, one step from leaving its reach
        int[] at = {mapId, (far[1] / 10 - 1) * 10, 10};
        enterWorld("Wanderer", at);
        client.waitFor("the far sign", () -> client.onClient(() -> client.world().getWorldEntityManager().getEntityAt(far[1], far[2]) != null));
        KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
        client.onRenderThread(() -> keys.keyDown(Input.Keys.LEFT));
        // The step counts once the server has the hero one tile west of where it began.
        client.waitFor("the step", () -> client.server.position("Wanderer")[1] == at[1] - 1);
        client.onRenderThread(() -> keys.keyUp(Input.Keys.LEFT));
        // Forgetting shows as the client no longer holding an entity on the far sign's tile.
        client.waitFor("the far sign forgotten", () -> client.onClient(() -> client.world().getWorldEntityManager().getEntityAt(far[1], far[2]) == null));
    }

    /** A sign a game master removes leaves the client (on the second map, which no other test reads signs of). */
    @Test
    public void removedSignLeavesTheClient() throws Exception {
        int mapId = client.server.mapIds().get(1);
        int[] harbour = thing(mapId, "Harbour");
        // The hero starts one tile south of the sign, so the sign is loaded on entry.
        enterWorld("Witness", new int[]{mapId, harbour[1], harbour[2] - 1});
        client.waitFor("the sign", () -> client.onClient(() -> client.world().getWorldEntityManager().getEntityAt(harbour[1], harbour[2]) != null));
        // The first removal reports true because the sign was there.
        assertTrue(client.server.statics.remove(mapId, harbour[1], harbour[2]));
        client.waitFor("the sign gone", () -> client.onClient(() -> client.world().getWorldEntityManager().getEntityAt(harbour[1], harbour[2]) == null));
        // A second removal of the same tile reports false, since the sign is already gone.
        assertFalse(client.server.statics.remove(mapId, harbour[1], harbour[2]));
    }
}
