/*
 * Game.paint casts every actor to this type to draw it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One animation step of whatever the game draws each frame.
 */
public interface Drawable {
    void draw(Graphics g);
}
