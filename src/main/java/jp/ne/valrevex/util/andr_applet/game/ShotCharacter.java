package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * 射撃機能つきのゲームキャラクタを表します。
 */
public class ShotCharacter extends GameCharacter {
	// 単発の弾
	public static final int SHOT_SINGLE = 0;
	// 二つ重ねの弾
	public static final int SHOT_TWIN = 1;
	// 三方向
	public static final int SHOT_THREE_WAY = 2;
	// 五方向
	public static final int SHOT_FIVE_WAY = 3;
	// ８方向
	public static final int SHOT_ROUND = 4;
	// 十字
	public static final int SHOT_CROSS = 5;

	// 二つ重ねの弾の標準間隔
	public static final int DEFAULT_TWIN_DISTANCE = 8;

	/**
	 * Shared limit for each bullet type through getShotMaxByType. At the default 0, canShot fails
	 * until setShotInfo sets a limit.
	 */
	protected int mMaxBullets;
	/**
	 * 発射済みの弾
	 */
	protected SKMArray<GameCharacter> mBullets;

	/**
	 * A shot fires only when mCount % mShotFreq == mShotFreq - 1. Freq 3 fires at counts 2, 5, 8;
	 * freq 0 never fires.
	 */
	protected int mShotFreq = 1;
	/**
	 * 弾のタイプです
	 */
	protected int mBulletType;

	/**
	 * 弾の移動速度です
	 */
	protected double mBulletSpeed = 6.0;

	/**
	 * 弾のオプションです。
	 */
	protected int mBulletOption;

	/**
	 * 射撃のタイプです
	 */
	protected int mShotType;

	/**
	 * 射撃のオプションです。（二つ重ねの弾の間隔など）
	 */
	protected int mShotOption;

	// ///////////////////////////////////////////////////////////////
	/**
	 * キャラクタを生成します。
	 *
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 * @param size
	 *            キャラクタのサイズ
	 */
	public ShotCharacter(double x, double y, int size) {
		super(x, y, size);
		// 弾のインスタンス
		mBullets = new SKMArray<GameCharacter>();
	}

	/**
	 * このキャラクタと弾の移動処理を行います。
	 *
	 * @param blocks
	 *            障害物ブロック
	 */
	@Override
	public void move(SKMArray<Block> blocks) {
		// 弾の移動
		moveBullets(blocks);
		// Bullets move before the body on each frame.
		super.move(blocks);
	}

