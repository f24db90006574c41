// Stand-in for the main client's game server, which is not rebuilt here: combat (targets, attacks, spells, vitals, experience, death and respawn).
package standin.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.ability.SpellType;
import app.item.type.ItemCategory;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import app.item.type.AnimatedEffect;
import app.item.type.AoeCoverage;
import app.item.type.AttackType;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;
import app.item.type.CombatResult;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.LevelGainType;
import app.item.type.ResourceType;
import app.item.type.SkullStatus;
import app.item.type.SplashType;
import app.ability.WeaponType;
import app.grid.TilePosition;
import app.ability.EquipSlot;
import app.network.Action;
import app.network.MessageKind;
import commands.AddVitalsModifierCommand;
import commands.AmmunitionExpiredCommand;
import commands.ChatNotificationCommand;
import commands.CreatureAOEAttackedCommand;
import commands.CreatureAttackedCommand;
import commands.CreatureEffectCommand;
import commands.CreatureGainedLevelCommand;
import commands.CreatureHealedCommand;
import commands.CreatureLeftMapCommand;
import commands.CreatureMaxHealthChangedCommand;
import commands.CreatureRegenHealthCommand;
import commands.EnvironmentAttackedCommand;
import commands.ExperienceGainedCommand;
import commands.LiquidSplatEntityCommand;
import commands.PlayerExhaustionChangedCommand;
import commands.PlayerGainedLevelCommand;
import commands.PlayerInPvpCombatCommand;
import commands.PlayerInPveCombatCommand;
import commands.PlayerManaChangedCommand;
import commands.PlayerMonsterImmunityExpiredCommand;
import commands.PlayerOutOfPveCombatCommand;
import commands.PlayerOutOfPvpCombatCommand;
import commands.PlayerRegenerationCommand;
import commands.PlayerVitalsChagedCommand;
import commands.PvpStatusCommand;
import commands.RespawnTransitionStartedCommand;
import commands.SetIntoxicationCommand;
import commands.ShowEffectAnimationCommand;
import commands.TargetLostCommand;
import commands.VerbaliseCreatureSpellCommand;
import fire.rune.FireRuneCallback;
import message.settarget.SetTargetCallback;
import message.settarget.SetTargetCallback.TargetStatus;
import network.spell.ActivateSpellCallback;
import standin.main.MainGameServer.Creature;
import standin.main.MainGameServer.Hero;

/**
 * Combat, and the fighting of other players, from the server's state: the creatures' health, mana and level
 * (from their level), each hero's target, attacks every {@link #HERO_ATTACK_MILLIS} at a target in
 * reach, creatures fighting back at whoever hit them and walking up to it, spells from the client's
 * own spell table (mana, level, vocation, target and reach checked, each failure told in the chat),
 * experience and levels, regeneration, combat state, death and respawn. A clock ticks every
 * {@link #TICK_MILLIS}. All state is guarded by the server's lock. Damage is drawn at random within
 * ranges computed from the levels.
 */
class Combat {

    static final long TICK_MILLIS = 200;
    static final long HERO_ATTACK_MILLIS = 1000;
    static final long CREATURE_ATTACK_MILLIS = 1500;
    static final long REGEN_MILLIS = 3000;
    /** Without a blow given or taken for this long, a hero is out of combat. */
    static final long COMBAT_MILLIS = 8000;
    /** A spell exhausts its caster for this long: the client lets no exhausted hero take stairs or portals. */
    static final long EXHAUSTION_MILLIS = 2000;
    /** Creatures leave a hero that has just entered the realm alone for this long. */
    static final long IMMUNITY_MILLIS = 3000;
    static final long CREATURE_RESPAWN_MILLIS = 10000;
    /** A meal lasts this long; regeneration tells the client what is left of it. */
    static final long MEAL_MILLIS = 30 * 60000;
    /** A hero holds at most this much food: the 60 minutes of the client's Vitals ("Nourishment 60 / 60"). */
    static final long FULL_MILLIS = 60 * 60000;
    /** Reach in tiles (as the client measures it, along the axes) of a melee blow, a shot and a spell. */
    static final int MELEE_REACH = 1;
    static final int SHOT_REACH = 4;
    static final int SPELL_REACH = 5;
    /** A target further away than this is lost. */
    static final int SIGHT = 8;

    /** What the server keeps of a creature's fighting. */
    static class Foe {
        final int level;
        final int maxHealth;
        final int maxMana;
        int health;
        int mana;
        final int homeX;
        final int homeY;
        /** The hero it fights back at, or null. */
        Hero fighting;
        long nextAttack;
        long lastCombat;

        Foe(int level, int homeX, int homeY) {
            this.level = level;
            this.maxHealth = 20 + 15 * level;
            this.maxMana = 5 * level;
            this.health = maxHealth;
            this.mana = maxMana;
            this.homeX = homeX;
            this.homeY = homeY;
        }

        /** Experience a kill gives. */
        int experience() {
            return 60 * level;
        }
    }

    /** What the server keeps of a hero's fighting. */
    static class Fighter {
        /** The creature or hero id aimed at, or 0 for none. */
        int target;
        TargetStatus stance = TargetStatus.NONE;
        long nextAttack;
        long lastCombat;
        boolean inCombat;
        boolean dead;
        long exhaustedUntil;
        boolean exhausted;
        long immuneUntil;
        long fedUntil;
        long nextRegen;
        /** The last blow given to or taken from another hero; with it the PvP combat state and the skull. */
        long lastPvp;
        boolean inPvp;
        SkullStatus skull = SkullStatus.NONE;
        /** The chance, 0 to 1, that a step goes astray; each drink adds to it and it wears off. */
        float intoxication;
    }

