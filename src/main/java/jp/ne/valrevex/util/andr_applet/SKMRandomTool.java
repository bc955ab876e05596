/*
 * Wraps an Xorshift generator and maps its raw values into bounded integer ranges by remainder,
 * returning 0 for an empty or inverted range.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.Xorshift;

public class SKMRandomTool {
	protected Xorshift mRandom;

	public SKMRandomTool() {
		mRandom = new Xorshift();
	}

	public SKMRandomTool(int seed) {
		mRandom = new Xorshift(seed);
	}

	public Xorshift getRandom() {
		return mRandom;
	}

	public int nextSignInt(int num) {
		if (num <= 0) {
			return 0;
		}

		long a = mRandom.rand();

		// When rand() is non-negative, remainders 0..2num-2 shifted by 1-num give -(num-1)..num-1;
		// for example, num 3 gives -2..2.
		return (int) ((a % (num * 2 - 1) - num + 1));
	}

	/**
	 * 0～num-1の間で乱数を取得します。
	 */
	public int nextInt(int num) {

		if (num <= 0) {
			return 0;
		}

		long a = mRandom.rand();

		return (int) (a % num);
	}

	/**
	 * start～end-1の間で乱数を取得します。
	 */
	public int nextInt(int start, int end) {
		if (end <= start) {
			return 0;
		}

		long a = mRandom.rand();

		return (int) (start + (a % (end - start)));
	}
}
