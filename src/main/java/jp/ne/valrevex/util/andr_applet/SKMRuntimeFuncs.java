/*
 * Static helpers for opening a URL in a browser and for reading raw resources bundled with the
 * app. openBrowser sends a VIEW intent through an activity and shows an alert dialog when no app
 * can handle it. The forms without an Activity argument use the one stored by setActivity, which
 * must be called first. The raw-resource helpers strip the extension from a file name, look the
 * rest up as a raw resource id, and read the resource in 8 KB chunks. They then either decode it
 * as UTF-8 text or write it into a directory; on failure they log the exception and return null or
 * nothing.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SKMRuntimeFuncs {
	/**
	 * Activity used by the openBrowser overloads that take none; stays null until setActivity
	 * runs.
	 */
	private static Activity sActivity;

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}

	public static void openBrowser(String url) {
		openBrowser(url, sActivity);
	}

	public static void openBrowser(String url, String referer) {
		openBrowser(url, sActivity);
	}

	public static void openBrowser(String url, Activity activity) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The error title and message are looked up by key in the common I18N strings.
			String title = SKM.getI18NCommon().getString("title_error_no_browser");
			String message = SKM.getI18NCommon().getString("error_no_browser");

			SKMAlertDialog dialog = new SKMAlertDialog("alert_no_browser", title, message);
			dialog.setVisible(true);
		}
	}

	public static String loadFileFromRaw(String rawFileName) {
		Resources resources = SKM.getManager().getActivity().getResources();

		int id = 0;
		// Only the text before the last dot names the resource: "data.txt" looks up "data", and
		// "a.b.txt" looks up "a.b".
		if (rawFileName.contains(".")) {
			String fname = rawFileName.substring(0, rawFileName.lastIndexOf("."));
			id = resources.getIdentifier(
					fname,
					"raw",
					SKM.getManager().getActivity().getPackageName());
		} else {
			id = resources.getIdentifier(
					rawFileName,
					"raw",
					SKM.getManager().getActivity().getPackageName());
		}

		// getIdentifier returns 0 when no raw resource of that name exists.
		if (id == 0) {
			return null;
		}

		InputStream is = null;
		BufferedInputStream bis = null;

		try {
			is = resources.openRawResource(id);

			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(8192);
			byte[] bytes = new byte[8192];
			int size = -1;

			bis = new BufferedInputStream(is, 8192);
			while ((size = bis.read(bytes, 0, bytes.length)) > 0) {
				byteOut.write(bytes, 0, size);
			}
			// Reaching this line means the whole resource was read; an exception instead falls
			// through to the null return after logging.
			return new String(byteOut.toByteArray(), "UTF-8");
		} catch (Exception e) {
			SKM.getManager().logging(e);
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (Exception e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}

		}

		return null;
	}

	public static void copyRawFileTo(String rawFileName, File dir) {

		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream os = null;

		Context context = SKM.getManager().getActivity().getApplicationContext();

		//ファイル名と拡張子を分ける
		String ext = "";
		// The extension is kept so the copy gets the full name: "sound.ogg" is read from raw
		// resource "sound" and written as dir/sound.ogg.
		if (rawFileName.contains(".")) {
			int index = rawFileName.lastIndexOf(".");
			ext = rawFileName.substring(rawFileName.lastIndexOf("."));
			rawFileName = rawFileName.substring(0, index);
		}

		Resources resources = context.getResources();
		int id = resources.getIdentifier(
				rawFileName,
				"raw",
				context.getPackageName());

		if (id == 0) {
			return;
		}

		try {
			is = resources.openRawResource(id);

			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(8192);
			byte[] bytes = new byte[8192];
			int size = -1;

			bis = new BufferedInputStream(is, 8192);
			while ((size = bis.read(bytes, 0, bytes.length)) > 0) {
				byteOut.write(bytes, 0, size);
			}

			//指定ディレクトリに保存
			os = new FileOutputStream(new File(dir, rawFileName + ext));
			os.write(byteOut.toByteArray());
		} catch (Exception e) {
			SKM.getManager().logging(e);
		} finally {
			// Each close has its own try, so a failure closing one stream still lets the others
			// close.
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (Exception e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}

	}

}
