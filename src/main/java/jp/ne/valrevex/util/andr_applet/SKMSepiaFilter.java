/*
 * Produces a sepia-toned copy of a bitmap and leaves the source bitmap unchanged. It reads every
 * pixel into an int array and runs each RGB value through a fixed mixing matrix while keeping
 * alpha. It then caps each channel at 255 and writes the array into a mutable ARGB_8888 copy.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * セピアフィルタ
 */
public class SKMSepiaFilter implements SKMImageFilter {

    /**
     * フィルタを通した画像を取得する。
     *
     * @param pSrcImage ソースイメージ
     * @return フィルタを適用した結果のイメージ
     */
    @Override
    public Bitmap apply(Bitmap pSrcImage) {
        int w = pSrcImage.getWidth();
        int h = pSrcImage.getHeight();
        int pixels[] = new int[w * h];
        pSrcImage.getPixels(pixels, 0, w, 0, 0, w, h);

        // The loop order does not matter, because each pixel is rewritten only from its own value.
        for (int i = pixels.length - 1; i >= 0; i--) {
            int pixel = pixels[i];
            int alpha = Color.alpha(pixel);
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);

            // All coefficients are positive, so only the upper bound needs clamping. For example,
            // white (255,255,255) gives r2=344, g2=306 and b2=238, which are clamped to 255, 255
            // and 238.
            int r2 = (int) (0.393 * r + 0.769 * g + 0.189 * b);
            int g2 = (int) (0.349 * r + 0.686 * g + 0.168 * b);
            int b2 = (int) (0.272 * r + 0.534 * g + 0.131 * b);

            if (255 < r2) {
                r2 = 255;
            }
            if (255 < g2) {
                g2 = 255;
            }
            if (255 < b2) {
                b2 = 255;
            }

            pixels[i] = Color.argb(alpha, r2, g2, b2);
        }

        // The copy is requested as mutable because setPixels only works on a mutable bitmap.
        Bitmap rtn = pSrcImage.copy(Bitmap.Config.ARGB_8888, true);
        rtn.setPixels(pixels, 0, w, 0, 0, w, h);

        return rtn;
    }
}
