/*
 * Copies a unit's current look into a grey silhouette and plays it in one of two modes. Mode 0
 * reveals the silhouette from the bottom up as offset falls, holding activeCount at 1 until offset
 * reaches 0. Mode 1 freezes the owner for a timer; when the timer reaches zero it unfreezes the
 * owner and bursts an effect. If the owner dies first, mode 1 vanishes in particles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SilhouetteSprite extends Actor implements Drawable {
    public Image silhouette;
    public byte mode;

    public int offset;

    public Unit owner;

    public SilhouetteSprite(Unit u, Unit target, byte m, int timer) {

	super(1);

	mode = m;

	owner = u;

	Image img;
	Graphics g = null;

	int width, height;
	int i;
	int color, colorValue;
	int[] data;

	int startX = 0;
	int startY = 0;

	width = owner.width();
	height = owner.height();

	offset = height;

	tileX = owner.tileX;
	tileY = owner.tileY;

	x = owner.pixelX;
	y = owner.pixelY;

	img = Image.createImage(width, height);
	g = img.getGraphics();

	owner.draw(g, startX, startY);

	// build an RGB array, then substitute it
	data = new int[width * height];
	img.getRGB(data, 0, width, startX, startY, width, height);

	// The top-left pixel is taken as the background, so every pixel of that exact colour becomes
	// transparent, even one inside the unit.
	int backColor = data[0];

	for (i = 0; i < data.length; i++) {
	    // erase the cell's background color
	    if (data[i] == backColor) {
		data[i] = 0x00000000;
		continue;
	    }

	    color = data[i];
	    // The grey level is the channel average plus one, capped at 255; 0x3060C0 gives 336/3+1 =
	    // 113, or 0xFF717171.
	    colorValue = ((color & 0xFF0000) >> 16) + ((color & 0xFF00) >> 8) + (color & 0xFF);
	    colorValue /= 3;
	    colorValue++;

	    // don't over-brighten
	    if (colorValue > 255) {
		colorValue = 255;
	    }

	    data[i] = 0xFF000000 + (colorValue << 16) + (colorValue << 8) + colorValue;
	}

	silhouette = Image.createRGBImage(data, width, height, true);

	// set duration
	if (mode == 1) {
	    this.timer = timer;

	    owner.frozen = true;
	} else {
	    game.activeCount = 1;
	}
    }

    public final void draw(Graphics g) {
	switch (mode) {
	case 0:

	    int screenX = owner.screenX();
	    int screenY = owner.screenY();

	    int width = owner.width();
	    int height = owner.height();

	    update();

	    game.spawnEffect(owner.pixelX, owner.pixelY - width + offset, 0, 0, 1, 10);

	    // The clip shows the rows from offset down to the bottom: with height 24 and offset 20,
	    // only the lowest 4 rows appear.
	    g.setClip(screenX, screenY + offset, width, height - offset);
	    g.drawImage(silhouette, screenX, screenY, 0);

	    break;

	case 1:

	    if (owner.dead) {
		owner.gone = true;

		// POOF!!!
		for (int i = 0; i < 10; i++)
		    game.addParticle(new Particle(owner.pixelX, owner.pixelY, 156));

		done = true;
		return;
	    }

	    screenX = owner.screenX();
	    screenY = owner.screenY();

	    g.setClip(screenX, screenY, owner.width(), owner.height());

	    g.drawImage(silhouette, screenX, screenY, 0);

	    break;
	}
    }

    public final void spawnParticles() {
	game.spawnEffect(x + 12, y + 8, 0, 5, 2, 20);
    }

    public final void update() {

	switch (mode) {
	case 0:
	    offset--;

	    if (offset <= 0) {
		done = true;
		game.activeCount = 0;
	    }

	    break;

	case 1:

	    timer--;

	    // The sprite ends on the call that brings timer to zero, which releases the freeze set in
	    // the constructor.
	    if (timer == 0) {
		done = true;
		owner.frozen = false;

		spawnParticles();

		return;
	    }

	    break;
	}

    }

}
