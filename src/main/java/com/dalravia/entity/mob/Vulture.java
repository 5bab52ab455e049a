package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * The Vulture — a melee mob with two beats that alternate: a <b>strafing orbit</b> and a
 * committed <b>dive</b>. It approaches to engage, slips into an orbit around the player,
 * strafes for a few seconds, then hovers briefly and dives for a short melee hit, climbing
 * away afterwards before circling again.
 *
 * <p>The dive commits to a snapshot of the player's direction, so a side-step during the dive
 * escapes it. Taking damage while orbiting flips the orbit direction.
 */
public class Vulture extends Mob {

    // Walk frames for each facing.
    private static final Sprite[] BACK = {
        Sprite.VULTURE_BACK_1, Sprite.VULTURE_BACK_2, Sprite.VULTURE_BACK_3
    };
    private static final Sprite[] FRONT = {
        Sprite.VULTURE_FRONT_1, Sprite.VULTURE_FRONT_2, Sprite.VULTURE_FRONT_3
    };
    private static final Sprite[] SIDE = {
        Sprite.VULTURE_SIDE_1, Sprite.VULTURE_SIDE_2, Sprite.VULTURE_SIDE_3
    };

    /** Chase the player within this radius while approaching. */
    private static final int ENGAGE_RANGE = 260;
    private static final double APPROACH_SPEED = 2.6;

    /** Switch from approach to the orbit beat within this radius of the player. */
    private static final int CIRCLE_ENTER_RANGE = 150;
    /** Drifting this far out ends the orbit back into an approach. */
    private static final int DISENGAGE_RANGE = 360;
    /** Orbit strafe speed. */
    private static final double CIRCLE_SPEED = 3.4;
    /** The orbit's center distance from the player. */
    private static final int ORBIT_RADIUS = 100;
    /** Orbit wobble: the radius oscillates by ± this amplitude over the given period. */
    private static final int WOBBLE_AMPLITUDE = 14;
    private static final int WOBBLE_PERIOD_TICKS = 75;
    /** Radial gain and cap for steering back toward the orbit radius. */
    private static final double RADIAL_GAIN = 0.05;
    private static final double RADIAL_MAX = 1.6;
    /** On-hit spin: health dropping flips the orbit direction (cooldown-gated). */
    private int lastHealth;
    private static final int DIRECTION_FLIP_COOLDOWN = 20;
    private int flipCooldown = 0;
    /** Orbit dwell lasts a random 1.5 s .. 2.5 s, then dives if the player is in the dive trigger range. */
    private static final int CIRCLE_MIN_TICKS = 90;
    private static final int CIRCLE_EXTRA_TICKS = 60;

    /** Dive trigger radius and the hover pause before the dive. */
    private static final int DIVE_TRIGGER_RANGE = 170;
    private static final int HOVER_TICKS = 22;

    /** The dive: committed dash along the aim snapshot. */
    private static final double DIVE_SPEED = 7.0;
    private static final int DIVE_TICKS = 16;
    private static final int DIVE_DAMAGE = 9;
    private static final int ATTACK_REACH = 4;

    /** Climb-out duration and speed after a dive. */
    private static final int CLIMB_TICKS = 45;
    private static final double CLIMB_SPEED = 2.8;

    private enum State { APPROACH, CIRCLE, HOVER, DIVE, CLIMB }

    private State state = State.APPROACH;
    private int stateTicks = 0;
    private int circleTicks = 0;
    /** Orbit direction, +1 or -1; random per vulture. */
    private int orbitDirection = 1;
    private double diveDirX;
    private double diveDirY;

    public Vulture(int tileX, int tileY) {
        super(75);
        x = (tileX << 5) + 16;
        y = (tileY << 5) + 16;
        setSprite(Sprite.VULTURE_FRONT_1);
        equipFireMageWeapon();
        // Seeding this from the starting health keeps the first tick from reading as a hit.
        lastHealth = getHealth();
        orbitDirection = random.nextBoolean() ? 1 : -1;
    }

    @Override
    public void update() {
        super.update();

        switch (state) {
            case APPROACH: updateApproach(); break;
            case CIRCLE:   updateCircle();   break;
            case HOVER:    updateHover();    break;
            case DIVE:     updateDive();     break;
            case CLIMB:    updateClimb();    break;
        }

        // This is refreshed every tick after the state update. Damage taken outside CIRCLE is
        // absorbed here without flipping the orbit.
        lastHealth = getHealth();
        if (getHealth() <= 0) onDeath();
    }

    /** Drift in to engage; on reaching the orbit range, start circling. */
    private void updateApproach() {
        chaseOrWander(ENGAGE_RANGE, APPROACH_SPEED);
        if (level.hasPlayerNear(this, CIRCLE_ENTER_RANGE)) startCircling();
    }

