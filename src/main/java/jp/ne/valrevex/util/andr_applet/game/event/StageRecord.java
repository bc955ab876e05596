/*
 * Holds one stage result: an optional score, a time string and a millisecond timestamp. It
 * converts to and from a "+"-separated string. The string constructor accepts "time+date" or
 * "score+time+date", and toString writes the matching form. A score of -1 means no score, and a
 * null time means an empty record.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

/**
 * ステージレコード
 */
public class StageRecord {

    /**
     * スコア score
     */
    protected int mScore;
    protected String mTime;

    /**
     * 記録された日時 date
     */
    protected long mDateMsec;

    /**
     * コンストラクタ
     *
     * @param data
     */
    public StageRecord(String data) {
        // -1 is the no-score value checked by isScoreExist. It stays when the data is empty or has
        // only two fields.
        mScore = -1;
        if (data == null || data.equals("")) {
            return;
        }
        // For example, "120+01:23+1234" gives score 120, time "01:23" and date 1234. Any other
        // field count leaves mTime null, so isDataExist is false. A non-numeric score or date
        // throws NumberFormatException.
        String[] strs = data.split("\\+");
        if (strs.length == 2) {
            mTime = strs[0];
            mDateMsec = Long.parseLong(strs[1]);
        } else if (strs.length == 3) {
            mScore = Integer.parseInt(strs[0]);
            mTime = strs[1];
            mDateMsec = Long.parseLong(strs[2]);
        }
    }

    public StageRecord(int score, String time, long dateMsec) {
        mScore = score;
        mTime = time;
        mDateMsec = dateMsec;
    }

    public StageRecord(String time, long dateMsec) {
        this(-1, time, dateMsec);
    }

    public boolean isScoreExist() {
        return mScore != -1;
    }

    public boolean isDataExist() {
        return (mTime != null);
    }

    public int getScore() {
        return mScore;
    }

    public String getTime() {
        return mTime;
    }

    public long getDate() {
        return mDateMsec;
    }

    @Override
    public String toString() {
        if (mTime == null) {
            return "";
        } else {
            if (mScore == -1) {
                return mTime + "+" + mDateMsec;
            }
            return mScore + "+" + mTime + "+" + mDateMsec;
        }
    }

}
