/*
 * Base for an animated shape: each move call adds 1 to mCount, and paint draws from it.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * イベントの上に描かれる、フレームごとに動く図形
 */
public abstract class Painter {

	protected int mCount;

	public void move() {
		mCount++;
	}

	public abstract void paint(SKMGraphics g);
}
