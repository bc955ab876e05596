/*
 * Draws and animates an 11-point stick figure for a ShotCharacter. Joint coordinates live in mBody
 * as parallel x and y rows; copyBody fills them from a fixed pose, and animateBody fills them by
 * interpolating between keyframes. myPaint draws them through paintBody and paintManBody as lines
 * plus a filled face circle. Poses face left, and facing right negates each x. mIsScaleBody
 * decides whether stored points already include mScale or get it applied when read and painted;
 * each point reader and painter follows that flag, so setScale must run before poses are copied
 * in.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class Man extends ShotCharacter{
	public static final double sBaseScale = 1.5;
	/**
	 * Standing pose in unscaled units, with negative y pointing up: 1 and 9 are knees, 2 and 8
	 * hands, 3 and 7 elbows, 4 the waist, 6 the face centre, 0 and 10 the leg ends, and 5 the
	 * joint linking waist, face and both elbows.
	 */
	protected int[][] mStandBody = new int[][]{ 
		{-12,-6,-12,-6,0,0,0, 6,12,6,12},
		{ 20,12,4,-2,4,-8,-15,-2,4,12,20}};
	/**
	 * Face radius in unscaled pose units; paintFace multiplies it by the draw scale.
	 */
	protected double mFaceR = 5;
	protected int mBody[][];
	/**
	 * Scratch buffer written on every paintBody call; it holds 11 points, so bodies passed to
	 * paintBody must not be longer.
	 */
	protected int mBodyTmp[][];
	protected boolean mIsDirRight;
	/**
	 * Angle applied negated in myPaint, about a pivot at foot level.
	 */
	protected double mTilt;
	protected SKMColor  mBodyColor;
	protected SKMColor  mDeadColor;
	protected double mScale;
	/**
	 * Stroke width for painting; 0 leaves the current stroke untouched.
	 */
	protected float  mDrawScale;
	
	/**
	 * Chooses mX/mY instead of mRealX/mRealY as the origin for body point lookups and their
	 * inverses.
	 */
	protected boolean mIsBodyPointFromIntPosition;
	/**
	 * When true, stored points already include mScale, so readers use scale 1 and painting only
	 * offsets them.
	 */
	protected boolean mIsScaleBody;
	public Man(double xPoint , double yPoint , int aType ){
		super( xPoint , yPoint , aType);
		mEnergy = 1;
		mMaxEnergy = 1;
		mBody = new int[2][11];
		mBodyTmp = new int[2][mStandBody[0].length];
		mBodyColor = SKMColor.BLACK;
		mDeadColor    = SKMColor.BLACK;
		// setScale comes first because a scaled copy multiplies by mScale. mIsScaleBody is still
		// false at this point, so this copy is raw.
		setScale(1);
		copyBody(mStandBody);
	}
	public void setScale(double aRate){
		// Example with aRate 1: mScale 1.5, size 36 by 60, and half sizes 18 and 30.
		mScale = aRate * sBaseScale;
		mSizeW =  (int) (24 * mScale);
		mSizeH =  (int) (40 * mScale);
		mMaxW = mSizeW >> 1;
		mMaxH = mSizeH >> 1;
	}
	
	/**
	 * Scales in place with SKMUtil.toInt, ignoring mIsScaleBody.
	 */
	public void scaleBody( int aBody[][] , double aRate){
		for( int i = aBody[0].length -1 ; i >= 0 ; --i){
			aBody[0][i] = SKMUtil.toInt( aBody[0][i] * aRate);
			aBody[1][i] = SKMUtil.toInt( aBody[1][i] * aRate );
		}
	}

	/**
	 * Same in-place scaling applied to every frame of an animation.
	 */
	public void scaleBody( int aBody[][][] , double aRate) {
		for (int j = aBody.length-1; j >= 0; --j) {
			for (int i = aBody[j][0].length - 1; i >= 0; --i) {
				aBody[j][0][i] = SKMUtil.toInt(aBody[j][0][i] * aRate);
				aBody[j][1][i] = SKMUtil.toInt(aBody[j][1][i] * aRate);
			}
		}
	}
	
	/**
	 * Fills frames 2 to 4 from frames 0 and 1. Frames 2 and 3 copy frames 0 and 1 with the legs
	 * swapped left for right, and the arms too unless aIsSimpleBody. Frame 4 is a plain copy of
	 * frame 0, so the cycle ends on its start pose. aBody must have at least 5 slots, with
	 * 11-point frames 0 and 1.
	 */
	protected void makeWalkBody( int aBody[][][] , boolean aIsSimpleBody){
		//左右の足の位置を入れ替え
		for( int i = 2 ; i < 5 ; ++i){
			aBody[i] = new int[2][11];
			int src = i % 2;
			for( int j = 10 ; j >= 0 ; --j){		
				aBody[i][0][j] = aBody[src][0][j];
				aBody[i][1][j] = aBody[src][1][j];
			}
			// The break comes before the swaps, so frame 4 stays identical to frame 0.
			if( i == 4){
				break;
			}
			swapBodyXysPart(aBody[i] ,0);
			swapBodyXysPart(aBody[i] ,1);		
			if( aIsSimpleBody == false){
				swapBodyXysPart(aBody[i] ,2);
				swapBodyXysPart(aBody[i] ,3);
			}
		}
	}
	/**
	 * Swaps point k with its mirror index 10 - k; for example, index 0 trades with 10.
	 */
	private void swapBodyXysPart( int aXys[][] , int aIndex ){
		int tmp = aXys[0][aIndex];
		aXys[0][aIndex] = aXys[0][10 - aIndex];
		aXys[0][10 - aIndex] = tmp;
		tmp = aXys[1][aIndex];
		aXys[1][aIndex] = aXys[1][10 - aIndex];
		aXys[1][10 - aIndex] = tmp;
	}

	public double getScale(){
		return mScale;
	}
	
	public void setDrawScale( float aRate){
		mDrawScale = aRate;
	}
	public float getDrawScale(){
		return mDrawScale;
	}

	public int getHeight(){
		//base此点より引く
		return -mY - (mSizeH >> 1);
	}
	
	public void setDirRight( boolean aIsRight){
		mIsDirRight = aIsRight;
	}
	
	public boolean isDirRight(){
		return mIsDirRight;
	}
	public void updateDirBySpeed(){
		// At zero speed the last facing is kept.
		if( mSpeedX != 0){
			mIsDirRight = 0 < mSpeedX;
		}
	}
	public void setFaceRadius( double aRadius){
		mFaceR = aRadius;
	}
	public double getFaceRadius(){
		return mFaceR;
	}
	
	protected void myMove(){
		updateDirBySpeed();
	}
	
	public double getBodyPointX( int aIndex){
		return getBodyPointX( mBody[0] , aIndex);
	}
	public double getBodyPointX( int aBodyXs[] , int aIndex){
		if( aBodyXs == null){
			return 0;
		}
		// Example: x 12, mScale 1.5, facing right, origin 100 gives 100 - 18 = 82.
		double scale = mIsScaleBody? 1.0 : mScale;
		return ((mIsDirRight?-1:1) * aBodyXs[aIndex] * scale) + (mIsBodyPointFromIntPosition? mX : mRealX);
	}
	public int getBaseBodyPointX( int aWorldX){
		double scale = mIsScaleBody? 1.0 : mScale;
		// Inverts getBodyPointX: world 82 with origin 100, facing right, scale 1.5 gives (82 -
		// 100) / -1.5 = 12.
		return SKMUtil.toInt((aWorldX - (mIsBodyPointFromIntPosition? mX : mRealX)) /((mIsDirRight?-1:1) * scale));
	}
	public double getBodyPointY( int aIndex){
		return getBodyPointY( mBody[1] , aIndex);
	}
	public double getBodyPointY( int aBodyYs[] , int aIndex){
		if( aBodyYs == null){
			return 0;
		}
		double scale = mIsScaleBody? 1.0 : mScale;
		return aBodyYs[aIndex] * scale + (mIsBodyPointFromIntPosition? mY : mRealY);
	}
	public int getBaseBodyPointY( int aWorldY){
		double scale = mIsScaleBody? 1.0 : mScale;
		return SKMUtil.toInt((aWorldY - (mIsBodyPointFromIntPosition? mY : mRealY)) / scale);
	}

	public double getFaceX(){
		return getBodyPointX(6);
	}
	public double getFaceY(){
		return getBodyPointY(6);
	}
	public double getLeftHandX(){
		return getBodyPointX(8);
	}
	public double getLeftHandY(){
		return getBodyPointY(8);
	}
	public double getRightHandX(){
		return getBodyPointX(2);
	}
	public double getRightHandY(){
		return getBodyPointY(2);
	}
	public double getLeftElbowX(){
		return getBodyPointX(7);
	}
	public double getLeftElbowY(){
		return getBodyPointY(7);
	}
	public double getRightElbowX(){
		return getBodyPointX(3);
	}
	public double getRightElbowY(){
		return getBodyPointY(3);
	}
	public double getWaistX(){
		return getBodyPointX(4);
	}
	public double getWaistY(){
		return getBodyPointY(4);
	}
	public int[][] getBody(){
		return mBody;
	}
	/**
	 * Returns the same flag as isDirRight, because base poses face left and are mirrored when
	 * facing right.
	 */
	public boolean isReverse(){
		return mIsDirRight;
	}
	/**
	 * The raw branch copies mBody's length, so aBody must be at least that long. The scaled branch
	 * truncates with an int cast.
	 */
	public void copyBody( int aBody[][]){
		if( mBody == null){
			mBody = new int[2][];
			mBody[0] = new int[aBody[0].length];
			mBody[1] = new int[aBody[1].length];
		}
		if( mIsScaleBody){
			for( int i = aBody[0].length -1 ; i >= 0 ; --i){
				mBody[0][i] = (int) (aBody[0][i] * mScale);
				mBody[1][i] = (int) (aBody[1][i] * mScale );
			}
		}else{
			System.arraycopy(aBody[0] , 0 , mBody[0] , 0 , mBody[0].length);
			System.arraycopy(aBody[1] , 0 , mBody[1] , 0 , mBody[1].length);
		}

	}

	/**
	 * The raw branch copies aSrc's full length, so aDst must be at least as long.
	 */
	public void copyBody( int aSrc[][] , int aDst[][] ){
		if( mIsScaleBody){
			for( int i = aSrc[0].length - 1 ; i >= 0 ; --i ){
				aDst[0][i] = (int) (aSrc[0][i] * mScale);
				aDst[1][i] = (int) (aSrc[1][i] * mScale );
			}
		}else{
			System.arraycopy(aSrc[0] , 0 , aDst[0] , 0 , aSrc[0].length);
			System.arraycopy(aSrc[1] , 0 , aDst[1] , 0 , aSrc[1].length);
		}
	}
	//返り値はbodyAnimationの再生が終了したかどうか
	public boolean getAnimatedBody( int aAnm[][][] , int aBodyXs[] , int aBodyYs[] , int aTimer , int aSpeedInv){
		// Example with aSpeedInv 4 and aTimer 6: current 1, next 2, interval 2, so each point
		// lands halfway, at a1 + (a2 - a1) * 2 / 4.
		int current = aTimer / aSpeedInv;
		int next    = current + 1;
		int interval = aTimer % aSpeedInv;
		boolean isEnd = false;
		for( int i = 0 ; i < aBodyXs.length ; ++i ){
			// Division truncates toward zero, so current is negative only when aTimer is at most
			// -aSpeedInv.
			if( current < 0 ){
				aBodyXs[i] = aAnm[0][0][i];
				aBodyYs[i] = aAnm[0][1][i];
			}else if(( aAnm.length > current) && (aAnm.length > next)){
				aBodyXs[i] = aAnm[current][0][i] + ((aAnm[next][0][i] - aAnm[current][0][i]) * interval / aSpeedInv);
				aBodyYs[i] = aAnm[current][1][i] + ((aAnm[next][1][i] - aAnm[current][1][i]) * interval / aSpeedInv);
			}else{
				//アニメが終わっている
				aBodyXs[i] = aAnm[aAnm.length-1][0][i];
				aBodyYs[i] = aAnm[aAnm.length-1][1][i];
				isEnd = true;
			}
			// Pre-scaled storage applies mScale after interpolation, with truncation.
			if( mIsScaleBody){
				aBodyXs[i] = (int) ( aBodyXs[i] * mScale);
				aBodyYs[i] = (int) ( aBodyYs[i] * mScale);
			}
		}
		return isEnd;
	}
	
	public boolean animateBody( int aAnm[][][] , int aTimer , int aSpeedInv){
		return animateBody( aAnm , aTimer , aSpeedInv , false);
	}

	public boolean animateBody( int aAnm[][][] , int aTimer , int aSpeedInv , boolean aIsLoop){
		// Keeps getAnimatedBody from dividing by zero, and reports not ended.
		if( aSpeedInv <= 0){
			return false;
		}
		int time = aTimer;
		// For a non-negative aTimer, wrapping keeps current at or below the second-to-last frame,
		// so the result is always false. Example: 3 frames at aSpeedInv 4 give a loop of 8, and
		// aTimer 10 becomes 2. A single-frame animation skips wrapping and reports ended.
		if( aIsLoop && ( 1 < aAnm.length)){
			int loopLength = (aAnm.length - 1) * aSpeedInv;
			time = aTimer % loopLength;
		}
		return getAnimatedBody(aAnm, mBody[0], mBody[1], time, aSpeedInv);
	}


	protected void myPaint( SKMGraphics g){
		double x = mDrawX;
		// Puts the pivot at foot level: mSizeH / 2 is about 20 * mScale, matching foot y 20, e.g.
		// 30 at rate 1.
		double y = mDrawY + mSizeH / 2;
		double aTilt = mTilt;
		setProperBodyColor(g);
		g.saveTransform();
		g.rotate( -aTilt , x , y);
		// The stroke is saved and restored under the same condition, so the calls stay paired.
		if( mDrawScale != 0){
			g.saveStroke();
			g.setStroke(mDrawScale);
		}
		paintBody( g , mDrawX , mDrawY , mScale , mIsDirRight);
		if( mDrawScale != 0){
			g.restoreStroke();
		}
		g.restoreTransform();
	}
	protected void setProperBodyColor( SKMGraphics g){
		// Zero energy selects the dead color.
		g.setColor( mEnergy == 0? mDeadColor : mBodyColor);
	}		
	public void setBodyColor( SKMColor aBodyColor){
		mBodyColor = aBodyColor;
	}	
	public SKMColor getBodyColor( ){
		return mBodyColor;
	}	
	public void setDeadColor( SKMColor aDeadColor){
		mDeadColor = aDeadColor;
	}	
	public SKMColor getDeadColor( ){
		return mDeadColor;
	}	

	protected void paintBody( SKMGraphics g , int aBodyXs[] , int aBodyYs[]){
		paintBody( g , aBodyXs , aBodyYs , mDrawX , mDrawY , mScale , mIsDirRight);
	}
	protected void paintBody( SKMGraphics g ,int aX , int aY , double aScale , boolean aIsRight){
		paintBody(  g , mBody[0] , mBody[1] , aX , aY , aScale , aIsRight);
	}

	/**
	 * Works on mBodyTmp, so the caller's arrays stay unchanged. X is mirrored first, then scaled
	 * unless pre-scaled, then offset by aX, aY. When pre-scaled, aScale only sizes the face.
	 */
	protected void paintBody( SKMGraphics g , int aBodyXs[] , int aBodyYs[] , int aX , int aY , double aScale , boolean aIsRight){	
		for( int i = 0 ; i < aBodyXs.length ; ++i){
			mBodyTmp[0][i] = aBodyXs[i];
			mBodyTmp[1][i] = aBodyYs[i];
		}
		for( int i = 0 ; i < aBodyXs.length ; ++i){
			if( aIsRight){
				mBodyTmp[0][i] *= -1;
			}
			if( mIsScaleBody){
				mBodyTmp[0][i] += aX;
				mBodyTmp[1][i] += aY;				
			}else{
				mBodyTmp[0][i] = (int)(mBodyTmp[0][i] * aScale);
				mBodyTmp[1][i] = (int)(mBodyTmp[1][i] * aScale);				
				mBodyTmp[0][i] += aX;
				mBodyTmp[1][i] += aY;
			}
		}
		paintManBody( g , mBodyTmp[0] ,mBodyTmp[1] , aScale);
	}	

	protected void paintManBody( SKMGraphics g , int aBodyXs[] , int aBodyYs[] , double aScale){
		// Produces 0-1, 2-3, 4-5, 5-6, 7-8 and 9-10. The four lines after this join knees to the
		// waist and elbows to point 5.
		for( int i = 0 ; i < aBodyXs.length - 1 ; ++i){
			if( i ==1 || i ==3 || i ==6 || i ==8 ){
				//両ひじ,顔,両ひざは関節に接続しない
				continue;
			}					
			g.drawLine( aBodyXs[i] , aBodyYs[i] ,aBodyXs[i+1] , aBodyYs[i+1]);
		}
		g.drawLine(aBodyXs[1] , aBodyYs[1] , aBodyXs[4] , aBodyYs[4]);
		g.drawLine(aBodyXs[3] , aBodyYs[3] , aBodyXs[5] , aBodyYs[5]);
		g.drawLine(aBodyXs[7] , aBodyYs[7] , aBodyXs[5] , aBodyYs[5]);
		g.drawLine(aBodyXs[9] , aBodyYs[9] , aBodyXs[4] , aBodyYs[4]);
		paintFace( g , aBodyXs , aBodyYs , aScale);
	}	
	protected void paintFace( SKMGraphics g , int aBodyXs[] , int aBodyYs[] , double aScale){
		// Example: mFaceR 5 at scale 1.5 gives SKMUtil.toInt(7.5), an oval box of side 2r centred
		// on point 6.
		int r = SKMUtil.toInt( mFaceR * aScale );
		g.fillOval( aBodyXs[6] - r , aBodyYs[6] - r  , r * 2 , r * 2);
	}

}