    /** A field left on a tile that changes the health of the heroes standing on it by a share of their most. */
    static class Field {
        final int mapId;
        final int x;
        final int y;
        final float healthShare;
        final long until;

        Field(int mapId, int x, int y, float healthShare, long until) {
            this.mapId = mapId;
            this.x = x;
            this.y = y;
            this.healthShare = healthShare;
            this.until = until;
        }
    }

    private final MainGameServer server;
    private final Random random = new Random();
    final Map<Creature, Foe> foes = new HashMap<>();
    final Map<Hero, Fighter> fighters = new HashMap<>();
    /** Dead creatures by the map they return to, with when they do. */
    private final Map<Creature, long[]> fallen = new HashMap<>();
    private final List<Field> fields = new ArrayList<>();

    Combat(MainGameServer server) {
        this.server = server;
    }

    /** The clock, on a daemon thread. */
    void start() {
        Thread clock = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(TICK_MILLIS);
                    tick(System.currentTimeMillis());
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "main-standin-combat");
        clock.setDaemon(true);
        clock.start();
    }

    /** A creature's fighting state: its level from its name (a guard is level 3, others level 1). */
    Foe foe(Creature creature) {
        synchronized (server) {
            return foes.computeIfAbsent(creature, c -> new Foe(c.name.equals("Guard") ? 3 : 1, c.x, c.y));
        }
    }

    Fighter fighter(Hero hero) {
        synchronized (server) {
            return fighters.computeIfAbsent(hero, h -> new Fighter());
        }
    }

    /** A hero enters the realm: creatures leave it alone for a while; it has eaten. Says whether it is immune. */
    boolean entered(Hero hero) {
        synchronized (server) {
            Fighter fighter = fighter(hero);
            long now = System.currentTimeMillis();
            fighter.immuneUntil = now + IMMUNITY_MILLIS;
            fighter.fedUntil = Math.max(fighter.fedUntil, now + MEAL_MILLIS);
            fighter.target = 0;
            fighter.inCombat = false;
            fighter.dead = hero.health <= 0;
            return true;
        }
    }

    /** Seconds of food the hero has left, as the client's Vitals shows them (its creature's nourishment). */
    float fed(Hero hero) {
        return fed(fighter(hero), System.currentTimeMillis());
    }

    private static float fed(Fighter fighter, long now) {
        return Math.max(0, fighter.fedUntil - now) / 1000f;
    }

    /**
     * The hero eats food worth this many seconds, up to {@link #FULL_MILLIS}: returns the seconds
     * it has left then, or -1 when it is full (its Vitals show the last minute of the 60) and eats nothing.
     */
    float eat(Hero hero, float seconds) {
        synchronized (server) {
            Fighter fighter = fighter(hero);
            long now = System.currentTimeMillis();
            if (fighter.fedUntil - now > FULL_MILLIS - 60000) {
                return -1;
            }
            fighter.fedUntil = Math.min(now + FULL_MILLIS, Math.max(fighter.fedUntil, now) + (long) (seconds * 1000));
            return fed(fighter, now);
        }
    }

    // ---- requests ----------------------------------------------------------------------------

    void handle(MainSession session, MessageKind kind, Action request) throws Exception {
        Hero hero = session.heroInRealm();
        switch (kind) {
            case CALLBACK_SET_TARGET -> setTarget(session, hero, (SetTargetCallback) request);
            case CALLBACK_ACTIVATE_SPELL -> castSpell(session, hero, (ActivateSpellCallback) request);
            case CALLBACK_FIRE_RUNE -> fireRune(session, hero, (FireRuneCallback) request);
            case REQUEST_PLAYER_RESPAWN -> respawn(session, hero);
            default -> throw new IllegalArgumentException(kind.toString());
        }
    }

    /**
     * A target on the hero's map within sight: a creature, or another hero (never aggressively;
     * the client asks so only where both stand on PvP tiles, and blows land only there).
     * NONE lets go of the target.
     */
    private void setTarget(MainSession session, Hero hero, SetTargetCallback request) throws Exception {
        boolean accepted;
        synchronized (server) {
            Fighter fighter = hero == null ? null : fighter(hero);
            if (hero == null || fighter.dead) {
                accepted = false;
            } else if (request.getTargetStatus() == TargetStatus.NONE) {
                fighter.target = 0;
                fighter.stance = TargetStatus.NONE;
                accepted = true;
            } else {
                Creature creature = creatureOn(hero.mapId, request.getTargetEntityId());
                Hero other = creature == null ? heroOn(hero.mapId, request.getTargetEntityId()) : null;
                int[] at = creature != null ? new int[]{creature.x, creature.y} : other != null ? new int[]{other.x, other.y} : null;
                accepted = at != null && other != hero && distance(hero, at[0], at[1]) <= SIGHT
                        && (other == null || request.getTargetStatus() != TargetStatus.AGGRESSIVE || bothOnPvp(hero, other));
                if (accepted) {
                    fighter.target = request.getTargetEntityId();
                    fighter.stance = request.getTargetStatus();
                }
            }
        }
        session.respond(request, body -> body.writeBoolean(accepted));
    }

    /**
     * A spell of the client's table: the hero's vocation, level and mana must allow it, and an
     * offensive spell needs a target in reach; a failure is told in the chat. Then every client on the map hears it and sees it work.
     */
    private void castSpell(MainSession session, Hero hero, ActivateSpellCallback request) throws Exception {
        SpellType spell = request.getSpellType();
        String problem;
        int mana;
        synchronized (server) {
            problem = hero == null ? "You cannot cast now." : spellProblem(hero, spell);
            if (problem == null) {
                problem = useSpell(hero, spell, false);
            }
            mana = hero == null ? 0 : hero.mana;
        }
        if (problem != null) {
            tell(session, problem);
            session.respond(request, body -> body.writeBoolean(false));
            return;
        }
        session.respond(request, body -> {
            body.writeBoolean(true);
            body.writeInt(mana);
        });
    }

    /** Why the hero may not cast the spell, or null. */
    String spellProblem(Hero hero, SpellType spell) {
        Fighter fighter = fighter(hero);
        if (spell == SpellType.NONE || !spell.isPlayerLearnable() || !spell.getVocations().contains(hero.characterClass)) {
            return "You do not know that spell.";
        }
        if (fighter.dead) {
            return "You are dead.";
        }
        if (hero.level < spell.getLevel()) {
            return "You need level " + spell.getLevel() + " to cast " + spell.getName() + ".";
        }
        if (hero.mana < spell.getManaCost()) {
            return "You do not have enough mana.";
        }
        if (spell.isConjure()) {
            return "You have no blank rune to conjure on.";
        }
        return null;
    }

    /**
     * Sets the spell off from the hero (a rune's spell when the rune is fired): returns why it
     * cannot be, or null once it has worked and, for a spell, its mana is paid.
     */
    private String useSpell(Hero hero, SpellType spell, boolean rune) throws Exception {
        Fighter fighter = fighter(hero);
        Creature creature = creatureOn(hero.mapId, fighter.target);
        Hero targetHero = creature == null ? heroOn(hero.mapId, fighter.target) : null;
        Art art = Art.of(spell);
        boolean needsTarget = art.reach > 0 && (spell.isOffensive() || rune);
        if (needsTarget && creature == null && (targetHero == null || spell.isOffensive())) {
            return "You need a target.";
        }
        if (needsTarget && distance(hero, creature != null ? creature.x : targetHero.x, creature != null ? creature.y : targetHero.y) > art.reach) {
            return "Your target is out of range.";
        }
        long now = System.currentTimeMillis();
        if (!rune) {
            hero.mana -= spell.getManaCost();
            fighter.exhaustedUntil = now + EXHAUSTION_MILLIS;
            fighter.exhausted = true;
            MainSession caster = server.sessionOf(hero);
            if (caster != null) {
                caster.send(command(PlayerExhaustionChangedCommand.class, body -> body.writeBoolean(true)));
            }
        }
        toMap(hero.mapId, command(VerbaliseCreatureSpellCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeInt(spell.getId());
        }), null);
        int power = 6 + 3 * hero.level + (rune ? 10 : spell.getManaCost() / 4);
        if (!spell.isOffensive()) {
            List<Hero> healed = new ArrayList<>();
            healed.add(rune && targetHero != null ? targetHero : hero);
            if (art.coverage != null) {
                for (MainSession other : server.othersOnMap(hero.mapId, null)) {
                    Hero near = other.heroInRealm();
                    if (near != hero && !fighter(near).dead && distance(hero, near.x, near.y) <= 2) {
                        healed.add(near);
                    }
                }
                fields.add(new Field(hero.mapId, hero.x, hero.y, 0.05f, now + 10000));
                leaveField(hero.mapId, hero.x, hero.y, 0.05f, AnimatedEffect.HEALING);
            }
            for (Hero each : healed) {
                heal(hero.id, each, power, ResourceType.HEALTH);
            }
            return null;
        }
        fighter.lastCombat = now;
        int targetX = creature != null ? creature.x : hero.x;
        int targetY = creature != null ? creature.y : hero.y;
        if (art.coverage == null) {
            strike(hero, creature, art.attack, power, CombatResult.HIT);
            return null;
        }
        int originX = art.atTarget ? targetX : hero.x;
        int originY = art.atTarget ? targetY : hero.y;
        Direction facing = art.atTarget || hero.facing == Direction.NONE ? Direction.NORTH : hero.facing;
        toMap(hero.mapId, command(CreatureAOEAttackedCommand.class, body -> {
            body.writeInt(originX);
            body.writeInt(originY);
            body.writeByte(facing.code);
            body.writeByte(art.coverage.ordinal());
            body.writeByte(art.attack.getId());
            body.writeBoolean(art.atTarget);
            body.writeInt(hero.id);
        }), null);
        for (Creature each : server.creaturesOn(hero.mapId)) {
            if (covered(art.coverage, originX, originY, facing, each.x, each.y, art.atTarget)) {
                strike(hero, each, art.attack, power, CombatResult.AOE);
            }
        }
        if (spell == SpellType.POISON_CLOUD) {
            fields.add(new Field(hero.mapId, hero.x, hero.y, -0.05f, now + 10000));
            leaveField(hero.mapId, hero.x, hero.y, -0.05f, AnimatedEffect.MAGIC_HIT_POISON);
        }
        return null;
    }

    /** Whether an area of this coverage, from this origin and facing, covers the tile, as the client's AreaSpellHandler reads the mask. */
    static boolean covered(AoeCoverage coverage, int originX, int originY, Direction facing, int x, int y, boolean thrown) {
        if (Math.abs(x - originX) > 5 || Math.abs(y - originY) > 5) {
            return false;
        }
        int shapeX;
        int shapeY;
        switch (facing) {
            case NORTH -> {
                shapeX = 5 + (originX - x);
                shapeY = 5 + (originY - y);
            }
            case SOUTH -> {
                shapeX = 5 - (originX - x);
                shapeY = 5 - (originY - y);
            }
            case EAST -> {
                shapeX = 5 + (originY - y);
                shapeY = 5 + (originX - x);
            }
            case WEST -> {
                shapeX = 5 - (originY - y);
                shapeY = 5 - (originX - x);
            }
            default -> {
                return false;
            }
        }
        int cell = coverage.mask[shapeY][shapeX];
        return cell == 1 || (thrown && cell != 0);
    }

    /** How each spell shows and reaches: its attack, its area (null for one target), whether the area is at the target, its reach. */
    static final class Art {
        final AttackType attack;
        final AoeCoverage coverage;
        final boolean atTarget;
        final int reach;

        private Art(AttackType attack, AoeCoverage coverage, boolean atTarget, int reach) {
            this.attack = attack;
            this.coverage = coverage;
            this.atTarget = atTarget;
            this.reach = reach;
        }

        static Art of(SpellType spell) {
            return switch (spell) {
                case CLEAVE -> new Art(AttackType.SLASH_PHYSICAL, AoeCoverage.WAVE, false, 0);
                case WAR_STOMP -> new Art(AttackType.BASH_PHYSICAL, AoeCoverage.BOMB_SMALL, false, 0);
                case BERZERK_WAVE -> new Art(AttackType.SLASH_PHYSICAL, AoeCoverage.BOMB_TINY, false, 0);
                case SHIELD_BASH -> new Art(AttackType.BASH_PHYSICAL, null, false, MELEE_REACH);
                case VOLLEY -> new Art(AttackType.ARROW_PHYSICAL, AoeCoverage.BOMB_SMALL, true, SPELL_REACH);
                case SPLIT_SHOT -> new Art(AttackType.ARROW_PHYSICAL, AoeCoverage.WAVE, false, 0);
                case SCATTER_SHOT -> new Art(AttackType.ARROW_PHYSICAL, AoeCoverage.STAR, true, SPELL_REACH);
                case FIRE_STRIKE -> new Art(AttackType.MAGIC_FIRE, null, false, SPELL_REACH);
                case ICE_STRIKE -> new Art(AttackType.MAGIC_ICE, null, false, SPELL_REACH);
                case ENERGY_BEAM -> new Art(AttackType.MAGIC_ENERGY, AoeCoverage.BEAM, false, 0);
                case FIRE_WAVE -> new Art(AttackType.MAGIC_FIRE, AoeCoverage.WAVE, false, 0);
                case ICE_STORM -> new Art(AttackType.MAGIC_ICE, AoeCoverage.BOMB_LARGE, false, 0);
                case POISON_STRIKE -> new Art(AttackType.SLASH_POISON, null, false, MELEE_REACH);
                case DEATH_MISSILE -> new Art(AttackType.MAGIC_DEATH, null, false, SPELL_REACH);
                case POISON_CLOUD -> new Art(AttackType.MAGIC_POISON, AoeCoverage.BOMB_SMALL, false, 0);
                case FIRE_BOMB -> new Art(AttackType.MAGIC_FIRE, AoeCoverage.BOMB_SMALL, true, SPELL_REACH);
                case ENERGY_BOMB -> new Art(AttackType.MAGIC_ENERGY, AoeCoverage.BOMB_SMALL, true, SPELL_REACH);
                case MASS_HEAL -> new Art(AttackType.HEAL, AoeCoverage.BOMB_SMALL, false, 0);
                case HEALING_RUNE -> new Art(AttackType.HEAL, null, false, SPELL_REACH);
                default -> new Art(AttackType.HEAL, null, false, 0);
            };
        }
    }

    /** A rune fired from the inventory or a hotkey, by its instance id: it goes off at the target as its spell does, and one is used. */
    private void fireRune(MainSession session, Hero hero, FireRuneCallback request) throws Exception {
        String problem;
        synchronized (server) {
            SpellType spell = hero == null ? null : runeSpell(hero, request.getItemToFireId());
            if (hero == null || fighter(hero).dead) {
                problem = "You cannot fire a rune now.";
            } else if (spell == null) {
                problem = "You have no such rune.";
            } else if (MainSession.stats(hero).magic < spell.getLevel()) {
                // the client's tooltip shows the rune's spell level as the magic it needs ("Req. 5 Magic")
                problem = "You need " + spell.getLevel() + " magic to fire this rune.";
            } else {
                problem = useSpell(hero, spell, true);
            }
        }
        if (problem != null) {
            tell(session, problem);
            session.respond(request, body -> body.writeBoolean(false));
            return;
        }
        // the client takes the used rune off its own bag (SpellTypeHandler), so no removal is sent
        float weight = Items.useOne(hero.bag, hero.bag.byInstance(request.getItemToFireId()));
        session.respond(request, body -> {
            body.writeBoolean(true);
            body.writeFloat(weight); // what the hero carries
            body.writeBoolean(true); // one rune used
        });
    }

    /** The spell of the rune of this instance id in the hero's bag, or null. */
    SpellType runeSpell(Hero hero, int instanceId) {
        synchronized (hero.bag) {
            Items.Item rune = hero.bag.byInstance(instanceId);
            Object spell = rune == null || rune.blueprint.getType() != ItemCategory.RUNE ? null
                    : rune.blueprint.getProperty(ItemBlueprintProperty.SPELL_TYPE, null);
            return spell == null ? null : SpellType.valueOf(String.valueOf(spell));
        }
    }

    /** A dead hero comes back at the start of the first map with a tenth of its health, as the client shows it. */
    private void respawn(MainSession session, Hero hero) throws Exception {
        if (hero == null) {
            return;
        }
        int mapId;
        int[] start;
        synchronized (server) {
            Fighter fighter = fighter(hero);
            if (!fighter.dead) {
                System.out.println("[stand-in] " + hero.name + " is alive and need not respawn");
                return;
            }
            mapId = RealmMap.listedMapIds().get(0);
            start = server.map(mapId).startTile();
            fighter.dead = false;
            fighter.target = 0;
            fighter.inCombat = false;
            hero.health = Math.max(1, hero.maxHealth() / 10);
            hero.mana = hero.maxMana();
        }
        session.send(command(RespawnTransitionStartedCommand.class, body -> {
            body.writeShort(mapId);
            body.writeShort(start[0]);
            body.writeShort(start[1]);
            body.writeByte(Direction.SOUTH.code);
            body.writeByte(ExitType.WARP.ordinal());
        }));
        session.send(command(PlayerVitalsChagedCommand.class, body -> {
            body.writeInt(hero.health);
            body.writeInt(hero.maxHealth());
            body.writeInt(hero.mana);
            body.writeInt(hero.maxMana());
        }));
        session.respawnAt(hero, mapId, start[0], start[1]);
    }

    // ---- fighting ----------------------------------------------------------------------------

    /** One clock tick: attacks, creatures fighting back, combat state, regeneration, fields and creatures coming back. */
    void tick(long now) throws Exception {
        synchronized (server) {
            for (MainSession session : server.sessions) {
                Hero hero = session.heroInRealm();
                if (hero != null) {
                    heroTick(session, hero, now);
                }
            }
            for (Map.Entry<Integer, List<Creature>> entry : server.creatures.entrySet()) {
                for (Creature creature : new ArrayList<>(entry.getValue())) {
                    creatureTick(entry.getKey(), creature, now);
                }
            }
            for (Map.Entry<Creature, long[]> entry : new ArrayList<>(fallen.entrySet())) {
                if (entry.getValue()[1] <= now) {
                    comeBack(entry.getKey(), (int) entry.getValue()[0]);
                }
            }
            fields.removeIf(field -> field.until <= now);
        }
    }

    private void heroTick(MainSession session, Hero hero, long now) throws Exception {
        Fighter fighter = fighter(hero);
        if (fighter.dead) {
            return;
        }
        if (fighter.target != 0) {
            Creature creature = creatureOn(hero.mapId, fighter.target);
            Hero other = creature == null ? heroOn(hero.mapId, fighter.target) : null;
            if ((creature == null && other == null)
                    || distance(hero, creature != null ? creature.x : other.x, creature != null ? creature.y : other.y) > SIGHT) {
                int lost = fighter.target;
                fighter.target = 0;
                session.send(command(TargetLostCommand.class, body -> body.writeInt(lost)));
            } else if (creature != null && fighter.stance == TargetStatus.AGGRESSIVE && now >= fighter.nextAttack) {
                boolean shooter = hero.characterClass == CharacterClass.RANGER;
                if (distance(hero, creature.x, creature.y) <= (shooter ? SHOT_REACH : MELEE_REACH)) {
                    fighter.nextAttack = now + HERO_ATTACK_MILLIS;
                    fighter.lastCombat = now;
                    int roll = random.nextInt(10);
                    strike(hero, creature, shooter ? AttackType.ARROW_PHYSICAL : AttackType.SLASH_PHYSICAL,
                            10 + 2 * hero.level, roll == 0 ? CombatResult.MISS : roll == 1 ? CombatResult.CRIT : CombatResult.HIT);
                    if (shooter) {
                        shotFired(session, hero);
                    }
                }
            } else if (other != null && fighter.stance == TargetStatus.AGGRESSIVE && now >= fighter.nextAttack
                    && bothOnPvp(hero, other) && !fighter(other).dead
                    && distance(hero, other.x, other.y) <= (hero.characterClass == CharacterClass.RANGER ? SHOT_REACH : MELEE_REACH)) {
                fighter.nextAttack = now + HERO_ATTACK_MILLIS;
                strikeHero(hero, other, now);
            }
        }
        boolean inPvp = now - fighter.lastPvp < COMBAT_MILLIS;
        if (inPvp != fighter.inPvp) {
            fighter.inPvp = inPvp;
            session.send(inPvp ? command(PlayerInPvpCombatCommand.class, body -> { }) : command(PlayerOutOfPvpCombatCommand.class, body -> { }));
            if (!inPvp && fighter.skull != SkullStatus.NONE) {
                skull(hero, SkullStatus.NONE);
            }
        }
        boolean inCombat = now - fighter.lastCombat < COMBAT_MILLIS;
        if (inCombat != fighter.inCombat) {
            fighter.inCombat = inCombat;
            session.send(inCombat ? command(PlayerInPveCombatCommand.class, body -> { }) : command(PlayerOutOfPveCombatCommand.class, body -> { }));
        }
        if (fighter.exhausted && now >= fighter.exhaustedUntil) {
            fighter.exhausted = false;
            session.send(command(PlayerExhaustionChangedCommand.class, body -> body.writeBoolean(false)));
        }
        if (fighter.immuneUntil != 0 && now >= fighter.immuneUntil) {
            fighter.immuneUntil = 0;
            session.send(command(PlayerMonsterImmunityExpiredCommand.class, body -> { }));
        }
        if (now >= fighter.nextRegen) {
            fighter.nextRegen = now + REGEN_MILLIS;
            regenerate(session, hero, fighter, now);
        }
    }

    /**
     * A hero strikes another on PvP tiles: both are in PvP combat, and one who strikes a hero
     * without a skull gets a white skull, which every client on the map sees.
     */
    private void strikeHero(Hero hero, Hero other, long now) throws Exception {
        Fighter fighter = fighter(hero);
        fighter.lastCombat = now;
        fighter.lastPvp = now;
        fighter(other).lastPvp = now;
        if (fighter.skull == SkullStatus.NONE && fighter(other).skull == SkullStatus.NONE) {
            skull(hero, SkullStatus.WHITE_SKULL);
        }
        int roll = random.nextInt(10);
        CombatResult result = roll == 0 ? CombatResult.MISS : roll == 1 ? CombatResult.BLOCK : CombatResult.HIT;
        hurt(hero.id, other, hero.characterClass == CharacterClass.RANGER ? AttackType.ARROW_PHYSICAL : AttackType.SLASH_PHYSICAL,
                result, result == CombatResult.HIT ? 1 + random.nextInt(4 + hero.level) : 0);
    }

    private void skull(Hero hero, SkullStatus skull) throws Exception {
        fighter(hero).skull = skull;
        toMap(hero.mapId, command(PvpStatusCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeByte(skull.code);
        }), null);
    }

    /** Both heroes stand on tiles where heroes may fight each other. */
    private boolean bothOnPvp(Hero hero, Hero other) {
        RealmMap map = server.maps.get(hero.mapId);
        return map != null && map.pvp(hero.x, hero.y) && map.pvp(other.x, other.y);
    }

    /** A shot uses one of the ammunition worn in the left hand; when the last is gone, it has run out. */
    private void shotFired(MainSession session, Hero hero) throws Exception {
        Items.Item spent = null;
        float weight;
        synchronized (hero.bag) {
            for (Items.Item item : hero.bag.items) {
                if (item.equipped && item.blueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == EquipSlot.LEFT_HAND
                        && item.blueprint.getProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE) == WeaponType.AMMUNITION) {
                    spent = item;
                }
            }
            if (spent == null || --spent.count > 0) {
                return;
            }
            hero.bag.items.remove(spent);
            weight = hero.bag.weight();
        }
        int instanceId = spent.instanceId;
        session.send(command(AmmunitionExpiredCommand.class, body -> {
            body.writeInt(instanceId);
            body.writeFloat(weight); // what the hero carries, which the client's action panel shows
        }));
    }

    /** A drink goes to the head: a quarter more chance of a step astray, up to certain. */
    void drank(MainSession session, Hero hero) throws Exception {
        float intoxication;
        synchronized (server) {
            Fighter fighter = fighter(hero);
            fighter.intoxication = Math.min(1f, fighter.intoxication + 0.25f);
            intoxication = fighter.intoxication;
        }
        session.send(command(SetIntoxicationCommand.class, body -> body.writeFloat(intoxication)));
    }

    /** Out of combat, health and mana grow with the level; a field under the hero adds or takes its share. */
    private void regenerate(MainSession session, Hero hero, Fighter fighter, long now) throws Exception {
        int health = hero.health;
        int mana = hero.mana;
        if (fighter.intoxication > 0) {
            fighter.intoxication = Math.max(0f, fighter.intoxication - 0.05f);
            float sobered = fighter.intoxication;
            session.send(command(SetIntoxicationCommand.class, body -> body.writeFloat(sobered)));
        }
        if (!fighter.inCombat) {
            hero.health = Math.min(hero.maxHealth(), hero.health + 1 + hero.level);
            hero.mana = Math.min(hero.maxMana(), hero.mana + 1 + hero.level / 2);
        }
        for (Field field : fields) {
            if (field.mapId == hero.mapId && field.x == hero.x && field.y == hero.y) {
                hero.health = Math.max(1, Math.min(hero.maxHealth(), hero.health + Math.round(field.healthShare * hero.maxHealth())));
            }
        }
        if (hero.health != health) {
            float meal = fed(fighter, now);
            session.send(command(PlayerRegenerationCommand.class, body -> {
                body.writeInt(hero.health);
                body.writeInt(hero.mana);
                body.writeFloat(meal);
            }));
            CreatureRegenHealthCommand seen = command(CreatureRegenHealthCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeInt(hero.health);
            });
            for (MainSession other : server.othersOnMap(hero.mapId, session)) {
                other.send(seen);
            }
        } else if (hero.mana != mana) {
            session.send(command(PlayerManaChangedCommand.class, body -> body.writeInt(hero.mana)));
        }
    }

    /** A creature fights back at the hero that hit it, stepping up to it first; out of combat it heals, by a spell when hurt badly. */
    private void creatureTick(int mapId, Creature creature, long now) throws Exception {
        Foe foe = foe(creature);
        Hero enemy = foe.fighting;
        if (enemy != null && (enemy.mapId != mapId || server.sessionOf(enemy) == null || fighter(enemy).dead
                || fighter(enemy).immuneUntil > now || distance(enemy, creature.x, creature.y) > SIGHT)) {
            foe.fighting = enemy = null;
        }
        if (enemy != null && now >= foe.nextAttack) {
            foe.nextAttack = now + CREATURE_ATTACK_MILLIS;
            if (distance(enemy, creature.x, creature.y) <= MELEE_REACH) {
                foe.lastCombat = now;
                fighter(enemy).lastCombat = now;
                int roll = random.nextInt(10);
                CombatResult result = roll == 0 ? CombatResult.MISS : roll == 1 ? CombatResult.BLOCK : CombatResult.HIT;
                int damage = result == CombatResult.HIT ? 1 + random.nextInt(2 + 2 * foe.level) : 0;
                hurt(creature.id, enemy, AttackType.CLAW_PHYSICAL, result, damage);
            } else {
                stepTowards(mapId, creature, enemy.x, enemy.y);
            }
        }
        if (enemy == null && now - foe.lastCombat >= REGEN_MILLIS && now >= foe.nextAttack && foe.health < foe.maxHealth) {
            foe.nextAttack = now + REGEN_MILLIS;
            foe.mana = Math.min(foe.maxMana, foe.mana + foe.level);
            foe.health = Math.min(foe.maxHealth, foe.health + foe.level);
            toMap(mapId, command(CreatureRegenHealthCommand.class, body -> {
                body.writeInt(creature.id);
                body.writeInt(foe.health);
            }), null);
        }
        if (foe.health > 0 && foe.health * 3 < foe.maxHealth && foe.mana >= SpellType.HEAL.getManaCost() / 2) {
            foe.mana -= SpellType.HEAL.getManaCost() / 2;
            toMap(mapId, command(VerbaliseCreatureSpellCommand.class, body -> {
                body.writeInt(creature.id);
                body.writeInt(SpellType.HEAL.getId());
            }), null);
            int amount = Math.min(foe.maxHealth - foe.health, 5 * foe.level);
            foe.health += amount;
            toMap(mapId, command(CreatureHealedCommand.class, body -> {
                body.writeByte(ResourceType.HEALTH.ordinal());
                body.writeInt(creature.id);
                body.writeInt(creature.id);
                body.writeInt(amount);
                body.writeInt(foe.health);
                body.writeBoolean(true);
            }), null);
        }
    }

    /** One step along the longer axis towards the tile (then the other), when the tile is free. */
    private void stepTowards(int mapId, Creature creature, int x, int y) throws Exception {
        int dx = Integer.signum(x - creature.x);
        int dy = Integer.signum(y - creature.y);
        Direction[] tries = Math.abs(x - creature.x) >= Math.abs(y - creature.y)
                ? new Direction[]{dx > 0 ? Direction.EAST : Direction.WEST, dy > 0 ? Direction.NORTH : Direction.SOUTH}
                : new Direction[]{dy > 0 ? Direction.NORTH : Direction.SOUTH, dx > 0 ? Direction.EAST : Direction.WEST};
        for (Direction direction : tries) {
            int nx = creature.x + (direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0);
            int ny = creature.y + (direction == Direction.NORTH ? 1 : direction == Direction.SOUTH ? -1 : 0);
            if ((nx != creature.x || ny != creature.y) && !server.maps.get(mapId).blocked(nx, ny) && !server.maps.get(mapId).stairs(nx, ny)
                    && !server.occupied(mapId, nx, ny, null) && server.portalAt(mapId, nx, ny) == null) {
                for (MainSession session : server.othersOnMap(mapId, null)) {
                    session.creatureMoved(creature, direction);
                }
                creature.x = nx;
                creature.y = ny;
                return;
            }
        }
    }

    /** The hero hits the creature: every client on the map sees it; the creature fights back, or dies. */
    private void strike(Hero hero, Creature creature, AttackType attack, int most, CombatResult result) throws Exception {
        Foe foe = foe(creature);
        int damage = result == CombatResult.MISS ? 0 : (most / 2 + random.nextInt(most / 2 + 1)) * (result == CombatResult.CRIT ? 2 : 1);
        foe.health = Math.max(0, foe.health - damage);
        foe.lastCombat = System.currentTimeMillis();
        if (foe.fighting == null) {
            foe.fighting = hero;
        }
        int health = foe.health;
        toMap(hero.mapId, command(CreatureAttackedCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeInt(creature.id);
            body.writeByte(attack.getId());
            body.writeByte(result.ordinal());
            body.writeInt(damage);
            body.writeInt(health);
        }), null);
        if (health == 0) {
            creatureDied(hero.mapId, creature, hero);
        }
    }

    /** A creature (id) or the environment (id 0) hurts a hero; at no health it dies and waits to respawn. */
    private void hurt(int attackerId, Hero hero, AttackType attack, CombatResult result, int damage) throws Exception {
        hero.health = Math.max(0, hero.health - damage);
        fighter(hero).lastCombat = System.currentTimeMillis();
        int health = hero.health;
        toMap(hero.mapId, attackerId == 0
                ? command(EnvironmentAttackedCommand.class, body -> {
                    body.writeInt(hero.id);
                    body.writeByte(attack.getId());
                    body.writeByte(result.ordinal());
                    body.writeInt(damage);
                    body.writeInt(health);
                })
                : command(CreatureAttackedCommand.class, body -> {
                    body.writeInt(attackerId);
                    body.writeInt(hero.id);
                    body.writeByte(attack.getId());
                    body.writeByte(result.ordinal());
                    body.writeInt(damage);
                    body.writeInt(health);
                }), null);
        if (health == 0) {
            Fighter fighter = fighter(hero);
            fighter.dead = true;
            fighter.target = 0;
            System.out.println("[stand-in] " + hero.name + " died");
        }
    }

    /**
     * A creature died: it leaves the map, its blood stays on its tile, its killer gains its
     * experience (and a level when that reaches the next), every hero aiming at it loses it, and
     * it comes back at its first tile later.
     */
    void creatureDied(int mapId, Creature creature, Hero killer) throws Exception {
        Foe foe = foe(creature);
        server.creatures.get(mapId).remove(creature);
        fallen.put(creature, new long[]{mapId, System.currentTimeMillis() + CREATURE_RESPAWN_MILLIS});
        toMap(mapId, command(CreatureLeftMapCommand.class, body -> {
            body.writeInt(creature.id);
            body.writeByte(ExitType.KILLED.ordinal());
            body.writeByte(Direction.NONE.code);
        }), null);
        Loot.leaveBody(server, mapId, creature);
        toMap(mapId, command(LiquidSplatEntityCommand.class, body -> {
            new TilePosition().set(creature.x, creature.y).writeTo(body);
            body.writeByte(SplashType.BLOOD.ordinal());
            body.writeFloat(60f);
        }), null);
        for (MainSession session : server.othersOnMap(mapId, null)) {
            Fighter fighter = fighter(session.heroInRealm());
            if (fighter.target == creature.id) {
                fighter.target = 0;
                session.send(command(TargetLostCommand.class, body -> body.writeInt(creature.id)));
            }
        }
        gainExperience(killer, foe.experience());
    }

    /** The experience a hero gains, and the levels it reaches by it (each needing what the client's progress bar counts to). */
    void gainExperience(Hero hero, int experience) throws Exception {
        MainSession session = server.sessionOf(hero);
        hero.experience += experience;
        if (session != null) {
            session.send(command(ExperienceGainedCommand.class, body -> body.writeInt(experience)));
        }
        boolean gained = false;
        while (hero.experience >= nextLevelExperience(hero.level)) {
            hero.level++;
            gained = true;
        }
        if (!gained) {
            return;
        }
        hero.health = hero.maxHealth();
        hero.mana = hero.maxMana();
        if (session != null) {
            session.send(command(PlayerGainedLevelCommand.class, body -> {
                body.writeByte(LevelGainType.LEVEL.label);
                body.writeShort(hero.level);
                body.writeLong(hero.experience);
                body.writeShort(hero.mana);
                body.writeShort(10);
                body.writeInt(hero.maxHealth());
                body.writeInt(hero.maxMana());
            }));
        }
        CreatureGainedLevelCommand seen = command(CreatureGainedLevelCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeByte(LevelGainType.LEVEL.label);
            body.writeShort(hero.level);
            body.writeInt(hero.maxHealth());
        });
        for (MainSession other : server.othersOnMap(hero.mapId, session)) {
            other.send(seen);
        }
        toMap(hero.mapId, command(CreatureMaxHealthChangedCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeInt(hero.health);
            body.writeInt(hero.maxHealth());
        }), null);
        toMap(hero.mapId, command(CreatureEffectCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeByte(AnimatedEffect.GOLD_SPARKLES.getId());
        }), null);
    }

    /** The experience the next level needs, as the client's StatsComponent2 counts it. */
    static long nextLevelExperience(int level) {
        double next = level + 1;
        return (long) ((Math.pow(next, 3) - Math.pow(next, 2) * 6 + next * 17 - 12) * 16.666666666666668);
    }

    /** A fallen creature comes back on its first tile, healed, when the tile is free. */
    private void comeBack(Creature creature, int mapId) throws Exception {
        Foe foe = foe(creature);
        if (server.occupied(mapId, foe.homeX, foe.homeY, null)) {
            return;
        }
        fallen.remove(creature);
        creature.x = foe.homeX;
        creature.y = foe.homeY;
        foe.health = foe.maxHealth;
        foe.mana = foe.maxMana;
        foe.fighting = null;
        server.creatures.get(mapId).add(creature);
        for (MainSession session : server.othersOnMap(mapId, null)) {
            session.send(session.joined(creature));
        }
        toMap(mapId, command(ShowEffectAnimationCommand.class, body -> {
            body.writeInt(creature.x);
            body.writeInt(creature.y);
            body.writeByte(AnimatedEffect.WARP_POOF.ordinal());
            body.writeBoolean(true);
        }), null);
    }

    /** The healer heals the hero (itself too): every client on the map sees it. */
    private void heal(int healerId, Hero hero, int amount, ResourceType type) throws Exception {
        int healed = Math.min(amount, hero.maxHealth() - hero.health);
        hero.health += healed;
        toMap(hero.mapId, command(CreatureHealedCommand.class, body -> {
            body.writeByte(type.ordinal());
            body.writeInt(healerId);
            body.writeInt(hero.id);
            body.writeInt(healed);
            body.writeInt(hero.health);
            body.writeBoolean(true);
        }), null);
    }

    /** A field on a tile, shown to every client on the map. */
    private void leaveField(int mapId, int x, int y, float healthShare, AnimatedEffect effect) throws Exception {
        toMap(mapId, command(AddVitalsModifierCommand.class, body -> {
            new TilePosition().set(x, y).writeTo(body);
            body.writeInt(fields.size());
            body.writeFloat(healthShare);
            body.writeFloat(0f);
            body.writeByte(effect.getId());
        }), null);
    }

    // ---- what a game master does: the console, and tests --------------------------------------

    /** The environment (a trap, fire) hurts a hero in the realm by this much. */
    void smite(String heroName, int damage) throws Exception {
        synchronized (server) {
            Hero hero = server.heroNamed(heroName);
            if (hero == null || server.sessionOf(hero) == null || fighter(hero).dead) {
                throw new IllegalArgumentException(heroName + " is not in the realm or is dead");
            }
            hurt(0, hero, AttackType.MAGIC_FIRE, CombatResult.HIT, damage);
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    private Creature creatureOn(int mapId, int id) {
        for (Creature creature : server.creatures.getOrDefault(mapId, new ArrayList<>())) {
            if (creature.id == id) {
                return creature;
            }
        }
        return null;
    }

    private Hero heroOn(int mapId, int id) {
        for (MainSession session : server.othersOnMap(mapId, null)) {
            if (session.heroInRealm().id == id) {
                return session.heroInRealm();
            }
        }
        return null;
    }

    /** Tiles between the hero and a tile, along the axes, as the client's TargetComponent measures them. */
    static int distance(Hero hero, int x, int y) {
        return Math.abs(hero.x - x) + Math.abs(hero.y - y);
    }

    /** A command to every client with a hero on the map, but the one left out. */
    private void toMap(int mapId, Action command, Hero except) throws Exception {
        for (MainSession session : server.othersOnMap(mapId, null)) {
            if (session.heroInRealm() != except) {
                session.send(command);
            }
        }
    }

    /** A line in the hero's chat. */
    private void tell(MainSession session, String message) throws Exception {
        session.send(command(ChatNotificationCommand.class, body -> {
            body.writeUTF("#ff8080");
            body.writeUTF(message);
            body.writeByte(ChatChannel.MAP.code);
        }));
    }

    private static <T extends Action> T command(Class<T> type, MainSession.Body body) throws Exception {
        return MainSession.command(type, body);
    }
}
