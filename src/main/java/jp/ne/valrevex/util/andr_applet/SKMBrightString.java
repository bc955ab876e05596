package jp.ne.valrevex.util.andr_applet;

/**
 * 光る文字列
 * 
 *
 */

public class SKMBrightString
{
	/**
	 * These directions set the order in which the characters start to shine.
	 */
	public static final int LEFT		= 0;//!左から
	public static final int RIGHT		= 1;//!右から
	public static final int IN			= 2;//!中心から
	public static final int OUT			= 3;//!外側から
	
	protected int mBrightStartDir;//!光り始める方向
	
	protected SKMFlowString[] mFlowStrings;//!もじたち
	protected int mStartCount;//!光り始めるカウント
	protected int mRedLim;//!ひかるらしい
	protected int mGreenLim;//!ひかるらしい
	protected int mBlueLim;//!ひかるらしい
	protected int mAlphaLim;//!ひかるらしい
	
	protected boolean mIsRainbow;//!レインボーか。
	
	protected boolean mIsRepeatBrighting;//!繰り返し輝き
	protected int mRepeatBaseRed;//!繰り返し輝きの基準値
	protected int mRepeatBaseGreen;//!繰り返し輝きの基準値
	protected int mRepeatBaseBlue;//!繰り返し輝きの基準値
	protected int mRepeatBaseAlpha;//!繰り返し輝きの基準値
	
	protected int mRepeatRedLim;//!繰り返し輝きの限界値
	protected int mRepeatGreenLim;//!繰り返し輝きの限界値
	protected int mRepeatBlueLim;//!繰り返し輝きの限界値
	protected int mRepeatAlphaLim;//!繰り返し輝きの限界値
	
	protected int mRepeatBrightCycle;//!繰り返し輝きの周期
	protected int mRepeatBrightCount;//!繰り返し輝きのひかってる時間
	//コンストラクタ
	
	/**
	 * コンストラクタ
	 * @param font
	 * @param str
	 * @param x 中心x
	 * @param y 中心のy
	 * @param startCount 光り始めるカウント
	 * @param startDir 光り始める方向
	 */
	public SKMBrightString(SKMFont font,String str,int x, int y,int startCount,int startDir)
	{
		mFlowStrings = new SKMFlowString[str.length()];
		int startX;
		
		SKMGraphics g = SKM.getGraphics();
		g.setFont(font);
		// This is the left edge of the whole string, which makes x its centre; each character then
		// advances by its own width. The font is set on the shared graphics only to measure the
		// text.
		startX = x - (g.stringWidth(str) >> 1);
		
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			mFlowStrings[i] = new SKMFlowString(font,str.substring(i,i + 1),false,startX,y);
			// The gradient starts off; move turns it on when this character's count reaches
			// mStartCount.
			mFlowStrings[i].gradOK(false);
			
			// Each character gets a negative head start, so the characters reach mStartCount one
			// after another, 2 counts apart. For 5 characters LEFT gives 0,-2,-4,-6,-8 and RIGHT
			// gives -8,-6,-4,-2,0. IN gives -4,-2,0,-2,-4 (centre first) and OUT gives
			// 0,-2,-4,-2,0 (ends first). Any other startDir leaves cnt as it is.
			switch(startDir)
			{
				case LEFT:
					mFlowStrings[i].cnt = -i * 2;
				break;
				case RIGHT:
					mFlowStrings[i].cnt = -(mFlowStrings.length - i - 1) * 2;
				break;
				case IN:
					mFlowStrings[i].cnt = -Math.abs((mFlowStrings.length >> 1) - i) * 2;
				break;
				case OUT:
					mFlowStrings[i].cnt = -((mFlowStrings.length >> 1) - Math.abs ((mFlowStrings.length >>1) - i))* 2;
					
				break;
			}
			startX += g.stringWidth(str.substring(i,i+1));
		}
		mBrightStartDir = startDir;
		mStartCount = startCount;
		// -1 marks "no alpha limit"; move then uses the three-value setRGBLim.
		mAlphaLim = -1;
		
