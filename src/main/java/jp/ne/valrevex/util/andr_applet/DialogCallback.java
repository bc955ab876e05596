/*
 * Listener told whether a dialog was confirmed with okPressed or dismissed with cancelPressed.
 */
package jp.ne.valrevex.util.andr_applet;

public interface DialogCallback {
	public void okPressed();
	public void cancelPressed();
}
