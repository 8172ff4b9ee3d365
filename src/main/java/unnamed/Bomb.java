/*
 * Animates a bomb for an Attack of kind 10 (a vertical drop) or kind 13 (a diagonal run). The
 * constructor aims it at the attack's tile and raises game.activeCount. Each draw call moves and
 * renders it. On impact it spawns particles and effects, sets done, lowers activeCount and applies
 * statuses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bomb extends Actor implements Drawable {
    public int frame = 0;
    public Attack attack;
    public int speed;
    public int targetY;
    public int acceleration;
    public Unit target;

    public Bomb(Attack a) {
	super(2);

	attack = a;
	y = game.cameraY;
	game.loadImage(155);
	game.loadImage(157);

	switch (attack.kind) {
	case 10:
	    // falls straight down onto the target tile
	    x = attack.tileX * 16 + 8;
	    targetY = attack.tileY * 16 + 8 - game.images[155].getHeight();
	    // The bomb starts 190 pixels above the landing point, and speed grows by 2 per frame, so
	    // after n frames it has fallen n(n+1) pixels; impact comes on frame 14, since 182 < 190 <
	    // 210.
	    y = targetY - 190;

	    // a unit in the target tile at impact gets hit
	    target = game.unitAt(attack.tileX, attack.tileY);

	    break;

	case 13:
	    // comes in diagonally and hits an area

	    x = attack.tileX * 16 + 8;
	    targetY = attack.tileY * 16 + 8 - game.images[157].getHeight();

	    // Draw moves the bomb 4 left for every 8 down, a drift of half the drop, so x starts that
	    // far to the right; a 160-pixel drop adds 80, which is undone over 20 frames.
	    x += (targetY - game.cameraY) / 2;

	    break;
	}

	speed = 0;
	acceleration = 2;

	game.activeCount++;
    }

    public final void draw(Graphics g) {
	switch (attack.kind) {
	case 10:
	    game.loadImage(155);
	    Image img = game.images[155];

	    g.drawImage(img, (x - (img.getWidth()) / 2) - game.cameraX + 9, y - game.cameraY + 9, 0);

	    speed += acceleration;
	    y += speed;

	    if (y > targetY) {
		for (int i = 0; i < 10; i++)
		    game.addParticle(new Particle(x, y, 156));

		done = true;
		game.activeCount--;

		// boom
		game.spawnEffect(x, y, 0, 5, 2, 20);

		// While game.detonate is set, the target is skipped; the flag is cleared below, so only
		// one bomb runs the detonate branch.
		if (target != null && !game.detonate) {
		    // hit the target unit
		    target.effects.add(attack.caster.effects.newStatus(9));
		} else if (game.detonate) {
		    // detonate: units of type 7 and 1 are removed

		    game.spawnEffect(x, y, 0, 1, 2, 20);

		    for (int i = 0; i < game.units.size(); i++) {
			Unit unit = (Unit) game.units.elementAt(i);

			if (unit.type == 7)
			    unit.dead = true;

			if (unit.type == 1) {
			    unit.dead = true;
			    unit.effects.values[0] = 0;
			}
		    }

		    game.detonate = false;

		    game.attacks.addElement(new Attack(null, 20, game.player.side, 0));
		}
	    }

	    break;

	case 13:
	    if (frame == 1) {
		game.addParticle(new Puff(x + game.random(30) - 15, y + game.random(30) - 15));
		frame = 0;
	    }

	    frame++;

	    y += 8;
	    x -= 4;

	    if (y > targetY) {
		// spawn debris
		for (int i = 0; i < 10; i++)
		    game.addParticle(new Particle(x, y, 157));

		game.activeCount--;
		done = true;

		game.spawnEffect(x, y, 0, 5, 2, 20);

		// apply effect to recipients
		int radius = (attack.caster.effects.values[levels[12][3]] - 1) / levels[12][4];

		int xStart = attack.tileX - radius - 1;
		int yStart = attack.tileY - radius - 1;
		int xEnd = attack.tileX + radius + 1;
		int yEnd = attack.tileY + radius + 1;

		for (int j = yStart; j < yEnd; j++) {
		    for (int i = xStart; i < xEnd; i++) {
			// diamond shape
			if (Math.abs(i - attack.tileX) + Math.abs(j - attack.tileY) <= radius) {
			    try {
				Unit unit = game.unitAt(i, j);
				if (unit != null) {
				    if (unit.side != attack.caster.side) {
					unit.effects.add(attack.caster.effects.newStatus(12));
				    }
				}
			    } catch (Exception e) {
			    }
			}
		    }
		}
	    }

	    game.loadImage(160);
	    img = game.images[160];
	    g.drawImage(img, x - game.cameraX + 9 - (img.getWidth()) / 2, y - game.cameraY + 9, 0);

	    break;
	}
    }

}
