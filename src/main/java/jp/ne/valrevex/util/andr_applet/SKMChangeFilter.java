/*
 * Replaces exact ARGB pixel values in a bitmap and returns a new mutable ARGB_8888 copy holding
 * the result. Either a single old/new pair or parallel arrays drive the swap, and apply picks the
 * mode by whether mOldColors is null.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public class SKMChangeFilter implements SKMImageFilter {
	private int mNewColor;
	private int mOldColor;
	private int[] mNewColors;
	/**
	 * Matched by index to mNewColors, which must be at least as long.
	 */
	private int[] mOldColors;
	
	public SKMChangeFilter(int oldColor,int newColor){
		mOldColor = oldColor;
		mNewColor = newColor;
	}

	public SKMChangeFilter(int[] oldColors,int[] newColors){
		mOldColors = oldColors;
		mNewColors = newColors;
	}

	public Bitmap apply(Bitmap bitmap) {
		int w=bitmap.getWidth();
		int h=bitmap.getHeight();
		int[] pixels=new int[h*w];
		// 画素を取得
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// 色を変更
		if(mOldColors==null){
			for(int i=pixels.length-1;i>=0;i--){
				if(pixels[i] == mOldColor){
					pixels[i] = mNewColor;
				}
			}
			
		}
		else{
			for(int i=pixels.length-1;i>=0;i--){
				// If a color appears twice in mOldColors, the higher index wins.
				for(int m=mOldColors.length-1;m>=0;m--){
					if(pixels[i] == mOldColors[m]){
						pixels[i] = mNewColors[m];
						break;
					}
				}
			}
		}
		// setPixels needs a mutable bitmap, so the changes go into this copy.
		Bitmap newBmp=bitmap.copy(Bitmap.Config.ARGB_8888, true);
		newBmp.setPixels(pixels, 0, w, 0, 0, w, h);
		return newBmp;
	}

}
