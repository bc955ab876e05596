/*
 * A mine that, once given an opponent, switches to attack body 1 when its power rate, converted by
 * SKMUtil.toInt, is at least the opponent's energy; this is checked on entering phase 0 and on
 * each target change.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1005;

import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class Mine1005 extends Mine {
	private GameCharacter mOpponent;

	public Mine1005(int mineNumber) {
		super(mineNumber);
	}
	
	public void setOpponent(GameCharacter opponent) {
		mOpponent = opponent;
	}

	@Override
	protected void mySetPhase(int p) {
		super.mySetPhase(p);
		if(p==0) {
			if(mOpponent!=null && mOpponent.getEnergy()>0) {
				int intPR = SKMUtil.toInt(mPowerRate);
				if(mOpponent.getEnergy() <= intPR) {
					mAttackBodyIndex = 1;//相手を倒せる威力なら攻撃体を切り替える
				}
			}
		}
	}

	@Override
	public void setTarget(GameCharacter target) {
		super.setTarget(target);
		// Unlike the phase 0 check, an opponent with zero energy also passes here.
		if(mOpponent!=null) {
			int intPR = SKMUtil.toInt(mPowerRate);
			if(mOpponent.getEnergy() <= intPR) {
				mAttackBodyIndex = 1;//相手を倒せる威力なら攻撃体を切り替える
			}
		}
	}

}
