package com.dalravia.entity.mob;

import com.dalravia.entity.debris.Debris;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Wraith -- a ghostly mob that drifts toward the player and then
 * <em>teleports</em> close to them. While it is a shadow it floats toward
 * you at a steady pace and flickers; every so often it reappears near you,
 * materializes and then darts in to strike.
 *
 * <p>State machine:</p>
 * <ul>
 *   <li>{@link State#SHADOW} -- flickering, drifting toward the player. Once
 *       its teleport cooldown is ready and the player is in range, it
 *       blinks to a clear spot a short distance from the player.</li>
 *   <li>{@link State#MATERIALIZE} -- a brief telegraph after the blink:
 *       it stands still, faces the player and gives off particles. The
 *       player can step away before the strike begins.</li>
 *   <li>{@link State#STRIKE} -- darts at the player and strikes on
 *       contact. Then it fades back into shadow.</li>
 * </ul>
 */
public class Wraith extends Mob {

	// sprites
	private static final Sprite[] BACK = {
			Sprite.WRAITH_BACK_1, Sprite.WRAITH_BACK_2, Sprite.WRAITH_BACK_3
	};
	private static final Sprite[] FRONT = {
			Sprite.WRAITH_FRONT_1, Sprite.WRAITH_FRONT_2, Sprite.WRAITH_FRONT_3
	};
	private static final Sprite[] SIDE = {
			Sprite.WRAITH_SIDE_1, Sprite.WRAITH_SIDE_2, Sprite.WRAITH_SIDE_3
	};

	// ---- shadow drift / detection ------------------------------------
	private static final int DETECT_RANGE = 300; // sense the player at range
	private static final double DRIFT_SPEED = 1.2; // slow, menacing approach

	// ---- teleport (blink) --------------------------------------------
	private static final int BLINK_RANGE = 200;      // blink when player within this
	private static final int BLINK_COOLDOWN = 220;   // ticks between blinks
	private static final int BLINK_DISTANCE = 60;    // px from player to appear
	private static final int BLINK_TRIES = 8;        // attempts to find a clear spot

	// ---- materialize / strike ----------------------------------------
	private static final int MATERIALIZE_TICKS = 22; // telegraph
	private static final int MATERIALIZE_PARTICLE_INTERVAL = 4; // ticks
	private static final int PARTICLE_COLOR = 0xFF554466;
	private static final int STRIKE_TICKS = 60;      // strike phase duration
	private static final double STRIKE_SPEED = 3.6;  // faster than the drift
	private static final int STRIKE_REACH = 4;
	private static final int STRIKE_DAMAGE = 14;

	// ---- shadow flicker ----------------------------------------------
	private static final int FLICKER_PERIOD = 10; // ticks per flicker cycle
	private static final int FLICKER_VISIBLE_TICKS = 4; // shown for this long

	// state
	private enum State { SHADOW, MATERIALIZE, STRIKE }
	private State state = State.SHADOW;
	private int stateTicks = 0;
	private int blinkCooldown = 0;

	public Wraith(int tileX, int tileY) {
		super(85);
		this.x = (tileX << 5) + 16;
		this.y = (tileY << 5) + 16;
		setSprite(Sprite.WRAITH_FRONT_1);
		equipFireMageWeapon();
	}

	@Override
	public void update() {
		super.update();
		switch (state) {
			case SHADOW:      updateShadow();      break;
			case MATERIALIZE: updateMaterialize(); break;
			case STRIKE:      updateStrike();      break;
		}
		if (getHealth() <= 0) {
			awardGlory();
			maybeDropDeathChest();
			remove();
		}
	}

	// ---- SHADOW (drift + blink) --------------------------------------

	private void updateShadow() {
		// This counts down before the range check, so the cooldown recovers even while the player
		// is out of range. It drains only in SHADOW.
		if (blinkCooldown > 0) {
			blinkCooldown--;
		}
		if (!level.hasPlayerNear(this, DETECT_RANGE)) {
			walking = false;
			return;
		}
		Player player = level.getPlayer(0);
		double dx = player.getX() - this.x;
		double dy = player.getY() - this.y;
		double dist = Math.sqrt(dx * dx + dy * dy);

		// Blink into position once the cooldown is up and the player is
		// within blink range.
		if (blinkCooldown <= 0 && dist <= BLINK_RANGE) {
			// If the search fails, the wraith stays in SHADOW and drifts this tick instead.
			if (tryBlink(player)) {
				state = State.MATERIALIZE;
				stateTicks = MATERIALIZE_TICKS;
				return;
			}
		}

		// Otherwise drift toward the player at a steady, menacing pace.
		if (dist > 0) {
			// The direction is normalised, so the drift is 1.2 px per tick at any distance.
			drift((dx / dist) * DRIFT_SPEED, (dy / dist) * DRIFT_SPEED);
		}
	}

	/**
	 * Attempt to find a clear spot {@link #BLINK_DISTANCE} px from the
	 * player and appear there. Returns {@code true} on success.
	 */
	private boolean tryBlink(Player player) {
		// The cooldown is set before searching, so even if all eight angles are blocked, the next
		// attempt waits the full 220 ticks. The cooldown does not drain during MATERIALIZE or
		// STRIKE, so after a blink those 220 ticks start only once the wraith is back in shadow.
		blinkCooldown = BLINK_COOLDOWN;
		for (int i = 0; i < BLINK_TRIES; i++) {
			double a = random.nextDouble() * 2.0 * Math.PI;
			double cx = player.getX() + Math.cos(a) * BLINK_DISTANCE;
			double cy = player.getY() + Math.sin(a) * BLINK_DISTANCE;
			// The cast binds before the shift, so this floors pixels to 32 px tiles. A negative
			// pixel such as -10 maps to tile -1.
			int tx = (int) cx >> 5;
			int ty = (int) cy >> 5;
			// Only the tile under the landing point is tested, not the sprite's full footprint.
			if (level.getTile(tx, ty).isSolid()) {
				continue; // solid -- try another angle
			}
			// Dissolve at the old spot.
			for (int p = 0; p < 6; p++) {
				level.addEntity(new Debris((int) x, (int) y, 20, PARTICLE_COLOR));
			}
			// The position jumps straight to the sampled point, 60 px from the player at a random
			// angle.
			x = cx;
			y = cy;
			// Materialize at the new spot.
			for (int p = 0; p < 6; p++) {
				level.addEntity(new Debris((int) x, (int) y, 20, PARTICLE_COLOR));
			}
			return true;
		}
		return false;
	}

	// ---- MATERIALIZE -------------------------------------------------

	private void updateMaterialize() {
		walking = false;
		Player player = level.getPlayer(0);
		faceToward(player.getX() - this.x, player.getY() - this.y);

		// A slow, lazy fade-in.
		if (stateTicks % MATERIALIZE_PARTICLE_INTERVAL == 0) {
			level.addEntity(new Debris((int) x, (int) y, 16, PARTICLE_COLOR));
		}

		stateTicks--;
		if (stateTicks <= 0) {
			state = State.STRIKE;
			stateTicks = STRIKE_TICKS;
		}
	}

	// ---- STRIKE ------------------------------------------------------

	private void updateStrike() {
		// Dart at the player and strike on contact.
		Player player = level.getPlayer(0);
		double dx = player.getX() - this.x;
		double dy = player.getY() - this.y;
		double dist = Math.sqrt(dx * dx + dy * dy);
		if (dist > 0) {
			// drift adds to x and y directly instead of going through move(). A strike that never
			// connects covers up to 60 × 3.6 = 216 px.
			drift((dx / dist) * STRIKE_SPEED, (dy / dist) * STRIKE_SPEED);
		}

		double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + STRIKE_REACH;
		double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + STRIKE_REACH;
		if (Math.abs(this.x - player.getX()) <= reachX
				&& Math.abs(this.y - player.getY()) <= reachY) {
			player.removeHealth(STRIKE_DAMAGE);
			// Fading out ends the phase at once, so each strike lands at most one hit.
			fadeOut();
			return;
		}

		stateTicks--;
		if (stateTicks <= 0) {
			// Missed -- fade back into the shadows.
			fadeOut();
		}
	}

	private void fadeOut() {
		// Dissolve outward, then return to drifting shadow.
		for (int p = 0; p < 6; p++) {
			level.addEntity(new Debris((int) x, (int) y, 20, PARTICLE_COLOR));
		}
		// stateTicks is left as is. SHADOW never reads it, and the next blink resets it.
		state = State.SHADOW;
	}

	// ---- shared move helper ------------------------------------------

	private void drift(double sx, double sy) {
		x += sx;
		y += sy;
		faceToward(sx, sy);
		walking = true;
	}

	private void faceToward(double dx, double dy) {
		if (Math.abs(dx) > Math.abs(dy)) {
			dir = dx > 0 ? 1 : 3;
		} else {
			dir = dy > 0 ? 2 : 0;
		}
	}

	// ---- render ------------------------------------------------------

	@Override
	public void render(Screen screen) {
		// The shadow form flickers -- shown only part of each cycle.
		if (state == State.SHADOW && (anim % FLICKER_PERIOD) >= FLICKER_VISIBLE_TICKS) {
			return;
		}
		applyDirectionalSprite(BACK, FRONT, SIDE);
		super.render(screen);
	}

}
