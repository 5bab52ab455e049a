/*
 * Drops five burning projectiles at random points around the aim point. Each deals 1.8 times the
 * weapon's damage, with a 48-unit blast and a burn of 180 duration and 2 damage. All positions
 * come from one Random that is shared by every instance.
 */
package com.dalravia.ability;

import com.dalravia.entity.mob.Player;
import com.dalravia.entity.projectile.BurningProjectile;
import com.dalravia.graphics.Sprite;
import com.dalravia.level.Level;

import java.util.Random;

public class MeteorShowerAbility extends SpecialAttack {
    private static final int METEOR_COUNT = 5;
    private static final int IMPACT_SPREAD = 40;
    private static final double DAMAGE_SCALE = 1.8;
    private static final int BLAST_RADIUS = 48;
    private static final int BURN_DURATION = 180;
    private static final int BURN_DAMAGE = 2;

    private static final Random random = new Random();

    public MeteorShowerAbility() {
        super("Meteor Shower", 40, 420);
    }

    @Override
    public void activate(Player player, Level level, double aimX, double aimY, double angle) {
        int dmg = (int) Math.round(player.getEquippedWeapon().getDamage() * DAMAGE_SCALE);
        // Meteor i gets 3 + i × 0.7 as its fifth constructor argument, so the values run 3.0, 3.7,
        // 4.4, 5.1 and 5.8.
        for (int i = 0; i < METEOR_COUNT; i++) {
            // nextDouble() * 2 - 1 lies in [-1, 1), so each impact lands up to 40 units off the
            // aim point on each axis. The spread is a square around the aim point rather than a
            // circle.
            double impactX = aimX + (random.nextDouble() * 2 - 1) * IMPACT_SPREAD;
            double impactY = aimY + (random.nextDouble() * 2 - 1) * IMPACT_SPREAD;
            // Meteors fall onto the impact point, not from the player.
            level.addEntity(new BurningProjectile(impactX, impactY, player, Sprite.METEOR,
                    3 + i * 0.7, -34231, dmg, BLAST_RADIUS, BURN_DURATION, BURN_DAMAGE));
        }
    }
}
