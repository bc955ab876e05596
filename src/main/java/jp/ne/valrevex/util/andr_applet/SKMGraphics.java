/*
 * Draws shapes, text, images and rounded frames onto an Android Canvas with one shared Paint. It
 * takes x, y, width and height arguments and turns them into the left, top, right and bottom edges
 * that Canvas expects. The shape and frame methods switch the Paint style for their own call and
 * then set it to FILL_AND_STROKE, whatever it was before. Stroke widths and matrices are pushed
 * and popped on two private lists, while clipping uses the Canvas save stack, so each clipRect or
 * clip needs one clearClip. Text is placed either by its baseline or centred on a point through
 * getStringPosition.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Android用のグラフィクスクラス
 * 
 */
public class SKMGraphics {
	/**
	 * aState values for drawFrame; any other value is drawn like GRAY.
	 */
	public static final int GRAY = 0;
	public static final int WHITE = 1;
	public static final int YELLOW = 2;

	/**
	 * Shared by every instance and advanced once per faded drawFrame call to drive the pulse.
	 */
	private static int frameCount = 0;

	private Canvas canvas;
	private Paint paint;

	/**
	 * The new Canvas has no bitmap to draw into; setCanvas replaces it.
	 */
	public SKMGraphics(Object aImage) {
		this.setCanvas(new Canvas());
		this.setPaint(new Paint());

		// Each instance gets its own stroke and transform stacks, even when the Canvas and Paint
		// are shared.
		mPrevTransforms = new ArrayList<Matrix>();
		mPrevStrokes = new ArrayList<Float>();
	}

	public SKMGraphics(Object aImage, Canvas pCanvas, Paint pPaint) {
		this.setCanvas(pCanvas);
		this.setPaint(pPaint);

		mPrevTransforms = new ArrayList<Matrix>();
		mPrevStrokes = new ArrayList<Float>();
	}

