/*
 * Accepts files whose names end with any registered extension. It checks from the newest extension
 * to the oldest and stops at the first match. With no extensions registered every file,
 * directories included, is rejected.
 */
package jp.ne.valrevex.common;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ExtensionFilter implements FileFilter
{
  private ArrayList<String> mExtensions = new ArrayList<String>();
  public ExtensionFilter()
  {
    this(null);
  }
  public ExtensionFilter(String pFirstExtension)
  {
    if(pFirstExtension != null)
    {
      addExtension(pFirstExtension);
    }
  }
  public void addExtension(String pExtension)
  {
    // A missing leading dot is added, so "txt" and ".txt" register the same suffix and "mytxt"
    // does not match.
    if(!pExtension.startsWith("."))
    {
      pExtension = "." + pExtension;
    }
    mExtensions.add(pExtension);
  }
//  ポイントとなるメソッドacceptを実装する 
  public boolean accept(File dir)
  {
    String filename = dir.getName();
    boolean isPass = false;
    for(int i = mExtensions.size() - 1 ; i >= 0 ; i--)
    {
      isPass = filename.endsWith(mExtensions.get(i));
      if(isPass)
      {
        break;
      }
    }
    return isPass; 
  } 
}
