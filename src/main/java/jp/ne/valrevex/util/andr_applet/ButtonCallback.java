package jp.ne.valrevex.util.andr_applet;

/**
 * Called when a button or a text field's done action is pressed.
 */
public interface ButtonCallback {
	public void pressed();
}
