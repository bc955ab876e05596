/*
 * Makes a severed head fall with gravity while spinning, then land and roll to a stop. Phase 0
 * adds gravity and turns it until its y reaches minus half its height, or until mDoubleCount
 * passes 50. Either one sets phase 1. Entering phase 1 starts a vanish effect unless the head is a
 * dummy or setHuman was called. In phase 1 the head brakes and rolls, and unless setHuman was
 * called it darkens and fades by 5 each count until killed. Painting rotates around the centre and
 * draws the face circle, then eyes and a mouth mirrored by direction.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.android.game.oni_o_karu.effect.OniVanishEffect;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/***************************************************************
 * 生首
 ***************************************************************/
public class CutHead extends GameCharacter
{
	// 顔の半径
	private double mFaceR;
	// 右向きかどうか
	private boolean mIsDirRight;
	// 倍率
	private double mScale;
	// 色
	private SKMColor mBodyColor;
	private SKMColor mEyeColor;
	// 目を描くかどうか
	private boolean mIsPaintEye;
	// 口を描くかどうか
	private boolean mIsPaintMouth;
	// 口の座標集（基準点）
	private double[][] mBaseMouthXys;
	// 口の座標集
	private int[][] mMouthXys;
	// エフェクトを行うかどうか
	private boolean mIsPaintEffect;
	// 消滅させるかどうか
	private boolean mIsDisappear;
	// 消滅するときのエフェクト
	private OniVanishEffect mVanishEffect;
	// ダミーかどうか
	private boolean mIsDummy;
	// 接地しているかどうか
	private boolean mIsOnGround;
	// 回転角（ラジアン）
	private double mRotRad;
	// 停止時のブレーキ量
	private double mBrakeSpeed;
	// 体の色の不透明度
	private int mBodyAlpha;
	// 重力（ベース値）
	private double mGravity;
	
	public CutHead(double x, double y, double faceR, boolean dir, double scale,
			SKMColor bodyColor, SKMColor eyeColor)
	{
		// スーパークラスを初期化
		super(x, y, 0);
		// メンバ変数を初期化
		mFaceR = faceR;
		mIsDirRight = dir;
		mScale = scale;
		mBodyColor = bodyColor;
		mEyeColor = eyeColor;
		mIsPaintEye = true;
		mIsPaintMouth = true;
		mIsPaintEffect = true;
		mIsDisappear = true;
		// 領域サイズをセット
		mSizeW = SKMUtil.toInt(mFaceR * mScale);
		mSizeH = mSizeW;
		// ブレーキ量セット
		mBrakeSpeed = 0.2;
		// 不透明度初期値
		mBodyAlpha = 255;
		// 重力セット
		mGravity = 0.4;
		// 口の座標集（基準点）
		mBaseMouthXys = new double[][]{
				// 0,		1,	 	2,	 	3,		 4,		   5
				{-3.4,	 -2.4, 		0.4, 	0.5, 	0.9,	-2.8},		// x
				{1,		 1,		    1,		0,		4.2,	4.0}		// y
		};
		// 口の座標集
		mMouthXys = new int[2][mBaseMouthXys[0].length];

	}
	
	public void setDummy(boolean dummy)
	{
		mIsDummy = dummy;
	}
	
	/**
	 * A human head has no eyes, mouth or effect, and never fades, so it stays on screen.
	 */
	public void setHuman()
	{
		// 人用のオプション設定
		mIsPaintEye = false;
		mIsPaintMouth = false;
		mIsPaintEffect = false;
		mIsDisappear = false;
	}
	
	public void setPaintMouth(boolean paint)
	{
		mIsPaintMouth = paint;
	}
	
	public void setBrakeSpeed(double speed)
	{
		mBrakeSpeed = speed;
	}

	@Override
	protected void mySetPhase(int phase)
	{
		if (phase == 1 && mIsDummy == false)
		{	// エフェクトセット
			if (mIsPaintEffect)
			{
				// The effect starts half a height above the centre and is tied to this head.
				mVanishEffect = new OniVanishEffect(mX, mY - mSizeH / 2, Math.PI / 2, this);
				mVanishEffect.setPartSpeed(2);
				SKM.getManager().addEffect(mVanishEffect);
			}
		}
	}

