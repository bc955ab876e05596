/*
 * Builds the buttons shown after a stage and turns a tap into the matching game action. myInit
 * creates seven labelled buttons with one font and one padding, sets which are visible, registers
 * them with addUi and lays them out. myUpdateButtonPositions puts retry, next, difficulty and
 * reset in one row and record, send score and share in a second. mousePressed tests the buttons in
 * a fixed order and acts on the first hit, either by calling MainView directly or by firing the
 * button's callback.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.game.DarkGlazeButton;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

/**
    同じステージをもう一度遊ぶボタン等を持つクラス
    */
class AfterStageButtonsPage
	extends EventBase
{
	/**
	 * The MainView from SKM.getManager(), cached in myInit and used for availability checks and
	 * for every direct action.
	 */
	private MainView mManager;
	private SKMButton mNextButton;
	private SKMButton mRetryButton;
	private SKMButton mDifficultyButton;
	private SKMButton mResetButton;
	private SKMButton mPersonalRecordButton;
	private SKMButton mSendScoreButton;
	private SKMButton mShareButton;
	
	/**
	 	コンストラクタ
 	 */
	 public	AfterStageButtonsPage()
	 {
		 init();
	 }
	
	/**
	   	初期化
	   */
	protected void myInit()
	{
		mManager = (MainView)SKM.getManager();
		SKMI18N i18n = SKM.getI18NCommon();

		SKMFont font = new SKMFont(SKMFont.BOLD, 16);
		
		mNextButton	= new DarkGlazeButton(i18n.getString("next"), font);
		mRetryButton = new DarkGlazeButton(i18n.getString("retry"), font);
		mRetryButton.setButtonCallback(new RetryButtonCallback());
        mDifficultyButton = new DarkGlazeButton(i18n.getString("difficulty"), font);
        mDifficultyButton.setButtonCallback(new DifficultyButtonCallback());
		mResetButton = new DarkGlazeButton(i18n.getString("to_title"), font);
		mResetButton.setButtonCallback(new ResetButtonCallback());
		mPersonalRecordButton = new DarkGlazeButton(i18n.getString("record"), font);
		mSendScoreButton = new DarkGlazeButton(i18n.getString("send_score"), font);
		mShareButton = new DarkGlazeButton(i18n.getString("share"), font);
		
		// ah, the vertical padding, is 12 for every language. aw, the horizontal padding, is 6 for
		// Russian, 8 for Portuguese or Spanish and 14 otherwise.
		int ah = 12;
		int aw;
		String language	= i18n.getString("lang");
		if (language.equals("ru"))
		{
			aw = 6;
		}
		else if (language.equals("pt") || language.equals("es"))
		{
			aw = 8;
		}
		else
		{
			aw = 14;
		}
		mNextButton.setPadSize(aw, ah);
		mRetryButton.setPadSize(aw, ah);
		mDifficultyButton.setPadSize(aw, ah);
		mResetButton.setPadSize(aw, ah);
		mPersonalRecordButton.setPadSize(aw, ah);
		mSendScoreButton.setPadSize(aw, ah);
		mShareButton.setPadSize(aw, ah);
		
		// Next and Send score are shown only when MainView reports them available, and the rest
		// are always visible. Visibility is set before the layout, so myUpdateButtonPositions can
		// leave hidden buttons out.
		mNextButton.setVisible(mManager.isNextAvailable());
		mRetryButton.setVisible(true);
		mDifficultyButton.setVisible(true);
		mResetButton.setVisible(true);
		mPersonalRecordButton.setVisible(true);
		mSendScoreButton.setVisible(mManager.isSendScoreAvailable());
		mShareButton.setVisible(true);

		SKMButton.setSameWidth(0, mNextButton, mRetryButton,
		                             mDifficultyButton, mResetButton,
		                             mPersonalRecordButton, mSendScoreButton, mShareButton);

		addUi(mNextButton);
		addUi(mRetryButton);
		addUi(mDifficultyButton);
		addUi(mResetButton);
		addUi(mPersonalRecordButton);
		addUi(mSendScoreButton);
		addUi(mShareButton);

		updateButtonPositions();
	}

	@Override
	protected void myUpdateButtonPositions()
    {
        // cx is half the base draw width and anchors both rows.
        int cx = mManager.getBaseDrawWidth()/2;

		SKMArray<SKMButton> b1 = new SKMArray<>();
        b1.add(mRetryButton);
        b1.add(mNextButton);
        b1.add(mDifficultyButton);
        b1.add(mResetButton);
        // Walks backwards so that removeAt(i) does not shift the indexes still to be visited; a
        // hidden Next leaves three buttons in this row.
        for	(int i = b1.size()-1; i >= 0; i--)
        {
            SKMButton btn = b1.get(i);
            if	(!btn.isVisible())
            {
                b1.removeAt(i);
            }
        }
		SKMUI.layoutHorizontalCenteringAt(cx, 360, 20, b1);

		SKMArray<SKMButton> b2 = new SKMArray<>();
        b2.add(mPersonalRecordButton);
		if	(mSendScoreButton.isVisible())
		{
			b2.add(mSendScoreButton);
		}
        b2.add(mShareButton);
        for	(int i = b2.size()-1; i >= 0; i--)
        {
            SKMButton btn = b2.get(i);
            if	(!btn.isVisible())
            {
                b2.removeAt(i);
            }
        }
		// The second row is laid out with the same cx and 20 as the first but 440 instead of 360,
		// and it holds only the buttons still visible.
		SKMUI.layoutHorizontalCenteringAt(cx, 440, 20, b2);
    }

	public SKMArray<SKMButton> getVisibleButtons()
	{
		SKMArray<SKMButton> array = new SKMArray<>();
		// Reads the whole mUis list, not just the seven fields, from the end, so the result comes
		// back in reverse mUis order.
		for	(int  i = mUis.size()-1; i >= 0; i--)
		{
			SKMUI ui = mUis.get(i);
			if	((ui instanceof SKMButton) && ((SKMButton)ui).isVisible())
			{
				array.add((SKMButton)ui);
			}
		}
		return array;
	}

	public boolean mousePressed(double x, double y, int button)
	{
		boolean flag = false;
		// Only the first button hit in this order acts, and the method returns true when any
		// button was hit. Next, record, send score and share call MainView directly, while retry,
		// difficulty and reset run their callbacks through pressed().
		if	(mNextButton.isHit(x, y))
		{
			mManager.toNext();
			flag = true;
		}
		else if	(mRetryButton.isHit(x, y))
		{
			mRetryButton.pressed();
			flag = true;
		}
        else if	(mDifficultyButton.isHit(x, y))
        {
            mDifficultyButton.pressed();
            MainView mainView = (MainView)SKM.getManager();
            // Only the difficulty press plays the decide sound here; its callback then shows
            // either an interstitial or the stage start.
            mainView.playDecideSound();
            flag = true;
        }
        else if	(mResetButton.isHit(x, y))
		{
			mResetButton.pressed();
			flag = true;
		}
		else if	(mPersonalRecordButton.isHit(x, y))
		{
			mManager.setShowPersonalRecord(true);
			flag = true;
		}
		else if (mSendScoreButton.isHit(x, y))
		{
			mManager.sendScore();
			flag = true;
		}
		else if (mShareButton.isHit(x, y))
		{
			// Shares text built from the score of the current stage, tagged "oniokaru".
			mManager.share(mManager.getShareString(mManager.getScore(mManager.getStage())), "oniokaru");
			flag = true;
		}

		return flag;
	}
	
}
