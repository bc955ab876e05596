/*
 * Paints the score number, set up as MainView sets it up, into a graphics object that only records
 * the colour and baseline passed to drawRoundedString. One test checks that setting the same score
 * again keeps the rising colour, and one checks that the number is drawn on the baseline it was
 * given.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/** The score on the stage screen: MainView's number drawer, set up as MainView sets it up. */
@RunWith(RobolectricTestRunner.class)
public class AnimNumberTest {
	private static final int BASELINE = 100;

	/** Keeps the colour and baseline of the number drawn. */
	private static class Drawn extends SKMGraphics {
		SKMColor mColor;
		int mY;

		Drawn() {
			// No real canvas is passed; the test needs only the values recorded by the override
			// below.
			super(null);
		}

		@Override
		public void drawRoundedString(String aString, int aX, int aY, SKMColor aStringColor,
				SKMColor aRoundColor, int aWidth) {
			mColor = aStringColor;
			mY = aY;
		}
	}

	private static AnimNumber scoreNumber() {
		AnimNumber number = new AnimNumber(0, BASELINE, new SKMFont(24));
		number.setBigToUp(true);
		number.setRoundString(true);
		return number;
	}

	@Test
	public void aRisenScoreIsShownRisingEvenWhenTheSameScoreIsSetAgain() {
		AnimNumber number = scoreNumber();
		// Setting 5 twice must not reset the rise started by the first call, so the number is
		// still drawn orange.
		number.setNumber(5);
		number.setNumber(5);
		Drawn g = new Drawn();
		number.paint(g);
		assertSame(SKMColor.ORANGE, g.mColor);
	}

	@Test
	public void aGrowingScoreKeepsItsBaselineAndGrowsUpwards() {
		AnimNumber number = scoreNumber();
		number.setNumber(5);
		Drawn g = new Drawn();
		number.paint(g);
		// The drawn y equals the construction baseline, so growth goes upwards from it.
		assertEquals(BASELINE, g.mY);
	}
}
