// Stand-in for the game server's combat (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.GameFormula;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.action.callback.activatespell.ActivateSpellCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.firerune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.setspellhotkey.SetSpellHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.network.action.command.BodyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ChatNotificationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAOEAttackedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAttackedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureEffectCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureGainedLevelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureHealedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMaxHealthChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureRegenHealthCommand;
import uk.co.solrotix.mirage.shared.network.action.command.EnvironmentAttackedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ExperienceGainedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.LiquidSplatEntityCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerGainedLevelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerInCombatCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerOutOfCombatCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerManaChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerRegenerationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerVitalsChagedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PvpStatusCommand;
import uk.co.solrotix.mirage.shared.network.action.command.RespawnTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.TargetLostCommand;
import uk.co.solrotix.mirage.shared.network.action.command.VerbaliseCreatureSpellCommand;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerRespawnRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroStatsDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.AOECoverage;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.CooldownType;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.HealType;
import uk.co.solrotix.mirage.shared.statics.HitType;
import uk.co.solrotix.mirage.shared.statics.Hotkey;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.LevelGainType;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;
import uk.co.solrotix.mirage.shared.statics.SkillType;
import uk.co.solrotix.mirage.shared.statics.SpellType;
import uk.co.solrotix.mirage.shared.statics.TargetType;

/**
 * Combat as the stand-in serves it, once a second (from the server's creature thread): a hero
 * with a target next to it strikes it with its weapon; a monster struck strikes back and follows
 * its attacker; health and mana come back out of combat while the hero is fed, and a monster
 * left alone heals. A slain monster leaves a body, a splat of blood and a bag of loot (see
 * {@link Loot}), gives its slayer experience and comes back after a while; a slain hero lies
 * there until it asks to respawn where its map says. Spells, and blows of a weapon that uses
 * mana, cost mana, and runes are used up; spells and runes hit the target, or everything in
 * their area. Players fight each other only on PvP and arena maps, and who starts it gets a white
 * skull. A hero standing in a map's "damage" area is burnt by it each second. The numbers are
 * placeholders.
 */
public class Combat {

    /** How long after its last blow a hero is out of combat. */
    static final long COMBAT_MILLIS = 6000;
    /** How long a slain monster stays away. */
    static final long RESPAWN_MILLIS = 30000;
    static final float BODY_SECONDS = 60f;
    static final float SPLAT_SECONDS = 120f;
    /** Seconds between regenerations. */
    static final int REGENERATION_TICKS = 3;
    /** How far a spell or rune reaches, in tiles either way. */
    static final int REACH = 6;
    /** How far a monster follows its attacker before giving up. */
    static final int CHASE = 8;
    /** The spells that strike the target alone; the other offensive ones strike an area. */
    static final Set<SpellType> AIMED = EnumSet.of(SpellType.SHIELD_BASH, SpellType.FIRE_STRIKE, SpellType.ICE_STRIKE,
            SpellType.POISON_STRIKE, SpellType.DEATH_MISSILE);

    /** What a hero in the realm is doing in a fight. */
    static class Fighter {
        /** The creature id of the target, or -1. */
        int targetId = -1;
        /** Whether the target is a player tapped once, to be healed rather than fought. */
        boolean friendly;
        long lastBlow;
        boolean inCombat;
        boolean dead;
        PvpSkullStatus skull = PvpSkullStatus.NONE;
        /** When each spell (by its cooldown) and each rune spell may be used again. */
        final Map<SpellType, Long> cooldowns = new EnumMap<>(SpellType.class);
    }

    private final UkGameServer server;
    private final Map<Integer, Fighter> fighters = new HashMap<>();
    /** Monsters that fight back: the hero each one is after. */
    private final Map<Npc, Integer> grudges = new HashMap<>();
    /** Slain monsters, and when. */
    private final Map<Npc, Long> slain = new HashMap<>();
    private int ticks;
    long respawnMillis = RESPAWN_MILLIS;

    Combat(UkGameServer server) {
        this.server = server;
    }

    Fighter fighter(Hero hero) {
        return fighters.computeIfAbsent(hero.dto.getHeroId(), id -> new Fighter());
    }

