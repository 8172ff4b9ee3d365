/*
 * A grey circle centred on x, y whose radius grows 2 px each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A smoke ring that grows for a few frames.
 */
public final class Puff extends Actor implements Drawable {
    public Puff(int x, int y) {
	super(2);

	this.x = x;
	this.y = y;
    }

    public final void draw(Graphics g) {
	timer += 2;

	g.setColor(0xC0C0C0);
	g.drawArc(x - timer - game.cameraX + 9, y - timer - game.cameraY + 9, timer * 2, timer * 2, 0, 360);

	// Radii run 2, 4, 6, 8, 10, so it is done after the fifth draw.
	done = timer >= 10;
    }
}
