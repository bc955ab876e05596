package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;

/**
 * Math ライブラリを端末独自に?利用しやすくし,
 * かつ同じメソッドを利用できるように統合するためのラッパクラス
 *
 */
public class SKMMath {

    /**
     * 円周率 (3.141592653589793)
     */
    public static final double PI = Math.PI;

    /**
     * 度数を真数に変換するための定数
     */
    public static final double TO_RADIAN = Math.PI / 180.0;

    /**
     * 真数を度数に変換するための定数
     */
    public static final double TO_DEGREE = 180.0 / Math.PI;

    /**
     * ランダムツール
     */
    private static SKMRandomTool sRandom = new SKMRandomTool();
    
    /**
     * ランダムツール
     *
     */
    public static void setRandom(SKMRandomTool aRand) {
        sRandom = aRand;
    }

    /**
     * 配列をシャッフルする.
     * @param[in] aOld シャッフル前の配列
     * @return int[] シャッフル後の配列
     */
    public static int[] shuffle(int[] aOld) {
        ArrayList<Integer> old = new ArrayList<Integer>();
        for (int icnt = 0; icnt < aOld.length; icnt++) {
            old.add(aOld[icnt]);
        }
        int[] ret = new int[aOld.length];
        int idx = 0;

        while (0 < old.size()) {
            int tmpIdx = sRandom.nextInt(old.size());
            ret[idx] = old.remove(tmpIdx);
            idx++;
        }

        return ret;
    }

    /**
     * 配列をシャッフルする.
     * @param[in] aOld シャッフル前の配列
     * @return SKMArray シャッフル後の配列
     */
    public static SKMArray shuffle(SKMArray aOld) {
        SKMArray ret = new SKMArray();
        SKMArray old = new SKMArray();
        int icnt;
        for (icnt = aOld.size()-1; 0 <= icnt; icnt--) {
            old.add(aOld.get(icnt));
        }

        for (icnt = old.size()-1; 0 <= icnt; icnt--) {
            int tmpIdx = sRandom.nextInt(old.size());
            ret.add(old.removeAt(tmpIdx));
        }

        return ret;
    }

    /**
     * sin.
     * @param[in] aDeg シータ (radian)
     * @return double
     */
    public static double sin(double aDeg) {
        return Math.sin(aDeg);
    }

    /**
     * cos.
     * @param[in] aDeg シータ (radian)
     * @return double
     */
    public static double cos(double aDeg) {
        return Math.cos(aDeg);
    }

    /**
     * tan.
     * @param[in] aDeg シータ (radian)
     * @return double
     */
    public static double tan(double aDeg) {
        return Math.tan(aDeg);
    }

    /** 
     * tan^-1.
     * aY / aX
     * @param[in] aY
     * @param[in] aX
     * @return double (radian)
     */
    public static double atan2(double aY, double aX) {
        return Math.atan2(aY, aX);
    }

    /**
     * べき乗.
     * @param[in] aX 底
     * @param[in] aY 指数
     */
    public static double pow(double aX, double aY) {
        return Math.pow(aX, aY);
    }

    /**
     * ルート.
     * @param[in] aX 平方根を求める数
     * @return double
     */
    public static double sqrt(double aX) {
        return Math.sqrt(aX);
    }

    /**
     * 絶対値.
     * @param[in] aX double値
     * @return double
     */
    public static double abs(double aX) {
        return 0.0 <= aX ? aX : -aX;
    }

    /**
     * 絶対値.
     * @param[in] aX int値
     * @return int
     */
    public static int abs(int aX) {
        return aX < 0 ? -aX : aX;
    }

    /**
     * 小さい方の値をもらう.
     * @param[in] aX a値
     * @param[in] aY b値
     * @return double
     */
    public static double min(double aX, double aY) {
        return aX < aY ? aX : aY;
    }

    /**
     * 小さい方の値をもらう.
     * @param[in] aX a値
     * @param[in] aY b値
     * @return int
     */
    public static int min(int aX, int aY) {
        return aX < aY ? aX : aY;
    }

