/*
 * Draws the area effect of a spell or thrown attack from a server command about a creature's area
 * attack. The execute method first calls findTargetTiles, which lays the attack's coverage mask
 * over the map in the attack's direction and keeps only tiles that can be hit and are in line of
 * sight of the origin. For a thrown attack it then spawns a projectile from the attacker. Last, it
 * adds one animated, optionally tinted, effect entity to the game engine for each kept tile.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import ecs.GameEngine;
import app.ecs.MapManager;
import app.item.type.AoeCoverage;
import app.item.type.AttackStyle;
import app.item.type.CombatResult;
import app.item.type.Direction;
import app.item.type.TintSource;
import commands.CreatureAOEAttackedCommand;
import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;
import app.ClientGame;
import game.map.Tile;
import game.map.TileGrid;
import game.render.RenderLayer;
import game.util.LineOfSight;
import app.ecs.factory.ProjectileSpawner;

/**
 * Takes care of particle show for spells
 */
public class AreaSpellHandler extends AbstractApiCall<CreatureAOEAttackedCommand> {

    public AreaSpellHandler(ClientGame gameContext) {
        super(gameContext);
    }

    /**
     * Scans the 11 by 11 window centred on the origin, clipped to the grid's width and height, and
     * maps each tile's offset into mask coordinates rotated for the direction. The mask must be at
     * least 11 by 11. The grid is used only for bounds; tiles are fetched from the map manager.
     * Returns an empty array when nothing qualifies.
     */
    private Array<Tile> findTargetTiles(TileGrid tiles, int originX, int originY, Direction dir, boolean projectile, AoeCoverage shape, GameEngine gameWorld) {
        Array<Tile> targets = new Array<>();
        MapManager mapManager = gameWorld.getMapManager();

        for (int x = originX - 5; x <= originX + 5; x++) {
            if (x < 0 || x > tiles.width - 1) continue;

            for (int y = originY - 5; y <= originY + 5; y++) {
                if (y < 0 || y > tiles.height - 1) continue;

                // get the tile targeted and check to see if we can walk on it
                // then if we have line of sight on it
                int shapex = 0, shapey = 0;

                // For NORTH with origin (20,20), tile (18,23) gives shapex 5+2=7 and shapey 5-3=2,
                // so mask[2][7] decides it. SOUTH flips both indices (10 minus the value), and
                // EAST and WEST swap the x and y offsets. Any other direction leaves both indices
                // at 0.
                switch (dir) {
                    case NORTH:
                        shapex = 5 + (originX - x);
                        shapey = 5 + (originY - y);
                        break;
                    case SOUTH:
                        shapex = 10 - (5 + (originX - x));
                        shapey = 10 - (5 + (originY - y));
                        break;
                    case EAST:
                        shapex = 5 + (originY - y);
                        shapey = 5 + (originX - x);
                        break;
                    case WEST:
                        shapex = 10 - (5 + (originY - y));
                        shapey = 10 - (5 + (originX - x));
                        break;
                }

                // Mask value 0 means the tile is outside the shape; other values mark it as
                // covered.
                if (shape.mask[shapey][shapex] != 0) {
                    // if this is a projectile, then always collide,
                    // otherwise only collide if the mask is a 1
                    if (projectile || shape.mask[shapey][shapex] == 1) {
                        // target this tile
                        Tile target = mapManager.getTile(x, y);

                        // A tile is hit only if it exists, does not block sight or movement, is
                        // not safe or stairs, and is in line of sight of the origin.
                        if (target != null && !target.isLineOfSightBlocked() && !target.isBlocked() &&
                                !target.isSafe() && !target.isStairs()
                                && LineOfSight.hasLineOfSight(originX, originY, x, y, mapManager)) {

                            // it's a valid target and we can add it
                            targets.add(target);
                        }
                    }
                }
            }
        }

        return targets;
    }

    @Override
    public void execute(CreatureAOEAttackedCommand event, ClientGame context, ServerConnection serverConnection) {
        // first, find the tiles covered by the action

        GameEngine gameWorld = context.getGameSession();
        // The thrown flag decides both whether all non-zero mask cells count and whether a
        // projectile is drawn below.
        Array<Tile> targets = findTargetTiles(context.getPlayerData().getBinaryMap(), event.getOriginX(), event.getOriginY(), event.getDirection(), event.isThrown(), event.getAoeCoverage(), gameWorld);

        if (event.isThrown()) {
            // The projectile starts at the attacker's entity, so it is skipped when that creature
            // is not known locally; the area effects are still drawn.
            Entity player = gameWorld.getWorldEntityManager().getCreature(event.getAttackerId());
            if (player != null) {
                // create projectile entity for this spell
                Entity projectileEntity = ProjectileSpawner.spawnAnimatedProjectile(player, event.getOriginX(), event.getOriginY(),
                        event.getAttack(), CombatResult.HIT, context.getAssetManager(), gameWorld, context.getMappers());
                gameWorld.addEntity(projectileEntity);

                // Magic attacks tint the projectile with the effect's color at MEDIUM strength,
                // the same as the tile effects below.
                if (event.getAttack().getStyle() == AttackStyle.MAGIC) {
                    TintComponent tintComponent = gameWorld.createComponent(TintComponent.class);
                    tintComponent.init(TintSource.MEDIUM, event.getAttack().getEffect().getColor());

                    projectileEntity.add(tintComponent);
                }
            }
        }

        // create an animated entity for each tile in the target shape
        for (Tile targetTile : targets) {
            // Each tile gets its own components, because a component belongs to one entity.
            SpriteAnimation animationComponent = gameWorld.createComponent(SpriteAnimation.class);
            animationComponent.setAnimation(event.getAttack().getEffect(), Animation.PlayMode.NORMAL, context.getAssetManager());

            SpriteFrames spriteFrames = gameWorld.createComponent(SpriteFrames.class);
            // The first key frame sets the initial sprite, an 18 by 18 frame in the spell effect
            // layer colored by the effect.
            spriteFrames.setSingle(RenderLayer.SPELL_EFFECT, animationComponent.animation.getKeyFrame(0),
                    event.getAttack().getEffect().getColor(), 18, 18);
            spriteFrames.speed = event.getAttack().getEffect().getSpeed();

            if (event.getAttack().getEffect().isRandomRotation()) {
                // Picks one of four quarter turns with equal odds: up to 0.25 gives 0, below 0.5
                // gives 90, below 0.75 gives 180, and the rest gives 270.
                double random = Math.random();
                if (random <= 0.25d) {
                    spriteFrames.rotation = 0;
                } else if (random < 0.5d) {
                    spriteFrames.rotation = 90;
                } else if (random < 0.75d) {
                    spriteFrames.rotation = 180;
                } else {
                    spriteFrames.rotation = 270;
                }
            }

            Emote position = gameWorld.createComponent(Emote.class);
            // Tile coordinates are turned into pixels at 16 per tile; tile (3,4) is placed at
            // (48,64).
            position.setTransform(targetTile.getX() * 16, targetTile.getY() * 16, -1, -1);

            Entity effectEntity = gameWorld.createEntity();
            effectEntity.add(animationComponent);
            effectEntity.add(spriteFrames);
            effectEntity.add(position);

            if (event.getAttack().getStyle() == AttackStyle.MAGIC) {
                TintComponent tintComponent = gameWorld.createComponent(TintComponent.class);
                tintComponent.init(TintSource.MEDIUM, event.getAttack().getEffect().getColor());

                effectEntity.add(tintComponent);
            }

            gameWorld.addEntity(effectEntity);
        }
    }
}
