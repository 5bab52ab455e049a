/*
 * Fills the inherited pixels tile array with a dungeon, either by converting colour values in
 * generate or, for the width/height constructor, by building one in buildRooms. buildRooms splits
 * the map recursively, carves a room in each leaf and joins the two halves of every split with a
 * two-tile-wide L-shaped corridor, recording each join in adjacency. Walls and features are then
 * laid around the carved floor, a breadth-first search from a dead-end entrance room gives each
 * room a depth, and those depths decide where the boss, the placeDownStairs code and deeper chests
 * go.
 */
package com.dalravia.level;

import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.Bat;
import com.dalravia.entity.mob.DeamonDragon;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.entity.mob.Wraith;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;

/**
 * Procedural dungeon generator.
 * Carves rectangular rooms joined by corridors into the level's tile array.
 */
public class LevelGenerator extends Level {

    private static final Random random = new Random();

    private final List<Room> rooms = new ArrayList<>();
    /**
     * Each room lists the rooms it was joined to by connectRooms; since every split adds exactly
     * one join between its halves, the graph is a tree with one edge fewer than there are rooms.
     */
    private final Map<Room, List<Room>> adjacency = new HashMap<>();
    /**
     * Set only by buildRooms, so it stays null for levels made by the path constructor.
     */
    private Location spawnTile;
    /** Spawn tile in the entrance room. */
    public Location getSpawnTile() { return spawnTile; }
    private static final int MAX_ROOM_SIZE = 20;
    private static final int MIN_BOSS_ROOM_SIZE = 13;
    /**
     * randomFreeTile returns null after this many random picks all land on solid tiles.
     */
    private static final int MAX_TILE_ATTEMPTS = 30;
    private static final int MIN_ROOM_SIZE = 1;
    private static final int MIN_DOOR_COUNT = 3;
    /**
     * Checked against nextInt(100), so about 60 in 100 populated rooms get a chest.
     */
    private static final int CHEST_CHANCE_PERCENT = 60;
    private static final int MIN_MOB_COUNT = 3;

    private static final List<BiFunction<Integer, Integer, Entity>> mobFactories = Arrays.asList(
        Bat::new, Wraith::new
    );

    public LevelGenerator(String path) {
        super(path);
        this.x = -40;
    }

    public LevelGenerator(int width, int height) {
        super(width, height, false);
        this.x = -40;
        // buildRooms writes into pixels and reads width and height, so it has to run after super
        // has set them.
        buildRooms();
    }

