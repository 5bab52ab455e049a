package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;
import com.dalravia.session.Angles;
import com.dalravia.session.SlimeSprites;

import java.util.EnumMap;
import java.util.Map;

/**
 * Slime - A slime mob that comes in two sizes: the default medium slime and a small slime
 * (spawned when the medium slime dies).
 *
 * <p>Every slime carries a {@link SlimeSprites.Color color} (random unless one is given), and
 * its projectile sprite matches that color so the shots make it obvious which slime fired them.
 *
 * <p>On death a medium slime awards 1 glory and fires <b>8 shots at once</b> in fixed
 * directions. It then splits into a swarm of {@value #SPLIT_COUNT} small slimes of the same
 * color spread evenly on a ring around it. The small slimes give no glory.
 */
public class Slime extends Mob {

    /**
     * Pixel reach beyond a small slime's own body within which it counts as touching the player
     * for a melee hit instead of shooting (the two sprites' half-sizes are added in).
     */
    private static final int ATTACK_REACH = 4;

    /**
     * Cooldown between small slime melee attacks, in frames.
     */
    private static final int MELEE_COOLDOWN = 40;

    /**
     * A small slime attacks whenever the player is within this many pixels (~5 tiles).
     */
    private static final int SMALL_SHOOT_RADIUS = 150;

    /**
     * Cooldown between small slime shots, in frames.
     */
    private static final int SMALL_SHOOT_COOLDOWN = 50; // ~0.8 seconds at 60 FPS

    /**
     * Range of a small slime's projectile, in pixels.
     */
    private static final double SMALL_PROJECTILE_RANGE = 160.0;

    /**
     * Number of small slimes a dying medium slime splits into.
     */
    private static final int SPLIT_COUNT = 5;

    /**
     * Radius (in tiles) of the ring around a dying slime that the split swarm fans out into.
     */
    private static final double SPLIT_RADIUS_TILES = 3.0;

    /**
     * <b>Medium</b> slime shoots whenever the player is within this many pixels (~6.5 tiles).
     */
    private static final int MEDIUM_SHOOT_RADIUS = 200;

    /**
     * Cooldown between <b>medium</b> slime shots, in frames.
     */
    private static final int MEDIUM_SHOOT_COOLDOWN = 130; // ~2.17 seconds at 60 FPS

    /**
     * Speed of the <b>medium</b> slime's projectile — slower than the small slime's bullet
     * (which runs at 4.0; see {@link #configureSizeStats}).
     */
    private static final double MEDIUM_PROJECTILE_SPEED = 3.0;

    /**
     * <b>Medium</b> slime's <b>enrage</b> threshold: once its HP drops below this (half of its
     * 200-HP baseline), every shot spreads into 3 bullets instead of 1.
     */
    private static final int MEDIUM_ENRAGE_HEALTH_THRESHOLD = 100;

    /**
     * Angular spread (radians) between the three bullets fired while the <b>medium</b> slime is
     * enraged — the two flanks fan out from the center aim by this much.
     */
    private static final double MEDIUM_ENRAGE_SPREAD = 0.15;

    /**
     * The colors a slime can be born in when none is given; the projectile sprite matches it.
     * Small slimes from a split take their parent's color.
     */
    private static final SlimeSprites.Color[] RANDOM_COLORS = SlimeSprites.Color.values();

    /**
     * The projectile sprite each color's slimes throw, keyed by color so a slime's shots are
     * always recognizable as its own. Built once and shared — the color set is fixed.
     */
    private static final Map<SlimeSprites.Color, Sprite> PROJECTILE_BY_COLOR = buildProjectileSprites();

    private SlimeSprites.Color color;
    private SlimeSprites.Size size;

    /**
     * The front-facing sprites for this slime's color and size.
     */
    private Sprite[] frontFacing;

    /**
     * The side-facing sprites for this slime's color and size.
     */
    private Sprite[] sideFacing;

