/*
 * Spawns a layered body entity from an add-body message. pickRegions resolves up to four sprite
 * layers for the decomposition stage into a frame array and returns the sheet used for sizing.
 * execute then attaches id, tile, splat, transform and sequence components, pairs each layer with
 * a parsed colour, and registers the entity as a dead body.
 */
package game.handlers;

import client.visuals.ColorPalette;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import lombok.extern.slf4j.Slf4j;

import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.AddBodyCommand;
import app.grid.TextLabel;
import app.grid.TilePosition;
import BrabeRen.Emote;
import BrabeRen.SequenceComponent;
import BrabeRen.SplatComponent;
import BrabeRen.SpriteFrames;
import actions.dispatch.ServerConnection;
import game.render.RenderLayer;
import ecs.GameEngine;
import app.assets.GameAssetManager;
import app.assets.Assets2;

@Slf4j
public class SpriteLayerSpawnSystem extends AbstractApiCall<AddBodyCommand> {

    public SpriteLayerSpawnSystem(ClientGame game) {
        super(game);
    }

    /**
     * Fills the four layer slots of {@code out} with the frame of each sprite the appearance
     * references and returns the sheet of the last layer found, or null if none was found.
     */
    public static Assets2 pickRegions(int frame, TextLabel appearance, TextureRegion[] out, GameAssetManager assets) {

        Assets2 sheet = null;

        // A value of -1 marks an unused layer. Layers are checked from slot 3 down to slot 0, so
        // when several layers have the frame, the sheet of the lowest slot found wins.
        if (appearance.padding != -1) {
            sheet = assets.getSprite(appearance.padding);
            if (frame < sheet.frames.length && sheet.frames[frame] != null) {
                out[3] = sheet.frames[frame];
            } else {
                // The sheet was assigned before its frame was checked, so it is cleared here.
                // Later layers only replace the sheet on success, so a miss leaves the earlier
                // result.
                sheet = null;
            }
        }

        // For example, if padding and width have the frame but height and key do not, out[3] and
        // out[1] are filled, out[2] and out[0] stay as passed in, and width's sheet is returned.
        if (appearance.height != -1) {
            Assets2 tempSheet = assets.getSprite(appearance.height);
            if (frame < tempSheet.frames.length && tempSheet.frames[frame] != null) {
                out[2] = tempSheet.frames[frame];
                sheet = tempSheet;
            }
        }

        if (appearance.width != -1) {
            Assets2 tempSheet = assets.getSprite(appearance.width);
            if (frame < tempSheet.frames.length && tempSheet.frames[frame] != null) {
                out[1] = tempSheet.frames[frame];
                sheet = tempSheet;
            }
        }

        if (appearance.key != -1) {
            Assets2 tempSheet = assets.getSprite(appearance.key);
            if (frame < tempSheet.frames.length && tempSheet.frames[frame] != null) {
                out[0] = tempSheet.frames[frame];
                sheet = tempSheet;
            }
        }

        return sheet;
    }

    @Override
    public void execute(AddBodyCommand msg, ClientGame game, ServerConnection conn) {

        TextLabel appearance = msg.getCreatureAppearanceComponent();
        GameAssetManager assets = game.getAssetManager();

        TextureRegion[] frames = new TextureRegion[4];
        // The decomposition stage doubles as the frame index into every layer's sheet.
        Assets2 sheet = pickRegions(msg.getDecompositionStage(), appearance, frames, assets);

        // If no layer has a frame for this stage, no entity is created at all.
        if (sheet == null) {
            return;
        }

        GameEngine world = game.getGameSession();
        Entity entity = world.createEntity();

        SequenceComponent sequence = world.createComponent(SequenceComponent.class);
        entity.add(sequence.configure(msg.getDecompositionStage(), appearance));

        // The id and position components are copied from the message rather than shared.
        app.grid.Emote unique = world.createComponent(app.grid.Emote.class);
        unique.copyFrom(msg.getUniqueIdComponent());
        entity.add(unique);

        TilePosition tile = world.createComponent(TilePosition.class);
        tile.setFrom(msg.getGridPositionComponent());
        entity.add(tile);

        SplatComponent splat = world.createComponent(SplatComponent.class);
        splat.init(msg.getTimeToexpiry(), true, SplatComponent.SplatType.BODY);
        entity.add(splat);

        Emote transform = world.createComponent(Emote.class);
        // The position is the tile scaled by 16, so tile (2, 4) gives (32, 64).
        transform.setTransform(tile.tileX * 16, tile.tileY * 16, -1, -1);
        entity.add(transform);

        // Colour order matches slot order: text pairs with slot 0 (key), backgroundColor with slot
        // 1 (width), borderColor with slot 2 (height) and textColor with slot 3 (padding).
        Color[] colors = new Color[]{
                ColorPalette.getOrParseColor(appearance.text, true),
                ColorPalette.getOrParseColor(appearance.backgroundColor, true),
                ColorPalette.getOrParseColor(appearance.borderColor, true),
                ColorPalette.getOrParseColor(appearance.textColor, true),};

        // Both values come from the chosen sheet's region height; a height of 32 gives 8 - 16 =
        // -8, and a height of 16 gives 0.
        transform.rotation = 8 - sheet.regionHeight / 2.0f;
        transform.depth = 8 - sheet.regionHeight / 2.0f;

        SpriteFrames comp = world.createComponent(SpriteFrames.class);
        // The region height is used for both dimensions, so the sprite is square and sized by the
        // sheet pickRegions returned.
        comp.setFrames(RenderLayer.BODY, frames, colors, sheet.regionHeight, sheet.regionHeight);
        // Only CLASSIC-layout sheets take their speed from appearance.alpha; for other layouts,
        // speed is left as the component was created.
        if (sheet.layout == Assets2.SheetLayout.CLASSIC) {
            comp.speed = appearance.alpha;
        }
        entity.add(comp);

        // The entity is registered only after every component is attached.
        world.getWorldEntityManager().addDeadBody(entity);
    }
}