    private void startCircling() {
        state = State.CIRCLE;
        // The orbit lasts 90 + 0..59 ticks, so 90..149 ticks (1.5 s to about 2.5 s).
        circleTicks = CIRCLE_MIN_TICKS + random.nextInt(CIRCLE_EXTRA_TICKS);
    }

    /** Orbit the player at an oscillating radius (ORBIT_RADIUS ± WOBBLE_AMPLITUDE): tangential
     *  movement plus a radial correction clamped at RADIAL_MAX; taking a hit flips the orbit. */
    private void updateCircle() {
        Player player = level.getPlayer(0);
        // Here the delta points from the player to the vulture, opposite to the hover and dive
        // deltas.
        double dx = x - player.getX();
        double dy = y - player.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        // A zero distance would divide by zero in the normalization below.
        if (dist > DISENGAGE_RANGE || dist == 0) {
            state = State.APPROACH; // too far out — close back in
            return;
        }

        // The flip cooldown counts down only while circling.
        if (flipCooldown > 0) flipCooldown--;
        if (getHealth() < lastHealth && flipCooldown == 0) {
            orbitDirection = -orbitDirection;
            flipCooldown = DIRECTION_FLIP_COOLDOWN;
        }

        // The target radius swings between 86 and 114 px over 75 ticks.
        double targetRadius = ORBIT_RADIUS + WOBBLE_AMPLITUDE
            * Math.sin(counter * (2 * Math.PI / WOBBLE_PERIOD_TICKS));
        double radialNeed = dist - targetRadius;
        // A positive value pulls inward. At 200 px out, 0.05 * (200 - 100) = 5 is capped to 1.6.
        double radial = Math.max(-RADIAL_MAX, Math.min(RADIAL_MAX, RADIAL_GAIN * radialNeed));
        // Tangent (-dy, dx) around the player; the radial term steers toward the orbit radius.
        double vx = orbitDirection * (-dy / dist) + radial * (-dx / dist);
        double vy = orbitDirection * (dx / dist) + radial * (-dy / dist);
        // Normalizing keeps speed at CIRCLE_SPEED, so the radial term only bends the heading.
        double len = Math.sqrt(vx * vx + vy * vy);
        if (len > 0) {
            move(vx / len * CIRCLE_SPEED, vy / len * CIRCLE_SPEED);
            walking = true;
        }

        circleTicks--;
        // circleTicks keeps falling below 0 while the player is out of range, so the hover starts
        // as soon as the player comes within 170 px.
        if (circleTicks <= 0 && level.hasPlayerNear(this, DIVE_TRIGGER_RANGE)) {
            state = State.HOVER;
            stateTicks = HOVER_TICKS;
        }
    }

    /** The tell: stand still a beat while facing the player. */
    private void updateHover() {
        xa = 0;
        ya = 0;
        walking = false;
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        faceToward(dx, dy); // keep tracking through the tell

        stateTicks--;
        if (stateTicks <= 0) {
            double dist = Math.sqrt(dx * dx + dy * dy);
            if (dist > 0) {
                // The direction is fixed at the end of the hover and not updated during the dive.
                diveDirX = dx / dist; // snapshot: side-stepping during the dash escapes it
                diveDirY = dy / dist;
                state = State.DIVE;
                stateTicks = DIVE_TICKS;
            } else {
                startCircling(); // standing on the player: reorient instead of diving nowhere
            }
        }
    }

    /** The dive: commit to the snapshot line; hit once, then climb away; or climb when it runs out. */
    private void updateDive() {
        move(diveDirX * DIVE_SPEED, diveDirY * DIVE_SPEED);
        walking = true;

        // One hit per dive: if it lands, climb away immediately.
        Player player = level.getPlayer(0);
        // With two 32-pixel sprites this is (32 + 32) / 2 + 4 = 36 px per axis, measured center to
        // center.
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        // The test runs after each step, so a hit can land on any of the 16 dive ticks.
        if (Math.abs(x - player.getX()) <= reachX && Math.abs(y - player.getY()) <= reachY) {
            player.removeHealth(DIVE_DAMAGE);
            startClimb();
            return;
        }

        stateTicks--;
        // A full dive covers up to 16 * 7 = 112 px.
        if (stateTicks <= 0) startClimb();
    }

    /** Move away from the player for a while, then re-engage. */
    private void startClimb() {
        state = State.CLIMB;
        stateTicks = CLIMB_TICKS;
    }

    private void updateClimb() {
        Player player = level.getPlayer(0);
        double dx = x - player.getX();
        double dy = y - player.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > 0) {
            // The climb moves straight away from the player, up to 45 * 2.8 = 126 px.
            move(dx / dist * CLIMB_SPEED, dy / dist * CLIMB_SPEED);
            walking = true;
        }
        stateTicks--;
        // Circling restarts without a range check; updateCircle falls back to APPROACH if the
        // player is beyond 360 px.
        if (stateTicks <= 0) startCircling(); // re-engage with a fresh orbit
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
