/*
 * Single-method callback that is handed a product id through bought().
 */
package jp.ne.valrevex.util.andr_applet.game.event;

public interface BoughtCallback {
	public void bought(String productId);
}
