/*
 * Returns a mutable ARGB_8888 copy of a bitmap in which each pixel matching a target RGB colour,
 * or every pixel when the colour is -1, gets a fixed alpha (0 by default). Pixels that are already
 * fully transparent keep alpha 0.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SKMAlphaFilter implements SKMImageFilter
{
  private int mAlphaColor;
  private int mAlpha;
  
  /*
   * コンストラクタ
   * 指定した色のalphaを０にする
   * 色が-1なら全ての色が対象
   * 
   */
  public SKMAlphaFilter(int color) {
    this(color, 0);
  }

  /**
   * color is compared as 0xRRGGBB with no alpha byte. For example, 0xFF8000 matches an orange
   * pixel at any opacity.
   */
  public SKMAlphaFilter(int color, int alpha) {
    mAlphaColor = color;
    mAlpha = alpha;
  }

  public Bitmap apply(Bitmap bitmap)
  {
    //イメージを取得してピクセルごとにalphafilterをかける
    int w=bitmap.getWidth();
    int h=bitmap.getHeight();
    int[] pixels=new int[w*h];
    bitmap.getPixels(pixels,0,w,0,0,w,h);
    for(int i=pixels.length - 1;i >= 0;i--){
      int alpha = Color.alpha(pixels[i]);
      int r = Color.red(pixels[i]);
      int g = Color.green(pixels[i]); 
      int b = Color.blue(pixels[i]);
      // For example, pixel 0x80FF8000 gives rgb 0xFF8000.
      int rgb = (r << 16) + (g << 8) + b;
      if (alpha == 0) {
        //一坦０は元のまま
      } else if ((mAlphaColor == -1)  || 
          (mAlphaColor == rgb)) {
        alpha = mAlpha;
      }
      pixels[i] = Color.argb(alpha, r, g, b);
    }
    // The result goes into a copy, so the input bitmap is left unchanged.
    Bitmap ret=bitmap.copy(Bitmap.Config.ARGB_8888,true);
    ret.setPixels(pixels,0,w,0,0,w,h);
    return ret;
  }

}