	public void setCanvas(Canvas pCanvas) {
		canvas = pCanvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setPaint(Paint pPaint) {
		paint = pPaint;
	}

	public Paint getPaint() {
		return paint;
	}

  /**
   * The copy shares this Canvas and Paint, so colour, font or matrix changes made through either
   * affect both; only the save stacks are new.
   */
  public SKMGraphics getCopy() {
    SKMGraphics g = new SKMGraphics(null, canvas, paint);
    return g;
  }

	/**
	 * フレームの描画を行う
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            フレームの幅
	 * @param aHeight
	 *            フレームの高さ
	 * @param aRoundSize
	 *            フレームの角の丸み
	 * @param aState
	 *            フレームの状態
	 */
	public void drawFrame(int aX, int aY, int aWidth, int aHeight,
			int aRoundSize, int aState) {
		drawFrame(aX, aY, aWidth, aHeight, aRoundSize, aState, false);
	}

	/**
	 * WHITE sets selected, YELLOW sets disabled, and GRAY or any other value sets neither.
	 */
	public void drawFrame(int aX, int aY, int aWidth, int aHeight,
			int aRoundSize, int aState, boolean pFadeEnabled) {
		
		boolean selected = false; 
		boolean disabled = false; 
		switch (aState) {
			case GRAY: // disabled
				break;
			case WHITE: // selected
				selected = true;
				break;
			case YELLOW: // cursored
				disabled = true;
				break;
		}
		drawFrame(aX, aY, aWidth, aHeight, aRoundSize, selected, disabled,
				pFadeEnabled);
	}
	
	public void drawFrame(int aX, int aY, int aWidth, int aHeight,
			int aRoundSize, boolean selected, boolean disabled, boolean pFadeEnabled) {
		// Without fading the offset is a fixed 30; with fading it is 30 times sin(2° ×
		// frameCount), repeating every 180 calls, e.g. frameCount 15 gives sin 30° × 30 = 15.
		int fadeVal = 30;
		if (pFadeEnabled) {
			fadeVal = (int)(Math.sin(frameCount++ * 2
					* (Math.PI / 180)) * 30);
		}
		int light;
		int dark;
		// Grey level is 127 when neither flag is set and 255 otherwise.
		int c = 127;
		if (selected || disabled) {
			c = 255;
		}
		// Selected frames and plain frames are grey or white; only a disabled frame that is not
		// selected takes the yellow branch.
		if (selected || !disabled) {
			light = Color.rgb(c, c, c);
			// Dark edge at three quarters of c, e.g. 127 gives 95.
			dark = Color.rgb(c * 3 / 4, c * 3 / 4, c * 3 / 4);
		}
		else {
			// c is already 255 here, so any positive offset clamps back to 255; an offset of −30
			// gives light (225,225,0) and dark (168,168,0).
			c += fadeVal;
			if (c > 255) {
				c = 255;
			}
			if (c < 0) {
				c = 0;
			}
			light = Color.rgb(c, c, 0);
			dark = Color.rgb(c * 3 / 4, c * 3 / 4, 0);
		}
		// Only the stroke width is saved for the end; the style is set to FILL_AND_STROKE
		// afterwards, not restored.
		float width = paint.getStrokeWidth();
		paint.setStyle(Style.STROKE);
		// Wide outer band in the light colour, as thick as the corner radius.
		paint.setStrokeWidth(aRoundSize);

		paint.setColor(light);
		canvas.drawRoundRect(new RectF(aX, aY, aX + aWidth, aY + aHeight),
				aRoundSize, aRoundSize, paint);
		paint.setStrokeWidth(2);
		paint.setColor(dark);
		// Two thin dark outlines sit half a radius outside and inside the band; e.g. aRoundSize 8
		// gives subSize 4, so the outer one starts 4 pixels up and left and ends at aX + aWidth +
		// 5.
		int subSize = aRoundSize / 2;
		canvas.drawRoundRect(new RectF(aX - subSize, aY - subSize, aX
				+ aWidth + subSize * 2 - 3, aY + aHeight + subSize * 2 - 3),
				aRoundSize, aRoundSize, paint);
		canvas.drawRoundRect(new RectF(aX + subSize, aY + subSize, aX
				+ aWidth - subSize * 2 + 3, aY + aHeight - subSize * 2 + 3),
				aRoundSize, aRoundSize, paint);

		paint.setStrokeWidth(width);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 色を指定する
	 * 
	 * @param aColor
	 *            色
	 */
	public void setColor(SKMColor aColor) {
		// Clears any gradient shader so the solid colour is used.
		paint.setShader(null);
		paint.setColor(aColor.getColor());
	}

	/**
	 * フォントを指定する
	 * 
	 * @param aFont
	 *            フォント
	 */
	public void setFont(SKMFont aFont) {
		// The Font applies itself to the shared Paint, so it holds for all later text until
		// changed.
		aFont.getFont().setFont(paint);
	}

	/**
	 * アルファ値を含む画像の描画を行う
	 * 
	 * @param aImage
	 *            SKMImage
	 * @param aX
	 *            描画するX座標
	 * @param aY
	 *            描画するY座標
	 */
	public void drawImage(SKMImage aImage, int aX, int aY) {
		// Alpha 0 draws nothing and leaves the Paint untouched.
		int alpha = aImage.getAlpha();
		if (alpha == 0) {
			return;
		}
		Bitmap bitImage = aImage.getImage();
		paint.setAlpha(alpha);
		// The whole bitmap at its base size is scaled into the display size, e.g. base 64×64 with
		// size 32×32 draws at half scale.
		Rect src = new Rect(0, 0, aImage.getBaseWidth(), aImage.getBaseHeight());
		Rect dst = new Rect(aX, aY, aX + aImage.getWidth(), aY
				+ aImage.getHeight());
		canvas.drawBitmap(bitImage, src, dst, paint);

		// 変更したアルファ値を元に戻す。
		if (alpha != 255) {
			// Resets to fully opaque rather than to the earlier alpha, so the Paint is left at 255
			// after any partly transparent draw.
			paint.setAlpha(255);
		}
	}

	public void drawImage(SKMImage pImage, int pX, int pY, boolean pFlipX, boolean pFlipY) {
		int alpha = pImage.getAlpha();
		if (alpha == 0) {
			return;
		}

		// 転送行列
		Matrix storedMatrix = canvas.getMatrix();
		// Starts from the current matrix and pre-applies the flip, so it acts in image coordinates
		// before the existing transforms.
		Matrix matrix = new Matrix(storedMatrix);
		Matrix storedMatrix2 = new Matrix();
		
		matrix.invert(storedMatrix2);
		// Scaling by −1 around the image centre mirrors it in place; e.g. width 40 at pX 10 pivots
		// on x = 30, so the image still covers 10 to 50.
		matrix.preScale(pFlipX ? -1 : 1, pFlipY ? -1 : 1, (pImage.getWidth() >> 1) + pX,
				(pImage.getHeight() >> 1) + pY);
		canvas.setMatrix(matrix);
		drawImage(pImage, pX, pY);
		canvas.setMatrix(storedMatrix2);
		// Puts back the matrix read at the start so the flip does not carry over into later
		// drawing.
		canvas.setMatrix(storedMatrix);
	}
	/**
	 * アルファ値を含む画像をセンタリング描画する
	 * 
	 * @param aImage
	 *            SKMImage
	 * @param aX
	 *            描画する点のX座標
	 * @param aY
	 *            描画する点のY座標
	 */
	public void drawCenteringImage(SKMImage aImage, int aX, int aY) {
		// Shifts by half the size; >> 1 rounds down, so a 41-pixel-wide image starts 20 pixels
		// left of aX.
		drawImage(aImage, aX - (aImage.getWidth() >> 1), aY
				- (aImage.getHeight() >> 1));
	}

	public void drawCenteringImage(SKMImage pImage, int pX, int pY, boolean pFlipX, boolean pFlipY) {
		drawImage(pImage, pX - (pImage.getWidth() >> 1), pY
				- (pImage.getHeight() >> 1), pFlipX, pFlipY);
	}

	/**
	 * 文字列の幅を得る
	 * 
	 * @param 幅を得ようとする文字列
	 * @return 文字列の幅
	 */
	public int stringWidth(String aString) {
		// The float measurement is truncated toward zero.
		return (int)paint.measureText(aString);
	}

	
	/**
	 * 文字列の高さを得る
	 * 
	 * @return 文字列の高さ
	 */
	public int stringHeight() {
		FontMetrics ret = paint.getFontMetrics();
		// Full line box from the top to the bottom of the font metrics, truncated to int.
		return (int) (ret.bottom - ret.top);
	}

	public int getAscent() {
		FontMetrics ret = paint.getFontMetrics();
		// ascentは負の値なので符号を反転して返す。
		return (int)(-ret.ascent);
	}

	public int getDescent() {
		FontMetrics ret = paint.getFontMetrics();
		// descent is positive, measured below the baseline.
		return (int)ret.descent;
	}

	/**
	 * 文字列の描画
	 * 
	 * @param aString
	 *            文字列
	 * @param aX
	 *            描画する左下のX座標
	 * @param aY
	 *            描画する左下のY座標
	 */
	public void drawString(String aString, int aX, int aY) {
		// aY is the baseline, not the top of the text.
		canvas.drawText(aString, aX, aY, paint);
	}

	public SKMPoint getCenteringStringPosition(String aString, int aX, int aY) {
		// Baseline start from getStringPosition that centres the text on (aX, aY).
		PointF point = getStringPosition(paint, aString, aX, aY);
		return new SKMPoint(point.x, point.y);
	}

	/**
	 * インタラクティブでない文字列に影付き文字列を描画する
	 * 
	 * @param aString
	 *            文字列
	 * @param aX
	 *            描画するX座標
	 * @param aY
	 *            描画するY座標
	 * @param aStringColor
	 *            文字色
	 * @param aShadowColor
	 *            影の色
	 * @param aOffsetSize
	 *            影のオフセット・サイズ
	 */
	public void drawShadowString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aShadowColor, int aOffsetSize) {
		// Shadow is drawn first so the text lies over it; the Paint is left with the text colour.
		paint.setColor(aShadowColor.getColor());
		canvas.drawText(aString, aX + aOffsetSize, aY + aOffsetSize, paint);
		paint.setColor(aStringColor.getColor());
		canvas.drawText(aString, aX, aY, paint);
	}

	/**
	 * インタラクティブでないセンタリング文字列に影付き文字列を描画する
	 * 
	 * @param aString
	 *            文字列
	 * @param aX
	 *            中心のX座標
	 * @param aY
	 *            中心のY座標
	 * @param aStringColor
	 *            文字色
	 * @param aShadowColor
	 *            影の色
	 */
	public void drawCenteringShadowString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aShadowColor) {
		// Default offset grows with text size, e.g. 28 px text gives 28/14 + 2 = 4.
		drawCenteringShadowString(aString, aX, aY, aStringColor, aShadowColor,
				(int)(paint.getTextSize() / 14 + 2));
	}

