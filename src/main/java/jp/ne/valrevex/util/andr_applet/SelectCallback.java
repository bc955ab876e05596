package jp.ne.valrevex.util.andr_applet;

/**
 * Receives the item chosen in a select box and its index.
 */
public interface SelectCallback {
	public void selected(String key, int index);
}
