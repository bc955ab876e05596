package jp.ne.valrevex.util.andr_applet;

/**
 * 汎用
 *
 */
public final class SKMMineUtil {

    /**
     * 名前最大文字数
     */
    public static final int NAME_MAX = 16;

    /**
     * パスワード最大文字数
     */
    public static final int PASSWORD_MAX = 16;

    /**
     * 無効文字列
     */
    public static final char[] INVALID_LETTERS =
        new char[] {',', '.', '+', '*', '"', '\'', '`', '\\', '<', '\t'};

    /**
     * 無効文字が含まれているか
     * @param aIn 調査対象Str
     * @return true <br> false
     */
    public static boolean includesInvalidLetter(String aIn) {
        for (int icnt = INVALID_LETTERS.length - 1; 0 <= icnt; icnt--) {
            if (-1 != aIn.indexOf(INVALID_LETTERS[icnt])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 有効な入力文字列か
     * @param aIn 入力文字列
     * @return 無効文字が含まれていたらfalse <br> 全てが' ' もしくはタブだったらfalse
     */
    public static boolean isValidInputString(String aIn) {
        if (includesInvalidLetter(aIn)) {
            return false;
        }

        for (int icnt = 0; icnt < aIn.length(); icnt++) {
            if (' ' != aIn.charAt(icnt)
                && '\t' != aIn.charAt(icnt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 無効文字を省いた文字列を返す.
     * @param aIn 無効文字が含まれているかもしれない文字列
     * @return 無効文字を省いた文字列
     */
    public static String getValidString(String aIn) {
        return getValidString(aIn, '\0');
    }

    /**
     * 無効文字を他の文字列に置き換えた文字列を返す.
     * @param aIn 無効文字が含まれているかもしれない文字列
     * @param aConvert 置き換えたい文字, \0 の場合抜き取る
     * @return 無効文字を置き換えた文字列
     */
	public static String getValidString(String aIn, char aConvert) {
		StringBuilder data = new StringBuilder();
		
		for (int cnt = 0; cnt < aIn.length(); cnt++) {
			char tChar = aIn.charAt(cnt);
			int icnt;
			for (icnt = 0; icnt < INVALID_LETTERS.length; icnt++) {
				if (tChar == INVALID_LETTERS[icnt]) {
					break;
				}
			}
			if (icnt == INVALID_LETTERS.length) {
				data.append(tChar);
			} else if (aConvert != '\0') {
			    data.append(aConvert);
			}
		}
		return data.toString();
	}
	
    /**
     * 無効文字列を取得する
     * @return 無効文字列
     */
    public static String getInvalidLetters() {
    	StringBuilder res = new StringBuilder();
    	for (int icnt = 0; icnt < INVALID_LETTERS.length; icnt++) {
    		char tChar = INVALID_LETTERS[icnt];
    		if (tChar == '\t') res.append("(tab)");
    		else res.append(tChar);
    	}
    	return res.toString();
    }

    /**
     * 文字列を暗号化する(簡易版).
     * 全文字を 3 ずらす
     * @param aData
     * @return String
     */
    public static String encryptSimple(String aData) {
        StringBuilder op = new StringBuilder();
        for (int icnt = 0; icnt < aData.length(); icnt++) {
            char tmp = (char)(aData.charAt(icnt) + 3);
            op.append(tmp);
        }
        return op.toString();
    }

    /**
     * 文字列を復号化する(簡易版).
     * 全文字を 3 戻す
     * @param aData
     * @return String
     */
    public static String decryptSimple(String aData) {
        StringBuilder op = new StringBuilder();
        for (int icnt = 0; icnt < aData.length(); icnt++) {
            char tmp = (char)(aData.charAt(icnt) - 3);
            op.append(tmp);
        }
        return op.toString();
    }

    /**
     * 十字方向の向きを取得.
     * @see #isLeftOn (int)
     * @see #isDownOn (int)
     * @see #isRightOn (int)
     * @see #isUpOn (int)
     * @see #getCellDiffs (int)
     * @param aX
     * @param aY
     * @param aSet 斜めも
     * @return int 
     * dir flags:
     *    9|1|3
     *    8|0|2
     *   12|4|6
     */
    public static int getDirFromCellDiffs(int aX, int aY, boolean aSet) {
    
        double rad = SKMMath.getRad(0.0, 0.0, aX, aY);
        if (rad < 0.0) {
            rad += 2 * SKMMath.PI;
        }
        
        int[] dir;
        double dirDif;

        if (aSet) {
            dir = new int[] {DIR_RIGHT, DIR_DOWN_RIGHT, DIR_DOWN
                , DIR_DOWN_LEFT, DIR_LEFT, DIR_UP_LEFT, DIR_UP, DIR_UP_RIGHT};
            dirDif = SKMMath.PI * 0.25;
        } else {
            dir = new int[] {DIR_RIGHT, DIR_DOWN, DIR_LEFT, DIR_UP};
            dirDif = SKMMath.PI * 0.5;
        }

        // 右向きの領域は 0 をまたぐので、その手前の角度は負側に寄せる
        if (2 * SKMMath.PI - dirDif * 0.5 <= rad) {
            rad -= 2 * SKMMath.PI;
        }

        for (int icnt = 0; icnt < dir.length; icnt++) {
            if (icnt * dirDif - dirDif * 0.5 <= rad
                && rad < icnt * dirDif + dirDif * 0.5) {
                return dir[icnt];
            }
        }

        // とりあえず、0 (移動されないという意味合いの値)
        return DIR_NONE;
    }

    /**
     * 動く向きを回転する。
     * @param aDir 現在の回転
     * @param aRotation 回転数 (負の場合は反時計回り)
     * @return int 回転したあとの回転
     */
    public static int getRotatedDir(int aDir, int aRotation) {
        if (DIR_NONE == aDir || 0 == aRotation) {// いやいや無理ですから
            return aDir;
        }

        int icnt;
        if (0 < aRotation) {
            for (icnt = aRotation - 1; 0 <= icnt; icnt--) {
                aDir = SKMMineUtil.getClockwiseDir(aDir);
            }
        } else {
            for (icnt = -aRotation - 1; 0 <= icnt; icnt--) {
                aDir = SKMMineUtil.getCounterClockwiseDir(aDir);
            }
        }
        return aDir;
    }

    /**
     * 向きに対応した角度を取得(ビットマスク).
     * @see #getClockwiseDir (int)
     * @see #getCounterClockwiseDir (int)
     * @see #getOppositeDir (int)
     * @see #isLeftOn (int)
     * @see #isDownOn (int)
     * @see #isRightOn (int)
     * @see #isUpOn (int)
     * @see #getDirFromCellDiffs (int, int, boolean)
     * @param aDir の向き
     * @return 向きに対応した角度
     */
    public static double getRadFromDir(int aDir) {
        if (aDir == DIR_RIGHT) return 0.0;
        else if (aDir == DIR_DOWN_RIGHT) return SKMMath.PI * 0.25;
        else if (aDir == DIR_DOWN) return SKMMath.PI * 0.5;
        else if (aDir == DIR_DOWN_LEFT) return SKMMath.PI * 0.75;
        else if (aDir == DIR_LEFT) return SKMMath.PI;
        else if (aDir == DIR_UP_LEFT) return SKMMath.PI * 1.25;
        else if (aDir == DIR_UP) return SKMMath.PI * 1.5;
        else if (aDir == DIR_UP_RIGHT) return SKMMath.PI * 1.75;
        return 0.0;
    }

    /**
     * 上に進むか の判定.
     * @return true Up に動くべき true <br> Up に動くべきでない false
     */
    public static boolean isUpOn(int aDir) {
        return (aDir & DIR_UP) != 0;
    }

    /**
     * 右に進むか の判定.
     * @return true Right に動くべき true <br> Right に動くべきでない false
     */
    public static boolean isRightOn(int aDir) {
        return (aDir & DIR_RIGHT) != 0;
    }

    /**
     * 下に進むか の判定.
     * @return true Down に動くべき true <br> Down に動くべきでない false
     */
    public static boolean isDownOn(int aDir) {
        return (aDir & DIR_DOWN) != 0;
    }

    /**
     * 左に進むか の判定.
     * @return true Left に動くべき true <br> Left に動くべきでない false
     */
    public static boolean isLeftOn(int aDir) {
        return (aDir & DIR_LEFT) != 0;
    }

    /**
     * 向きに対応したマスの差分.
     * @param aDir DIR
     * @return int[] {xマス数, yマス数}
     */
    public static int[] getCellDiffs(int aDir) {
        if (aDir == DIR_UP) return new int[] {0, -1};
        else if (aDir == DIR_UP_RIGHT) return new int[] {1, -1};
        else if (aDir == DIR_RIGHT) return new int[] {1, 0};
        else if (aDir == DIR_DOWN_RIGHT) return new int[] {1, 1};
        else if (aDir == DIR_DOWN) return new int[] {0, 1};
        else if (aDir == DIR_DOWN_LEFT) return new int[] {-1, 1};
        else if (aDir == DIR_LEFT) return new int[] {-1, 0};
        else if (aDir == DIR_UP_LEFT) return new int[] {-1, -1};
        return new int[] {0, 0};
    }

    /**
     * 時計回転の方向を取得(ビットマスク).
     * @see #getCounterClockwiseDir (int)
     * @see #getOppositeDir (int)
     * @see #getRadFromDir (int)
     * @see #isLeftOn (int)
     * @see #isDownOn (int)
     * @see #isRightOn (int)
     * @see #isUpOn (int)
     * @see #getDirFromCellDiffs (int, int, boolean)
     * @param aDir の向き
     * @return 回転時の向き
     */
    public static int getClockwiseDir(int aDir) {
        if (aDir == DIR_UP) return DIR_UP_RIGHT;
        else if (aDir == DIR_UP_RIGHT) return DIR_RIGHT;
        else if (aDir == DIR_RIGHT) return DIR_DOWN_RIGHT;
        else if (aDir == DIR_DOWN_RIGHT) return DIR_DOWN;
        else if (aDir == DIR_DOWN) return DIR_DOWN_LEFT;
        else if (aDir == DIR_DOWN_LEFT) return DIR_LEFT;
        else if (aDir == DIR_LEFT) return DIR_UP_LEFT;
        else if (aDir == DIR_UP_LEFT) return DIR_UP;
        return DIR_NONE;
    }

    /** 
     * 反時計回転の方向を取得(ビットマスク).
     * @see #getClockwiseDir (int)
     * @see #getOppositeDir (int)
     * @see #getRadFromDir (int)
     * @see #isLeftOn (int)
     * @see #isDownOn (int)
     * @see #isRightOn (int)
     * @see #isUpOn (int)
     * @see #getDirFromCellDiffs (int, int, boolean)
     * @param aDir の向き
     * @return 回転時の向き
     */
    public static int getCounterClockwiseDir(int aDir) {
        if (aDir == DIR_UP) return DIR_UP_LEFT;
        if (aDir == DIR_UP_LEFT) return DIR_LEFT;
        if (aDir == DIR_LEFT) return DIR_DOWN_LEFT;
        if (aDir == DIR_DOWN_LEFT) return DIR_DOWN;
        if (aDir == DIR_DOWN) return DIR_DOWN_RIGHT;
        if (aDir == DIR_DOWN_RIGHT) return DIR_RIGHT;
        if (aDir == DIR_RIGHT) return DIR_UP_RIGHT;
        if (aDir == DIR_UP_RIGHT) return DIR_UP;
        return DIR_NONE;
    }

    /**
     * 反対の方向を取得(ビットマスク).
     * @see #getClockwiseDir (int)
     * @see #getCounterClockwiseDir (int)
     * @see #getRadFromDir (int)
     * @see #isLeftOn (int)
     * @see #isDownOn (int)
     * @see #isRightOn (int)
     * @see #isUpOn (int)
     * @see #getDirFromCellDiffs (int, int, boolean)
     * @param aDir の向き
     * @return 対の向き
     */
    public static int getOppositeDir(int aDir) {
        if (aDir == DIR_UP) return DIR_DOWN;
        else if (aDir == DIR_UP_RIGHT) return DIR_DOWN_LEFT;
        else if (aDir == DIR_RIGHT) return DIR_LEFT;
        else if (aDir == DIR_DOWN_RIGHT) return DIR_UP_LEFT;
        else if (aDir == DIR_DOWN) return DIR_UP;
        else if (aDir == DIR_DOWN_LEFT) return DIR_UP_RIGHT;
        else if (aDir == DIR_LEFT) return DIR_RIGHT;
        else if (aDir == DIR_UP_LEFT) return DIR_DOWN_RIGHT;
        return DIR_NONE;
    }

    /**
     * 無しを除く8方向: 2と6と4と12と8と9と1と3
     *  9|1|3
     *  8|0|2
     * 12|4|6
     */
    public static final int DIR_NONE = 0;
    public static final int DIR_UP = 1;
    public static final int DIR_RIGHT = 2;
    public static final int DIR_DOWN = 4;
    public static final int DIR_LEFT = 8;
    public static final int DIR_UP_LEFT = 9;
    public static final int DIR_UP_RIGHT = 3;
    public static final int DIR_DOWN_RIGHT = 6;
    public static final int DIR_DOWN_LEFT = 12;

    /**
     * インスタンス化防止
     */
    private SKMMineUtil() {
    }
}