		//初期値
		mRepeatBrightCycle = 120;//!繰り返し輝きの周期
		mRepeatBrightCount = 5;//!繰り返し輝きのひかってる時間
		
		mRepeatRedLim = 255;
		mRepeatGreenLim = 255;
		mRepeatBlueLim = 255;
		mRepeatAlphaLim = 255;
		
		
	}
	
	
	/**
	 * コンストラクタ
	 * イメージを使う時はこっち
	 * 
	 * @param font
	 * @param str
	 * @param g
	 * @param x 中心x
	 * @param y 中心のy
	 * @param startCount 光り始めるカウント
	 * @param startDir 光り始める方向
	 */
	@Deprecated
	public SKMBrightString(SKMFont font,String str,SKMGraphics g,int x,int y,int startCount,int startDir)
	{
		// g is not used; the width is measured with the graphics from SKM.getGraphics().
		this(font,str,x,y,startCount,startDir);
		
	}

	//---------------パブリック関数----------------
	/**
	 * グラデーションするかどうか設定する
	 * @param is trueならする
	 */
	public void gradOK(boolean is)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].gradOK(is);
		}
	}
	/**
	 * レインボーセットを設定する
	 * @param is trueならレインボー
	 */
	public void rainbowOK(boolean is)
	{
		mIsRainbow  = is;
	}
	/**
	 * 影のつき具合をせってい
	 * @param isIt
	 */
	public void shadeOK(boolean isIt)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].shadeOK(isIt);
		}
	}
	/**
	 * FlowStringsを取得する。
	 * @return　
	 */
	public SKMFlowString[] getFlowStrings()
	{
		return mFlowStrings;
	}
	/**
	 * 再び光らせる
	 * @param startCount
	 */
	public void brightAgain(int startCount)
	{
		
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] != null)
			{
				// These offsets must match the ones in the constructor so that a replay lights up
				// in the same order.
				switch(mBrightStartDir)
				{
					case LEFT:
						mFlowStrings[i].cnt = -i * 2;
					break;
					case RIGHT:
						mFlowStrings[i].cnt = -(mFlowStrings.length - i - 1) * 2;
					break;
					case IN:
						mFlowStrings[i].cnt = -Math.abs((mFlowStrings.length >> 1) - i) * 2;
					break;
					case OUT:
						mFlowStrings[i].cnt = -((mFlowStrings.length >> 1) - Math.abs ((mFlowStrings.length >>1) - i))* 2;
						
					break;
				}
				
				// These limits are applied straight to each character rather than through the
				// stored limits, so the replay starts from the repeat peak or from white.
				if(mIsRepeatBrighting)
					mFlowStrings[i].setRGBLim(mRepeatRedLim,mRepeatGreenLim,mRepeatBlueLim,mRepeatAlphaLim);
				else
					mFlowStrings[i].setRGBLim(255, 255, 255);
				// The gradient stays off until move turns it back on at mStartCount.
				mFlowStrings[i].gradOK(false);
			}
		}
		mStartCount = startCount;
	}

	/**
	 * 繰り返し輝くかどうか設定
	 * @param is
	 */
	public void setRepeatBrighting(boolean is)
	{
		mIsRepeatBrighting = is;
	}
	/**
	 * 繰り返し輝きの周期を指定する
	 * @param val 
	 */
	public void setRepeatBrightingCycle(int val)
	{
		mRepeatBrightCycle = val;
	}
	/**
	 * 繰り返し輝きのひかってる時間を指定する
	 * @param val
	 */
	public void setRepeatBrightingBrightCount(int val)
	{
		mRepeatBrightCount = val;
	}
	/**
	 * 繰り返し輝きの色を指定する
	 * @param baseRed 基準となる色
	 * @param baseGreen
	 * @param baseBlue
	 * @param baseAlpha
	 * @param limRed 最高輝き状態の色
	 * @param limGreen
	 * @param limBlue
	 * @param limAlpha
	 */
	public void setRepeatBrightingColors(int baseRed,int baseGreen,int baseBlue,int baseAlpha,int limRed,int limGreen,int limBlue,int limAlpha)
	{
		mRepeatBaseRed = baseRed;
		mRepeatBaseGreen = baseGreen;
		mRepeatBaseBlue = baseBlue;
		mRepeatBaseAlpha = baseAlpha;
		
		mRepeatRedLim = limRed;
		mRepeatGreenLim = limGreen;
		mRepeatBlueLim = limBlue;
		mRepeatAlphaLim = limAlpha;
		
		// The current colour and the limit both start at the base, so nothing brightens until the
		// half-cycle peak in move.
		setRGB(baseRed,baseGreen,baseBlue,baseAlpha);
		setRGBLim(baseRed,baseGreen,baseBlue,baseAlpha);
	}
	
	/**
	 * 影の場所を指定する。
	 * @param x
	 * @param y
	 */
	public void setShadeLocation(int x,int y)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setShadeLocation(x,y);
		}
	}
	/**
	 * 影の色を指定する。
	 * @param color
	 */
	public void setShadeColor(SKMColor color)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setShadeColor(color);
		}
	}

	/**
	 * 場所を指定する。
	 * 最初の1文字のx,yのみ必要
	 * 後は勝手に並ぶ
	 * @param x
	 * @param y
	 */
	public void setXY(int x,int y)
	{
		if(mFlowStrings[0] == null)
			return;
		// Only the first character's position is read; the others move by the same offset, so the
		// spacing is kept.
		int diffX = x - mFlowStrings[0].x;
		int diffY = y - mFlowStrings[0].y;
		
		mFlowStrings[0].setXY(x, y);
		
		for(int i = 1 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].x += diffX;
			mFlowStrings[i].y += diffY;
		}
	}
	/**
	 * 速度セット
	 * @param dx
	 * @param dy
	 */
	public void setSpeedXY(int dx ,int dy)
	{
		
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setSpeedXY(dx, dy);
		}
	}
	/**
	 *　速度を角度セット
	 * @param val スカラー
	 * @param rad 角度
	 */
	public void setSpeedByRadian(int val,double rad)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setSpeedByRadian(val,rad);
		}
	}
	/**
	 * 到達速度
	 * @param dx
	 * @param dy
	 * @param count
	 */
	public void setSpeedXY(int dx,int dy,int count)
	{
		for(int i = 0 ;  i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setSpeedXY(dx, dy,count);
		}
	}
	/**
	 * 色セット
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setRGB(int r,int g,int b)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setRGB(r, g,b);
		}
	}
	/**
	 * 色セット
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setRGB(int r,int g,int  b,int a)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setRGB(r, g,b,a);
		}
	}
	/**
	 * グラデ色セット
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setRGBGrad(int r,int g,int b)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setRGBGrad(r, g,b);
		}
	}
	/**
	 * グラデ色セット
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setRGBGrad(int r,int g,int b,int a)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setRGBGrad(r, g,b,a);
		}
	}
	/**
	 * グラデするときの到達色
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setRGBLim(int r,int g,int b)
	{
		// These values are only stored; characters receive them in move at mStartCount + 30. The
		// alpha limit keeps its previous value.
		mRedLim = r;
		mGreenLim = g;
		mBlueLim = b;
	}
	/**
	 * グラデするときの到達色
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setRGBLim(int r,int g,int b,int a)
	{
		mRedLim = r;
		mGreenLim = g;
		mBlueLim = b;
		mAlphaLim = a;
	}
	/**
	 *色セットのまとめてバージョン
	 * @param rStart
	 * @param gStart
	 * @param bStart
	 * @param rLim
	 * @param gLim
	 * @param bLim
	 * @param rGrad
	 * @param gGrad
	 * @param bGrad
	 */
	public void setRGBs(int rStart,int gStart,int bStart,int rLim,int gLim,int bLim,int rGrad,int gGrad,int bGrad)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setRGB(rStart, gStart, bStart);
			mFlowStrings[i].setRGBGrad(rGrad, gGrad, bGrad);
		}
		// The limits are stored, not pushed; they reach the characters in move.
		setRGBLim(rLim,gLim,bLim);
	}
	/**
	 * 色セットのまとめてバージョン
	 * @param rStart
	 * @param gStart
	 * @param bStart
	 * @param aStart
	 * @param rLim
	 * @param gLim
	 * @param bLim
	 * @param aLim
	 * @param rGrad
	 * @param gGrad
	 * @param bGrad
	 * @param aGrad
	 */
	public void setRGBs(int rStart,int gStart,int bStart,int aStart,int rLim,int gLim,int bLim,int aLim,int rGrad,int gGrad,int bGrad,int aGrad)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setRGB(rStart, gStart, bStart,aStart);
			mFlowStrings[i].setRGBGrad(rGrad, gGrad, bGrad,aGrad);
		}
		setRGBLim(rLim,gLim,bLim,aLim);
	}
	
	/**
	 * 丸エフェクトをつけるかどうか設定する
	 * @param is
	 */
	public void setRounded(boolean is)
	{
		for(int i = mFlowStrings.length - 1 ; i >= 0 ;i--)
		{
			mFlowStrings[i].setRounded(is);
		}
	}
	/**
	 * 丸エフェクトの色を指定する
	 * @param col
	 */
	public void setRoundColor(SKMColor col)
	{
		for(int i = mFlowStrings.length - 1 ; i >= 0 ;i--)
		{
			mFlowStrings[i].setRoundColor(col);
		}
	}
	/**
	 * 丸エフェクトのオフセットを指定する
	 * @param val
	 */
	public void setRoundOffset(int val)
	{
		for(int i = mFlowStrings.length - 1 ; i >= 0 ;i--)
		{
			mFlowStrings[i].setRoundOffset(val);
		}
	}

	/**
	 * fontセット
	 * @param font
	 */
	public void setFont(SKMFont font)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setFont(font);
		}
	}
	/**
	 * 移動カウントのセット
	 * @param val
	 */
	public void setMaxMoveCount(int val)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].setMoveMax(val);
		}
	}
	public void move()
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			// Rainbow mode only switches rainbow on at the start count and never applies the limit
			// colours.
			if(mIsRainbow)
			{
				if(mFlowStrings[i].cnt == mStartCount)
				{
					mFlowStrings[i].rainbowOK(true);
				}
			}
			else
			{
				if(mFlowStrings[i].cnt == mStartCount)
				{
					mFlowStrings[i].gradOK(true);
				}
				// The limit colour is pushed 30 counts after the gradient starts. These tests use
				// ==, so each one fires on a single tick only, and they run before the character's
				// own move in the same frame.
				if(mFlowStrings[i].cnt == mStartCount + 30)
				{
					// -1 means no alpha limit was given, so only the RGB limits are passed.
					if(mAlphaLim == -1)
						mFlowStrings[i].setRGBLim(mRedLim, mGreenLim, mBlueLim);
					else
						mFlowStrings[i].setRGBLim(mRedLim, mGreenLim, mBlueLim,mAlphaLim);
				}
			}
			mFlowStrings[i].move();
		}
		//繰り返し輝き
		if(mIsRepeatBrighting)
		{
			// The repeat is driven only by the first character's count. With cycle 120 and bright
			// count 5, the peak limits are stored at 60, the base limits at 65, and brightAgain(0)
			// restarts every character at 120. An odd cycle rounds down, so 121 gives 60.
			int half = SKMUtil.toInt(mRepeatBrightCycle / 2);
			
			// setRGBLim here only records the limits; the characters receive them in the loop
			// above when their count reaches mStartCount + 30.
			if(mFlowStrings[0].getCount() == half )
				setRGBLim(mRepeatRedLim,mRepeatGreenLim,mRepeatBlueLim,mRepeatAlphaLim);
			else if(mFlowStrings[0].getCount() == half + mRepeatBrightCount)
				setRGBLim(mRepeatBaseRed,mRepeatBaseGreen,mRepeatBaseBlue,mRepeatBaseAlpha);
			else if(mFlowStrings[0].getCount() == mRepeatBrightCycle)
				brightAgain(0);
		}
	}
	public void paint(SKMGraphics g)
	{
		for(int i = 0 ; i < mFlowStrings.length;i++)
		{
			if(mFlowStrings[i] == null)
				continue;
			mFlowStrings[i].paint(g);
		}
	}
	
	
	
}