    /**
     * Every Color needs an entry here. A missing color makes the get in the constructor return
     * null.
     */
    private static Map<SlimeSprites.Color, Sprite> buildProjectileSprites() {
        Map<SlimeSprites.Color, Sprite> map = new EnumMap<>(SlimeSprites.Color.class);
        map.put(SlimeSprites.Color.BLUE, Sprite.SLIME_PROJECTILE_BLUE);
        map.put(SlimeSprites.Color.RED, Sprite.SLIME_PROJECTILE_RED);
        map.put(SlimeSprites.Color.PINK, Sprite.SLIME_PROJECTILE_PINK);
        map.put(SlimeSprites.Color.GREEN, Sprite.SLIME_PROJECTILE_GREEN);
        map.put(SlimeSprites.Color.YELLOW, Sprite.SLIME_PROJECTILE_YELLOW);
        map.put(SlimeSprites.Color.PURPLE, Sprite.SLIME_PROJECTILE_PURPLE);
        return map;
    }

    /**
     * Spawns a full-size (medium) slime in a random color at the given tile coordinates.
     *
     * @param tileX The x coordinate in tile units
     * @param tileY The y coordinate in tile units
     */
    public Slime(int tileX, int tileY) {
        this(tileX, tileY, null, SlimeSprites.Size.MEDIUM);
    }

    /**
     * Spawns a slime with an explicit color and size at the given tile coordinates.
     *
     * @param tileX The x coordinate in tile units
     * @param tileY The y coordinate in tile units
     * @param color The slime's color, or {@code null} for a random one
     * @param size  The slime's size
     */
    public Slime(int tileX, int tileY, SlimeSprites.Color color, SlimeSprites.Size size) {
        this.x = (tileX << 5) + 16;
        this.y = (tileY << 5) + 16;
        this.size = size;
        // Resolve the color, then set up the weapon and its projectile sprite before the body sprites.
        this.color = color != null ? color : RANDOM_COLORS[random.nextInt(RANDOM_COLORS.length)];
        // This must run before initSprites. It sets health per size and returns the weapon, so its
        // projectile sprite can be set in the same expression.
        configureSizeStats(size).setProjectileSprite(PROJECTILE_BY_COLOR.get(this.color));
        initSprites(this.color, size);
    }

    /**
     * Equips the fire-mage weapon as this slime's projectile generator and tunes it for the
     * slime's size: a <b>small</b> slime gets low damage, a faster bolt and a short range, a
     * <b>medium</b> slime a slower bolt. Neither projectile rotates.
     *
     * <p>Health is also set per size: 200 for a medium slime, 50 for a small one. Returns the
     * weapon so the constructor can set its projectile sprite.
     */
    private Weapon configureSizeStats(SlimeSprites.Size size) {
        Weapon weapon = equipFireMageWeapon();
        // Any size other than SMALL gets the medium stats.
        if (size == SlimeSprites.Size.SMALL) {
            setHealth(50);
            setMaxHealth(50);
            weapon.setDamage(2);                   // tiny pop of damage
            weapon.setProjectileRotating(false);
            weapon.setSpeed(4.0);                  // fast little bolt
            weapon.setRange(SMALL_PROJECTILE_RANGE); // short reach
        } else {
            // The medium branch sets neither damage nor range, so both keep the values
            // equipFireMageWeapon gave.
            setHealth(200);
            setMaxHealth(200);
            weapon.setProjectileRotating(false);
            weapon.setSpeed(MEDIUM_PROJECTILE_SPEED);
        }
        return weapon;
    }

