/*
 * Toggles the SKM manager's pause state and swaps its icon between pause and play images; the
 * pressed image is the pause image run through SKMRateFilter.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;

public class PauseButton extends CButton {
	private SKMImage mPauseImage;
	private SKMImage mPlayImage;

	public PauseButton( SKMImage aPauseImage , SKMImage aPlayImage ){
		super( aPauseImage , 0 , 0);
		setPressedImage( SKMImageFuncs.getFilteredImage(aPauseImage , new SKMRateFilter ()));
		setPadSize(5, 5);
		mPauseImage = aPauseImage;
		mPlayImage = aPlayImage;
	}
	public void reset(){
		// Restores the pause icon without changing the manager's pause state.
		mImage = mPauseImage;
	}
	@Override
	public void pressed(){
		// Chosen from the state before togglePause: while paused, the game resumes and the pause
		// icon returns; otherwise the play icon shows.
		mImage = (SKM.getManager().isPausing()? mPauseImage : mPlayImage);
		SKM.getManager().togglePause();
		super.pressed();
	}
}
