package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.ne.valrevex.common.Font;

/**
 * 流れる文字列
 */
public class SKMFlowString
{
	/**
	 * Distance per move() call, in pixels; fractional values are kept in realX/realY.
	 */
	protected double speed_x, speed_y;

	protected String str;
	protected Font font;
	protected boolean mIsCentering;

	public int x, y, cnt;
	/**
	 * Unrounded position, so slow speeds still accumulate: a speed of 0.3 moves x by 1 pixel about
	 * every third move().
	 */
	protected double realX, realY;

	protected int move_max;

	/**
	 * Current colour channels, each kept within 0 to 255 by setRGB and gradColor.
	 */
	protected int R, G, B, A;
	/**
	 * Per-tick gradation steps; the sign says which way each channel heads.
	 */
	protected int RR, GG, BB, AA;
	/**
	 * Gradation targets; a channel stops changing once it reaches its target.
	 */
	protected int Rlim, Glim, Blim, Alim;

	//縦書きかどうかのフラグ
	protected boolean tate_FLG;
	//1文字ずつの配列
	protected char[] chr;
	//文字列の文字数
	protected int len;

	protected boolean grad_FLG; //グラデーションさせるかどうか
	protected boolean rainbow_FLG; //虹色にさせるかどうか
	protected boolean blink_FLG; //点滅させるかどうか
	protected int blink_lim = 1; //点滅の間隔
	protected boolean blinkChange_FLG; //点滅の状態（点灯,消灯）

	protected boolean shade_FLG; //影をつける場合true
	protected int shade_xx = 2; //どれだけ、X方向をずらすか
	protected int shade_yy = 2; //どれだけ、Y方向をずらすか
	protected int shade_color = -1; //影の色 (未指定の場合は、GRAYを乗にした色)
	protected boolean mShadeColorSet; //影の色が指定済みの場合true

	protected boolean mIsRounded; //縁取りをつける場合true
	protected SKMColor mRoundColor; //縁取りの色
	protected int mRoundOffset; //縁取りのオフセット

	/**
	 * @param f
	 *            フォント
	 * @param s
	 *            文字列
	 * @param cent
	 *            センタリングさせる場合はtrue
	 * @param px
	 *            流れる初期位置
	 * @param py
	 *            流れる初期位置
	 */
	public SKMFlowString(SKMFont f, String s, boolean cent, int px, int py)
	{
		str = s;
		if (f != null)
		{
			font = f.getFont();
		}
		mIsCentering = cent;
		x = px;
		y = py;

		realX = x;
		realY = y;

		// A negative move_max means the string moves without limit.
		move_max = -1;

		R = B = G = 0;
		A = 255;
		// Defaults ramp from black toward opaque white in steps of 15, reaching 255 after 17
		// ticks.
		RR = GG = BB = AA = 15;
		Rlim = Glim = Blim = Alim = 255;

		grad_FLG = true;

		//デフォルトのオフセット
		mRoundOffset = 1;
		//デフォルトの縁取りの色(白)
		mRoundColor = SKMColor.WHITE;
	}

	/**
	 * デフォルトコンストラクタ
	 */
	public SKMFlowString()
	{
		this(null, null, false, 0, 0);
	}


	/**
	 * @param f
	 *            フォント
	 * @param s
	 *            文字列
	 * @param cent
	 *            センタリングさせる場合はtrue
	 * @param px
	 *            流れる初期位置
	 * @param py
	 *            流れる初期位置
	 * @param sx
	 *            横の動く速さ
	 * @param sy
	 *            縦の動く速さ
	 * @param mm
	 *            MoveMax
	 */
	public SKMFlowString(SKMFont f, String s, boolean cent, int px, int py, double sx,
			double sy, int mm)
	{
		this(f, s, cent, px, py);

		speed_x = sx;
		speed_y = sy;

		move_max = mm;
	}

	/**
	 * 文字列の取得
	 */
	public String getString()
	{
		return str;
	}

	/**
	 * @return x
	 */
	public int getX()
	{
		return x;
	}

	/**
	 * @return y
	 */
	public int getY()
	{
		return y;
	}

	/** @return cnt */
	public int getCount()
	{
		return cnt;
	}

