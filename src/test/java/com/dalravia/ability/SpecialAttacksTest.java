package com.dalravia.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.GameCanvas;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.input.KeyInput;
import com.dalravia.item.axes.TieredAxe;
import com.dalravia.item.bows.TieredBow;
import com.dalravia.item.daggers.TieredDagger;
import com.dalravia.item.staff.TieredStaff;
import com.dalravia.item.swords.TieredSword;
import com.dalravia.level.Level;
import com.dalravia.network.AppSession;
import com.dalravia.network.User;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each weapon kind's special, used by a player on open floor with a gold chest (a stationary mob)
 * three tiles to the right on the aim line: it adds its projectiles or dash and hurts the chest.
 * Runs under xvfb-run (the player reads GameCanvas).
 */
class SpecialAttacksTest {

  private static final int ROW = 10, PLAYER_TILE_X = 5, CHEST_TILE_X = 8;

  @BeforeAll
  static void setUp() {
    GameCanvas.scale = 1;
    // Offline, so nothing is reported to a server.
    AppSession.setOffline(true);
  }

  @AfterAll
  static void tearDown() {
    AppSession.setOffline(false);
    AppSession.setCurrentUser(null);
  }

  @Test
  void everyWeaponKindsSpecialHitsTheMobInItsPath() {
    check(TieredSword.class.getName(), 10, DashSlashAbility.class);
    check(TieredAxe.class.getName(), 10, WhirlwindAbility.class);
    check(TieredBow.class.getName(), 10, HomingVolleyAbility.class);
    check(TieredDagger.class.getName(), 10, RicochetKnivesAbility.class);
    check(TieredStaff.class.getName(), 10, MeteorShowerAbility.class);
  }

  private void check(String weaponClass, int tier, Class<? extends SpecialAttack> expected) {
    User user = new User("Tester");
    user.setInventory("{\"equippedWeapon\":{\"className\":\"" + weaponClass + "\",\"tier\":" + tier
        + ",\"count\":1},\"equippableItems\":[],\"consumables\":[]}");
    AppSession.setCurrentUser(user);

    // A 20x20 image level whose every tile is floor (id 1).
    Level level = new Level(20, 20, false) {
      {
        Arrays.fill(pixels, 1);
      }
    };
    Player player = new Player((PLAYER_TILE_X << 5) + 16, (ROW << 5) + 16, new KeyInput());
    TresureChest chest = new TresureChest(CHEST_TILE_X, ROW, TresureChest.Frame.GOLD, 10);
    level.addEntity(player);
    level.addEntity(chest);

    SpecialAttack special = player.getEquippedWeapon().getSpecialAttack();
    assertEquals(expected, special.getClass(), weaponClass);
    int shotsBefore = level.getParticles().size();
    double startX = player.getX();
    special.activate(player, level, chest.getX(), chest.getY(), 0);
    // Projectile specials add their shots now; the dash starts moving the player on the next tick.
    boolean added = level.getParticles().size() > shotsBefore;

    int lowest = chest.getHealth();
    for (int t = 0; t < 200; t++) {
      level.tick();
      lowest = Math.min(lowest, chest.getHealth());
    }
    assertTrue(added || player.getX() > startX + 64, weaponClass + " adds nothing");
    assertTrue(lowest < chest.getMaxHealth(), weaponClass + " leaves the mob unhurt");
  }
}
