/*
 * Runs a settings page where the player edits five colour parts (body, head, weapon front, back
 * and handle) of each playable character, with a scaled preview drawn over a chosen background
 * gradient. The colours of the current character are held as 0–255 channel triples in mRGBs. They
 * are loaded from the manager's int settings (key = target key + character id, falling back to
 * per-character defaults). apply writes them back as opaque ARGB ints, on deactivation and before
 * switching characters. A +/- tap changes a channel by 1; holding longer than 500 ms repeats by 5
 * on even ticks in myRun, and preset swatches copy a whole colour.
 */
package jp.ne.valrevex.android.game.oni_o_karu.event;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.mine.MineTanjiro;
import jp.ne.valrevex.android.game.oni_o_karu.stage1002.Mine1002;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMTimer;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;
import jp.ne.valrevex.util.andr_applet.game.event.SettingChangeArrowButton;

/**
 * ゲーム設定画面
 *
 */
public class ColorSettingPage extends EventBase
{
	private MainView mManager;
	/**
	 * These serve both as i18n label keys and as setting-key prefixes. The index order must match
	 * the columns of mDefaultColors, the rows of mRGBs and the setter order in myPaint (0 body … 4
	 * handle).
	 */
	private String[] mColorTargetKeys;
	/**
	 * These three arrays run in parallel, indexed by mBgIndex. The background only tints the
	 * preview and is never saved.
	 */
	private String[] mBgKeys;
	private SKMColor[] mBgTopColors;
	private SKMColor[] mBgBottomColors;
	/**
	 * The array is indexed [character index][target index] and holds ARGB ints.
	 */
	private int[][] mDefaultColors;
	/**
	 * The array is indexed [target][channel: 0 red, 1 green, 2 blue], with each value kept in
	 * 0..255 for the current character only.
	 */
	private int[][] mRGBs;
	private int mBgIndex;
	/**
	 * This is an index into PLAYABLE_CHARACTER_IDS, not a character id.
	 */
	private int mMineNumberIndex;
	private int mSelectedTarget;
	/**
	 * A value of 0 means the background, character and target arrow buttons have not been placed
	 * yet. myPaint computes it lazily because it needs the graphics context to measure labels.
	 */
	private int mLabelLen;
	private Mine mMine;
	
	private SKMFont mCategoryFont;
	
	private SettingChangeArrowButton mChangeBgUpButton;
	private SettingChangeArrowButton mChangeBgDownButton;
	private SettingChangeArrowButton mChangeChracterUpButton;
	private SettingChangeArrowButton mChangeChracterDownButton;
	private SettingChangeArrowButton mChangeColorTargetUpButton;
	private SettingChangeArrowButton mChangeColorTargetDownButton;
	
	private SettingChangeArrowButton mRedUpButton;
	private SettingChangeArrowButton mRedDownButton;
	private SettingChangeArrowButton mGreenUpButton;
	private SettingChangeArrowButton mGreenDownButton;
	private SettingChangeArrowButton mBlueUpButton;
	private SettingChangeArrowButton mBlueDownButton;
	private ColorPresetButton[] mColorPresetButtons;
	/**
	 * These hold flags drive auto-repeat in myRun; mousePressed sets one, and any release clears
	 * all of them.
	 */
	private boolean mIsRedUpPressing;
	private boolean mIsRedDownPressing;
	private boolean mIsGreenUpPressing;
	private boolean mIsGreenDownPressing;
	private boolean mIsBlueUpPressing;
	private boolean mIsBlueDownPressing;
	/**
	 * This is the time of the last +/- press. It stays 0 until the first press, which keeps myRun
	 * from repeating.
	 */
	private long mColorButtonPressedTime;
	
	public ColorSettingPage()
	{
		init();
	}

