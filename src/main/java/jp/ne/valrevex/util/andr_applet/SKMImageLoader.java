package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * image loader
 *
 */
public final class SKMImageLoader {
    /**
     * instance
     */
    private static SKMImageLoader sInstance;
    /**
     * Map of (key,image),key=resource ID
     */
    private static Map<String, Bitmap> sCache = null;
    /**
     * Holds tile grids from loadImages, keyed by getPartKey.
     */
    private static Map<String, Bitmap[][]> sPartCache = null;
    private static Resources sResources;
    /**
     * use cache
     */
    private boolean mIsUseCache = true;

    /**
     * get instance
     *
     * @return instance
     */
    public static SKMImageLoader getInstance() {
        if (null == sInstance) {
            sInstance = new SKMImageLoader();
        }
        return sInstance;
    }

    /**
     * Constructor of ImageLoader.
     */
    private SKMImageLoader() {
    }

    /**
     * initialize
     *
     * @param aResources resources
     */
    public static void initialize(final Resources aResources) {
        // The maps are created first, so finalizeAll never meets null maps on the first call; it
        // therefore only empties these new maps.
        sCache = new HashMap<String, Bitmap>();
        sPartCache = new HashMap<String, Bitmap[][]>();
        finalizeAll();
        sResources = aResources;

        // A fresh instance resets mIsUseCache to true.
        sInstance = new SKMImageLoader();
    }

    /**
     * get resources
     *
     * @return resource
     */
    public static Resources getResources() {
        return sResources;
    }

    /**
     * set use cache
     *
     * @param aFlag if true, use cache
     */
    public void setUseCache(boolean aFlag) {
        mIsUseCache = aFlag;
    }

    /**
     * is use cache ?
     *
     * @return if true, use cache
     */
    public boolean isUseCache() {
        return mIsUseCache;
    }

    /**
     * is cached?
     *
     * @param aKey key
     * @return true if has been cached
     */
    public boolean isCached(final String aKey) {
        // This is true if the key is in either the single-bitmap map or the grid map.
        if (sCache.containsKey(aKey)) {
            return true;
        }
        if (sPartCache.containsKey(aKey)) {
            return true;
        }
        return false;
    }

    /**
     * is the image of the resource cached?
     *
     * @param aResId resource id
     * @return true if has been cached
     */
    public boolean isCached(final int aResId) {
        // This checks only the single-bitmap map, keyed by the decimal id.
        if (sCache.containsKey("" + aResId)) {
            return true;
        }
        return false;
    }

    /**
     * get resource id
     *
     * @param aPath resource image path
     * @return resource id
     */
    private int getResourceId(final String aPath) {
        // The extension is stripped as in the SKMImage(String) constructor; the result is 0 when
        // no raw resource matches.
        String name = (aPath.contains(".")) ?
                aPath.substring(0, aPath.lastIndexOf(".")) : aPath;
        Activity activity = SKM.getManager().getActivity();
        int id = activity.getResources().getIdentifier(name, "raw",
                activity.getPackageName());
        return id;
    }

    /**
     * load image
     *
     * @param aResId resource id
     * @return image of the resource
     */
    public Bitmap loadImage(final int aResId) {
        return loadImage(aResId, mIsUseCache);
    }

