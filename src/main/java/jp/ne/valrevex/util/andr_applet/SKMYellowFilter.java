/*
 * Gives a bitmap a yellow tint: each pixel keeps its alpha, red and green are lifted and made
 * equal, and blue is set to zero. The result is written into a new mutable ARGB_8888 copy of the
 * bitmap.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SKMYellowFilter implements SKMImageFilter {

	@Override
	public Bitmap apply(Bitmap bitmap) {

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int size = w * h;
		int[] cache = new int[size];
		bitmap.getPixels(cache, 0, w, 0, 0, w, h);

		// Example: red 100 and green 180 become 150 and 230; the larger is 230, so both become
		// 230. Any value over 255 is clamped to 255.
		for (int i = size - 1; i >= 0; i--) {
			int alpha = Color.alpha(cache[i]);
			int red = Color.red(cache[i]);
			int green = Color.green(cache[i]);
			red += 50;
			green += 50;
			if (red < green) {
				red = green;
			}
			if (red > 255) {
				red = green = 255;
			} else {
				green = red;
			}

			cache[i] = Color.argb(alpha, red, green, 0);
		}

		Bitmap img = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		img.setPixels(cache, 0, w, 0, 0, w, h);

		return img;
	}

}
