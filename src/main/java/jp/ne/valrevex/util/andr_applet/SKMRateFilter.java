/*
 * Scales the red, green and blue channels of every pixel by fixed rates, keeping alpha, and
 * returns the result in a new ARGB_8888 copy; the default rate of 0.7 darkens an image.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SKMRateFilter implements SKMImageFilter {
	private final double mRedRate;
	private final double mGreenRate;
	private final double mBlueRate;

	public SKMRateFilter() {
		this(0.7);
	}

	public SKMRateFilter(double rate) {
		this(rate, rate, rate);
	}

	/**
	 * Negative rates are raised to zero, so a channel can be removed but never inverted.
	 */
	public SKMRateFilter(double red, double green, double blue) {
		if (green < 0) {
			green = 0;
		}
		if (blue < 0) {
			blue = 0;
		}
		if (red < 0) {
			red = 0;
		}
		mRedRate = red;
		mGreenRate = green;
		mBlueRate = blue;
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int num = w * h;
		int[] pixels = new int[num];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		int a, r, g, b;
		for (int i = num - 1; 0 <= i; i--) {
			a = Color.alpha(pixels[i]);
			//各色要素を取得
			r = Color.red(pixels[i]);
			g = Color.green(pixels[i]);
			b = Color.blue(pixels[i]);

			// The multiply truncates: red 200 at rate 0.7 gives 140, and at 1.5 gives 300, which
			// the checks below cap at 255.
			r = (int) (r * mRedRate);
			g = (int) (g * mGreenRate);
			b = (int) (b * mBlueRate);

			//各色要素の値最大は255
			if (255 < r) {
				r = 255;
			}
			if (255 < g) {
				g = 255;
			}
			if (255 < b) {
				b = 255;
			}
			pixels[i] = Color.argb(a, r, g, b);
		}
		// The copy is mutable so setPixels can write the scaled pixels into it.
		Bitmap ret = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		ret.setPixels(pixels, 0, w, 0, 0, w, h);
		return ret;
	}

}
