/*
 * A selectable button with two drawing modes. In standard mode it draws an on or off indicator
 * image at its left, with the text after a gap. Otherwise it is drawn as a plain text button whose
 * text color shows whether it is selected. setStandardMode and setImages size the button from the
 * indicator and the text using mFont and mText, so those should be set before they are called. A
 * press without dragging on an unselected button selects it and hands the button to its group's
 * adjustState.
 */
package jp.ne.valrevex.util.andr_applet;

public class SKMRadioButton extends SKMButton implements ButtonSelectable {

	protected SKMImage mOnImage;
	protected SKMImage mOffImage;
	protected boolean mIsSelected;
	protected SKMColor mSelectedColor = SKMColor.BLACK;
	protected SKMColor mNotSelectedColor = SKMColor.GRAY;
	private SKMButtonGroup mGroup;

	/**
	 * Horizontal gap in pixels between the indicator image and the text; standard mode sets it to
	 * 8.
	 */
	protected int mGapW;

	private int mBlankImageWidth; //画像がない場合にテキストの前に空ける幅

	/**
	 * Chooses between the image-plus-text path and the plain text button path in myPaint and
	 * paintText.
	 */
	protected boolean mIsStandardMode;

	public SKMRadioButton(String text) {
		// Text constructors default to position (-100, -100) and no font.
		this(text, -100, -100, false, null);
	}

	public SKMRadioButton(String text, boolean isSelected) {
		this(text, -100, -100, isSelected, null);
	}

	public SKMRadioButton(String text, int x, int y, boolean isSelected) {
		this(text, x, y, isSelected, null);
	}

	public SKMRadioButton(String text, boolean isSelected, SKMFont font) {
		this(text, -100, -100, isSelected, font);
	}

	public SKMRadioButton(String text, int x, int y, boolean isSelected, SKMFont font) {
		super(text, x, y, isSelected, font);
	}


	public SKMRadioButton(SKMImage image) {
		this(image,0,0,false);
	}

	public SKMRadioButton(SKMImage image, int x, int y,
			boolean isSelected) {
		super(image,x,y,isSelected);
	}

	public void setStandardMode(boolean b) {
		mIsStandardMode = b;
		if (mIsStandardMode) {
			// Standard mode loads the default on and off indicator images, replacing any images
			// passed to setImages.
			mOnImage = new SKMImage(R.raw.radio_on_default);
			mOffImage = new SKMImage(R.raw.radio_off_default);
			mGapW = 8;

			SKMGraphics g = SKM.getGraphics();
			if (mFont != null) {
				g.setFont(mFont);
			}

			if (mText == null) {
				mWidth = mOnImage.getWidth();
			} else {
				// Width is indicator plus gap plus text width under the current font: a 24-pixel
				// image, gap 8 and 60-pixel text give 92. Height follows the image only.
				mWidth = mOnImage.getWidth() + mGapW + g.stringWidth(mText);
			}
			mHeight = mOnImage.getHeight();
		} else {
			SKMGraphics g = SKM.getGraphics();
			if (mFont != null) {
				g.setFont(mFont);
			}
			// Outside standard mode the button is sized to its text alone.
			mWidth = g.stringWidth(mText);
			mHeight = g.stringHeight();
		}
	}

	public void setImages(SKMImage onImage, SKMImage offImage) {
		mOnImage = onImage;
		mOffImage = offImage;
		SKMGraphics g = SKM.getGraphics();
		if (mFont != null) {
			g.setFont(mFont);
		}

		// With no on image the earlier size is kept; otherwise the size comes from the on image
		// alone, and the off image's size is not read.
		if (mOnImage != null) {
			if (mText == null) {
				mWidth = mOnImage.getWidth();
			} else {
				mWidth = g.stringWidth(mText) + mOnImage.getWidth() + mGapW;
			}
			mHeight = mOnImage.getHeight();
		}
	}

	@Override
	public void setFont(SKMFont font) {
		super.setFont(font);
		if (mIsStandardMode && (mOnImage != null)) {
			// Adds the indicator and gap on top of whatever width super.setFont leaves, so a
			// standard-mode button keeps room for its image after a font change.
			mWidth += mOnImage.getWidth() + mGapW;
		}
	}

