/*
 * Flies a shot in a straight line from the caster toward the unit on the attack's tile, keeping
 * its position in hundredths of a pixel. The constructor precomputes the step count, the per-frame
 * step and a direction frame. Draw advances one step per call, leaves a trail and applies status 5
 * on the last step. activeCount is set to 1 here and back to 0 on arrival.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Projectile extends Actor implements Drawable {
    public Attack spec;
    public Unit source;

    public int steps;
    public int stepX;
    public int stepY;

    public int direction;

    public Projectile(Attack s) {
	super(2);

	spec = s;
	source = spec.caster;

	game.activeCount = 1;

	direction = -1;

	Unit target = game.unitAt(spec.tileX, spec.tileY);

	int dx = target.boxX + (target.boxW / 2) - source.boxX - (source.boxW / 2);
	int dy = target.boxY + (target.boxH / 2) - source.boxY - (source.boxH / 2);

	x = spec.caster.pixelX * 100;
	y = spec.caster.pixelY * 100;

	// With dx=3 and dy=4: steps=10, stepX=480 and stepY=640, so the shot travels 16 times the box
	// offset in total.
	steps = game.isqrt((dx * dx) + (dy * dy)) * 2;

	stepX = (100 * dx * 16 / steps);
	stepY = (100 * dy * 16 / steps);

	// Frame 0 is mostly horizontal (a ratio of at least 3 by integer division), frame 1 is mostly
	// vertical, and frames 2 and 3 are the two diagonals.
	if (dx == 0)
	    direction = 1;

	if (dy == 0)
	    direction = 0;

	// upper right quadrant
	if (dx > 0 && dy < 0) {
	    direction = 2;

	    if (Math.abs(dy) / dx >= 3)
		direction = 1;

	    if (dx / Math.abs(dy) >= 3)
		direction = 0;
	}

	// lower right quadrant
	if (dx > 0 && dy > 0) {
	    direction = 3;

	    if (dy / dx >= 3)
		direction = 1;

	    if (dx / dy >= 3)
		direction = 0;
	}

	// lower left quadrant
	if (dx < 0 && dy > 0) {
	    direction = 2;

	    if (dy / Math.abs(dx) >= 3)
		direction = 1;

	    if (Math.abs(dx) / dy >= 3)
		direction = 0;
	}

	// upper left quadrant
	if (dx < 0 && dy < 0) {
	    direction = 3;

	    if (Math.abs(dy) / Math.abs(dx) >= 3)
		direction = 1;

	    if (Math.abs(dx) / Math.abs(dy) >= 3)
		direction = 0;
	}
    }

    public final void draw(Graphics g) {

	// move the image

	x += stepX;
	y += stepY;

	steps--;

	// spawn particles

	game.spawnEffect(x / 100, y / 100, 0, 0, 2, 10);

	// proxy tile cell

	tileX = (x / 100) / 16;
	tileY = (y / 100) / 16;

	Unit target;

	if (steps <= 0) {
	    target = game.unitAt(spec.tileX, spec.tileY);

	    done = true;

	    game.activeCount = 0;

	    target.effects.add(source.effects.newStatus(5));
	}

	// draw from atlas
	int drawX = (x / 100) - game.cameraX - 10 + 9;
	int drawY = (y / 100) - game.cameraY - 10 + 9;

	g.setClip(drawX, drawY, 20, 20);
	// Offsetting by direction*20 places the wanted 20-pixel frame of the strip inside the clip.
	game.drawFrame(g, 151, drawX - (direction * 20), drawY, 0);

    }
}
