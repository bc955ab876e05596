/*
 * A selectable text row used for name editing that keeps its own rectangle plus a drawing offset.
 * isHit and paint both apply that offset, so touches and drawing use the same coordinates. paint
 * draws the text 10 px from the left edge, vertically centred, and adds a yellow frame when the
 * row is selected.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * 名前編集ボタン
 */
class NameRow {
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private int mOffsetX;
    private int mOffsetY;
    private String mText;
    private boolean mIsSelected;
    private SKMColor mTextColor;
    private SKMFont mFont;
    
    public NameRow(String text, int x, int y, int w, int h) {
        mText = text;
        mX = x;
        mY = y;
        mWidth = w;
        mHeight = h;
        
        mTextColor = new SKMColor(230, 230, 230);
        mFont = new SKMFont(14);
    }

    public void setText(String txt){
        mText = txt;
    }
    public String getText(){
        return mText;
    }
    
    public void setOffsetXY(int x, int y){
        mOffsetX = x;
        mOffsetY = y;
    }

    /**
     * Uses strict bounds, so points exactly on an edge do not count as hits.
     */
    public boolean isHit(double x, double y) {
        x-=mOffsetX;
        y-=mOffsetY;
        return (mX < x && x < mX + mWidth
        && mY < y && y < mY + mHeight);
    }
    public void setSelected(boolean b){
        mIsSelected = b;
    }
    public void setTextColor(SKMColor c){
        mTextColor = c;
    }
    public void setFont(SKMFont font){
        mFont = font;
    }

    public void paint(SKMGraphics g) {
        g.saveTransform();
        g.translate(mOffsetX,mOffsetY);
        g.setFont(mFont);
        g.setColor(mTextColor);
        int w = g.stringWidth(mText);
        // Centring at mX+10+w/2 puts the text's left edge 10 px inside the row.
        g.drawCenteringString(mText, mX+10+w/2, mY + mHeight / 2);
        if( mIsSelected ){
            g.setColor(SKMColor.YELLOW);
            g.saveStroke();
            g.setStroke(2.0F);
            // The selection frame is inset 3 px on each side.
            g.drawRect(mX + 3, mY + 3, mWidth - 6, mHeight - 6);
            g.restoreStroke();
        }
        g.restoreTransform();
    }
}