	@Override
	protected void myMove()
	{
		if (mPhase == 0)
		{	// 落下中
			// 重力
			mSpeedY += mGravity;
			// 回転
			double speed = (mIsDirRight) ? -0.03 : 0.03;
			mRotRad += speed;
			// 着地判定
			int ground = -SKMUtil.toInt(mSizeH / 2);
			if (ground <= mY)
			{		// 着地フェイズへ
					setY(ground);
					setSpeedY(0);
					// 接地したフラグを立てる
					mIsOnGround = true;
					setPhase(1);
			}
			else if (50 < mDoubleCount)
			{	// 空中にとどまった状態が続くときも着地と判定
				// This path leaves mIsOnGround false, so the head does not brake unless a block
				// landing sets it later.
				setPhase(1);
			}
		}
		else if (mPhase == 1)
		{	// 着地
			if (mIsOnGround)
			{	// 横移動を止める
				brakeX(mBrakeSpeed);
			}
			if (mSpeedX != 0)
			{	// 回転
				double speed = (mIsDirRight) ? -0.13 : 0.13;
				mRotRad += speed;
			}

			if (mIsDisappear)
			{	// 徐々に消えていく
				// 色の調整
				mBodyColor = SKMColor.getAddedColor(mBodyColor, -5, -5, -5);
				// 不透明度セット
				mBodyAlpha -= 5;
				// Starting from 255 and losing 5 per count, alpha hits 0 after 51 counts, and the
				// head is then killed.
				if (mBodyAlpha <= 0)
				{	// 死亡
					this.kill();
				}
			}
		}
	}

	@Override
	public int isAttackBlocks(SKMArray<Block> blocks)
	{
		double spy = mSpeedY;
		int attackBlock = super.isAttackBlocks(blocks);
		// Landing is a block hit that changed a nonzero vertical speed to zero.
		if (attackBlock != -1 && spy != 0 && mSpeedY == 0)
		{	// 地上に着いた
			mIsOnGround = true;
		}
		return attackBlock;
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		// 回転する
		g.saveTransform();
		// Rotation is around the drawing centre. It is undone by restoreTransform after the eyes
		// and mouth, so all three parts turn together.
		g.rotate(mRotRad, mDrawX, mDrawY);
		// 体
		g.setColor(SKMColor.getAlphaColor(mBodyColor, mBodyAlpha));
		// サイズを適宜補正
		int r = SKMUtil.toInt(mFaceR * mScale);
		g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
		// 目
		if (mIsPaintEye)
		{
			paintEyes(g, mDrawX, mDrawY, 1.5, 0.8);
		}
		// 口
		if (mIsPaintMouth)
		{
			// 口を描く
			paintMouth(g);
		}
		// 回転解除
		g.restoreTransform();
	}
	
	protected void paintEyes(SKMGraphics g, int drawX, int drawY, double xcoe, double ycoe)
	{
		// 両の目を描く
		g.setColor(SKMColor.getAlphaColor(mEyeColor, mBodyAlpha / 2));
		// 向きに応じて目の位置を変える
		int dir = (mIsDirRight) ? 1 : -1;
		int targetX = drawX + dir * SKMUtil.toInt(xcoe * mScale);
		int targetY = drawY - SKMUtil.toInt(ycoe * mScale);
		// Example: scale 10 gives eyeR 14, and eyeH is 1.2 times that before conversion.
		int eyeR = SKMUtil.toInt(2.8 * mScale) / 2;
		int eyeH = SKMUtil.toInt(eyeR * 1.2);
		int leftX = targetX - eyeR * 2 - SKMUtil.toInt(0.6 * mScale);
		int topY = targetY - eyeH - 1 - SKMUtil.toInt(0.5 * mScale);

		g.fillOval(leftX, topY, eyeR * 2, eyeH * 2);
		leftX = targetX + SKMUtil.toInt(0.6 * mScale);
		g.fillOval(leftX, topY, eyeR * 2, eyeH * 2);
	}
	
	protected void paintMouth(SKMGraphics g)
	{
		g.setColor(SKMColor.getAlphaColor(mEyeColor, mBodyAlpha / 2));
		// Recomputed on every paint, because the position can change each frame.
		for (int i = mBaseMouthXys[0].length - 1; 0 <= i; i--)
		{	// 口の座標集を求める
			mMouthXys[0][i] = mDrawX + ((mIsDirRight) ? -1 : 1) * SKMUtil.toInt(mBaseMouthXys[0][i] * mScale);
			mMouthXys[1][i] = mDrawY + SKMUtil.toInt(mBaseMouthXys[1][i] * mScale);
		}
		// 口を描く
		g.fillPolygon(mMouthXys);
	}
	
}
