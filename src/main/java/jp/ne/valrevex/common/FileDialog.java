/*
 * Shows the filtered entries of a directory as an AlertDialog list on the parent context so the
 * user can pick a file. show() lists the directory into mFileList and resets the selection. A tap
 * calls onClick, which either reopens show() on a subdirectory or passes the chosen File to the
 * listener. The listener also receives null when a directory cannot be listed. The filter and
 * listener should be set before show().
 */
package jp.ne.valrevex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileFilter;

public class FileDialog extends Activity implements View.OnClickListener,
                     DialogInterface.OnClickListener
{
  private Context mParent;
  private FileFilter mFilter;
  private int mSelectedIndex;
  // ファイルのリスト関係
  private File[] mFileList;
  private boolean mIsDirectorySelectable;
  private FileDialogListener mFileDialogListener;

  public FileDialog(Context pParent)
  {
    mParent = pParent;
    // -1 means nothing has been chosen since the last show().
    mSelectedIndex = -1;
  }
  public void setFileFilter(FileFilter pFilter)
  {
    mFilter = pFilter;
  }
  public void setDirectorySelectable(boolean pIsSelectable)
  {
    mIsDirectorySelectable = pIsSelectable;
  }
  public boolean isDirectorySelectable()
  {
    return mIsDirectorySelectable;
  }
  public void onClick(View v)
  {
  }
  // ファイルを選んだ時。DialogInterface.OnClickListenerから
  public void onClick(DialogInterface dialog,int index)
  {
    mSelectedIndex = index;
    // With no listener registered, taps are ignored entirely, directory navigation included.
    if((mFileList != null) && (mFileDialogListener != null))
    {
      File pSelectFile = mFileList[index];
      // フォルダなら中身を表示、ファイルなら名前を通知するだけ
      if(pSelectFile.isDirectory() && !mIsDirectorySelectable)
      {
        // When directories are not selectable, a tapped directory is opened, and its path doubles
        // as the dialog title.
        show(pSelectFile.getPath(),pSelectFile.getAbsolutePath());
      }
      else
      {
        mFileDialogListener.onClickFileList(pSelectFile);
      }
    }
  }

  /**
   * 今選択しているファイルの名前を返す
   * @return ファイル名
   */
  public String getSelectedFilename()
  {
    String fileName = "";
    // With no selection this returns an empty name.
    if(mSelectedIndex >= 0)
    {
      fileName = mFileList[mSelectedIndex].getName();
    }
    return fileName;    
  }

  public void show(String pMessage,String pPath)
  {
    try
    {
      // listFiles returns null when the path is not a listable directory, and a null filter
      // accepts every entry.
      File[] list = new File(pPath).listFiles(mFilter);
      mFileList = list;
      mSelectedIndex = -1;
      if(list == null)
      {
        // ディレクトリの中身を取得できなかった場合
        if(mFileDialogListener != null)
        {
          mFileDialogListener.onClickFileList(null);
        }
      }
      else
      {
        String[] items = new String[list.length];
        int index = 0;
        for(File file:list)
        {
          String filename = file.getName();
          if(file.isDirectory())
          {
            // A trailing separator marks directories in the list.
            filename += File.separator;
          }
          items[index++] = filename;
        }
        // 選択用ダイアログ
        new AlertDialog.Builder(mParent).setTitle(pMessage).setItems(items,this).show();
      }
    }
    catch(Exception e)
    {
      Log.e("FileDialog",e.getMessage());
    }
  }
  public void setFileListDialogListener(FileDialogListener pListener)
  {
    mFileDialogListener = pListener;
  }
}