    @Override
    protected void generate() {
        // Convert image colors to tile codes.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Only these four exact ARGB colours are mapped; any other pixel keeps its raw
                // colour value, which the later passes treat as neither floor (1) nor empty (0).
                if (pixels[i + (j * width)] == 0xFF000000) {
                    pixels[i + (j * width)] = 0x00000001;
                } else if (pixels[i + (j * width)] == 0xFFFFFFFF) {
                    pixels[i + (j * width)] = 0x00000000;
                } else if (pixels[i + (j * width)] == 0xFFFFD800) {
                    pixels[i + (j * width)] = 0x0000000E;
                } else if (pixels[i + (j * width)] == 0xFFFF0000) {
                    pixels[i + (j * width)] = 0x00000011;
                }
            }
        }

        placeWalls();
        addFeatures();

        // Scatter bats over floor tiles.
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                // About one floor tile in 200 gets a bat; tiles already turned into features by
                // addFeatures are no longer 1 and are skipped.
                if (pixels[i + (j * width)] == 0x00000001 && random.nextInt(200) < 1) {
                    addEntity(new Bat(i, j));
                }
            }
        }
        addEntity(new DeamonDragon(64, 55));
    }

    private void placeWalls() {
        // Pass 1: wall tiles on empty cells next to floor.
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                if (pixels[i + (j * width)] == 1) {
                    int top = pixels[i + ((j - 1) * width)];
                    int left = pixels[(i - 1) + (j * width)];
                    int right = pixels[(i + 1) + (j * width)];
                    int bottom = pixels[i + ((j + 1) * width)];
                    if (top == 0) pixels[i + ((j - 1) * width)] = 2;
                    if (right == 0) pixels[(i + 1) + (j * width)] = 4;
                    if (bottom == 0) pixels[i + ((j + 1) * width)] = 6;
                    if (left == 0) pixels[(i - 1) + (j * width)] = 8;
                }
            }
        }

        // Pass 2: corner tiles where walls meet.
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                int top = pixels[i + ((j - 1) * width)];
                int left = pixels[(i - 1) + (j * width)];
                int right = pixels[(i + 1) + (j * width)];
                int bottom = pixels[i + ((j + 1) * width)];

                if (pixels[i + (j * width)] == 2 && top == 8) pixels[i + (j * width)] = 13;
                if (pixels[i + (j * width)] == 6 && bottom == 8) pixels[i + (j * width)] = 12;
                if (pixels[i + (j * width)] == 4 && right == 2) pixels[i + (j * width)] = 10;
                if (pixels[i + (j * width)] == 4 && right == 6) pixels[i + (j * width)] = 11;

                if (pixels[i + (j * width)] == 0 && top == 8 && right == 6) pixels[i + (j * width)] = 7;
                if (pixels[i + (j * width)] == 0 && bottom == 8 && right == 2) pixels[i + (j * width)] = 9;
                if (pixels[i + (j * width)] == 0 && bottom == 4 && left == 2) pixels[i + (j * width)] = 3;
                if (pixels[i + (j * width)] == 0 && top == 4 && left == 6) pixels[i + (j * width)] = 5;
            }
        }
    }

    private void addFeatures() {
        // Two separate sweeps each turn a floor tile into their own code with chance 3 in 200; the
        // second only sees tiles still at 1, so no tile gets both.
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                if (pixels[i + (j * width)] == 0x00000001 && random.nextInt(200) < 3) {
                    pixels[i + (j * width)] = 0x0000000F;
                }
            }
        }
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                if (pixels[i + (j * width)] == 0x00000001 && random.nextInt(200) < 3) {
                    pixels[i + (j * width)] = 0x00000010;
                }
            }
        }
    }

    private void buildRooms() {
        // Walls are traced only after all rooms and corridors are carved, because placeWalls
        // outlines whatever floor exists when it runs.
        splitBsp(1, 1, width - 2, height - 2);
        placeWalls();
        addFeatures();

        // The entrance is a random room with at most one connection, so in the tree it sits at the
        // end of a branch.
        Room entrance = pickEdgeRoom();
        Map<Room, Integer> depth = computeDistances(entrance);
        Room boss = findFarthestRoom(entrance, depth);

        spawnTile = findFreeTile(entrance.centerX, entrance.centerY);
        placeTorch(entrance);
        placeDownStairs(boss);
        addEntity(new DeamonDragon(boss.centerX, boss.centerY));
        placeTorch(boss);

        // maxDepth is the largest hop count from the entrance, used in populateRoom to decide
        // which rooms count as deep.
        int maxDepth = 0;
        for (Room room : rooms) {
            if (room == entrance) continue;
            maxDepth = Math.max(maxDepth, depth.getOrDefault(room, 0));
        }

        for (Room room : rooms) {
            // The boss room gets only its torch, stairs code and dragon: no extra mobs or chest.
            if (room == entrance || room == boss) continue;
            placeTorch(room);
            populateRoom(room, depth.getOrDefault(room, 0), maxDepth);
        }
    }

    /**
     * A region is cut while either side is at least 40, at a point between 40% and 60% of that
     * side: for w = 78, min is 31, max is 46 and the cut falls at 31 to 45. Each call returns one
     * random leaf room of its subtree, and the join between the two halves uses those returned
     * rooms.
     */
    private Room splitBsp(int x, int y, int w, int h) {
        boolean canVSplit = w >= 40;
        boolean canHSplit = h >= 40;

        if (!canVSplit && !canHSplit) {
            return createRoom(x, y, w, h);
        }

        boolean vertical;
        if (canVSplit && canHSplit) {
            double aspect = (double) w / h;
            // Regions clearly wider than tall are cut vertically, clearly taller ones
            // horizontally, and near-square ones either way.
            if (aspect > 1.25) vertical = true;
            else if (aspect < 0.8) vertical = false;
            else vertical = random.nextBoolean();
        } else {
            vertical = canVSplit;
        }

        if (vertical) {
            int min = (int) (w * 0.4);
            int max = (int) (w * 0.6);
            int split = min + random.nextInt(Math.max(1, max - min));
            Room left = splitBsp(x, y, split, h);
            Room right = splitBsp(x + split, y, w - split, h);
            connectRooms(left, right);
            return random.nextBoolean() ? left : right;
        } else {
            int min = (int) (h * 0.4);
            int max = (int) (h * 0.6);
            int split = min + random.nextInt(Math.max(1, max - min));
            Room top = splitBsp(x, y, w, split);
            Room bottom = splitBsp(x, y + split, w, h - split);
            connectRooms(top, bottom);
            return random.nextBoolean() ? top : bottom;
        }
    }

    /**
     * Leaves a 2-tile margin on each side and picks a size from 60% of the region (never under 3)
     * up to the region less its margins: for w = 30, innerW is 26, minW is 18, roomW is 18 to 26,
     * and the leftover 26 - roomW becomes the range of the random left offset.
     */
    private Room createRoom(int x, int y, int w, int h) {
        int pad = 2;
        int innerW = Math.max(3, w - pad * 2);
        int innerH = Math.max(3, h - pad * 2);

        int minW = Math.min(innerW, Math.max(3, (int) (w * 0.6)));
        int minH = Math.min(innerH, Math.max(3, (int) (h * 0.6)));

        int roomW = minW + (innerW > minW ? random.nextInt(innerW - minW + 1) : 0);
        int roomH = minH + (innerH > minH ? random.nextInt(innerH - minH + 1) : 0);

        int maxOffX = Math.max(0, w - pad * 2 - roomW);
        int maxOffY = Math.max(0, h - pad * 2 - roomH);
        int offX = maxOffX > 0 ? random.nextInt(maxOffX + 1) : 0;
        int offY = maxOffY > 0 ? random.nextInt(maxOffY + 1) : 0;

        int rx = x + pad + offX;
        int ry = y + pad + offY;

        for (int i = rx; i < rx + roomW; i++) {
            for (int j = ry; j < ry + roomH; j++) {
                pixels[i + (j * width)] = 0x00000001;
            }
        }

        Room room = new Room(rx, ry, roomW, roomH);
        rooms.add(room);
        adjacency.put(room, new ArrayList<>());
        return room;
    }

    /**
     * The corridor is an L: either along a's row then along b's column, or along a's column then
     * along b's row, so both legs meet at a shared elbow.
     */
    private void connectRooms(Room a, Room b) {
        adjacency.get(a).add(b);
        adjacency.get(b).add(a);
        if (random.nextBoolean()) {
            carveHorizontal(a.centerX, b.centerX, a.centerY);
            carveVertical(a.centerY, b.centerY, b.centerX);
        } else {
            carveVertical(a.centerY, b.centerY, a.centerX);
            carveHorizontal(a.centerX, b.centerX, b.centerY);
        }
    }

    private void carveHorizontal(int x1, int x2, int y) {
        int start = Math.min(x1, x2);
        int end = Math.max(x1, x2);
        for (int i = start; i <= end; i++) {
            carveFloor(i, y);
            carveFloor(i, y + 1);
        }
    }

    private void carveVertical(int y1, int y2, int x) {
        int start = Math.min(y1, y2);
        int end = Math.max(y1, y2);
        for (int j = start; j <= end; j++) {
            carveFloor(x, j);
            carveFloor(x + 1, j);
        }
    }

    private void carveFloor(int x, int y) {
        // Cells on the outermost ring or outside the map are skipped, so corridors never reach the
        // border.
        if (x < 1 || x >= width - 1 || y < 1 || y >= height - 1) return;
        pixels[x + (y * width)] = 0x00000001;
    }

    private Room pickEdgeRoom() {
        List<Room> dead = new ArrayList<>();
        for (Room room : rooms) {
            if (adjacency.get(room).size() <= 1) dead.add(room);
        }
        List<Room> candidates = dead.isEmpty() ? rooms : dead;
        return candidates.get(random.nextInt(candidates.size()));
    }

    /**
     * Breadth-first search over adjacency; each value is the number of joins between the start and
     * that room, with the start at 0.
     */
    private Map<Room, Integer> computeDistances(Room start) {
        Map<Room, Integer> dist = new HashMap<>();
        dist.put(start, 0);
        Deque<Room> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            Room cur = queue.poll();
            for (Room neighbor : adjacency.get(cur)) {
                if (!dist.containsKey(neighbor)) {
                    dist.put(neighbor, dist.get(cur) + 1);
                    queue.add(neighbor);
                }
            }
        }
        return dist;
    }

    private Room findFarthestRoom(Room entrance, Map<Room, Integer> dist) {
        Room best = null;
        int bestDepth = -1;
        for (Room room : rooms) {
            if (room == entrance) continue;
            // Rooms below MIN_BOSS_ROOM_SIZE on either side are passed over; ties keep the
            // earliest room in rooms because the comparison is strict.
            if (room.width < MIN_BOSS_ROOM_SIZE || room.height < MIN_BOSS_ROOM_SIZE) continue;
            int depth = dist.getOrDefault(room, 0);
            if (depth > bestDepth) {
                bestDepth = depth;
                best = room;
            }
        }
        if (best != null) return best;
        // Fallback: the largest room other than the entrance, or the entrance when it is the only room.
        Room fallback = null;
        for (Room room : rooms) {
            if (room == entrance) continue;
            if (fallback == null || room.width * room.height > fallback.width * fallback.height) {
                fallback = room;
            }
        }
        return fallback != null ? fallback : entrance;
    }

    private void placeDownStairs(Room room) {
        // The code is written three tiles left of the room's right edge on its centre row,
        // overwriting whatever is there: a room at x = 10 with width 15 gets it at column 22.
        int sx = room.x + room.width - 3;
        int sy = room.centerY;
        pixels[sx + (sy * width)] = 0x00000011;
    }

    private void placeTorch(Room room) {
        int tx = room.x + 1;
        int ty = room.y + 1;
        // Only a plain floor tile at the inner top-left cell is replaced, so a feature already
        // there is kept.
        if (pixels[tx + (ty * width)] == 0x00000001) {
            pixels[tx + (ty * width)] = 0x0000000E;
        }
    }

    private void populateRoom(Room room, int depth, int maxDepth) {
        // One to three mobs, each from a uniformly chosen factory; spawnMob drops a mob silently
        // when no free tile is found.
        int mobCount = 1 + random.nextInt(3);
        for (int m = 0; m < mobCount; m++) {
            spawnMob(room, mobFactories.get(random.nextInt(mobFactories.size())));
        }

        if (random.nextInt(100) < CHEST_CHANCE_PERCENT) {
            int[] spot = randomFreeTile(room);
            if (spot != null) {
                TresureChest chest = new TresureChest(spot[0], spot[1]);
                // Deep means depth above two thirds of maxDepth with integer division: for
                // maxDepth 7 the cut-off is 14 / 3 = 4, so rooms at depth 5 or more qualify. A
                // deep chest reporting tier 3 or lower is built once more at the same spot, and
                // that second chest is kept whatever its tier.
                boolean deep = depth > (maxDepth * 2 / 3);
                if (deep && chest.getChestTier() <= 3) {
                    chest = new TresureChest(spot[0], spot[1]);
                }
                addEntity(chest);
            }
        }
    }

    private void spawnMob(Room room, BiFunction<Integer, Integer, Entity> factory) {
        int[] spot = randomFreeTile(room);
        if (spot != null) {
            addEntity(factory.apply(spot[0], spot[1]));
        }
    }

    private int[] randomFreeTile(Room room) {
        for (int attempt = 0; attempt < MAX_TILE_ATTEMPTS; attempt++) {
            int tx = room.x + random.nextInt(room.width);
            int ty = room.y + random.nextInt(room.height);
            if (!getTile(tx, ty).isSolid()) {
                return new int[] { tx, ty };
            }
        }
        return null;
    }

    /** Axis-aligned region inside the dungeon (coordinates in tile units). */
    private static final class Room {
        final int x, y, width, height;
        final int centerX, centerY;
        Room(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            // Centres use integer halving: x = 10 and width = 15 give centerX 17; corridors start
            // and end at these centres.
            this.centerX = x + width / 2;
            this.centerY = y + height / 2;
        }
    }
}
