/*
 * Draws a goal marker: a brown pole running from the top of the screen down to a brown box, with
 * the localized goal text centred in white inside the box.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class GoalPost extends GameCharacter{
  private String mText;
  private SKMFont mFont;
	public GoalPost(double pX,double pY,int pSizeH){
		// pY is taken as the bottom edge and shifted up by half the height to give the centre; pY
		// 800 with height 400 gives 600.
		super(pX,pY - (SKMUtil.toInt(pSizeH / 2)),0);
    mIsNotDieOut = true;
    mSizeW = 200;
    mSizeH = pSizeH;
    mText = SKM.getI18NCommon().getString("goal_position");
    mFont = new SKMFont(SKMFont.BOLD, 60);
	}
	
  protected void myPaint(SKMGraphics g){
    g.setColor(new SKMColor(120,60,0));
    g.saveStroke();
    g.setStroke(60);
    g.setFont(mFont);
    // The box fits the current font: half the text width plus 10 px padding per side, and the text
    // height plus 20.
    int boxHalfW = (g.stringWidth(mText)/2) + 10;
    int boxSizeH = g.stringHeight() + 20;
    // The 60 px wide pole runs from the box's bottom edge up to y 0.
    g.drawLine(mDrawX,mDrawY - (mSizeH / 2) + boxSizeH,
        mDrawX,0);
    g.fillRect(mDrawX - boxHalfW,
        mDrawY - (mSizeH / 2),
        (2 * boxHalfW),
        boxSizeH);
    g.restoreStroke();
    g.setColor(SKMColor.WHITE);
    g.drawCenteringString(mText, mDrawX, mDrawY - mSizeH / 2 + boxSizeH / 2);
  }
	
	
}
