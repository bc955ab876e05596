package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class Bullet extends GameCharacter {
	/** 現状、破壊されるときのイメージ */
	public static SKMImage[][] sImages = new SKMImage[20][];
	protected int mOption;
	protected GameCharacter mShooter;
	
	/**
	 * 弾１つを生成します。
	 * @param x 生成座標
	 * @param y 生成座標
	 * @param rad 発射方向
	 * @param speed 速度
	 * @param type 種類
	 * @param damage ダメージ（撃ったキャラクタの攻撃倍率をかけて調整）
	 * @param shooter 撃ったキャラクタ
	 */
	public Bullet(double x, double y, double rad, double speed, int type, int damage, GameCharacter shooter) {
		// Bit 0x8000 is always set in the type passed up.
		super(x, y, type | MASK_TYPE_BULLET);
		mDeadCount = 32;
		mShooter = shooter;
		this.mSpeed = speed;
		setSpeedByRadian(rad, speed);
		// The damage is scaled by the shooter's power rate. With no shooter the rate is 1.0. For
		// example, damage 10 with rate 1.5 gives 15.
		mDamage = SKMUtil.toInt(
				damage
				* (shooter == null ? 1.0 : shooter.getPowerRate()));
	}

	@Override
	protected void deadAction() {
		// When dead, the bullet advances one last step and then stops moving.
		setXY(mX + mSpeedX, mY + mSpeedY);
		mSpeedY = 0;
		mSpeedX = 0;
	}

	/**
	 * 連射の方向などを表すパラメータを取得します。
	 * @return オプション
	 */
	public final int getOption() {
		return mOption;
	}
	
	public GameCharacter getShooter() {
		return mShooter;
	}

}