    /** Serves the combat requests; false for any other. Called with the server's lock held. */
    boolean handle(UkSession session, Action action) throws IOException {
        if (action instanceof SetTargetCallback) {
            SetTargetCallback target = (SetTargetCallback) action;
            target.getResponse().build(setTarget(session, target.getTargetEntityId(), target.getTargetType()));
            session.respond(target);
        } else if (action instanceof ActivateSpellCallback) {
            castSpell(session, (ActivateSpellCallback) action);
        } else if (action instanceof FireRuneCallback) {
            fireRune(session, (FireRuneCallback) action);
        } else if (action instanceof SetSpellHotkeyCallback) {
            SetSpellHotkeyCallback hotkey = (SetSpellHotkeyCallback) action;
            hotkey.getResponse().build(setSpellHotkey(session.hero(), hotkey.getHotkey(), hotkey.getSpellType()));
            session.respond(hotkey);
        } else if (action instanceof PlayerRespawnRequest) {
            respawn(session);
        } else {
            return false;
        }
        return true;
    }

    /** The hero leaves the realm: its fight is over, and the monsters after it give up. */
    void left(Hero hero) {
        if (fighter(hero).dead) {
            // a hero who leaves dead comes back raised
            raise(hero);
        }
        fighters.remove(hero.dto.getHeroId());
        grudges.values().removeIf(heroId -> heroId == hero.dto.getHeroId());
    }

    // ---- targets -----------------------------------------------------------------------------

    /**
     * A monster on the hero's map may be targeted, never from or onto a safe tile; a player on it
     * as a friend (NORMAL, as a single tap sends it), or as a foe (INITIATE_PVP, a double tap)
     * only on a PvP or arena map and off safe tiles. CLEAR drops the target.
     */
    boolean setTarget(UkSession session, int creatureId, TargetType type) {
        Hero hero = session.hero();
        Fighter fighter = fighter(hero);
        if (type == TargetType.CLEAR) {
            fighter.targetId = -1;
            return true;
        }
        MapGrid map = server.map(hero.dto.getMapId());
        Npc npc = npc(map, creatureId);
        UkSession player = npc == null ? server.sessionOf(creatureId) : null;
        boolean foe = npc != null || type == TargetType.INITIATE_PVP;
        boolean fair = npc != null ? npc.type == CreatureType.NPC_MONSTER
                : player != null && player != session && player.isOn(map.id) && !fighter(player.hero()).dead
                && (!foe || map.mapType == MapType.PVP || map.mapType == MapType.ARENA);
        int[] at = npc != null ? new int[]{npc.x, npc.y} : player != null ? new int[]{player.hero().dto.getGridX(), player.hero().dto.getGridY()} : null;
        if (!fair || fighter.dead || (foe && (map.isSafe(hero.dto.getGridX(), hero.dto.getGridY()) || map.isSafe(at[0], at[1])))) {
            return false;
        }
        fighter.targetId = creatureId;
        fighter.friendly = !foe;
        return true;
    }

    private static Npc npc(MapGrid map, int creatureId) {
        for (Npc npc : map.npcs) {
            if (npc.id == creatureId && npc.health > 0) {
                return npc;
            }
        }
        return null;
    }

    // ---- the fight, once a second ------------------------------------------------------------

    /** Whether a monster is after a hero (it then wanders no more). */
    boolean fighting(Npc npc) {
        return grudges.containsKey(npc);
    }

    void tick() {
        synchronized (server) {
            long now = System.currentTimeMillis();
            ticks++;
            for (UkSession session : server.sessions) {
                Hero hero = session.hero();
                if (hero == null || !session.isOn(hero.dto.getMapId())) {
                    continue;
                }
                Fighter fighter = fighter(hero);
                if (!fighter.dead && fighter.targetId != -1 && !fighter.friendly) {
                    strike(session, fighter, now);
                }
                if (!fighter.dead) {
                    burn(session, now);
                }
            }
            for (Map.Entry<Npc, Integer> grudge : new HashMap<>(grudges).entrySet()) {
                fightBack(grudge.getKey(), grudge.getValue(), now);
            }
            for (UkSession session : server.sessions) {
                Hero hero = session.hero();
                if (hero == null || !session.isOn(hero.dto.getMapId())) {
                    continue;
                }
                Fighter fighter = fighter(hero);
                if (fighter.inCombat && now - fighter.lastBlow > COMBAT_MILLIS) {
                    fighter.inCombat = false;
                    session.sendQuietly(new PlayerOutOfCombatCommand());
                }
                if (ticks % REGENERATION_TICKS == 0 && !fighter.dead && !fighter.inCombat) {
                    regenerate(session);
                }
            }
            if (ticks % REGENERATION_TICKS == 0) {
                for (MapGrid map : server.maps.values()) {
                    for (Npc npc : map.npcs) {
                        // a monster no one fights heals a twentieth of its health
                        if (npc.health > 0 && npc.health < npc.maxHealth && !grudges.containsKey(npc)) {
                            npc.health = Math.min(npc.maxHealth, npc.health + Math.max(1, npc.maxHealth / 20));
                            server.sendToMap(map.id, new CreatureRegenHealthCommand().build(npc.id, npc.health));
                        }
                    }
                }
            }
            for (Map.Entry<Npc, Long> dead : new HashMap<>(slain).entrySet()) {
                if (now - dead.getValue() >= respawnMillis) {
                    Npc npc = dead.getKey();
                    slain.remove(npc);
                    npc.health = npc.maxHealth;
                    npc.x = npc.spawnX;
                    npc.y = npc.spawnY;
                    server.sendToMap(npc.mapId, npc.joinedMap(MapTravelType.WARP));
                }
            }
            server.loot.perish(now);
        }
    }