	@Override
	protected void myInit()
	{
		mManager=(MainView)SKM.getManager();
		
		mCategoryFont=new SKMFont(18);

		mColorTargetKeys=new String[]{
				"character_color",
				"character_head_color",
				"weapon_front_color",
				"weapon_back_color",
				"weapon_handle_color"
		};
		mBgKeys=new String[]
				{	"bg_night",
					"bg_day",
					"bg_twilight",
				};
		mBgTopColors=new SKMColor[]
				{	new SKMColor(  60,   60,   80),
					new SKMColor( 120,  170,  210),
					new SKMColor( 250,  235,  180),
				};
		mBgBottomColors=new SKMColor[]
				{	new SKMColor( 100,  160,  250),
					new SKMColor(  80,  120,  255),
					new SKMColor( 255,  150,   30),
				};
		// The loop order does not matter. Column j must line up with mColorTargetKeys[j].
		mDefaultColors=new int[Variables.PLAYABLE_CHARACTER_IDS.length][mColorTargetKeys.length];
		for(int i=mDefaultColors.length-1;i>=0;i--)
		{
			int chid=Variables.PLAYABLE_CHARACTER_IDS[i];
			mDefaultColors[i][0]=Variables.DEFAULT_BODY_COLORS[chid].getRGB();
			mDefaultColors[i][1]=Variables.DEFAULT_HEAD_COLORS[chid].getRGB();
			mDefaultColors[i][2]=Variables.DEFAULT_WEAPON_FRONT_COLORS[chid].getRGB();
			mDefaultColors[i][3]=Variables.DEFAULT_WEAPON_BACK_COLORS[chid].getRGB();
			mDefaultColors[i][4]=Variables.DEFAULT_WEAPON_HANDLE_COLORS[chid].getRGB();
		}
		// This runs with mMineNumberIndex still 0, so the first playable character's colours are
		// loaded.
		initColors();

		mChangeBgUpButton=new SettingChangeArrowButton(true);
		mChangeBgUpButton.setVisible(true);
		mChangeBgDownButton=new SettingChangeArrowButton(false);
		mChangeBgDownButton.setVisible(true);
		mChangeChracterUpButton=new SettingChangeArrowButton(true);
		mChangeChracterUpButton.setVisible(true);
		mChangeChracterDownButton=new SettingChangeArrowButton(false);
		mChangeChracterDownButton.setVisible(true);
		mChangeColorTargetUpButton=new SettingChangeArrowButton(true);
		mChangeColorTargetUpButton.setVisible(true);
		mChangeColorTargetDownButton=new SettingChangeArrowButton(false);
		mChangeColorTargetDownButton.setVisible(true);

		mRedUpButton=new SettingChangeArrowButton("+",true);
		mRedUpButton.setVisible(true);
		mRedDownButton=new SettingChangeArrowButton("-",false);
		mRedDownButton.setVisible(true);
		mGreenUpButton=new SettingChangeArrowButton("+",true);
		mGreenUpButton.setVisible(true);
		mGreenDownButton=new SettingChangeArrowButton("-",false);
		mGreenDownButton.setVisible(true);
		mBlueUpButton=new SettingChangeArrowButton("+",true);
		mBlueUpButton.setVisible(true);
		mBlueDownButton=new SettingChangeArrowButton("-",false);
		mBlueDownButton.setVisible(true);
		
		addUi(mChangeBgUpButton);
		addUi(mChangeBgDownButton);
		addUi(mChangeChracterUpButton);
		addUi(mChangeChracterDownButton);
		addUi(mChangeColorTargetUpButton);
		addUi(mChangeColorTargetDownButton);
		addUi(mRedUpButton);
		addUi(mRedDownButton);
		addUi(mGreenUpButton);
		addUi(mGreenDownButton);
		addUi(mBlueUpButton);
		addUi(mBlueDownButton);

		// Slot 0 is a null placeholder for the default swatch. setPresetColor fills it with the
		// selected target's default before the page is shown.
		SKMColor colors[]=new SKMColor[]{
				null,
				SKMColor.WHITE,
				SKMColor.BLACK,
				SKMColor.GRAY,
				SKMColor.RED,
				new SKMColor(0,180,0),
				SKMColor.BLUE,
				new SKMColor(185,80,120),
				SKMColor.YELLOW,
				new SKMColor(255,0,235)
			};
		// The count must equal colors.length.
		mColorPresetButtons=new ColorPresetButton[10];
		for(int i=0;i<mColorPresetButtons.length;i++)
		{
			mColorPresetButtons[i]=new ColorPresetButton(colors[i]);
			mColorPresetButtons[i].setVisible(true);
			if(i==0)	// デフォルトカラーボタン
			{
				mColorPresetButtons[i].setDefault(true);
			}
			addUi(mColorPresetButtons[i]);
		}

		updateButtonPositions();
	}

