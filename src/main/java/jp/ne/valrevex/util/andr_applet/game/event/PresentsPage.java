/*
 * Plays a timed splash on a black screen, fading centred text in and then out before the event
 * ends itself. At tick 50 the flow string is created with colours running from black to white in
 * steps of 8. At tick 269 its colour limit is set back to black, and at tick 350 finish is called.
 * resizeView keeps the text centred when the view size changes.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

//プレゼンツイベント
public class PresentsPage extends EventBase
{
	private SKMFlowString mFlowString;

	public PresentsPage()
	{
		init();
	}

	private static final int PHASE_PRESENTS_D_COLOR = 8;
	
	@Override
	protected void myRun()
	{
		if (mCount == 50)
		{
			mDw = mGameManager.getBaseDrawWidth();
			mDh = mGameManager.getBaseDrawHeight();
			SKMFont f = new SKMFont(SKMFont.BOLD, 28);
			mFlowString = new SKMFlowString(f, "Mine presents", true, mDw / 2, mDh / 2);
			mFlowString.setRGBs(0, 0, 0, 255, 255, 255, PHASE_PRESENTS_D_COLOR, PHASE_PRESENTS_D_COLOR, PHASE_PRESENTS_D_COLOR);
		}

		final int COLOR_STOP_TIME = 300;
		// This runs at tick 269, which is 300 - 31. The string already exists by then because it
		// is created at tick 50, and the new limit makes it fade back to black.
		if (mCount == COLOR_STOP_TIME - SKMUtil.toInt(31))
		{
			mFlowString.setRGBLim(0,  0,  0);
		}
		
		if (mFlowString != null)
		{
			mFlowString.move();
		}

		final int END_TIME = 350;
		if (END_TIME <= mCount)
		{
			this.finish();
		}
	}

	@Override
	public void resizeView(int dw, int dh) {
		super.resizeView(dw, dh);
		if (mFlowString != null) {
			// Recentres the text using the base draw size after a resize.
			mDw = mGameManager.getBaseDrawWidth();
			mDh = mGameManager.getBaseDrawHeight();
			mFlowString.setCenterXY(mDw / 2, mDh / 2);
		}
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		if (mFlowString != null)
		{
			mFlowString.paint(g);
		}
	}
}
