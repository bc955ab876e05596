package jp.ne.valrevex.util.andr_applet;

/**
 * Receives the last line of a server reply, or null on failure.
 */
public interface ReceiveCallback {
	public void receive(String result);
}
