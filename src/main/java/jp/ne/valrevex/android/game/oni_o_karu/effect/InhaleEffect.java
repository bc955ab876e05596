/*
 * Draws four short white dashes that move in toward a character's face, to show breath being drawn
 * in. The effect follows the parent through setPositionCharacter. myMove shortens each dash's
 * distance by 4 per frame and wraps it back to mMaxDistance, and myPaint draws each dash at its
 * own angle fanned in front of the parent, mirrored by the facing direction.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Man;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

public class InhaleEffect extends Effect{
	private Man mParent;
	private int mMaxDistance;
	private int mBreathLength;
	private int[] mLineXs;

	public InhaleEffect(Man parent){
		super(parent.getFaceX(), parent.getFaceY());
		mParent = parent;
		setPositionCharacter(parent);
		mMaxDistance = 50;
		mBreathLength = 8;
		mLineXs = new int[4];
		for(int i = mLineXs.length - 1;i >= 0; i--){
			// The starting distances are staggered as 5, 35, 15 and 45 so that the dashes do not
			// move in step.
			mLineXs[i] = i * 30 % mMaxDistance + 5;
		}
		mLifeCount = 50;
	}
	
	@Override
	protected void myMove(){
		for(int i = mLineXs.length - 1; i >=0;i--){
			mLineXs[i]-=4;
			// A distance that reaches 0 or below restarts at 50, the outer edge.
			if(mLineXs[i] <= 0){
				mLineXs[i] = mMaxDistance;
			}
		}
		
	}
	
	@Override
	protected void myPaint(SKMGraphics g){
		g.setColor(SKMColor.WHITE);
		g.saveStroke();
		g.setStroke(2f);
		double scale = mParent.getScale();
		// The mouth point sits 3 times the scale toward the facing side and 2 times the scale
		// below the face.
		int x0 = mDrawX + SKMUtil.toInt((mParent.isDirRight()? 1:-1) * 3 * scale);
		int y0 = mDrawY + SKMUtil.toInt(scale * 2);
		for(int i = mLineXs.length -1 ; i >= 0 ;i--){
			int breathLength = mLineXs[i];
			// Each dash is at most 8 long and shrinks as it nears the origin.
			if(breathLength>= mBreathLength){
				breathLength = mBreathLength;
			}
			// The angles sit 30, 45, 60 and 75 degrees off PI/2, with the sign flipped by facing
			// so the fan mirrors with the character.
			double rad = Math.PI/2 + (mParent.isDirRight()? -1:1) * (i + 2) * 15 * (Math.PI / 180);
			int x1 = SKMUtil.toInt(mLineXs[i] * SKMMath.cos(rad))+x0;
			int y1 = SKMUtil.toInt(mLineXs[i] * SKMMath.sin(rad))+y0;
			// The dash runs from the outer point back toward the origin by breathLength.
			rad = rad + Math.PI;
			int x2 = SKMUtil.toInt(breathLength * SKMMath.cos(rad)) + x1;
			int y2 = SKMUtil.toInt(breathLength * SKMMath.sin(rad)) + y1;
			g.drawLine(x1, y1, x2, y2);
		}
		g.restoreStroke();
	}
}