    /** The hero strikes its target with its weapon when it stands next to it. */
    private void strike(UkSession session, Fighter fighter, long now) {
        Hero hero = session.hero();
        MapGrid map = server.map(hero.dto.getMapId());
        Npc npc = npc(map, fighter.targetId);
        UkSession player = npc == null ? server.sessionOf(fighter.targetId) : null;
        if (npc == null && (player == null || !player.isOn(map.id) || fighter(player.hero()).dead)) {
            loseTarget(session, fighter);
            return;
        }
        int x = npc != null ? npc.x : player.hero().dto.getGridX(), y = npc != null ? npc.y : player.hero().dto.getGridY();
        if (Math.max(Math.abs(x - hero.dto.getGridX()), Math.abs(y - hero.dto.getGridY())) > 1
                || map.isSafe(hero.dto.getGridX(), hero.dto.getGridY()) || map.isSafe(x, y)) {
            return;
        }
        WeaponDefinitionDTO weapon = weapon(hero);
        int mana = weapon == null ? 0 : weapon.getManaUsedPerShot();
        if (hero.dto.getMana() < mana) {
            // without the mana for its weapon the hero strikes with its fist
            weapon = null;
        } else if (mana > 0) {
            // a weapon that uses mana spends it with each blow; only the mana bar changes
            hero.dto.setMana(hero.dto.getMana() - mana);
            session.sendQuietly(new PlayerManaChangedCommand().build(hero.dto.getMana()));
        }
        int damage = (weapon == null ? 1 : weapon.getAttack()) + hero.dto.getHeroStatsDTO().getMelee() / 2;
        train(session, SkillType.MELEE);
        hit(session, npc, player, Attack.SLASH_PHYSICAL, HitType.HIT, damage, now);
    }

    private void loseTarget(UkSession session, Fighter fighter) {
        session.sendQuietly(new TargetLostCommand().build(fighter.targetId));
        fighter.targetId = -1;
    }

    /** The weapon the hero wears, or null (it strikes with its fist). */
    private static WeaponDefinitionDTO weapon(Hero hero) {
        for (ItemDTO item : hero.items) {
            if (item.getItemLocation() == ItemLocation.EQUIPPED.ordinal() && item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                return (WeaponDefinitionDTO) item.getItemDefinitionDTO();
            }
        }
        return null;
    }

    /**
     * A hero's blow, spell or rune lands on a monster or a player: everyone on the map sees it
     * and the health it leaves; a monster bears a grudge, a player attacked first gets its
     * attacker a white skull; what is left with no health dies.
     */
    private void hit(UkSession attacker, Npc npc, UkSession player, Attack attack, HitType hitType, int damage, long now) {
        Hero hero = attacker.hero();
        int mapId = hero.dto.getMapId();
        enterCombat(attacker, now);
        if (npc != null) {
            npc.health = Math.max(0, npc.health - damage);
            server.sendToMap(mapId, new CreatureAttackedCommand().build(hero.dto.getHeroId(), npc.id, attack, hitType, damage, npc.health));
            if (npc.health == 0) {
                slay(attacker, npc, now);
            } else {
                grudges.putIfAbsent(npc, hero.dto.getHeroId());
            }
            return;
        }
        Fighter fighter = fighter(hero);
        if (fighter.skull == PvpSkullStatus.NONE && fighter(player.hero()).skull == PvpSkullStatus.NONE) {
            fighter.skull = PvpSkullStatus.WHITE_SKULL;
            server.sendToMap(mapId, new PvpStatusCommand().build(hero.dto.getHeroId(), fighter.skull));
        }
        wound(player, hero.dto.getHeroId(), attack, hitType, damage, now);
    }

    /** A hero takes damage from a creature; with no health left it dies where it stands. */
    private void wound(UkSession session, int attackerId, Attack attack, HitType hitType, int damage, long now) {
        HeroDTO dto = session.hero().dto;
        dto.setHealth(Math.max(0, dto.getHealth() - damage));
        enterCombat(session, now);
        server.sendToMap(dto.getMapId(), new CreatureAttackedCommand().build(attackerId, dto.getHeroId(), attack, hitType, damage, dto.getHealth()));
        if (dto.getHealth() == 0) {
            die(session);
        }
    }

