/*
 * Toggle button built on SKMButton that flips a selected flag each time it is pressed and paints
 * itself from that flag. With two images the selected image and the normal image are swapped. With
 * only one image a tinted cover is drawn over it while selected. Text colour follows the flag if
 * colours were set with setColors. When the button is selected and belongs to an SKMButtonGroup,
 * it asks the group to adjust the other members through adjustState.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * A button which has two customised colors (and images).
 * 
 * @see SKMButton
 * @see SKMButtonGroup
 */
public class SKMToggleButton extends SKMButton implements ButtonSelectable {

	private boolean mIsSelected;
	/**
	 * Group that is told when this button becomes selected; it is null until setGroup is called.
	 */
	private SKMButtonGroup mGroup;

	private SKMImage mSelectedImage;
	private SKMImage mNotSelectedImage;

	private SKMColor mSelectedColor;
	private SKMColor mNotSelectedColor;

	public SKMToggleButton(String text, int x, int y, boolean hasBack,
			SKMFont font, SKMGraphics g) {
		// The graphics argument is accepted but not used or stored here.
		super(text, x, y, hasBack, font);
	}

	public SKMToggleButton(String text, int x, int y, boolean hasBack) {
		this(text, x, y, hasBack, null, hasBack ? SKM.getGraphics() : null);
	}

	public SKMToggleButton(SKMImage notSelectedImage, SKMImage selectedImage) {
		// Image-only button placed at (-100, -100) with no background; move it with setXY before
		// use.
		this(notSelectedImage, selectedImage, -100, -100, false);
	}

	public SKMToggleButton(SKMImage notSelectedImage,
			SKMImage selectedImage, int x, int y, boolean hasBack) {
		super(notSelectedImage, x, y, hasBack);
		mNotSelectedImage = notSelectedImage;
		mSelectedImage = selectedImage;
	}

	public void setColors(SKMColor notSelectedColor, SKMColor selectedColor) {
		mNotSelectedColor = notSelectedColor;
		mSelectedColor = selectedColor;
	}

	public void setSelected(boolean isSelected) {
		// The flag is stored first, so the group sees this button as selected when adjustState
		// runs. Deselecting never calls the group.
		mIsSelected = isSelected;
		// もしselectedならグループ内の他を切る
		if (isSelected && mGroup != null) {
			mGroup.adjustState(this);
		}
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setGroup(SKMButtonGroup group) {
		mGroup = group;
	}

	@Override
	public boolean isHit(double x, double y, boolean isDown, boolean ignoreEnabled) {
		boolean res = super.isHit(x, y, isDown, ignoreEnabled);
		// クリックされたらselectedを切り替える
		if (isDown && res) {
			// Toggles only on a press that hit; a call with isDown false just reports the hit and
			// leaves the selection alone.
			setSelected(!isSelected());
		}
		return res;
	}

	protected void myPaint(SKMGraphics g) {
		// Colours stay null until setColors is called, so that null is passed on.
		setTextColor(mIsSelected ? mSelectedColor : mNotSelectedColor);
		if (mSelectedImage != null) {
			// The image swap needs mSelectedImage; without it mImage stays as it was.
			mImage = mIsSelected ? mSelectedImage : mNotSelectedImage;
		}
		super.myPaint(g);
		// Cover path: only a not-selected image exists, so selection is shown by an overlay
		// instead of a second image.
		if (mIsSelected && mNotSelectedImage != null && mSelectedImage == null) {
			drawSelectedCover(g);
		}
	}

	/**
	 * 選択されたことを示す“かぶせ”を描く
	 * 
	 * @param g
	 */
	protected void drawSelectedCover(SKMGraphics g) {
		// Shifts the cover down with the pressed image, then undoes the shift at the end so mY is
		// unchanged afterwards.
		if (mIsDownOnPressed && mIsPressed) {
			mY += mPressedDY;
		}
		// Without a selected colour, translucent black (alpha 80) is used.
		g.setColor(mSelectedColor != null ? mSelectedColor : new SKMColor(0, 0,
				0, 80));
		g.fillRect(mX, mY, mNotSelectedImage.getWidth(),
				mNotSelectedImage.getHeight());
		// A second rectangle also covers the padded area around the button.
		g.fillRect(mX - mPadW, mY - mPadH, mWidth + mPadW * 2, mHeight + mPadH
				* 2);
		if (mIsDownOnPressed && mIsPressed) {
			mY -= mPressedDY;
		}
	}

}