    /**
     * load image
     *
     * @param aResId resource id
     * @param aCache if true, set to cache
     * @return image of the resources
     */
    public Bitmap loadImage(final int aResId, final boolean aCache) {
        Bitmap bitmap;

        // The cache key is the decimal resource id. With aCache false the cache is neither read
        // nor written.
        if (aCache && sCache.containsKey("" + aResId)) {
            bitmap = sCache.get("" + aResId);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false decodes at the stored pixel size, with no density scaling.
            options.inScaled = false;
            bitmap = BitmapFactory.decodeResource(sResources, aResId, options);
            // If the resource decode fails, the raw stream is decoded instead.
            if (bitmap == null) {
                // fall back to decoding the raw resource stream
                InputStream is = sResources.openRawResource(aResId);
                try {
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
            if (aCache) {
                sCache.put("" + aResId, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * load image
     *
     * @param aPath path
     * @return image of the resource
     */
    public Bitmap loadImage(final String aPath) {
        return loadImage(aPath, mIsUseCache);
    }

    /**
     * load image
     *
     * @param aPath  path
     * @param aCache if true, set to cache
     * @return image of the resource
     */
    public Bitmap loadImage(final String aPath, final boolean aCache) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        
        return loadImage(aPath, options, aCache);
    }

    /**
     * load image
     *
     * @param aPath   path
     * @param aOption option
     * @return image of the resource
     */
    public Bitmap loadImage(final String aPath, final BitmapFactory.Options aOption) {
        return loadImage(aPath, aOption, mIsUseCache);
    }

    /**
     * load image
     *
     * @param aPath   path
     * @param aCache  if true, set to cache
     * @param aOption option
     * @return image of the resource
     */
    public Bitmap loadImage(final String aPath, final BitmapFactory.Options aOption, final boolean aCache) {
        Bitmap bitmap;
        // Paths share sCache with resource-id keys.
        if (aCache && sCache.containsKey(aPath)) {
            bitmap = sCache.get(aPath);
        } else {
            bitmap = BitmapFactory.decodeFile(aPath, aOption);
            if (aCache) {
                sCache.put(aPath, bitmap);
            }
        }
        return bitmap;
    }


    /**
     * load image
     *
     * @param aResName resource name
     * @param aPosX    x position
     * @param aPosY    y position
     * @param aWidth   image width
     * @param aHeight  image height
     * @return image of the resource
     */
    public final SKMImage loadImage(final String aResName, int aPosX, int aPosY,
                                    int aWidth, int aHeight) {
        int resId = getResourceId(aResName);
        // An unknown resource name gives null.
        if (resId == 0) {
            return null;
        }
        Bitmap bitmap;
        String key = getPartKey(resId, aPosX, aPosY, aWidth, aHeight);
        if (mIsUseCache && (sCache.containsKey(key))) {
            bitmap = getCache(key);
        } else {
            // The sheet is loaded uncached, so only the cut part is stored.
            Bitmap orgBitmap = loadImage(resId, false);

            // The region must lie inside the sheet, or createBitmap throws
            // IllegalArgumentException.
            bitmap =
                    Bitmap.createBitmap(orgBitmap, aPosX, aPosY, aWidth, aHeight);
            if (mIsUseCache) {
                cache(key, bitmap);
            }
        }
        return new SKMImage(bitmap);
    }

    /**
     * get part key
     *
     * @param aResId   resource id
     * @param aPosX    x
     * @param aPosY    y
     * @param aWidth   width
     * @param aHeight  height
     * @return part image key
     */
    public String getPartKey(int aResId, int aPosX, int aPosY,
                                int aWidth, int aHeight) {
        // For example, id 7 at (0,32) with 16x16 gives "7_0_32_16_16".
        return aResId + "_" + aPosX + "_" + aPosY + "_" + aWidth + "_" +
                aHeight;
    }

    /**
     * set to cache
     *
     * @param aKey   key
     * @param aImage image
     */
    public void cache(final String aKey, final Bitmap aImage) {
        sCache.put(aKey, aImage);
    }

    /**
     * set to cache
     *
     * @param aKey   key
     * @param aImage image
     */
    public void cache(final String aKey, final Bitmap[][] aImage) {
        sPartCache.put(aKey, aImage);
    }

    /**
     * get cached image
     *
     * @param aKey key
     * @return image
     */
    public Bitmap getCache(final String aKey) {
        return sCache.get(aKey);
    }

    /**
     * get cached images
     *
     * @param aKey key
     * @return images
     */
    public Bitmap[][] getPartCache(final String aKey) {
        return sPartCache.get(aKey);
    }

    /**
     * finalize all loaded bitmap
     */
    public static void finalizeAll() {
        // Every cached bitmap is recycled, so wrappers still holding them must not draw
        // afterwards. Null entries are skipped.
        Iterator<Bitmap> iterator = sCache.values().iterator();
        while (iterator.hasNext()) {
            Bitmap bitmap = iterator.next();
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
        sCache.clear();

        Iterator<Bitmap[][]> partIterator = sPartCache.values().iterator();
        while (partIterator.hasNext()) {
            Bitmap[][] bitmaps = partIterator.next();
            if (null != bitmaps) {
                for (int i = bitmaps.length - 1; i >= 0; i--) {
                    for (int j = bitmaps[i].length - 1; j >= 0; j--) {
                        bitmaps[i][j].recycle();
                    }
                }
            }
        }
        sPartCache.clear();
    }

    /**
     * load images
     *
     * @param aResourceName resource name
     * @param aPosX         x position
     * @param aPosY         y position
     * @param aWidth        image width
     * @param aHeight       image height
     * @param aCountX       horizontal count
     * @param aCountY       vertical count
     * @param aImages       if null, this method creates and return.
     * @return image of the resource
     */
    public final SKMImage[][] loadImages(String aResourceName, int aPosX, int aPosY,
                                         int aWidth, int aHeight, int aCountX, int aCountY,
                                         SKMImage[][] aImages) {
        int resId = getResourceId(aResourceName);
        if (resId == 0) {
            return null;
        }
        return loadImages(resId, aPosX, aPosY, aWidth, aHeight, aCountX,
                aCountY, aImages);
    }


    /**
     * load images
     *
     * @param aResId  resource id
     * @param aPosX   x position
     * @param aPosY   y position
     * @param aWidth  image width
     * @param aHeight image height
     * @param aCountX horizontal count
     * @param aCountY vertical count
     * @param aImages if null, this method creates and return.
     * @return image of the resource
     */
    public final SKMImage[][] loadImages(int aResId, int aPosX, int aPosY,
                                         int aWidth, int aHeight, int aCountX, int aCountY,
                                         SKMImage[][] aImages) {
        // The key ignores the counts, so a later call with the same position and size gets the
        // grid from the first call.
        String key = getPartKey(aResId, aPosX, aPosY, aWidth, aHeight);
        Bitmap[][] partImages;
        if (mIsUseCache && (sPartCache.containsKey(key))) {
            partImages = getPartCache(key);
        } else {

            Bitmap orgBitmap = loadImage(aResId, false);

            // A count of -1 means as many whole tiles as fit in the sheet. For example, a 100 px
            // wide sheet with 32 px tiles gives 3.
            int countX = (-1 == aCountX) ? orgBitmap.getWidth() / aWidth : aCountX;
            int countY = (-1 == aCountY) ? orgBitmap.getHeight() / aHeight : aCountY;
            // The grid is indexed [row][column], that is [countY][countX].
            partImages = (Bitmap[][]) Array.newInstance(Bitmap.class,
                    new int[]{countY, countX});

            for (int i = 0; i < countY && i < partImages.length; i++) {
                for (int j = 0; j < countX; j++) {
                    if (j >= partImages[i].length) {
                        break;
                    }
                    partImages[i][j] =
                            Bitmap.createBitmap(orgBitmap, aPosX + j * aWidth,
                                    aPosY + i * aHeight, aWidth, aHeight);
                }
            }

            // For a single tile the sheet is kept, since createBitmap may return the source bitmap
            // itself when the tile covers it whole.
            if (1 < countX || 1 < countY) {
                orgBitmap.recycle();
            }
            if (mIsUseCache) {
                cache(key, partImages);
            }
        }

        // A caller-supplied aImages sets the loop bounds, so it must not be larger than the grid.
        SKMImage[][] images =
                (null == aImages) ? (SKMImage[][]) Array.newInstance(SKMImage.class,
                        new int[]{partImages.length, partImages[0].length}) :
                        aImages;
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                // The per-tile keys are not in the cache, so release() on these wrappers drops
                // their references.
                images[i][j] = new SKMImage(key + "_" + i + "_" + j,
                        partImages[i][j]);
            }
        }

        // return
        return images;
    }

    /**
     * load images
     *
     * @param aPath   resource file path
     * @param aPosX   x position
     * @param aPosY   y position
     * @param aWidth  image width
     * @param aHeight image height
     * @param aImages if null, this method creates and return.
     * @return image of the resource
     */
    public final SKMImage[][] loadImages(String aPath, int aPosX, int aPosY,
                                         int aWidth, int aHeight, SKMImage[][] aImages) {
        int resId = getResourceId(aPath);
        if (resId == 0) {
            return null;
        }
        return loadImages(resId, aPosX, aPosY, aWidth, aHeight, aImages);
    }


    /**
     * load images
     *
     * @param aResId  resource id
     * @param aPosX   x position
     * @param aPosY   y position
     * @param aWidth  image width
     * @param aHeight image height
     * @param aImages if null, this method creates and return.
     * @return image of the resource
     */
    public final SKMImage[][] loadImages(int aResId, int aPosX, int aPosY,
                                         int aWidth, int aHeight, SKMImage[][] aImages) {
        // Counts of -1 fill the sheet with as many tiles as fit.
        return loadImages(aResId, aPosX, aPosY, aWidth, aHeight, -1, -1,
                aImages);
    }

    /**
     * load images
     *
     * @param aPath   resource file path
     * @param aPosX   x position
     * @param aPosY   y position
     * @param aWidth  image width
     * @param aHeight image height
     * @return image of the resource
     */
    public final SKMImage[][] loadImages(String aPath, int aPosX, int aPosY,
                                         int aWidth, int aHeight) {
        int resId = getResourceId(aPath);
        if (resId == 0) {
            return null;
        }
        return loadImages(resId, aPosX, aPosY, aWidth, aHeight);
    }


    /**
     * load images
     *
     * @param aResId  resource id
     * @param aPosX   x position
     * @param aPosY   y position
     * @param aWidth  image width
     * @param aHeight image height
     * @return image of the resource
     */
    public final SKMImage[][] loadImages(int aResId, int aPosX, int aPosY,
                                         int aWidth, int aHeight) {
        // Counts of -1 fill the sheet, and a new array is created.
        return loadImages(aResId, aPosX, aPosY, aWidth, aHeight, -1, -1, null);
    }

}
