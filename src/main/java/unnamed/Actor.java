/*
 * Base state of every drawn actor, plus the static Game and the status table that actors and
 * Status share.
 */
package unnamed;

/**
 * Base of the actors. Layer 1 is drawn under layer 2; done actors are dropped by the game.
 */
public abstract class Actor {
    /**
     * Set by the Game constructor, and Particle's constructor reads it, so a Game must exist
     * before any actor is built.
     */
    public static Game game;

    // Per status kind: stat it changes, base change, change per step, caster stat, caster points per
    // step.
    public static int[][] levels = { null, null, null, null, { 0, -2, -1, 1, 2 }, { 0, -1, -1, 1, 1 }, null, null, null,
	    { 0, -5, -1, 1, 1 }, null, null, { 0, -3, 0, 1, 2 } };

    public int layer;
    public int x, y, tileX, tileY, timer;
    public boolean done;

    public Actor(int layer) {
	this.layer = layer;
    }
}
