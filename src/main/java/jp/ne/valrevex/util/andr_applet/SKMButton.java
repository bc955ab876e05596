/*
 * A tappable UI element that shows text, an image, or both, with optional padding, frame, pressed
 * shift and dark cover. Each constructor funnels into init and initBase, which size the core
 * rectangle from the image, the given size, or the measured text, and then place it. The position
 * fields (mX, mY, mWidth, mHeight) hold the core rectangle, and padding lies outside it. isHit
 * tests the padded rectangle and marks the button pressed on a press. paint then shifts mY while
 * pressed and calls myPaint to draw the image, cover, text and frame.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SKMButton extends SKMUI {
	
	protected static final SKMFont sBaseFont = new SKMFont(14);
	
	protected SKMImage mImage;
	protected SKMImage mPressedImage;
	protected SKMImage mDisabledImage;
	
	/**
	 * When true, each line is centred across mWidth; otherwise lines start at mX.
	 */
	protected boolean mIsTextCentering;
	protected boolean mIsReverseImageHorizontal;
	protected boolean mIsReverseImageVertical;

	protected boolean mIsDrawFrame;
	protected boolean mIsTextRounded;
	protected boolean mIsUseDarkCover;
	protected boolean mIsCenteringImage;
	protected boolean mIsDownOnPressed;
	protected boolean mIsMouseOver;
	
	protected int mPadW, mPadH;
	protected int mCenterX, mCenterY;
	/**
	 * Pixels the whole button is drawn lower while pressed, when mIsDownOnPressed is set.
	 */
	protected int mPressedDY;
	
	protected SKMFont mFont;
	protected String mText;
	protected String[] mTexts;
	protected SKMColor mTextColor;
	protected SKMColor mDisabledTextColor;
	protected SKMColor mTextRoundColor;
	
	protected SKMColor mFrameColor;
	
	protected SKMColor mFrameColorOnMouseOver;
	
	/**
	 * Caller-defined string carried with the button; nothing here reads it.
	 */
	protected String mValue;
	protected float mFrameWidth;
	
	/**
	 * Shared translucent black used for the dark cover over pressed or disabled buttons.
	 */
	protected static SKMColor sDisabledColor = new SKMColor(0, 0, 0, 150);
	
	/**
	 * Default copied into each new button's mIsUseDarkCover by initBase; changing it later does
	 * not affect existing buttons.
	 */
	protected static boolean sIsUseDarkCover = false;
	
    protected ButtonCallback mCallback;
    
    public SKMButton(String text) {
        // The -100,-100 position places the button off the visible area until the caller moves it.
        this(text, -100, -100, false, sBaseFont);
    }

    public SKMButton(String text, int x, int y, boolean centering, SKMFont font) {
    	mFont = (font == null ? sBaseFont : font);
        init(text, x, y, 0, 0, centering);
    }

    public SKMButton(String text, int x, int y, int w, int h, boolean centering) {
    	init(text, x, y, w, h, centering);
    }

    public SKMButton(SKMImage image) {
        this(image, -100, -100, false);
    }

    /**
     * Without a font, initBase takes the image's size as the core size; a null image gives 0x0.
     */
    public SKMButton(SKMImage image, int x, int y, boolean centering) {
		int imgW = 0;
		int imgH = 0;
		if (image != null) {
			imgW = image.getWidth();
			imgH = image.getHeight();
		}
		init(image, x, y, imgW, imgH, centering);
    }

    public SKMButton(SKMImage image, int x, int y, int w, int h, boolean centering) {
    	init(image, x, y, w, h, centering);
    }
    
    public SKMButton(String text, SKMImage image, int x, int y, boolean centering) {
    	// setText runs before init so mText is set before any font measurement.
    	setText(text);
		int imgW = 0;
		int imgH = 0;
		if (image != null) {
			imgW = image.getWidth();
			imgH = image.getHeight();
		}
		init(image, x, y, imgW, imgH, centering);
    }

    static public void setDisabledColor(SKMColor color) {
    	sDisabledColor = color;
    }

    static public void setDefaultUseDarkCover(boolean flag) {
    	sIsUseDarkCover = flag;
    }
    /**
     * Copies the array into a SKMButton[]; every element must be a SKMButton or the cast fails.
     */
    public static int setSameWidth(int width, SKMArray array) {
    	SKMButton buttons[] = new SKMButton[array.size()];
    	for (int i = 0; i < array.size(); i++) {
    		buttons[i] = (SKMButton)array.get(i);
    	}
    	return setSameWidth(width, buttons);
    }
    /**
     * Gives every non-null button the widest width, raised to at least width, and returns it; e.g.
     * widths 50 and 70 with width 60 give 70 to all. buttons[0] must exist and be non-null.
     * Centres are not recomputed.
     */
    public static int setSameWidth(int width, SKMButton... buttons) {
    	int max = buttons[0].mWidth;
    	for (int i = 1; i < buttons.length; i++) {
    		if (buttons[i] != null && max < buttons[i].mWidth) {
    			max = buttons[i].mWidth;
    		}
    	}
    	if (max < width) max = width;
    	for (int i = 0; i < buttons.length; i++) {
    		if (buttons[i] != null) {
    			buttons[i].mWidth = max;
    		}
    	}
    	return max;
    }
    protected void init(String text, int x, int y, int w, int h, boolean centering) {
    	// mText is set first because setFont in initBase measures it.
    	setText(text);
		initBase(x, y, w, h, centering);
    }

    protected void init(SKMImage image, int x, int y, int w, int h, boolean centering) {
    	mImage = image;
		initBase(x, y, w, h, centering);
    }
    private void initBase(int x, int y, int w, int h, boolean centering) {
    	// A zero width or height with a font means measure the text; otherwise the given size is
    	// used.
    	if ((w == 0 || h == 0) && mFont != null) {
    		setFont(mFont);
    	} else {
    		mWidth = w;
    		mHeight = h;
    	}

		if (centering) {
			setCenterXY(x, y);
		} else {
			setXY(x, y);
		}
		// These defaults run after placement, so they override anything a subclass set earlier.
		mIsTextCentering = true;
		mIsUseDarkCover = sIsUseDarkCover;
		mTextColor = SKMColor.BLACK;
		mDisabledTextColor = SKMColor.BLACK;

		mTextRoundColor = SKMColor.WHITE;

		mFrameColor = new SKMColor(140, 140, 140);

		mPressedDY = 2;
		mFrameWidth = 2;
    }
    public void setX(int x) {
		// Stores the padded origin, so mX is the core's left edge; e.g. x=10, pad 4, width 40
		// gives mX=14 and mCenterX=34.
		super.setX(x + mPadW);
		mCenterX = x + mPadW + mWidth / 2;
    }
    public int getX() {
    	// Undoes the padding offset, returning the outer left edge.
    	return mX - mPadW;
    }
    public void setY(int y) {
		super.setY(y + mPadH);
		mCenterY = y + mPadH + mHeight / 2;
    }
    public int getY() {
    	return mY - mPadH;
    }
    public void setXY(int x, int y) {
		setX(x);
		setY(y);
	}
    public void setCenterXY(int centerX, int centerY) {
    	// Centres the core rectangle directly, with no padding offset.
    	mX = centerX - mWidth/2;
    	mY = centerY - mHeight/2;
    	mCenterX = centerX;
    	mCenterY = centerY;
    }
    public int getCenterX() {
    	return mCenterX;
    }
    public int getCenterY() {
    	return mCenterY;
    }
    public int getCoreWidth() {
    	return mWidth;
    }
    public int getCoreHeight() {
    	return mHeight;
    }
    public void setPadWidth(int padWidth) {
    	// Only stores the pad; mX is not moved, so getX and getWidth change around the same core.
    	mPadW = padWidth;
    }
    public int getPadWidth() {
    	return mPadW;
    }
    public void setPadHeight(int padHeight) {
    	mPadH = padHeight;
    }
    public int getPadHeight() {
    	return mPadH;
    }
    public void setPadSize(int padWidth, int padHeight) {
    	setPadWidth(padWidth);
    	setPadHeight(padHeight);
    }
	public int getWidth() {
    	return mWidth + mPadW*2;
    }
	public int getHeight() {
		return mHeight + mPadH*2;
	}
	
	public boolean setVisible(boolean flag) {
		// Showing clears hover and pressed state so a stale press is not drawn.
		boolean ret = super.setVisible(flag);
		if (flag == true) {
			mIsMouseOver = false;
			mIsPressed = false;
		}
		return ret;
	}
    public boolean setMouseOver(boolean flag) {
    	// Returns true only when visible and the state changes, so the caller knows to repaint;
    	// hidden buttons ignore the flag.
    	boolean ret = (mIsVisible && flag != mIsMouseOver);
    	if (mIsVisible) {
    		mIsMouseOver = flag;
    	}
    	return ret;
    }

	public boolean isMouseOverEnabled() {
		return false;
	}
	public void setMouseOverEnabled(boolean flag) {
		
	}
    public boolean isMouseOver() {
    	return mIsMouseOver;
    }
    public void setCenteringText(boolean flag) {
    	mIsTextCentering = flag;
    }
    public void setReverseImageHorizontal(boolean flag) {
    	mIsReverseImageHorizontal = flag;
    }
    public void setReverseImageVertical(boolean flag) {
    	mIsReverseImageVertical = flag;
    }
    /**
     * mText must be set, since its width is measured. The height is one line's top-to-bottom
     * extent.
     */
    public void setFont(SKMFont font) {
		mFont = font;
        // フォントを適用して文字列サイズを計測
        Paint p = new Paint();
        mFont.getFont().setFont(p);
    	Paint.FontMetrics fm =  p.getFontMetrics();
		mWidth = (int)p.measureText(mText);
		mHeight = (int)(fm.bottom - fm.top);
    }
    public SKMFont getFont() {
    	return mFont;
    }
    public void setText(String text) {
    	mText = text;
    	// text must be non-null; "A\nB" becomes ["A","B"], which paintText draws as separate
    	// lines.
    	mTexts = text.split("\n");
    }
    public String getText() {
    	return mText;
    }
    public void setTextColor(SKMColor color) {
    	mTextColor = color;
    }
    public SKMColor getTextColor() {
    	return mTextColor;
    }
    public void setDisabledTextColor(SKMColor color) {
    	mDisabledTextColor = color;
    }
    public SKMColor getDisabledTextColor() {
    	return mDisabledTextColor;
    }

    public void setUseDarkCover(boolean flag) {
    	mIsUseDarkCover = flag;
    }

    public void setCenteringImage(boolean flag) {
    	mIsCenteringImage = flag;
    }
    public void setFrameWidth(float a) {
    	mFrameWidth = a;
    }
    public void setFrameColor(SKMColor color) {
    	mFrameColor = color;
    }
    public SKMColor getFrameColor() {
    	return mFrameColor;
    }
    public SKMColor getFrameColorOnMouseOver() {
    	return mFrameColor;
    }
    public void setFrameColorOnMouseOver(SKMColor color) {
    	
    }
    public void setDownOnPressed(boolean flag) {
    	mIsDownOnPressed = flag;
    }
    public void setPressedDY(int dy) {
    	mPressedDY = dy;
    }
    public void setPressedImage(SKMImage image) {
    	mPressedImage = image;
    }
    public void setDisabledImage(SKMImage image) {
    	mDisabledImage = image;
    }
    public void setValue(String value) {
    	mValue = value;
    }
    public String getValue() {
    	return mValue;
    }
	public boolean isHit(double ex, double ey, boolean isPress, boolean isMove) {
        if (isPress) {
            // An invisible-in-app button never takes a press.
            if (mIsVisibleInApp == false) return false;        
        }
		// Converts the event into the button's coordinates, undoing the translation myPaint
		// applies.
		ex -= mOffsetX;
		ey -= mOffsetY;
		// A move skips the enabled and visible check. The test includes the padding and both
		// edges.
		boolean ret = ((isMove || (mIsEnabled && mIsVisible))
			&& (mX - mPadW <= ex && ex <= mX + mWidth + mPadW)
			&& (mY - mPadH <= ey && ey <= mY + mHeight + mPadH));
	
		// Only a real press sets pressed; a miss does not clear it.
		if (isMove == false && isPress && ret) {
			setPressed(ret);
		}
       return ret;
    }
    
    public void setDrawFrame(boolean flag) {
    	mIsDrawFrame = flag;
    }
    public void setTextRounded(boolean flag) {
    	mIsTextRounded = flag;
    }
    public void setTextRoundColor(SKMColor color) {
    	mTextRoundColor = color;
    }
    public void setButtonCallback(ButtonCallback callback){
        mCallback = callback;
    }
    public void pressed() { 
        if (mCallback != null) mCallback.pressed();
    }
	public void setAlpha(int a) {
		// Each colour is rebuilt with the same RGB and the new alpha, rather than mutated, so
		// shared constants such as SKMColor.BLACK stay unchanged.
		if (mTextColor != null) setTextColor(new SKMColor(mTextColor.getRed(), mTextColor.getGreen(), mTextColor.getBlue(), a));
		if (mDisabledTextColor != null) setDisabledTextColor(new SKMColor(mDisabledTextColor.getRed(), mDisabledTextColor.getGreen(), mDisabledTextColor.getBlue(), a));
		if (mTextRoundColor != null) setTextRoundColor(new SKMColor(mTextRoundColor.getRed(), mTextRoundColor.getGreen(), mTextRoundColor.getBlue(), a));
		if (mFrameColor != null) setFrameColor(new SKMColor(mFrameColor.getRed(), mFrameColor.getGreen(), mFrameColor.getBlue(), a));
		if (mFrameColorOnMouseOver != null) setFrameColorOnMouseOver(new SKMColor(mFrameColorOnMouseOver.getRed(), mFrameColorOnMouseOver.getGreen(), mFrameColorOnMouseOver.getBlue(), a));
		if (mImage != null) mImage.setAlpha(a);
		if (mPressedImage != null) mPressedImage.setAlpha(a);
		if (mDisabledImage != null) mDisabledImage.setAlpha(a);

	}
    public void paint(SKMGraphics g) {
		if (mIsVisible && mIsVisibleInApp) {
	        // The local copy makes the restore undo exactly the shift applied, even if mIsPressed
	        // changes during myPaint.
	        boolean isPressed = mIsPressed;
	        if (mIsDownOnPressed && isPressed) {
				// Everything drawn from mY moves down; mCenterY does not, so centred images stay
				// put.
				mY += mPressedDY;
			}
			myPaint(g);
	        if (mIsDownOnPressed && isPressed) {
				mY -= mPressedDY;
			}
		}
    }
    protected void myPaint(SKMGraphics g) {
		// Translation by the offset is applied only when needed, always paired with a restore.
		boolean isTransform = ((mOffsetX != 0) || (mOffsetY != 0));
		if (isTransform) {
			g.saveTransform();
			g.translate(mOffsetX, mOffsetY);
		}
		
		if (mImage != null) {
			// paint() has already shifted mY while pressed
			if (mIsEnabled == false && mDisabledImage != null) {
				if (mIsCenteringImage) {
					g.drawCenteringImage(mDisabledImage, mCenterX, mCenterY, mIsReverseImageHorizontal, mIsReverseImageVertical);
				} else {
					g.drawImage(mDisabledImage, mX, mY, mIsReverseImageHorizontal, mIsReverseImageVertical);
				}
			} else if (mIsPressed == true && mPressedImage != null) {
				if (mIsCenteringImage) {
					g.drawCenteringImage(mPressedImage, mCenterX, mCenterY, mIsReverseImageHorizontal, mIsReverseImageVertical);
				} else {
					g.drawImage(mPressedImage, mX, mY, mIsReverseImageHorizontal, mIsReverseImageVertical);
				}
			} else {
				if (mIsCenteringImage) {
					g.drawCenteringImage(mImage, mCenterX, mCenterY, mIsReverseImageHorizontal, mIsReverseImageVertical);
				} else {
		            g.drawImage(mImage, mX, mY, mIsReverseImageHorizontal, mIsReverseImageVertical);
				}
				// With a frame, paintRoundFrame draws the cover over the padded area instead, so
				// it is not drawn twice here.
				if (mIsUseDarkCover && !mIsDrawFrame && (mIsEnabled == false || mIsPressed == true)) {
		            g.setColor(sDisabledColor);
					g.fillRect(mX, mY, mWidth, mHeight);
				}
			}
		}
		
		if (mText != null) {
			if (mFont != null) g.setFont(mFont);
			if (mIsEnabled == true) {
				// A null colour keeps whatever colour the graphics already had.
				if (mTextColor != null) g.setColor(mTextColor);
			} else {
				if (mDisabledTextColor != null) g.setColor(mDisabledTextColor);
			}
			paintText(g);
		}

		if (mIsDrawFrame) {
			paintRoundFrame(g);
		}

		if (isTransform) {
			g.restoreTransform();
		}
    }
    
    protected void paintText(SKMGraphics g) {
    	// Rebuilds the line array if mTexts was cleared while mText still holds text.
    	if (mTexts == null) {
    		if (mText == null) return;
			mTexts = mText.split("\n");
    	}
    	// Line spacing is 1.3 times the font size, falling back to the base font.
    	int dy = SKMUtil.toInt((mFont != null ? mFont : sBaseFont).getSize() * 1.3);
    	int x = mX;
    	// Centres the block vertically; e.g. three lines, dy 18, mY 100, mHeight 20 give y0 = 110
    	// - 18 = 92, with lines at 92, 110, 128.
    	int y0 = mY + mHeight / 2 - (mTexts.length - 1) * dy / 2;
    	if (mIsTextCentering) {
    		if (mIsTextRounded) {
    			for (int i = mTexts.length - 1; i >= 0; i--) {
    				g.drawCenteringRoundedString(mTexts[i], x + mWidth / 2, y0 + i * dy, mTextColor, mTextRoundColor);
    			}
    		} else {
    			for (int i = mTexts.length - 1; i >= 0; i--) {
    				g.drawCenteringString(mTexts[i], x + mWidth / 2, y0 + i * dy);
    			}
    		}
		} else {
    		if (mIsTextRounded) {
    			for (int i = mTexts.length - 1; i >= 0; i--) {
    				String s = mTexts[i];
    				int w = g.stringWidth(s);
    				// Left alignment reuses the centring call by passing mX plus half the string
    				// width as the centre.
    				g.drawCenteringRoundedString(s, x + w / 2, y0 + i * dy, mTextColor, mTextRoundColor);
    			}
    		} else {
    			for (int i = mTexts.length - 1; i >= 0; i--) {
    				g.drawCenteringString(mTexts[i], x + g.stringWidth(mTexts[i]) / 2, y0 + i * dy);
    			}
    		}
		}
    }
    protected void paintRoundFrame(SKMGraphics g) {
		// Covers the whole padded rounded area when disabled or pressed.
		if (mIsUseDarkCover && (mIsEnabled == false || mIsPressed == true)) {
            g.setColor(sDisabledColor);
			g.fillRoundRect(mX - mPadW, mY - mPadH, mWidth + mPadW*2, mHeight + mPadH*2, 6, 6);
		}
		Canvas c = g.getCanvas();
		Paint p = g.getPaint();
		// The shared Paint's stroke width and style are saved and restored after drawing, so later
		// fills are not drawn as outlines.
		float w = p.getStrokeWidth();
		Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(mFrameWidth);
		p.setColor(mFrameColor.getColor());
		RectF rectf = new RectF(mX - mPadW, mY - mPadH, 
				  mX + mWidth + mPadW, mY + mHeight + mPadH);
        c.drawRoundRect(rectf, 6, 6, p);
        p.setStrokeWidth(w);
        p.setStyle(style);
    }

}
