/*
 * Shows a figure that cannot be hit and serves as the victim of Giyu1001's cut. After its death,
 * deadMove plays a six-frame collapse lasting 30 ticks. Unless brutal expression is turned off, it
 * also spawns a CutHead on the first dead tick, and paintFace then stops drawing its own face.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1001;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.CutHead;
import jp.ne.valrevex.android.game.oni_o_karu.object.ColorHeadedMan;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * 禰豆子のやられ方は違う
 *
 */
public class Nezuko1001 extends ColorHeadedMan {
	
	private int[][] mStandBodyXys = { { -6, -6, 5, 3, 1, -3, -6, 4, 7, 0, 5 },
				{ 20, 12, 8, 4, 5, -5, -6, 2, 8, 13, 20 } };

	private int[][][] mDeadBodyXys = {
			{ { -6, -6, 5, 3, 1, -7, -5, 4, 7, 0, 5 }, { 20, 12, 8, 4, 5, -3, -8, 2, 8, 13, 20 } },
			{ { -6, -8, 2, -4, -5, -13, -10, -2, 3, -3, 5 }, { 20, 13, 6, 1, 7, -2, -6, 0, 3, 14, 20 } },
			{ { -6, -10, -2, -9, -11, -20, -20, -11, -6, -7, 2 }, { 20, 15, -2, 0, 9, 5, 2, -1, -3, 16, 20 } },
			{ { -6, -14, -12, -17, -21, -29, -29, -19, -13, -10, 2 }, { 20, 19, 3, 5, 16, 13, 10, 4, 1, 19, 20 } },
			{ { -6, -14, -15, -22, -27, -35, -37, -24, -17, -10, 2 }, { 20, 19, 12, 16, 20, 20, 19, 14, 8, 19, 20 } },
			{ { -6, -14, -12, -20, -27, -35, -37, -21, -14, -10, 2 }, { 20, 19, 19, 19, 20, 20, 19, 19, 19, 19, 20 } },
	};
	private CutHead mCutHead;

	/**
	 * コストラクタ
	 * @param x 地点Ｘ座標
	 * @param y 地点Ｙ座標
	 */
	public Nezuko1001(double x, double y) {
		// The y given to super is replaced once setScale and setY put the centre half of mSizeH
		// above y.
		super(x, 0, 1);
		//当たり判定なし
		mIsThroughAttack = true;
		mDeadCount = 1000;
		setScale(1.9);
		setY(y - mSizeH / 2);
		copyBody(mStandBodyXys);
	}

	@Override
	protected void deadMove() {
		// Checking for tick 1 makes the head spawn only once per death.
		if (mCount == 1 && !(((MainView)SKM.getManager()).isBrutalExpressionDisabled())) {
			mCutHead = new CutHead(getFaceX(), getFaceY(), mFaceR, mIsDirRight, mScale, mHeadColor, mHeadColor);
			mCutHead.setHuman();
			// The head moves 3 per tick outward in the facing direction and 5 upward, and is
			// slowed by a brake of 0.1.
			mCutHead.setSpeedXY((mIsDirRight ? 1 : -1) * 3, -5);
			mCutHead.setBrakeSpeed(0.1);
			SKM.getManager().addNearObject(mCutHead);
		}
		animateBody(mDeadBodyXys, mCount, 5);
	}

	@Override
	protected void paintFace(SKMGraphics g, int[] xs, int[] ys, double faceR) {
		// Once a head has been spawned the face is not drawn, so the figure is not shown with two
		// heads.
		if (mCutHead == null) {
			super.paintFace(g, xs, ys, faceR);
		}
	}
}
