/*
 * Throws four knives from the player's position in a fan around the aim angle. Each deals 1.5
 * times the weapon's damage, travels up to 250 units and is given a bounce count of 4.
 */
package com.dalravia.ability;

import com.dalravia.entity.mob.Player;
import com.dalravia.entity.projectile.ChainProjectile;
import com.dalravia.graphics.Sprite;
import com.dalravia.level.Level;

public class RicochetKnivesAbility extends SpecialAttack {
    private static final int KNIFE_COUNT = 4;
    private static final double SPREAD_STEP = 0.2;
    private static final double SPEED = 5;
    private static final double RANGE = 250;
    private static final int BOUNCES = 4;
    private static final double ANGLE_OFFSET = 1.5;

    public RicochetKnivesAbility() {
        super("Ricochet Knives", 25, 240);
    }

    @Override
    public void activate(Player player, Level level, double aimX, double aimY, double angle) {
        int dmg = (int) Math.round(player.getEquippedWeapon().getDamage() * 1.5);
        int color = player.getEquippedWeapon().getParticleColor();
        for (int i = 0; i < KNIFE_COUNT; i++) {
            // Subtracting 1.5 centres the four knives around the aim angle: the offsets are −0.3,
            // −0.1, 0.1 and 0.3 radians.
            double shotAngle = angle + (i - ANGLE_OFFSET) * SPREAD_STEP;
            level.addEntity(new ChainProjectile(player.getX(), player.getY(),
                    shotAngle, player, Sprite.KNIFE, SPEED, RANGE, color, dmg, BOUNCES));
        }
    }
}