    /**
     * A hero on a tile of the map's "damage" layer loses that percent of its most health, from
     * the environment; everyone on the map sees it.
     */
    private void burn(UkSession session, long now) {
        HeroDTO dto = session.hero().dto;
        float percent = server.map(dto.getMapId()).damage(dto.getGridX(), dto.getGridY());
        if (percent <= 0) {
            return;
        }
        int damage = Math.max(1, Math.round(UkGameServer.maxHealth(dto.getVocation(), dto.getHeroStatsDTO().getLevel()) * percent / 100));
        dto.setHealth(Math.max(0, dto.getHealth() - damage));
        enterCombat(session, now);
        server.sendToMap(dto.getMapId(), new EnvironmentAttackedCommand().build(dto.getHeroId(), Attack.MAGIC_FIRE, HitType.HIT, damage, dto.getHealth()));
        if (dto.getHealth() == 0) {
            die(session);
        }
    }

    private void enterCombat(UkSession session, long now) {
        Fighter fighter = fighter(session.hero());
        fighter.lastBlow = now;
        if (!fighter.inCombat) {
            fighter.inCombat = true;
            session.sendQuietly(new PlayerInCombatCommand());
        }
    }

    /** A monster with a grudge follows its hero and bites it when next to it. */
    private void fightBack(Npc npc, int heroId, long now) {
        UkSession session = server.sessionOf(heroId);
        Hero hero = session == null ? null : session.hero();
        if (npc.health <= 0 || hero == null || !session.isOn(npc.mapId) || fighter(hero).dead) {
            grudges.remove(npc);
            return;
        }
        MapGrid map = server.map(npc.mapId);
        int dx = hero.dto.getGridX() - npc.x, dy = hero.dto.getGridY() - npc.y;
        if (Math.max(Math.abs(dx), Math.abs(dy)) > CHASE) {
            grudges.remove(npc);
        } else if (Math.max(Math.abs(dx), Math.abs(dy)) > 1) {
            // along the longer axis, or along the other where that tile is taken (by a hero, say)
            boolean xFirst = Math.abs(dx) >= Math.abs(dy);
            for (boolean alongX : new boolean[]{xFirst, !xFirst}) {
                Direction direction = alongX ? (dx > 0 ? Direction.EAST : Direction.WEST) : (dy > 0 ? Direction.NORTH : Direction.SOUTH);
                int x = npc.x + (alongX ? Integer.signum(dx) : 0), y = npc.y + (alongX ? 0 : Integer.signum(dy));
                if ((x != npc.x || y != npc.y) && map.isWalkable(x, y) && !map.isSafe(x, y) && map.warp(x, y) == null && !server.taken(map, x, y)) {
                    server.sendToMap(map.id, new CreatureMovedCommand().build(npc.id, npc.x, npc.y, direction));
                    npc.x = x;
                    npc.y = y;
                    npc.direction = direction;
                    break;
                }
            }
        } else if (!map.isSafe(hero.dto.getGridX(), hero.dto.getGridY())) {
            wound(session, npc.id, Attack.CLAW_PHYSICAL, HitType.HIT, bite(npc), now);
        }
    }

    static int level(Npc npc) {
        return 1 + npc.maxHealth / 100;
    }

    static int bite(Npc npc) {
        return 2 + level(npc) * 2;
    }

    /** What slaying a monster gives. */
    static int experience(Npc npc) {
        return npc.maxHealth * 2;
    }

    /**
     * A monster dies: its body, blood and loot lie where it fell, the heroes after it lose their
     * target, and its slayer gains its experience.
     */
    private void slay(UkSession slayer, Npc npc, long now) {
        slain.put(npc, now);
        grudges.remove(npc);
        for (UkSession session : server.sessions) {
            if (session.hero() != null && fighter(session.hero()).targetId == npc.id) {
                loseTarget(session, fighter(session.hero()));
            }
        }
        CreatureAppearanceComponent appearance = new CreatureAppearanceComponent();
        appearance.load(npc.sprite);
        leaveBody(npc.mapId, npc.x, npc.y, appearance);
        server.loot.drop(slayer.hero(), npc);
        gainExperience(slayer, server.loot.experience(slayer.hero(), experience(npc)));
    }

