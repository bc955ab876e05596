/*
 * Base bullet that adds a global slow-down on top of the library Bullet: each speed and
 * acceleration setter keeps the unslowed value in an mNormal field and hands the slowed value to
 * the superclass, so slow() can later restore or re-scale the speeds. The slow factor comes from
 * Enemy.getMaxSlowDownCount(), where 0 means normal speed and -1 means frozen, and bullets fired
 * by a Mine always ignore it. move() clears the through-block and not-die-out flags once the
 * bullet's double counter passes set limits. isAttackBlocks() splits each step's movement into ten
 * sub-steps so a fast bullet can stop against a block instead of skipping past it. The constructor
 * reads the manager from SKM.getManager(), so a MainView must already be registered before any
 * bullet is built.
 */
package jp.ne.valrevex.android.game.oni_o_karu.bullet;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.Bullet;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.Item;

public class MyBullet extends jp.ne.valrevex.util.andr_applet.game.Bullet {
    protected MainView mManager;

    /**
     * Unslowed speeds and accelerations, written by the setters and slow(), used to restore full
     * speed.
     */
    protected double mNormalSpeedX, mNormalSpeedY;
    protected double mNormalAddSpeedX, mNormalAddSpeedY;

    protected boolean mIsDieAfterAttack;
    protected boolean mIsAutoThroughBlockCancel;
    protected boolean mIsAutoDieOutCancel;
    /**
     * Compared against mDoubleCount in move(); once the counter passes it, mIsThroughBlock is
     * cleared.
     */
    protected double mAutoThroughBlockCancelCount;
    protected double mRad;
    protected boolean mIsDieWhenAttackBlocks;
    protected boolean mIsKillWhenAttackBlocks;

    protected int mDifficulty;

    public MyBullet(double x, double y, double rad, double speed, int type, int damage, GameCharacter character) {
        super(x, y, rad, speed, type, damage, character);
        // Damage is raised to at least 1, so a 0 or negative value still hurts.
        if (mDamage < 1) mDamage = 1;
        // radian を保存しておく
        mRad = rad;

        setUseDoubleCount(true);

        // A new bullet starts by passing through blocks; with the defaults below, move() turns
        // this off after the counter exceeds 3.
        mIsThroughBlock = true;
        mIsHitSizeBase = true;

        mIsAutoThroughBlockCancel = true;
        mIsAutoDieOutCancel = true;
        mIsDieAfterAttack = true; // if true : after attack characters, die.

        mIsDieWhenAttackBlocks = true;
        mIsKillWhenAttackBlocks = true;

        mAutoThroughBlockCancelCount = 3;

        mManager = (MainView) SKM.getManager();

        mDifficulty = mManager.getDifficulty();
    }

    /**
     * With a slow factor of 4, a speed of 8 becomes 2 and mDDoubleCount 1 becomes 0.25; with
     * factor 0, the saved normal values and a counter step of 1 come back.
     */
    public void slow() {
        if (Enemy.getMaxSlowDownCount() == 0) {
            setNormalValues();
        } else {
            saveNormalValues();
            setSlowedValues();
        }
    }

    protected void setNormalValues() {
        mSpeedX = mNormalSpeedX;
        mSpeedY = mNormalSpeedY;
        mAddSpeedX = mNormalAddSpeedX;
        mAddSpeedY = mNormalAddSpeedY;
        mDDoubleCount = 1;
        // Slowed steps leave mDoubleCount fractional, so it is rounded back to a whole number when
        // normal speed resumes.
        mDoubleCount = SKMMath.round(mDoubleCount);
    }

    protected void saveNormalValues() {
        mNormalSpeedX = mSpeedX;
        mNormalSpeedY = mSpeedY;
    }

    protected void setSlowedValues() {
        mSpeedX = getSlowedValue(mSpeedX);
        mSpeedY = getSlowedValue(mSpeedY);
        mDDoubleCount = getSlowedValue(mDDoubleCount);
    }

    /**
     * Velocity-like values are divided by the slow factor, e.g. 6 with factor 3 gives 2; factor -1
     * freezes them to 0.
     */
    protected double getSlowedValue(double f) {
        if (mShooter instanceof Mine) {
            return f;
        }

        int maxSlowDownCount = Enemy.getMaxSlowDownCount();
        if (maxSlowDownCount == 0) {
            return f;
        } else if (maxSlowDownCount == -1) {
            return 0d;
        }

        return (f / maxSlowDownCount);
    }

