package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

/**
 * ImageFilter
 *
 */
public interface SKMImageFilter {
    /**
     * apply filter to Image
     *
     * @param aImage source image
     * @return filtered image
     */
    public Bitmap apply(Bitmap aImage);
}
