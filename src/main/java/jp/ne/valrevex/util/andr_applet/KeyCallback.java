package jp.ne.valrevex.util.andr_applet;

/**
 * Receives a typed character.
 */
public interface KeyCallback {
	public void keyPressed(char c);
}
