package com.dalravia.level;

import com.dalravia.session.TilePosition;

/**
 * Search node of Level.findPath. score is the cost so far, cost the score plus the estimate to the
 * goal, which orders the open queue.
 */
class PathNode {

  final TilePosition pos;
  final PathNode parent;
  final double score;
  final double cost;

  PathNode(TilePosition pos, PathNode parent, double score, double heuristic) {
    this.pos = pos;
    this.parent = parent;
    this.score = score;
    this.cost = score + heuristic;
  }
}
