package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Image
 *
 */
public class SKMImage {
    /**
     * key
     */
    private String mKey;
    /**
     * instance of Bitmap
     */
    private Bitmap mImage;
    /**
     * alpha value (0 to 255)
     */
    private int mAlpha = 255;
    /**
     * draw width (0 means the width of the bitmap)
     */
    private int mDrawWidth;
    /**
     * draw height (0 means the height of the bitmap)
     */
    private int mDrawHeight;

    /**
     * constructor of Image
     *
     * @param aKey   key
     * @param aImage instance of Image
     */
    public SKMImage(final String aKey, final Bitmap aImage) {
        mKey = aKey;
        mImage = aImage;
    }

    /**
     * constructor of Image
     *
     * @param aImage instance of Image
     */
    public SKMImage(final Bitmap aImage) {
        mImage = aImage;
    }

    /**
     * constructor of Image
     *
     * @param aKey key
     */
    public SKMImage(final String aKey) {
        // The text after the last dot is dropped before the raw-resource lookup: "player.png"
        // becomes "player", and "a.b.png" becomes "a.b".
        String key = aKey;
        if (key.contains(".")) {
            key = key.substring(0, key.lastIndexOf("."));
        }

        int resId = 0;
        Activity activity = SKM.getManager().getActivity();
        resId = activity.getResources().getIdentifier(key, "raw",
                activity.getPackageName());
        // A lookup failure is only logged, not thrown.
        if (resId == 0) {
            SKM.getManager().logging(new Exception(
                    "Error: SKMImage(): cannot find resId of " + key));
        }

        mKey = key;
        mImage = SKMImageLoader.getInstance().loadImage(resId);

    }

    /**
     * constructor of Image
     *
     * @param aResId resource ID
     */
    public SKMImage(final int aResId) {
        // The key is the decimal resource id, the same form the loader uses in its cache, so
        // release() can see whether this bitmap is cached.
        mKey = "" + aResId;
        mImage = SKMImageLoader.getInstance().loadImage(aResId);
    }

    /**
     *
     * @param aArrayRGB aArrayRGB
     * @param aWidth    aWidth
     * @param aHeight   aHeight
     */
    public SKMImage(int[] aArrayRGB, int aWidth, int aHeight) {
        // The pixels are row-major with a stride of aWidth, so the array must hold at least aWidth
        // * aHeight values.
        Bitmap bitmap = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(aArrayRGB, 0, aWidth, 0, 0, aWidth, aHeight);
        mImage = bitmap;
    }

    /**
     * get width
     *
     * @return width
     */
    public int getWidth() {
        // A draw size of 0 means unset.
        return (0 != mDrawWidth) ? mDrawWidth : mImage.getWidth();
    }

    /**
     * get height
     *
     * @return height
     */
    public int getHeight() {
        return (0 != mDrawHeight) ? mDrawHeight : mImage.getHeight();
    }

    /**
     * get base width
     *
     * @return base width
     */
    public int getBaseWidth() {
        return mImage.getWidth();
    }

    /**
     * get base height
     *
     * @return base height
     */
    public int getBaseHeight() {
        return mImage.getHeight();
    }

    /**
     * set alpha
     *
     * @param aAlpha alpha
     */
    public void setAlpha(int aAlpha) {
        mAlpha = aAlpha;
    }

    /**
     * get alpha
     *
     * @return alpha
     */
    public int getAlpha() {
        return mAlpha;
    }

    /**
     * get instance of Bitmap
     *
     * @return instance of Bitmap
     */
    public Bitmap getImage() {
        return mImage;
    }

    /**
     * get scaled image
     *
     * @param aScale scale
     * @return image
     */
    public SKMImage getScaledImage(double aScale) {
        // The scale applies to the bitmap size, not the draw size, and the result is truncated.
        // For example, 30x20 at 1.5 gives 45x30.
        SKMImage image = getResizedImage((int) (getBaseWidth() * aScale),
                (int) (getBaseHeight() * aScale));
        return image;
    }

    /**
     * get resized image
     *
     * @param aWidth  width
     * @param aHeight height
     * @return image
     */
    public SKMImage getResizedImage(int aWidth, int aHeight) {
        // Sizes are clamped to at least 1 so the scale factors below are never zero.
        int width = (aWidth < 1) ? 1 : aWidth;
        int height = (aHeight < 1) ? 1 : aHeight;

        // For example, key "12" resized to 48x32 gives "12_48_32".
        String key = mKey + getResizedKey(width, height);

        SKMImageLoader imageLoader = SKMImageLoader.getInstance();
        // A cache hit returns a new wrapper that shares the cached bitmap.
        if (null != mKey && imageLoader.isCached(key)) {
            Bitmap bitmap = imageLoader.getCache(key);
            return new SKMImage(key, bitmap);
        }

        int orgWidth = mImage.getWidth();
        int orgHeight = mImage.getHeight();
        Matrix matrix = new Matrix();

        // scale ratios
        float scaleWidth = ((float) width) / orgWidth;
        float scaleHeight = ((float) height) / orgHeight;

        matrix.postScale(scaleWidth, scaleHeight);

        // Passing true filters the result while scaling.
        Bitmap targetBitmap = Bitmap.createBitmap(mImage, 0, 0, orgWidth,
                orgHeight, matrix, true);
        if (null != mKey && imageLoader.isUseCache()) {
            imageLoader.cache(key, targetBitmap);
        }

        SKMImage resizedImage = new SKMImage(key, targetBitmap);
        return resizedImage;
    }

    /**
     * get resized key
     *
     * @param aWidth  width
     * @param aHeight height
     * @return key suffix
     */
    private String getResizedKey(int aWidth, int aHeight) {
        return "_" + aWidth + "_" + aHeight;
    }

    /**
     * draw scaled image
     *
     * @param aScale scale
     */
    public SKMImage scale(double aScale) {
        // This only sets the draw size; the bitmap is untouched, unlike getScaledImage, which
        // builds a new bitmap.
        resize((int) (getBaseWidth() * aScale), (int) (getBaseHeight() * aScale));
        return this;
    }

    /**
     * draw resized image
     *
     * @param aWidth  width
     * @param aHeight height
     */
    public SKMImage resize(int aWidth, int aHeight) {
        mDrawWidth = (aWidth < 1) ? 1 : aWidth;
        mDrawHeight = (aHeight < 1) ? 1 : aHeight;
        return this;
    }

    /**
     * The reference is dropped only when the bitmap is not in the loader cache, so cached bitmaps
     * shared by other wrappers stay usable.
     */
    public void release() {
        if (null != mImage && null != mKey) {
            if (!SKMImageLoader.getInstance().isCached(mKey)) {
                mImage = null;
            }
        }
    }

    /**
     * Like release(), but also recycles the bitmap; it keeps the same cache guard.
     */
    public void releaseOld() {
        if (null != mImage && null != mKey) {
            if (!SKMImageLoader.getInstance().isCached(mKey)) {
                mImage.recycle();
                mImage = null;
            }
        }
    }

    /**
     * This only drops the reference and never recycles.
     */
    @Override
    public void finalize() {
        release();
    }

    /**
     * The path is ignored; getBasePath always returns null.
     */
    public static void setBasePath(String aPath) {
        // dummy
    }

    public static String getBasePath() {
        return null;
    }
}
