/*
 * Overlays a one-off hint that points at the help button passed in. The screen is dimmed, the
 * button is drawn again above the dimming, and a localised multi-line message and an animated
 * arrow are placed above the button. Any press ends the event, and finish writes the
 * "recommend_other_games_done" setting and saves the settings before calling the base finish.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;

public class RecommendOtherGamesEvent extends EventBase
{
	private MyFrameButton mNextButton;
	private TutorialArrow mArrow;
	private GameView mManager;

	private SKMButton mHelpButton;
	private String[] mMessages;
	private int mMessageStartY;
	private SKMButton mTargetButton;
	private SKMFont mFont;
	
	public RecommendOtherGamesEvent(SKMButton hButton) {
		mHelpButton = hButton;
		init();
	}

	@Override
	protected void myInit()
	{
		mManager = SKM.getManager();

		mFont = new SKMFont(16);

		mNextButton = new MyFrameButton(SKM.getI18NCommon().getString("next"));
		mNextButton.setVisible(true);
		addUi(mNextButton);

		setPhase(0);
		updateButtonPositions();
	}

	@Override
	protected void myUpdateButtonPositions()
	{
		// The next button is laid out against the right edge, 10 px in from it.
		SKMUI.layoutHorizontalRight(mManager.getBaseDrawWidth() - 10, 10, 20, mNextButton);
	}
	
	@Override
	protected void mySetPhase(int phase)
	{
		mTargetButton = mHelpButton;
		String mes = SKM.getI18NCommon().getString("recommend_other_games");
		mMessages = mes.split("\n");
		// The message block ends 60 px above the button, at 28 px per line. Example: 3 lines and a
		// button at y 400 put the lines at 256, 284 and 312, above the arrow at 360.
		mMessageStartY = mHelpButton.getY() - 60 - mMessages.length * 28;
		mArrow = new TutorialArrow(mHelpButton.getCenterX(), mHelpButton.getY() - 40, false);

		mTargetButton.setVisible(true);
	}

	@Override
	protected void myRun()
	{
		if (mPhase == 0) {
			// The draw size is read only on tick 1 of phase 0; until then the dimming rectangle
			// uses whatever mDw and mDh already hold.
			if (mCount == 1) {
				mDw = mManager.getBaseDrawWidth();
				mDh = mManager.getBaseDrawHeight();
			}
		}
		
		mArrow.move();
	}

	@Override
	public boolean mousePressed(double ex, double ey, int pointerId) {
		finish();
		return true;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		g.setColor(new SKMColor(0, 0, 0, 180));
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		
		// The target button is repainted after the dimming rectangle, so it stands out undimmed.
		mTargetButton.paint(g);
		
		g.setColor(SKMColor.WHITE);
		g.setFont(mFont);
		for (int i = 0;i < mMessages.length;i++) {
			g.drawString(mMessages[i], 80, mMessageStartY + i * 28);
		}
		
		mArrow.paint(g);
	}

	@Override
	public void finish()
	{
		mManager.setSetting("recommend_other_games_done", true);
		mManager.saveSettings();
		super.finish();
	}
}
