/*
 * A lingering fire patch that emits flame debris and burns the main player while they stand within
 * 16 units. It removes itself after 150 updates. The stored source is passed along with each burn
 * it applies.
 */
package com.dalravia.entity;

import com.dalravia.entity.debris.Debris;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;

public class BurnZone extends Entity {

    private static final int LIFETIME = 150;
    private static final int FLAME_INTERVAL = 8;
    private static final int FLAME_RADIUS = 16;
    private static final int BURN_DURATION = 90;
    private static final int BURN_DAMAGE = 3;
    private int timer = LIFETIME;
    private final Mob source;

    public BurnZone(int x, int y, Mob source) {
        this.x = x;
        this.y = y;
        this.source = source;
    }

    @Override
    public void update() {
        timer--;
        if (timer <= 0) {
            remove();
            return;
        }

        // On active updates the timer counts down from 149, so flames spawn at 144, 136, … down to
        // 8, which makes eighteen in all.
        if (timer % FLAME_INTERVAL == 0) {
            level.addEntity(new Debris((int) x, (int) y, 25, -34231));
        }

        Player p = level.getMainPlayer();
        double distSq = (p.getX() - x) * (p.getX() - x) + (p.getY() - y) * (p.getY() - y);
        // Comparing squared distances avoids a square root. The edge at exactly 16 units counts as
        // inside.
        if (distSq <= (double) FLAME_RADIUS * FLAME_RADIUS) {
            p.applyBurn(BURN_DURATION, BURN_DAMAGE, source);
        }
    }
}
