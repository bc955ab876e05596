/*
 * Supplies the Shader that SKMGraphics.setGradient installs on its Paint.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Shader;

/**
 * グラデーションを返すインターフェース
 * 
 * 
 */
public interface SKMGradient {

	public Shader getGradient();

}
