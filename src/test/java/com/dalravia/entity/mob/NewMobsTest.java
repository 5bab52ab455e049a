package com.dalravia.entity.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.GameCanvas;
import com.dalravia.entity.BurnZone;
import com.dalravia.entity.Entity;
import com.dalravia.entity.ExplosionZone;
import com.dalravia.input.KeyInput;
import com.dalravia.item.base.FireMageWeapon;
import com.dalravia.level.Level;
import com.dalravia.session.Session;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

/**
 * The thirteen mobs that CaveLevel and LevelGenerator place: each, three tiles from the player on
 * open floor, hurts the player (the zone makers through their zone), takes damage from the
 * player's shots and at 0 health leaves the level as a counted kill. Runs under xvfb-run.
 */
class NewMobsTest {

  private static final int PLAYER_TILE_X = 5, MOB_TILE_X = 8, ROW = 10;

  @Test
  void everyNewMobFightsAndDiesToThePlayer() {
    List<BiFunction<Integer, Integer, Mob>> mobs = Arrays.asList(Bat::new, Boar::new, Crab::new,
        DeamonDragon::new, FireMage::new, Frog::new, FrostMage::new, Golem::new, Imp::new,
        Salamander::new, Scorpion::new, Spider::new, Zombie::new);
    for (BiFunction<Integer, Integer, Mob> factory : mobs) {
      fightAndKill(factory.apply(MOB_TILE_X, ROW));
    }
  }

  private void fightAndKill(Mob mob) {
    String name = mob.getClass().getSimpleName();
    // A 20x20 image level whose every tile is floor (id 1).
    Level level = new Level(20, 20, false) {
      {
        Arrays.fill(pixels, 1);
      }
    };
    Player player = new Player(PLAYER_TILE_X << 5, ROW << 5, new KeyInput());
    player.setHealth(100_000); // never dies here, so no death screen
    level.addEntity(player);
    level.addEntity(mob);
    double startX = mob.getX();

    boolean zoneSeen = false;
    for (int t = 0; t < 300; t++) {
      level.tick();
      for (Entity e : level.getEntities()) {
        zoneSeen |= e instanceof BurnZone || e instanceof ExplosionZone;
      }
    }
    assertTrue(mob.getX() != startX, name + " moves");
    assertTrue(player.getHealth() < 100_000, name + " hurts the player");
    if (mob instanceof Salamander || mob instanceof FrostMage) assertTrue(zoneSeen, name + " zone");
    if (mob instanceof Scorpion || mob instanceof Spider) {
      int poisoned = player.getHealth();
      for (int t = 0; t < 40; t++) player.update();
      assertTrue(player.getHealth() < poisoned, name + " poisons");
    }

    // The player's shots: one point of damage, then a killing one. Player aims through the
    // window scale, which no window has set here.
    GameCanvas.scale = 2;
    player.equippedWeapon = new FireMageWeapon();
    player.equippedWeapon.setDamage(1);
    int health = mob.getHealth();
    int kills = Session.getMobsSlain();
    shootUntil(level, player, mob, () -> mob.getHealth() < health);
    assertEquals(mob.getMaxHealth() - 1, mob.getHealth(), name + " takes damage");
    player.equippedWeapon.setDamage(1_000_000);
    shootUntil(level, player, mob, mob::isRemoved);
    level.tick();
    assertFalse(level.getMobs().contains(mob), name + " leaves the level");
    assertEquals(kills + 1, Session.getMobsSlain(), name + " counts as a kill");
  }

  private void shootUntil(Level level, Player player, Mob mob, java.util.function.BooleanSupplier done) {
    for (int t = 0; t < 200 && !done.getAsBoolean(); t++) {
      if (t % 20 == 0) {
        player.shoot(player.getX(), player.getY(),
            Math.atan2(mob.getY() - player.getY(), mob.getX() - player.getX()));
      }
      level.tick();
    }
  }
}