    /**
     * 大きい方の値をもらう.
     * @param[in] aX a値
     * @param[in] aY b値
     * @return double
     */
    public static double max(double aX, double aY) {
        return aX < aY ? aY : aX;
    }

    /**
     * 大きい方の値をもらう.
     * @param[in] aX a値
     * @param[in] aY b値
     * @return int
     */
    public static int max(int aX, int aY) {
        return aX < aY ? aY : aX;
    }

    /**
     * 四捨五入
     * @param[in] aX
     * @return double
     */
    public static double round(double aX) {
        double val = aX * 2.0;
        long tmp = (long)Math.floor(val);
        return ((tmp) >> 1) + (tmp & 1);
    }

    /**
     * 床計算
     * @param[in] aX
     * @return double
     */
    public static double floor(double aX) {
        return Math.floor(aX);
    }

    /**
     * 小数点以下切り上げ
     * @param[in] aX
     * @return double
     */
    public static double ceil(double aX) {
            return Math.ceil(aX);
    }

    /**
     * double 型の %
     * @param[in] aX
     * @param[in] aY
     * @return double
     */
    public static double doubleModulo(double aX, double aY) {
        double tmp = (int)aX;
        double tmpD = aX - tmp;
        tmp %= aY;
        return tmp + tmpD;
    }

    /**
     * 階乗を求める
     * @param[in] aX
     * @return int
     */
    public static int factorial(int aX) {
        if (aX <= 0) {
            return 1;
        }
        int ret = aX;
        while (1 < --aX) {
            ret *= aX;
        }
        return ret;
    }

    /**
     * 距離を求める.
     * 三角定理使う
     * @param[in] aX1 点1のx座標
     * @param[in] aY1 点1のy座標
     * @param[in] aX2 点2のx座標
     * @param[in] aY2 点2のy座標
     * @return double
     */
    public static double distance(double aX1, double aY1, double aX2, double aY2) {
        return Math.sqrt(distance2(aX1, aY1, aX2, aY2));
    }

    /**
     * 距離の二乗を求める.
     * @param[in] aX1 点1のx座標
     * @param[in] aY1 点1のy座標
     * @param[in] aX2 点2のx座標
     * @param[in] aY2 点2のy座標
     * @return double
     */
    public static double distance2(double aX1, double aY1, double aX2, double aY2) {
        double dx = aX1 - aX2;
        double dy = aY1 - aY2;
        return dx * dx + dy * dy;
    }

    /**
     * 角度を求める.
     * @param[in] aX1
     * @param[in] aY1
     * @param[in] aX2
     * @param[in] aY2
     * @return double
     */
    public static double getRad(double aX1, double aY1, double aX2, double aY2) {
        return Math.atan2(aY2 - aY1, aX2 - aX1);
    }

