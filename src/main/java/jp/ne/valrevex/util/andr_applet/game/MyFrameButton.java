/*
 * Button preset: the text constructors default to an 18-size font, 16 by 8 padding, white text and
 * dark gray when disabled; both kinds use setDownOnPressed and a drawn frame.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMImage;

public class MyFrameButton extends SKMButton {
	private static final SKMFont sDefaultFont = new SKMFont(18);
	
	public MyFrameButton(String aString){
		this(aString, sDefaultFont);
	}
	public MyFrameButton(String aString, SKMFont aFont){
		super(aString, -100, -100, true, aFont);
		setPadSize(16, 8);
		setDownOnPressed(true);
		setTextColor(SKMColor.WHITE);
		setDisabledTextColor(SKMColor.DARK_GRAY);
		setDrawFrame(true);
	}
	public MyFrameButton(SKMImage aImage){
		super(aImage);
		setDownOnPressed(true);
		setDrawFrame(true);
	}

}
