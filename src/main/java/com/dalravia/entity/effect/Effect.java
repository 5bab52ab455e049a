/*
 * Base for effects placed at a fixed pixel point in a level, each tagged with a Kind; init(level)
 * runs before the position is set.
 */
package com.dalravia.entity.effect;

import com.dalravia.entity.Entity;
import com.dalravia.level.Level;

public abstract class Effect extends Entity {

    // What kind of effect this is.
    public enum Kind {
        MOB,
        PARTICLE
    }

    private final Kind kind;

    public Effect(int x, int y, Kind kind, Level level) {
        init(level);
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