    private void leaveBody(int mapId, int x, int y, CreatureAppearanceComponent appearance) {
        GridPositionComponent position = new GridPositionComponent();
        position.load(x, y);
        server.sendToMap(mapId, new BodyCommand().build(new UniqueIdComponent(), appearance, position, BODY_SECONDS));
        server.sendToMap(mapId, new LiquidSplatEntityCommand().build(position, Liquid.BLOOD, SPLAT_SECONDS));
    }

    /**
     * Experience counts towards the next level; each level reached refills health and mana and
     * shows on the map.
     */
    void gainExperience(UkSession session, int experience) {
        HeroDTO dto = session.hero().dto;
        HeroStatsDTO stats = dto.getHeroStatsDTO();
        stats.setExp(stats.getExp() + experience);
        session.sendQuietly(new ExperienceGainedCommand().build(experience));
        while (stats.getExp() >= GameFormula.experienceForLevel(stats.getLevel() + 1)) {
            stats.setExp(stats.getExp() - GameFormula.experienceForLevel(stats.getLevel() + 1));
            stats.setLevel((short) (stats.getLevel() + 1));
            dto.setHealth(UkGameServer.maxHealth(dto.getVocation(), stats.getLevel()));
            dto.setMana(UkGameServer.maxMana(dto.getVocation(), stats.getLevel()));
            StatsComponent statsComponent = UkSession.stats(dto);
            VitalsComponent vitals = new VitalsComponent();
            vitals.load(dto.getHealth(), dto.getHealth(), dto.getMana(), dto.getMana(), dto.getNourishment());
            session.sendQuietly(new PlayerGainedLevelCommand().build(LevelGainType.LEVEL, statsComponent, vitals));
            server.sendToMap(dto.getMapId(), new CreatureEffectCommand().build(dto.getHeroId(), AnimatedEffect.GOLD_SPARKLES));
            CreatureGainedLevelCommand gained = new CreatureGainedLevelCommand().build(dto.getHeroId(), LevelGainType.LEVEL, statsComponent, vitals);
            for (UkSession other : server.sessions) {
                if (other != session && other.isOn(dto.getMapId())) {
                    other.sendQuietly(gained);
                }
            }
        }
    }

    /** Each use of a skill counts; enough of them raise it. */
    private void train(UkSession session, SkillType skill) {
        HeroDTO dto = session.hero().dto;
        HeroStatsDTO s = dto.getHeroStatsDTO();
        boolean magic = skill == SkillType.MAGIC;
        long exp = (magic ? s.getMagicExp() : s.getMeleeExp()) + 1;
        int level = magic ? s.getMagic() : s.getMelee();
        if (exp >= GameFormula.hitsForSkillLevel(level + 1, dto.getVocation(), skill)) {
            exp = 0;
            level++;
        }
        if (magic) {
            s.setMagicExp(exp);
            s.setMagic((short) level);
        } else {
            s.setMeleeExp(exp);
            s.setMelee((short) level);
        }
        if (exp == 0) {
            session.sendQuietly(new PlayerGainedLevelCommand().build(magic ? LevelGainType.MAGIC : LevelGainType.MELEE, UkSession.stats(dto), null));
        }
    }

    // ---- death and respawn -------------------------------------------------------------------

    /** A hero dies: its client shows the respawn screen, the others see its body. */
    private void die(UkSession session) {
        Hero hero = session.hero();
        Fighter fighter = fighter(hero);
        fighter.dead = true;
        fighter.targetId = -1;
        grudges.values().removeIf(heroId -> heroId == hero.dto.getHeroId());
        for (UkSession other : server.sessions) {
            if (other.hero() != null && fighter(other.hero()).targetId == hero.dto.getHeroId()) {
                fighter(other.hero()).targetId = -1;
            }
        }
        leaveBody(hero.dto.getMapId(), hero.dto.getGridX(), hero.dto.getGridY(), UkSession.appearance(hero.dto.getHeroAppearanceDTO()));
    }

    /**
     * A dead hero comes back with a tenth of its health where the map it died on says (its
     * "deathMap", "deathX" and "deathY"), else at the start of the start map; its client loads
     * that map (and answers with MapTransitionCompletedCallback, as for any map change).
     */
    private void respawn(UkSession session) throws IOException {
        Hero hero = session.hero();
        if (!fighter(hero).dead) {
            return;
        }
        HeroDTO dto = raise(hero);
        session.transition = MapTravelType.WARP;
        session.send(new RespawnTransitionStartedCommand().build(dto.getMapId(), dto.getGridX(), dto.getGridY(), Direction.SOUTH, MapTravelType.WARP));
    }

