/*
 * A hit region tied to a parent Man that routes hit tests and damage through that parent.
 * isAttacked prunes dead attackers, rejects repeat attackers, attack points aimed elsewhere and
 * opposing rangeki clashes, then picks a speed-dependent hit check and records accepted attackers.
 * damaged passes damage to the parent only when the parent is neither through-damage nor already
 * damaging. It also tells an Enemy parent when a weak point runs out of energy, and spawns
 * directional blood. On death, deadAction fixes the burst angle once, and deadMove spawns the
 * burst blood on the tick where mCount is about 1.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.effect.BloodEffect;
import jp.ne.valrevex.android.game.oni_o_karu.effect.TapEffect;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.Man;

public class WeakPoint extends GameCharacter 
{
	private Man mParent;
	private int mId;
	private boolean mIsLifePoint;
	private double mHitScale;
	private boolean mIsBloodDraw;
	private BloodEffect mBloodEffect;
	private boolean mIsShowDamageBlood;
	private boolean mIsShowHitBoxSize;
	private double mBurstRad;
	private double mBloodScale;
	private MainView mManager;
	private SKMArray<GameCharacter> mDamageSources;

	public WeakPoint(int pId, int pSize, boolean pIsLifePoint, Man pParent) 
	{
		super(0,0,0);
		mId = pId;
		mIsLifePoint = pIsLifePoint;
		mParent = pParent;
		// The global manager must be a MainView, otherwise this cast throws ClassCastException.
		mManager = (MainView)SKM.getManager();

		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mIsBloodDraw = true;
		mIsShowDamageBlood = true;
		mIsHitSizeBase = true;
		// Read once here, so changing the setting later does not affect existing weak points.
		mIsShowHitBoxSize = mManager.getBooleanSetting("show_hit_box_size", false);
		
		mEnergy = 1;
		mDamage = 0;
		mScore = 0;
		mSizeW = mSizeH = pSize;
		// With mIsHitSizeBase set, isHit uses mSizeW/mSizeH; for size 40 the max extents are 20
		// and only matter if that flag is cleared.
		mMaxW = mMaxH = mSizeH/2; 
		mMaxDamageCount = 10;
		// 10000 acts as the "no angle chosen yet" marker that deadAction checks and replaces.
		mBurstRad = 10000;
		mBloodScale = 1;
		mDamageSound = "enemy_damage";
		mBurstSound = "hofuru";
		mDamageSources = new SKMArray<GameCharacter>();
	}

	public int getId()
	{
		return mId;
	}

	public Man getParent()
	{
		return mParent;
	}
	
	/**
	 * isDamaging reads the parent instead whenever one exists, so this counter matters to it only
	 * for a parentless point.
	 */
	public void setDamaging()
	{
		mDamageCount = 1;
	}

	public void cancelDamaging()
	{
		mDamageCount = 0;
	}

	/**
	 * Toggles an already created effect; deadMove also skips adding new burst blood while this is
	 * false.
	 */
	public void setBloodDraw(boolean pFlag)
	{
		mIsBloodDraw = pFlag;
		if(mBloodEffect!=null)
		{
			mBloodEffect.setVisible(mIsBloodDraw);
		}
	}

	@Override
	public void setBurstSound(String pSound)
	{
		mBurstSound = pSound;
	}

	public void setBurstRad(double pRad)
	{
		mBurstRad = pRad;
		if(mBloodEffect!=null)
		{
			// The burst direction is an angle and does not depend on the parent's scale.
			mBloodEffect.setRad(mBurstRad);
		}
	}
	
	public void setBloodStrong(boolean pIs)
	{
		setBloodScale(pIs?2.5:1);
	}
	
	public void setBloodScale(double pScale)
	{
		mBloodScale = pScale;
		if(mBloodEffect!=null)
		{
			mBloodEffect.setScale(mBloodScale);
		}
	}
	
	/**
	 * Only startHitEffect uses this, and only when there is no parent; isHit uses getHitScale
	 * instead.
	 */
	public void setHitScale(double pScale)
	{
		mHitScale = pScale;
	}
	
	@Override
	public boolean isAttacked(GameCharacter target)
	{
		if(mEnergy==0)
		{
			return false;
		}
		Man parent = mParent;
		if(parent != null)
		{
			if(parent.getEnergy()==0)
			{
				return false;
			}
		}
		if(target instanceof WeakPoint)
		{
			return false;
		}
		int size = mDamageSources.size();
		// Walks backwards so removeAt does not shift entries that are still to be checked.
		for(int i=size-1;i>=0;i--)
		{
			GameCharacter g = mDamageSources.get(i);
			if(g.isDead())
			{
				mDamageSources.removeAt(i);
			}
		}
		// Each attacker can land at most once on this point until it dies and is pruned above.
		if(mDamageSources.contains(target))
		{
			return false;
		}

		if(target instanceof AttackPoint)
		{
			AttackPoint ap = (AttackPoint)target;
			GameCharacter t = ap.getAttackTarget();
			// A null attack target means the attack point may hit anything.
			if(t!=null)
			{
				if(t != this)
				{
					return false;
				}
			}
			if((mParent instanceof Enemy) && (ap.getParent() instanceof Mine))
			{
				Mine mine = (Mine)ap.getParent();
				Enemy enemy = (Enemy)mParent;
				// Two rangeki attacks facing opposite ways cancel each other on both sides with a
				// guard sound instead of a hit.
				if(mine.isRangeki() && enemy.isRangeki())
				{
					if(mine.isDirRight() != enemy.isDirRight())
					{
						mine.cancelRangekiAttack(enemy);
						enemy.cancelRangekiAttack();
						mManager.playSound("guard");
						return false;// 相殺する
					}
				}
			}
		}
		
		boolean res = false;
		// A speed above 70 on either axis, e.g. speedX -80, takes the high-speed check instead of
		// the normal one.
		if((70 < SKMMath.abs(target.getSpeedX())) || (70 < SKMMath.abs(target.getSpeedY())))
		{
			res = isAttackedForHighSpeedCharacter(target);
		}
		else
		{
			res = super.isAttacked(target);
		}
		if(res)
		{
			mDamageSources.add(target);
		}
		return res;
	}

	public void setShowDamageBlood(boolean pFlag)
	{
		this.mIsShowDamageBlood = pFlag;
	}
	
	@Override
	public boolean isDamaging()
	{
		if(mParent == null)
		{
			return super.isDamaging();
		}

		return mParent.isDamaging();
	}

	@Override
	public void damaged(int pDamage, GameCharacter pCharacter)
	{
		// A parentless point takes damage directly with no gating.
		if(mParent == null)
		{
			super.damaged(pDamage, pCharacter);
		}
		else
		{
			if(!mParent.isThroughDamage() && (!mParent.isDamaging()))
			{
				// A life point passes the damage to the parent before taking it itself.
				if(mIsLifePoint)
				{
					mParent.damaged(pDamage, pCharacter);
				}
				super.damaged(pDamage,pCharacter);
				if(mIsLifePoint)
				{
					// The parent's damage effect runs only while the parent still has energy.
					if((mParent instanceof Enemy) && 0<mParent.getEnergy())
					{
						((Enemy)mParent).setDamagedEffect(pDamage, pCharacter);
					}
				}
				else // WeakPointの場合
				{
					if(mEnergy==0)
					{
						// A non-life weak point that reaches zero energy reports its id and the
						// attacker to its Enemy parent.
						if((mParent instanceof Enemy) )
						{
							((Enemy)mParent).killedWeakPointAt(mId, pCharacter);
						}
					}
				}
			}
		}
		if(mParent!=null && mParent.getEnergy()==0)
		{
			// Once the parent is dead, the damage sound is cleared, so the playSound call below
			// gets null.
			mDamageSound = null;
		}

		// No blood when it is disabled, when this point has no energy left, or when the damage is
		// zero or negative.
		if(!mIsShowDamageBlood  ||  mEnergy <= 0  ||  pDamage <= 0)
		{
			return;
		}

		double maxRad;
		if(mEnergy==0)
		{
			maxRad = 30;
		}
		else
		{
			maxRad = 60;
		}
		int dir;
		if(mParent!=null && mParent.isDirRight())
		{
			dir = 1;
		}
		else
		{
			dir = -1;
		}
		double randRad = SKM.getRandom().nextSignInt(50)/10.0;
		// Starts at -π/2 and tilts toward the parent's facing side; with dir 1, maxRad 60 and a
		// random value of 23 (2.3°), rad is about -1.5708 + 1.0873 = -0.4835.
		double rad = -Math.PI/2.0 + dir*(maxRad+randRad)*Math.PI/180.0;
		double sc = 10;
		if(mParent != null)
		{
			sc = mParent.getScale();
		}
		
		// For parent scale 1 and strong blood (2.5), the effect scale is 1 × 1.5 × 2.5 = 3.75.
		mBloodEffect = new BloodEffect(mX,mY,sc*1.5*mBloodScale,rad);
		mBloodEffect.setPositionCharacter(this);
		// An Enemy parent keeps its own blood effects; for any other parent the manager holds
		// them.
		if(mParent instanceof Enemy)
		{
			((Enemy)mParent).addBloodEffect(mBloodEffect);
		}
		else
		{
			mManager.addEffect(mBloodEffect);
		}
		mManager.playSound(mDamageSound);
	}
	
	@Override
	public boolean isHit(double pX, double pY)
	{
		if((!mIsVisible) || mIsThroughAttack)
		{
			return false;
		}
		// A point without a live, visible, attackable parent can never be hit.
		if((mParent==null) || (mParent.getEnergy()==0) || (!mParent.isVisible()) || mParent.isThroughAttack())
		{
			return false;
		}
		double sc = getHitScale();
		double rx;
		if(mIsHitSizeBase)
		{
			// The box is centred on the real position; for size 40 and scale 1.7, rx = 34, so x
			// must lie within ±34.
			rx = sc*mSizeW/2;
		}
		else
		{
			rx = sc*mMaxW/2;
		}
		double x1 = mRealX - rx;
		double x2 = mRealX + rx;
		if((x1) <= pX && pX <= (x2))
		{
			double ry;
			if(mIsHitSizeBase)
			{
				ry = sc*mSizeH/2;
			}
			else
			{
				ry = sc*mMaxH/2;
			}
			double y1 = mRealY - ry;
			double y2 = mRealY + ry;
			if((y1) <= pY && pY <= (y2))
			{
				return true;
			}
		}
		return false;
	}
	
	public double getHitScale()
	{
		// Enlarges hit boxes when drawing is zoomed out: drawScale 0.25 gives 2.0, while drawScale
		// 0.5 gives 1.0, which is raised to 1.7 off PC.
		double v = 0.5/mManager.getDrawScale();
		double min = mManager.isPc()?1.0:1.7;
		if(v < min)
		{
			return min;
		}
		else
		{
			return v;
		}
	}

	public void startHitEffect()
	{
		double sc = (mParent==null)?mHitScale:mParent.getScale();
		// The tap effect uses the parent's scale, or mHitScale when there is no parent, and is
		// added in front of other effects.
		TapEffect tapEffect = new TapEffect(mX,mY,sc*1.5,this);
		mManager.addEffectToFront(tapEffect);
	}

	@Override
	protected void burst(SKMGraphics pG)
	{
		// 何もしない
	}

	@Override
	protected void deadAction()
	{
		// Runs only when no burst angle was set through setBurstRad.
		if(mBurstRad==10000)
		{
			double tx,ty;
			if(mParent==null)
			{
				tx = mRealX;
				ty = mRealY;
			}
			else
			{
				tx = mParent.getFaceX();
				ty = mParent.getFaceY();
			}
			if(mIsLifePoint && (mParent instanceof Enemy))
			{
				Enemy e = (Enemy)mParent;
				// An Enemy life point passes body point 5 and then the face position to getRad.
				mBurstRad = getRad(e.getBodyPointX(5),e.getBodyPointY(5),tx,ty);
			}
			else
			{
				boolean isReverse = mParent==null?true:mParent.isReverse();
				int dir = isReverse?-1:1;
				// Otherwise getRad gets the face position and a point one unit to the side (left
				// when reversed) and half a unit lower in y.
				mBurstRad = getRad(tx,ty,tx+dir,ty-0.5);
			}
		}
	}
	
	@Override
	protected void deadMove()
	{
		super.deadMove();
		if(SKMMath.nearEquals(mCount,1))
		{
			double sc = mParent==null?10:mParent.getScale();
			// The effect is always created so setBloodDraw can toggle it later, but it follows the
			// parent, not this point.
			mBloodEffect = new BloodEffect(mX,mY,mBloodScale*sc,mBurstRad);
			mBloodEffect.setPositionCharacter(mParent);
			if(mIsBloodDraw)
			{
				mManager.addEffect(mBloodEffect);
			}
		}
	}
	
	@Override
	protected void myPaint(SKMGraphics pG)
	{
		if(mIsShowHitBoxSize)
		{
			paintHitSize(pG);
		}
	}

	public void paintHitSize(SKMGraphics g)
	{
		double sc = getHitScale();
		g.setColor(SKMColor.YELLOW);
		// The outline is one unit wider per side before scaling; size 40 at scale 1.7 gives 35
		// against a hit extent of 34.
		int w = (int)((mSizeW/2+1)*sc);
		int h = (int)((mSizeH/2+1)*sc);
		g.drawRect(mDrawX-w,mDrawY-h,2*w,2*h);
	}


}