    /**
     * Acceleration is divided by the factor squared, since stretching time by k scales velocity by
     * 1/k and acceleration by 1/k², e.g. 0.4 with factor 2 gives 0.1.
     */
    protected double getSlowedAcceleration(double f) {
        if (mShooter instanceof Mine) {
            return f;
        }

        int maxSlowDownCount = Enemy.getMaxSlowDownCount();
        if (maxSlowDownCount == 0) {
            return f;
        } else if (maxSlowDownCount == -1) {
            return 0d;
        }

        return (f / (maxSlowDownCount * maxSlowDownCount));
    }

    /**
     * Counts and durations are stretched instead, e.g. 10 with factor 3 gives 30; factor -1 gives
     * 0.
     */
    protected int getSlowedIncreasedValue(int i) {
        if (mShooter instanceof Mine) {
            return i;
        }

        int maxSlowDownCount = Enemy.getMaxSlowDownCount();
        if (maxSlowDownCount == 0) {
            return i;
        } else if (maxSlowDownCount == -1) {
            return 0;
        }
        return (i * maxSlowDownCount);
    }

    public void setSpeedX(double x) {
        mNormalSpeedX = x;
        super.setSpeedX(getSlowedValue(x));
    }

    public void setSpeedY(double y) {
        mNormalSpeedY = y;
        super.setSpeedY(getSlowedValue(y));
    }

    public void setSpeedXY(double x, double y) {
        mNormalSpeedX = x;
        mNormalSpeedY = y;
        super.setSpeedXY(getSlowedValue(x), getSlowedValue(y));
    }

    /**
     * Calls super twice: the first call at full scaler only computes the unslowed components
     * stored in the mNormal fields, and the second sets the real, slowed speed.
     */
    public void setSpeedByRadian(double radian, double scaler) {
        super.setSpeedByRadian(radian, scaler);
        // このままだと速くなるたびにgetSlowedValueで遅くすることになるので、
        // 遅くなる前の値を保存する
        mNormalSpeedX = mSpeedX;
        mNormalSpeedY = mSpeedY;
        super.setSpeedByRadian(radian, getSlowedValue(scaler));
    }

    public void setAddSpeedX(double x) {
        mNormalAddSpeedX = x;
        super.setAddSpeedX(getSlowedValue(x));
    }

    public void setAddSpeedY(double y) {
        mNormalAddSpeedY = y;
        super.setAddSpeedY(getSlowedValue(y));
    }

    public void setAddSpeedXY(double x, double y) {
        mNormalAddSpeedX = x;
        mNormalAddSpeedY = y;
        super.setAddSpeedXY(getSlowedValue(x), getSlowedValue(y));
    }

    public void setAddSpeedByRadian(double radian, double scaler) {
        super.setAddSpeedByRadian(radian, scaler);
        // このままだと速くなるたびにgetSlowedValueで遅くすることになるので、
        // 遅くなる前の値を保存する
        mNormalAddSpeedX = mAddSpeedX;
        mNormalAddSpeedY = mAddSpeedY;
        super.setAddSpeedByRadian(radian, getSlowedValue(scaler));
    }

    /**
     * Dying on blocks and passing through them are kept opposite: a bullet that dies on blocks
     * stops passing through at once, and isAttackBlocks returns -1 early while mIsThroughBlock is
     * set.
     */
    public void setDieWhenAttackBlocks(boolean b) {
        mIsDieWhenAttackBlocks = b;

        mIsThroughBlock = !b;
    }

    public void setDieAfterAttack(boolean b) {
        mIsDieAfterAttack = b;
    }

    public void setAutoDieOutCancel(boolean b) {
        mIsAutoDieOutCancel = b;
    }

    public void setAutoThroughBlockCancel(boolean b) {
        mIsAutoThroughBlockCancel = b;
    }

    public void setAutoThroughBlockCancelCount(double count) {
        mAutoThroughBlockCancelCount = count;
    }

    // 自分から一番近い敵キャラを探す
    protected GameCharacter getNearestEnemy() {
        // 一番近い敵キャラを探す
        SKMArray<GameCharacter> array = SKM.getManager().getEnemies();
        // The scan runs from the last index down with a strict <, so on equal distances the
        // lower-index enemy wins; the first candidate is taken regardless of the 1e9 start value.
        int size = array.size();
        double nearD = 1000000000;
        GameCharacter nearEnemy = null;
        for (int i = size - 1; i >= 0; i--) {
            GameCharacter e = array.get(i);
            // 死んでいない、アイテム以外の敵キャラか?
            if (e.getEnergy() != 0 && !(e instanceof Item)) {
                double d2 = getDistance2(e);
                if (nearEnemy == null || d2 < nearD) {
                    nearEnemy = e;
                    nearD = d2;
                }
            }
        }

        return nearEnemy;
    }

