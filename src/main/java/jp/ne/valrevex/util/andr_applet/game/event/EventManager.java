/*
 * Keeps a stack of EventBase objects in which the last one added is the current event and the only
 * one that receives input, per-frame run, finish and painting. setEvent pushes an event and
 * deactivates the previous top. removeEvent and removeFinishedEvents pop events and reactivate
 * whatever becomes the new top. Each method reads the size and then indexes in separate calls, and
 * exceptions from a list changed in between are caught. Input methods return true only when the
 * top event reports that it consumed the input.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class EventManager {
	/**
	 * Ordered from oldest to newest, so index size()-1 is the current event. The synchronized
	 * wrapper makes single add, get and remove calls atomic, but not a size check followed by a
	 * get.
	 */
	protected List<EventBase> mEvents = Collections.synchronizedList(new ArrayList<EventBase>());

	/**
	 * The previous top is deactivated before eb is activated and appended, so the old top stops
	 * being active when it is covered.
	 */
	public void setEvent(EventBase eb) {
		if(mEvents.size() != 0) {
			mEvents.get(mEvents.size() - 1).setActive(false);
		}
		eb.setActive(true);
		mEvents.add(eb);
	}

	/**
	 * Returns null when the stack is empty, otherwise the most recently added event still present.
	 */
	public EventBase getEvent() {
		if(mEvents.size() == 0) {
			return null;
		}
		return mEvents.get(mEvents.size() - 1);
	}

	public boolean hasEvent() {
		return (mEvents.size() != 0);
	}

	/**
	 * Matches by identity (==), searching from the top down. If eb is the top and another event
	 * lies below it, that event is reactivated first so the stack keeps an active top. Removing an
	 * event from below the top changes no active flag except eb's. Returns false when eb is
	 * absent.
	 */
	public boolean removeEvent(EventBase eb) {
		for(int i = mEvents.size() - 1; i >= 0; --i) {
			try {
				if(mEvents.get(i) == eb) {
					if(i == mEvents.size() - 1) {
						if(i > 0) {
							mEvents.get(i - 1).setActive(true);
						}
					}
					eb.setActive(false);
					mEvents.remove(i);
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　継続
			}
		}
		return false;
	}

	public int size() {
		return mEvents.size();
	}

	/**
	 * Only the top event sees the press; covered events get no input. Returns false when the stack
	 * is empty or the call throws.
	 */
	public boolean mousePressed(double x, double y, int button) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).mousePressed(x, y, button)) {
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
		return false;
	}

	public boolean mouseReleased(double x, double y, int button) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).mouseReleased(x, y, button)) {
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
		return false;
	}

	public boolean mouseMoved(double x, double y) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).mouseMoved(x, y)) {
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
		return false;
	}

	public boolean mouseDragged(double x, double y) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).mouseDragged(x, y)) {
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
		return false;
	}

	public boolean mouseDragged(double x, double y, int button) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).mouseDragged(x, y, button)) {
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
		return false;
	}

	public boolean mouseWheelMoved(int wheelRotate) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).mouseWheelMoved(wheelRotate)) {
					return true;
				}
			} catch (Exception e) {
				// Unlike the other input forwarders, an exception here is logged through the
				// manager instead of being ignored.
				SKM.getManager().logging(e);
			}
		}
		return false;
	}

	public boolean keyPressed(final int key, boolean shift, boolean ctrl, boolean alt) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).keyPressed(key, shift, ctrl, alt)) {
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
		return false;
	}

	public boolean keyReleased(final int key, boolean shift, boolean ctrl, boolean alt) {
		if(mEvents.size() != 0) {
			try {
				if(mEvents.get(mEvents.size() - 1).keyReleased(key, shift, ctrl, alt)) {
					return true;
				}
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
		return false;
	}


	/**
	 * Only the top event advances each frame, so covered events stay paused.
	 */
	public void runEvent() {
		if(mEvents.size() != 0) {
			try {
				mEvents.get(mEvents.size() - 1).run();
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
	}

	public void finish() {
		if(mEvents.size() != 0) {
			try {
				mEvents.get(mEvents.size() - 1).finish();
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
	}
	/**
	 * Checks every event in the stack, not just the top.
	 */
	public boolean isEventFinished() {
		try {
			for(int i = mEvents.size() - 1; i >= 0; --i) {
				if(mEvents.get(i).isFinished()) {
					return true;
				}
			}
		} catch (Exception e) {
			SKM.getManager().logging(e);
		}
		return false;
	}

	/**
	 * Scans from the end so that each removal does not shift indexes still to be visited. Example:
	 * [A, B, C] with C finished leaves [A, B], and B is then set active. Removed events get no
	 * finish call here.
	 */
	public void removeFinishedEvents() {
		try {
			for(int i = mEvents.size() - 1; i >= 0; --i) {
				if(mEvents.get(i).isFinished()) {
					mEvents.remove(i);
				}
			}
			if(mEvents.size() != 0) {
				mEvents.get(mEvents.size() - 1).setActive(true);
			}
		} catch (Exception e) {
			SKM.getManager().logging(e);
		}
	}

	public void paintEvent(SKMGraphics g) {
		if(mEvents.size() != 0) {
			try {
				mEvents.get(mEvents.size() - 1).paint(g);
			} catch (Exception e) {
				// 同期外れ　無視
			}
		}
	}

	/**
	 * Unlike painting, resizing reaches every event, including covered ones.
	 */
	public void resizeView(int dw, int dh) {
		try {
			for(int i = mEvents.size() - 1; i >= 0; --i) {
				mEvents.get(i).resizeView(dw, dh);
			}
		} catch (Exception e) {
			// 同期外れ　無視
		}
	}
	/**
	 * Finishes unfinished events from top to bottom. The clear sits outside the try, so the list
	 * is emptied even if a finish call throws partway through.
	 */
	public void clear() {
		try {
			for(int i = mEvents.size() - 1; i >= 0; --i) {
				if(!mEvents.get(i).isFinished()) {
					mEvents.get(i).finish();
				}
			}
		} catch (Exception e) {
			// 同期外れ　無視
		}

		mEvents.clear();
	}
}
