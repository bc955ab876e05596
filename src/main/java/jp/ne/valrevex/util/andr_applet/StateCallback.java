package jp.ne.valrevex.util.andr_applet;

/**
 * Called when a watched state changes.
 */
public interface StateCallback {
	public void changed();
}
