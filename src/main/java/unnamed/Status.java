/*
 * Holds two stats as an array, adds changes to them component by component, and derives a change
 * from the holder's stats using a table.
 */
package unnamed;

/**
 * A unit's stats (0 hit points, 1 power), or a change to them.
 */
public final class Status {
    public int[] values = new int[2];

    /**
     * The change that status kind makes when this holder casts it.
     */
    public final Status newStatus(int kind) {
	int[] level = Actor.levels[kind];
	Status change = new Status();

	// Sets one stat to base + perStep * (casterStat / points). For example, row 4 with power 5
	// gives -2 + -1 * (5 / 2) = -4 hit points; kinds with a null row cannot be used.
	change.values[level[0]] = level[1] + level[2] * (values[level[3]] / level[4]);

	return change;
    }

    public final void add(Status s) {
	for (int i = 0; i < values.length; i++)
	    values[i] += s.values[i];
    }
}