	/** @return red */
	public int getRed()
	{
		return R;
	}

	/** @return green */
	public int getGreen()
	{
		return G;
	}

	/** @return blue */
	public int getBlue()
	{
		return B;
	}

	/** @return alpha */
	public int getAlpha()
	{
		return A;
	}
	/**
	 * 開始位置の初期化
	 *
	 * @param px
	 * @param py
	 *
	 *            @deprecated setCenterXYの別名なので、可能ならsetCenterXYを使う事
	 */
	@Deprecated
	public void setXYCenter(int px, int py)
	{
		setCenterXY(px, py);
	}

	/**
	 * センタリングを指定してXY位置を指定
	 * @param px
	 * @param py
	 */
	public void setCenterXY(int px, int py)
	{
		x = px;
		y = py;
		realX = x;
		realY = y;
		mIsCentering = true;
	}

	/**
	 * センタリングを指定してX位置を指定
	 * @param px
	 */
	public void setCenterX(int px)
	{
		x = px;
		realX = x;
		mIsCentering = true;
	}

	/**
	 * センタリングを指定してY位置を指定
	 * @param py
	 */
	public void setCenterY(int py)
	{
		y = py;
		realY = y;
		mIsCentering = true;
	}
	/**
	 * 文字列の幅を取得
	 * @return 幅
	 */
	public int getXLength()
	{
		// A fresh Paint keeps the measurement independent of the canvas paint; with no font it
		// uses the default text size.
		Paint pt = new Paint();
		if (font != null)
		{
			font.setFont(pt);
		}
		// str must be non-null here; the no-argument constructor leaves it null.
		return (int) pt.measureText(str);
	}

	/**
	 * 文字列の幅を取得
	 * @return 幅
	 */
	public int getXLength(SKMGraphics g)
	{
		return getXLength();
	}

	/** @return centerX */
	public int getCenterX()
	{
		// Half the width is floored by the shift, e.g. width 101 gives x + 50.
		return x + (getXLength() >> 1);
	}

	/** @return centerX */
	public int getCenterX(SKMGraphics g)
	{
		return getCenterX();
	}

	/** @return move_max */
	public int getMoveMax()
	{
		return move_max;
	}

	/**
	 * 縦書きOKにする場合true
	 *
	 * @param fl
	 */
	public void tateOK(boolean fl)
	{
		tate_FLG = fl;

		// Takes a snapshot of str for vertical drawing; str must be non-null.
		len = str.length();
		chr = new char[len];
		str.getChars(0, len, chr, 0);
	}

	/**
	 * グラデーションさせる場合true（デフォルトはtrue）
	 *
	 * @param fl
	 */
	public void gradOK(boolean fl)
	{
		grad_FLG = fl;
	}

	/** 虹色をセットする場合true */
	public void rainbowOK(boolean fl)
	{
		rainbow_FLG = fl;
		if (fl)
		{
			// Matches the first condition in rainbow(), so the colour cycle starts from here.
			R = 255;
			B = 64;
		}
	}

	/** 点滅させる場合は、点滅の状態（点灯,消灯）とその間隔を指定 */
	public void blinkOK(boolean blinkFlag, int lim)
	{
		blink_FLG = true;
		blink_lim = lim;
		// Stored inverted because move() toggles the state whenever cnt is a multiple of lim, so
		// the first such tick shows the requested state.
		blinkChange_FLG = !blinkFlag;
	}

	/** 点滅させる場合はtrue（デフォルトlim=1） */
	public void blinkOK(boolean fl)
	{
		blink_FLG = fl;
	}

	/** 影をつける場合は、true */
	public void shadeOK(boolean fl)
	{
		shade_FLG = fl;
	}

	/**
	 * 影をつける場合の場所を指定
	 *
	 * @param x
	 * @param y
	 */
	public void setShadeLocation(int x, int y)
	{
		shade_xx = x;
		shade_yy = y;
	}

	/** 影の色をセット(指定がない場合は、GRAYを乗にした色) */
	public void setShadeColor(SKMColor sc)
	{
		shade_color = sc.getColor();
		mShadeColorSet = true;
	}

