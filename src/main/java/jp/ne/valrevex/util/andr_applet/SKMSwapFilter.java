/*
 * An image filter that returns a mutable ARGB_8888 copy of the bitmap, with its pixels changed in
 * one of two ways. When color lists are set, a pixel equal to either color of a pair becomes the
 * other color, so each pair swaps both ways. Otherwise the red, green and blue channels are
 * reordered by the three indices, and alpha is kept.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public class SKMSwapFilter implements SKMImageFilter {

	public static final int RED   = 0;
	public static final int GREEN = 1;
	public static final int BLUE  = 2;
	
	private int mFirst;
	private int mSecond;
	private int mThird;
	
	/**
	 * Scratch arrays reused for every pixel, indexed by RED, GREEN and BLUE.
	 */
	private final int[] mRgbAry = new int[3];
	private final int[] mNewRgbAry = new int[3];
	
	private int[] mColor1s;
	private int[] mColor2s;
	
	public SKMSwapFilter(int color1,int color2) {
		mColor1s = new int[] {color1};
		mColor2s = new int[] {color2};
		
	}
	/**
	 * 
	 * @param first  新たなRGBAの順番、0なら元々の順番と同じ 0〜2まで指定可能
	 */
	public SKMSwapFilter(int first,int second,int third) {
		mFirst  = first;
		mSecond = second;
		mThird  = third;
	}

	/**
	 * 指定した2色を入れ替えるフィルタ
	 */
	public SKMSwapFilter(int[] color1,int[] color2) {
		mColor1s = color1;
		mColor2s = color2;
		
	}
	
	public SKMSwapFilter(SKMColor []color1,SKMColor []color2) {
		// When the arrays differ in length, only the first len pairs are used.
		int len = SKMMath.min(color1.length, color2.length);
		int[] c1 = new int[len];
		int[] c2 = new int[len];
		for(int i = len -1; 0 <= i;i-- ) {
			c1[i] = color1[i].getRGB();
			c2[i] = color2[i].getRGB();
		}
		mColor1s = c1;
		mColor2s = c2;
	}

	public SKMSwapFilter(SKMColor color, SKMColor color1) {
		this(color.getRGB(),color1.getRGB());
	}
	
	@Override
	public Bitmap apply(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int len = width * height;
		int pixel[] = new int[len];
		bitmap.getPixels(pixel, 0, width, 0, 0, width, height);
		for(int i = len-1; i >= 0; i--) {
			if(mColor1s != null || mColor2s != null) {
				// Pairs are tried from the last one down; the first match swaps once and stops, so
				// a pixel is never swapped back.
				for(int j = Math.min(mColor1s.length,mColor2s.length)-1; 0 <= j;j--) {
					if(pixel[i] == mColor1s[j]) {
						pixel[i] = mColor2s[j];
						break;
					}else if(pixel[i] == mColor2s[j]) {
						pixel[i] = mColor1s[j];
						break;
					}
				}
				continue;
			}
			int a =  (pixel[i] & 0xff000000) >>> 24;
			mRgbAry[RED] = (pixel[i] & 0x00ff0000) >>> 16;
			mRgbAry[GREEN] = (pixel[i] & 0x0000ff00) >>> 8;
			mRgbAry[BLUE] = (pixel[i] & 0x000000ff);

			// Example: indices 2,1,0 make the new red the old blue, which swaps red and blue.
			mNewRgbAry[RED] = mRgbAry[mFirst];
			mNewRgbAry[GREEN] = mRgbAry[mSecond];
			mNewRgbAry[BLUE] = mRgbAry[mThird];
			
			pixel[i] = (a << 24) + (mNewRgbAry[RED] << 16) + (mNewRgbAry[GREEN] << 8) + (mNewRgbAry[BLUE]);
		}
		// The input bitmap is not changed; the pixels go to a mutable copy, since setPixels needs
		// a mutable bitmap.
		Bitmap bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		bitmap2.setPixels(pixel, 0, width, 0, 0, width, height);
		return bitmap2;
	}

}
