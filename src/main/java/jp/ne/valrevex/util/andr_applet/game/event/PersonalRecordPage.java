/*
 * Shows an animated table of the player's stored records for one stage and difficulty, with select
 * boxes for choosing both. The select callbacks call setSelectedStage and setSelectedDifficulty,
 * which store the choice and raise mIsInitData. myRun then calls initData, which loads the
 * records, finds the highlighted row and works out the column offsets, and afterwards adds one row
 * of sliding, fading flow strings every third tick. myPaint draws the headings at those offsets
 * and then the flow strings. setStageOrder and setDifficultyOrder must be called before init,
 * because myInit builds a select box only for a list that is non-null.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMDate;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMap;
import jp.ne.valrevex.util.andr_applet.SKMSelectBox;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.SelectCallback;
import jp.ne.valrevex.util.andr_applet.game.GameView;

public class PersonalRecordPage extends EventBase
{
	/**
	 * Number of rows animated in; when there are fewer records than this, the extra rows show "--"
	 * placeholders.
	 */
	protected int mShowNum;
	/**
	 * Baseline y of the column headings; data row n (from 1) sits n line heights below it.
	 */
	protected int mIndexY;
	
	protected String mRankIndexName;
	protected String mScoreIndexName;
	protected String mTimeIndexName;
	protected String mDateIndexName;
	
	/**
	 * Raised by the selection setters and cleared by myRun once initData has run, so records
	 * reload on the next tick rather than inside the select callback.
	 */
	protected boolean mIsInitData;
	protected int mDataFontSize;
	protected double mLineHeightAmp;
	
	protected int mYear;
	protected int mMonth;
	protected int mDate;
	
	public static final int TYPE_COLORED_NONE = 0;
	public static final int TYPE_COLORED_TODAY = 1;
	public static final int TYPE_COLORED_LATEST = 2;
	/**
	 * Only TYPE_COLORED_TODAY and TYPE_COLORED_LATEST have their own rule; any other value,
	 * including the default TYPE_COLORED_NONE, highlights rows whose date equals mColoredDate.
	 */
	protected int mColoredType;
	protected long mColoredDate;
	/**
	 * Index in mRecords of the row highlighted in TYPE_COLORED_LATEST mode, or -1 when no record
	 * falls on today.
	 */
	protected int mColoredIndex;

	protected SKMArray<Integer> mStages;
	protected SKMArray<Integer> mDifficulties;
	protected SKMSelectBox mStageSelect;
	protected SKMSelectBox mDifficultySelect;
	protected boolean mIsShowDifficultySelect;
	protected boolean mIsShowStageSelect;
	protected int mStageSelectWidth;
	protected int mDifficultySelectWidth;
	
	protected int mStage;
	protected int mDifficulty;
	protected SKMArray<StageRecord> mRecords;

	protected GameView mGameManager;

	/**
	 * The rank, score and time offsets are right edges, since text is drawn at the offset minus
	 * its width; mOffsetDate is a left edge.
	 */
	protected int mOffsetRank;
	protected int mOffsetScore;
	protected int mOffsetTime;
	protected int mOffsetDate;
	
	/**
	 * Every row's cell strings accumulated since the last initData; myRun moves them and myPaint
	 * draws them.
	 */
	protected SKMArray<SKMFlowString> mFlowStrings;

	public PersonalRecordPage()
	{
		mShowNum = 10;
		mIndexY = 100 + 40;
		mStageSelectWidth = 200;
		mDifficultySelectWidth = 100;
		mIsShowDifficultySelect = true;
		mIsShowStageSelect = true;
		mRankIndexName = SKM.getI18NCommon().getString("rank");
		mDateIndexName = SKM.getI18NCommon().getString("record_date");

		mFlowStrings = new SKMArray<SKMFlowString>();

		mGameManager = SKM.getManager();
		// A landscape screen (wider than tall) gets the smaller font, 20, and the tighter line
		// spacing, 1.3.
		if (mGameManager.getBaseDrawHeight() < mGameManager.getBaseDrawWidth())
		{
			mDataFontSize = 20;
			mLineHeightAmp = 1.3;
		}
		else
		{
			mDataFontSize = 24;
			mLineHeightAmp = 1.5;
		}

		//日付設定
		SKMDate date = new SKMDate();
		mYear = date.getYear();
		// Stored with one added, and every comparison below adds one to getMonth() too, so both
		// sides of each comparison agree.
		mMonth = date.getMonth() + 1;
		mDate = date.getDate();
		
		mColoredIndex = -1;
	}

	public void setShowDifficultySelect(boolean isShow)
	{
		mIsShowDifficultySelect = isShow;
		updateButtonPositions();
	}

	public void setShowStageSelect(boolean isShow)
	{
		mIsShowStageSelect = isShow;
		updateButtonPositions();
	}
	
	public void setShowNum(int num)
	{
		mShowNum = num;
	}

	public void setStageSelectWidth(int width)
	{
		mStageSelectWidth = width;
	}

	public void setDifficultySelectWidth(int width)
	{
		mDifficultySelectWidth = width;
	}
	
	public void setColoredType(int type)
	{
		mColoredType = type;
	}
	
	public void setColoredDate(long date)
	{
		mColoredDate = date;
	}
	
	public void setStageOrder(SKMArray<Integer> stages)
	{
		mStages = stages;
		// The first stage in the order becomes the current stage.
		mStage = stages.get(0);
	}
	
	public void setDifficultyOrder(SKMArray<Integer> difficulties)
	{
		mDifficulties = difficulties;
	}

	public void setDataFontSize(int size)
	{
		mDataFontSize = size;
	}
	
	public void setLineHeightAmp(double amp)
	{
		mLineHeightAmp = amp;
	}
	@Override
	protected void myInit()
	{
		// Each select box lists the names in the same order as its id list, so a callback index
		// maps straight back to an id through get(index).
		if (mDifficulties != null) {
			SKMArray<String> diffNames = new SKMArray<String>();
			for (int i = 0;i < mDifficulties.size();i++) {
				diffNames.add(mGameManager.getDifficultyName(mDifficulties.get(i)));
			}
			mDifficultySelect = new SKMSelectBox(diffNames);
			mDifficultySelect.setCallback(new SelectCallback() {
				@Override
				public void selected(String key, int index) {
					// An index of -1 is ignored, which leaves the current selection unchanged.
					if (index != -1) {
						setSelectedDifficulty(mDifficulties.get(index));
					}
				}
			});
			// Kept hidden here; updateButtonPositions applies the real visibility flag.
			mDifficultySelect.setVisible(false);
			addUi(mDifficultySelect);
		}
		if (mStages != null) {
			SKMArray<String> stageNames = new SKMArray<String>();
			for (int i = 0;i < mStages.size();i++) {
				stageNames.add(mGameManager.getStageName(mStages.get(i)));
			}
			mStageSelect = new SKMSelectBox(stageNames);
			mStageSelect.setCallback(new SelectCallback() {
				@Override
				public void selected(String key, int index) {
					if (index != -1) {
						setSelectedStage(mStages.get(index));
					}
				}
			});
			mStageSelect.setVisible(false);
			addUi(mStageSelect);
		}
		
		updateButtonPositions();
	}

	@Override
	protected void myUpdateButtonPositions()
	{
		// Only visible select boxes are passed to the layout, so a hidden box leaves no gap in the
		// centred row.
		SKMArray<SKMUI> buttons = new SKMArray<SKMUI>();
		if (mDifficultySelect != null) {
			mDifficultySelect.setSize(mDifficultySelectWidth, 26);
			mDifficultySelect.setVisible(mIsShowDifficultySelect);
			if (mIsShowDifficultySelect) {
				buttons.add(mDifficultySelect);
			}
		}
		if (mStageSelect != null) {
			mStageSelect.setSize(mStageSelectWidth, 26);
			mStageSelect.setVisible(mIsShowStageSelect);
			if (mIsShowStageSelect) {
				buttons.add(mStageSelect);
			}
		}
		if (buttons.size() != 0) {
		SKMUI.layoutHorizontalCenteringAt(
				mGameManager.getBaseDrawWidth() / 2, 90, 20, buttons);
		}
	}

	public void setSelectedStage(int stage)
	{
		if (mStages == null || mStageSelect == null) {
			return;
		}
		// The list is searched from the end, so if a value appears twice the later entry is
		// selected; a stage not in the list changes nothing.
		for (int i = mStages.size() - 1; i >= 0; i--) {
			if (mStages.get(i) == stage) {
				mStageSelect.select(i);
				mStage = stage;
				mIsInitData = true;
				break;
			}
		}
	}

	public void setSelectedDifficulty(int difficulty)
	{
		if (mStages == null || mDifficultySelect == null) {
			return;
		}
		for (int i = mDifficulties.size() - 1; i >= 0; i--) {
			if (mDifficulties.get(i) == difficulty) {
				mDifficultySelect.select(i);
				if (mStageSelect != null) {
					mDifficulty = difficulty;
					mIsInitData = true;
				}
				break;
			}
		}
	}

	/**
	 * Loads the records for the given stage and difficulty, then sizes each column to its widest
	 * text and centres the table within the base draw width.
	 */
	protected void initData(int stage, int difficulty)
	{
		mDw = mGameManager.getBaseDrawWidth();

		mStage = stage;
		mDifficulty = difficulty;
		mRecords = mGameManager.getStageRecords(mStage, mDifficulty,
				getRecordOptionMap());
		// Among the records dated today, this keeps the one with the greatest timestamp. Because
		// the comparison is strict and the scan runs from the end, a tie keeps the higher index.
		if (mColoredType == TYPE_COLORED_LATEST)
		{
			mColoredIndex = -1;
			SKMDate coloredDate = null;
			for (int i = mRecords.size() - 1; i >= 0; i--)
			{
				SKMDate date = new SKMDate(mRecords.get(i).getDate());
				if (date.getYear() != mYear || date.getMonth() + 1 != mMonth || date.getDate() != mDate)
				{
					continue;
				}
				if (mColoredIndex == -1 || coloredDate.getTime() < date.getTime()) {
					mColoredIndex = i;
					coloredDate = date;
				}
			}
		}

		mFlowStrings.clear();

		SKMGraphics g = SKM.getGraphics();
		SKMFont font = new SKMFont(mDataFontSize);
		g.setFont(font);
		
		boolean isScoreExist = mGameManager.isScoreExist(mStage);
		boolean isTimeExist = mGameManager.isTimeExist(mStage);
		
		// The gap between columns is twice the font size, for example 40 px at size 20;
		// additionalSpanPx is zero, so each gap is spanPx.
		int spanPx = mDataFontSize * 2;
		int additionalSpanPx = 0;

		int rankWidth = g.stringWidth(mRankIndexName);
		int dateWidth = g.stringWidth(mDateIndexName);

		int scoreWidth = 0;
		mScoreIndexName = null;
		if (isScoreExist)
		{
			mScoreIndexName = mGameManager.getScoreIndexName(stage);
			scoreWidth = g.stringWidth(mScoreIndexName);
		}
		int timeWidth = 0;
		int timeTextWidth = 0;
		mTimeIndexName = null;
		if (isTimeExist)
		{
			mTimeIndexName = mGameManager.getTimeIndexName(stage);
			timeWidth = g.stringWidth(mTimeIndexName);

			// The width of the placeholder counts toward the time column, because myRun draws that
			// placeholder for rows without a time.
			String timeText = "--'--''--";
			timeTextWidth = g.stringWidth(timeText);
			if (timeWidth < timeTextWidth) {
				timeWidth = timeTextWidth;
			}
		}
		// Widths are measured over every record, not only the first mShowNum rows, so the columns
		// stay fixed whichever rows are shown.
		for (int i = mRecords.size() - 1; i >= 0; i--) {
			StageRecord record = mRecords.get(i);
			long time = record.getDate();
			if (time != 0) {
				SKMDate date = new SKMDate(time);
				String dateText = date.getDateString() + " " + date.getDefaultTimeString();
				int w = g.stringWidth(dateText);
				if (dateWidth < w) {
					dateWidth = w;
				}
			}

			if (isScoreExist) {
				String scoreText = "" + record.getScore();
				int w = g.stringWidth(scoreText);
				if (scoreWidth < w) {
					scoreWidth = w;
				}
			}

			if (isTimeExist) {
				String timeText = record.getTime();
				if (timeText != null) {
					int w = g.stringWidth(timeText);
					if (timeWidth < w) {
						timeWidth = w;
					}
				}
			}
		}
		// There is one gap per column boundary. Example: with rank 40, score 60, no time, date 200
		// and span 40, allWidth is 40+60+200+40+40 = 380.
		int allWidth = rankWidth + scoreWidth + timeWidth +
				dateWidth + (spanPx + additionalSpanPx);
		if (isScoreExist) {
			allWidth += spanPx + additionalSpanPx;
		}
		if (isTimeExist) {
			allWidth += spanPx + additionalSpanPx;
		}

		// Continuing the example with mDw 480: x starts at 50, mOffsetRank is 90, x moves to 130,
		// mOffsetScore is 190, x moves to 230, and mOffsetDate is 230.
		int x = (mDw - allWidth) / 2;
		mOffsetRank = x + rankWidth;
		x += rankWidth + (spanPx + additionalSpanPx);
		if (isScoreExist) {
			mOffsetScore = x + scoreWidth;
			x += scoreWidth + (spanPx + additionalSpanPx);
		}
		if (isTimeExist) {
			mOffsetTime = x + timeWidth;
			x += timeWidth + (spanPx + additionalSpanPx);
		}
		mOffsetDate = x;

		mFlowStrings.clear();

		// Resetting the tick count makes the rows animate in again from the first one.
		mCount = 0;
	}

	@Override
	protected void myRun()
	{
		if (mIsInitData)
		{
			// The reload is held back until the select boxes have their spinners, and mIsInitData
			// stays raised so it is retried on the next tick.
			if (mStageSelect.getSpinner() == null) {
				return;
			}
			if (mDifficultySelect != null && mDifficultySelect.getSpinner() == null) {
				return;
			}
			initData(mStage, mDifficulty);
			mIsInitData = false;
		}
		
		if (mRecords == null) {
			return;
		}
		
		// One row is added each time mCount % 3 == 1, at index (mCount-1)/3. With mShowNum 10,
		// counts 1, 4, …, 28 add rows 0 to 9, and the limit of 31 stops after that.
		if (mCount < mShowNum * 3 + 1) {
			if (mCount % 3 == 1) {
				int index = SKMUtil.toInt((mCount - 1) / 3);
				SKMFont font = new SKMFont(mDataFontSize);
				boolean isScoreExist = mGameManager.isScoreExist(mStage);
				boolean isTimeExist = mGameManager.isTimeExist(mStage);
				SKMGraphics g = SKM.getGraphics();
				g.setFont(font);
				
				StageRecord record = null;
				if (index < mRecords.size()) {
					record = mRecords.get(index);
				}
				
				long date = 0;
				if (record != null) {
					date = record.getDate();
				}
				int red = 255;
				int green = 255;
				int blue = 255;
				// A highlighted row is drawn in (255,180,0) instead of white; placeholder rows,
				// which have no record, always stay white.
				if (record != null) {
					if (mColoredType == TYPE_COLORED_TODAY)
					{
						SKMDate d = new SKMDate(date);
						if (d.getYear() == mYear && d.getMonth() + 1 == mMonth && d.getDate() == mDate)
						{
							red = 255;
							green = 180;
							blue = 0;
						}
					}
					else if (mColoredType == TYPE_COLORED_LATEST)
					{
						if (mColoredIndex == index) {
							red = 255;
							green = 180;
							blue = 0;
						}
					}
					else if (mColoredDate == date) {
						red = 255;
						green = 180;
						blue = 0;
					}
				}
				final int ADDITIONAL_Y = 2;
				// Example: mIndexY 140, font 20 and amp 1.3 give a line height of 26, so row 0
				// sits at 140+2+26 = 168.
				int y = mIndexY + ADDITIONAL_Y + SKMUtil.toInt(mDataFontSize * mLineHeightAmp) * (index + 1);

				String text;
				
				//順位
				if (record == null) {
					text = "--";
				}
				else {
					text = "" + (index + 1);
				}
				// Drawing at the column's right edge minus the text width right-aligns the text.
				addDataFlowString(font, text, mOffsetRank - g.stringWidth(text), y, red, green, blue);
				
				//スコア
				if (isScoreExist) {
					if (record == null) {
						text = "--";
					}
					else {
						text = "" + record.getScore();
					}
					addDataFlowString(font, text, mOffsetScore - g.stringWidth(text), y, red, green, blue);
				}

				//タイム
				if (isTimeExist)
				{
					text = "--'--''--";
					if (record != null) {
						String timeText = record.getTime();
						if (timeText != null) {
							text = timeText;
						}
					}
					addDataFlowString(font, text, mOffsetTime - g.stringWidth(text), y, red, green, blue);
				}

				//日時
				if (date == 0) {
					text = "----";
				}
				else {
					SKMDate d = new SKMDate(date);
					text = d.getDateString() + " " + d.getDefaultTimeString();
				}
				addDataFlowString(font, text, mOffsetDate, y, red, green, blue);
			}
		}
		
		int size = mFlowStrings.size();
		// All strings move on every tick, including those added in earlier ticks, until each one's
		// own movement ends.
		for (int i = size - 1;i >= 0;i--) {
			SKMFlowString flow = mFlowStrings.get(i);
			if (flow == null) {
				continue;
			}
			flow.move();
		}
	}

	private void addDataFlowString(SKMFont font, String text, int x, int y, int red, int green, int blue)
	{
		final int ADD_X = 60;
		final int ADD_TIME = 10;
		// Each string starts 60 px right of its final x; at -3 px per move, 20 moves cover exactly
		// that offset. Its alpha goes from 0 to 255 while the colour stays the same, so the text
		// slides left as it fades in.
		SKMFlowString flow = new SKMFlowString(font, text, false, x + ADD_X, y);
		flow.setRGBs(red, green, blue, 0, red, green, blue, 255, ADD_TIME, ADD_TIME, ADD_TIME, ADD_TIME);
		flow.setSpeedXY(-3, 0);
		flow.setMoveMax(20);
		mFlowStrings.add(flow);
	}
	
	@Override
	protected void myPaint(SKMGraphics g)
	{
		int dw = mGameManager.getBaseDrawWidth();
		int dh = mGameManager.getBaseDrawHeight();

		// A translucent black layer dims whatever lies beneath the page before the table is drawn.
		g.setColor(new SKMColor(0, 0, 0, 180));
		g.fillRect(0, 0, dw + 1, dh + 1);
		
		g.setColor(SKMColor.WHITE);
		SKMFont font = new SKMFont(SKMFont.BOLD, 28);
		g.setFont(font);
		g.drawCenteringString(SKM.getI18NCommon().getString("your_record"), dw / 2, 40);

		font = new SKMFont(SKMFont.BOLD, mDataFontSize - 2);
		g.setFont(font);
		
		String text = mRankIndexName;
		g.drawString(text, mOffsetRank - g.stringWidth(text), mIndexY);
		
		// initData sets these heading names to null for a stage without score or time, so the
		// heading is skipped along with its column.
		if (mScoreIndexName != null)
		{
			text = mScoreIndexName;
			g.drawString(text, mOffsetScore - g.stringWidth(text), mIndexY);
		}
		
		if (mTimeIndexName != null)
		{
			text = mTimeIndexName;
			g.drawString(text, mOffsetTime - g.stringWidth(text), mIndexY);
		}
		
		text = mDateIndexName;
		g.drawString(text, mOffsetDate, mIndexY);

		int size = mFlowStrings.size();
		for (int i = size - 1;i >= 0;i--) {
			SKMFlowString flow = mFlowStrings.get(i);
			if (flow == null) {
				continue;
			}
			flow.paint(g);
		}
	}
	
	/**
	 * Hook passed to getStageRecords; subclasses can override it to supply record query options.
	 */
	protected SKMMap<String, String> getRecordOptionMap()
	{
		return null;
	}
}