	/** 縁取りつける場合は、true（デフォルト白、オフセット１） */
	public void setRounded(boolean b)
	{
		mIsRounded = b;
	}

	/** 縁取りの色をセット */
	public void setRoundColor(SKMColor c)
	{
		mRoundColor = c;
	}

	/** 縁取りのオフセットをセット（線の太さ） */
	public void setRoundOffset(int offset)
	{
		mRoundOffset = offset;
	}

	/**
	 * 開始位置の初期化（センタリングがリセットされるので注意）
	 *
	 * @param px
	 * @param py
	 */
	public void setXY(int px, int py)
	{
		x = px;
		y = py;
		realX = x;
		realY = y;
		mIsCentering = false;
	}

	/**
	 * 開始位置の初期化（センタリングがリセットされるので注意）
	 *
	 * @param px
	 */
	public void setX(int px)
	{
		x = px;
		realX = x;
		mIsCentering = false;
	}

	/**
	 * 開始位置の初期化（センタリングがリセットされるので注意）
	 *
	 * @param py
	 */
	public void setY(int py)
	{
		y = py;
		realY = y;
		mIsCentering = false;
	}

	/**
	 * スピードの初期化
	 *
	 * @param sx
	 * @param sy
	 *
	 *           @deprecated setSpeedXYの別名なので、可能ならsetSpeedXYを使う事
	 */
	@Deprecated
	public void setSpeed(double sx, double sy)
	{
		// Every speed setter except the deprecated getSpeed clears any movement limit, so call
		// setMoveMax after setting the speed.
		move_max = -1;
		speed_x = sx;
		speed_y = sy;
	}

	/**
	 * スピード＋moveMaxの初期化
	 *
	 * @param sx
	 * @param sy
	 * @param mm
	 *
	 *           @deprecated setSpeedXY＋setMoveMaxと同じなので、可能なら置換のこと。
	 */
	@Deprecated
	public void setSpeed(double sx, double sy, int mm)
	{
		setSpeed(sx, sy);
		setMoveMax(mm);
	}

	/**
	 * スピードの初期化
	 *
	 * @param sx
	 * @param sy
	 */
	public void setSpeedXY(double sx, double sy)
	{
		move_max = -1;
		speed_x = sx;
		speed_y = sy;
	}


	/**
	 * スピード＋moveMaxの初期化
	 *
	 * @param sx
	 * @param sy
	 * @param mm
	 */
	public void setSpeedXY(double sx, double sy, int mm)
	{
		setSpeedXY(sx, sy);
		setMoveMax(mm);
	}


	/**
	 * スピードX方向の初期化
	 *
	 * @param sx
	 */
	public void setSpeedX(double sx)
	{
		move_max = -1;
		speed_x = sx;
	}


	/**
	 * スピードY方向の初期化
	 *
	 * @param sy
	 */
	public void setSpeedY(double sy)
	{
		move_max = -1;
		speed_y = sy;
	}

	/**
	 * スピードの初期化（ラジアン版）
	 *
	 * @param absoluteSpeed
	 * @param direction
	 */
	public void setSpeedByRadian(double absoluteSpeed, double direction)
	{
		move_max = -1;
		speed_x = Math.cos(direction) * absoluteSpeed;
		speed_y = Math.sin(direction) * absoluteSpeed;
	}

	/**
	 * スピードの設定（ラジアン版）
	 *
	 * @param absoluteSpeed
	 *            長さ
	 * @param direction
	 *            角度(ラジアン)
	 *
	 * @deprecated 役割はsetSpeedByRadianと同様（move_maxはリセットしない）
	 */
	@Deprecated
	public void getSpeed(double absoluteSpeed, double direction)
	{
		speed_x = Math.cos(direction) * absoluteSpeed;
		speed_y = Math.sin(direction) * absoluteSpeed;
	}

	/**
	 * X方向のスピードを取得
	 */
	public double getSpeedX()
	{
		return speed_x;
	}

	/**
	 * Y方向のスピードを取得
	 */
	public double getSpeedY()
	{
		return speed_y;
	}

	/**
	 * 色の初期化
	 *
	 * @param col
	 *            色指定
	 */
	public void setColor(SKMColor col)
	{
		int c = col.getColor();
		setRGB(Color.red(c), Color.green(c), Color.blue(c), Color.alpha(c));
	}

