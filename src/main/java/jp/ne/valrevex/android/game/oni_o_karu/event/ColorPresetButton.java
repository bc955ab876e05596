/*
 * Draws one 40×40 preset colour swatch: a rounded rectangle filled with its colour, drawn darker
 * while pressed, then a frame. When marked as the default swatch it also draws a circular-arrow
 * glyph in the middle, in white or black so it contrasts with the fill.
 */
package jp.ne.valrevex.android.game.oni_o_karu.event;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

class ColorPresetButton extends SKMButton
{
	private SKMColor mColor;
	private boolean mIsDefaultColor;

	ColorPresetButton(SKMColor color)
	{
		super("",0,0,true,null);
		mColor=color;
		setPadSize(0,0);
		mWidth=40;
		mHeight=40;
	}
	
	public void setColor(SKMColor color)
	{
		mColor=color;
	}
	public SKMColor getColor()
	{
		return mColor;
	}
	
	public void setDefault(boolean b)
	{
		mIsDefaultColor=b;
	}
	
	@Override
	protected void myPaint(SKMGraphics g)
	{
		g.setColor(mIsPressed?mColor.darker():mColor);
		g.fillRoundRect(mX, mY, mWidth, mHeight,6,6);
		if(mIsDefaultColor)
		{
			// This compares by reference, so only the shared BLACK constant gives a white glyph;
			// any other colour, including an equal new black, gets a black glyph.
			if(mColor==SKMColor.BLACK)
			{
				g.setColor(SKMColor.WHITE);
			}else
			{
				g.setColor(SKMColor.BLACK);
			}
			g.saveStroke();
			g.setStroke(3.0f);
			int basX=mX+mWidth/2;
			int basY=mY+mHeight/2;
			g.drawArc(basX-10, basY-10, 20, 20, 180, 270);
			g.drawLine(basX-3, basY-10, basX+1, basY-15);
			g.drawLine(basX-3, basY-10, basX+1, basY-5);
			g.restoreStroke();
		}
		paintRoundFrame(g);
	}
}
