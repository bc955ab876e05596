package jp.ne.valrevex.util.andr_applet.game.event;

/**
 *
 * データ復元コールバック
 *
 */

public interface RestoreCallback {

	/**
	 * 復元成功
	 * @param key
	 */
	void succeeded(String key);

	/**
	 * 復元失敗
	 * @param key
	 */
	void failed(String key);
}
