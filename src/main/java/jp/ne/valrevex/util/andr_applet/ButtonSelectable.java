/*
 * Contract for buttons that join a group and track whether they are selected.
 */
package jp.ne.valrevex.util.andr_applet;

public interface ButtonSelectable {

	public abstract void setGroup(SKMButtonGroup sKMButtonGroup);

	public abstract void setSelected(boolean b);

	public abstract boolean isSelected();

}
