/*
 * An obstacle character typed as its size ORed with the block flag; it sets mIsNotDieOut, ignores
 * hits and keeps one static minimum size for all blocks.
 */
package jp.ne.valrevex.util.andr_applet.game;

public class Block extends GameCharacter {

	/** ブロックの最小サイズ。 */
	private static int sMinSize = 30;

	public Block(double x, double y,int size) {
		super(x, y, size | MASK_TYPE_BLOCK);
		mIsNotDieOut = true;
	}

	public static void setMinSize(int minSize) {
		sMinSize = minSize;
	}

	public static int getMinSize() {
		return sMinSize;
	}

	@Override
	public void hit(GameCharacter c) {
		//nothing to do
	}
}
