package jp.ne.valrevex.util.andr_applet.game.event;

/**
 * Holds the numbered flags that a MessageEvent's choices set and its "if" commands read.
 */
public interface FlagManager {
	public boolean getFlag(int flagNo);

	public void setFlag(int flagNo, boolean flag);
}
