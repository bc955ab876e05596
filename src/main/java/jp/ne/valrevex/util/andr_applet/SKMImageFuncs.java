package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * utilities of SKMImage
 *
 */
public final class SKMImageFuncs {
    /**
     * constant : rotate 90 degree
     */
    public static final int ROTATE_90 = 0;
    /**
     * constant : rotate 180 degree
     */
    public static final int ROTATE_180 = 1;
    /**
     * constant : rotate 270 degree
     */
    public static final int ROTATE_270 = 2;

    /**
     * constant : reverse horizontal (left to right)
     */
    public static final int REVERSE_HORIZONTAL = 0;
    /**
     * constant : reverse vertical (bottom to top)
     */
    public static final int REVERSE_VERTICAL = 1;

    /**
     * get filtered image (the graphics argument is ignored)
     * @param aImage aImage
     * @param aFilter aFilter
     * @param aGraphics aGraphics
     * @return dest image
     */
    public static SKMImage getFilteredImage(SKMImage aImage, SKMImageFilter aFilter, Object aGraphics) {
        // aGraphics is ignored.
        return getFilteredImage(aImage, aFilter);
    }


    /**
     * get filtered image
     *
     * @param aImage  source image
     * @param aFilter filter
     * @return dest image
     */
    public static SKMImage getFilteredImage(SKMImage aImage, SKMImageFilter aFilter) {
        // The result keeps the source's draw size, so it displays at the same size even if the
        // filter returns a bitmap of another size. It has no key.
        Bitmap bitmap = aFilter.apply(aImage.getImage());
        SKMImage result = new SKMImage(bitmap);
        result.resize(aImage.getWidth(), aImage.getHeight());
        return result;
    }


    /**
     * get filtered image
     *
     * @param aImage  source image
     * @param aFilter filter
     * @return dest image
     */
    public static SKMImage[] getFilteredImage(SKMImage[] aImage, SKMImageFilter aFilter, Object aGraphics) {
        return getFilteredImage(aImage, aFilter);
    }


    /**
     * get filtered images
     *
     * @param aImages source images
     * @param aFilter filter
     * @return dest images
     */
    public static SKMImage[] getFilteredImage(SKMImage[] aImages, SKMImageFilter aFilter) {
        // The result has the same length as the input and keeps its index order.
        SKMImage[] resultImages = new SKMImage[aImages.length];
        for (int i = 0; i < aImages.length; i++) {
            Bitmap bitmap = aFilter.apply(aImages[i].getImage());
            resultImages[i] = new SKMImage(bitmap);
            resultImages[i].resize(aImages[i].getWidth(), aImages[i].getHeight());
        }
        return resultImages;
    }