    public void move(SKMArray<Block> blocks) {
        // Unless the shooter is a Mine or enemies may move while slowed, the bullet does not move
        // and its flag timers do not advance.
        if (mShooter instanceof Mine || Enemy.canMoveWhenSlow()) {
            if (mIsNotDieOut && mIsAutoDieOutCancel) {
                // The die-out limit comes from getAutoDieOutCount(), 100 here, which subclasses
                // may override.
                if (getAutoDieOutCount() < mDoubleCount) {
                    mIsNotDieOut = false;
                }
            }
            if (mIsThroughBlock && mIsAutoThroughBlockCancel) {
                if (mAutoThroughBlockCancelCount < mDoubleCount) {
                    mIsThroughBlock = false;
                }
            }
            super.move(blocks);
        }
    }

    protected int getAutoDieOutCount() {
        return 100;
    }

    public boolean isHit(double x, double y) {
        // Invisible bullets, bullets with zero energy and bullets currently damaging never
        // register a hit.
        if (mIsVisible && mEnergy != 0 && !isDamaging()) {
            double scale = getHitScale();
            // Half-extents of the hit box, e.g. draw scale 2 and size 20 give scale 0.25 and w =
            // 5, so x must lie within 5 of mRealX.
            double w = scale * (mIsHitSizeBase ? mSizeW : mMaxW);
            double h = scale * (mIsHitSizeBase ? mSizeH : mMaxH);
            if (mRealX - w <= x && x <= mRealX + w
                    && mRealY - h <= y && y <= mRealY + h) {
                return true;
            }
        }
        return false;
    }

    public double getHitScale() {
        return 0.5d / mManager.getDrawScale();
    }

    public void damageEnemy(GameCharacter enemy) {
        // 相手が弾の場合は消えない
        if (enemy instanceof Bullet) return;

        if (mIsDieAfterAttack) {
            die();
        }
    }

    /**
     * Exposes the library's single-step block check, bypassing the sub-stepping override below.
     */
    public int superIsAttackBlocks(SKMArray<Block> blocks) {
        return super.isAttackBlocks(blocks);
    }

    public int isAttackBlocks(SKMArray<Block> blocks) {
        if (mIsThroughBlock || blocks == null) return -1;
        // Tests the move in tenths: i = 9 sets 1/10 of the speed, i = 1 sets 9/10, and i = 0
        // restores the full saved speed.
        int step = 10;
        double dx = mSpeedX / step;
        double dy = mSpeedY / step;
        double x = mRealX;
        double y = mRealY;
        double speedX = mSpeedX;
        double speedY = mSpeedY;
        for (int i = step - 1; i >= 0; i--) {
            if (i == 0) {
                mSpeedX = speedX;
                mSpeedY = speedY;
            } else {
                mSpeedX = (step - i) * dx;
                mSpeedY = (step - i) * dy;
            }
            int iIndex = myIsAttackBlocks(blocks);
            if (iIndex != -1) {
                if (i < step - 1) {
                    // On a hit after the first sub-step, the bullet is placed one sub-step short
                    // of the collision, e.g. speed 10 hit at 4/10 places it at x + 3.
                    setXY(x + mSpeedX - dx, y + mSpeedY - dy);
                }
                return iIndex;
            } else {
                if (mIsDieWhenAttackBlocks && -mSizeH / 2 <= mY) {
                    kill();
                }
            }
        }
        return -1;
    }

    // ブロックに衝突したら弾を消す
    protected int myIsAttackBlocks(SKMArray<Block> blocks) {
        // A hit ends the bullet when mIsDieWhenAttackBlocks is set, through kill() by default or
        // die() if a subclass clears mIsKillWhenAttackBlocks.
        int iIndex = super.isAttackBlocks(blocks);
        if (iIndex != -1 && mIsDieWhenAttackBlocks) {
            if (mIsKillWhenAttackBlocks) {
                kill();
            } else {
                die();
            }
        }
        return iIndex;
    }

    /**
     * Rotation is applied about the draw point and the transform is restored afterwards, so later
     * drawing on g is not rotated.
     */
    protected void paintCenteringRotatedImage(SKMGraphics g, SKMImage image, double degree) {
        g.saveTransform();
        g.rotate(degree, mDrawX, mDrawY);
        g.drawCenteringImage(image, mDrawX, mDrawY);
        g.restoreTransform();
    }
}
