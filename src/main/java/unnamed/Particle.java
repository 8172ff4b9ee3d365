/*
 * A short-lived layer 2 dot or image that drifts under gravity and expires after nine draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Debris or a spark: flies out from x, y and falls. Image 0 is a dot of a palette colour.
 */
public final class Particle extends Actor implements Drawable {
    public static final int[] PALETTE = { 0xFFFFFF, 0xFFFF00, 0xFF8000, 0xFF0000, 0xC0C0C0, 0xFFC040 };

    public int image, colour, speedX, speedY;

    public Particle(int x, int y, int image) {
	super(2);

	this.x = x;
	this.y = y;
	this.image = image;
	// Starts at -3 to 3 across and -5 to 0 upward; spawnEffect may overwrite these speeds.
	speedX = game.random(7) - 3;
	speedY = -game.random(6);
    }

    public final void draw(Graphics g) {
	x += speedX;
	// Speed grows by 1 after each move, so from -5 the steps are -5, -4, -3 and so on, and the
	// particle arcs back down.
	y += speedY++;

	if (image == 0) {
	    g.setColor(PALETTE[colour]);
	    g.fillRect(x - game.cameraX + 9, y - game.cameraY + 9, 2, 2);
	} else {
	    game.drawFrame(g, image, x - game.cameraX + 9, y - game.cameraY + 9, Graphics.HCENTER | Graphics.VCENTER);
	}

	// On the ninth draw the timer reaches 9, the first value above 8.
	done = ++timer > 8;
    }
}
