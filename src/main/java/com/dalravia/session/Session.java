/*
 * Holds per-run statistics in static fields: kills, chests cracked, a start time, and the names
 * used to report the killer. reset zeroes the counters and stamps the start time, so it must run
 * before getSurvivalTime can give a meaningful value. setLastAttacker stores a readable type name
 * made by describeType, and getKiller prefers a custom name over that name.
 */
package com.dalravia.session;

public final class Session {
    private Session() {
    }

    private static int killCount;
    private static int chestsCracked;
    private static long startTime;
    private static String lastAttackerName;
    private static String customName;

    public static void reset() {
        killCount = 0;
        chestsCracked = 0;
        startTime = System.currentTimeMillis();
        lastAttackerName = null;
        customName = null;
    }

    public static void incrementKills() {
        killCount++;
    }

    public static void incrementChestsCracked() {
        chestsCracked++;
    }

    public static void setLastAttacker(Object entity) {
        lastAttackerName = describeType(entity);
    }

    public static void setCustomName(String name) {
        // A null name copies the last attacker's name, so the killer's name stays fixed even if
        // setLastAttacker is called again later.
        customName = name != null ? name : lastAttackerName;
    }

    public static int getMobsSlain() {
        return killCount;
    }

    public static int getChestsCracked() {
        return chestsCracked;
    }

    public static String getKiller() {
        if (customName != null) {
            return customName;
        }
        // With neither name set, the killer falls back to "the world".
        return lastAttackerName != null ? lastAttackerName : "the world";
    }

    public static String getLastAttackerName() {
        return lastAttackerName;
    }

    public static String describeType(Object entity) {
        if (entity == null) {
            return null;
        }
        String stem = entity.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        // Inserts a space before each capital letter after the first, so a class named FireMage
        // becomes "Fire Mage"; consecutive capitals each get their own space.
        for (int i = 0; i < stem.length(); i++) {
            char c = stem.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String getSurvivalTime() {
        // Example: 125,000 ms elapsed gives 125 s, formatted as 2:05. A negative difference, such
        // as from a clock set back, reads 0:00.
        long elapsedSeconds = Math.max(0, (System.currentTimeMillis() - startTime) / 1000);
        long minutes = elapsedSeconds / 60;
        long seconds = elapsedSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
