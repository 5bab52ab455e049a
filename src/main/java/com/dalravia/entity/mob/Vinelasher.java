package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.entity.debris.Debris;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Vinelasher — a rooted ambush mob. It stays still until a player steps within
 * {@link #TRIGGER_RADIUS}, then <b>coils</b> for a short wind-up while facing the player, and
 * afterwards <b>lashes</b> a burst of particles around itself: if the player is still within
 * {@link #LASH_RADIUS}, the hit deals melee damage, applies a <b>slow</b> and a <b>bleed</b>,
 * and shakes the screen. After a lash it stands down for a recovery period.
 *
 * <p>It never moves and never fires.
 */
public class Vinelasher extends Mob {

    /** Walk frames for each facing. */
    private static final Sprite[] BACK  = { Sprite.VINELASHER_BACK_1,  Sprite.VINELASHER_BACK_2,  Sprite.VINELASHER_BACK_3 };
    private static final Sprite[] FRONT = { Sprite.VINELASHER_FRONT_1, Sprite.VINELASHER_FRONT_2, Sprite.VINELASHER_FRONT_3 };
    private static final Sprite[] SIDE  = { Sprite.VINELASHER_SIDE_1,  Sprite.VINELASHER_SIDE_2,  Sprite.VINELASHER_SIDE_3 };

    /** Idle -> Coil trigger radius (px). */
    private static final int TRIGGER_RADIUS = 64;

    /** Lash hit radius (px) — step back out before the wind-up ends. */
    private static final int LASH_RADIUS = 88;

    /** Wind-up ticks (~0.7 s) before the lash — the dodge window. */
    private static final int COIL_TICKS = 42;

    /** Lash melee damage on connect. */
    private static final int LASH_DAMAGE = 12;

    /** Slow applied on a connecting lash: the speed factor and its duration in ticks. */
    private static final double ROOT_FACTOR = 0.2;
    private static final int ROOT_TICKS = 110;

    /** Bleed on a connecting lash: duration in ticks and damage per pulse. */
    private static final int BLEED_TICKS = 180;
    private static final int BLEED_DAMAGE_PER_PULSE = 2;

    /** Forced stand-down after a lash (~3 s at 60 Hz). */
    private static final int RECOVER_TICKS = 180;

    /** Coil particles emitted around the body each tick of the wind-up. */
    private static final int COIL_PARTICLE_COLOR = 0xFF7ACC44;
    private static final int COIL_PARTICLES_PER_TICK = 2;

    /** Lash particle burst. */
    private static final int LASH_PARTICLE_COLOR = 0xFF2E6B1F;
    private static final int LASH_PARTICLES = 24;

    private enum State { IDLE, COIL, RECOVER }

    private State state = State.IDLE;
    private int stateTicks = 0;

    public Vinelasher(int tileX, int tileY) {
        super(220);
        x = (tileX << 5) + 16;
        y = (tileY << 5) + 16;
        setSprite(Sprite.VINELASHER_FRONT_1);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();

        switch (state) {
            case IDLE:    updateIdle();    break;
            case COIL:    updateCoil();    break;
            case RECOVER: updateRecover(); break;
        }

        // The state update runs first, so a lash can still land in the tick the vinelasher dies.
        if (getHealth() <= 0) onDeath();
    }

    /** Rests; a player within the trigger radius starts the coil. */
    private void updateIdle() {
        walking = false;
        // Only player 0 is checked.
        Player player = level.getPlayer(0);
        double rdx = player.getX() - x;
        double rdy = player.getY() - y;
        // Comparing squared distances avoids a square root. Here it is 64² = 4096, with the cast
        // keeping the product in double.
        if (rdx * rdx + rdy * rdy <= (double) TRIGGER_RADIUS * TRIGGER_RADIUS) {
            state = State.COIL;
            stateTicks = COIL_TICKS;
        }
    }

    /** Wind-up: face the player and emit particles until the wind-up expires, then lash. */
    private void updateCoil() {
        walking = true; // animates the coil
        Player player = level.getPlayer(0);
        faceToward(player.getX() - x, player.getY() - y);

        for (int i = 0; i < COIL_PARTICLES_PER_TICK; i++) {
            // nextInt(176) - 88 gives -88..87 on each axis. That fills a square, so particles can
            // appear in its corners beyond LASH_RADIUS.
            int ox = random.nextInt(2 * LASH_RADIUS) - LASH_RADIUS;
            int oy = random.nextInt(2 * LASH_RADIUS) - LASH_RADIUS;
            level.addEntity(new Debris((int) x + ox, (int) y + oy, 18, COIL_PARTICLE_COLOR));
        }

        // The lash fires on the 42nd coil tick.
        stateTicks--;
        if (stateTicks <= 0) {
            lash();
        }
    }

    /** The lash: a particle burst around the body and melee + slow/bleed on the player if
     *  still inside the radius, then a forced recovery. */
    private void lash() {
        for (int i = 0; i < LASH_PARTICLES; i++) {
            int ox = random.nextInt(2 * LASH_RADIUS) - LASH_RADIUS;
            int oy = random.nextInt(2 * LASH_RADIUS) - LASH_RADIUS;
            level.addEntity(new Debris((int) x + ox, (int) y + oy, 30, LASH_PARTICLE_COLOR));
        }

        Player player = level.getPlayer(0);
        double rdx = player.getX() - x;
        double rdy = player.getY() - y;
        // The hit is checked again at the end of the coil, against 88 px rather than the 64 px
        // trigger. To dodge, the player must be beyond 88 px by then.
        if (rdx * rdx + rdy * rdy <= (double) LASH_RADIUS * LASH_RADIUS) {
            player.removeHealth(LASH_DAMAGE);
            player.applySlow(ROOT_TICKS, ROOT_FACTOR);
            player.applyBleed(BLEED_TICKS, BLEED_DAMAGE_PER_PULSE, this);
            GameCanvas.addShake(2, 8);
        }

        state = State.RECOVER;
        stateTicks = RECOVER_TICKS;
    }

    /** Post-lash stand-down: at rest until the recovery runs out. */
    private void updateRecover() {
        walking = false;
        stateTicks--;
        // Returning to IDLE means a player still within 64 px restarts the coil on the next tick.
        if (stateTicks <= 0) state = State.IDLE;
    }

    /** Sets {@link #dir} from the dominant axis of the player delta: 1 or 3 along x, 2 or 0 along y. */
    private void faceToward(double dx, double dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            dir = dx > 0 ? 1 : 3;
        } else {
            dir = dy > 0 ? 2 : 0;
        }
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
