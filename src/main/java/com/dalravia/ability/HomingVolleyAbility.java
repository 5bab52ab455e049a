/*
 * Fires six homing projectiles from the player's position in a fan centred on the aim angle. Each
 * deals 1.2 times the weapon's damage and uses the weapon's particle color. The aim point itself
 * is not used, only the angle.
 */
package com.dalravia.ability;

import com.dalravia.entity.mob.Player;
import com.dalravia.entity.projectile.HomingProjectile;
import com.dalravia.graphics.Sprite;
import com.dalravia.level.Level;

public class HomingVolleyAbility extends SpecialAttack {
    private static final int VOLLEY_COUNT = 6;
    private static final double SPREAD = 0.2;
    private static final double PROJECTILE_SPEED = 4;
    private static final double RANGE = 400;
    private static final double DAMAGE_SCALE = 1.2;

    public HomingVolleyAbility() {
        super("Homing Volley", 30, 300);
    }

    @Override
    public void activate(Player player, Level level, double aimX, double aimY, double angle) {
        int dmg = (int) Math.round(player.getEquippedWeapon().getDamage() * DAMAGE_SCALE);
        int color = player.getEquippedWeapon().getParticleColor();
        for (int i = 0; i < VOLLEY_COUNT; i++) {
            // The offsets are (i − 2.5) × 0.2, which gives −0.5, −0.3, −0.1, 0.1, 0.3 and 0.5
            // radians, so the fan is symmetric around angle.
            double shotAngle = angle + (i - (VOLLEY_COUNT - 1) / 2.0) * SPREAD;
            level.addEntity(new HomingProjectile(player.getX(), player.getY(),
                    shotAngle, player, Sprite.HOMING_BOLT, PROJECTILE_SPEED, RANGE, color, dmg));
        }
    }
}
