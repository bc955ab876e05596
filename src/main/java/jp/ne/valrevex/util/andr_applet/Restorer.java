package jp.ne.valrevex.util.andr_applet;

/**
 * Called after purchases were restored.
 */
public interface Restorer {
	public void restore();
}
