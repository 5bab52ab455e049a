/*
 * A delayed blast: for 45 updates it scatters two warning sparks per update around its position.
 * On the update where the fuse reaches zero, it bursts into 24 sparks. At that point it damages
 * and slows the main player if they are within 44 units, then removes itself.
 */
package com.dalravia.entity;

import com.dalravia.GameCanvas;
import com.dalravia.entity.debris.Debris;
import com.dalravia.entity.mob.Player;

public class ExplosionZone extends Entity {

    private static final int FUSE = 45;
    private static final int SPARKS_PER_TICK = 2;
    private static final int BLAST_SPARKS = 24;
    private static final int BLAST_SPREAD = 44;
    private static final int BLAST_DAMAGE = 12;
    private static final int SLOW_DURATION = 90;
    private static final double SLOW_AMOUNT = 0.40;

    private int fuseTimer = FUSE;

    public ExplosionZone(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void update() {
        if (fuseTimer > 0) {
            fuseTimer--;
            for (int i = 0; i < SPARKS_PER_TICK; i++) {
                // nextInt(88) − 44 gives offsets from −44 to 43 on each axis.
                int ox = random.nextInt(BLAST_SPREAD * 2) - BLAST_SPREAD;
                int oy = random.nextInt(BLAST_SPREAD * 2) - BLAST_SPREAD;
                level.addEntity(new Debris((int) x + ox, (int) y + oy, 18, -7347969));
            }
            // This check runs after the decrement, so detonation happens during the 45th update.
            if (fuseTimer == 0) detonate();
        }
    }

    private void detonate() {
        for (int i = 0; i < BLAST_SPARKS; i++) {
            int ox = random.nextInt(BLAST_SPREAD * 2) - BLAST_SPREAD;
            int oy = random.nextInt(BLAST_SPREAD * 2) - BLAST_SPREAD;
            level.addEntity(new Debris((int) x + ox, (int) y + oy, 30, -13395457));
        }

        Player p = level.getMainPlayer();
        double dx = p.getX() - x;
        double dy = p.getY() - y;
        // This uses squared distance with an inclusive edge. The radius of 44 equals BLAST_SPREAD,
        // the half-width of the spark scatter.
        if (dx * dx + dy * dy <= 44.0 * 44.0) {
            p.removeHealth(BLAST_DAMAGE);
            p.applySlow(SLOW_DURATION, SLOW_AMOUNT);
            GameCanvas.addShake(2, 8);
        }

        remove();
    }
}
