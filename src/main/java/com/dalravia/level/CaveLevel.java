package com.dalravia.level;

import com.dalravia.GameCanvas;
import com.dalravia.biome.BiomeRoller;
import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.Boar;
import com.dalravia.entity.mob.Crab;
import com.dalravia.entity.mob.FireMage;
import com.dalravia.entity.mob.Frog;
import com.dalravia.entity.mob.FrostMage;
import com.dalravia.entity.mob.Golem;
import com.dalravia.entity.mob.Imp;
import com.dalravia.entity.mob.Salamander;
import com.dalravia.entity.mob.Scorpion;
import com.dalravia.entity.mob.Skeleton;
import com.dalravia.entity.mob.Slime;
import com.dalravia.entity.mob.Spider;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.entity.mob.Vinelasher;
import com.dalravia.entity.mob.Vulture;
import com.dalravia.entity.mob.Wolf;
import com.dalravia.entity.mob.Yeti;
import com.dalravia.entity.mob.Zombie;
import com.dalravia.graphics.SpriteSheet;

import java.util.Random;
import java.util.function.BiFunction;

public class CaveLevel extends Level {
    private static final Random random = new Random();

    // Roughly what % of the map starts as wall.
    // Lower = more open, wide corridors.
    // Higher = tighter, winding tunnels.
    private final int fillPercent = 55;

    private final int smoothRadius = 6;
    // Minimum number of special tiles scattered over the cave
    private static final int minPortalCount = 60;

    /**
     * MOUNTAIN and LAKE are not listed here, so cells get them only as the base biome or from the
     * forced patches.
     */
    private static final SpriteSheet[] spawnBiomes = {SpriteSheet.FOREST, SpriteSheet.JUNGLE, SpriteSheet.DESERT, SpriteSheet.BEACH};

    // Voronoi cells per forced mountain patch
    private static final int mountainAreaPerPatch = 250;

    // Radius of a mountain patch, in cells
    private static final int mountainPatchRadius = 2;

    // Voronoi cells per forced lake patch
    private static final int lakeAreaPerPatch = 600;

    private static final int extraPasses = 3;

    // Voronoi cell size — lower = smaller regions, more transitions
    private static final int cellSize = 36;

    // Percentage chance (0–100) that a Voronoi cell takes the base biome
    // instead of a random one of the spawn biomes.
    private static final int primaryBiomeChance = 45;

    // How many tiles outward from a Voronoi border the blend zone extends.
    // Larger = wider blend region.
    private static final double blendDistance = 5.0;

    private Location spawnPosition;
    private static final int maxStairDistance = 15;
    private static final int spawnAttempts = 40;
    private static final int extraLakes = 2;
    private static final int edgeMargin = 5;

    public CaveLevel(int w, int h) {
        super(w, h);
    }