	@Override
	protected void myUpdateButtonPositions()
	{
		// Each channel row places "-" at mDw/2+40 and "+" at mDw/2+240, and myPaint draws the
		// value at mDw/2+140 between them. The rows sit at y 120, 190 and 260.
		mRedUpButton.setCenterXY(mDw/2+240, 120);
		mRedDownButton.setCenterXY(mDw/2+40, 120);
		mGreenUpButton.setCenterXY(mDw/2+240, 190);
		mGreenDownButton.setCenterXY(mDw/2+40, 190);
		mBlueUpButton.setCenterXY(mDw/2+240, 260);
		mBlueDownButton.setCenterXY(mDw/2+40, 260);
		for(int i=0;i<mColorPresetButtons.length;i++)
		{
			// The swatches form a 5-column grid. For example, i=7 gives column 2 and row 1, so x =
			// mDw/2+140 and y = 380.
			int x=mDw/2+20+60*(i%5);
			int y=330+50*SKMUtil.toInt(i/5);
			mColorPresetButtons[i].setCenterXY(x, y);
		}
	}

	@Override
	public void setActive(boolean b)
	{
		if(b)
		{
			// The draw size is re-read on each activation so the layout follows the current base
			// size.
			mDw=SKM.getManager().getBaseDrawWidth();
			mDh=SKM.getManager().getBaseDrawHeight();

			updateButtonPositions();
			
			// Character, target and background indices are kept between activations. Only the
			// preview object, swatch 0 and the saved colours are refreshed.
			initCharacter();
			setPresetColor();
			initColors();
		}else
		{
			// Leaving the page saves the current character's colours.
			apply();
		}
		super.setActive(b);
	}
	
	private void initColors()
	{
		mRGBs=new int[mColorTargetKeys.length][3];
		int chid=Variables.PLAYABLE_CHARACTER_IDS[mMineNumberIndex];
		for(int i=0;i<mRGBs.length;i++)
		{
			// The key is the target key followed by the character id. When nothing is stored, the
			// character's default for that target is used.
			int colori=mManager.getIntSetting(
					mColorTargetKeys[i] + chid,
					mDefaultColors[mMineNumberIndex][i]);
			// Alpha is dropped. For example, 0xFF3366CC gives red 51, green 102 and blue 204.
			mRGBs[i][0]=(colori&0x00FF0000)>>>16;	// Red
			mRGBs[i][1]=(colori&0x0000FF00)>>>8;	// Green
			mRGBs[i][2]= colori&0x000000FF ;		// Blue
		}
	}
	public void apply()
	{
		int chid=Variables.PLAYABLE_CHARACTER_IDS[mMineNumberIndex];
		for(int i=0;i<mColorTargetKeys.length;i++)
		{
			// Alpha is forced opaque. Channels stay within 0..255, so the shifted fields never
			// overlap; 51,102,204 gives back 0xFF3366CC.
			int colori=0xFF000000|(mRGBs[i][0]<<16)|(mRGBs[i][1]<<8)
					|(mRGBs[i][2]);
			mManager.setSetting(
					mColorTargetKeys[i] + chid,
					colori);
			// This runs inside the loop, so settings are saved once per target.
			mManager.saveSettings();
		}
	}
	
	private void initCharacter()
	{
		int chid=Variables.PLAYABLE_CHARACTER_IDS[mMineNumberIndex];
		// Only this character id uses Mine1002; every other playable id is previewed with
		// MineTanjiro. Its part colours are pushed in every paint.
		if(chid==Variables.CHARACTER_NEZUKO)
		{
			mMine=new Mine1002(chid);
		}else
		{
			mMine=new MineTanjiro();
		}
		mMine.setHandPaintImages(true);
		mMine.setScale(2.0);
		mMine.setBodyAlpha(255);
		mMine.setImageAlphas(255);
	}

	private void setPresetColor()
	{
		// Swatch 0 shows the default for the selected target of the current character. It must be
		// called again after either one changes.
		mColorPresetButtons[0].setColor(new SKMColor(mDefaultColors[mMineNumberIndex][mSelectedTarget]));
	}
	