    /**
     * get reversed image
     *
     * @param aImage   image
     * @param aTarget  reverse target
     * @return reversed image
     */
    public static SKMImage getReversedImage(SKMImage aImage, int aTarget) {
        Matrix matrix = new Matrix();
        // Any other target leaves the identity matrix, which gives a plain copy.
        if (aTarget == REVERSE_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else if (aTarget == REVERSE_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        }
        Bitmap bitmap = Bitmap.createBitmap(aImage.getImage(), 0, 0,
                aImage.getWidth(), aImage.getHeight(), matrix, false);
        return new SKMImage(bitmap);
    }

    /**
     * cropping image
     *
     * @param aImage  image
     * @param aX      x
     * @param aY      y
     * @param aWidth  width
     * @param aHeight height
     * @return cropped image
     */
    public static SKMImage cropImage(SKMImage aImage, int aX, int aY,
                                     int aWidth, int aHeight) {
        // The new bitmap is ARGB_8888, so any area not drawn onto stays transparent.
        Bitmap dst = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(dst);
        Paint paint = new Paint();
        Rect srcRect = new Rect(aX, aY, aX + aWidth, aY + aHeight);
        Rect dstRect = new Rect(0, 0, aWidth, aHeight);
        c.drawBitmap(aImage.getImage(), srcRect, dstRect, paint);
        return new SKMImage(dst);
    }

    /**
     * get swapped image.
     *
     * @param aImage       image
     * @param aOrgColors   swap from
     * @param aNewColors   swap to
     * @param aCheckColors check to coloring
     * @return swapped image
     */
    public static SKMImage getSwappedImage(SKMImage aImage,
                                           SKMColor[] aOrgColors, SKMColor[] aNewColors,
                                           SKMColor[] aCheckColors) {
        // On null or mismatched arrays, this prints and returns null; aCheckColors must not be
        // null.
        if (aOrgColors == null || aNewColors == null || aOrgColors.length != aNewColors.length) {
            System.out.println("Error: SKMImageFuncs.getSwappedImage(): invalid arguments.");
            return null;
        }
        // Any new color equal to a check color has its red moved by one, so it no longer equals
        // that color. For example, (10,20,30) becomes (11,20,30) and red 255 becomes 254. The
        // caller's aNewColors array is changed in place.
        for (int i = aNewColors.length - 1; i >= 0; i--) {
            for (int j = aCheckColors.length - 1; j >= 0; j--) {
                if (aNewColors[i].equals(aCheckColors[j])) {
                    int red = aNewColors[i].getRed();
                    int checkR = (red != 255) ? red + 1 : 254;
                    aNewColors[i] = new SKMColor(checkR, aNewColors[i].getGreen(),
                            aNewColors[i].getBlue());
                    break;
                }
            }
        }
        // These are parallel arrays: rgb[i] is replaced by newRgb[i].
        int[] rgb = new int[aOrgColors.length];
        int[] newRgb = new int[aNewColors.length];
        for (int i = aOrgColors.length - 1; i >= 0; i--) {
            rgb[i] = aOrgColors[i].getRGB();
            newRgb[i] = aNewColors[i].getRGB();
        }

        return getFilteredImage(aImage, new SKMSwapFilter(rgb, newRgb));
    }

    /**
     * get swapped images
     *
     * @param aImage       images
     * @param aOrgColors   swap from
     * @param aNewColors   swap to
     * @param aCheckColors check to coloring
     * @return swapped images
     */
    public static SKMImage[] getSwappedImages(SKMImage[] aImage,
                                              SKMColor[] aOrgColors, SKMColor[] aNewColors,
                                              SKMColor[] aCheckColors) {
        SKMImage[] swappedImage = new SKMImage[aImage.length];
        // Every image gets the same arrays; invalid arguments leave every entry null.
        for (int i = aImage.length - 1; i >= 0; i--) {
            swappedImage[i] = getSwappedImage(aImage[i], aOrgColors, aNewColors,
                    aCheckColors);
        }
        return swappedImage;

    }


    /**
     * get changed image.
     *
     * @param aImage       image
     * @param aOrgColors   change from
     * @param aNewColors   change to
     * @param aCheckColors check to coloring
     * @return changed image
     */
    public static SKMImage getChangedImage(SKMImage aImage,
                                           SKMColor[] aOrgColors, SKMColor[] aNewColors,
                                           SKMColor[] aCheckColors) {
        // Same checks as getSwappedImage; aCheckColors must not be null.
        if (aOrgColors == null || aNewColors == null || aOrgColors.length != aNewColors.length) {
            System.out.println("Error: SKMImageFuncs.getChangedImage(): invalid arguments.");
            return null;
        }
        // Same red nudge as getSwappedImage, and it also changes the caller's aNewColors array.
        for (int i = aNewColors.length - 1; i >= 0; i--) {
            for (int j = aCheckColors.length - 1; j >= 0; j--) {
                if (aNewColors[i].equals(aCheckColors[j])) {
                    int red = aNewColors[i].getRed();
                    int checkR = (red != 255) ? red + 1 : 254;
                    aNewColors[i] = new SKMColor(checkR, aNewColors[i].getGreen(),
                            aNewColors[i].getBlue());
                    break;
                }
            }
        }

        // These are parallel arrays: org[i] maps to newRgb[i].
        int[] org = new int[aOrgColors.length];
        int[] newRgb = new int[aNewColors.length];
        for (int i = aOrgColors.length - 1; i >= 0; i--) {
            org[i] = aOrgColors[i].getRGB();
            newRgb[i] = aNewColors[i].getRGB();
        }

        return getFilteredImage(aImage, new SKMChangeFilter(org, newRgb));
    }

    /**
     * get changed images
     *
     * @param aImage       images
     * @param aOrgColors   change from
     * @param aNewColors   change to
     * @param aCheckColors check to coloring
     * @return changed images
     */
    public static SKMImage[] getChangedImages(SKMImage[] aImage,
                                              SKMColor[] aOrgColors, SKMColor[] aNewColors,
                                              SKMColor[] aCheckColors) {
        SKMImage[] changedImage = new SKMImage[aImage.length];
        // Every image gets the same arrays; invalid arguments leave every entry null.
        for (int i = aImage.length - 1; i >= 0; i--) {
            changedImage[i] = getChangedImage(aImage[i], aOrgColors, aNewColors,
                    aCheckColors);
        }
        return changedImage;

    }


    private SKMImageFuncs() {
    }
}