	/**
	 * 色の初期化
	 *
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setRGB(int r, int g, int b)
	{
		// An out-of-range channel is ignored and keeps its previous value.
		if (0 <= r && r <= 255)
		{
			R = r;
		}
		if (0 <= g && g <= 255)
		{
			G = g;
		}
		if (0 <= b && b <= 255)
		{
			B = b;
		}
	}

	/**
	 * 色の初期化
	 *
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setRGB(int r, int g, int b, int a)
	{
		setRGB(r, g, b);
		if (0 <= a && a <= 255)
		{
			A = a;
		}
	}

	/** グラデーション度の初期化 */
	public void setRGBGrad(int r, int g, int b)
	{
		RR = r;
		GG = g;
		BB = b;
	}

	/** グラデーション度の初期化 */
	public void setRGBGrad(int r, int g, int b, int a)
	{
		setRGBGrad(r, g, b);
		AA = a;
	}

	/**
	 * グラデーション取得色の初期化
	 *
	 * @param col
	 *            色指定
	 */
	public void setColorLim(SKMColor col)
	{
		int c = col.getColor();
		setRGBLim(Color.red(c), Color.green(c), Color.blue(c), Color.alpha(c));
	}


	/**
	 * グラデーション取得色の初期化
	 *
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setRGBLim(int r, int g, int b)
	{
		// Besides storing the target, this turns each step's sign toward the target while keeping
		// its size, and switches gradation back on.
		if (0 <= r && r <= 255)
		{
			Rlim = r;
			//現在の色から見た目標色の向きとstepの符号で判定
			if (RR * (Rlim - R) < 0)
			{
				//符号が反対なので反転する
				RR *= -1;
			}
		}
		if (0 <= g && g <= 255)
		{
			Glim = g;
			//現在の色から見た目標色の向きとstepの符号で判定
			if (GG * (Glim - G) < 0)
			{
				//符号が反対なので反転する
				GG *= -1;
			}
		}
		if (0 <= b && b <= 255)
		{
			Blim = b;
			//現在の色から見た目標色の向きとstepの符号で判定
			if (BB * (Blim - B) < 0)
			{
				//符号が反対なので反転する
				BB *= -1;
			}
		}
		gradOK(true);
	}

	/**
	 * グラデーション取得色の初期化
	 *
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setRGBLim(int r, int g, int b, int a)
	{
		setRGBLim(r, g, b);
		if (0 <= a && a <= 255)
		{
			Alim = a;
			//現在の色から見た目標色の向きとstepの符号で判定
			if (AA * (Alim - A) < 0)
			{
				//符号が反対なので反転する
				AA *= -1;
			}
		}
	}

	
	/**
	 * 色などをまとめて設定する
	 * @param r
	 * @param g
	 * @param b
	 * @param redLim3
	 * @param greenLim3
	 * @param blueLim3
	 * @param redStep3
	 * @param greenStep3
	 * @param blueStep3
	 */
	public void setRGBs(	int r, int g, int b,
						int redLim3, int greenLim3, int blueLim3, 
						int redStep3, int greenStep3, int blueStep3)
	{
		// Order matters: setRGBLim corrects step signs using the colour and steps already set, and
		// setting the steps after it would undo that.
		this.setRGB(r, g, b);
		this.setRGBGrad(redStep3, greenStep3, blueStep3);
		this.setRGBLim(redLim3, greenLim3, blueLim3);
	}
	
	public void setRGBs(int r, int g, int b, int a, 
						int redLim3, int greenLim3, int blueLim3, int alphaLim3, 
						int redStep3, int greenStep3, int blueStep3, int alphaStep3)
	{
		this.setRGB(r, g, b, a);
		this.setRGBGrad(redStep3, greenStep3, blueStep3, alphaStep3);
		this.setRGBLim(redLim3, greenLim3, blueLim3, alphaLim3);
	}
	
	/**
	 * フォントの初期化
	 *
	 * @param f
	 */
	public void setFont(SKMFont f)
	{
		font = f.getFont();
	}

	/**
	 * フォントの取得
	 */
	public SKMFont getFont()
	{
		return new SKMFont(font);
	}

