/*
 * Keeps one selection at a time among ButtonSelectable buttons: add links each button back to the
 * group, and adjustState clears the others when the given one is selected.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 同時に一つだけ選択できるボタンのグループ
 */
public class SKMButtonGroup {

	private SKMArray<ButtonSelectable> mButtons = new SKMArray<ButtonSelectable>();

	public void add(ButtonSelectable button) {
		mButtons.add(button);
		button.setGroup(this);
	}

	/**
	 * selectedが選択されていればグループ内の他を切る
	 */
	public void adjustState(ButtonSelectable selected) {
		// A button being cleared changes nothing, so the group can end up with none selected.
		if (!selected.isSelected()) {
			return;
		}
		for (int i = 0; i < mButtons.size(); i++) {
			ButtonSelectable button = mButtons.get(i);
			if (button != selected) {
				button.setSelected(false);
			}
		}
	}
}
