/*
 * Static helpers report facts about the running environment: isPc asks the current game view's
 * activity whether a system feature is present, and getLanguage returns the default locale's
 * language code.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.Locale;

import android.app.Activity;
import android.content.pm.PackageManager;

import jp.ne.valrevex.util.andr_applet.game.GameView;

public class SKMEnvUtil
{
	/**
	 * PC環境かどうかを判定
	 */
	public static boolean isPc()
	{
		final GameView view = SKM.getManager();
		// Without a game view there is no activity to query, so the check returns false.
		if (view == null)
		{
			return false;
		}
		Activity act = view.getActivity();
		PackageManager pm = act.getPackageManager();
		return pm.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
	}

	/**
	 * 言語情報を取得
	 */
	public static String getLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
}