	/**
	 * 弾の移動
	 *
	 * @param blocks
	 *            障害物
	 */
	public void moveBullets(SKMArray<Block> blocks) {
		// 弾の移動処理
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			// 弾
			final GameCharacter point = mBullets.get(i);
			// 弾が存在する
			if (point != null) {
				// 死んでいるか画面外なら削除
				if (point.isDead() || (!point.mIsNotDieOut && point.isOut())) {
					// 画面外で回収
					point.kill();
					// 登録から削除
					mBullets.remove(point);
					// 生きていたら
				} else {
					// 弾の移動と障害物衝突判定
					point.move(blocks);

				}
			}
		}
	}

	/**
	 * 本体が死んでいて、弾も残っていない場合に死んでいるとみなします。
	 *
	 * @return true で死んでいる
	 */
	@Override
	public boolean isDead() {
		// 弾も生きていなくて、死んでいる場合は死んでいることを表すように
		return super.isDead() && mBullets.size() == 0;
	}

	// ///////////////////////////////////////////////////////////////
	// 弾

	/**
	 * 指定した数の弾を撃てるかを返します。
	 *
	 * @param sizeOfShot
	 *            撃とうとしている弾の数
	 * @return 弾の利用可能可否 true で利用可能
	 */
	protected boolean canShot(int sizeOfShot) {
		boolean ret = true;
		// Counts only bullets with energy > 0 of the current type. With max 5 and 3 live,
		// canShot(2) passes and canShot(3) fails.
		final int max = getShotMaxByType(mBulletType);

		// 発射済みの弾数
		int shotedNum = 0;
		int size = mBullets.size();
		// 弾のタイプと違う弾は数えない
		for (int i = size - 1; i >= 0; i--) {
			// 弾
			final GameCharacter p = mBullets.get(i);
			// 弾が存在する、死んでいない
			if (p != null && p.getEnergy() > 0 && p.getBulletType() == mBulletType) {
				shotedNum++;
			}
		}
		// 残りの弾数が足りなければ
		if (sizeOfShot > (max - shotedNum)) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 弾の種類に応じて、最大数を返します。
	 *
	 * @param shotType
	 *            弾タイプ
	 * @return 最大同時出現弾数
	 */
	protected int getShotMaxByType(int shotType) {
		return mMaxBullets;

	}

	/**
	 * 最大弾数と発射頻度を設定します。
	 *
	 * @param max
	 *            弾数（0以上の整数を指定します）
	 * @param freq
	 *            発射頻度（値が大きいほど遅くなります）
	 */
	protected void setShotInfo(int max, int freq) {
		// 指定が違ったら弾を消す
		if (max != mMaxBullets) {
			// A different max kills and removes every bullet, whatever its type. Setting the same
			// max keeps them.
			clearBullets();
		}
		mMaxBullets = max;
		mShotFreq = freq;
	}

	/**
	 * 弾を射撃します。
	 *
	 * @param rad
	 *            弾を発射する角度
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean shotByRadian(double rad) {
		return shotByRadian(mX, mY, rad);
	}

	/**
	 * 指定した角度(度)で弾を射撃します。
	 *
	 * @param d
	 *            弾を発射する角度
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean shotByDegree(int d) {
		return shotByRadian(mX, mY, d * Math.PI / 180.0);
	}

	/**
	 * 指定された座標から自機に向けて射撃します。
	 *
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean shot(int x, int y) {
		return shotByRadian(x, y, getRadToMine(x, y));
	}

	/**
	 * 自機の方向に弾を射撃します。
	 *
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean shot() {
		return shotByRadian(mX, mY, getRadToMine(mX, mY));
	}

	/**
	 * 自機に対してランダムにずらした方向に弾を撃ちます。<br>
	 * gap は 0 以上の数値（degree）を指定します。
	 *
	 * @param gap
	 *            ランダムな幅(deg)
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean gapShot(int gap) {
		return gapShot(mX, mY, getRadToMine(mX, mY), gap);
	}

	/**
	 * 指定の座標から自機に対してランダムにずらした方向に弾を撃ちます。<br>
	 * gap は 0 以上の数値（degree）を指定します。
	 *
	 * @param gap
	 *            ランダムな幅(deg)
	 * @param x
	 *            発射する x 座標
	 * @param y
	 *            発射する y 座標
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean gapShot(int x, int y, int gap) {
		return gapShot(x, y, getRadToMine(x, y), gap);
	}

	/**
	 * ランダムに少しずらした角度に向かって撃ちます。<br>
	 * gap は 0 以上の数値（degree）を指定します。
	 *
	 * @param rad
	 *            狙う方向(rad)
	 * @param gap
	 *            ランダムな幅(deg)
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean gapShot(int x, int y, double rad, int gap) {
		// gap is halved with integer division before use, so gap 1 gives 0 and gap 5 gives 2; the
		// result is converted from degrees to radians.
		return shotByRadian(x, y, rad + (SKM.getRandomForRepro().nextSignInt(gap / 2) * Math.PI / 180.0));

	}

	/**
	 * 指定された座標から指定された角度で射撃します。
	 *
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 * @param rad
	 *            角度
	 */
	protected boolean shotByRadian(int x, int y, double rad) {
		// 発射タイミングでなければ撃たない
		if (mShotFreq == 0 || mCount % mShotFreq != (mShotFreq - 1)) {
			return false;
		}
		boolean isShot = false;

		switch (mShotType) {
		case SHOT_SINGLE:
			// Only the single shot falls through to the final return; every other type returns its
			// own result.
			isShot = canShot(1);
			// 弾を発射できる場合のみ
			if (isShot) {
				// 弾を登録
				setBullet(x, y, rad);
			}
			break;
			
		case SHOT_TWIN:
			return twinWay(x,y, rad);

		case SHOT_THREE_WAY:
			return threeWay(x,y, rad);

		case SHOT_FIVE_WAY:
			return fiveWay(x,y, rad);

		case SHOT_ROUND:
			return roundShot(x,y, rad);

		case SHOT_CROSS:
			return crossShot( x,y, rad);

			// その他
		default:
			return  customShot(x,y, rad);

		}
		return isShot;
	}

	/**
	 * 指定された座標から指定された角度(度)で射撃します。
	 *
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 * @param degree
	 *            角度
	 */
	protected boolean shotByDegree(int x, int y, int degree) {
		return shotByRadian(x,y, degree * Math.PI / 180.0);
	}

	protected boolean customShot(int x,int y,double rad) {
		// サブクラスで独自の射撃を実装する
		return false;
	}


	protected boolean twinWay(int x, int y, double rad) {
		// 弾が打てるか
		if (canShot(2) == false) {
			return false;
		}
		// 距離
		int margin = mShotOption;

		// 指定値が無い場合は標準値を使う
		if (margin == 0) {
			margin = DEFAULT_TWIN_DISTANCE;
		}

		// 進行方向に垂直な方向のずれ
		final int rx = (int) (margin * Math.sin(rad));
		final int ry = (int) (-margin * Math.cos(rad));

		// 座標計算
		setBullet(x + rx, y + ry, rad);
		setBullet(x - rx, y - ry, rad);
		return true;
	}
	protected boolean threeWay(int x, int y, double rad) {
		// Fires at rad and rad ± 30 degrees.
		return nWay(x, y, rad, 3, Math.PI / 6);
	}

	protected  boolean fiveWay(int x, int y, double rad) {
		// 幅（定数）
		final double gap = Math.PI / 6;
		return nWay(x, y, rad, 5, gap);
	}
	protected  boolean roundShot(int x, int y, double rad) {
		// 幅（定数）
		final double gap = Math.PI / 4;
		// Fires at 0, ±45, ±90 and ±135 degrees, with the even-count extra at +180.
		return nWay(x, y, rad, 8, gap);
	}

	protected  boolean crossShot(int x, int y, double rad) {
		// 幅（定数）
		final double gap = Math.PI / 2;
		// Fires at 0 and ±90 degrees, with the even-count extra at +180.
		return nWay(x, y, rad, 4, gap);
	}
	/**
	 * 指定した角度を中心に、gap 間隔で addNum 方向に弾を撃ちます。<br>
	 * addNum が偶数の場合は、余った 1 発を + 側に撃ちます。
	 *
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 * @param rad
	 *            中心の角度
	 * @param addNum
	 *            弾の数
	 * @param gap
	 *            角度の間隔
	 * @return 弾が打てた場合は true です。
	 */
	protected boolean nWay(int x, int y, double rad, int addNum, double gap) {

		// 弾が打てるか
		final boolean isShot = canShot(addNum);
		if (isShot) {
			// The number of pairs on each side: 5 gives 2, 8 gives 3, 4 gives 1.
			int num = (addNum - 1) >> 1;

			// 中心方向の弾
			setBullet(x, y, rad);

			int i = 0;
			for (i = 0; i < num; i++) {
				// 両側に gap ずつ広げる
				setBullet(x, y, rad + (gap * (i + 1)));
				setBullet(x, y, rad - (gap * (i + 1)));
			}

			// 偶数の場合は残りの 1 発
			if ((addNum & 1) == 0) {
				// After the loop i equals num, so the extra bullet lands one gap beyond the last +
				// bullet.
				setBullet(x, y, rad + (gap * (i + 1)));
			}
		}
		return isShot;
	}

	/**
	 * 指定した方向に弾を発射します。
	 *
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 * @param rad
	 *            移動方向
	 * @return 弾を登録できた場合は true
	 */
	protected boolean setBullet(int x, int y, double rad) {
		// This class returns null here, so nothing is added unless a subclass overrides
		// getBulletByType.
		final GameCharacter character = getBulletByType(x, y, rad, mBulletSpeed, mBulletType, this,
				mBulletOption);
		if(character == null) {
			return false;
		}
		mBullets.add(character);
		return true;
	}


	/**
	 * 弾を設定します。
	 *
	 * @param gameCarachter
	 *            弾
	 * @return true で登録に成功
	 */
	public boolean setBullet(GameCharacter gameCarachter) {
		// null 対策
		if(gameCarachter == null) {
			return false;
		}

		mBullets.add(gameCarachter);
		return true;
	}

	public boolean setBulletToFront(int x,int y,double rad) {
		return setBulletToFront(getBulletByType(x, y, rad, mBulletSpeed, mBulletType, this,
				mBulletOption));

	}

	/**
	 * 弾を登録リストの先頭に登録します。
	 *
	 * @param gameCarachter
	 * @return true で登録に成功
	 */
	public boolean setBulletToFront(GameCharacter gameCarachter) {
		// null 対策
		if(gameCarachter == null) {
			return false;
		}

		// 先頭
		mBullets.add(0, gameCarachter);
		return true;
	}

	/**
	 * 弾をリストから削除します。
	 *
	 * @param gameCarachter
	 *            弾
	 * @return gameCarachter
	 */
	public GameCharacter removeBullet(GameCharacter gameCarachter) {
		return mBullets.remove(gameCarachter);
	}

	/**
	 * Unlike clearBullets, this leaves the bullets in mBullets; moveBullets removes them once they
	 * report dead.
	 */
	public void dieBullets() {
		// 全弾
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			// 弾
			final GameCharacter point = mBullets.get(i);
			if (point != null) {
				point.die();
			}
		}

	}

	/**
	 * キャラクタを描画します。
	 *
	 * @param g
	 *            グラフィックインターフェース
	 */
	@Override
	public void paint(SKMGraphics g) {
		// The body is drawn first, so bullets appear on top of it.
		super.paint(g);
		paintBullet(g);
	}

	/**
	 * 弾を描画します。
	 *
	 * @param g
	 *            グラフィックインターフェース
	 */
	public void paintBullet(SKMGraphics g) {

		// 全弾
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			// 弾
			final GameCharacter point = mBullets.get(i);
			if (point != null) {
				point.paint(g);
			}
		}
	}

	/**
	 * 発射した弾を回収します。
	 */
	public void clearBullets() {
		for (int i = mBullets.size() - 1; i >= 0; i--) {
			final GameCharacter point = mBullets.get(i);
			if (point != null) {
				point.kill();
			}
		}
		// Cleared only after each bullet is killed.
		mBullets.clear();
	}

	@Override
	public void finalize() {
		// Kills any remaining bullets when the character is finalized.
		clearBullets();
		super.finalize();
	}

	/**
	 * 弾を作成します。<br>
	 * サブクラスでオーバライドして使用します。
	 *
	 * @param x
	 *            x 座標
	 * @param y
	 *            y 座標
	 * @param dir
	 *            移動方向
	 * @param speed
	 *            移動速度
	 * @param bulletType
	 *            弾の種類
	 * @param character
	 *            発射したキャラクタ
	 * @param bulletOption
	 *            弾のオプション
	 * @return 作成された弾
	 */
	protected GameCharacter getBulletByType(int x, int y, double dir, double speed, int bulletType,
			GameCharacter character, int bulletOption) {
		return null;
	}
}