	/**
	 * インタラクティブでないセンタリング文字列に影付き文字列を描画する
	 * 
	 * @param aString
	 *            文字列
	 * @param aX
	 *            中心のX座標
	 * @param aY
	 *            中心のY座標
	 * @param aStringColor
	 *            文字色
	 * @param aShadowColor
	 *            影の色
	 * @param aOffsetSize
	 *            影のオフセット・サイズ
	 */
	public void drawCenteringShadowString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aShadowColor, int aOffsetSize) {
		PointF start = getStringPosition(paint, aString, aX, aY);
		// Centred start is truncated to int before the shadow offset is added.
		drawShadowString(aString, (int)start.x, (int)start.y, aStringColor, aShadowColor,
				aOffsetSize);
	}

	/**
	 * インタラクティブでないセンタリング文字列を描画する
	 * 
	 * @param aString
	 *            文字列
	 * @param aX
	 *            中心のX座標
	 * @param aY
	 *            中心のY座標
	 */
	public void drawCenteringString(String aString, int aX, int aY) {
		PointF start = getStringPosition(paint, aString, aX, aY);
		canvas.drawText(aString, start.x, start.y, paint);
	}

	public void drawRoundedString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aRoundColor) {
		this.drawRoundedString(aString, aX, aY, aStringColor, aRoundColor, 2);
	}

	public void drawRoundedString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aRoundColor, int aWidth) {
		// Outline pass strokes the text in the outline colour with width aWidth centred on the
		// glyph edges; the fill in the text colour then covers the inner half.
		paint.setColor(aRoundColor.getColor());
		float width = paint.getStrokeWidth();
		paint.setStrokeWidth(aWidth);
		paint.setStyle(Style.STROKE);
		canvas.drawText(aString, aX, aY, paint);
		paint.setColor(aStringColor.getColor());
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(width);
		canvas.drawText(aString, aX, aY, paint);
		// Ends at FILL_AND_STROKE with the stroke width saved on entry.
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	public void drawRoundedString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aRoundColor, int aWidth, boolean pIsCentering) {
		this.drawRoundedString(aString, aX, aY, aStringColor, aRoundColor, aWidth);
	}

	/**
	 * インタラクティブでないセンタリング文字列に縁取り文字列を描画する
	 * 
	 * @param aString
	 *            文字列
	 * @param aX
	 *            中心のX座標
	 * @param aY
	 *            中心のY座標
	 * @param aStringColor
	 *            文字色
	 * @param aRoundColor
	 *            枠の色
	 */
	public void drawCenteringRoundedString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aRoundColor) {
		this.drawCenteringRoundedString(aString, aX, aY, aStringColor,
				aRoundColor, 2);
	}

	public void drawCenteringRoundedString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aRoundColor, int aWidth) {
		// Same two passes as drawRoundedString, each placed through drawCenteringString.
		paint.setColor(aRoundColor.getColor());
		float width = paint.getStrokeWidth();
		paint.setStrokeWidth(aWidth);
		paint.setStyle(Style.STROKE);
		this.drawCenteringString(aString, aX, aY);
		paint.setColor(aStringColor.getColor());
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(width);
		this.drawCenteringString(aString, aX, aY);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	public void drawCenteringRoundedString(String aString, int aX, int aY,
			SKMColor aStringColor, SKMColor aRoundColor, int aWidth, boolean pIsCentering) {
		this.drawCenteringRoundedString(aString, aX, aY, aStringColor,
				aRoundColor, aWidth);
	}

	/**
	 * 線の描画
	 * 
	 * @param aX1
	 *            始点のX座標
	 * @param aY1
	 *            始点のY座標
	 * @param aX2
	 *            終点のX座標
	 * @param aY2
	 *            終点のY座標
	 */
	public void drawLine(int aX1, int aY1, int aX2, int aY2) {
		canvas.drawLine(aX1, aY1, aX2, aY2, paint);
	}

	public void drawWideLine(int aX1, int aY1, int aX2, int aY2, double aWidth) {
		// Width is put back so only this line is wide.
		float width = paint.getStrokeWidth();
		paint.setStrokeWidth((float)aWidth);
		canvas.drawLine(aX1, aY1, aX2, aY2, paint);
		paint.setStrokeWidth(width);
	}

	/**
	 * 四角の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            四角の幅
	 * @param aHeight
	 *            四角の高さ
	 */
	public void drawRect(int aX, int aY, int aWidth, int aHeight) {
		paint.setStyle(Style.STROKE);
		// Width and height become the right and bottom edges.
		canvas.drawRect(aX, aY, aX + aWidth, aY + aHeight, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 四角の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            四角の幅
	 * @param aHeight
	 *            四角の高さ
	 */
	public void fillRect(int aX, int aY, int aWidth, int aHeight) {
		paint.setStyle(Style.FILL);
		canvas.drawRect(aX, aY, aX + aWidth, aY + aHeight, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 楕円の角丸四角の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            四角の幅
	 * @param aHeight
	 *            四角の高さ
	 * @param aRoundWidth
	 *            楕円の幅
	 * @param aRoundHeight
	 *            楕円の高さ
	 */
	public void drawRoundRect(int aX, int aY, int aWidth, int aHeight,
			int aRoundWidth, int aRoundHeight) {
		paint.setStyle(Style.STROKE);
		canvas.drawRoundRect(new RectF(aX, aY, aX + aWidth, aY + aHeight),
				aRoundWidth, aRoundHeight, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 楕円の角丸四角の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            四角の幅
	 * @param aHeight
	 *            四角の高さ
	 * @param aRoundWidth
	 *            楕円の幅
	 * @param aRoundHeight
	 *            楕円の高さ
	 */
	public void fillRoundRect(int aX, int aY, int aWidth, int aHeight,
			int aRoundWidth, int aRoundHeight) {
		paint.setStyle(Style.FILL);
		canvas.drawRoundRect(new RectF(aX, aY, aX + aWidth, aY + aHeight),
				aRoundWidth, aRoundHeight, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 楕円の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            楕円の幅
	 * @param aHeight
	 *            楕円の高さ
	 */
	public void drawOval(int aX, int aY, int aWidth, int aHeight) {
		paint.setStyle(Style.STROKE);
		canvas.drawOval(new RectF(aX, aY, aX + aWidth, aY + aHeight), paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 楕円の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            楕円の幅
	 * @param aHeight
	 *            楕円の高さ
	 */
	public void fillOval(int aX, int aY, int aWidth, int aHeight) {
		paint.setStyle(Style.FILL);
		canvas.drawOval(new RectF(aX, aY, aX + aWidth, aY + aHeight), paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 楕円の一部の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            楕円の幅
	 * @param aHeight
	 *            楕円の高さ
	 * @param aStartAngle
	 *            開始角度
	 * @param aArcAngle
	 *            弧の角度
	 */
	public void drawArc(int aX, int aY, int aWidth, int aHeight,
			int aStartAngle, int aArcAngle) {
		paint.setStyle(Style.STROKE);
		// Angles are negated because Canvas measures clockwise, so positive values run
		// counter-clockwise on screen; false leaves the arc open with no lines to the centre.
		canvas.drawArc(new RectF(aX, aY, aX + aWidth, aY + aHeight),
				-aStartAngle, -aArcAngle, false, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 楕円の一部の描画
	 * 
	 * @param aX
	 *            左上のX座標
	 * @param aY
	 *            左上のY座標
	 * @param aWidth
	 *            楕円の幅
	 * @param aHeight
	 *            楕円の高さ
	 * @param aStartAngle
	 *            開始角度
	 * @param aArcAngle
	 *            弧の角度
	 */
	public void fillArc(int aX, int aY, int aWidth, int aHeight,
			int aStartAngle, int aArcAngle) {
		paint.setStyle(Style.FILL);
		// true joins the arc through the centre, giving a pie slice.
		canvas.drawArc(new RectF(aX, aY, aX + aWidth, aY + aHeight),
				-aStartAngle, -aArcAngle, true, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 多角形の描画
	 * 
	 * @param xPoints
	 *            X座標の配列
	 * @param yPoints
	 *            Y座標の配列
	 */
	public void drawPolygon(int xPoints[], int yPoints[]) {
		paint.setStyle(Style.STROKE);
		Path path = new Path();
		// Needs at least one point, yPoints must be at least as long as xPoints, and close() joins
		// the last point back to the first.
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < xPoints.length; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		path.close();
		canvas.drawPath(path, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/*
	 * 座標データを二次元配列で持ちたいときもある。あると便利。
	 */

	public void drawPolygon(int[][] pPoints) {
		paint.setStyle(Style.STROKE);
		Path path = new Path();
		// Row 0 holds the x coordinates and row 1 the matching y coordinates; the count comes from
		// row 0.
		path.moveTo(pPoints[0][0], pPoints[1][0]);
		for (int i = 1; i < pPoints[0].length; i++) {
			path.lineTo(pPoints[0][i], pPoints[1][i]);
		}
		path.close();
		canvas.drawPath(path, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	/**
	 * 多角形の描画
	 * 
	 * @param xPoints
	 *            X座標の配列
	 * @param yPoints
	 *            Y座標の配列
	 */
	public void fillPolygon(int xPoints[], int yPoints[]) {
		paint.setStyle(Style.FILL);
		Path path = new Path();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < xPoints.length; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		// Not closed explicitly; the fill covers the area as if it were.
		canvas.drawPath(path, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	public void fillPolygon(int[][] pPoints) {
		paint.setStyle(Style.FILL);
		Path path = new Path();
		path.moveTo(pPoints[0][0], pPoints[1][0]);
		for (int i = 1; i < pPoints[0].length; i++) {
			path.lineTo(pPoints[0][i], pPoints[1][i]);
		}
		canvas.drawPath(path, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
	}

	public void clipRect(int aX, int aY, int aWidth, int aHeight) {
		// Saving first lets clearClip pop this clip; that same restore also undoes any translate,
		// scale or rotate made after it.
		canvas.save();
		canvas.clipRect(aX, aY, aX + aWidth, aY + aHeight);
	}

	public void clip(SKMPolygon aPolygon) {
		canvas.save();
		canvas.clipPath(aPolygon.getPolygon());
	}

	/**
	 * Removes the current clipping area from the Graphics.
	 */
	public void clearClip() {
		// Pops one Canvas save, so calls must match clipRect and clip one for one.
		canvas.restore();
	}

	// 線の太さを保存して、restoreで元の太さに戻す。
	private List<Float> mPrevStrokes;

	public void saveStroke() {
		// Pushes the width; restoreStroke pops in reverse order.
		mPrevStrokes.add(paint.getStrokeWidth());
	}

	public void restoreStroke() {
		if (mPrevStrokes.size() > 0) {
			// An empty stack only logs and keeps the current width.
			paint.setStrokeWidth(mPrevStrokes.remove(mPrevStrokes.size() - 1));
		} else {
			Log.d("valrevex", "stroke array is empty");
		}
	}

	public void setStroke(float width) {
		paint.setStrokeWidth(width);
	}

	// 変換マトリクスを保存して、restoreで戻す。
	private List<Matrix> mPrevTransforms;

	public void saveTransform() {
		// Canvas.getMatrix gives a copy, so later transforms do not alter the saved entry.
		mPrevTransforms.add(canvas.getMatrix());
	}

	public void restoreTransform() {
		if (mPrevTransforms.size() > 0) {
			// The last saved matrix replaces the current one outright.
			canvas.setMatrix(mPrevTransforms.remove(mPrevTransforms.size() - 1));
		} else {
			Log.d("valrevex", "transform array is empty");
		}
	}

	// 変換行列を弄る。

	public void translate(double dx, double dy) {
		canvas.translate((float)dx, (float)dy);
	}

	public void scale(double scale) {
		canvas.scale((float)scale, (float)scale);
	}

	public void scale(double sx, double sy) {
		canvas.scale((float)sx, (float)sy);
	}

	public void rotate(double theta, double x, double y) {
		// theta is in radians and Canvas wants degrees; rotation is about (x, y).
		canvas.rotate((float)Math.toDegrees(theta), (float)x, (float)y);
	}

	public void setTransform(double m00, double m01, double m02, double m10,
			double m11, double m12, double m20, double m21, double m22) {
		Matrix m = new Matrix();
		// Row-major order for Matrix.setValues: m02 and m12 are the x and y translation, so
		// (1,0,10, 0,1,5, 0,0,1) shifts by 10, 5.
		float values[] = new float[] { (float) m00, (float) m01, (float) m02,
				(float) m10, (float) m11, (float) m12, (float) m20, (float) m21,
				(float) m22 };
		m.setValues(values);
		// Replaces the whole matrix, while transform combines with the current one through concat.
		canvas.setMatrix(m);
	}

	public void transform(double m00, double m01, double m02, double m10,
			double m11, double m12, double m20, double m21, double m22) {
		Matrix m = new Matrix();
		float values[] = new float[] { (float) m00, (float) m01, (float) m02,
				(float) m10, (float) m11, (float) m12, (float) m20, (float) m21,
				(float) m22 };
		m.setValues(values);
		canvas.concat(m);
	}

	/**
	 * グラデーションの設定を行う。
	 * 
	 * @param gradient
	 */
	public void setGradient(SKMGradient gradient) {
		// Opaque black keeps the Paint alpha at 255 so the shader shows at full strength; null
		// removes the shader.
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setShader(gradient == null ? null : gradient.getGradient());
	}

	public int getMaxStringWidth(String... ary) {
		float maxWidth = 0;
		// Empty input returns 0; the largest float width is truncated.
		for (int a = ary.length - 1; a >= 0; a--) {
			float sw = paint.measureText(ary[a]);
			if (maxWidth < sw) {
				maxWidth = sw;
			}
		}
		return (int)maxWidth;
	}

	/**
	 * adhoc to get the start position of a string.
	 * 
	 * @param paint
	 * @param s
	 * @param x
	 * @param y
	 * @return the PointF value.
	 */
	public final static PointF getStringPosition(Paint paint, String s, int x,
			int y) {
		int h = 0;
		FontMetrics ret;
		ret = paint.getFontMetrics();
		h = (int) (ret.bottom - ret.top);
		// Example: text 60 wide, top −20, bottom 5, descent 4, at (100, 50): h = 25, x = 100 − 30
		// = 70, y = 50 + 12 − 4 = 58, so the line box from 38 to 63 is centred on 50.
		float w = -paint.measureText(s) / 2;
		PointF start = new PointF(w + x, (h >> 1) + y - ret.descent);

		return start;
	}

}
