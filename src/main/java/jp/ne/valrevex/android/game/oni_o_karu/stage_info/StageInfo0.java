/*
 * Sets up a stage with fixed camera and zoom limits. It builds the ground from an info table and
 * places a row of enemies along x, then offers three special-art buttons. Everything runs in
 * setupStage, after the base setup.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni2;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni3;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.SimpleTeOni;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class StageInfo0 extends StageInfo {
	public StageInfo0() {
		mMaxDrawScale = 0.8;
		mMinDrawScale = 0.6;
		mCameraMinY = -430;
		mCameraMaxY = -280;

	}
	
	@Override
	public void setupStage(SKMArray<Block> blocks,SKMArray<GameCharacter> characters,MainView view) {
		super.setupStage(blocks, characters, view);
		// Rows have either two entries or one, and setBlocks reads them in order, with true as its
		// third argument.
		int info[][] = {
				{8,2},
				{12,1},
				{800},
				{8,2},
				{1900},
				{2,3},
				{700},
				{6,2},		
		};
		setBlocks(blocks,info, true);
		// Enemies are added in rising x order, from 800 up to 3300, with one trailing group of the
		// same kind spaced 200 to 300 px apart.
		Enemy enemy = new SimpleTeOni(800,-200,10);
		view.addEnemy(enemy);


		enemy = new NormalOni3(1500,-240,1);
		view.addEnemy(enemy);

		enemy = new NormalOni1(2100,-120,3);
		view.addEnemy(enemy);
		enemy = new NormalOni2(2400,-120,3);
		view.addEnemy(enemy);
		enemy = new NormalOni1(2700,-120,3);
		view.addEnemy(enemy);
		enemy = new NormalOni1(2900,-120,3);
		view.addEnemy(enemy);
		enemy = new NormalOni1(3100,-120,3);
		view.addEnemy(enemy);
		enemy = new NormalOni1(3300,-120,3);
		view.addEnemy(enemy);
		
		// These three ids become the special-art buttons for this stage.
		setSpecialArtButtons(new int[] {1001,1002,1004});
		
	}
}
