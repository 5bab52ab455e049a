/*
 * Spawns a ring of twelve returning projectiles around the aim point when the special attack
 * fires. Each projectile carries the equipped weapon's damage and particle color. Angles step by
 * π/6, so bullet i leaves at i × 30° and the ring covers the full circle.
 */
package com.dalravia.ability;

import com.dalravia.entity.mob.Player;
import com.dalravia.graphics.Sprite;
import com.dalravia.entity.projectile.ReturningProjectile;
import com.dalravia.level.Level;

public class BulletBloomAbility extends SpecialAttack {
    private static final int BULLET_COUNT = 12;
    private static final double SPAWN_DISTANCE = 70;
    private static final double SPEED = 2.5;
    private static final double DAMAGE_SCALE = 1.0;
    private static final Sprite[] SPRITES = {Sprite.BLOOM_BULLET_1, Sprite.BLOOM_BULLET_2, Sprite.BLOOM_BULLET_3};

    public BulletBloomAbility() {
        super("Bullet Bloom", 45, 360);
    }

    @Override
    public void activate(Player player, Level level, double aimX, double aimY, double angle) {
        int dmg = (int) Math.round(player.getEquippedWeapon().getDamage() * DAMAGE_SCALE);
        int color = player.getEquippedWeapon().getParticleColor();
        // Sprites cycle through the three-entry array with i % 3, so bullets 0, 3, 6 and 9 share
        // the first sprite. Only bullet 0 passes true as the last constructor argument.
        for (int i = 0; i < BULLET_COUNT; i++) {
            level.addEntity(new ReturningProjectile(aimX, aimY,
                    i * (Math.PI / 6), SPAWN_DISTANCE,
                    player, SPRITES[i % SPRITES.length], SPEED, color, dmg, i == 0));
        }
    }
}
