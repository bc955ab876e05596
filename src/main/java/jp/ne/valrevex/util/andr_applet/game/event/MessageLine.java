/*
 * Lays out one message string as a list of positioned text segments, each with its own colour and
 * font, wrapping inside the given area. Before each step, $message(key) markers are expanded from
 * the language resources. $color(r,g,b[,a]) and $font(size) markers change the attributes of the
 * text that follows. When the language uses spaces, text is split into space-delimited tokens;
 * otherwise it is built character by character, keeping closing punctuation off the start of a
 * line. Layout happens once in the constructor, using the shared graphics for measurement. update
 * then reveals the segments one at a time, and paint draws them.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMStringBuilder;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import java.util.regex.Matcher;

class MessageLine {
    /**
     * Segments in layout order; mCurrentWordIndex is the segment currently being revealed by
     * update.
     */
    private SKMArray<SameAttributeWord> mWords;
    private int mCurrentWordIndex;
    /**
     * The y of the last line plus the final font size, set at the end of the constructor.
     */
    private int mHeight;

    public MessageLine(String str, int sx, int sy, int windowX, int windowY, int areaWidth, int areaHeight, int rightMargin, SKMColor color, SKMColor underColor, SKMFont font, boolean isEnabledLeftMargin, boolean isTextAlignCenter,boolean isTextAlignVCenter) {
        mWords = new SKMArray<>();
        SKMGraphics g = SKM.getGraphics();
        // Widths are measured with the shared graphics, so it must hold the current font; the
        // $font branch updates it too.
        g.setFont(font);
        boolean hasLangSpace = SKM.getManager().hasLangSpaces(); //原文にスペースがあるか
        SKMStringBuilder word = new SKMStringBuilder();
        int nx = getStartX(str,sx,areaWidth,isTextAlignCenter,g);
        int ny = getStartY(str,sy,areaHeight,isTextAlignVCenter,g);
        // The indent added by the left-margin rule is a full-width space when isZennkaku is true.
        String space = SKM.getManager().isZennkaku()?"　":" ";

        while (str.length() != 0) {
            // Markers are expanded before each step, so text inserted by a $message can itself
            // contain $color or $font markers.
            str = getReplacedString(str);
            String nextStr;
            if (str.startsWith("$color(")) {
                int index = str.indexOf(")");
                // "$color(" is 7 characters, so for "$color(255,0,0)Hi" this yields "255,0,0" and
                // nextStr "Hi". A part count other than 3 or 4 keeps the old colour, and a
                // non-numeric part throws NumberFormatException.
                String sColor = str.substring(7, index);
                String[] colors = sColor.split(",");
                if (colors.length == 3) {
                    color = new SKMColor(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
                }else if( colors.length == 4 ){
                    color = new SKMColor(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]), Integer.parseInt(colors[3]));
                }
                nextStr = str.substring(index + 1);
                if (word.length() != 0) {
                    addNewWord(word, nx, ny, color, underColor, font);
                    word = new SKMStringBuilder();
                }
            } else if (str.startsWith("$font(")) {
                int index = str.indexOf(")");
                // "$font(" is 6 characters; only a single size value changes the font, but the
                // marker is consumed either way.
                String sFont = str.substring(6, index);
                String[] fonts = sFont.split(",");
                if (fonts.length == 1) {
                    font = new SKMFont(Integer.parseInt(fonts[0]));
                    g.setFont(font);
                }
                nextStr = str.substring(index + 1);
                if (word.length() != 0) {
                    addNewWord(word, nx, ny, color, underColor, font);
                    word = new SKMStringBuilder();
                }
            } else if( str.charAt(0) == ' ' ){
                //単語の始まりがスペースなら1文字処理を進める
                nx += g.stringWidth(" ");
                if( SKM.getManager().isZennkaku() ) {
                    word.append("　");
                }
                nextStr = str.substring(1);
            } else if (hasLangSpace) { //原文にスペースを含むなら
                int nextSpaceIndex = str.indexOf(" ");
                int nextReturnIndex = str.indexOf("\n");
                int nextColorIndex = str.indexOf("$");
                // Only a $ that starts a colour or font marker ends a token; any other $ stays
                // inside the word.
                if( nextColorIndex != -1 ) {
                    //$color( / $font( の位置でのみ単語を区切る
                    if( str.substring(nextColorIndex+1).startsWith("color(")
                        || str.substring(nextColorIndex+1).startsWith("font(")) {
                    } else {
                        nextColorIndex = -1;
                    }
                }
                String tmpStr = null;
                boolean isFinishString;
                // With no delimiter left, the whole remainder becomes the last token and str is
                // emptied so the loop ends after it.
                if (nextSpaceIndex == -1 && nextReturnIndex == -1 && nextColorIndex == -1) {
                    tmpStr = str;
                    str = "";
                    isFinishString = false;
                } else {
                    // The start value for picking the smallest delimiter index that was found.
                    int nextCharIndex = 10000;
                    if (nextSpaceIndex != -1 && nextSpaceIndex < nextCharIndex) {
                        nextCharIndex = nextSpaceIndex;
                    }
                    if (nextReturnIndex != -1 && nextReturnIndex < nextCharIndex) {
                        nextCharIndex = nextReturnIndex;
                    }
                    if (nextColorIndex != -1 && nextColorIndex < nextCharIndex) {
                        nextCharIndex = nextColorIndex;
                    }
                    // The space and the marker are left in str, so the next iteration handles
                    // them. The newline is consumed and marks the end of the line.
                    if (nextCharIndex == nextSpaceIndex) {
                        tmpStr = str.substring(0, nextSpaceIndex);
                        str = str.substring(nextSpaceIndex);
                        isFinishString = false;
                    } else if (nextCharIndex == nextReturnIndex) {
                        tmpStr = str.substring(0, nextReturnIndex);
                        str = str.substring(nextReturnIndex + 1);
                        isFinishString = true;
                    }else if (nextCharIndex == nextColorIndex) {
                        tmpStr = str.substring(0, nextColorIndex);
                        str = str.substring(nextColorIndex);
                        isFinishString = false;
                    } else {
                        tmpStr = null;
                        isFinishString = false;
                    }
                    // Punctuation at the head of the remainder, optionally followed by a closing
                    // quote, is moved onto the token so it cannot start the next line.
                    if( !isFinishString){
                        if( str.matches("^[,\\.、，。][\\\"”」].*")) {
                            tmpStr = tmpStr + str.substring(0, 2);
                            str = str.substring(2);
                        }else if( str.matches("^[,\\.、，。].*")){
                            tmpStr = tmpStr + str.substring(0, 1);
                            str = str.substring(1);
                        }
                    }
                }
                nextStr = str;

                // If the token would pass the right margin, it moves to a new line. The new line's
                // x comes from getStartX and may be indented by one space, and y grows by one line
                // height. A token wider than the whole area is still placed, unsplit.
                if (areaWidth - rightMargin < g.stringWidth(tmpStr) + nx) {
                    nx = getStartX(str,sx,areaWidth,isTextAlignCenter,g);
                    if( !isTextAlignCenter && str.length() != 0 && isLeftMarginEnabled(isEnabledLeftMargin, str.substring(0, 1)) ) {
                        nx += g.stringWidth(space);
                    }
                    ny += getLineHeight(g);
                }
                mWords.add(new SameAttributeWord(tmpStr, nx, ny, color, underColor, font));
                nx += g.stringWidth(tmpStr);
                // After a newline-ended token, the following text starts on a fresh line.
                if( isFinishString ){
                    nx = getStartX(str,sx,areaWidth,isTextAlignCenter,g);
                    if( !isTextAlignCenter && str.length() != 0 &&isLeftMarginEnabled(isEnabledLeftMargin, str.substring(0, 1)) ) {
                        nx += g.stringWidth(space);
                    }
                    ny += getLineHeight(g);
                }
            }else{
                // Per-character mode: characters are collected into word and flushed as a segment
                // at line breaks and attribute changes.
                if (str.charAt(0) == '\n') {
                    if (word.length() != 0) {
                        addNewWord(word, nx, ny, color, underColor, font);
                        word = new SKMStringBuilder();
                    }
                    // For centred text, the new line's x is measured from the text after the
                    // newline.
                    nx = getStartX(1<str.length()?str.substring(1):"",sx,areaWidth,isTextAlignCenter,g);
                    if( ! isTextAlignCenter && 2 <= str.length() && isLeftMarginEnabled(isEnabledLeftMargin, str.substring(1, 2)) ) {
                        nx += g.stringWidth(space);
                    }
                    ny += getLineHeight(g);
                } else {
                    String sChar = str.substring(0, 1);
                    // A character from isNoNewlineLetter never causes a break, so it stays on the
                    // current line even past the margin.
                    if (areaWidth - rightMargin < g.stringWidth(word.toString() + sChar) + nx && !isNoNewlineLetter(sChar)) {
                        if (word.length() != 0) {
                            // When breaking, leading punctuation plus an optional closing quote is
                            // appended to the finished word before it is flushed.
                            if( str.matches("^[,\\.、，。][\\\"”」].*")) {
                                word.append(str.substring(0, 2));
                                str = str.substring(2);
                                sChar = str.substring(0, 1);
                            }else if( str.matches("^[,\\.、，。].*")){
                                word.append(str.substring(0, 1));
                                str = str.substring(1);
                                sChar = str.substring(0, 1);
                            }
                            addNewWord(word, nx, ny, color, underColor, font);
                            word = new SKMStringBuilder();
                        }
                        nx = getStartX(str,sx,areaWidth,isTextAlignCenter,g);
                        if (! isTextAlignCenter && 2 <= str.length() && isLeftMarginEnabled(isEnabledLeftMargin, str.substring(1, 2))) {
                            nx += g.stringWidth(space);
                        }
                        ny += getLineHeight(g);
                    }
                    word.append(sChar);
                }
                // Advances one character past sChar in str, which may already be shortened by the
                // punctuation step above.
                nextStr = str.substring(1);
            }
            str = nextStr;
        }
        // Flushes the text still pending when the input runs out.
        if (word.length() != 0) {
            addNewWord(word, nx, ny, color, underColor, font);
            word = new SKMStringBuilder();
        }
        mHeight = ny + font.getSize();
    }
    /**
     * Repeats until no $message( remains. Each key is looked up in the language resource, falling
     * back to the common one when the result is empty, and every occurrence of that key is
     * replaced at once. quoteReplacement makes $ and \ in the text literal.
     */
    private String getReplacedString(String str){
        SKMI18N langRes = SKM.getI18N();
        SKMI18N langResCommon = SKM.getI18NCommon();
        while( str.contains("$message(") ) {
            int index = str.indexOf("$message(");
            // The key runs from after "$message(" to the first ")" that follows it.
            String strKey = str.substring(index + 9, str.substring(index).indexOf(")") + index);
            String tmp = langRes.getReplacedString(strKey,langRes);
            if( tmp.equals("") ) {
                tmp = langResCommon.getReplacedString(strKey,langRes);
            }
            str = str.replaceAll("\\$message\\(" + strKey + "\\)", Matcher.quoteReplacement(tmp));
        }
        return str;
    }
    /**
     * For centred text, only the first line's width counts: with areaWidth 400 and a 120 px line,
     * x is 140. Otherwise startX is returned unchanged.
     */
    private int getStartX(String str,int startX,int areaWidth,boolean isCenter,SKMGraphics g){
        if( isCenter ) {
            str = getReplacedString(str);
            if (str.startsWith("\n")) {
                str = str.substring(1);
            }
            String[] lines = str.split("\n");
            return (areaWidth - g.stringWidth(lines[0])) / 2;
        }
        return startX;
    }
    /**
     * Centres the whole block vertically and offsets by half the gap between line height and text
     * height. With startY 0, areaHeight 200, 2 lines, stringHeight 20 and line height 26, this
     * gives 74 + 3 = 77.
     */
    private int getStartY(String str,int startY,int areaHeight,boolean isCenter,SKMGraphics g) {
        if( isCenter ){
            if (str.startsWith("\n")) {
                str = str.substring(1);
            }
            String[] lines = str.split("\n");
            int h = getLineHeight(g);
            return (startY + areaHeight - lines.length*h)/2+SKMUtil.toInt((h-g.stringHeight())/2);
        }
        return startY;
    }
    /**
     * Indents unless the line would start with 「 or ", or there is no next character.
     */
    private boolean isLeftMarginEnabled(boolean isEnabledLeftMargin,String str){
        return (isEnabledLeftMargin && !str.equals("") && !str.equals("「") && !str.equals("\""));
    }
    /**
     * Characters that must not begin a line.
     */
    private boolean isNoNewlineLetter(String str){
        return str.equals(",")|| str.equals(".") || str.equals("、") || str.equals("。")
                || str.equals("」") || str.equals("”") || str.equals("…")
                || str.equals("!") || str.equals("！") || str.equals("?") || str.equals("？") || str.equals("-") || str.equals("―");
    }

    private void addNewWord(SKMStringBuilder word, int x, int y, SKMColor color, SKMColor underColor, SKMFont font) {
        mWords.add(new SameAttributeWord(word.toString(), x, y, color, underColor, font));
    }

    private int getLineHeight(SKMGraphics g){
        // Lines are spaced 1.3 times the text height, for example 26 px for a height of 20.
        return SKMUtil.toInt(g.stringHeight()*1.3);
    }
    public int getHeight(){
        return mHeight;
    }

    /**
     * Returns false once every segment is done. With isUpdateAll, every segment is finished at
     * once. Otherwise only the current segment advances, and the index moves on when its update
     * returns false.
     */
    public boolean update(boolean isUpdateAll) {
        if (mWords.size() == mCurrentWordIndex) {
            return false;
        }
        if (isUpdateAll) {
            mCurrentWordIndex = mWords.size();
            for (int i = 0; i < mCurrentWordIndex; i++) {
                mWords.get(i).update(true);
            }
        } else {
            if (!mWords.get(mCurrentWordIndex).update(isUpdateAll)) {
                mCurrentWordIndex++;
            }
        }
        return true;
    }

    /**
     * Draws every segment; reveal progress is not checked here.
     */
    public void paint(SKMGraphics g) {
        for (int i = 0; i < mWords.size(); i++) {
            mWords.get(i).paint(g);
        }
    }

}
