/*
 * Drives a Game under a headless emulator without starting its thread. Each test builds a fresh
 * board, sets the cursor and presses keys, then steps and paints frames into an offscreen image.
 * It checks hit points, the unit list, the attack queue and pixel colours. The resource tests read
 * the packs directly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    Game game;
    Image screen;

    @BeforeClass
    public static void startEmulator() {
	// Headless AWT and an in-memory record store let the lcdui classes run with no display.
	System.setProperty("java.awt.headless", "true");
	org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system" });
    }

    @Before
    public void newGame() {
	game = new Game();
	screen = Image.createImage(176, 176);
    }

    // steps and paints n frames of 50 ms
    void play(int n) {
	for (int i = 0; i < n; i++) {
	    // Time is advanced by hand because run is never started.
	    game.time += 50;
	    game.step();
	    game.paint(screen.getGraphics());
	}
    }

    // queues attack key at a tile, as the player does with the cursor
    void press(int key, int tileX, int tileY) {
	game.cursorX = tileX;
	game.cursorY = tileY;
	game.keyPressed(key);
    }

    int hp(Unit u) {
	return u.effects.values[0];
    }

    int pixel(int x, int y) {
	int[] rgb = new int[1];
	screen.getRGB(rgb, 0, 1, x, y, 1, 1);
	// Drops the alpha byte so colours compare as 0xRRGGBB.
	return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void startShowsMapUnitsAndMovingCursor() {
	assertEquals(5, game.units.size());
	assertEquals(0, game.player.side);
	game.keyPressed(game.getKeyCode(Canvas.RIGHT));
	game.keyPressed(game.getKeyCode(Canvas.UP));
	// The cursor moves from 4, 4 to 5, 3. Tile 1, 1 is a wall in row 1, and point 97, 81 lies
	// inside the enemy square on tile 5, 4.
	play(1);
	assertEquals(5, game.cursorX);
	assertEquals(3, game.cursorY);
	assertEquals(0xFFFF00, pixel(5 * 16 + 9, 3 * 16 + 9));
	assertEquals(0x808080, pixel(1 * 16 + 12, 1 * 16 + 12));
	assertEquals(0xE03020, pixel(5 * 16 + 17, 4 * 16 + 17));
    }

    @Test
    public void fireColumnPoisonsAfter600ms() {
	Unit victim = game.unitAt(5, 4);
	press(Canvas.KEY_NUM1, 5, 4);
	// The victim is unharmed after eleven frames and has lost four hit points by frame 14.
	play(11);
	assertEquals(10, hp(victim));
	play(3);
	assertEquals(6, hp(victim));
	assertEquals(0, game.activeCount);
    }

    @Test
    public void fireColumnRejectedOnWallAndOnOwnSide() {
	Unit ally = game.unitAt(2, 8);
	// Tile 1, 1 is a wall, and tile 2, 8 holds an ally.
	press(Canvas.KEY_NUM1, 1, 1);
	play(1);
	assertEquals(0, game.activeCount);
	press(Canvas.KEY_NUM1, 2, 8);
	play(20);
	assertEquals(0, game.activeCount);
	assertEquals(10, hp(ally));
	assertEquals(10, hp(game.player));
    }

    @Test
    public void projectileBruisesOnImpact() {
	Unit target = game.unitAt(7, 2);
	press(Canvas.KEY_NUM2, 7, 2);
	play(30);
	assertEquals(4, hp(target));
	assertEquals(0, game.activeCount);
    }

    @Test
    public void projectileFrameFollowsDirection() {
	// Each case holds the target's x offset and y offset from the player at 5, 5, then the
	// expected direction.
	int[][] cases = { { 3, 0, 0 }, { 0, -2, 1 }, { 1, -1, 2 }, { 1, 1, 3 }, { -1, 1, 2 }, { -1, -1, 3 }, { 3, -1, 0 },
		{ -1, 3, 1 } };
	for (int i = 0; i < cases.length; i++) {
	    game.units.removeAllElements();
	    game.units.addElement(game.player = new Unit(0, 0, 5, 5));
	    game.units.addElement(new Unit(1, 2, 5 + cases[i][0], 5 + cases[i][1]));
	    Projectile p = new Projectile(new Attack(game.player, 6, 5 + cases[i][0], 5 + cases[i][1]));
	    assertEquals("case " + i, cases[i][2], p.direction);
	}
    }

    @Test
    public void bombKillsTheUnitThereWhichLeavesTheBoard() {
	Unit target = game.unitAt(7, 6);
	press(Canvas.KEY_NUM3, 7, 6);
	play(30);
	assertEquals(0, hp(target));
	assertTrue(target.dead);
	// Zero hit points mark the unit dead, and because it is not frozen, step removes it.
	assertFalse(game.units.contains(target));
    }

    @Test
    public void detonationKillsTypes7And1AndQueuesAttack20() {
	game.keyPressed(Canvas.KEY_POUND);
	press(Canvas.KEY_NUM3, 7, 6);
	// One step starts the bomb; painting alone then runs it to the end without starting any
	// further attack.
	game.step();
	for (int i = 0; i < 30 && game.activeCount > 0; i++)
	    game.paint(screen.getGraphics());
	assertFalse(game.detonate);
	assertEquals(20, ((Attack) game.attacks.elementAt(0)).kind);
	play(1);
	// The starting types were 0, 0, 1, 7, 2, so removing types 1 and 7 leaves three units.
	assertEquals(3, game.units.size());
	for (int i = 0; i < game.units.size(); i++) {
	    int type = ((Unit) game.units.elementAt(i)).type;
	    assertTrue(type != 1 && type != 7);
	}
    }

    @Test
    public void airStrikeHitsEnemiesInsideTheDiamond() {
	Unit ally = new Unit(0, 0, 6, 6);
	Unit outside = new Unit(1, 2, 8, 6);
	game.units.addElement(ally);
	game.units.addElement(outside);
	// Around centre 6, 5, tiles 5, 4 and 7, 6 lie at Manhattan distance 2 and each lose 3. Tile 8,
	// 6 at distance 3, tile 7, 2 at distance 4 and the ally are untouched.
	press(Canvas.KEY_NUM4, 6, 5);
	play(40);
	assertEquals(7, hp(game.unitAt(5, 4)));
	assertEquals(7, hp(game.unitAt(7, 6)));
	assertEquals(10, hp(outside));
	assertEquals(10, hp(ally));
	assertEquals(10, hp(game.unitAt(7, 2)));
    }

    @Test
    public void freezeHoldsTheUnitForItsTicks() {
	Unit unit = game.unitAt(5, 4);
	press(Canvas.KEY_NUM5, 5, 4);
	// Matches the 60 ticks that keyPressed passes.
	play(59);
	assertTrue(unit.frozen);
	play(1);
	assertFalse(unit.frozen);
    }

    @Test
    public void frozenUnitThatDiesVanishesInAPoof() {
	Unit unit = game.unitAt(5, 4);
	press(Canvas.KEY_NUM5, 5, 4);
	unit.effects.values[0] = 0;
	// Zero hit points make the unit dead, but being frozen keeps it in the list.
	game.step();
	assertTrue(game.units.contains(unit));
	play(2);
	assertTrue(unit.gone);
	assertFalse(game.units.contains(unit));
    }

    @Test
    public void revealMakesAttacksWait() {
	press(Canvas.KEY_NUM6, 5, 4);
	press(Canvas.KEY_NUM3, 7, 6);
	// The reveal holds activeCount at 1 for 15 frames, so the bomb waits; it leaves the queue one
	// frame after activeCount drops.
	play(15);
	assertEquals(1, game.activeCount);
	assertEquals(1, game.attacks.size());
	play(1);
	assertEquals(0, game.activeCount);
	play(1);
	assertEquals(0, game.attacks.size());
    }

    @Test
    public void silhouetteIsGreyOnTransparentBackground() {
	SilhouetteSprite s = new SilhouetteSprite(game.unitAt(5, 4), game.player, (byte) 1, 5);
	int[] rgb = new int[256];
	s.silhouette.getRGB(rgb, 0, 16, 0, 0, 16, 16);
	// The corner pixel, which Unit.draw leaves unpainted, is fully transparent.
	assertEquals(0, rgb[0] >>> 24);
	// (0xE0 + 0x30 + 0x20) / 3 + 1 = 0x66
	assertEquals(0xFF666666, rgb[8 * 16 + 8]);
    }

    @Test
    public void readItemReadsTheMapRowsInOrder() {
	ResourceReader reader = new ResourceReader();
	reader.open("/map.pak", (byte) 0, getClass());
	assertArrayEquals(new byte[10], reader.readItem());
	assertArrayEquals(new byte[] { 0, 1, 1, 0, 0, 0, 0, 0, 0, 0 }, reader.readItem());
	reader.close();
    }

    @Test
    public void getItemReadsImagesByIdAndNullPastTheEnd() {
	ResourceReader reader = new ResourceReader();
	byte[] png = reader.getItem(152, "/images.pak", (byte) 0);
	Image fire = Image.createImage(png, 0, png.length);
	assertEquals(12, fire.getWidth());
	assertEquals(24, fire.getHeight());
	// Ids run from 0 to 160, the same range as Game.images.
	assertNull(reader.getItem(161, "/images.pak", (byte) 0));
    }

    @Test
    public void getItemReadsAPackPastItsFirstBuffer() throws Exception {
	// one item of 100001 bytes, in a pack written to the test classpath
	File pack = new File(new File(getClass().getResource("/").toURI()), "big.pak");
	DataOutputStream out = new DataOutputStream(new FileOutputStream(pack));
	// Header gives the item count, then the item length, then the bytes; the final byte 7 sits at
	// index 100000.
	out.writeInt(1);
	out.writeInt(100001);
	out.write(new byte[100000]);
	out.write(7);
	out.close();
	assertEquals(7, new ResourceReader().getItem(0, "/big.pak", (byte) 0)[100000]);
    }
}
