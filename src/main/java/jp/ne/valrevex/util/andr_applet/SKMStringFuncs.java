/*
 * Static text helpers that pad numbers and strings to a width, take file extensions, join arrays,
 * wrap text to a pixel width, and pick brackets and punctuation. Wrapping and the bracket and
 * punctuation helpers read shared state through SKM: the graphics object used to measure text, the
 * manager's isZennkaku flag, and the common I18N "lang" string. getCutString sets its font on that
 * shared graphics object before measuring, and the font stays set after it returns.
 */
package jp.ne.valrevex.util.andr_applet;

public class SKMStringFuncs {
	
	/**
	 * Counts decimal digits by dividing by ten until zero, capped at size, then puts filCh before
	 * d for the missing width. Example: d=42, size=5, '0' counts two digits and gives "00042".
	 * Zero counts as one digit, and a value with more digits than size is appended whole.
	 */
	static public String getFilledString(long d,int size,char filCh) {
		int ketas = 0;
		long l = d;
		for (int i = 0; i < size; i++) {
			l /= 10;
			ketas++;
			if (l == 0) {
				break;
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = ketas; i < size; i++) {
			sb.append(filCh);
		}
		sb.append(d);
		return sb.toString();
	}

	/**
	 * Uses the string length as the width; a string of size characters or more gets no fill.
	 */
	static public String getFilledString(String str, int size, char filCh) {
		int ketas = str.length();
		StringBuilder sb = new StringBuilder();
		for (int i = ketas; i < size; i++) {
			sb.append(filCh);
		}
		sb.append(str);
		return sb.toString();
	}
	
	// TODO ２つ以上の拡張子に対応していない
	static public String getExtension(String fileName) {
		// Takes the text after the last period, so "a.tar.gz" gives "gz"; a name with no period,
		// or one ending in a period, gives an empty string.
		int iPeriod = fileName.lastIndexOf('.');
		if (iPeriod == -1) {
			return "";
		}
		return fileName.substring(iPeriod + 1);
	}
	
	static public String getExtensionLowerCase(String fileName) {
		String extension = getExtension(fileName);
		if(extension == null) {
			return "";
		}
		return extension.toLowerCase();
	}


	/**
	 * joinStr goes only between elements. An empty array gives "" and one element gives that
	 * element alone. Example: join(", ", {"a","b"}) gives "a, b".
	 */
	static public String join(String joinStr,String[] strAry)
	{
		if(strAry.length == 0)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(strAry[0]);
		for(int i = 1; i< strAry.length;i++)
		{
			sb.append(joinStr);
			sb.append(strAry[i]);
		}
		return sb.toString();
	}
	
	static public String join(String joinStr,int[] array) {
		if (array.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(array[0]);
		for(int i = 1; i< array.length;i++)
		{
			sb.append(joinStr);
			sb.append(array[i]);
		}
		return sb.toString();
	}

	/**
	 * Elements are appended through StringBuilder.append(Object), which uses their string form.
	 */
	static public String join(String joinStr,SKMArray<?> ary) {
		if (ary.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(ary.get(0));
		for(int i = 1; i< ary.size();i++)
		{
			sb.append(joinStr);
			sb.append(ary.get(i));
		}
		return sb.toString();
	}
	
	// 指定した幅に収まるように文字列を行に分割する
	static public SKMArray<String> getCutString(String strSource,int linelen,SKMFont font) {
		SKMArray<String> vector = new SKMArray<String>();

		// Two characters or fewer are returned as one line without measuring, even if one of them
		// is a newline.
		if(strSource.length() <= 2) {
			vector.add(strSource);
			return vector;
		}
		SKMGraphics g = SKM.getGraphics();
		g.setFont(font);
		int width = g.stringWidth(strSource);
		// If the whole text fits, it is only split at newlines; String.split drops trailing empty
		// strings, so a final newline adds no empty line.
		if(width <= linelen) {
			String[] strs = strSource.split("\n");
			for (int i = 0; i < strs.length ;i++) {
				vector.add(strs[i]);
			}
			return vector;
		}

		if(!SKM.getManager().isZennkaku()) {
			// 半角: 改行と空白の位置で折り返す
			while(true) {
				if(strSource.length() != 0 && strSource.charAt(0) == '\n') {
					vector.add("");
					strSource = strSource.substring(1);
					continue;
				}
				int curWidth = strSource.length() == 0 ? 0 : g.stringWidth(strSource.substring(0, 1));
				int lastSpace = -1;
				boolean bNextLine = false;
				boolean bContinue = false;
				// The scan starts at index 1, so every emitted line keeps at least one character.
				// Width is summed one character at a time, starting with the first character.
				for(int i = 1; i < strSource.length(); i++) {
					char ch = strSource.charAt(i);
					curWidth += g.stringWidth("" + ch);
					if(ch == '\n') {
						vector.add(strSource.substring(0, i));
						if(strSource.length() <= i+1) {
							strSource = "";
							bNextLine = true;
						} else {
							strSource = strSource.substring(i+1);
							// The remainder is sent around again when it is still wider than
							// linelen.
							bNextLine = linelen < g.stringWidth(strSource);
						}
						break;
					}
					if(ch == ' ') {
						lastSpace = i;
						continue;
					}
					// Once the running width passes linelen, the line is cut at the last space
					// seen and that space is dropped. If no space has come yet, the scan goes on
					// and cuts at a later space, so a long word makes the line wider than linelen.
					if(linelen < curWidth && lastSpace != -1) {
						vector.add(strSource.substring(0, lastSpace));
						if(strSource.length() <= lastSpace+1) {
							strSource = "";
							bContinue = true;
						} else {
							strSource = strSource.substring(lastSpace+1);
							bContinue = linelen < g.stringWidth(strSource);
						}
						break;
					}
				}
				// A newline still in the remainder, or a forced next line, sends it through the
				// loop again.
				if(bNextLine || strSource.indexOf('\n') != -1) {
					continue;
				}
				if(g.stringWidth(strSource) <= linelen) {
					vector.add(strSource);
					return vector;
				}
				if(bContinue) {
					if(strSource.length() == 0) {
						return vector;
					}
					continue;
				}
				// No cut happened, so the remainder is kept whole as the final line.
				vector.add(strSource);
				return vector;
			}
		}

		// 全角: 行幅で切り、行頭に来る句読点や三点リーダーは前の行に付ける
		while(true) {
			int nEnter = strSource.indexOf('\n');
			// A first line that ends at a newline and fits is taken as it is; a longer one is cut
			// by width below.
			if(nEnter != -1 && g.stringWidth(strSource.substring(0, nEnter)) <= linelen) {
				vector.add(strSource.substring(0, nEnter));
				strSource = strSource.substring(nEnter + 1);
				continue;
			}
			if(g.stringWidth(strSource) <= linelen) {
				vector.add(strSource);
				break;
			}
			// nCut becomes the length of the longest prefix that still fits, but at least one
			// character.
			int nCut = Math.max(1, strSource.length() - 1);
			// Example: if 5 characters fit and the 6-character prefix does not, i is 6 and nCut is
			// 5.
			for(int i = 1; i < strSource.length(); i++) {
				if(linelen < g.stringWidth(strSource.substring(0, i))) {
					nCut = Math.max(1, i - 1);
					break;
				}
			}
			String tmpStr = strSource.substring(0, nCut);
			strSource = strSource.substring(nCut);

			String tmpStr2;
			// tmpStr2 is the text the patterns test: the whole remainder when it has at most one
			// newline, otherwise the text up to and including its first newline.
			if (strSource.indexOf("\n") != -1
					&& strSource.substring(strSource.indexOf("\n") + 1).indexOf("\n") == -1) {
				tmpStr2 = strSource;
			} else {
				tmpStr2 = (strSource.indexOf("\n") != -1) ? strSource
						.substring(0, strSource.indexOf("\n") + 1) : strSource;
			}
			// Each branch moves the leading ellipsis or punctuation onto the cut line. Where a
			// pattern ends in a newline, the remainder skips one more character than is copied,
			// which drops that newline. matches must cover all of tmpStr2 and . does not match a
			// newline, so the .* patterns apply only when tmpStr2 has no newline.
			if (tmpStr2.matches("^^……\n.*")) {
				tmpStr += strSource.substring(0, 2);
				strSource = strSource.substring(3);
			} else if (tmpStr2.matches("^……」\n.*")) {
				tmpStr += strSource.substring(0, 3);
				strSource = strSource.substring(4);
			} else if (tmpStr2.matches("^……。\n.*")) {
				tmpStr += strSource.substring(0, 3);
				strSource = strSource.substring(4);
			} else if (tmpStr2.matches("^……。」\n.*")) {
				tmpStr += strSource.substring(0, 4);
				strSource = strSource.substring(5);
			} else if (tmpStr2.matches("^……」.*")) {
				tmpStr += strSource.substring(0, 3);
				strSource = strSource.substring(3);
			} else if (tmpStr2.matches("^……。.*")) {
				tmpStr += strSource.substring(0, 3);
				strSource = strSource.substring(3);
			} else if (tmpStr2.matches("^…….*")) {
				tmpStr += strSource.substring(0, 2);
				strSource = strSource.substring(2);
			} else if (tmpStr2.matches("^\\.\\.\\.\n.*")) {
				tmpStr += strSource.substring(0, 3);
				strSource = strSource.substring(4);
			} else if (tmpStr2.matches("^\\.\\.\\.[\"」”]\n.*")) {
				tmpStr += strSource.substring(0, 4);
				strSource = strSource.substring(5);
			} else if (tmpStr2.matches("^\\.\\.\\.[\"」”].*")) {
				tmpStr += strSource.substring(0, 4);
				strSource = strSource.substring(4);
			} else if (tmpStr2.matches("^\\.\\.\\..*")) {
				tmpStr += strSource.substring(0, 3);
				strSource = strSource.substring(3);
			} else if (tmpStr2.matches("^[。、．，\\., !！?？\"][」”]\n.*")) {
				tmpStr += strSource.substring(0, 2);
				strSource = strSource.substring(3);
			} else if (tmpStr2.matches("^[。、．，\\., !！?？\"][」”].*")) {
				tmpStr += strSource.substring(0, 2);
				strSource = strSource.substring(2);
			} else if (tmpStr2.matches("^[。、．，\\., !！?？\"」”]\n.*")) {
				tmpStr += strSource.charAt(0);
				strSource = strSource.substring(2);
			} else if (tmpStr2.matches("^[。、．，\\., !！?？\"」”].*")) {
				tmpStr += strSource.charAt(0);
				strSource = strSource.substring(1);
			}
			// The loop ends only when the remainder fits.
			vector.add(tmpStr);
		}
		return vector;
	}
	
	/**
	 * type picks the bracket pair from 0 to 5, in ASCII or full-width form by the isZennkaku flag.
	 * Types 1 and 2 both give square brackets in half-width mode, and any other type returns str
	 * unwrapped.
	 */
	static public String getKakkoString(String str,int type) {
		
		boolean bHankakuFlag = !SKM.getManager().isZennkaku();
			 
		if(type == 0) {
			if (bHankakuFlag) {
				return "(" + str + ")";
			}
			else {
				return "（" + str + "）";
			}
		}
		else
		if(type == 1) {
			if (bHankakuFlag) {
				return "[" + str + "]";
			}
			else {
				return "［" + str + "］";
			}
		}
		else
		if(type == 2) {
			if (bHankakuFlag) {
				return "[" + str + "]";
			}
			else {
				return "【" + str + "】";
			}
		}
		else
		if(type == 3) {
			if (bHankakuFlag) {
				return "<" + str + ">";
			}
			else {
				return "＜" + str + "＞";
			}
		}
		else
		if(type == 4) {
			if (bHankakuFlag) {
				return "\"" + str + "\"";
			}
			else {
				return "「" + str + "」";
			}
		}
		else
		if(type == 5) {
			if (bHankakuFlag) {
				return "'" + str + "'";
			}
			else {
				return "『" + str + "』";
			}
		}
		else
		{
			return str;
		}
			
	}
	
	/**
	 * The language decides before the flag: "ja", "zh" and "zh_TW" get full-width commas. For
	 * other languages, bHankakuFlag adds a trailing space.
	 */
	static public String getComma(boolean bHankakuFlag) {
		
	    String lang =
		SKM.getI18NCommon().getString("lang");

	    if (lang.equals("ja")) {
			return "\u3001";
	    } else if (lang.equals("zh") || lang.equals("zh_TW")) {
			return "\uFF0C";
	    } else if (bHankakuFlag) {
			return ", ";
	    } else {
			return ",";
	    }
	}

	/**
	 * Japanese and both Chinese codes get the same ideographic full stop.
	 */
	static public String getPeriod(boolean bHankakuFlag) {
		
	    String lang =
		SKM.getI18NCommon().getString("lang");

	    if (lang.equals("ja")) {
			return "\u3002";
	    } else if (lang.equals("zh") || lang.equals("zh_TW")) {
			return "\u3002";
	    } else if (bHankakuFlag) {
			return ". ";
	    } else {
			return ".";
	    }
	}

	/**
	 * Here the isZennkaku flag, not the language, picks the full-width colon; bHankakuFlag only
	 * adds spaces around it.
	 */
	static public String getColon(boolean bHankakuFlag) {
		
		if (SKM.getManager().isZennkaku()) {
			return "\uFF1A";
		}
		else if (bHankakuFlag) {
			return " : ";
		} else {
			return ":";
		}
	}

	static public int compareTo(String str,String source) {
		return str.compareTo(source);
	}

	private SKMStringFuncs(){};
}
