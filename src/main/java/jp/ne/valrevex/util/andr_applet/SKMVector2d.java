package jp.ne.valrevex.util.andr_applet;

/**
 * 二次元ベクトルを表すクラス
 * 
 */
public class SKMVector2d {
	private double mX;
	private double mY;

	/**
	 * コンストラクタ
	 * 
	 * @param x
	 * @param y
	 */
	public SKMVector2d(double x, double y) {
		mX = x;
		mY = y;
	}

	/**
	 * X座標を設定する
	 * 
	 * @param x
	 */
	public void setX(double x) {
		mX = x;
	}

	/**
	 * Y座標を設定する
	 * 
	 * @param y
	 */
	public void setY(double y) {
		mY = y;
	}

	/**
	 * 座標を設定する
	 * 
	 * @param x
	 * @param y
	 */
	public void setXY(double x, double y) {
		mX = x;
		mY = y;
	}

	/**
	 * X座標を取得する
	 * 
	 * @return X座標
	 */
	public double getX() {
		return mX;
	}

	/**
	 * Y座標を取得する
	 * 
	 * @return Y座表
	 */
	public double getY() {
		return mY;
	}

	/**
	 * ベクトル同士を足す
	 * 
	 * @param other
	 *            足したいベクトル
	 */
	public void plus(SKMVector2d other) {
		// plus, minus and multi change this vector; the get forms return a new vector and leave
		// this one unchanged.
		this.mX += other.mX;
		this.mY += other.mY;
	}

	/**
	 * ベクトル同士を足した結果を返す
	 * 
	 * @param other
	 *            足すベクトル
	 * @return 足した結果
	 */
	public SKMVector2d getPlus(SKMVector2d other) {
		SKMVector2d vector = new SKMVector2d(this.mX + other.mX, this.mY
				+ other.mY);
		return vector;
	}

	/**
	 * ベクトル同士を引く
	 * 
	 * @param other
	 *            ひきたいベクトル
	 */
	public void minus(SKMVector2d other) {
		this.mX -= other.mX;
		this.mY -= other.mY;

	}

	/**
	 * ベクトル同士を引いた結果を返す
	 * 
	 * @param other
	 *            引くベクトル
	 * @return 引いた結果
	 */
	public SKMVector2d getMinus(SKMVector2d other) {
		SKMVector2d vector = new SKMVector2d(this.mX - other.mX, this.mY
				- other.mY);
		return vector;
	}

	/**
	 * ベクトルに定数をかける
	 * 
	 * @param scalar
	 */
	public void multi(double scalar) {
		this.mX *= scalar;
		this.mY *= scalar;
	}

	/**
	 * ベクトルに定数をかけた結果を返す
	 * 
	 * @param scalar
	 * @return
	 */
	public SKMVector2d getMulti(double scalar) {
		SKMVector2d vector = new SKMVector2d(scalar * mX, scalar * mY);
		return vector;
	}

	/**
	 * ベクトルの内積を取得する
	 * 
	 * @param other
	 *            内積をとりたいベクトル
	 * @return 内積
	 */
	public double dot(SKMVector2d other) {
		return this.mX * other.mX + this.mY * other.mY;
	}

	/**
	 * ベクトルの外積を取得する
	 * 
	 * @param other
	 *            外積をとりたいベクトル
	 * @return 外積
	 */
	public double cross(SKMVector2d other) {
		// This is the z component of the 3D cross product. For example, (1,0) cross (0,1) is 1,
		// and swapping the operands flips the sign.
		return this.mX * other.mY - this.mY * other.mX;
	}

	/**
	 * ベクトルの長さを取得
	 * 
	 * @return
	 */
	public double length() {
		return SKMMath.sqrt((mX * mX) + (mY * mY));
	}

	/**
	 * dist2のような2乗距離（素の値を返す）
	 * 
	 * @return
	 */
	public double length2() {
		// Skips the square root, so it is cheaper when only comparing lengths.
		return (mX * mX) + (mY * mY);
	}

	/**
	 * ベクトルを正規化(単位ベクトル化)
	 */
	public void normalize() {
		// A zero vector gives NaN components (0/0).
		double length = this.length();
		this.mX = this.mX / length;
		this.mY = this.mY / length;
	}

	/**
	 * ベクトルの正規化した結果を取得する
	 * 
	 * @return 正規化した結果
	 */
	public SKMVector2d getNormalize() {
		// A zero vector gives NaN components here too.
		double length = this.length();
		SKMVector2d vector = new SKMVector2d(this.mX / length, this.mY / length);
		return vector;
	}
}
