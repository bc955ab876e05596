/*
 * Drives one playable character's water-breathing special arts: moveSpecialAttack picks one of
 * four routines by mSpecialArtType (1001, 1002, 1004, 1008). Each routine steps through sub-phase
 * 0 (wind-up pose), one or two dash or animation sub-phases, and sub-phase 100 (landing and
 * braking) before going back to phase 0. The routines share the moving AttackPoint in mAttackAp,
 * which is placed at the body's next position at the end of every frame and torn down by
 * finishSpecialArtAttack. Type 1004 chains from one WeakPoint enemy to the next, and uses
 * mLastTargetForSpceialArtWater4 both to skip the previous target and to decide whether a charge
 * is spent.
 */
package jp.ne.valrevex.android.game.oni_o_karu.mine;

import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.bullet.TakitsuboBullet;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/**
 * Each pose table below is a pair of rows, x offsets then y offsets, with 11 entries each, one per
 * body point; three-level tables hold animation frames in order, and the five-frame type 1002 spin
 * is completed in the constructor.
 */
public class MineTanjiro  extends Mine 
{
     //特殊技水の型１のStartBody
    private int mSpecialArt1StartBodyXys[][]
          = {{-6, -9, 7, -4,0,-3,    -5, 6, 12, 0, 12}, 
                                       {20, 13, 10, 11, 12, 6,    4, -2, 4, 18, 20}};
    //特殊技水の型１
    private int mSpecialArt1BodyXys[][][] =
    {{{3, -9, -1, -9, 0, -3, -6, 6, 12, 8, 18},
      {15, 15, 13, 10, 10, 1, 0, 0, 6, 15, 20}},
       {{3, -9, -23, -16, 0, -3, -6, 6, 15, 8, 18},
               {15, 15, 5, 2, 10, 1, 0, -2, -1, 15, 20}},
       {{3, -9, 4, -3, 0, -3, -6, 8, 17, 8, 18},
               {15, 15, -14, -7, 10, 1, 0, -3, -3, 15, 20}},
       {{3, -9, 11, 4, 0, -5, -8, 6, 17, 8, 18},
               {15, 15, -7, -4, 10, 2, 0, -2, -4, 15, 20}}}; 
              
    //特殊技水の型１ブレーキ時BodyXys 
    private int mSpecialArt1BrakeBodyXys[][] =
        {{-11,-7,10,3,1,-6,-9,4,13,3,14},
         {20, 12, -7, -4,10,2,1,-2,-4,16,20}};
    //特殊技水の型２のStartBodyXys
    private int mSpecialArt2StartBodyXys[][] =
      {{-12, -8, 6, -3, 0, -3, -6, 5, 3, 3, 12},
          {20, 12, 7, 11, 9, 1, 0, 0, 8, 16, 20}};
    //特殊技水の型２ (先頭以外はコンストラクタで回転させて作る)
    private int mSpecialArt2BodyXys[][][] =
    {{{0, -8, -8, -5, 3, -3, -6, -5, -6, 3, 12},
         {10, 12, 6, 7, 3, -5, -5, 4, 8, 12, 17}},
       {{}},{{}},{{}},{{}}};         
    //特殊技水の型２ブレーキ時BodyXys 
    private int mSpecialArt2BrakeBodyXys[][] =
        {{-11,-6,-2,1,2,-4,-6,-1,1,4,14},
        {20,13,13,13,9,3,1,9,13,15,20}};
  //特殊技水の型４
    private int mSpecialArt4StartBodyXys[][] =
    {{-7, -10, 2, 1,-2,-6,-8,0,3,4,12},
     {20, 14, 15, 14,10,6,3,14,16,15,20}}; 
    //特殊技水の型８
    private int mSpecialArt8BodyXys[][][] =
    {{{-11, -8, 1, -1, 0, -3, -6,-4,1,3,12},
         {20, 12, -14, -11, 9, 0, -2, -9, -14, 16, 20}},
        {{-6, -8, -15, -14, -1, -4, -6, -11, -15, 1, 10},
                        {20, 12, -7, -5, 10, 0, -1, 0, -7, 15, 20}},
                        {{-6, -9, -14, -9, -3, -6, -8, -13, -14, 2, 10},
                            { 20, 16, 15, 10, 12, 3,3,13,15,16, 20}},
                            {{-6, -9, -5, -6, -4, -9, -11, -8, -5, 2, 10},
                                { 20, 16, 18, 14, 11, 3,3,13,18,16, 20}}};
    /**
     * Previous target in a type 1004 chain; it is skipped when picking the next WeakPoint, and
     * while it is non-null, entering sub-phase 1 spends no charge.
     */
    private GameCharacter mLastTargetForSpceialArtWater4;
    