    /** Puts a dead hero back on its feet where the map it died on says; returns its HeroDTO. */
    private HeroDTO raise(Hero hero) {
        fighters.remove(hero.dto.getHeroId());
        HeroDTO dto = hero.dto;
        dto.setHealth(Math.max(1, UkGameServer.maxHealth(dto.getVocation(), dto.getHeroStatsDTO().getLevel()) / 10));
        MapGrid died = server.map(dto.getMapId());
        int mapId = died.deathMap != -1 ? died.deathMap : UkGameServer.START_MAP_ID;
        int[] start = died.deathMap != -1 ? new int[]{died.deathX, died.deathY} : server.map(mapId).startTile();
        dto.setMapId(mapId);
        dto.setGridX(start[0]);
        dto.setGridY(start[1]);
        dto.setDirection(Direction.SOUTH);
        return dto;
    }

    // ---- regeneration ------------------------------------------------------------------------

    /**
     * Out of combat and fed, off safe tiles (where the client shows regeneration as off), a hero
     * gets back a twentieth of its health and mana, and gets a little hungrier.
     */
    private void regenerate(UkSession session) {
        HeroDTO dto = session.hero().dto;
        int level = dto.getHeroStatsDTO().getLevel();
        int maxHealth = UkGameServer.maxHealth(dto.getVocation(), level), maxMana = UkGameServer.maxMana(dto.getVocation(), level);
        if (dto.getNourishment() <= 0 || (dto.getHealth() >= maxHealth && dto.getMana() >= maxMana)
                || server.map(dto.getMapId()).isSafe(dto.getGridX(), dto.getGridY())) {
            return;
        }
        int health = dto.getHealth();
        dto.setHealth(Math.min(maxHealth, health + Math.max(1, maxHealth / 20)));
        dto.setMana(Math.min(maxMana, dto.getMana() + Math.max(1, maxMana / 20)));
        dto.setNourishment(Math.max(0f, dto.getNourishment() - 0.01f));
        session.sendQuietly(new PlayerRegenerationCommand().build(dto.getHealth(), dto.getMana(), dto.getNourishment()));
        if (dto.getHealth() != health) {
            CreatureRegenHealthCommand regenerated = new CreatureRegenHealthCommand().build(dto.getHeroId(), dto.getHealth());
            for (UkSession other : server.sessions) {
                if (other != session && other.isOn(dto.getMapId())) {
                    other.sendQuietly(regenerated);
                }
            }
        }
    }

    /**
     * Sets a hero's health (the console's "health" line, and tests): its client sees its vitals,
     * the others its health bar.
     */
    public void setHealth(String heroName, int health) {
        synchronized (server) {
            Hero hero = server.heroNamed(heroName);
            HeroDTO dto = hero.dto;
            int level = dto.getHeroStatsDTO().getLevel();
            int maxHealth = UkGameServer.maxHealth(dto.getVocation(), level);
            dto.setHealth(Math.max(1, Math.min(maxHealth, health)));
            UkSession session = server.sessionOf(dto.getHeroId());
            if (session != null && session.isOn(dto.getMapId())) {
                session.sendQuietly(new PlayerVitalsChagedCommand().build(dto.getHealth(), maxHealth, dto.getMana(),
                        UkGameServer.maxMana(dto.getVocation(), level)));
                CreatureMaxHealthChangedCommand changed = new CreatureMaxHealthChangedCommand().build(dto.getHeroId(), dto.getHealth(), maxHealth);
                for (UkSession other : server.sessions) {
                    if (other != session && other.isOn(dto.getMapId())) {
                        other.sendQuietly(changed);
                    }
                }
            }
        }
    }

    // ---- spells and runes --------------------------------------------------------------------

