package com.dalravia.entity.projectile;

import com.dalravia.GameCanvas;
import com.dalravia.entity.effect.Burst;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Fireball that spawns {@value #OFFSET_X} px right of and {@value #OFFSET_Y} px
 * above its target point and flies onto it, ignoring walls. On arrival it damages
 * and burns every non-player mob within the blast radius, spawns a burst and
 * shakes the screen. While in flight a flashing square marks the target point.
 */
public class BurningProjectile extends BaseProjectile {
    private static final double OFFSET_X = 110d;
    private static final double OFFSET_Y = 170d;
    private static final double RANGE = 400d;

    private static final int FLASH_PERIOD = 8;
    private static final int FLASH_COLOR_1 = 0xB03A2E;
    private static final int FLASH_COLOR_2 = 0x5E1E14;

    // Blast and burn payload applied on arrival.
    private final int blastRadius;
    private final int burnDuration;
    private final int burnDamage;

    // Edge length of the target marker square.
    private static final int MARKER_SIZE = 20;

    // Target point the fireball flies to.
    private final double targetX, targetY;

    public BurningProjectile(double targetX, double targetY, Mob owner, Sprite baseSprite,
                             double speed, int particleColor, int damage,
                             int blastRadius, int burnDuration, int burnDamage) {
        // Flies from the spawn point straight back to the target point, about 202 px away. Range
        // 400 at speed 5 gives 80 + 90 = 170 ticks of lifetime.
        super(targetX + OFFSET_X, targetY - OFFSET_Y, Math.atan2(OFFSET_Y, -OFFSET_X),
                owner, baseSprite, speed, RANGE, particleColor, damage);
        this.targetX = targetX;
        this.targetY = targetY;
        this.blastRadius = blastRadius;
        this.burnDuration = burnDuration;
        this.burnDamage = burnDamage;
        this.ignoresWalls = true;
    }

    @Override
    public void update() {
        // If the lifetime runs out before arrival, it's removed without exploding.
        if (--lifetime <= 0) {
            remove();
            return;
        }

        // Reaching the target point (within one step) is impact: explode, then remove.
        double dx = targetX - posX, dy = targetY - posY;
        // One step of tolerance, so the last step can't overshoot the target point.
        if (Math.sqrt(dx * dx + dy * dy) <= getSpeed()) {
            explode();
            remove();
            return;
        }

        // No wall or mob checks while in flight.
        posX += stepX;
        posY += stepY;
    }

    /** Damages and burns mobs around the target point, then spawns a burst and screen shake. */
    private void explode() {
        for (Mob mob : level.getMobsNear(targetX, targetY, blastRadius)) {
            // Only the owner and players are skipped; treasure chests take damage and burn.
            if (mob == owner || mob instanceof Player) continue;
            mob.removeHealth(hitDamage);
            mob.applyBurn(burnDuration, burnDamage, owner);
        }
        level.addEntity(new Burst((int) targetX, (int) targetY, 50, 40, level, particleColor));
        GameCanvas.addShake(6, 20);
    }

    @Override
    public void render(Screen screen) {
        // Marker square at the target point, alternating colour each flash period.
        int markerX = (int) targetX - screen.xOffset, markerY = (int) targetY - screen.yOffset;
        // Colour swaps every 8 ticks as the lifetime counts down.
        int color = (lifetime / FLASH_PERIOD) % 2 == 0 ? FLASH_COLOR_1 : FLASH_COLOR_2;
        int half = MARKER_SIZE / 2;
        screen.fillRect(markerX - half, markerY - half, MARKER_SIZE, MARKER_SIZE, color, false);
        // Then the projectile sprite itself.
        super.render(screen);
    }
}
