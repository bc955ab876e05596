/*
 * Holds the scenery of a stage: blocks, back and near characters, and the sky and ground colours.
 * initStage clears the lists, lets the current StageInfo fill them and picks the colours. move
 * advances every object each frame and drops dead ones. clearBackground paints the sky gradient;
 * paint draws back objects, blocks, ground and near objects in that order, and paintNearObject
 * draws the block covers. setGameProgressionLeftToRight mirrors the whole scene around x = 0.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import jp.ne.valrevex.android.game.oni_o_karu.object.BackgroundImageObjects;
import jp.ne.valrevex.android.game.oni_o_karu.object.MyBlock;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.TrapStageManager;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFilter;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameMapBase;
import jp.ne.valrevex.util.andr_applet.game.ImageObject;
import jp.ne.valrevex.util.andr_applet.game.ViewCamera;

/**
	stage1001,1002,1003部分の背景RPGのmapを独立させて作成したもので
	いくぶんゲームごとの処理に寄った作りになっている
*/
public class GameMap
	extends GameMapBase
{
	public static final int TYPE_MAP_NONE = 0;
	public static final int TYPE_MAP_FOREST = 1;
	public static final int TYPE_MAP_SNOW = 2;
	public static final int TYPE_MAP_ISHIDATAMI = 3;
	public static final int TYPE_MAP_TOWN = 4;

	public static final int TYPE_SKY_NONE = 0;
	public static final int TYPE_SKY_NIGHT = 1;
	public static final int TYPE_SKY_SNOW = 2;
	public static final int TYPE_SKY_MORNING = 3;
	public static final int TYPE_SKY_TWILIGHT = 4;
	public static final int TYPE_SKY_WISTERIA = 5;

	/**
	 * MainView from SKM.getManager(); it supplies the stage info, the camera and the screen size.
	 */
	private MainView mManager;

	//hero(プレイヤーキャラ）は含まれない
	private SKMArray<GameCharacter> mBackObjects;
	private SKMArray<GameCharacter> mNearObjects;
	
	private SKMColor mSkyBottomColor;
	private SKMColor mSkyTopColor;
	private SKMColor mGroundColor;

	/**
	 * Ground slope for stages 1003 and 1004. A value of 0 means not yet read, so paint fetches it
	 * lazily from a TrapStageManager.
	 */
	private double mSlopeRad;

	/**
	 * Returns the image tinted for the sky type, or the same image when getFilterForBg gives no
	 * filter.
	 */
	public static SKMImage getBackgroundedImage(SKMImage image, int skyType)
	{
		SKMImageFilter filter = getFilterForBg(skyType);
		if	(filter != null)
		{
			image = SKMImageFuncs.getFilteredImage(image, filter);
		}
		return image;
	}

	/**
	 * Only night and twilight get a per-channel rate filter; every other sky type gets null,
	 * meaning no tint.
	 */
	public static SKMImageFilter getFilterForBg(int skyType)
	{
		if	(skyType == TYPE_SKY_NIGHT)//night
		{
			return new SKMRateFilter(0.6, 0.8, 1.0);
		}
		if	(skyType == TYPE_SKY_TWILIGHT)//twilight
		{
			return new SKMRateFilter(1.0, 0.8, 0.6);
		}

		return null;
	}

	public GameMap()
	{
		mManager = (MainView)SKM.getManager();

		mBlocks	= new SKMArray<Block>();
		mBackObjects = new SKMArray<GameCharacter>();
		mNearObjects = new SKMArray<GameCharacter>();
		mGroundColor = new SKMColor(120, 60, 20);
	}

	/**
		ステージの初期化
		@param stageNumber	ステージ番号
	*/
	public void	initStage(int stageNumber)
	{
		// Reset so that paint reads the slope of the new stage instead of keeping the last one.
		mSlopeRad = 0;

		mBlocks.clear();
		mBackObjects.clear();
		mNearObjects.clear();

		StageInfo info = mManager.getStageInfo();
		// StageInfo fills the blocks and back objects, then adds background scenery to
		// mBackObjects; near objects start out empty.
		info.setupStage(mBlocks, mBackObjects, mManager);
		info.setupBackground(mBackObjects);

		// initBgColors reads the same StageInfo, so it has to run after that info is set up.
		initBgColors();
	}

	public void initBgColors()
	{
		StageInfo info = mManager.getStageInfo();
		// The ground base comes from the map type: white for snow, (120,80,50) for ishidatami and
		// (120,60,20) otherwise.
		int groundType = info.getMapType();
		if	(groundType == TYPE_MAP_SNOW)
		{
			mGroundColor = SKMColor.WHITE;
		}
		else if	(groundType == TYPE_MAP_ISHIDATAMI)
		{
			mGroundColor = new SKMColor(120, 80, 50);
		}
		else
		{
			mGroundColor = new SKMColor(120, 60, 20);
		}
		// The sky type then picks the gradient and may tint the ground. Night and twilight use the
		// same rates as getFilterForBg, so the ground matches filtered images. Any other value,
		// including TYPE_SKY_NONE, gets the night colours.
		SKMColor base = mGroundColor;
		int skyType = info.getSkyType();
		if	(skyType == TYPE_SKY_NIGHT)//night
		{
			mSkyTopColor = new SKMColor(60, 60, 80);
			mSkyBottomColor = new SKMColor(100, 160, 250);
			mGroundColor = SKMColor.getRateColor(base, 0.6, 0.8, 1.0);
		}
		else if	(skyType == TYPE_SKY_SNOW)
		{
			mSkyTopColor = new SKMColor(200, 210, 230);
			mSkyBottomColor = new SKMColor(140, 150, 170);
		}
		else if	(skyType == TYPE_SKY_MORNING)
		{
			mSkyTopColor = new SKMColor(120, 170, 210);
			mSkyBottomColor = new SKMColor(80, 120, 255);
		}
		else if	(skyType == TYPE_SKY_TWILIGHT)
		{
			mSkyTopColor = new SKMColor(220, 215, 160);
			mSkyBottomColor = new SKMColor(225, 130, 10);
			mGroundColor = SKMColor.getRateColor(base, 1.0, 0.8, 0.6);
		}
		else if	(skyType == TYPE_SKY_WISTERIA)
		{
			mSkyTopColor = new SKMColor(240, 200, 250);
			mSkyBottomColor = new SKMColor(40, 0, 50);
		}
		else
		{
			mSkyTopColor = new SKMColor(60, 60, 80);
			mSkyBottomColor = new SKMColor(100, 160, 250);
			mGroundColor = SKMColor.getRateColor(base, 0.6, 0.8, 1.0);
		}
	}

	public void	addBackObject(GameCharacter obj)
	{
		mBackObjects.add(obj);
	}

	public SKMArray<GameCharacter> getBackObjects()
	{
		return mBackObjects;
	}

	public void	addNearObject(GameCharacter obj)
	{
		mNearObjects.add(obj);
	}

	public SKMColor getGroundColor()
	{
		return mGroundColor;
	}

	/**
	 * Only false has an effect. Each x is negated, so 100 becomes -100, and image objects flip
	 * horizontally. A second call with false restores the first layout.
	 */
	public void setGameProgressionLeftToRight(boolean flag)
	{
		if	(flag == false)
		{
			for (int i = mBlocks.size() - 1; i >= 0; i--)
			{
				Block block = mBlocks.get(i);
				block.setX(-block.getX());
			}
			for (int i = mBackObjects.size() - 1; i >= 0; i--)
			{
				GameCharacter back = mBackObjects.get(i);
				back.setX(-back.getX());
				{
					if	(back instanceof ImageObject)
					{
						ImageObject imageObject = (ImageObject)back;
						imageObject.setHorizontallyReversed(!imageObject.isHorizontallyReversed());
					}
					else if	(back instanceof BackgroundImageObjects)
					{
						BackgroundImageObjects group = (BackgroundImageObjects)back;
						// A BackgroundImageObjects group is passed the flag to mirror its own
						// contents.
						group.setGameProgressionLeftToRight(flag);
					}
				}
			}
			for (int i = mNearObjects.size() - 1; i >= 0; i--)
			{
				GameCharacter near = mNearObjects.get(i);
				near.setX(-near.getX());
				{
					if	(near instanceof ImageObject)
					{
						ImageObject imageObject = (ImageObject)near;
						imageObject.setHorizontallyReversed(!imageObject.isHorizontallyReversed());
					}
				}
			}

		}
	}

	/**
		障害物などの動きを移動させる
	 */
	public void	move(int difX, int difY)
	{
		// Each list is walked from the end so that removing a dead object does not skip the next
		// entry.
		for (int i = mBackObjects.size() - 1; i	>= 0; i--)
		{
			GameCharacter backObj = mBackObjects.get(i);
			backObj.move(null);
			if	(backObj.isDead())
			{
				mBackObjects.removeAt(i);
			}
		}
		for (int i = mNearObjects.size() - 1; i	>= 0; i--)
		{
			GameCharacter nearObj = mNearObjects.get(i);
			nearObj.move(null);
			if	(nearObj.isDead())
			{
				mNearObjects.removeAt(i);
			}
		}
		for (int i = mBlocks.size()-1; i >= 0; i--)
		{
			Block block = mBlocks.get(i);
			block.move(null);
			if	(block.isDead())
			{
				mBlocks.removeAt(i);
			}
		}
	}

	/**
		背景を描画する
		@param g 描画対象g
		@param clipX 描画clipX
		@param clipY 描画clipY
		@param clipWidth 描画clipWidth
		@param clipHeight 描画clipHeight
	 */
	public void	clearBackground(SKMGraphics g, int clipX, int clipY, int clipWidth, int clipHeight)
	{
		g.setGradient(new SKMLinearGradient
				(0,
				 clipY,
				 mSkyTopColor,
				 0,
				 clipY + clipHeight,
				 mSkyBottomColor
		));
		// Fills one pixel past the clip width and height with the vertical gradient from the top
		// colour at clipY to the bottom colour at clipY + clipHeight.
		g.fillRect(clipX, clipY, clipWidth + 1, clipHeight + 1);
		// Clears the gradient so later fills use plain colours again.
		g.setGradient(null);

	}

	/**
		描画する
		@param g 描画対象g
	 */
	public void	paint(SKMGraphics g, int clipY)
	{
		ViewCamera camera = mManager.getViewCamera();
		int xx = camera == null?mManager.getDrawWidth()/2:SKMUtil.toInt(camera.getX());// xx : ViewCamera のｘ座標か、ない場合は画面の幅の半分(ゲーム進行方向が左から右の時)

		int screenWidth = mManager.getDrawWidth();
		int screenHeight = mManager.getDrawHeight();

		// cx is the world x of the left screen edge; with camera x 500 and width 480, cx is 260.
		int cx = xx - screenWidth/2;
		int stage = mManager.getStage();

		// Each list is painted from last to first, so index 0 is drawn last and lands on top.
		for	(int i = mBackObjects.size()-1; i >= 0; i--)
		{
			GameCharacter backObj = mBackObjects.get(i);
			if	(backObj.isOut() == false)
			{
				backObj.paint(g);
			}
		}
		
		for	(int  i = mBlocks.size()-1; i >= 0; i--)
		{
			Block block = mBlocks.get(i);
			if	(block.isOut() == false)
			{
				block.paint(g);
			}
		}
		
		// The ground is painted over back objects and blocks but under near objects.
		g.setColor(mGroundColor);
		if	(stage == 1002)
		{
			// Stage 1002 fills the top three quarters from y 0; stages other than 1002 to 1004
			// fill only the top half.
			g.fillRect(cx, 0, screenWidth, screenHeight*3/4);
		}
		else if	((stage == 1003) || (stage == 1004))
		{
			// A slope that really is zero is read again on every paint, and a StageInfo that is
			// not a TrapStageManager leaves it zero, so the ground is flat.
			if	(mSlopeRad == 0)
			{
				StageInfo info = mManager.getStageInfo();
				if	(info instanceof TrapStageManager)
				{
					mSlopeRad = ((TrapStageManager)info).getSlopeRad();
				}
			}
			int screenLeft = cx;
			int screenRight = cx + screenWidth;
			// Each top corner's y is the slope times its x, one pixel higher on the left and one
			// lower on the right. With slope 0.1 and edges 260 and 740, that gives 25 and 75, and
			// the polygon then closes at the screen bottom.
			int[] xxx = new int[4];
			int[] yyy = new int[4];

			// sloped ground down to the bottom of the screen
			xxx[0] = screenLeft;				yyy[0] = SKMUtil.toInt(mSlopeRad*xxx[0]) - 1;
			xxx[1] = screenRight;				yyy[1] = SKMUtil.toInt(mSlopeRad*xxx[1]) + 1;
			xxx[2] = xxx[1];					yyy[2] = SKMUtil.toInt(mManager.getScreenBottomY());
			xxx[3] = xxx[0];					yyy[3] = yyy[2];
			g.fillPolygon(new int[][]{xxx, yyy});
		}
		else
		{
			g.fillRect(cx, 0, screenWidth, screenHeight/2);
		}

		for	(int i = mNearObjects.size() - 1; i >= 0; i--)
		{
			GameCharacter nearObj = mNearObjects.get(i);
			if	(nearObj.isOut() == false)
			{
				nearObj.paint(g);
			}
		}
	}

	public void	paintNearObject(SKMGraphics g)
	{
		// hero以外のblockを一度に描画する
		for	(int  i = mBlocks.size()-1; i >= 0; i--)
		{
			// Every block here has to be a MyBlock or the cast fails; blocks that are out of view
			// draw no cover.
			MyBlock block  = (MyBlock)mBlocks.get(i);
			if	(block.isOut() == false)
			{
				block.paintCover(g);
			}
		}
	}

}