    /**
     * Frame 0 of the type 1002 spin is rotated about the origin to produce frames 1 to 4, so the
     * five frames together make one full turn.
     */
    public MineTanjiro()
    {
        super(0);
        mBreathType = 1;
        for(int i = mSpecialArt2BodyXys.length - 1; i > 0; i--)
        {
            // PI / 2.5 is 72 degrees, so frame i is turned by -72 * i degrees; frame 1 is at -72
            // and frame 4 at -288.
            double rad = Math.PI  / 2.5 * -i;
            double sin = SKMMath.sin(rad);
            double cos = SKMMath.cos(rad);           
            // A new array is needed because the placeholders are {{}}, whose single empty row
            // cannot hold a y row or 11 points.
            mSpecialArt2BodyXys[i] = new int[2][11];
            // Only frame 0 is read, so the frames can be filled in any order.
            for(int j = mSpecialArt2BodyXys[0][0].length - 1; j >= 0; j--)
            {
                double x = mSpecialArt2BodyXys[0][0][j];
                double y = mSpecialArt2BodyXys[0][1][j];
                // Standard 2D rotation: x' = x cos - y sin and y' = x sin + y cos, converted back
                // to int with SKMUtil.toInt.
                mSpecialArt2BodyXys[i][0][j] = SKMUtil.toInt( x * cos - y * sin);
                mSpecialArt2BodyXys[i][1][j] = SKMUtil.toInt( x * sin + y * cos);
            }
        }
    }
    
    @Override
    public void setColors()
    {
        super.setColors();
        // The stock weapon colour for this mine number is swapped for the stage-specific default,
        // and a colour set elsewhere is kept.
        if(mWeaponFrontColor.equals(Variables.DEFAULT_WEAPON_FRONT_COLORS[mMineNumber]))
        {
            mWeaponFrontColor = Variables.getDefaultWeaponFrontColor(mMineNumber, mManager.getStage());
         }
    }
    
    @Override
  protected void mySetPhase(int phase)
  {
      super.mySetPhase(phase);
      GameCharacter target = mTarget;
      // Entering phase 2 turns the character toward its target. Type 1004 also records that target
      // as the chain's previous one, and type 1008 starts with a Y speed of 0.8.
      if(phase == 2)
      {
          if(target != null)
          {
              setDirRight(mX < target.getX());
              if(mSpecialArtType == 1004)
              {
                  mLastTargetForSpceialArtWater4 = target;
              }
          }
          if(mSpecialArtType == 1008)
          {
              setSpeedY(0.8);
          }
      }
  }

  @Override
  protected void mySetSubPhase(int subPhase)
  {
      if(mPhase == 2)
      {
          //水の型４で次の標的へ連続して向かう時は回数を消費しない
          if(subPhase == 1)
          {
              // Sub-phase 0 of type 1004 clears the field, so the first dash of each use still
              // spends a charge, while later chained dashes do not.
              if(mSpecialArtType != 1004 || mLastTargetForSpceialArtWater4 == null)
              {
                  mChargedSpecialArtNum--;
              }
          }
      }
  }
  
