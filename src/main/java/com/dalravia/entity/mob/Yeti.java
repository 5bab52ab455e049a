package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.entity.debris.Debris;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Yeti -- a towering beast of the deep cold with high health and a heavy
 * claw on contact.
 *
 * <p>At low health it <em>enrages</em> -- a one-shot {@link State#ROAR}
 * after which it moves faster, hits harder and its claw leaves the player
 * frostbitten (movement slowed). It always drops a silver
 * {@link TresureChest}.</p>
 */
public class Yeti extends Mob {

	// sprites
	private static final Sprite[] BACK = {
			Sprite.YETI_BACK_1, Sprite.YETI_BACK_2, Sprite.YETI_BACK_3
	};
	private static final Sprite[] FRONT = {
			Sprite.YETI_FRONT_1, Sprite.YETI_FRONT_2, Sprite.YETI_FRONT_3
	};
	private static final Sprite[] SIDE = {
			Sprite.YETI_SIDE_1, Sprite.YETI_SIDE_2, Sprite.YETI_SIDE_3
	};

	// ---- boss tuning -------------------------------------------------
	private static final int MAX_HEALTH = 280;
	private static final double ENRAGE_HEALTH_FRACTION = 0.40; // 40%

	// chase / engage
	private static final double CHASE_SPEED = 1.8;
	private static final int CHASE_RANGE = 260;
	private static final double ENRAGED_CHASE_SPEED = 2.6;

	// claw (contact)
	private static final int CLAW_REACH = 4;
	private static final int CLAW_DAMAGE = 14;
	private static final int ENRAGED_CLAW_DAMAGE = 20;
	private static final int CLAW_COOLDOWN = 55;     // ticks between blows
	private static final int FROSTBITE_TICKS = 100;
	private static final double FROSTBITE_FACTOR = 0.55;

	// ---- roar (enrage) -----------------------------------------------
	private static final int ROAR_TICKS = 40;        // telegraph
	private static final int ROAR_PARTICLE_INTERVAL = 3; // ticks
	private static final int ROAR_COLOR = 0xFF9FD6E8; // pale frost blue

	// state
	private enum State { HUNT, ROAR }
	private State state = State.HUNT;
	private int stateTicks = 0;
	private int clawCooldown = 0;
	private boolean enraged = false;

	public Yeti(int tileX, int tileY) {
		super(MAX_HEALTH);
		this.x = (tileX << 5) + 16;
		this.y = (tileY << 5) + 16;
		setSprite(Sprite.YETI_FRONT_1);
		equipFireMageWeapon();
	}

	@Override
	public void update() {
		super.update();
		// This runs before the switch, so the roar begins in the same tick the threshold is
		// crossed.
		checkEnrage();
		switch (state) {
			case HUNT: updateHunt(); break;
			case ROAR: updateRoar(); break;
		}
		if (getHealth() <= 0) {
			onDeath();
		}
	}

	/** Trigger the one-shot roar when health first drops below the line. */
	private void checkEnrage() {
		// The enraged flag makes the roar one-shot. Skipping outside HUNT stops a roar in progress
		// from restarting its timer.
		if (enraged || state != State.HUNT) {
			return;
		}
		// With a maximum of 280, the roar triggers at 112 health or below.
		if (getHealth() <= getMaxHealth() * ENRAGE_HEALTH_FRACTION) {
			state = State.ROAR;
			stateTicks = ROAR_TICKS;
		}
	}

	// ---- HUNT --------------------------------------------------------

	private void updateHunt() {
		// The faster speed applies only after the roar completes, since enraged is set when it
		// ends.
		double speed = enraged ? ENRAGED_CHASE_SPEED : CHASE_SPEED;
		chaseOrWander(CHASE_RANGE, speed);
		clawIfClose();
	}

	// ---- ROAR --------------------------------------------------------

	private void updateRoar() {
		// Stand and bellow; face the player.
		xa = 0;
		ya = 0;
		walking = false;
		Player player = level.getPlayer(0);
		faceToward(player.getX() - this.x, player.getY() - this.y);

		// Frost-light burst as the roar builds.
		if (stateTicks % ROAR_PARTICLE_INTERVAL == 0) {
			level.addEntity(new Debris((int) x, (int) y, 22, ROAR_COLOR));
		}

		stateTicks--;
		if (stateTicks <= 0) {
			// Until this point the HUNT update is skipped, so there is no chasing or clawing
			// during the roar.
			enraged = true;
			// A heavy shake when the enrage kicks in.
			GameCanvas.addShake(3, 12);
			state = State.HUNT;
		}
	}

	// ---- claw (contact) ----------------------------------------------

	private void clawIfClose() {
		// The cooldown drains only while hunting, so the roar pauses it.
		if (clawCooldown > 0) {
			clawCooldown--;
			return;
		}
		// A cheap range gate before the sprite-size box test.
		if (!level.hasPlayerNear(this, 100)) return;

		Player player = level.getPlayer(0);
		double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + CLAW_REACH;
		double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + CLAW_REACH;
		if (Math.abs(this.x - player.getX()) > reachX
				|| Math.abs(this.y - player.getY()) > reachY) {
			return;
		}
		player.removeHealth(enraged ? ENRAGED_CLAW_DAMAGE : CLAW_DAMAGE);
		if (enraged) {
			// The enraged claw leaves the player frostbitten.
			player.applySlow(FROSTBITE_TICKS, FROSTBITE_FACTOR);
		}
		clawCooldown = CLAW_COOLDOWN;
	}

	// ---- direction ---------------------------------------------------

	private void faceToward(double dx, double dy) {
		if (Math.abs(dx) > Math.abs(dy)) {
			dir = dx > 0 ? 1 : 3;
		} else {
			dir = dy > 0 ? 2 : 0;
		}
	}

	// ---- death: big drop ---------------------------------------------

	@Override
	protected void maybeDropDeathChest() {
		// Guaranteed silver chest.
		level.addEntity(new TresureChest((int) x >> 5, (int) y >> 5,
				TresureChest.Frame.SILVER, 5));
	}

	@Override
	public void render(Screen screen) {
		applyDirectionalSprite(BACK, FRONT, SIDE);
		super.render(screen);
	}

}