	/**
	 * 移動終了タイミングの初期化
	 *
	 * @param mm
	 */
	public void setMoveMax(int mm)
	{
		// The limit is relative to the current count, e.g. cnt 10 and mm 30 stop movement when cnt
		// reaches 40.
		move_max = cnt + mm;
	}


	/**
	 * 色の取得
	 *
	 * @return 色
	 */
	public SKMColor getColor()
	{
		return new SKMColor(R, G, B, A);
	}

	/** 移動 */
	public void move()
	{
		// Once the limit is reached only the position stops; blinking and colour changes continue.
		if (move_max < 0 || cnt < move_max)
		{
			realX += speed_x;
			realY += speed_y;
			x = (int) _round(realX);
			y = (int) _round(realY);
		}

		//点滅もさせる場合
		if (blink_FLG)
		{
			//点滅間隔経過した場合
			if (cnt % blink_lim == 0)
			{
				blinkChange_FLG = !blinkChange_FLG;
			}
		}

		//虹色にさせる場合
		if (rainbow_FLG)
		{
			rainbow();
		}

		//色のグラデーション
		gradColor();

		cnt++;
	}

	protected double _round(double num)
	{
		// Rounds half up, e.g. 2.5 gives 3 and -2.5 gives -2.
		return (long) _floor(num + 0.5);
	}

	/** 色のグラデーション */
	public void gradColor()
	{
		if (!grad_FLG)
		{
			return;
		} // No Gradation

		R += RR;
		if (R < 0)
		{
			R = 0;
		}
		else if (255 < R)
		{
			R = 255;
		}
		// A step that overshoots the target snaps back to it, e.g. R 240, step 15, target 250
		// gives 255, then 250. At the target the step is added and removed again every tick, so
		// the value holds.
		if (RR * (Rlim - R) < 0)
		{
			R = Rlim;
		} // 途中で超えるのを防ぐ

		G += GG;
		if (G < 0)
		{
			G = 0;
		}
		else if (255 < G)
		{
			G = 255;
		}
		if (GG * (Glim - G) < 0)
		{
			G = Glim;
		} // 途中で超えるのを防ぐ

		B += BB;
		if (B < 0)
		{
			B = 0;
		}
		else if (255 < B)
		{
			B = 255;
		}
		if (BB * (Blim - B) < 0)
		{
			B = Blim;
		} // 途中で超えるのを防ぐ

		A += AA;
		if (A < 0)
		{
			A = 0;
		}
		else if (255 < A)
		{
			A = 255;
		}
		if (AA * (Alim - A) < 0)
		{
			A = Alim;
		} // 途中で超えるのを防ぐ
	}

	/** 虹色 */
	public void rainbow()
	{
		// 黄色
		if (R == 255 && B == 64)
		{
			setRGBLim(255, 255, 0);
		}

		// 緑色っぽい黄色
		if (R == 255 && G == 255)
		{
			setRGBLim(64, 255, 0);
		}
		
		// ライム色
		if (R == 64 && G == 255)
		{
			setRGBLim(0, 255, 128);
		}

		// 水色
		if (G == 255 && B == 128)
		{
			setRGBLim(0, 64, 255);
		}

		// 青色
		if (G == 64 && B == 255)
		{
			setRGBLim(255, 0, 255);
		}

		//紫色
		if (R == 255 && B == 255)
		{
			setRGBLim(255, 0, 64);
		}
	}

