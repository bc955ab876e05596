package jp.ne.valrevex.android.game.oni_o_karu.item;

/**
 * エネルギーアイテム
 */
public class EnergyItem extends MyItem
{

    //エネルギーアイテム
    public EnergyItem(double pX, double pY)
    {
        this(pX, pY, false);
    }

    public EnergyItem(double pX, double pY, boolean pIsAppearing)
    {
        // Kind 1 with no image path, so mImage stays null and only the circle and effects are drawn.
        super(pX, pY, 1, null, pIsAppearing);
    }
}
