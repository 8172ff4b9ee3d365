/*
 * A side-coloured board piece whose hit points and power live in effects; Game reads dead, frozen
 * and gone to decide when to remove it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One unit on one tile. Its box is measured in tiles, its pixel position is the tile centre.
 */
public final class Unit {
    public Status effects = new Status();
    public int side, type;
    public boolean dead, gone, frozen;
    public int tileX, tileY, pixelX, pixelY;
    public int boxX, boxY, boxW = 1, boxH = 1;

    public Unit(int s, int t, int x, int y) {
	side = s;
	type = t;
	boxX = tileX = x;
	boxY = tileY = y;
	// The pixel centre of the tile, for example 88 for tile 5; screen positions add the 9 px
	// border instead.
	pixelX = x * 16 + 8;
	pixelY = y * 16 + 8;
	// Every unit starts with 10 hit points and 5 power.
	effects.values[0] = 10;
	effects.values[1] = 5;
    }

    public final int width() {
	return 16;
    }

    public final int height() {
	return 16;
    }

    public final int screenX() {
	// The tile's top-left corner on screen, for example 89 for tile 5 with the camera at 0.
	return tileX * 16 + 9 - Actor.game.cameraX;
    }

    public final int screenY() {
	return tileY * 16 + 9 - Actor.game.cameraY;
    }

    /**
     * Paints the sprite with its top-left at x, y. The inset keeps the corner pixel background.
     */
    public final void draw(Graphics g, int x, int y) {
	g.setColor(side == 0 ? 0x3060FF : 0xE03020);
	// A 12 px square inset by 2 px, so the unit on tile 5, 4 fills x 91 to 102.
	g.fillRect(x + 2, y + 2, 12, 12);
    }
}
