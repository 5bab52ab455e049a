package com.dalravia.entity.projectile;

import com.dalravia.GameCanvas;
import com.dalravia.entity.effect.Burst;
import com.dalravia.entity.mob.Mob;
import com.dalravia.graphics.Sprite;

/**
 * Spawns {@code distance} px out from (x, y) in the direction of {@code angle}
 * and flies back toward (x, y), ignoring walls. On reaching that point it
 * starts hitting mobs, pierces them and doubles its speed.
 */
public class ReturningProjectile extends BaseProjectile {
    // Arrival tolerance, in multiples of the current speed.
    private static final double RETURN_DISTANCE_FACTOR = 1.5;

    private final double turnX, turnY;
    private boolean hasTurned = false;
    private final boolean spawnsBurst;

    /**
     * @param distance how far from (x, y) it spawns
     */
    public ReturningProjectile(double x, double y, double angle, double distance, Mob owner,
                               Sprite sprite, double speed, int particleColor, int damage,
                               boolean spawnsBurst) {
        // Range covers the way back to (x, y) plus 170 px.
        super(x + distance * Math.cos(angle), y + distance * Math.sin(angle),
                Math.atan2(-Math.sin(angle), -Math.cos(angle)), owner, sprite, speed,
                distance + 170, particleColor, damage);
        // The start angle atan2(-sin, -cos) is the reverse of angle; angle 0 with distance 100
        // spawns 100 px right, flying left back to (x, y).
        this.turnX = x;
        this.turnY = y;
        this.spawnsBurst = spawnsBurst;
        this.ignoresWalls = true;
    }

    @Override
    public void update() {
        if (!hasTurned) {
            double dx = turnX - posX, dy = turnY - posY;
            // Arrival tolerance is 1.5 steps (6 px at speed 4), because steps can jump over the
            // exact point.
            if (Math.sqrt(dx * dx + dy * dy) <= getSpeed() * RETURN_DISTANCE_FACTOR) {
                hasTurned = true;
                // From here on it pierces the mobs it hits.
                this.piercing = true;
                // Double the speed.
                stepX *= 2;
                stepY *= 2;
                if (spawnsBurst) {
                    level.addEntity(new Burst((int) turnX, (int) turnY, 40, 30, level, particleColor));
                    GameCanvas.addShake(5, 15);
                }
            }
        }
        // Range is distance + 170, so after the turn it flies about 170 px past (x, y) before
        // removal.
        super.update();
    }

    @Override
    protected void onHit(Mob mob) {
        // Mobs are only hit after reaching the turn point.
        if (!hasTurned) return;
        super.onHit(mob);
    }
}
