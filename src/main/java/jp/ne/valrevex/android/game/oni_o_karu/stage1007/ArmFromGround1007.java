/*
 * An arm grows out of the ground at its spawn point, stretches its tip toward a target or straight
 * up, then pulls back and vanishes. The constructor fixes the endpoint and per-step speed.
 * attackMove then runs three sub-phases: extend with the attack point live at the tip, wait
 * harmless, and retract at half speed until the tip is back at the spawn point. The arm dies at
 * once if its parent's energy reaches zero or if it is cut.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1007;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class ArmFromGround1007 extends Enemy {
	private double mToX,mToY;
	private double mInitX,mInitY;
	private double mToRad,mToSpeedX,mToSpeedY;
	private AttackPoint mAp;
	private GameCharacter mParent;

	public ArmFromGround1007(double x, double y, double speed, float drawScale,
			GameCharacter parent, GameCharacter target, SKMColor color) {
		super(x, y, 1);
		mInitX = x;
		mInitY = y;
		mSpeed = speed;
		mDrawScale = drawScale;
		mParent = parent;
		
		SKMRandomTool rand = SKM.getRandom();
		int r = rand.nextSignInt(20);
		mBodyColor = SKMColor.getAddedColor(color,r,r,r);
		mHeadColor = mBodyColor;
		
		mIsPaintHead = false;
		mIsThroughBlock = true;
		mIsCountableEnemy = false;
		mIsPaintEvenIfOut = true;//一部分でも画面内にあれば表示する
		mScore = 0;
		mBaseGravity = 0.0;
		mGravity = mBaseGravity;
		mAp = getAttackPoint(0);
		int dbl = SKMUtil.toInt(mDrawScale);
		mAp.setMaxW(dbl);
		mAp.setMaxH(dbl);
		mAp.setDamage(1);
		getWeakPoint(0).setThroughAttack(true);

		// Without a target the arm rises vertically toward the screen top, shifted by a random
		// offset.
		if(target==null) {
			mToX = x;
			mToY = mManager.getMaxScreenTopY()+rand.nextInt(100);//一応100くらいずらす
			mToRad = -Math.PI/2;//真上へ伸ばす
			mToSpeedX = 0;
			mToSpeedY = -mSpeed;
		}else {
			mToX = target.getRealX();//対象の位置へ
			mToY = target.getRealY();
			mToRad = getRad(x,y,mToX,mToY);
			// The endpoint lies at twice the target distance along the same angle, so the arm
			// reaches past the target: spawn (0,0) and target (100,0) give endpoint (200,0).
			double dist = SKMMath.distance(mInitX, mInitY,mToX, mToY)*2;
			mToX = x + dist*SKMMath.cos(mToRad);
			mToY = y + dist*SKMMath.sin(mToRad);
			mToSpeedX = mSpeed * SKMMath.cos(mToRad);
			mToSpeedY = mSpeed * SKMMath.sin(mToRad);
		}

		for(int i=mBody[0].length-1;i>=0;i--) {
			mBody[0][i] = 0;
			mBody[1][i] = 0;
		}
		
		setPhase(1);

		mAp.setXY(x,y);//攻撃点も更新
		mAp.setThroughAttack(false);//攻撃可能
	}

	@Override
	protected void setWeakPoints() {
		super.setWeakPoints();
		setWeakPoint(1, 60, 1);
	}

	@Override
	protected void setAttackPoints() {
		setAttackPoint(0,40,2);
	}

	/**
	 * Left empty so nothing overrides the positions that attackMove sets on mAp.
	 */
	@Override
	protected void updateAttackPointPositions() {
		//攻撃点はattackMoveで直接動かす
	}

	@Override
	protected void attackMove() {
		//親が倒されたら消滅
		if(mParent.getEnergy() == 0) {
			die();
			return;
		}
		double toX,toY;
		if(mSubPhase == 0) {
			toX = mAp.getRealX() + getSlowedValue(mToSpeedX);
			toY = mAp.getRealY() + getSlowedValue(mToSpeedY);
			// Comparing squared distances avoids a square root. Within one step of the endpoint
			// the tip snaps onto it; at speed 5 it snaps once the squared gap is 25 or less.
			double dist = ((toX-mToX)*(toX-mToX)) + ((toY-mToY)*(toY-mToY));
			if(dist <= mSpeed*mSpeed) {
				toX = mToX;
				toY = mToY;
				mAp.setThroughAttack(true);//攻撃不可
				setSubPhase(1);
			}
			mAp.setXY(toX,toY);
			mBody[0][2] = getBaseBodyPointX(SKMUtil.toInt(toX));
			// Point 2 is the tip and point 3 sits halfway between the tip and the spawn point, so
			// a tip at 200 and a spawn at 0 put it at 100.
			mBody[0][3] = getBaseBodyPointX(SKMUtil.toInt(getBodyPointX(2)+mInitX)/2);
			mBody[1][2] = getBaseBodyPointY(SKMUtil.toInt(toY));
			mBody[1][3] = getBaseBodyPointY(SKMUtil.toInt(getBodyPointY(2)+mInitY)/2);
		}else if(mSubPhase==1) {
			if(80<mDoubleCount) {
				mSpeed = mSpeed /2;//帰りは半分の速度
				// A vertical arm only needs its Y speed flipped downward; any other arm is aimed
				// back from the endpoint to the spawn point.
				if(mToRad==-Math.PI/2) {
					mToSpeedY = mSpeed;
				}else {
					mToRad = SKMMath.getRad(mToX,mToY,mInitX,mInitY);
					mToSpeedX = mSpeed * SKMMath.cos(mToRad);
					mToSpeedY = mSpeed * SKMMath.sin(mToRad);
				}
				setSubPhase(2);
			}
		}else if(mSubPhase==2) {
			toX = mAp.getRealX() + getSlowedValue(mToSpeedX);
			toY = mAp.getRealY() + getSlowedValue(mToSpeedY);
			double dist = ((toX-mInitX)*(toX-mInitX)) + ((toY-mInitY)*(toY-mInitY));
			// With the halved speed, the arm is killed once the tip is within one return step of
			// its spawn point.
			if(dist <= mSpeed*mSpeed) {
				kill();
			}else {
				mBody[0][2] = getBaseBodyPointX(SKMUtil.toInt(toX));
				mBody[1][2] = getBaseBodyPointY(SKMUtil.toInt(toY));
				mBody[0][3] = getBaseBodyPointX(SKMUtil.toInt(getBodyPointX(2)+mInitX)/2);
				mBody[1][3] = getBaseBodyPointY(SKMUtil.toInt(getBodyPointY(2)+mInitY)/2);
				mAp.setXY(toX,toY);
			}
		}
	}
	
	@Override
	protected void procStickCut(GameCharacter stick) {
		//切ったら消す
		die();
	}	

}
