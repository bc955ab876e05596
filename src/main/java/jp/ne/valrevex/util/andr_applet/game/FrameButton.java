/*
 * A button that shows either text or an image. Text buttons get padding, black text and a frame in
 * the text colour, while image buttons get no padding. Every paint adds a rounded frame that turns
 * orange under the mouse.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

public class FrameButton extends SKMButton {
    public static final SKMColor sMouseOverColor = new SKMColor(240, 170, 120);
    public static final SKMFont sFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 18);
    /**
     ボタン作成
     @param text ボタンのテキスト
     */
    public FrameButton(String text) {
        this(text, 0, 0, sFont);
    }
    public FrameButton(String text, SKMFont font) {
        this(text, 0, 0, font);
    }
    public FrameButton(String text, int x, int y) {
        this(text, x, y, sFont);
    }
    public FrameButton(String text, int x, int y, SKMFont font) {
	super(text, x, y, true, font);
	setPadSize(20, 10);
	setTextColor(SKMColor.BLACK);
	setDrawFrame(true);
	// Called after setTextColor, so the frame takes the black text colour.
	setFrameColor(getTextColor());
    }
    public FrameButton(SKMImage image) {
	this(image, 0, 0);
    }
    public FrameButton(SKMImage image, int x, int y) {
	super(image, x, y, true);
	setPadSize(0, 0);
    }
    protected void myPaint(SKMGraphics g) {
	super.myPaint(g);
	// Chosen on each paint from the mouse-over state, just before paintRoundFrame draws.
	g.setColor(mIsMouseOver ? SKMColor.ORANGE : getTextColor());
	paintRoundFrame(g);
    }
}
