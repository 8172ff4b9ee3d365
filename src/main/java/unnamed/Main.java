/*
 * Creates one Game and its loop thread on the first startApp only, so a restart after a pause
 * reuses them; the game is shown every time.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the game, shows it and starts its loop.
 */
public final class Main extends MIDlet {
    public Game game;

    protected void startApp() {
	if (game == null) {
	    game = new Game();
	    new Thread(game).start();
	}
	Display.getDisplay(this).setCurrent(game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
