/*
 * Runs the board. The constructor loads the wall map and places five units. keyPressed queues
 * attacks or moves the cursor. step starts at most one queued attack, and only while activeCount
 * is zero, then removes dead units. paint draws tiles, units, actors and the cursor, and it is
 * paint, not step, that drops actors marked done. Actors reach this object through the static
 * Actor.game, and run alternates step and paint on its own thread.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board: a 10x10 map of 16 px tiles with a 9 px border, its units, the attack queue and the
 * actors. run is the loop, about 20 frames a second.
 */
public final class Game extends Canvas implements Runnable {
    // attacks queued by keys 1 to 4
    public static final int[] KEY_ATTACKS = { 5, 6, 10, 13 };

    /**
     * Subtracted, together with the 9 px border, from every pixel position that is drawn.
     */
    public int cameraX, cameraY;
    /**
     * Applied by one paint and then reset, so a shake lasts a single frame.
     */
    public int shakeX, shakeY;
    public int cursorX = 4, cursorY = 4;
    /**
     * While this is non-zero, step leaves the attack queue waiting.
     */
    public int activeCount;
    public boolean detonate;
    public long time;

    public Image[] images = new Image[161];
    /**
     * Indexed [tileY][tileX], as paint reads walls[j][i]; a value of 1 paints as wall grey.
     */
    public byte[][] walls = new byte[10][];

    public Vector units = new Vector();
    public Vector attacks = new Vector();
    public Vector actors = new Vector();
    public Unit player;

    public ResourceReader reader = new ResourceReader();
    public Random rnd = new Random();

    public Game() {
	// Comes first so that actors and units created later can reach the game.
	Actor.game = this;

	reader.open("/map.pak", (byte) 0, getClass());
	for (int i = 0; i < walls.length; i++)
	    walls[i] = reader.readItem();
	reader.close();

	units.addElement(player = new Unit(0, 0, 1, 8));
	units.addElement(new Unit(0, 0, 2, 8));
	units.addElement(new Unit(1, 1, 7, 2));
	units.addElement(new Unit(1, 7, 5, 4));
	units.addElement(new Unit(1, 2, 7, 6));
    }

    public final void loadImage(int id) {
	// Decodes each image at most once and then keeps it; id must be below 161.
	if (images[id] == null) {
	    byte[] b = reader.getItem(id, "/images.pak", (byte) 0);
	    images[id] = Image.createImage(b, 0, b.length);
	}
    }

    public final void drawFrame(Graphics g, int image, int x, int y, int anchor) {
	loadImage(image);
	g.drawImage(images[image], x, y, anchor);
    }

    public final Unit unitAt(int tileX, int tileY) {
	for (int i = 0; i < units.size(); i++) {
	    Unit u = (Unit) units.elementAt(i);
	    if (u.tileX == tileX && u.tileY == tileY && !u.dead)
		return u;
	}
	return null;
    }

    public final void addParticle(Actor a) {
	actors.addElement(a);
    }

    /**
     * Adds count sparks that fly at up to speed px a frame.
     */
    public final void spawnEffect(int x, int y, int image, int colour, int speed, int count) {
	for (int i = 0; i < count; i++) {
	    Particle p = new Particle(x, y, image);
	    p.colour = colour;
	    // nextInt(2 * speed + 1) minus speed spans -speed to speed, for example -3 to 3 for speed
	    // 3. It replaces the constructor's random speed, and speed must not be negative.
	    p.speedX = random(speed * 2 + 1) - speed;
	    p.speedY = random(speed * 2 + 1) - speed;
	    addParticle(p);
	}
    }

    public final int random(int n) {
	return rnd.nextInt(n);
    }

    public static final int isqrt(int n) {
	int r = 0;
	// Counts up to the floor square root, for example 10 gives 3 because 4 * 4 exceeds 10; input
	// below 1 gives 0.
	while ((r + 1) * (r + 1) <= n)
	    r++;
	return r;
    }

    public final void run() {
	while (true) {
	    time = System.currentTimeMillis();
	    step();
	    repaint();
	    // Blocks until paint has finished, so step and paint never overlap; each frame then sleeps
	    // 50 ms on top of its own work time.
	    serviceRepaints();
	    try {
		Thread.sleep(50);
	    } catch (InterruptedException e) {
	    }
	}
    }

