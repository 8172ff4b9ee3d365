/*
 * Shows a flame column on a tile that unrolls over time, then applies status 4 to the unit found
 * there at construction. The constructor rejects the caster's own side and wall tiles by setting
 * done before activeCount is raised.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FireColumn extends Actor implements Drawable {
    public Unit victim;
    public Unit caster;

    public long startTime;

    public int topY;

    public FireColumn(Unit c, int targetX, int targetY, long start) {
	super(2);

	caster = c;

	// not on walls or on a unit of the caster's side
	victim = game.unitAt(targetX, targetY);
	if (victim != null) {
	    if (victim.side == caster.side) {
		done = true;
	    }
	} else {
	    if (game.walls[targetY][targetX] == 1) {
		done = true;
	    }
	}

	if (done) {
	    return;
	}

	// the time that game.time is measured against
	startTime = start;

	x = targetX * 16 + 8;
	y = targetY * 16 + 8;

	game.loadImage(152);

	topY = y - game.images[152].getHeight() * 2;

	game.activeCount++;
    }

    public final void draw(Graphics g) {
	game.loadImage(152);

	Image img = game.images[152];
	int width = img.getWidth();
	int height = img.getHeight();

	// The clip height grows by half an image height per 100 time units: 250 units in shows three
	// halves, and the full two-image column shows by 300.
	g.setClip(9, (topY + 9) - game.cameraY, 158, (int) ((game.time - startTime) / 100 + 1) * (height / 2));

	for (int j = 0; j < 2; j++) {
	    g.drawImage(img, (x - (width / 2) + 9) - game.cameraX + 12 - j * 6, topY + 9 - game.cameraY + (height * j), 0);

	}

	if (game.time - startTime > 600) {
	    done = true;
	    game.activeCount--;

	    if (victim != null) {
		victim.effects.add(caster.effects.newStatus(4));
	    }
	}

	// screen shake
	game.shakeX = (game.random(16) - 8);
	game.shakeY = (game.random(16) - 8);

    }
}
