/*
 * Makes a character dissolve by spawning a dark particle near it on every even frame and adding
 * each one to the manager. Each particle starts at a point placed along the mVanishToRad axis with
 * a random sideways offset and flies off at mVanishToRad plus PI. The effect follows the parent
 * and is killed along with it.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

public class OniVanishEffect extends Effect{
	private GameCharacter mParent;
	private double mVanishToRad;
	private double mVanishScale;
	private double mPartSpeed;
	private GameView mManager;
	
	public OniVanishEffect(double x, double y, double rad, GameCharacter parent) {
		super(x, y);
		mVanishToRad = rad;
		mParent = parent;
		setPositionCharacter(parent);
		// The spread distance grows per frame in proportion to the parent's height over 60, so a
		// 120-tall character spreads twice as fast.
		mVanishScale = parent.getSizeH() / 60.0;
		mPartSpeed = 3;
		setKillWhenPositionCharacterKilled(true);
		
		mManager = SKM.getManager();
	}
	
	public void setPartSpeed(double pSpeed){
		mPartSpeed = pSpeed;
	}
	public void setVanishToRad(double rad){
		mVanishToRad = rad;
	}
	
	@Override
	protected void myMove(){
		if(mCount %2 == 0){
			// The sideways spread is a quarter of the parent's width, at least 10, and the
			// particle radius is half of that, at least 5.
			int w = mParent.getSizeW() / 4;
			if(w < 10){
				w = 10;
			}
			int size = w / 2;
			if(size < 5){
				size = 5;
			}
			SKMRandomTool random = SKM.getRandom();
			// A negative along-axis distance, rotated by mVanishToRad plus PI, places the spawn
			// point further along mVanishToRad as mCount grows; pX is the perpendicular offset.
			double pDist = -random.nextInt(4) - mCount * mVanishScale;
			double pX = random.nextSignInt(w);
			double s = SKMMath.sin(mVanishToRad + Math.PI);
			double c = SKMMath.cos(mVanishToRad + Math.PI);
			
			double x = mX + pDist * c - (pX * s);
			double y = mY + pDist * s + (pX * c);
			
			OniVanishPartEffect e = new OniVanishPartEffect(x, y, 
					size, mVanishToRad + Math.PI, mPartSpeed);
			// Adding particles to the manager lets them outlive this effect.
			mManager.addEffect(e);
		}
	}

}