	public void paint(SKMGraphics g)
	{
		Canvas canvas = g.getCanvas();
		Paint paint = g.getPaint();

		//点滅させる場合で表示中でない場合は、表示しない
		if (blink_FLG && !blinkChange_FLG)
		{
			return;
		}

		if (font != null)
		{
			font.setFont(paint);
		}
		// This colour is restored after drawing the shadow, so the main text never inherits the
		// shadow colour.
		int c = Color.argb(A, R, G, B);
		if (!shade_FLG)
		{
			paint.setColor(c);
		}
		//縦か横かで変更
		if (tate_FLG)
		{
			Paint.FontMetrics fm = paint.getFontMetrics();
			// The line pitch is used for each character, so character i sits at y + h * i.
			int h = (int) (fm.bottom - fm.top); //１文字の段差
			for (int i = 0; i < len; i++)
			{
				if (shade_FLG)
				{
					if (mShadeColorSet)
					{
						paint.setColor(shade_color);
					}
					else
					{
						// With no shadow colour set, the current colour is darkened to 70% at the
						// same alpha, e.g. R 200 becomes 140.
						paint.setColor(Color.argb(A, (int) (R * 0.7), (int) (G * 0.7),
								(int) (B * 0.7)));
					}
					if (mIsCentering)
					{
						g.drawCenteringString("" + chr[i], x + shade_xx, y + (h * i) + shade_yy);
					}
					else
					{
						canvas.drawText(chr, i, 1, x + shade_xx, y + (h * i) + shade_yy, paint);
					}
					paint.setColor(c);

				}

				if (mIsCentering)
				{
					if (mIsRounded)
					{
						//ALPHAが掛かっている場合縁取りのALPHAも合わせる
						SKMColor rr = mRoundColor;
						// A new colour is built rather than modifying mRoundColor, so the stored
						// outline colour stays opaque.
						if (A != 255)
						{
							rr = new SKMColor(mRoundColor.getRed(), mRoundColor.getGreen(),
									mRoundColor.getBlue(), A);
						}
						g.drawCenteringRoundedString("" + chr[i], x, y + (h * i), new SKMColor(R, G, B, A), rr, mRoundOffset);
					}
					else
					{
						g.drawCenteringString("" + chr[i], x, y + (h * i));
					}
				}
				else
				{
					if (mIsRounded)
					{
						//ALPHAが掛かっている場合縁取りのALPHAも合わせる
						SKMColor rr = mRoundColor;
						if (A != 255)
						{
							rr = new SKMColor(mRoundColor.getRed(), mRoundColor.getGreen(),
									mRoundColor.getBlue(), A);
						}
						g.drawRoundedString("" + chr[i], x, y + (h * i), new SKMColor(R, G, B, A), rr, mRoundOffset);
					}
					else
					{
						canvas.drawText(chr, i, 1, x, y + (h * i), paint);
					}
				}
			}
		}
		//横書き
		else
		{
			if (shade_FLG)
			{
				if (mShadeColorSet)
				{
					paint.setColor(shade_color);
				}
				else
				{
					paint.setColor(Color.argb(A, (int) (R * 0.7), (int) (G * 0.7),
							(int) (B * 0.7)));
				}

				if (mIsCentering)
				{
					g.drawCenteringString(str, x + shade_xx, y + shade_yy);
				}
				else
				{
					canvas.drawText(str, x + shade_xx, y + shade_yy, paint);
				}
				paint.setColor(c);

			}

			if (mIsCentering)
			{

				if (mIsRounded)
				{
					//ALPHAが掛かっている場合縁取りのALPHAも合わせる
					SKMColor rr = mRoundColor;
					if (A != 255)
					{
						rr = new SKMColor(mRoundColor.getRed(), mRoundColor.getGreen(),
								mRoundColor.getBlue(), A);
					}
					g.drawCenteringRoundedString(str, x, y, new SKMColor(R, G, B, A), rr, mRoundOffset);
				}
				else
				{
					g.drawCenteringString(str, x, y);
				}
			}
			else
			{

				if (mIsRounded)
				{
					//ALPHAが掛かっている場合縁取りのALPHAも合わせる
					SKMColor rr = mRoundColor;
					if (A != 255)
					{
						rr = new SKMColor(mRoundColor.getRed(), mRoundColor.getGreen(),
								mRoundColor.getBlue(), A);
					}
					g.drawRoundedString(str, x, y, new SKMColor(R, G, B, A), rr, mRoundOffset);
				}
				else
				{
					canvas.drawText(str, x, y, paint);
				}
			}
		}
	}

	protected double _floor(double num)
	{
		if (num >= 0)
		{
			// For non-negative numbers the cast truncates, which is the floor.
			return (int) num;
		}
		// A negative number with a fractional part is moved down one before truncating, e.g. -2.5
		// gives -3, while -2.0 stays -2.
		return (int) (num * 10 % 10 != 0 ? num - 1 : num);
	}

}
