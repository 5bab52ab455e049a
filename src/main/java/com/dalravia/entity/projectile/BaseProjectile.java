package com.dalravia.entity.projectile;

import com.dalravia.entity.effect.Burst;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.graphics.Sprite;

import java.util.HashSet;
import java.util.Set;

/**
 * Shared lifecycle for projectiles that don't read weapon metadata: advancing
 * along a velocity, colliding with walls and mobs, burst-on-hit effect and
 * cleanup on lifetime expiry.
 * <p>
 * The velocity is held in {@code stepX}/{@code stepY}, separate from
 * {@link WeaponProjectile}'s fixed {@code velX}/{@code velY}, so it can be re-aimed.
 */
public class BaseProjectile extends WeaponProjectile {
    // Own velocity and damage, separate from WeaponProjectile's fields.
    protected double stepX, stepY;
    protected int hitDamage;
    /** Ticks remaining before the projectile expires and is removed. */
    protected int lifetime;
    /** Whether this projectile keeps flying through mobs it hits instead of bursting. */
    protected boolean piercing = false;
    /** Whether this projectile ignores solid walls. */
    protected boolean ignoresWalls = false;
    /** Mobs already hit, skipped by later collision checks and retargeting. */
    protected final Set<Mob> hitMobs = new HashSet<>();

    /**
     * Damage is kept in hitDamage because the parent's damage is final and zero here. Speed is
     * floored at 0.1 in the lifetime sum; range 300 at speed 3 gives 100 + 90 = 190 ticks.
     */
    public BaseProjectile(double x, double y, double angle, Mob owner, Sprite sprite,
                          double speed, double range, int particleColor, int damage) {
        super(x, y, angle, owner, sprite, speed, range, particleColor);
        this.stepX = speed * Math.cos(angle);
        this.stepY = speed * Math.sin(angle);
        this.hitDamage = damage;
        // Enough ticks to cover the full range, plus 90 ticks of slack.
        this.lifetime = (int) (range / Math.max(0.1, speed)) + 90;
    }

    @Override
    public void update() {
        // Expire once the lifetime runs out, whether or not anything was hit.
        if (--lifetime <= 0) {
            remove();
            return;
        }
        // Checks the next step before moving, so the shot bursts short of the wall instead of
        // inside it.
        if (!ignoresWalls && level.collides(posX, posY, stepX, stepY, getSprite().getWidth())) {
            spawnBurst(12);
            remove();
            return;
        }
        // Passing hitMobs excludes mobs already hit, so a piercing shot doesn't damage the same
        // mob every tick while overlapping it.
        Mob hit = level.findMobInArea(posX, posY, getSprite().getWidth(), owner, hitMobs);
        if (hit != null) {
            onHit(hit);
        }
        posX += stepX;
        posY += stepY;
        // Measured as a straight line from the start, not along the path, so a re-aimed shot can
        // fly further than range before this removes it.
        if (distanceTraveled() > range) {
            remove();
        }
    }

    /** Applies a hit to {@code mob}; unless {@link #piercing} is set, the shot bursts and dies. */
    protected void onHit(Mob mob) {
        mob.removeHealth(hitDamage);
        // Recorded so later collision checks and findTarget skip this mob.
        hitMobs.add(mob);
        if (!piercing) {
            spawnBurst(12);
            remove();
        }
    }

    /** Puff of particles in the projectile's colour. */
    protected void spawnBurst(int count) {
        level.addEntity(new Burst((int) posX, (int) posY, 30, count, level, particleColor));
    }

    /** Euclidean distance from the start point to the current position. */
    protected double distanceTraveled() {
        // WeaponProjectile's distanceTraveled is private, so this is a separate method, not an
        // override.
        double dx = startX - posX, dy = startY - posY;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Finds the nearest valid mob within {@code radius} pixels to redirect toward,
     * skipping the owner, players, treasure chests and mobs already hit.
     */
    protected Mob findTarget(int radius) {
        Mob best = null;
        // Starts at the maximum so the first candidate always wins; null is returned when none
        // qualify.
        double bestDist = Double.MAX_VALUE;
        for (Mob mob : level.getMobsNear(posX, posY, radius)) {
            if (mob == owner || mob instanceof Player || mob instanceof TresureChest) continue;
            if (hitMobs.contains(mob)) continue;
            double dx = mob.getX() - posX, dy = mob.getY() - posY;
            double d = Math.sqrt(dx * dx + dy * dy);
            if (d < bestDist) {
                bestDist = d;
                best = mob;
            }
        }
        return best;
    }

    /** Re-aims the projectile, rebuilding its velocity and its directional sprite. */
    protected void setVelocity(double angle, double speed) {
        this.stepX = speed * Math.cos(angle);
        this.stepY = speed * Math.sin(angle);
        // Rotates from baseSprite rather than the current sprite, so repeated re-aims don't stack
        // rotations.
        this.sprite = Sprite.rotate(baseSprite, angle);
    }

    /** Current speed magnitude, derived from the built velocity. */
    protected double getSpeed() {
        // Unlike the final speed field, this reflects later velocity changes such as
        // ReturningProjectile's doubling.
        return Math.sqrt(stepX * stepX + stepY * stepY);
    }

    /** Marks this projectile as piercing (flies through mobs) or dispersing (dies/bursts on hit). */
    public void setPiercing(boolean piercing) {
        this.piercing = piercing;
    }
}
