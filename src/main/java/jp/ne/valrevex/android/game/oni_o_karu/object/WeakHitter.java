/*
 * Declares a single callback, hitWeak, that receives two game characters.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public interface WeakHitter {
    public void hitWeak(GameCharacter pCharacter, GameCharacter pHitWeak);
}
