package com.dalravia.session;

/**
 * Run statistics kept in static fields, so there is one set per process; reset() starts a new run
 * and clears both names.
 */
public final class Session {
    private Session() {
    }

    private static int killCount;
    private static int deathCount;
    private static long startTime;
    private static String subjectName;
    private static String customName;

    public static void reset() {
        killCount = 0;
        deathCount = 0;
        startTime = System.currentTimeMillis();
        subjectName = null;
        customName = null;
    }

    public static void incrementKills() {
        killCount++;
    }

    public static void incrementDeaths() {
        deathCount++;
    }

    public static void setSubject(Object entity) {
        subjectName = describeType(entity);
    }

    public static void setCustomName(String name) {
        // A null name copies the current subject name, so the target name stays fixed even if
        // setSubject is called again later.
        customName = name != null ? name : subjectName;
    }

    public static int getMobsSlain() {
        return killCount;
    }

    public static int getChestsCracked() {
        return deathCount;
    }

    public static String getKiller() {
        if (customName != null) {
            return customName;
        }
        // With neither name set, the target falls back to "the world".
        return subjectName != null ? subjectName : "the world";
    }

    public static String getSubjectName() {
        return subjectName;
    }

    public static String describeType(Object entity) {
        if (entity == null) {
            return null;
        }
        // A space goes before every capital except the first, e.g. FireMageWeapon gives "Fire Mage
        // Weapon".
        String stem = entity.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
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
        // Negative elapsed time clamps to zero. Minutes are not capped at 60, e.g. 3725 s gives
        // "62:05".
        long elapsedSeconds = Math.max(0, (System.currentTimeMillis() - startTime) / 1000);
        long minutes = elapsedSeconds / 60;
        long seconds = elapsedSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