    /**
     * A spell of the hero's vocation and level, off its cooldown, with the mana for it: offensive
     * ones need a target in reach; the words are said on the map.
     */
    private void castSpell(UkSession session, ActivateSpellCallback cast) throws IOException {
        Hero hero = session.hero();
        HeroDTO dto = hero.dto;
        SpellType spell = cast.getSpellType();
        Fighter fighter = fighter(hero);
        long now = System.currentTimeMillis();
        String refusal = fighter.dead || spell == SpellType.NONE || !spell.getVocations().contains(dto.getVocation()) ? "You cannot cast that spell."
                : spell.getLevelRequired() > dto.getHeroStatsDTO().getLevel() ? "You need level " + spell.getLevelRequired() + " for " + spell.getName() + "."
                : fighter.cooldowns.getOrDefault(spell.getCooldownId(), 0L) > now ? spell.getName() + " is not ready yet."
                : dto.getMana() < spell.getManaCost() ? "You do not have enough mana."
                : spell.isConjure() ? server.loot.conjure(session, spell)
                : spell.isOffensive() && target(session, true) == null ? "You need a target for " + spell.getName() + "." : null;
        if (refusal != null) {
            cast.getResponse().buildFailure();
            session.respond(cast);
            notify(session, refusal);
            return;
        }
        dto.setMana(dto.getMana() - spell.getManaCost());
        fighter.cooldowns.put(spell.getCooldownId(), now + (long) (spell.getCooldown() * 1000));
        cast.getResponse().build(true, dto.getMana());
        session.respond(cast);
        server.sendToMap(dto.getMapId(), new VerbaliseCreatureSpellCommand().build(dto.getHeroId(), spell));
        train(session, SkillType.MAGIC);
        int power = 10 + dto.getHeroStatsDTO().getMagic();
        if (!spell.isOffensive() && !spell.isConjure()) {
            heal(session, session, spell == SpellType.EMPOWERED_HEAL ? power * 3 : power * 2);
        } else if (spell.isOffensive()) {
            Object[] target = target(session, true);
            Attack attack = attack(spell);
            if (AIMED.contains(spell)) {
                hit(session, (Npc) target[0], (UkSession) target[1], attack, HitType.HIT, power, now);
            } else {
                blast(session, dto.getGridX(), dto.getGridY(), AOECoverage.BOMB_SMALL, attack, false, power, now);
            }
        }
    }

    /** The attack a spell strikes with, by the skill it trains and its element. */
    static Attack attack(SpellType spell) {
        switch (spell) {
            case FIRE_STRIKE: case FIRE_WAVE: case FIRE_BOMB: return Attack.MAGIC_FIRE;
            case ICE_STRIKE: case ICE_STORM: return Attack.MAGIC_ICE;
            case POISON_STRIKE: case POISON_CLOUD: return Attack.MAGIC_POISON;
            case DEATH_MISSILE: return Attack.MAGIC_DEATH;
            case ENERGY_BEAM: case ENERGY_BOMB: return Attack.MAGIC_ENERGY;
            case VOLLEY: case SPLIT_SHOT: case SCATTER_SHOT: return Attack.ARROW_PHYSICAL;
            case SHIELD_BASH: case WAR_STOMP: return Attack.BASH_PHYSICAL;
            default: return Attack.SLASH_PHYSICAL;
        }
    }

    /**
     * The hero's target, in reach (and a foe, for a hostile use): {npc, null} or {null, player};
     * null otherwise.
     */
    private Object[] target(UkSession session, boolean hostile) {
        Hero hero = session.hero();
        if (hostile && fighter(hero).friendly) {
            return null;
        }
        int targetId = fighter(hero).targetId;
        MapGrid map = server.map(hero.dto.getMapId());
        Npc npc = npc(map, targetId);
        UkSession player = npc == null ? server.sessionOf(targetId) : null;
        if (npc == null && (player == null || !player.isOn(map.id) || fighter(player.hero()).dead)) {
            return null;
        }
        int x = npc != null ? npc.x : player.hero().dto.getGridX(), y = npc != null ? npc.y : player.hero().dto.getGridY();
        if (Math.max(Math.abs(x - hero.dto.getGridX()), Math.abs(y - hero.dto.getGridY())) > REACH || map.isSafe(x, y)) {
            return null;
        }
        return new Object[]{npc, player};
    }

    /** Everything but the caster in the area around a tile is struck; everyone on the map sees the blast. */
    private void blast(UkSession session, int x, int y, AOECoverage coverage, Attack attack, boolean thrown, int damage, long now) {
        Hero hero = session.hero();
        MapGrid map = server.map(hero.dto.getMapId());
        server.sendToMap(map.id, new CreatureAOEAttackedCommand().build(x, y, hero.dto.getDirection(), coverage, attack, thrown, hero.dto.getHeroId()));
        int[][] area = coverage.affectedArea;
        int middle = area.length / 2;
        for (int row = 0; row < area.length; row++) {
            for (int column = 0; column < area[row].length; column++) {
                int tx = x + column - middle, ty = y + middle - row;
                if (area[row][column] == 0 || map.isSafe(tx, ty)) {
                    continue;
                }
                Npc npc = server.npcAt(map, tx, ty);
                if (npc != null && npc.type == CreatureType.NPC_MONSTER) {
                    hit(session, npc, null, attack, HitType.AOE, damage, now);
                }
                for (UkSession other : server.sessions) {
                    if (other != session && other.isOn(map.id) && other.hero().dto.getGridX() == tx && other.hero().dto.getGridY() == ty
                            && !fighter(other.hero()).dead && (map.mapType == MapType.PVP || map.mapType == MapType.ARENA)) {
                        hit(session, null, other, attack, HitType.AOE, damage, now);
                    }
                }
            }
        }
    }

