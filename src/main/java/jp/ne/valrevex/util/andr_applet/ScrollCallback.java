package jp.ne.valrevex.util.andr_applet;

/**
 * Receives the absolute scroll offsets.
 */
public interface ScrollCallback {
	public void scrolled(int xMove, int yMove);
}
