/*
 * Base for a stage map that holds its blocks and offers empty hooks for resources, stage setup,
 * movement and the drawing passes, so a subclass overrides only the ones it needs.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class GameMapBase {
    // ブロック
    protected SKMArray<Block> mBlocks;
    // ブロックの配列を返す
    public SKMArray<Block> getBlocks() {
        return mBlocks;
    }

    public void move(int manX, int manY) {}
    public void paint(SKMGraphics g, int bgCounter) {}
    public void paintBeforeCamera(SKMGraphics g, int bgCounter) {}
    public void clearBackground(SKMGraphics g, int left, int top, int right, int bottom) {}

    public void paintCover(SKMGraphics g, int bgCounter) {}
    public void initResources() {}
    public void initStage(int stageNumber) {}

    public void finalize() {}
}