    /**
     * Sets up this slime's sprites for its color and size.
     */
    private void initSprites(SlimeSprites.Color color, SlimeSprites.Size size) {
        Sprite body = SlimeSprites.bodySprite(color, size);
        Sprite frontEyes = SlimeSprites.frontDetail(color, size);
        Sprite frontBlush = SlimeSprites.frontExtra(color, size);
        Sprite sideEyes = SlimeSprites.sideDetail(color, size);
        Sprite sideBlush = SlimeSprites.sideExtra(color, size);

        setSprite(body);
        // Both facings share the body sprite as their first frame.
        this.frontFacing = new Sprite[]{body, frontEyes, frontBlush};
        this.sideFacing = new Sprite[]{body, sideEyes, sideBlush};
    }

    private void move() {
        // Velocity is cleared first, so a tick in which neither helper sets it leaves the slime
        // idle.
        xa = 0;
        ya = 0;

        // Close in on the player when within 200 pixels; otherwise wander.
        if (!moveTowardPlayer(200, 0.5)) {
            moveRandom(500, 10);
        }

        if (xa == 0 && ya == 0) {
            walking = false;
        } else {
            move(xa, ya);
            walking = true;
        }
    }

    /**
     * Fires the medium slime's direct-aim bullet at the current player position.
     *
     * <p>Once the slime has dropped below {@value #MEDIUM_ENRAGE_HEALTH_THRESHOLD} health, it
     * <b>enrages</b> into a 3-way spread (center + {@value #MEDIUM_ENRAGE_SPREAD} rad either
     * side). Gated by {@link #MEDIUM_SHOOT_COOLDOWN} and {@link #MEDIUM_SHOOT_RADIUS}.
     */
    private void mediumSlimeShoot() {
        if (attackCooldown > 0 || !level.hasPlayerNear(this, MEDIUM_SHOOT_RADIUS)) return;
        // Aim at the player's position.
        double aimAngle = Math.atan2(level.getPlayer(0).getY() - y, level.getPlayer(0).getX() - x);
        // The test is strictly below 100. At 100 HP it fires one bullet; at 99 HP it fires three.
        // All three bullets share one cooldown.
        if (getHealth() < MEDIUM_ENRAGE_HEALTH_THRESHOLD) {
            // Enraged: a 3-bullet spread flanking the aim line.
            shoot(x, y, aimAngle - MEDIUM_ENRAGE_SPREAD);
            shoot(x, y, aimAngle);
            shoot(x, y, aimAngle + MEDIUM_ENRAGE_SPREAD);
        } else {
            shoot(x, y, aimAngle);
        }
        attackCooldown = MEDIUM_SHOOT_COOLDOWN;
    }

    /**
     * A small slime strikes the player for melee when it is within {@link #ATTACK_REACH} of
     * touching them. When it can't yet touch them but is within {@link #SMALL_SHOOT_RADIUS},
     * it shoots instead; a slime either bites or fires, never both.
     *
     * <p>A melee hit deals the {@linkplain Weapon#getDamage() weapon's damage} once and starts
     * {@link #MELEE_COOLDOWN}; ranged shots use {@link #SMALL_SHOOT_COOLDOWN}.
     */
    private void smallSlimeAttack() {
        if (attackCooldown > 0 || !level.hasPlayerNear(this, SMALL_SHOOT_RADIUS)) return;
        Player player = level.getPlayer(0);

        // Biting and shooting share attackCooldown. A bite blocks any attack for 40 frames, and a shot
        // blocks any attack for 50.
        if (isWithinMeleeReach(player)) {
            player.removeHealth(getEquippedWeapon().getDamage());
            attackCooldown = MELEE_COOLDOWN;
        } else {
            double aimAngle = Math.atan2(player.getY() - y, player.getX() - x);
            shoot(x, y, aimAngle);
            attackCooldown = SMALL_SHOOT_COOLDOWN;
        }
    }

