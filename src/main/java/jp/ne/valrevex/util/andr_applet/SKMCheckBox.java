package jp.ne.valrevex.util.andr_applet;

public class SKMCheckBox extends SKMButton{
	protected boolean mIsSelected;
	protected SKMImage mOnImage;
	protected SKMImage mOffImage;
	protected int mGapW;
	
	/**
	 * コンストラクタ
	 * @param str チェックボックス横の文字列
	 */
	public SKMCheckBox(String str){
		this(str, -100,-100,false,null);
	}
	/**
	 * コンストラクタ
	 * @param str チェックボックス横の文字列
	 * @param useBitmapFont ビットマップフォントを使用するか
	 */
	public SKMCheckBox(String str, boolean useBitmapFont){
		this(str, -100,-100,useBitmapFont,null);
	}
	/**
	 * コンストラクタ
	 * @param str チェックボックス横の文字列
	 * @param clientW 大きさを決めるクライアント領域の幅
	 * @param clientH 大きさを決めるクライアント領域の高さ
	 * @param useBitmapFont ビットマップフォントを使用するか
	 */
	public SKMCheckBox(String str, int clientW,int clientH, boolean useBitmapFont){
		this(str, clientW,clientH, useBitmapFont,null);
	}
	/**
	 * コンストラクタ
	 * @param str チェックボックス横の文字列
	 * @param useBitmapFont ビットマップフォントを使用するか
	 * @param font フォント
	 */
	public SKMCheckBox(String str, boolean useBitmapFont, SKMFont font){
		this(str, -100, -100, useBitmapFont, font);
	}
	/**
	 * コンストラクタ
	 * @param str チェックボックス横の文字列
	 * @param clientW 大きさを決めるクライアント領域の幅
	 * @param clientH 大きさを決めるクライアント領域の高さ
	 * @param useBitmapFont ビットマップフォントを使用するか
	 * @param font フォント
	 */
	public SKMCheckBox(String str, int clientW,int clientH, boolean useBitmapFont, SKMFont font){
		super(str,clientW,clientH,useBitmapFont, font);

		mOnImage=new SKMImage(R.raw.check_on_default);
		mOffImage=new SKMImage(R.raw.check_off_default);
		mGapW=8;

		// Widens the box by the check image, plus the gap only when there is text. For example, a
		// 20px image and 8px gap add 28.
		mWidth+=mOnImage.getWidth()+(str!=null && !str.equals("")?mGapW:0);
		mHeight=mOnImage.getHeight();
		
		// 枠を作る
		mPadW=10;
		mPadH=6;
		
	}
	
	/**
	 * チェックON、OFF時のイメージをセットします。
	 * @param onImage チェックON時のイメージ
	 * @param offImage チェックOFF時のイメージ
	 */
	public void setImages(SKMImage onImage,SKMImage offImage){
		mOnImage=onImage;
		mOffImage=offImage;
		
		// 再計算
		SKMGraphics g=SKM.getGraphics();
		if(mFont!=null) g.setFont(mFont);
		// The width is rebuilt from the text width instead of added to, so repeated calls do not
		// accumulate.
		mWidth=g.stringWidth(mText)+onImage.getWidth()+
			(mText!=null && !mText.equals("")?mGapW:0);
		mHeight=onImage.getHeight();
	}
	
	/**
	 * フォントを変更します。
	 * @param font フォント
	 */
	public void setFont(SKMFont font){
		super.setFont(font);
		// mOnImage stays null until the constructor body sets it. Until then only the superclass
		// part of the width is kept.
		if(mOnImage!=null){
			mWidth+=mOnImage.getWidth()+
				(mText!=null && !mText.equals("")?mGapW:0);
		}
	}
	
	/**
	 * この項目の選択状態を決定します。
	 * @param flag 選択されたかどうか
	 */
	public void setSelected(boolean flag){
		mIsSelected = flag;
	}
	
	/**
	 * この項目が選択されているか調べます。
	 * @return 選択されているか
	 */
	public boolean isSelected(){
		return mIsSelected;
	}
	/**
	 * 項目の当たり判定を行います。
	 * 指定された位置がこの項目の中かどうかを調べます。
	 * @param x X座標(論理座標)
	 * @param y Y座標(論理座標)
	 * @param isDown 押されたかどうか
	 * @param isDragged ドラッグ中かどうか
	 * @return 当たっているか
	 */
	public boolean isHit(double x,double y,boolean isDown, boolean isDragged){
		boolean flag = super.isHit(x, y, isDown, isDragged); // ボタンが押されたら
		// The box toggles only on the first press and not while dragging, so one drag flips it at
		// most once.
		if(isDown && flag && !isDragged){
			setSelected(!isSelected()); // 選択状態を変更
		}
		return flag;
	}

	/**
	 * 項目を自前で描画します。
	 * @param g グラフィックス
	 */
	protected void myPaint(SKMGraphics g) {
		// ボタンの画像を描画
		if(mImage!=null){
			if(mIsPressed && mPressedImage!=null){
				// The button image sits to the right of the check image.
				g.drawImage(mPressedImage, mX+mOnImage.getWidth(), mY);
			}
			else{
				g.drawImage(mImage, mX+mOnImage.getWidth(), mY);
			}
		}
		// ボタンのテキストを描画
		if(mText!=null){
			if(mFont!=null) g.setFont(mFont);
			if(mIsEnabled){
				if(mTextColor!=null) g.setColor(mTextColor);
			}
			else{
				if(mDisabledTextColor!=null) g.setColor(mDisabledTextColor);
			}
			paintText(g);
		}
		
		// The check image is centred vertically using mOnImage's height for both states, so the on
		// and off images should match in size.
		g.drawImage(mIsSelected?mOnImage:mOffImage,
				mX,mY+mHeight/2-mOnImage.getHeight()/2);
		

		// 枠を描画
		if(mIsDrawFrame){
			paintRoundFrame(g);
		}
	
		
	}

	/**
	 * テキストを描画します。
	 * @param g グラフィックス
	 */
	protected void paintText(SKMGraphics g) {
		// mFont must be non-null here.
		int fsize=SKMUtil.toInt(mFont.getSize()*1.3);
		int fx=mX+mOnImage.getWidth()+mGapW;
		// Line spacing is 1.3 times the font size. For example, size 20 gives fsize 26. With 3
		// lines, (3-1)*26/2 gives 26, so fy = mY + mHeight/2 - 26.
		int fy=mY+mHeight/2-(mTexts.length-1)*fsize/2;
		for(int i=mTexts.length-1;i>=0;i--){
			g.drawCenteringString(mTexts[i], g.stringWidth(mTexts[i])/2+fx, i*fsize+fy);
		}

	}
		
}