    @Override
    protected void generate() {
        // Tiles start as raw 0/1 here. applyCellularRules sums tile ids as wall counts, so it must
        // run before any later step writes larger ids.
        randomFill();
        applyCellularRules();
        fillHoles();
        // Corner ids 2–9 must exist before applyEdgeTiles, which reads them from neighbours.
        applyCornerTiles();
        applyEdgeTiles();
        // assignBiomes blends only tiles whose id is still 1, so it must run before the
        // wall-variant loop below replaces those 1s.
        assignBiomes();

        // Give every wall tile a random variant id
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (tileIds[x + y * width] == 1) {
                    // Variants fall in 20..979, so they never collide with 0, the corner and edge
                    // ids 2–13, or 991.
                    tileIds[x + y * width] = random.nextInt(960) + 20;
                }
            }
        }

        // Scatter special tiles over open tiles
        scatterPortals(Math.max(minPortalCount, width / 6));

        // Must be set before any spawn call, because isNearSpawn reads it.
        spawnPosition = findFreeTile(width/2, height/2);
        // Each spawnMobs call makes count + 1 draws. A draw that lands on a solid tile, near spawn
        // or on lake places nothing and is not retried. For example, worldSize 30 / 10 = 3 gives 4
        // draws.
        this.spawnMobs(GameCanvas.worldSize, Zombie::new);
        this.spawnMobs(GameCanvas.worldSize, FireMage::new);
        this.spawnMobs(GameCanvas.worldSize * 4, TresureChest::new);
        this.spawnMobs(GameCanvas.worldSize / 2, Slime::new);
        this.spawnMobs(GameCanvas.worldSize / 2, Skeleton::new);
        this.spawnMobs(GameCanvas.worldSize / 2, Spider::new);
        this.spawnMobs(GameCanvas.worldSize / 10, Golem::new);

        this.spawnMobsInBiome(GameCanvas.worldSize / 2, SpriteSheet.BEACH, Crab::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 2, SpriteSheet.DESERT, Scorpion::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 2, SpriteSheet.JUNGLE, Frog::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 2, SpriteSheet.FOREST, Wolf::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 3, SpriteSheet.MOUNTAIN, Salamander::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 3, SpriteSheet.JUNGLE, Boar::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 3, SpriteSheet.DESERT, Vulture::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 3, SpriteSheet.JUNGLE, Vinelasher::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 3, SpriteSheet.MOUNTAIN, Imp::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 3, SpriteSheet.LAKE, FrostMage::new);
        this.spawnMobsInBiome(GameCanvas.worldSize / 5, SpriteSheet.LAKE, Yeti::new);
    }

    private void assignBiomes() {
        // The base biome takes a share of the Voronoi cells
        final SpriteSheet baseBiome = rollBaseBiome();
        
        // The other cells pick one of these biomes.
        final SpriteSheet[] biomes = spawnBiomes;

        // Generate Voronoi seeds
        int numCellsX = (width  + cellSize - 1) / cellSize;
        // Ceiling division: a width of 100 with cellSize 36 gives 3 cells. The last seed can then
        // sit past the map edge (72 + 35 = 107), which still works as a distance target.
        int numCellsY = (height + cellSize - 1) / cellSize;

        int[]       seedX         = new int[numCellsX * numCellsY];
        int[]       seedY         = new int[numCellsX * numCellsY];
        SpriteSheet[] seedBiomes  = new SpriteSheet[numCellsX * numCellsY];

        for (int cy = 0; cy < numCellsY; cy++) {
            for (int cx = 0; cx < numCellsX; cx++) {
                int i = cx + cy * numCellsX;
                seedX[i] = cx * cellSize + random.nextInt(cellSize);
                seedY[i] = cy * cellSize + random.nextInt(cellSize);

                // nextInt(100) < 45 gives the base biome to 45% of cells.
                if (random.nextInt(100) < primaryBiomeChance) {
                    seedBiomes[i] = baseBiome;
                } else {
                    seedBiomes[i] = biomes[random.nextInt(biomes.length)];
                }
            }
        }

        // Unless the base biome is mountain, force at least one mountain patch somewhere
        if (baseBiome != SpriteSheet.MOUNTAIN) {
            // Disk of radius 2 in cell units (dx² + dy² <= 4), 13 cells when not clipped. A 20×20
            // grid has 400 cells, so 400 / 250 = 1 patch.
            int mountainPatches = Math.max(1, (numCellsX * numCellsY) / mountainAreaPerPatch);
            for (int p = 0; p < mountainPatches; p++) {
                int cx = random.nextInt(numCellsX);
                int cy = random.nextInt(numCellsY);

                for (int dy = -mountainPatchRadius; dy <= mountainPatchRadius; dy++) {
                    for (int dx = -mountainPatchRadius; dx <= mountainPatchRadius; dx++) {
                        if (dx * dx + dy * dy <= mountainPatchRadius * mountainPatchRadius) {
                            int nx = cx + dx, ny = cy + dy;
                            if (nx >= 0 && nx < numCellsX && ny >= 0 && ny < numCellsY) {
                                seedBiomes[nx + ny * numCellsX] = SpriteSheet.MOUNTAIN;
                            }
                        }
                    }
                }
            }
        }

        // Force at least one lake patch somewhere
        int lakePatches = Math.max(1, (numCellsX * numCellsY) / lakeAreaPerPatch);
        // Radius-3 disk, 29 cells. Lakes run after mountains, so they overwrite mountain cells
        // they overlap.
        for (int p = 0; p < lakePatches; p++) {
            int cx = random.nextInt(numCellsX);
            int cy = random.nextInt(numCellsY);

            for (int dy = -3; dy <= 3; dy++) {
                for (int dx = -3; dx <= 3; dx++) {
                    if (dx * dx + dy * dy <= 9) {
                        int nx = cx + dx, ny = cy + dy;
                        if (nx >= 0 && nx < numCellsX && ny >= 0 && ny < numCellsY) {
                            seedBiomes[nx + ny * numCellsX] = SpriteSheet.LAKE;
                        }
                    }
                }
            }
        }

        // Make sure every spawn biome owns at least one cell
        for (SpriteSheet biome : biomes) {
            boolean present = false;
            for (SpriteSheet s : seedBiomes) { if (s == biome) { present = true; break; } }
            if (!present) {
                // Overwrites one random cell, which may be a forced mountain or lake cell.
                seedBiomes[random.nextInt(seedBiomes.length)] = biome;
            }
        }

        // Voronoi assignment: each tile takes the biome of its nearest seed.
        //    Blend zone: near a border, wall tiles may take the biome of the second-nearest seed.
        for (int ty = 0; ty < height; ty++) {
            int cy = ty / cellSize;
            for (int tx = 0; tx < width; tx++) {
                // A tile's own cell always lies inside the grid, so at least one seed is measured
                // and bestBiome is always overwritten.
                int cx = tx / cellSize;

                // Find nearest and second-nearest seeds (check 3x3 neighborhood of cells)
                long bestDist   = Long.MAX_VALUE;
                long secondDist = Long.MAX_VALUE;
                SpriteSheet bestBiome   = baseBiome;
                // Stays null only when a single cell exists, and that skips blending.
                SpriteSheet secondBiome = null;

                for (int dcy = -1; dcy <= 1; dcy++) {
                    int ncy = cy + dcy;
                    if (ncy < 0 || ncy >= numCellsY) continue;
                    for (int dcx = -1; dcx <= 1; dcx++) {
                        int ncx = cx + dcx;
                        if (ncx < 0 || ncx >= numCellsX) continue;

                        int idx = ncx + ncy * numCellsX;
                        long ddx = tx - seedX[idx];
                        long ddy = ty - seedY[idx];
                        // Squared distance in long, so no sqrt is needed for comparison.
                        long dist = ddx * ddx + ddy * ddy;

                        if (dist < bestDist) {
                            secondDist  = bestDist;
                            secondBiome = bestBiome;
                            bestDist    = dist;
                            bestBiome   = seedBiomes[idx];
                        } else if (dist < secondDist) {
                            secondDist  = dist;
                            secondBiome = seedBiomes[idx];
                        }
                    }
                }

                // Decide biome for this tile
                SpriteSheet chosen = bestBiome;

                // Blend zone: only applied to wall tiles near a boundary
                if (secondBiome != null && secondBiome != bestBiome) {
                    // Only walls blend; floor tiles keep the sharp nearest-seed border.
                    if (tileIds[tx + ty * width] == 1) {
                        double distBest = Math.sqrt(bestDist);
                        double distSec  = Math.sqrt(secondDist);
                        double diff     = distSec - distBest; // small = near border
                        // Probability of keeping the nearest biome: lower when diff is small
                        double factor = Math.min(1.0, diff / blendDistance);
                        // Example: diff 2 gives factor 0.4 and keepProb 0.7, a 30% chance of
                        // taking the second biome. Any diff >= 5 always keeps the nearest biome.
                        double keepProb = 0.5 + 0.5 * factor; // down to 50% at the very border
                        if (random.nextDouble() >= keepProb) {
                            chosen = secondBiome;
                        }
                    }
                }

                tileTypes[tx + ty * width] = chosen;
            }
        }
    }

    private SpriteSheet rollBaseBiome() {
        int baseBiomeIndex = BiomeRoller.roll();
        // Rolls outside 1..5 fall back to FOREST.
        return baseBiomeIndex >= 1 && baseBiomeIndex <= 5
            ? GameCanvas.getBiomeSheet(baseBiomeIndex)
            : SpriteSheet.FOREST;
    }

    private boolean isNearSpawn(int tx, int ty) {
        // Tile corner in pixels, not the centre: tile 10 is at 320.
        long tilePixelX = (tx << 5);           // tile position in pixels (tile * 32)
        long tilePixelY = (ty << 5);

        long dx = tilePixelX - spawnPosition.getX();
        long dy = tilePixelY - spawnPosition.getY();

        long safeDistance = 480;

        // True within 480 px (15 tiles) of spawn. Long math keeps the squares from overflowing.
        // Example: 10 tiles away gives 320² = 102400 < 230400.
        return (dx * dx + dy * dy) < (safeDistance * safeDistance);
    }

    private void spawnMobs(int count, BiFunction<Integer, Integer, Entity> maker) {
        for (int i = 0; i <= count; i++) {
            int x = random.nextInt(width);
            int y = random.nextInt(height);

            if (!getTile(x, y).isSolid() && !isNearSpawn(x, y) && getTileType(x, y) != SpriteSheet.LAKE) {
                addEntity(maker.apply(x, y));
            }
        }
    }

    /**
     * Spawns mobs only on tiles of the given biome, with a limited number of attempts per mob.
     */
    private void spawnMobsInBiome(int count, SpriteSheet biome, BiFunction<Integer, Integer, Entity> maker) {
        // Up to spawnAttempts (40) random draws per mob. If the biome has no open tile, the call
        // spends 40 × (count + 1) draws and spawns nothing.
        for (int i = 0; i <= count; i++) {
            for (int attempt = 0; attempt < spawnAttempts; attempt++) {
                int x = random.nextInt(width);
                int y = random.nextInt(height);

                if (!getTile(x, y).isSolid() && !isNearSpawn(x, y) && getTileType(x, y) == biome) {
                    addEntity(maker.apply(x, y));
                    break;
                }
            }
        }
    }

    /**
     * Positions may repeat, so fewer than count distinct tiles can be marked 991. Count is max(60,
     * width / 6): a width of 600 gives 100.
     */
    private void scatterPortals(int count) {
        for (int i = 0; i < count; i++) {
            int x = random.nextInt(width);
            int y = random.nextInt(height);
            if (!getTile(x, y).isSolid()) {
                tileIds[x + y * width] = 991;
            }
        }
    }

    // Gives the tile a random wall variant id.
    public void setRandomWallVariant(int x, int y) {
        // Overwrites whatever tile is there, with an id in 20..979.
        tileIds[x + y * width] = random.nextInt(960) + 20;
    }

    /**
     * Repeats until a full pass changes nothing. This always ends, because tiles only go from 0 to
     * 1. Border rows and columns are never changed.
     */
    private void fillHoles() {
        boolean changed = true;
    
        while (changed) {
            changed = false;
            // Each pass reads the previous pass's state, so a tile filled now does not affect its
            // neighbours until the next pass.
            int[] copy = tileIds.clone();
    
            for (int x = 1; x < width - 1; x++) {
                for (int y = 1; y < height - 1; y++) {
                    if (copy[x + y * width] != 0) continue;
    
                    int up = copy[x + (y - 1) * width];
                    int left = copy[(x - 1) + y * width];
                    int right = copy[(x + 1) + y * width];
                    int down = copy[x + (y + 1) * width];
    
                    boolean corridor = (up == 1 && down == 1) || (left == 1 && right == 1);
    
                    int solids = 
                        (up == 1 ? 1 : 0) +
                        (left == 1 ? 1 : 0) +
                        (right == 1 ? 1 : 0) +
                        (down == 1 ? 1 : 0);
    
                    // Closes 1-wide gaps (walls on both opposite sides) and dead-end pockets (3+
                    // wall sides).
                    if (corridor || solids >= 3) {
                        tileIds[x + y * width] = 1;
                        changed = true;
                    }
                }
            }
        }
    }

    private void applyEdgeTiles() {

        // Reads from a snapshot so edge ids written in this pass are not seen by neighbours.
        int[] copy = tileIds.clone();
    
        for (int x = 1; x < width - 1; x++) {
            for (int y = 1; y < height - 1; y++) {
    
                if (copy[x + y * width] != 0) continue;
    
                int up = copy[(x)     + (y - 1) * width];
                int left = copy[(x - 1) + y * width];
                int right = copy[(x + 1) + y * width];
                int down = copy[x     + (y + 1) * width];
    
                // Non-matching tiles get 0 again, so they stay floor.
                tileIds[x + y * width] = pickEdgeTile(down, right, up, left);
            }
        }
    }
    
    private int pickEdgeTile(int down, int right, int up, int left) {

        // Each rule needs a matching pair of corner ids from pickCornerTile on two adjacent sides.
        if ((down == 5 || down == 4)  && (right == 5 || right == 6)) return 10;
        if ((down == 7 || down == 8) && (left == 7 || left == 6))  return 11;
        if ((up == 3 || up == 4)  && (right == 3 || right == 2))  return 12;
        if ((up == 9 || up == 8)  && (left == 9 || left == 2))  return 13;
    
        return 0;
    }

    private void applyCornerTiles() {

        // Snapshot keeps new corner ids from changing the neighbour checks for later tiles.
        int[] copy = tileIds.clone();

        for (int x = 1; x < width - 1; x++) {
            for (int y = 1; y < height - 1; y++) {

                if (copy[x + y * width] != 0) continue; // only process floor/air

                int up = copy[(x)     + (y - 1) * width];
                int left    = copy[(x - 1) + y * width];
                int right   = copy[(x + 1) + y * width];
                int down  = copy[(x)     + (y + 1) * width];

                tileIds[x + y * width] = pickCornerTile(up, left, right, down);
            }
        }
    }

    private int pickCornerTile(int up, int left, int right, int down) {

        // ===== Straight corners (single solid) 2, 4, 6, 8 =====
        if (up == 1 && left == 0 && right == 0 && down == 0) return 2;
        if (right == 1 && up == 0 && down == 0 && left == 0) return 4;
        if (down == 1 && left == 0 && up == 0 && right == 0) return 6;
        if (left == 1 && up == 0 && down == 0 && right == 0) return 8;
    
        // ===== Inner corners (double solid, adjacent) 3, 5, 7, 9 =====
        if (up == 1 && right == 1 && down == 0 && left == 0) return 3;
        if (down == 1 && right == 1 && up == 0 && left == 0) return 5;
        if (down == 1 && left == 1 && up == 0 && right == 0) return 7;
        if (up == 1 && left == 1 && down == 0 && right == 0) return 9;
    
        return 0; // no corner tile
    }

    private void applyCellularRules() {
        // 1. Apply basic 1-radius rules multiple times to create "smooth blobs"
        for (int i = 0; i <= 6; i++) {
            for (int x = 1; x < width - 1; x++) {
                for (int y = 1; y < height - 1; y++) {
                    // Rule of 4-5: Become floor if surrounded by many floors
                    if (countWallNeighbors(x, y, 1) < 4) {
                        tileIds[x + y * width] = 0;
                        // Rule of 4-5: Become wall if surrounded by many walls
                    } else if (countWallNeighbors(x, y, 1) > 4) {
                        tileIds[x + y * width] = 1;
                    }
                }
            }
        }

        // 2. Apply a smoothing pass (Removing jagged "teeth")
        // using a larger radius (2)
        int smoothingPasses = 5;
        // Exactly 12 of 24 leaves the tile unchanged.
        int smoothingThreshold = (24 / 2); // half of the 24 neighbours in radius 2
    
        for (int i = 0; i < smoothingPasses; i++) {
            for (int x = 2; x < width - 2; x++) {
                for (int y = 2; y < height - 2; y++) {
                    int wallNeighbors = countWallNeighbors(x, y, 2);

                    if (wallNeighbors < smoothingThreshold) {
                        tileIds[x + y * width] = 0;
                    } else if (wallNeighbors > smoothingThreshold) {
                        tileIds[x + y * width] = 1;
                    }
                }
            }
        }
    }
    
    private void randomFill() {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int roll = random.nextInt(100) + 1;
                // roll is 1..100, so values 1–54 become wall: 54%, not 55%.
                if (roll < fillPercent) {
                    tileIds[x + y * width] = 1;
                } else {
                    tileIds[x + y * width] = 0;
                }
            }
        }
    }
    
    // Helper to count walls in a given radius
    private int countWallNeighbors(int gridX, int gridY, int radius) {
        int count = 0;
        for (int nx = -radius; nx <= radius; nx++) {
            for (int ny = -radius; ny <= radius; ny++) {
                if (inBounds(gridX + nx, gridY + ny)) {
                    if (nx != 0 || ny != 0) {
                        // Adds the raw id, so this counts walls only while tiles are 0/1.
                        count += tileIds[(gridX + nx) + (gridY + ny) * width];
                    }
                } else {
                    // Each out-of-map cell adds 1, so edges tend to close up into wall.
                    count++; // Outside map counts as wall
                }
            }
        }
        return count;
    }

    private boolean inBounds(int gridX, int gridY) {
        return gridX >= 0 && gridX < width && gridY >= 0 && gridY < height;
    }
}
