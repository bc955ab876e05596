/*
 * Callback receiving the File picked in FileDialog, or null when listing fails.
 */
package jp.ne.valrevex.common;

import java.io.File;

public interface FileDialogListener
{
  public void onClickFileList(File pPath);
}