    /**
     * aRad1 から aRad2 への回転方向の符号を求める.
     * @param[in] aRad1
     * @param[in] aRad2
     * @return int 0, -1, 1
     */
    public static int getSignToRad(double aRad1, double aRad2) {
        int ret;
        double rad1c = Math.cos(aRad1);
        double rad1s = Math.sin(aRad1);
        double rad2c = Math.cos(aRad2);
        double tmp = rad1c * Math.sin(aRad2);
        tmp -= rad1s * rad2c;
        if (-0.00000001 < tmp && tmp < 0.00000001) {
            ret = 0;
        } else if (tmp < 0.0) {
            ret = -1;
        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * ラジアン角同士の2つの差を求める.
     * @param[in] aRad1
     * @param[in] aRad2
     * @return double
     */
    public static double getRadDiff(double aRad1, double aRad2) {
        while (aRad1 < -PI) {aRad1 += 2.0 * PI;}
        while (PI < aRad1) {aRad1 -= 2.0 * PI;}
        while (aRad2 < -PI) {aRad2 += 2.0 * PI;}
        while (PI < aRad2) {aRad2 -= 2.0 * PI;}

        double rad = SKMMath.abs(aRad1 - aRad2);
        if ((PI) < rad) {// 大きい方なので、逆側を。
            rad = 2.0 * PI - rad;
        }
        return rad;
    }

    /**
     * aRad1 と aRad2 が等しいか
     * @param[in] aRad1
     * @param[in] aRad2
     * @return bool
     */
    public static boolean isSameRad(double aRad1, double aRad2) {
        while (aRad1 < 0) {
            aRad1 += 2.0 * PI;
        }
        while (2 * PI < aRad1) {
            aRad1 -= 2.0 * PI;
        }
        while (aRad2 < 0) {
            aRad2 += 2.0 * PI;
        }
        while ((2 * PI) < aRad2) {
            aRad2 -= 2.0 * PI;
        }

        if (aRad1 - 0.000001 <= aRad2 && aRad2 <= aRad1 + 0.000001) {
            return true;
        }
        return false;
    }

    /**
     * aRad1 と aRad2 が等しいか
     * @param[in] aRad1
     * @param[in] aRad2
     * @param[in] aDif 許容しうる差
     * @return bool
     */
    public static boolean isSameRad(double aRad1, double aRad2, double aDif) {
        while (aRad1 < 0) {
            aRad1 += 2.0 * PI;
        }
        while (2 * PI < aRad1) {
            aRad1 -= 2.0 * PI;
        }
        while (aRad2 < 0) {
            aRad2 += 2.0 * PI;
        }
        while ((2 * PI) < aRad2) {
            aRad2 -= 2.0 * PI;
        }

        if (aRad1 - aDif <= aRad2 && aRad2 <= aRad1 + aDif) {
            return true;
        }
        return false;
    }

    /**
     * aVal と aTarget が近似しているか
     * @param[in] aVal
     * @param[in] aTarget
     * @return bool
     */
    public static boolean nearEquals(double aVal, double aTarget) {
        if (aVal - 0.000001 <= aTarget && aTarget <= aVal + 0.000001) {
            return true;
        }
        return false;
    }

    /**
     * aVal と aTarget が近似しているか
     * @param[in] aVal
     * @param[in] aTarget
     * @param[in] aDif 許容しうる差
     * @return bool
     */
    public static boolean nearEquals(double aVal, double aTarget, double aDif) {
        if (aVal - aDif <= aTarget && aTarget <= aVal + aDif) {
            return true;
        }
        return false;
    }

    /**
     * CatmullRom.
     * @param[in] aP0
     * @param[in] aP1
     * @param[in] aP2
     * @param[in] aP3
     * @param[in] aAlpha 0 <= aAlpha <= 1
     * @return double
     */
    public static double calcCatmullRom(
        double aP0, double aP1, double aP2, double aP3, double aAlpha) {
        double f0 = -aP0 * 0.5 + aP1 * 1.5 - aP2 * 1.5 + aP3 * 0.5;
        double f1 = aP0 * 1.0 - aP1 * 2.5 + aP2 * 2.0 - aP3 * 0.5;
        double f2 = -aP0 * 0.5 + aP2 * 0.5;
        double f3 = aP1;
    
        return f0 * aAlpha * aAlpha * aAlpha + f1 * aAlpha * aAlpha + f2 * aAlpha + f3;
    }

    /**
     * キャットマウルロム.
     * @param[in] aY xに対するy
     * @param[in] aIdx
     * @param[in] aPos aIdx を基準に0.xを求める場合に0.xを代入
     * @return double
     */
    public static double calcCatmullRom(double[] aY, int aIdx, double aPos) {
        double ret = 0.0;
        if (0 <= aIdx && aY.length > aIdx) {
            int beforeInt = 0 == aIdx ? 0 : aIdx - 1;
            int nextInt = aY.length - 1 <= aIdx ? aIdx : aIdx + 1;
            int nextnextInt = aY.length - 2 <= aIdx ? nextInt : aIdx + 2;
            ret = calcCatmullRom(aY[beforeInt], aY[aIdx], aY[nextInt],
                aY[nextnextInt], aPos);
        }
        return ret;
    }

    /**
     * インスタンス化防止.
     *
     */
    private SKMMath() {
    }
}