	@Override
	public boolean mousePressed(double x,double y,int n)
	{
		// The six +/- buttons are tested first and return at once, so they win over any
		// overlapping control. Each applies a step of 1 immediately and stamps the time used for
		// repeat.
		if(mRedUpButton.isHit(x, y))
		{
			addColorValue(0,1);
			mColorButtonPressedTime=SKMTimer.getTime();
			mIsRedUpPressing=true;
			return true;
		}
		if(mRedDownButton.isHit(x, y))
		{
			addColorValue(0,-1);
			mColorButtonPressedTime=SKMTimer.getTime();
			mIsRedDownPressing=true;
			return true;
		}
		if(mGreenUpButton.isHit(x, y))
		{
			addColorValue(1,1);
			mColorButtonPressedTime=SKMTimer.getTime();
			mIsGreenUpPressing=true;
			return true;
		}
		if(mGreenDownButton.isHit(x, y))
		{
			addColorValue(1,-1);
			mColorButtonPressedTime=SKMTimer.getTime();
			mIsGreenDownPressing=true;
			return true;
		}
		if(mBlueUpButton.isHit(x, y))
		{
			addColorValue(2,1);
			mColorButtonPressedTime=SKMTimer.getTime();
			mIsBlueUpPressing=true;
			return true;
		}
		if(mBlueDownButton.isHit(x, y))
		{
			addColorValue(2,-1);
			mColorButtonPressedTime=SKMTimer.getTime();
			mIsBlueDownPressing=true;
			return true;
		}

		// The navigation branches do not return. Control falls through to the swatch loop, so a
		// navigation tap still returns false unless a swatch is also hit.
		if(mChangeBgUpButton.isHit(x, y))
		{
			// The index wraps around: with three backgrounds, 2 goes to 0.
			mBgIndex++;
			if(mBgKeys.length<=mBgIndex)
			{
				mBgIndex=0;
			}
			mManager.playDecideSound();
		}else if(mChangeBgDownButton.isHit(x, y))
		{
			mBgIndex--;
			if(mBgIndex<0)
			{
				mBgIndex=mBgKeys.length-1;
			}
			mManager.playDecideSound();
		}else if(mChangeChracterUpButton.isHit(x, y))
		{
			// apply runs before the index changes so the edits are saved under the old character's
			// id.
			apply();
			mMineNumberIndex++;
			if(mMineNumberIndex>=Variables.PLAYABLE_CHARACTER_IDS.length)
			{
				mMineNumberIndex=0;
			}
			initCharacter();
			initColors();
			setPresetColor();
			mManager.playDecideSound();
		}else if(mChangeChracterDownButton.isHit(x, y))
		{
			apply();
			mMineNumberIndex--;
			if(mMineNumberIndex<0)
			{
				mMineNumberIndex=Variables.PLAYABLE_CHARACTER_IDS.length-1;
			}
			initCharacter();
			initColors();
			setPresetColor();
			mManager.playDecideSound();
		}else if(mChangeColorTargetUpButton.isHit(x, y))
		{
			// Changing the target only changes which row of mRGBs is edited and shown; the colour
			// values stay as they are.
			mSelectedTarget++;
			if(mColorTargetKeys.length<=mSelectedTarget)
			{
				mSelectedTarget=0;
			}
			setPresetColor();
			mManager.playDecideSound();
		}else if(mChangeColorTargetDownButton.isHit(x, y))
		{
			mSelectedTarget--;
			if(mSelectedTarget<0)
			{
				mSelectedTarget=mColorTargetKeys.length-1;
			}
			setPresetColor();
			mManager.playDecideSound();
		}
		for(int i=0;i<mColorPresetButtons.length;i++)
		{
			if(mColorPresetButtons[i].isHit(x, y))
			{
				// The swatch's colour is copied into the selected target, ignoring alpha. Swatch 0
				// thus resets the target to its default.
				int colori=mColorPresetButtons[i].getColor().getRGB();
				mRGBs[mSelectedTarget][0]=(colori&0x00FF0000)>>>16;	// Red
				mRGBs[mSelectedTarget][1]=(colori&0x0000FF00)>>>8;	// Green
				mRGBs[mSelectedTarget][2]= colori&0x000000FF ;		// Blue
				mManager.playDecideSound();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean mouseReleased(double x,double y,int n)
	{
		// Any release, wherever it lands, ends auto-repeat. mColorButtonPressedTime keeps its old
		// value, but with all flags false, myRun does nothing.
		mIsRedUpPressing=false;
		mIsRedDownPressing=false;
		mIsGreenUpPressing=false;
		mIsGreenDownPressing=false;
		mIsBlueUpPressing=false;
		mIsBlueDownPressing=false;
		return true;
	}
	
	private void addColorValue(int target,int value)
	{
		// The result is clamped to 0..255. For example, 253+5 gives 255 and 2-5 gives 0.
		int colori=mRGBs[mSelectedTarget][target]+value;
		if(255<colori)
		{
			colori=255;
		}else if(colori<0)
		{
			colori=0;
		}
		mRGBs[mSelectedTarget][target]=colori;
	}

	@Override
	protected void myRun()
	{
		// Repeat starts only after a press and more than 500 ms of holding. It then steps on ticks
		// where mCount is even, so from there the value changes by 5 every other tick.
		if(mColorButtonPressedTime!=0
				&& SKMTimer.getTime()-mColorButtonPressedTime>500
				&& mCount %2==0)
		{
			// At most one channel changes per tick, chosen in the order red, green, blue, with up
			// before down.
			if(mIsRedUpPressing)
			{
				addColorValue(0,5);
			}else if(mIsRedDownPressing)
			{
				addColorValue(0,-5);
			}else if(mIsGreenUpPressing)
			{
				addColorValue(1,5);
			}else if(mIsGreenDownPressing)
			{
				addColorValue(1,-5);
			}else if(mIsBlueUpPressing)
			{
				addColorValue(2,5);
			}else if(mIsBlueDownPressing)
			{
				addColorValue(2,-5);
			}
		}
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		SKMI18N ic=SKM.getI18NCommon();
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0,mDw,mDh);
		
		// タイトル描画
		g.setFont(Variables.SETTING_TITLE_FONT);
		g.setColor(Variables.SETTING_TITLE_COLOR);
		g.drawCenteringString(ic.getString("settings"), mDw/2, 40);

		// x is the centre of the left column, holding the labels and the preview character.
		int x=mDw/2-190;
		
		SKMI18N i18=SKM.getI18N();
		String target=i18.getString(mColorTargetKeys[mSelectedTarget]);

		g.setFont(mCategoryFont);

		// The arrows are placed 30 px beyond half the widest target label, at least 100 px wide.
		// With a widest label of 140, upx = x+100 and downx = x-100. myUpdateButtonPositions does
		// not place these six buttons.
		if(mLabelLen==0)
		{
			mLabelLen=100;
			for(int i=mColorTargetKeys.length-1;i>=0;i--)
			{
				mLabelLen=SKMMath.max(mLabelLen,
						g.stringWidth(i18.getString(mColorTargetKeys[i])));
			}
			int upx=x+mLabelLen/2+30;
			int downx=x-mLabelLen/2-30;
			mChangeBgUpButton.setCenterXY(upx, 100);
			mChangeBgDownButton.setCenterXY(downx, 100);
			mChangeChracterUpButton.setCenterXY(upx, 140);
			mChangeChracterDownButton.setCenterXY(downx, 140);
			mChangeColorTargetUpButton.setCenterXY(upx, 180);
			mChangeColorTargetDownButton.setCenterXY(downx, 180);
		}
		g.drawCenteringString(i18.getString(mBgKeys[mBgIndex]), x, 100);
		g.drawCenteringString(i18.getReplacedString("character"+Variables.PLAYABLE_CHARACTER_IDS[mMineNumberIndex]), x, 140);
		g.drawCenteringString(target, x, 180);
		
		// Only the selected target's three channel values are displayed.
		int[] rgb=mRGBs[mSelectedTarget];
		
		g.setFont(new SKMFont(24));
		g.setColor(SKMColor.RED);
		g.drawCenteringString(""+rgb[0], mDw/2+140, 120);
		g.setColor(SKMColor.GREEN);
		g.drawCenteringString(""+rgb[1], mDw/2+140, 190);
		g.setColor(new SKMColor(80,80,255));
		g.drawCenteringString(""+rgb[2], mDw/2+140, 260);
		
		g.setColor(new SKMColor(255,200,152));
		
		// The preview box spans mDw/2-310 to mDw/2-70, so its centre matches the x where the
		// preview character is drawn. The gradient runs from top colour at y 220 to bottom colour
		// at y 400.
		int px=mDw/2-310;
		g.setGradient(new SKMLinearGradient(
				px,220,
				px,400,
				new float[]{0,1.0f},
				new SKMColor[]
						{	mBgTopColors[mBgIndex],
							mBgBottomColors[mBgIndex],
						}));
		g.fillRect(px, 220, 240, 180);
		// The gradient is cleared so later fills use plain colours again.
		g.setGradient(null);
		
		// The colours are re-applied every frame so edits show at once. Rows 0–4 follow the
		// mColorTargetKeys order.
		mMine.setBodyColor(new SKMColor(mRGBs[0][0],mRGBs[0][1],mRGBs[0][2]));
		mMine.setHeadColor(new SKMColor(mRGBs[1][0],mRGBs[1][1],mRGBs[1][2]));
		mMine.setWeaponFrontColor(new SKMColor(mRGBs[2][0],mRGBs[2][1],mRGBs[2][2]));
		mMine.setWeaponBackColor(new SKMColor(mRGBs[3][0],mRGBs[3][1],mRGBs[3][2]));
		mMine.setWeaponHandleColor(new SKMColor(mRGBs[4][0],mRGBs[4][1],mRGBs[4][2]));
		mMine.setXY(mDw/2-190,310.0);
		mMine.paint(g);
	}
}
