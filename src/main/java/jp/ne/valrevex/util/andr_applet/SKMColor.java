package jp.ne.valrevex.util.andr_applet;

import android.graphics.Color;

/**
 * SKMColorは色を表します。
 * RGB（赤、緑、青）によって色を表します。
 * また、色を追加したり色の濃淡を調節します。
 */
public class SKMColor {
	/**
	 * Packed ARGB value as built by Color.argb.
	 */
	private final int mColor;
	/** 白 */
	public static SKMColor WHITE = new SKMColor(255, 255, 255);
	/** 黒 */
	public static SKMColor BLACK = new SKMColor(0, 0, 0);
	/** 灰色 */
	public static SKMColor GRAY = new SKMColor(128, 128, 128);
	/** 薄灰色 */
	public static SKMColor LIGHT_GRAY = new SKMColor(192, 192, 192);
	/** 暗灰色 */
	public static SKMColor DARK_GRAY = new SKMColor(64, 64, 64);
	/** 赤 */
	public static SKMColor RED = new SKMColor(255, 0, 0);
	/** 黄 */
	public static SKMColor YELLOW = new SKMColor(255, 255, 0);
	/** 緑 */
	public static SKMColor GREEN = new SKMColor(0, 255, 0);
	/** 青 */
	public static SKMColor BLUE = new SKMColor(0, 0, 255);
	/** オレンジ */
	public static SKMColor ORANGE = new SKMColor(255, 200, 0);
	/** ピンク */
	public static SKMColor PINK = new SKMColor(255, 175, 175);
	/** シアン */
	public static SKMColor CYAN = new SKMColor(0, 255, 255);

