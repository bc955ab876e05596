/*
 * Adds up elapsed wall-clock milliseconds while running. start sets a mark, and each run call adds
 * the time since the last mark to the total. pauseProc moves the mark without adding, so that gap
 * is skipped; stop freezes the total and reset clears it.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * タイマー
 */
public class SKMTimer {
	/** 前回計測時 */
	private long mNowTime;

	/** 全体の時間 */
	private long mTotalTime;
	
	/** 動作中フラグ */
	private boolean mIsRunning;
	
	
	/**
	 * 時刻を取得する
	 * @return 時刻
	 */
	public static long getTime() {
		return System.currentTimeMillis();
		

	}

	/**
	 * 時刻を設定する
	 * @param msec 時刻
	 */
	public void setTime(long msec) {
		mNowTime = msec;
	}
	
	/**
	 * 計測を開始する
	 */
	public void start() {
		mIsRunning = true;
		mNowTime = getTime();
	}
	
	/**
	 * 計測を停止する
	 */
	public void stop() {
		mIsRunning = false;
	}

	/**
	 * リセットする
	 */
	public void reset() {
		mTotalTime = 0;
	}
	
	/**
	 * 処理実行
	 */
	public void run() {
		if (!mIsRunning) {
			return;
		}
		
		long time        = getTime();
		long diff       = time - mNowTime;
		// If the clock steps backward, nothing is added.
		if (0 < diff) {
			mTotalTime += diff;
		}
		
		mNowTime     = time;
	}
	
	public void pauseProc() {
		if (!mIsRunning) {
			return;
		}

		mNowTime     = getTime();
	}

	public long getTotalTime() {
		return mTotalTime;
	}

}
