package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.field;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import jp.ne.valrevex.android.game.oni_o_karu.GameSteps;
import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.event.OpeningEvent;
import jp.ne.valrevex.android.game.oni_o_karu.event.StageStartEvent;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMUI;

/**
 * Plays a stage under GameHost as a player does: the title's stage button, Start and a difficulty
 * button; taps on buttons through the view; bounded waits.
 */
final class PlayDriver {
	final GameHost host;
	final MainView view;

	PlayDriver(GameHost host) {
		this.host = host;
		this.view = (MainView) host.view();
	}

	/**
	 * Goes to the title (as "To title" ends, in triggerReset) unless the game is still in its opening,
	 * taps the stage's button there (a tap first skips the opening demo and the first-run tutorial;
	 * the page arrow turns to the stage's category), then Start and the difficulty button, e.g.
	 * "mNormalButton". Returns the running stage's StageInfo.
	 */
	StageInfo enter(int stage, String difficultyButton) {
		if (host.phase() != MainView.PHASE_OPENING) {
			view.triggerReset();
			waitUntil("the title", () -> host.phase() == MainView.PHASE_OPENING);
		}
		for (int i = 0; i < 20 && host.phase() == MainView.PHASE_OPENING; i++) {
			Object event = view.getEventManager().getEvent();
			if (event instanceof OpeningEvent) {
				@SuppressWarnings("unchecked")
				SKMArray<SKMButton> buttons = (SKMArray<SKMButton>) field(event, "mSelectableStageButtons");
				SKMUI target = (SKMUI) field(event, "mPageRightButton");
				for (int j = 0; j < buttons.size(); j++) {
					if (buttons.get(j).getValue().equals(String.valueOf(stage))) {
						target = buttons.get(j);
					}
				}
				tap(target);
			}
			host.waitMs(200);
		}
		waitUntil("the stage start page", () -> view.getEventManager().getEvent() instanceof StageStartEvent);
		StageStartEvent start = (StageStartEvent) view.getEventManager().getEvent();
		tap((SKMUI) field(start, "mStartButton"));
		SKMButton difficulty = (SKMButton) field(start, difficultyButton);
		waitUntil("the difficulty buttons", difficulty::isVisible);
		tap(difficulty);
		waitUntil("stage " + stage, () -> host.phase() == MainView.PHASE_GAME);
		return view.getStageInfo();
	}

	/** A tap at the middle of a button of the draw area. */
	void tap(SKMUI ui) {
		host.tap(view.getViewMarginX() + view.getViewScale() * (ui.getX() + ui.getWidth() / 2f),
				view.getViewMarginY() + view.getViewScale() * (ui.getY() + ui.getHeight() / 2f));
	}

	/** Lets the game run until the condition holds; fails after 15 s. */
	void waitUntil(String what, BooleanSupplier condition) {
		assertTrue("waited for " + what, GameSteps.waitUntil(host, 15000, 30, condition));
	}
}