    /** Health comes back up to the most the hero can have; everyone on the map sees it. */
    private void heal(UkSession healer, UkSession healed, int amount) {
        HeroDTO dto = healed.hero().dto;
        int most = UkGameServer.maxHealth(dto.getVocation(), dto.getHeroStatsDTO().getLevel());
        int gained = Math.min(amount, most - dto.getHealth());
        dto.setHealth(dto.getHealth() + gained);
        server.sendToMap(dto.getMapId(), new CreatureHealedCommand().build(HealType.HEALTH, healer.hero().dto.getHeroId(), dto.getHeroId(),
                gained, dto.getHealth(), true));
    }

    /**
     * A rune from the inventory fires its spell: a bomb at the target and all around it, a
     * healing rune at the target player or the hero itself. One rune is used up.
     */
    private void fireRune(UkSession session, FireRuneCallback fire) throws IOException {
        Hero hero = session.hero();
        ItemDTO item = hero.item(fire.getItemToFireId());
        Fighter fighter = fighter(hero);
        long now = System.currentTimeMillis();
        SpellType spell = item != null && item.getItemDefinitionDTO() instanceof RuneDefinitionDTO
                ? ((RuneDefinitionDTO) item.getItemDefinitionDTO()).getSpellType() : null;
        Object[] target = target(session, spell != null && spell.isOffensive());
        String refusal = spell == null || fighter.dead || item.getItemLocation() != ItemLocation.INVENTORY.ordinal() ? "You cannot fire that."
                : fighter.cooldowns.getOrDefault(spell.isOffensive() ? SpellType.FIRE_BOMB : SpellType.HEALING_RUNE, 0L) > now ? "The rune is not ready yet."
                : spell.isOffensive() && target == null ? "You need a target to fire this rune." : null;
        if (refusal != null) {
            fire.getResponse().buildFailure();
            session.respond(fire);
            notify(session, refusal);
            return;
        }
        // as the client counts it: offensive runes share one cooldown, friendly ones another
        fighter.cooldowns.put(spell.isOffensive() ? SpellType.FIRE_BOMB : SpellType.HEALING_RUNE,
                now + (long) ((spell.isOffensive() ? CooldownType.GLOBAL_RUNE_OFFENSIVE : CooldownType.GLOBAL_RUNE_FRIENDLY).period * 1000));
        Loot.takeStacks(hero, item, 1);
        fire.getResponse().build(true, hero.carried());
        session.respond(fire);
        int power = 15 + hero.dto.getHeroStatsDTO().getMagic();
        if (spell.isOffensive()) {
            int x = target[0] != null ? ((Npc) target[0]).x : ((UkSession) target[1]).hero().dto.getGridX();
            int y = target[0] != null ? ((Npc) target[0]).y : ((UkSession) target[1]).hero().dto.getGridY();
            blast(session, x, y, AOECoverage.BOMB_SMALL, attack(spell), true, power, now);
        } else {
            heal(session, target != null && target[1] != null ? (UkSession) target[1] : session, power * 2);
        }
    }

    /**
     * A spell on one of the three spell hotkeys: one the hero's vocation may learn, or none; only
     * out of combat, on a safe tile or a town map.
     */
    boolean setSpellHotkey(Hero hero, Hotkey hotkey, SpellType spell) {
        MapGrid map = server.map(hero.dto.getMapId());
        boolean known = !fighter(hero).inCombat && (map.mapType == MapType.TOWN || map.isSafe(hero.dto.getGridX(), hero.dto.getGridY()))
                && (spell == SpellType.NONE || (spell.isPlayerLearnable() && spell.getVocations().contains(hero.dto.getVocation())));
        SpellType kept = spell == SpellType.NONE ? null : spell;
        switch (hotkey) {
            case HOTKEY_SPELL_A: if (known) hero.dto.getHotkeysDTO().setSpellHotkeyA(kept); return known;
            case HOTKEY_SPELL_B: if (known) hero.dto.getHotkeysDTO().setSpellHotkeyB(kept); return known;
            case HOTKEY_SPELL_C: if (known) hero.dto.getHotkeysDTO().setSpellHotkeyC(kept); return known;
            default: return false;
        }
    }

    /** How long slain monsters stay away (tests that slay one several times shorten it). */
    public void setRespawnMillis(long millis) {
        synchronized (server) {
            respawnMillis = millis;
        }
    }

    static void notify(UkSession session, String message) {
        session.sendQuietly(new ChatNotificationCommand().build(ChatMessageType.INFO_NOTIFICATION, message, ChatChannel.MAP));
    }
}