	public void setColors(SKMColor ok, SKMColor no) {
		mSelectedColor = ok;
		mNotSelectedColor = no;
	}

	@Override
	public void setSelected(boolean b) {
		mIsSelected = b;
	}

	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public void setGroup(SKMButtonGroup group) {
		mGroup = group;
	}

	public void setBlankImageWidth(int blankImageWidth) {
		mBlankImageWidth = blankImageWidth;
	}

	@Override
	public boolean isHit(double x, double y, boolean isPushed,
			boolean isPressMoved) {
		boolean hit = super.isHit(x, y, isPushed, isPressMoved);

		// Only a press that did not move, landing on an unselected button, changes state, and it
		// can only turn the button on; tapping a selected radio button leaves it selected.
		if ((isPushed) && (hit) && (!isPressMoved) && (!isSelected())) {
			setSelected(!isSelected());
			if (mGroup != null) {
				// The group is called after this button is already selected.
				mGroup.adjustState(this);
			}
		}

		return hit;

	}

	@Override
	protected void myPaint(SKMGraphics g) {

		if (mIsStandardMode) {
			if (mImage != null) {
				if ((mIsPressed) && (mPressedImage != null)) {
					// The button image sits to the right of the indicator, offset by the on
					// image's width.
					g.drawImage(mPressedImage, mX + mOnImage.getWidth(), mY);
				} else {
					g.drawImage(mImage, mX + mOnImage.getWidth(), mY);
				}
			}

			if (mText != null) {
				if (mFont != null) {
					g.setFont(mFont);
				}
				// Disabled text falls back to the normal text color when no disabled color is set.
				if (mIsEnabled) {
					if (mTextColor != null) {
						g.setColor(mTextColor);
					}
				} else {
					if (mDisabledTextColor != null) {
						g.setColor(mDisabledTextColor);
					} else {
						if (mTextColor != null) {
							g.setColor(mTextColor);
						}
					}
				}
				paintText(g);
			}

			if ((mOnImage != null) && (mOffImage != null)) {
				// The indicator is centred vertically: a 40-pixel-high button with a 24-pixel
				// image draws it at mY + 8.
				g.drawImage((!mIsSelected ? mOffImage : mOnImage), mX, mY
						+ mHeight / 2 - mOnImage.getHeight() / 2);
			}
		} else {
			// Outside standard mode the selection is shown only by text color: black when selected
			// and gray otherwise, unless setColors changed them.
			setTextColor(mIsSelected ? mSelectedColor : mNotSelectedColor);
			super.myPaint(g);
		}
	}

	@Override
	protected void paintText(SKMGraphics g) {
		// Line pitch is 1.3 times the font size, so size 20 gives 26 pixels between lines.
		int fontSize = SKMUtil.toInt(mFont.getSize() * 1.3);
		int drawX = mX;
		// The block is shifted up by half a pitch for every line after the first: three lines at
		// pitch 26 start 26 above the centre.
		int drawY = mY + mHeight / 2 - (mTexts.length - 1) * fontSize / 2;

		if (mIsStandardMode) {
			if (mOnImage == null) {
				// Without an indicator image the text starts after mBlankImageWidth plus the gap.
				// Each line is centred at its own half width, so all left edges line up, and line
				// i is drawn i pitches below drawY.
				for (int i = mTexts.length - 1; i >= 0; i--) {
					g.drawCenteringString(
							mTexts[i],
							drawX + mBlankImageWidth + mGapW
									+ g.stringWidth(mTexts[i]) / 2, i
									* fontSize + drawY);
				}
			} else {
				// With an indicator, the text starts after the indicator's width plus the gap.
				int space = mOnImage.getWidth();
				for (int i = mTexts.length - 1; i >= 0; i--) {
					g.drawCenteringString(
							mTexts[i],
							drawX + space + mGapW
									+ g.stringWidth(mTexts[i]) / 2, i
									* fontSize + drawY);
				}
			}
		} else {
			super.paintText(g);
		}
	}

}
