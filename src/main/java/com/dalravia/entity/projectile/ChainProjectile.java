package com.dalravia.entity.projectile;

import com.dalravia.entity.mob.Mob;
import com.dalravia.graphics.Sprite;

/**
 * Chaining shot: on hitting a mob it jumps to the nearest un-hit mob within
 * {@value #SEARCH_RANGE} px, up to {@link #bouncesLeft} times. Each mob is hit
 * at most once.
 */
public class ChainProjectile extends BaseProjectile {
    private static final int SEARCH_RANGE = 150;
    private int bouncesLeft;

    public ChainProjectile(double x, double y, double angle, Mob owner, Sprite sprite,
                           double speed, double range, int particleColor, int damage, int bounces) {
        super(x, y, angle, owner, sprite, speed, range, particleColor, damage);
        this.bouncesLeft = bounces;
    }

    @Override
    protected void onHit(Mob mob) {
        mob.removeHealth(hitDamage);
        hitMobs.add(mob);
        spawnBurst(8);
        // Checked before searching, so zero bounces means the first hit ends the shot with an
        // 8-particle burst.
        if (bouncesLeft <= 0) {
            remove();
            return;
        }
        Mob target = findTarget(SEARCH_RANGE);
        if (target == null) {
            remove();
            return;
        }
        // Only spent when a target was found; with no target the shot simply ends.
        bouncesLeft--;
        double angle = Math.atan2(target.getY() - posY, target.getX() - posX);
        // Re-aims at the original speed field and rebuilds the sprite for the new direction.
        setVelocity(angle, speed);
        // Keep at least 90 ticks of life after each bounce.
        lifetime = Math.max(lifetime, 90);
    }

    @Override
    public void update() {
        // Same as BaseProjectile.update but without the range check, so bounces
        // can carry it past its original range.
        if (--lifetime <= 0) {
            remove();
            return;
        }
        if (!ignoresWalls && level.collides(posX, posY, stepX, stepY, getSprite().getWidth())) {
            spawnBurst(12);
            remove();
            return;
        }
        Mob hit = level.findMobInArea(posX, posY, getSprite().getWidth(), owner, hitMobs);
        if (hit != null) {
            onHit(hit);
        }
        // The move after onHit already follows the new heading on the same tick.
        posX += stepX;
        posY += stepY;
    }
}