	/**
	 * The int is taken as ARGB as is. A value with zero in the alpha byte is fully transparent.
	 */
	public SKMColor(int color){
		mColor=color;
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param red  赤成分 (0-255の数字を指定)
	 * @param green  緑成分 (0-255の数字を指定)
	 * @param blue  青成分 (0-255の数字を指定)
	 */
	public SKMColor(int red, int green, int blue) {
		// Alpha is fixed at 255, which is opaque.
		mColor = Color.argb(255, red, green, blue);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param red  赤成分 (0-255の数字を指定)
	 * @param green  緑成分 (0-255の数字を指定)
	 * @param blue  青成分 (0-255の数字を指定)
	 * @param alpha  アルファ成分 (0-255の数字を指定)
	 */
	public SKMColor(int red, int green, int blue, int alpha) {
		mColor = Color.argb(alpha,red, green, blue);
	}

	/**
	 * 色を取得します。
	 * @return 色
	 */
	public int getColor() {
		return mColor;
	}

	/**
	 *  赤の要素を取得します。
	 *  @return 赤の数値
	 */
	public int getRed() {
		return Color.red(mColor);
	}

	/**
	 *  緑の要素を取得します。
	 *  @return 緑の数値
	 */
	public int getGreen() {
		return Color.green(mColor);
	}

	/**
	 *  青の要素を取得します。
	 *  @return 青の数値
	 */
	public int getBlue() {
		return Color.blue(mColor);
	}

	/**
	 *  不透明度を取得します。
	 *  @return 不透明度
	 */
	public int getAlpha() {
		return Color.alpha(mColor);
	}

	public int getRGB() {
		return mColor;
	}

	public SKMColor brighter() {
	    int alpha = getAlpha();
	    int red = getRed();
	    int green = getGreen();
	    int blue = getBlue();

	    // Dividing zero by 0.7 gives zero, so black jumps to (3,3,3). This result is opaque
	    // whatever the original alpha was.
	    if (red == 0 && green == 0 && blue == 0) return new SKMColor(3, 3, 3);
	    // A channel of 1 or 2 would not grow: 2/0.7 = 2.86 truncates back to 2. Starting from 3 it
	    // does: 3/0.7 = 4.28 gives 4.
	    if ((red > 0) && (red < 3)) red = 3;
	    if ((green > 0) && (green < 3)) green = 3;
	    if ((blue > 0) && (blue < 3)) blue = 3;

	    // Each channel is divided by 0.7 and capped at 255. For example, 100 becomes 142 and 200
	    // becomes 255. A zero channel stays zero, and alpha is kept.
	    return 
	      new SKMColor(Math.min((int)(red / 0.7D), 255), Math.min((int)(green / 0.7D), 255), 
	      Math.min((int)(blue / 0.7D), 255), alpha);
	    
	}

	public SKMColor darker() {
	    int alpha = getAlpha();
		// Each channel is multiplied by 0.7 and truncated. For example, 100 becomes 70 and 1
		// becomes 0. Alpha is kept.
		return new SKMColor(
	      Math.max((int)(getRed() * 0.7D), 0), 
	      Math.max((int)(getGreen() * 0.7D), 0), 
	      Math.max((int)(getBlue() * 0.7D), 0), alpha);
	    
	}

	public boolean equals(Object paramObject) {
	    if (this == paramObject) return true;
	    if (!(paramObject instanceof SKMColor)) return false;
	    final SKMColor o=(SKMColor)paramObject;
	    // All four channels are compared, which is the same as comparing mColor.
	    return 
	    		(Color.red(mColor) == Color.red(o.mColor)) 
	    	&& (Color.green(mColor) == Color.green(o.mColor)) 
	    	&& (Color.blue(mColor) == Color.blue(o.mColor))
	    	&& (Color.alpha(mColor) == Color.alpha(o.mColor));
	  }
	
	/**
	 * 色を追加します。
	 * 現在の色比べてそれぞれの色要素を少ないか多くします。
	 * 結果は0から255にクリップされます。
	 * @param original 元の色
	 * @param plusRed 赤の要素
	 * @param plusGreen 緑の要素
	 * @param plusBlue 青の要素
	 * @return 色
	 */
	public static SKMColor getAddedColor(SKMColor original, int plusRed, int plusGreen, int plusBlue) {
		// 新しい色を決定
		int r = original.getRed() + plusRed;
		int g = original.getGreen() + plusGreen;
		int b = original.getBlue() + plusBlue;

		if(r<0) r=0;
		else if(255<r) r=255;
		if(g<0) g=0;
		else if(255<g) g=255;
		if(b<0) b=0;
		else if(255<b) b=255;
		
		// The result is opaque, and the original alpha is dropped.
		return new SKMColor(r,g,b);
	}
	/**
	 * 色を変更します。
	 * 現在の色比べてそれぞれの色要素を指定した色に変更します。
	 * -1を指定した要素は元の色のままです。
	 * @param original 元の色
	 * @param red 赤の要素
	 * @param green 緑の要素
	 * @param blue 青の要素
	 * @param alpha アルファ値
	 * @return 色
	 */
	public static SKMColor getReplacedColor(SKMColor original, int red, int green, int blue,int alpha) {
		int r=red,g=green,b=blue,a=alpha;
		// Only -1 keeps the original channel. Other values are passed through without clipping.
		if(red == -1) r=original.getRed();
		if(green == -1) g=original.getGreen();
		if(blue == -1) b=original.getBlue();
		if(alpha == -1) a=original.getAlpha();

		return new SKMColor(r,g,b,a);
	}

	/**
	 * 濃淡を変更します。
	 * 各色の要素で濃淡の比率を指定します。1は変更しない場合です。
	 * 結果は0から255にクリップされます。
	 * @param original 元の色
	 * @param redRate 赤の要素
	 * @param greenRate 緑の要素
	 * @param blueRate 青の要素
	 * @return 色
	 */
	public static SKMColor getRateColor(SKMColor original, double redRate, double greenRate, double blueRate) {
		// 新しい色を決定
		int r = SKMUtil.toInt(redRate*original.getRed());
		int g = SKMUtil.toInt(greenRate*original.getGreen());
		int b = SKMUtil.toInt(blueRate*original.getBlue());

		// For example, a rate of 1.5 on 200 gives 300, which is clipped to 255. Alpha is kept.
		if(r<0) r=0;
		else if(255<r) r=255;
		if(g<0) g=0;
		else if(255<g) g=255;
		if(b<0) b=0;
		else if(255<b) b=255;
		
		return new SKMColor(r,g,b,original.getAlpha());
	}

	/**
	 * 透明色の色を取得します。
	 * @param original 元になる色
	 * @param alpha 透明度
	 * @return 透明色
	 */
	public static SKMColor getAlphaColor(SKMColor original, int alpha) {
		// With 255 the same instance comes back unchanged, even if it is translucent. Otherwise
		// only alpha is replaced.
		if(alpha==255) return original;
		return new SKMColor(original.getRed(),original.getGreen(),original.getBlue(),alpha);
	}

}