  @Override
    protected void moveSpecialAttack()
    {
        // Types other than these four do nothing here.
        if(mSpecialArtType == 1001)
        {
            moveSpecialArtWater1();
        }
        else if(mSpecialArtType == 1002)
        {
            moveSpecialArtWater2();
        } 
        else if(mSpecialArtType == 1004)
        {
            moveSpecialArtWater4();
        }
        else if(mSpecialArtType == 1008)
        {
            moveSpecialArtWater8();
        }
    }
    /**
     * A straight dash at speed 30. The character winds up, dashes until close to the target,
     * strikes with a 140 by 140 AttackPoint until the motion stops, and then brakes on the ground.
     */
    private void moveSpecialArtWater1()
    {
        GameCharacter target = mTarget;
        if(mSubPhase == 0)
        {
            copyBody(mSpecialArt1StartBodyXys);
            // The wind-up pose is held until mDoubleCount passes 5.
            if(5 < mDoubleCount)
            {
                if(target == null)
                {
                    mAttackRad = (mIsDirRight ? 0 : Math.PI);
                }
                else
                {
                    // When the character is on the ground and the target is within one body height
                    // vertically, the dash stays horizontal in the facing direction instead of
                    // aiming at the target.
                    if((mState == 0) && (SKMMath.abs(target.getY() - mY) < mSizeH))
                    {
                        mAttackRad = (mIsDirRight ? 0 : Math.PI);
                    }
                    else
                    {
                        mAttackRad = getRad(target);
                    }
                }
                setSpeedByRadian(mAttackRad, 30.0); //SpecialArt1Move Speed
                // An upward dash first moves Y up by one unit before the move begins.
                if(mSpeedY < 0)
                {
                    setY(mY - 1);
                }
                mSpecialArtAnimKizami = 2;
                int breathType = Variables.getBreathTypeOfSpecialArt(mSpecialArtType);
                mManager.playSound("breath" + breathType);
                setSubPhase(1);
            }
        }
        else if(mSubPhase == 1)
        {
            //地ならし
            if((target != null && SKMMath.distance(mRealX + mSpeedX, mRealY + mSpeedY, target.getX(), target.getY())
                        < SKMMath.sqrt(mSpeedX * mSpeedX + mSpeedY * mSpeedY) * 10)
                    || (20 < mDoubleCount))
            {
                // The strike starts once the next position is within ten frames of travel of the
                // target (at speed 30, closer than 300 units), or once mDoubleCount passes 20,
                // even with no target.
                mAttackAp = new AttackPoint(0, mX, mY, 140, 140,6,this);
                mAttackAp.setAttackTarget(target);
                mAttackAp.setShakeAttack(true);
                setBullet(mAttackAp);
                setSubPhase(2);
            }
        }
        else if(mSubPhase == 2)
        {
            //アニメーションさせる
            animateBody(mSpecialArt1BodyXys, mCount, mSpecialArtAnimKizami);
            // The strike ends when horizontal speed has dropped to zero or mDoubleCount passes 30;
            // isAttackBlocks can also end it when a block stops the dash.
            if((mSpeedX == 0) || (30 < mDoubleCount))
            {
                finishSpecialArtAttack(100);
            }
        }
        else if(mSubPhase == 100)
        {
            if(isGround())
            {
                // Braking happens only on the ground; in the air, speed is left unchanged until
                // landing.
                copyBody(mSpecialArt1BrakeBodyXys);
                brakeX(3);
            }
            if(mSpeedX == 0)
            {
                setPhase(0);
            }
        }
        if(mAttackAp != null)
        {
            // The attack point is placed where the body will be after this frame's speed is
            // applied, so it leads the character by one step.
            mAttackAp.setXY(mX + mSpeedX, mY + mSpeedY);
        }
    }
    /**
     * The attack point is killed and cleared so the per-frame update stops moving it, gravity is
     * reset to mBaseGravity, and the given sub-phase (100 at every call here) takes over.
     */
    private void finishSpecialArtAttack(int finishPhase)
    {
        if(mAttackAp != null)
        {
            mAttackAp.kill();
            mAttackAp = null;
        }
        mGravity = mBaseGravity;
        setSubPhase(finishPhase);
    }
    /**
     * A spinning dash that aims and launches the same way as type 1001. Here the 240 by 240 attack
     * point exists from launch and has no set target, and the body cycles through the rotated
     * frames.
     */
    private void moveSpecialArtWater2()
    {
        GameCharacter target = mTarget;
        if(mSubPhase == 0)
        {
            copyBody(mSpecialArt2StartBodyXys);
            if(5 < mDoubleCount)
            {
                if(target == null)
                {
                    mAttackRad = (mIsDirRight ? 0 : Math.PI);
                }
                else
                {
                    if((mState == 0) && (SKMMath.abs(target.getY() - mY) < mSizeH))
                    {
                        mAttackRad = (mIsDirRight ? 0 : Math.PI);
                    }
                    else
                    {
                    mAttackRad = getRad(target.getX(), target.getY());
                    }
                }
                setSpeedByRadian(mAttackRad, 30.0);//SpecialART2MoveSpeed
                if(mSpeedY < 0)
                {
                    setY(mY - 1);
                }
                // Created at launch rather than near the target, so it can hit all along the path.
                mAttackAp = new AttackPoint(0, mX, mY, 240, 240, 2, this);
                mAttackAp.setShakeAttack(true);
                setBullet(mAttackAp);
                mSpecialArtAnimKizami = 2;
                int breathType = Variables.getBreathTypeOfSpecialArt(mSpecialArtType);
                mManager.playSound("breath" + breathType);
                setSubPhase(1);
            }
        }
        else if(mSubPhase == 1)
        {
            //アニメーションさせる
            animateBody(mSpecialArt2BodyXys, mCount, mSpecialArtAnimKizami, true);
            // The spin lasts longer than the type 1001 strike, up to mDoubleCount 50.
            if((mSpeedX == 0) || (50 < mDoubleCount))
            {
                mIsCreateSpecialArtTrack = false;
                finishSpecialArtAttack(100);
            }
        }
        else if(mSubPhase == 100)
        {
            if(isGround())
            {
                copyBody(mSpecialArt2BrakeBodyXys);
                brakeX(3);//SpecialArtStopSpeed
            }
            if(mSpeedX == 0)
            {
                setPhase(0);
            }
        }
        if(mAttackAp != null)
        {
            mAttackAp.setXY(mX + mSpeedX, mY + mSpeedY);
        }
    }
    /**
     * A chained dash at speed 24: after each strike animation, it retargets the nearest live
     * WeakPoint ahead and dashes again from sub-phase 1.
     */
    private void moveSpecialArtWater4()
    {
        GameCharacter target = mTarget;
        if(mSubPhase == 0)
        {
            copyBody(mSpecialArt4StartBodyXys);
            if(5 < mDoubleCount)
            {
                // Cleared so that entering sub-phase 1 right after this charges one use.
                mLastTargetForSpceialArtWater4 = null;
                mSpecialArtAnimKizami = 2;
                int breathType = Variables.getBreathTypeOfSpecialArt(mSpecialArtType);
                mManager.playSound("breath" + breathType);
               if(target == null)
                {
                    mAttackRad = (mIsDirRight ? 0 : Math.PI);
                }
                else
                {
                    if((mState == 0) && (SKMMath.abs(target.getY() - mY) < mSizeH))
                    {
                        mAttackRad = (mIsDirRight ? 0 : Math.PI);
                    }
                    else
                    {
                    mAttackRad = getRad(target);
                    }
                }
                setSpeedByRadian(mAttackRad, 24.0);
                if(mSpeedY < 0)
                {
                    setY(mY - 1);
                }
                setSubPhase(1);
            }
        }
        else if(mSubPhase == 1)
        {
            if((target != null && SKMMath.distance(mRealX + mSpeedX, mRealY + mSpeedY, target.getX(), target.getY())
                    < SKMMath.sqrt(mSpeedX * mSpeedX + mSpeedY * mSpeedY) * 10)
                || (20 < mDoubleCount))
            {
                // The same approach test as type 1001, with attack power argument 3 instead of 6.
                mAttackAp = new AttackPoint(0, mX, mY, 140, 140,3,this);
                mAttackAp.setAttackTarget(target);
                mAttackAp.setShakeAttack(true);
                setBullet(mAttackAp);
                setSubPhase(2);
            }
        }
        else if(mSubPhase == 2)
        {
            //アニメーションさせる
            animateBody(mAttackBodyXys[mAttackBodyIndex], mCount, mSpecialArtAnimKizami);
            // One full pass of the current pose, frame count times mSpecialArtAnimKizami (with 2
            // and 4 frames, 8), triggers the search for the next target, unless the strike has
            // already ended.
            if((mSpeedX == 0) || (30 < mDoubleCount))
            {
                finishSpecialArtAttack(100);
            }else if(SKMMath.nearEquals(mDoubleCount, mSpecialArtAnimKizami * (mAttackBodyXys[mAttackBodyIndex].length)))
            {
                // On the first step of a chain, the current target becomes the previous one so
                // that it cannot be picked again.
                if(mLastTargetForSpceialArtWater4 == null)
                {
                    mLastTargetForSpceialArtWater4 = target;
                }
                //進行方向で一番近い生きているWeakPointを次の標的にする
                SKMArray<GameCharacter> m = mManager.getEnemies();
                // The large start value lets any candidate win at first; only a winner closer than
                // 500 is used.
                int minDis = 100000;
                GameCharacter newTarget = null;
                for(int i = m.size() - 1; i >= 0; i--)
                {
                    GameCharacter temp = m.get(i);
                    if(temp.getEnergy() == 0)
                    {
                        continue;
                    }
                    if(temp == mLastTargetForSpceialArtWater4)
                    {
                        continue;
                    }
                    if((temp instanceof WeakPoint) == false)
                    {
                        continue;
                    }
                    int tempx = temp.getX();
                    // Candidates behind the facing direction are skipped; one at exactly the same
                    // x is kept.
                    if((mIsDirRight && (tempx < mX)) || (mIsDirRight == false && (tempx > mX)))
                    {
                        continue;
                    }
                    // Only horizontal distance counts; height is ignored.
                    int dis = SKMMath.abs(tempx - mX);
                    if(dis < minDis)
                    {
                        minDis = dis;
                        newTarget = temp;
                    }
                }
                // With no live WeakPoint ahead within 500 units, no retarget happens, and the dash
                // runs on until it stops or mDoubleCount passes 30.
                if(newTarget != null && minDis < 500)
                {
                    mLastTarget = mTarget;
                    // The cast holds because candidates that are not WeakPoint were skipped above.
                    mLastTargetForSpceialArtWater4 = (WeakPoint)newTarget;
                    mTarget = newTarget;
                    if((mState == 0) && (SKMMath.abs(mTarget.getY() - mY) < mSizeH))
                    {
                        mAttackRad = (mIsDirRight ? 0 : Math.PI);
                    }
                    else
                    {
                    mAttackRad = getRad(newTarget);
                    }
                    // The pose set advances cyclically, so consecutive dashes use different
                    // animations.
                    mAttackBodyIndex = (mAttackBodyIndex + 1) % mAttackBodyXys.length;
                    if(mAttackAp != null)
                    {
                        // The old attack point is removed because sub-phase 1 makes a new one near
                        // the new target.
                        mAttackAp.kill();
                        mAttackAp = null;
                    }
                    setSpeedByRadian(mAttackRad, 24.0);
                    if(mSpeedY < 0)
                    {
                        setY(mY - 1);
                    }
                    setSubPhase(1);
                }
            }
        }
        else if(mSubPhase == 100)
        {
            if(isGround())
            {
                // Reuses the type 1001 brake pose.
                copyBody(mSpecialArt1BrakeBodyXys);
                brakeX(3);
            }
            if(mSpeedX == 0)
            {
                setPhase(0);
            }
        }
        if(mAttackAp != null)
        {
            mAttackAp.setXY(mX + mSpeedX, mY + mSpeedY);
        }
    }
    /**
     * An in-place art: after the wind-up, the frames animate, and the art finishes once
     * mDoubleCount passes 100. It returns to phase 0 on landing, with no braking.
     */
    private void moveSpecialArtWater8()
    {
        if(mSubPhase == 0)
        {
            copyBody(mSpecialArt8BodyXys[0]);
            if(5 < mDoubleCount)
            {
                mSpecialArtAnimKizami = 2;
                int breathType = Variables.getBreathTypeOfSpecialArt(mSpecialArtType);
                mManager.playSound("breath" + breathType);
                setSubPhase(1);
            }
        }
        else if(mSubPhase == 1)
        {
            animateBody(mSpecialArt8BodyXys,mCount,mSpecialArtAnimKizami);
            // The projectile check runs only when mDoubleCount is close to mSpecialArtAnimKizami,
            // so at most one shot happens per use.
            if(SKMMath.nearEquals(mDoubleCount, mSpecialArtAnimKizami))
            {
                // Fired only when mState is 1, otherwise the animation plays with no projectile;
                // the bullet starts at the sword tip's x, at mY plus half the body height minus
                // one.
                if(mState == 1)
                {
                    //滝つぼ発射
                    setBullet(new TakitsuboBullet(getSwordTopX(), mY + mSizeH/2-1 , 100 ,this));
                    mManager.playSound("zabun");
                }
            }
            else if(100 < mDoubleCount)
            {
                finishSpecialArtAttack(100);
            }
        }
        else if(mSubPhase == 100)
        {
            if(isGround())
            {
                setPhase(0);
            }
        }
        if(mAttackAp != null)
        {
            mAttackAp.setXY(mX + mSpeedX, mY + mSpeedY);
        }
    }
    @Override
    public int isAttackBlocks(SKMArray<Block> targets)
    {
        // Horizontal speed is recorded before the superclass block check, so a stop caused by this
        // check can be told apart from speed that was already zero; a result other than -1 means a
        // block was touched.
        double beforeSpeedX = mSpeedX;
        int f = super.isAttackBlocks(targets);
        if(f != -1 && mPhase == 2 && mSpecialArtType == 1001 
                && mSpeedX == 0 && beforeSpeedX != 0)
        {
            //水の型１の最中にブロックに当たって止まったら終了する
            finishSpecialArtAttack(100);
        }
        return f;
    }
}
