package com.dalravia.level;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.GameCanvas;
import com.dalravia.entity.mob.Crab;
import com.dalravia.entity.mob.DeamonDragon;
import com.dalravia.entity.mob.Frog;
import com.dalravia.entity.mob.FrostMage;
import com.dalravia.entity.mob.Imp;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.mob.Salamander;
import com.dalravia.entity.mob.Scorpion;
import com.dalravia.entity.mob.Wolf;
import com.dalravia.entity.mob.Wraith;
import com.dalravia.graphics.SpriteSheet;
import com.dalravia.input.KeyInput;
import com.dalravia.level.tile.ArenaTile;
import com.dalravia.level.tile.Tile;
import com.dalravia.level.tile.WallTile;
import com.dalravia.session.TilePosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Cave and dungeon generation, path finding and where mobs and the player stand. CaveLevel reads
 * GameCanvas.worldSize, so these run under xvfb-run.
 */
class WorldGenerationTest {

  @BeforeAll
  static void mobCounts() {
    // CaveLevel sizes its mob counts from it; no window is opened.
    GameCanvas.worldSize = 30;
  }

  @Test
  void caveHasPortalsAndBiomeMobs() {
    CaveLevel cave = new CaveLevel(200, 200);

    int portals = 0;
    for (int y = 0; y < 200; y++) {
      for (int x = 0; x < 200; x++) {
        if (cave.getTile(x, y) instanceof ArenaTile) portals++;
      }
    }
    assertTrue(portals > 0);

    // Mobs that CaveLevel places only in one biome stand in that biome.
    Map<Class<?>, SpriteSheet> biomeOf = Map.of(Crab.class, SpriteSheet.BEACH,
        Scorpion.class, SpriteSheet.DESERT, Frog.class, SpriteSheet.JUNGLE, Wolf.class, SpriteSheet.FOREST,
        Salamander.class, SpriteSheet.MOUNTAIN, Imp.class, SpriteSheet.MOUNTAIN, FrostMage.class, SpriteSheet.LAKE);
    int biomeMobs = 0;
    for (Mob mob : cave.getMobs()) {
      SpriteSheet biome = biomeOf.get(mob.getClass());
      if (biome == null) continue;
      int tx = (int) mob.getX() >> 5, ty = (int) mob.getY() >> 5;
      assertSame(biome, cave.getTileType(tx, ty), mob.getClass().getSimpleName());
      biomeMobs++;
    }
    assertTrue(biomeMobs > 0);
  }

  @Test
  void dungeonHasBossAndReachableExit() {
    LevelGenerator dungeon = new LevelGenerator(48, 48);
    Location spawn = dungeon.getSpawnTile();
    TilePosition start = new TilePosition(spawn.getX() >> 5, spawn.getY() >> 5);

    assertTrue(dungeon.getMobs().stream().anyMatch(m -> m instanceof DeamonDragon));
    TilePosition exit = find(dungeon, 48, t -> t instanceof WallTile);
    assertNotNull(exit);

    ArrayList<PathNode> path = dungeon.findPath(start, exit);
    assertNotNull(path);
    assertEquals(exit, path.get(0).pos);
    for (PathNode node : path) assertFalse(dungeon.getTile(node.pos.getX(), node.pos.getY()).isSolid());

    TilePosition wall = find(dungeon, 48, t -> t == Tile.SAND);
    assertNull(dungeon.findPath(start, wall));

    // Too small to split: its one room is the entrance and the boss room.
    LevelGenerator small = new LevelGenerator(30, 30);
    assertTrue(small.getMobs().stream().anyMatch(m -> m instanceof DeamonDragon));
    assertNotNull(find(small, 30, t -> t instanceof WallTile));
  }

  /** An image level of open floor (id 1) with one solid tile at (1, 1). */
  @Test
  void openFloorFindsFarPathsStopsShotsAtWallCornersAndDrawsItsOverview() {
    Level open = new Level(100, 100, false) {
      {
        Arrays.fill(pixels, 1);
        pixels[1 + 100] = 0;
      }
    };
    assertNotNull(open.findPath(new TilePosition(50, 50), new TilePosition(80, 80)));
    // A 16 px shot at (39, 55) has the corner (33, 63) of its collision box on tile (1, 1).
    assertTrue(open.collides(39, 55, 0, 0, 16));
    assertEquals(100 * 100, open.getScreenPixels(100, 100, 0, 0, 100, 100).length);
  }

  /**
   * Mobs and the player are placed on the centre of a free tile, so the lower half of the sprite,
   * where Mob.move collides, lies on free tiles; in play no mob walks onto a solid tile. The
   * wraith drifts without Mob.move, so only its placement counts.
   */
  @Test
  void placedMobsAndPlayerStayOffSolidTiles() {
    for (Level level : new Level[] {new CaveLevel(200, 200), new LevelGenerator(128, 128)}) {
      Location spawn = level instanceof LevelGenerator ? ((LevelGenerator) level).getSpawnTile()
          : level.findFreeTile(100, 100);
      Player player = new Player(spawn.getX(), spawn.getY(), new KeyInput());
      level.addEntity(player);
      assertTrue(standsFree(level, player));
      for (int t = 0; t < 300; t++) {
        for (Mob mob : level.getMobs()) {
          if (t == 0 || !(mob instanceof Wraith)) assertTrue(standsFree(level, mob), mob.getClass().getSimpleName());
        }
        player.addHealth(1000);
        level.tick();
      }
    }
  }

  private static boolean standsFree(Level level, Mob mob) {
    int half = mob.getSprite() != null ? mob.getSprite().getWidth() / 2 : 16;
    for (int c = 0; c < 4; c++) {
      double px = mob.getX() + (c % 2 == 0 ? -half : half - 1);
      double py = mob.getY() + (c / 2 == 0 ? 0 : half - 1);
      if (level.getTile((int) Math.floor(px / 32), (int) Math.floor(py / 32)).isSolid()) return false;
    }
    return true;
  }

  private static TilePosition find(Level level, int size, Predicate<Tile> match) {
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        if (match.test(level.getTile(x, y))) return new TilePosition(x, y);
      }
    }
    return null;
  }
}
