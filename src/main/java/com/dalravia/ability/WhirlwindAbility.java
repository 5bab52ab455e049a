/*
 * Sends twelve piercing blades outward from the player, 30° apart so they cover every direction.
 * Each deals twice the weapon's damage over a short 90-unit range. Once all blades exist, it adds
 * a single burst effect at the player and shakes the screen.
 */
package com.dalravia.ability;

import com.dalravia.GameCanvas;
import com.dalravia.entity.effect.Burst;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.projectile.BaseProjectile;
import com.dalravia.graphics.Sprite;
import com.dalravia.level.Level;

public class WhirlwindAbility extends SpecialAttack {
    private static final int BLADE_COUNT = 12;
    private static final double SPEED = 3.5;
    private static final double RANGE = 90;
    private static final double DAMAGE_SCALE = 2.0;

    public WhirlwindAbility() {
        super("Whirlwind", 35, 300);
    }

    @Override
    public void activate(Player player, Level level, double aimX, double aimY, double angle) {
        // Damage is rounded to the nearest int: weapon damage 9 gives 18.
        int dmg = (int) Math.round(player.getEquippedWeapon().getDamage() * DAMAGE_SCALE);
        int color = player.getEquippedWeapon().getParticleColor();
        for (int i = 0; i < BLADE_COUNT; i++) {
            BaseProjectile blade = new BaseProjectile(player.getX(), player.getY(),
                    i * (Math.PI / 6), player, Sprite.KNIFE, SPEED, RANGE, color, dmg);
            // Each blade flies on through the mobs it hits.
            blade.setPiercing(true);
            level.addEntity(blade);
        }
        // The burst position is the player's position truncated to whole pixels.
        level.addEntity(new Burst((int) player.getX(), (int) player.getY(), 30, 20, level, color));
        GameCanvas.addShake(4, 12);
    }
}
