package com.dalravia.entity.mob;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.entity.BurnZone;
import com.dalravia.entity.Entity;
import com.dalravia.entity.ExplosionZone;
import com.dalravia.input.KeyInput;
import com.dalravia.level.Level;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

/**
 * The thirteen mobs that CaveLevel and LevelGenerator place: each, three tiles from the player on
 * open floor, moves and hurts the player (the zone makers through their zone, the scorpion and the
 * spider with poison). Runs under xvfb-run.
 */
class NewMobsTest {

  private static final int PLAYER_TILE_X = 5, MOB_TILE_X = 8, ROW = 10;

  @Test
  void everyNewMobMovesAndHurtsThePlayer() {
    List<BiFunction<Integer, Integer, Mob>> mobs = Arrays.asList(Bat::new, Boar::new, Crab::new,
        DeamonDragon::new, FireMage::new, Frog::new, FrostMage::new, Golem::new, Imp::new,
        Salamander::new, Scorpion::new, Spider::new, Zombie::new);
    for (BiFunction<Integer, Integer, Mob> factory : mobs) {
      fight(factory.apply(MOB_TILE_X, ROW));
    }
  }

  private void fight(Mob mob) {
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
  }
}