    /**
     * Whether this slime's body is within {@link #ATTACK_REACH} pixels of the player's on both
     * axes, measured from the sprites' edges rather than their centers.
     */
    private boolean isWithinMeleeReach(Player player) {
        // Half of each sprite's size plus the reach gives the largest allowed center-to-center
        // gap. With two 16-pixel-wide sprites, reachX = 8 + 8 + 4 = 20.
        double reachX = getSprite().getWidth() / 2.0 + player.getSprite().getWidth() / 2.0 + ATTACK_REACH;
        double reachY = getSprite().getHeight() / 2.0 + player.getSprite().getHeight() / 2.0 + ATTACK_REACH;
        // This is a box test, so at the corners a diagonal approach connects from further away
        // than a straight one.
        return Math.abs(x - player.getX()) <= reachX && Math.abs(y - player.getY()) <= reachY;
    }

    /**
     * Main update loop for the slime: move, handle death, then attack — a medium slime shoots,
     * a small slime bites or shoots.
     */
    @Override
    public void update() {
        super.update();
        move();
        // Only a medium slime bursts and splits. A small one is simply removed, and a dead slime
        // attacks no more.
        if (getHealth() <= 0) {
            awardGlory();
            if (size.equals(SlimeSprites.Size.MEDIUM)) {
                die();
            }
            remove();
            return;
        }
        if (size.equals(SlimeSprites.Size.MEDIUM)) {
            mediumSlimeShoot();
        } else {
            smallSlimeAttack();
        }
    }

    /**
     * Fires 8 shots at once in fixed directions, then splits into a swarm of small slimes of
     * the same color (see {@link #spawnSplitSwarm}) and may drop a death chest.
     */
    private void die() {
        // All eight shots start from the slime's own position, one along each Angles direction.
        shoot(x, y, Angles.ANGLE_0);
        shoot(x, y, Angles.ANGLE_1);
        shoot(x, y, Angles.ANGLE_2);
        shoot(x, y, Angles.ANGLE_3);
        shoot(x, y, Angles.ANGLE_4);
        shoot(x, y, Angles.ANGLE_5);
        shoot(x, y, Angles.ANGLE_6);
        shoot(x, y, Angles.ANGLE_7);
        spawnSplitSwarm();
        maybeDropDeathChest();
    }

    /**
     * Medium slimes earn one glory when defeated; small slimes award none.
     */
    @Override
    protected int getGloryReward() {
        // Every size except SMALL gives 1 glory.
        return size.equals(SlimeSprites.Size.SMALL) ? 0 : 1;
    }

    /**
     * Spawns the small slimes a dying medium slime splits into: {@value #SPLIT_COUNT} of them,
     * each {@link SlimeSprites.Size#SMALL} and sharing the parent's
     * {@link SlimeSprites.Color color}.
     *
     * <p>They are spread evenly around the parent, one every 360&deg;/{@value #SPLIT_COUNT},
     * on a ring {@value #SPLIT_RADIUS_TILES} tiles from the parent's tile.
     */
    private void spawnSplitSwarm() {
        // The cast applies before the shift, so this floors the pixel position to a tile. For
        // example, x = 100 gives tile 3.
        int tileX = (int) x >> 5;
        int tileY = (int) y >> 5;
        for (int i = 0; i < SPLIT_COUNT; i++) {
            // Five slimes are placed 72 degrees apart. With a radius of 3, the rounded tile
            // offsets are (3,0), (1,3), (-2,2), (-2,-2) and (1,-3).
            double angle = (2 * Math.PI * i) / SPLIT_COUNT;
            int desiredTileX = tileX + (int) Math.round(SPLIT_RADIUS_TILES * Math.cos(angle));
            int desiredTileY = tileY + (int) Math.round(SPLIT_RADIUS_TILES * Math.sin(angle));
            // The parent's color is always non-null here, so children never re-roll a color.
            level.addEntity(new Slime(desiredTileX, desiredTileY, color, SlimeSprites.Size.SMALL));
        }
    }

    @Override
    public void render(Screen screen) {
        // Slimes have no back sprites, so the front set is also used when facing away.
        applyDirectionalSprite(frontFacing, frontFacing, sideFacing);
        super.render(screen);
    }
}
