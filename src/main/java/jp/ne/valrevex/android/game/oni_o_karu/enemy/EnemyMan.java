/*
 * Runs or flies at the target from mMine.getDirTarget(), spawns an AttackPoint as its slash
 * hitbox, plays a swing animation, and then brakes before moving on to the next phase. Body poses
 * are frames of 11 x offsets and 11 y offsets. Head, body and weapon colours are read from
 * per-character int settings keyed by mMineNumber, with defaults from Variables. movePhaseAttack
 * steps through sub-phases 0 to 2 once per frame and keeps mWeaponAp 140 units ahead along the
 * velocity. cancelRangekiAttack can neutralise that hitbox early.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.effect.BulletHitEffect;

public class EnemyMan extends Enemy {
	protected boolean mIsHuman;
	protected int mMineNumber;
	protected int mRunAnimKizami;
	protected int mAttackAnimKizami;
	//カラー
	protected SKMColor mEnergyBackColor;
	protected SKMColor mWeaponFrontColor;
	protected SKMColor mWeaponBackColor;
	protected SKMColor mWeaponHandleColor;
	/**
	 * Two run frames, each an x row and a y row of 11 offsets; both rows of a frame must stay the
	 * same length.
	 */
	protected int[][][] mRunBodyXys= { 
			{{0,-12,5,-1,-2,-10,-13,-1,5,4,12},
			{15,12,-1,4,11,4,4,6,-1,16,20}},
        	{{8,2,5,-1,-2,-10,-13,-1,5,1,6},
        	{20,15,-2,3,10,3,2,5,-2,15,20}},
        	{},{},{}};
	protected int[][][] mFlyUpBodyXys={
			{{-4,-8,6,1,0,-4,-7,-3,6,1,9},
			{20,12,13,10,14,4,4,11,13,20,20}},
			{{-2,-10,8,1,0,-8,-8,-3,8,2,10},
			{8,6,5,1,5,-6,-7,4,5,10,18}}};
	protected int[][] mFlyDownBodyXys={
			{1,-8,8,2,0,-6,-9,4,8,2,12},
			{10,11,-11,-5,5,-3,-4,-2,-11,11,17}};

	/**
	 * Two attack sequences of five frames each, chosen by mAttackBodyIndex; with mAttackAnimKizami
	 * 2, a sequence takes about 2 * 5 = 10 counts.
	 */
	protected int[][][][] mAttackBodyXys = {
			{{{0,-12,1,-3,-2,-10,-13,-2,1,4,12},
			{15,12,-9,-1,11,4,4,-1,-9,16,20}},
			{{-5,-12,0,-10,-2,-11,-13,-8,-1,3,12},
			{20,12,10,14,11,5,6,14,10,17,20}},
			{{-5,-10,-28,-22,-3,-10,-13,-21,-28,3,12},
			{20,13,15,11,10,4,5,11,15,17,20}},
			{{-5,-12,-20,-17,-3,-8,-11,-18,-20,3,12},
			{20,14,-10,0,9,3,2,-2,-11,17,20}},
			{{-11,-11,4,-1,-2,-7,-11,-3,4,3,12},
			{20,12,-12,-7,9,2,0,-6,-12,15,20}}},
			{{{-9,-5,9,7,2,3,2,6,9,3,11},
			{20,11,-25,-16,7,-5,-8,-17,-25,13,20}},
			{{-9,-8,3,-4,-1,-3,-4,-3,2,3,11},
			{20,11,-23,-15,7,-4,-7,-16,-22,13,20}},
			{{-5,-9,-17,-14,-3,-8,-9,-15,-18,2,11},
			{20,13,-17,-9,9,0,0,-10,-18,14,20}},
			{{-5,-10,-30,-22,-4,-12,-13,-22,-30,1,11},
			{20,14,13,10,10,4,5,9,13,14,20}},
			{{-5,-13,-2,-6,-5,-12,-15,-7,-1,0,11},
			{20,16,20,14,11,6,6,15,20,15,20}}}};
	protected int mAttackBodyIndex;
	protected boolean mIsPaintWeapon;
	protected boolean mIsSwordDirRight;

	protected SKMColor[] mEnergyColors;
	//slash
	protected AttackPoint mWeaponAp;
	protected double mSlashRad;
	protected double mWeaponRad;

	/**
	 * The super call gets 1 whatever no is, while no picks the name and colours. mEnergyColors
	 * must be allocated before setColors, because setColors overwrites its index 0.
	 */
	public EnemyMan(double x, double y, int no) {
		super(x, y, 1);
		mMineNumber = no;
		mRunAnimKizami = 5;
		mAttackAnimKizami = 2;
		mName = mManager.getCharacterName(no);
		makeWalkBody(mRunBodyXys, true);
		mEnergyColors = new SKMColor[3];
		mEnergyColors[0] = new SKMColor(255, 80, 80);
		mEnergyColors[1] = new SKMColor(255, 190, 60);
		mEnergyColors[2] = new SKMColor(255, 0, 60);
		setColors();
	}

	@Override
	protected void setWeakPoints() {
		super.setWeakPoints();
		//人間は弱点を体全体の大きさにする
		if (mIsHuman) {
			WeakPoint wp = getWeakPoint(0);
			wp.setSizeW(mSizeW);
			wp.setSizeH(mSizeH);
			wp.setMaxW(mMaxW);
			wp.setMaxH(mMaxH);
		}
	}

	@Override
	protected void updateWeakPointPositions() {
		// Weak point 0 follows the real position every update, so it never lags behind movement.
		WeakPoint p = getWeakPoint(0);
		p.setXY(mRealX, mRealY);
	}

	@Override
	public void setScale(double d) {
		super.setScale(d);
		// The draw scale is three times the logical scale, e.g. scale 2 gives 6.
		mDrawScale = SKMUtil.toInt((double) 3 * d);
	}

	@Override
	public void cancelRangekiAttack() {
		// Acts only during a rangeki attack with a live hitbox. The effect is spawned only while
		// the hitbox still hits, and it is then set to pass through, so repeated calls spawn no
		// second effect. Horizontal motion also stops.
		if (isRangeki() && mWeaponAp != null) {
			if (!mWeaponAp.isThroughAttack()) {
				setHitEffect(this, mMine);
			}
			mWeaponAp.setThroughAttack(true);
			setSpeedX(0);
		}
	}

	/**
	 * An AttackPoint is swapped for its parent so the direction comes from the attacker itself.
	 * The effect sits at m1, with size 6.
	 */
	public void setHitEffect(GameCharacter m1, GameCharacter m2) {
		if (m2 instanceof AttackPoint) {
			m2 = ((AttackPoint) m2).getParent();
		}
		double rad = 0;
		// The velocity angle is used only when both speed components are nonzero; a purely
		// horizontal or vertical mover falls back to the angle from m2 to m1.
		if (m2.getSpeedX() != 0 && m2.getSpeedY() != 0) {
			rad = SKMMath.atan2(m2.getSpeedY(), m2.getSpeedX());
		} else {
			rad = m2.getRad(m1);
		}
		BulletHitEffect hi = new BulletHitEffect(m1.getX(), m1.getY(), rad, 20);

		hi.setSize(6);
		mManager.addEffect(hi);
	}

	//SubPhase 0.move to 1.attackAnim  2.moveAfterAttack

	protected void movePhaseAttack() {

		// With no target the attack is abandoned at once and the next phase begins.
		GameCharacter target = mMine.getDirTarget();
		if (target == null) {
			setNextPhase();
			return;
		}
		if (mSubPhase == 0) {
			// Grounded branch: run animation, then a strike decision based on the horizontal gap
			// after this frame's step.
			if (mUnderBlock != null) {
				animateBody(mRunBodyXys, mCount, mRunAnimKizami);
				double dx = target.getX() - (mRealX + mSpeedX);
				// A strike starts when moving away from the target (the sign product is negative),
				// after 20 counts, or within six frames of travel, e.g. speedX 5 and dx 25 gives
				// 25 < 30.
				if (mSpeedX * dx < 0 || 20 < mDoubleCount || SKMMath.abs(dx) < SKMMath.abs(mSpeedX) * 6) {
					int range = 120;
					// When within two frames of travel (here under 10), the enemy halts and the
					// hitbox gets 480 instead of 120.
					if (SKMMath.abs(dx) < SKMMath.abs(mSpeedX) * 2) {
						setSpeedXY(0, 0);
						range = 480;
					}
					mWeaponAp = new AttackPoint(2, 0, 0, range, 120, 1, this);
					mWeaponAp.setAttackTarget(target);
					setBullet(mWeaponAp);
					setSubPhase(1);
				}
			} else {
				// Airborne branch: a strike starts when the target is within ten frames of current
				// speed, e.g. speed (3,4) gives 5, so within 50, or after 20 counts.
				double dis = SKMMath.distance(mRealX + mSpeedX, mRealY + mSpeedY, target.getX(), target.getY());
				if (dis < SKMMath.sqrt(mSpeedX * mSpeedX + mSpeedY * mSpeedY) * 10 || 20 < mDoubleCount) {
					mWeaponAp = new AttackPoint(2, 0, 0, 90, 90, 1, this);
					mWeaponAp.setAttackTarget(target);
					setBullet(mWeaponAp);
					setSubPhase(1);
				}
			}
		} else if (mSubPhase == 1) {
			animateBody(mAttackBodyXys[mAttackBodyIndex], mCount, mAttackAnimKizami);
			// On reaching one animation step, the slash angle is set to the facing and the swing
			// sound plays.
			if (SKMMath.nearEquals(mDoubleCount, mAttackAnimKizami)) {
				mSlashRad = (mIsDirRight) ? 0 : Math.PI;
				mManager.playSound("swing");
			} else if (mAttackAnimKizami * mAttackBodyXys[mAttackBodyIndex].length < mDoubleCount) {
				//kill
				if (mWeaponAp != null) {
					// Once all frames have played, the hitbox is killed and nulled so the
					// repositioning below stops.
					mWeaponAp.kill();
					mWeaponAp = null;
				}
				setSubPhase(2);
			}
		} else if (mSubPhase == 2) {
			// Leaving the attack needs both 30 counts and a full horizontal stop.
			brakeX(1);
			if (30 < mDoubleCount && mSpeedX == 0) {
				setNextPhase();
			}
		}
		if (mWeaponAp != null) {
			// The hitbox is kept 140 units from mX, mY along the current velocity direction.
			double rad = SKMMath.atan2(mSpeedY, mSpeedX);
			mWeaponAp.setXY(mX + 140 * SKMMath.cos(rad), mY + 140 * SKMMath.sin(rad));
		}
		// In sub-phases 0 and 1, when progression is not left to right, the sword direction flips
		// every frame.
		if (mSubPhase < 2) {
			if (!mIsGameProgressionLeftToRight) {
				mIsSwordDirRight = !mIsSwordDirRight;
			}

		}

	}

	/**
	 * Each setting key is the base name plus mMineNumber, so mMineNumber must be a valid index
	 * into every Variables default array. Energy colour 0 takes the default body colour, not the
	 * stored setting. The dead colour shares the body colour object, and cached body images are
	 * cleared.
	 */
	public void setColors() {
		MainView mv = (MainView) SKM.getManager();
		mHeadColor = new SKMColor(mv.getIntSetting("character_head_color" + mMineNumber,
				Variables.DEFAULT_HEAD_COLORS[mMineNumber].getRGB()));
		mBodyColor = new SKMColor(mv.getIntSetting("character_color" + mMineNumber,
				Variables.DEFAULT_BODY_COLORS[mMineNumber].getRGB()));

		mEnergyColors[0] = Variables.DEFAULT_BODY_COLORS[mMineNumber];
		mEnergyBackColor = new SKMColor(80, 80, 80);
		mWeaponFrontColor = new SKMColor(mv.getIntSetting("weapon_front_color" + mMineNumber,
				Variables.DEFAULT_WEAPON_FRONT_COLORS[mMineNumber].getRGB()));
		mWeaponBackColor = new SKMColor(mv.getIntSetting("weapon_back_color" + mMineNumber,
				Variables.DEFAULT_WEAPON_BACK_COLORS[mMineNumber].getRGB()));
		mWeaponHandleColor = new SKMColor(mv.getIntSetting("weapon_handle_color" + mMineNumber,
				Variables.DEFAULT_WEAPON_HANDLE_COLORS[mMineNumber].getRGB()));
		mDeadColor = mBodyColor;
		mBodyImages.clear();
	}

	@Override
	protected void paintBody(SKMGraphics g, int[] xs, int[] ys, int x, int y, double scale, boolean reverse) {
		super.paintBody(g, xs, ys, x, y, scale, reverse);

		// The weapon is drawn after the body, so it sits on top.
		if (mIsPaintWeapon) {
			paintWeapon(g);
		}
	}

	/**
	 * Draws nothing here; paintBody calls it only when mIsPaintWeapon is set.
	 */
	protected void paintWeapon(SKMGraphics g) {
	}

}
	/* EOF */