    /**
     * One turn of the loop: starts the next attack when no actor is busy, counts down frozen units and
     * takes the dead off the board.
     */
    public final void step() {
	// Starts one attack per step at most, and only when no actor is counted active.
	if (activeCount == 0 && attacks.size() > 0) {
	    Attack a = (Attack) attacks.elementAt(0);
	    attacks.removeElementAt(0);
	    Unit u = unitAt(a.tileX, a.tileY);

	    // Kinds not listed here are taken off the queue and have no effect.
	    switch (a.kind) {
	    case 5:
		addParticle(new FireColumn(a.caster, a.tileX, a.tileY, time));
		break;
	    case 6:
		// A projectile needs a unit on the target tile that is not the caster; otherwise the
		// attack is dropped.
		if (u != null && u != a.caster)
		    addParticle(new Projectile(a));
		break;
	    case 10:
	    case 13:
		addParticle(new Bomb(a));
		break;
	    }
	}

	for (int i = 0; i < actors.size(); i++) {
	    Actor a = (Actor) actors.elementAt(i);
	    // Mode 1 silhouettes advance here once per step, not in paint, so their ticks count game
	    // steps.
	    if (a instanceof SilhouetteSprite && ((SilhouetteSprite) a).mode == 1 && !a.done)
		((SilhouetteSprite) a).update();
	}

	// Goes backwards so a removal does not skip the next unit; a dead unit that is still frozen
	// stays listed until it is gone.
	for (int i = units.size() - 1; i >= 0; i--) {
	    Unit u = (Unit) units.elementAt(i);
	    if (u.effects.values[0] <= 0)
		u.dead = true;
	    if (u.gone || u.dead && !u.frozen)
		units.removeElementAt(i);
	}
    }

    protected final void paint(Graphics g) {
	g.translate(shakeX, shakeY);
	shakeX = shakeY = 0;

	g.setColor(0);
	// Overdraws 16 px past each edge so a shaken view shows no gap.
	g.fillRect(-16, -16, getWidth() + 32, getHeight() + 32);

	for (int j = 0; j < 10; j++) {
	    for (int i = 0; i < 10; i++) {
		g.setColor(walls[j][i] == 1 ? 0x808080 : 0x306030);
		g.fillRect(i * 16 + 9 - cameraX, j * 16 + 9 - cameraY, 16, 16);
	    }
	}

	for (int i = 0; i < units.size(); i++) {
	    Unit u = (Unit) units.elementAt(i);
	    u.draw(g, u.screenX(), u.screenY());
	}

	// Drops done actors before drawing, going backwards through the list.
	for (int i = actors.size() - 1; i >= 0; i--) {
	    if (((Actor) actors.elementAt(i)).done)
		actors.removeElementAt(i);
	}

	// Draws every layer 1 actor before any layer 2 actor; within a layer, list order holds.
	for (int layer = 1; layer <= 2; layer++) {
	    for (int i = 0; i < actors.size(); i++) {
		Actor a = (Actor) actors.elementAt(i);
		if (a.layer == layer) {
		    // Reset for each actor so that one actor's clip cannot cut off the next.
		    g.setClip(0, 0, getWidth(), getHeight());
		    ((Drawable) a).draw(g);
		}
	    }
	}

	g.setClip(0, 0, getWidth(), getHeight());
	g.setColor(0xFFFF00);
	// A 15 by 15 outline covers the whole 16 px tile.
	g.drawRect(cursorX * 16 + 9 - cameraX, cursorY * 16 + 9 - cameraY, 15, 15);
	// Moves the origin back to 0, 0, undoing the shake and any translate an actor left behind.
	g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    protected final void keyPressed(int keyCode) {
	if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM4) {
	    // Key codes 1 to 4 are consecutive, so key 3 gives index 2 and attack kind 10.
	    attacks.addElement(new Attack(player, KEY_ATTACKS[keyCode - KEY_NUM1], cursorX, cursorY));
	} else if (keyCode == KEY_NUM5 || keyCode == KEY_NUM6) {
	    // 5 freezes (mode 1), 6 reveals (mode 0)
	    Unit u = unitAt(cursorX, cursorY);
	    if (u != null)
		addParticle(new SilhouetteSprite(u, player, (byte) (KEY_NUM6 - keyCode), 60));
	} else if (keyCode == KEY_POUND) {
	    detonate = true;
	} else {
	    // Sends any other key through getGameAction; non-direction actions leave the cursor where
	    // it is, and both axes stay within 0 to 9.
	    int action = getGameAction(keyCode);
	    cursorX = Math.min(9, Math.max(0, cursorX + (action == RIGHT ? 1 : action == LEFT ? -1 : 0)));
	    cursorY = Math.min(9, Math.max(0, cursorY + (action == DOWN ? 1 : action == UP ? -1 : 0)));
	}
    }
}
