package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * Skeleton — a ranged mob that skirmishes with the player rather than melee-rushing them: it
 * holds a preferred stand-off distance, advancing when the player is beyond
 * {@link #PREFERRED_RANGE} and retreating when crowded closer than {@link #RETREAT_RANGE}, and
 * taking a shot whenever the player is within {@link #DETECT_RANGE} (gated by a
 * {@link #SHOOT_COOLDOWN}-frame shot timer, the same mechanism the {@link Slime} uses).
 *
 * <p>It takes its {@link Weapon} from {@link #equipFireMageWeapon()} and then overwrites the
 * damage, range, speed and projectile sprite on that same instance, the same pattern the
 * {@link Slime} uses. The projectile does not rotate.
 */
public class Skeleton extends Mob {

    // Walk frames for each facing.
    private static final Sprite[] BACK  = { Sprite.SKELETON_BACK_1,  Sprite.SKELETON_BACK_2,  Sprite.SKELETON_BACK_3 };
    private static final Sprite[] FRONT = { Sprite.SKELETON_FRONT_1, Sprite.SKELETON_FRONT_2, Sprite.SKELETON_FRONT_3 };
    private static final Sprite[] SIDE  = { Sprite.SKELETON_SIDE_1,  Sprite.SKELETON_SIDE_2,  Sprite.SKELETON_SIDE_3 };

    /** Longest distance at which the skeleton will notice the player and fire, in pixels. */
    private static final int DETECT_RANGE = 280;

    /** The stand-off distance the skeleton tries to hold: further away than this it advances. */
    private static final int PREFERRED_RANGE = 200;

    /** Lower bound of the stand-off band: closer than this and it retreats. Sitting between the
     *  two bounds, it holds still and just shoots. */
    private static final int RETREAT_RANGE = 130;

    /** Pixels per tick the skeleton moves to reach its preferred range. */
    private static final double MOVE_SPEED = 1.8;

    /** Cooldown between shots, in frames (~60 frames per second). */
    private static final int SHOOT_COOLDOWN = 70;

    public Skeleton(int tileX, int tileY) {
        super(120);
        // Tile coordinates become pixels at 32 pixels per tile, centred: tile 3 gives x = 112.
        x = (tileX << 5) + 16;
        y = (tileY << 5) + 16;
        setSprite(Sprite.SKELETON_FRONT_1);

        // Repurpose the fire-mage weapon as a bow: its range equals DETECT_RANGE and its
        // projectile does not rotate.
        Weapon bow = equipFireMageWeapon();
        // These setters change the weapon returned by equipFireMageWeapon, so they must run after
        // that call. The range equals DETECT_RANGE, so a shot reaches any player far enough in to
        // be fired at.
        bow.setDamage(8);
        bow.setRange(DETECT_RANGE);
        bow.setSpeed(4.5);
        bow.setProjectileSprite(Sprite.SKELETON_PROJECTILE);
        bow.setProjectileRotating(false);
    }

    @Override
    public void update() {
        super.update();

        // Skirmish (advance/retreat to the preferred range) and shoot on its own cadence.
        kite();
        shootIfInRange();

        // Movement and shooting run before this check, so the skeleton can still fire in the tick
        // its health reaches zero.
        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    /**
     * Steers relative to the player to hold the preferred stand-off range. Walks in when far,
     * backs off when crowded, and holds position facing the player in the band between the two.
     * Stays idle when the player is out of detection range.
     */
    private void kite() {
        // Velocity is cleared every tick. A skeleton in the hold band therefore reads as standing
        // still, rather than keeping last tick's step.
        xa = 0;
        ya = 0;

        if (!level.hasPlayerNear(this, DETECT_RANGE)) {
            walking = false;
            return;
        }

        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // A zero distance would divide by zero below. Returning here leaves walking as it was on
        // the previous tick.
        if (distance <= 0) return;

        // The bands are: beyond 200 px it advances, under 130 px it retreats, and from 130 to 200
        // px neither branch runs. In that band xa and ya stay 0.
        if (distance > PREFERRED_RANGE) {
            // Too far — close in on the player.
            xa = dx / distance * MOVE_SPEED;
            ya = dy / distance * MOVE_SPEED;
        } else if (distance < RETREAT_RANGE) {
            // Too close — back off.
            xa = -dx / distance * MOVE_SPEED;
            ya = -dy / distance * MOVE_SPEED;
        }

        if (xa == 0 && ya == 0) {
            walking = false;
            faceToward(dx, dy); // hold the range, but keep facing the player while firing
        } else {
            move(xa, ya);
            walking = true;
        }
    }

    /** Sets {@link #dir} from the dominant axis of (dx, dy): 1 or 3 along x, 2 or 0 along y.
     *  Used to keep the skeleton facing its target while it holds still to shoot. */
    private void faceToward(double dx, double dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            dir = dx > 0 ? 1 : 3;
        } else {
            dir = dy > 0 ? 2 : 0;
        }
    }

    /**
     * Fires at the current player whenever the shot timer has elapsed and the player is within
     * {@link #DETECT_RANGE}, aiming at the player's position.
     */
    private void shootIfInRange() {
        // It shoots only when attackCooldown is 0 or below. Each shot sets attackCooldown to 70 frames.
        if (attackCooldown > 0 || !level.hasPlayerNear(this, DETECT_RANGE)) return;

        Player player = level.getPlayer(0);
        double angle = Math.atan2(player.getY() - y, player.getX() - x);
        shoot(x, y, angle);
        attackCooldown = SHOOT_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
