/*
 * A queued attack order that Game.step takes off its queue in first-in first-out order.
 */
package unnamed;

/**
 * An order to cast attack kind at a tile.
 */
public final class Attack {
    public Unit caster;
    public int kind, tileX, tileY;

    public Attack(Unit c, int k, int x, int y) {
	caster = c;
	kind = k;
	tileX = x;
	tileY = y;
    }
}
