/*
 * Reads a raw resource as text lines, drops empty lines and lines starting with '#', and returns
 * the rest as an array, or null after an IOException.
 */
package jp.ne.valrevex.util;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ResourceUtil
{
	public static String[] loadFile(Resources resource,int id)
	{
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new InputStreamReader(resource.openRawResource(id)));
			List<String> list = new ArrayList<String>();
			String line;
			while ((line = br.readLine()) != null)
			{
				// skip empty lines and comment lines
				if (line.length() == 0 || line.charAt(0) == '#')
				{
					continue;
				}
				list.add(line);
			}
			String[] ret = new String[list.size()];
			int count = 0;
			for (String s : list)
			{
				ret[count++] = s;
			}
			return ret;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	private ResourceUtil()
	{

	}
}
