/*
 * Builds a zero-damage character whose type has bit 0x2000 set.
 */
package jp.ne.valrevex.util.andr_applet.game;

/** アイテム（取ると効果がある）
 */
public class Item extends GameCharacter {
    public Item(double x, double y, int itemType) {
	super(x, y, itemType | 0x2000);
	mDamage = 0;
    }
}
