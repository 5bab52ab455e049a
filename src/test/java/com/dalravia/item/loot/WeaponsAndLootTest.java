package com.dalravia.item.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.entity.mob.TresureChest;
import com.dalravia.item.axes.TieredAxe;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.item.base.Weapon;
import com.dalravia.item.bows.TieredBow;
import com.dalravia.item.daggers.TieredDagger;
import com.dalravia.item.staff.TieredStaff;
import com.dalravia.item.swords.TieredSword;

import java.util.List;
import java.util.function.IntFunction;

import org.junit.jupiter.api.Test;

/**
 * Tiered weapon stats as the five profiles give them, and the loot that chests roll.
 */
class WeaponsAndLootTest {

  /**
   * Per family: tiers 1 and 10 as {id, fire rate, range}. The fire rate is one tick less per
   * tier from the profile's base and stops at its fastest rate.
   */
  @Test
  void tieredFamiliesFollowTheirProfiles() {
    checkFamily(TieredSword::new, new double[] {101, 20, 50}, new double[] {110, 11, 95});
    checkFamily(TieredStaff::new, new double[] {201, 13, 250}, new double[] {210, 6, 340});
    checkFamily(TieredBow::new, new double[] {301, 13, 150}, new double[] {310, 6, 240});
    checkFamily(TieredDagger::new, new double[] {401, 14, 35}, new double[] {410, 7, 62});
    checkFamily(TieredAxe::new, new double[] {501, 25, 45}, new double[] {510, 16, 81});
  }

  private static void checkFamily(IntFunction<Weapon> family, double[] tier1, double[] tier10) {
    checkTier(family.apply(1), 1, tier1);
    checkTier(family.apply(10), 10, tier10);
  }

  private static void checkTier(Weapon w, int tier, double[] expected) {
    String name = w.getName();
    assertEquals(tier, w.getTier(), name);
    assertEquals(tier, w.getTierValue(), name);
    assertEquals((int) expected[0], w.getId(), name);
    assertEquals(expected[1], w.getFirerate(), name);
    assertEquals(Weapon.tierDamage(tier, (int) expected[1]), w.getDamage(), 1e-9, name);
    assertEquals(expected[2], w.getRange(), 1e-9, name);
    assertEquals(5.0, w.getSpeed(), name);
  }

  /** Every chest frame drops real weapons and potions: sprite, projectile, special and text. */
  @Test
  void chestLootIsRealItems() {
    for (TresureChest.Frame frame : TresureChest.Frame.values()) {
      for (int tier : new int[] {1, 5, 10}) {
        for (int roll = 0; roll < 40; roll++) {
          List<Item> loot = LootTable.rollLoot(frame, tier);
          assertFalse(loot.isEmpty(), frame + " gives at least one potion");
          for (Item item : loot) {
            checkItem(item, tier);
          }
        }
      }
    }
  }

  private static void checkItem(Item item, int chestTier) {
    String what = item.getClass().getSimpleName();
    assertNotNull(item.getSprite(), what);
    assertEquals(32 * 32, item.getSprite().pixels.length, what);
    String[] lines = item.getDisplayText().split("\\|");
    assertTrue(lines.length >= 3, what);
    if (item instanceof Weapon) {
      Weapon w = (Weapon) item;
      assertEquals(w.getName(), lines[0]);
      assertTrue(lines[2].equals("Rarity " + w.getTier()), what);
      // Tiered weapons land within one tier of the chest; legendaries carry tier 0.
      assertTrue(w.getTier() == 0 || Math.abs(w.getTier() - chestTier) <= 1, what + " " + w.getTier());
      assertTrue(w.getDamage() > 0, what);
      assertNotNull(w.getProjectileSprite(), what);
      assertNotNull(w.getSpecialAttack(), what);
    } else {
      assertTrue(item instanceof Consumable, what);
      assertTrue(lines[0].endsWith("Potion"), what);
    }
  }
}
