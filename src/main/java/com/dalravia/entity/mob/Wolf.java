package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Wolf -- a fast melee chaser. It closes the gap at a quick pace and nips
 * for small damage, with a cooldown between nips.
 *
 * <p>When the player steps close, the wolf settles into a brief crouch,
 * then <em>lunges</em> at speed in a straight line -- if the burst lands,
 * it deals hefty damage <em>and</em> applies a bleed. After the lunge it
 * falls back to normal pacing for a while before it can pounce again.</p>
 */
public class Wolf extends Mob {

	// sprites
	private static final Sprite[] BACK = {
			Sprite.WOLF_BACK_1, Sprite.WOLF_BACK_2, Sprite.WOLF_BACK_3
	};
	private static final Sprite[] FRONT = {
			Sprite.WOLF_FRONT_1, Sprite.WOLF_FRONT_2, Sprite.WOLF_FRONT_3
	};
	private static final Sprite[] SIDE = {
			Sprite.WOLF_SIDE_1, Sprite.WOLF_SIDE_2, Sprite.WOLF_SIDE_3
	};

	// chase / pack-hunt tuning
	private static final double CHASE_SPEED = 2.4;
	private static final int CHASE_RANGE = 240; // wide scent radius, px
	private static final int LUNGE_TRIGGER_RANGE = 150; // pounce starts closer

	// ---- pounce ------------------------------------------------------
	private static final int CROUCH_TICKS = 18; // telegraph
	private static final int LUNGE_TICKS = 12;  // burst duration
	private static final double LUNGE_SPEED = 7.0;   // fast dash
	private static final int LUNGE_COOLDOWN = 130;   // gap between pounces

	// lunge effects
	private static final int LUNGE_DAMAGE = 10;
	private static final int BLEED_TICKS = 240;
	private static final int BLEED_DAMAGE_PER_PULSE = 3;

	// ---- plain gnash -------------------------------------------------
	private static final int ATTACK_REACH = 4;
	private static final int NIP_DAMAGE = 4;
	private static final int NIP_COOLDOWN = 45;

	// state
	private enum State { HUNT, CROUCH, LUNGE }
	private State state = State.HUNT;
	private int stateTicks = 0;
	private int lungeCooldown = 0;
	private double lungeDirX;
	private double lungeDirY;
	private int nipCooldown = 0;

	public Wolf(int tileX, int tileY) {
		super(100);
		// Tile coordinates become pixels at 32 px per tile, centred: tile 3 lands at x = 112.
		this.x = (tileX << 5) + 16;
		this.y = (tileY << 5) + 16;
		setSprite(Sprite.WOLF_FRONT_1);
		equipFireMageWeapon();
	}

	@Override
	public void update() {
		super.update();
		switch (state) {
			case HUNT:   updateHunt();   break;
			case CROUCH: updateCrouch(); break;
			case LUNGE:  updateLunge();  break;
		}
		// The state step runs before this check, so the wolf still acts in the tick its death is
		// detected.
		if (getHealth() <= 0) {
			awardGlory();
			maybeDropDeathChest();
			remove();
		}
	}

	// ---- HUNT --------------------------------------------------------

	private void updateHunt() {
		// Shared wander/chase movement.
		chaseOrWander(CHASE_RANGE, CHASE_SPEED);
		// Nipping continues through the pounce cooldown. Only updateHunt calls this, so
		// nipCooldown counts down only while hunting.
		nipIfClose();

		// Cooldown between pounces -- keep the nip going instead.
		if (lungeCooldown > 0) {
			// The cooldown drains only in HUNT, so after a pounce the wolf hunts for 130 ticks
			// before it can crouch again.
			lungeCooldown--;
			return;
		}
		// Player close and cooldown ready: start the pounce.
		if (level.hasPlayerNear(this, LUNGE_TRIGGER_RANGE)) {
			state = State.CROUCH;
			stateTicks = CROUCH_TICKS;
		}
	}

	// ---- CROUCH ------------------------------------------------------

	private void updateCrouch() {
		// Telegraph: plant in place while the player still has room to
		// react. Track the target to face it, but don't move.
		xa = 0;
		ya = 0;
		walking = false;
		Player player = level.getPlayer(0);
		// The offset is re-read every crouch tick, so the wolf keeps turning to follow the player
		// until the last tick.
		double dx = player.getX() - this.x;
		double dy = player.getY() - this.y;
		faceToward(dx, dy);

		stateTicks--;
		if (stateTicks <= 0) {
			// Lock in the lunge direction at the moment of pounce.
			double dist = Math.sqrt(dx * dx + dy * dy);
			// A zero distance can't be normalised. Instead of dividing by zero, the pounce is
			// dropped and the full cooldown applies.
			if (dist > 0) {
				lungeDirX = dx / dist;
				lungeDirY = dy / dist;
				state = State.LUNGE;
				stateTicks = LUNGE_TICKS;
			} else {
				state = State.HUNT;
				lungeCooldown = LUNGE_COOLDOWN;
			}
		}
	}

	// ---- LUNGE -------------------------------------------------------

	private void updateLunge() {
		// Fast dash along the locked-in direction.
		move(lungeDirX * LUNGE_SPEED, lungeDirY * LUNGE_SPEED);
		// Without a hit, the dash runs 12 ticks at 7 px, up to 84 px along the fixed line,
		// whatever the player does meanwhile.
		walking = true;

		// Connect on contact.
		Player player = level.getPlayer(0);
		// This is a box test on each axis. Two sprites 32 px wide connect within (32 + 32) / 2 + 4
		// = 36 px.
		double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
		double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
		if (Math.abs(this.x - player.getX()) <= reachX
				&& Math.abs(this.y - player.getY()) <= reachY) {
			player.removeHealth(LUNGE_DAMAGE);
			player.applyBleed(BLEED_TICKS, BLEED_DAMAGE_PER_PULSE, this);
			// Connected -- break off and enter the cooldown so the
			// next contact doesn't double-dip in the same burst.
			state = State.HUNT;
			// Ending the lunge here gives at most one hit and one bleed per pounce.
			lungeCooldown = LUNGE_COOLDOWN;
			return;
		}

		stateTicks--;
		if (stateTicks <= 0) {
			// Dash expired without connecting; back to hunting.
			state = State.HUNT;
			lungeCooldown = LUNGE_COOLDOWN;
		}
	}

	// ---- GNASH (plain contact) ---------------------------------------

	private void nipIfClose() {
		if (nipCooldown > 0) {
			nipCooldown--;
			return;
		}
		// A cheap range gate before the sprite-size box test.
		if (!level.hasPlayerNear(this, 100)) return;

		Player player = level.getPlayer(0);
		double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
		double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
		if (Math.abs(this.x - player.getX()) > reachX
				|| Math.abs(this.y - player.getY()) > reachY) {
			return;
		}
		player.removeHealth(NIP_DAMAGE);
		nipCooldown = NIP_COOLDOWN;
	}

	// ---- direction ---------------------------------------------------

	private void faceToward(double dx, double dy) {
		// Ties, where |dx| equals |dy|, fall to the vertical branch. Positive dx gives 1, negative
		// dx gives 3, positive dy gives 2, and anything else gives 0.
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
