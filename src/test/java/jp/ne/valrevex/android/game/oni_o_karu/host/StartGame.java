/*
 * Runs the game by hand from a script file: it reads the file named by the "script" system
 * property, starts the GameServerStandIn server and opens a GameHost, then runs each line as one
 * step on that host. After each step it prints the step, the game phase and any activity above
 * MainActivity. The script stops early once MainActivity is finishing, and the server is stopped
 * however the run ends.
 */
package jp.ne.valrevex.android.game.oni_o_karu.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import standin.GameServerStandIn;

/**
 * The start command (see README): starts the game under GameHost and plays the script named by
 * -Dscript, one step a line. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		if (script == null) {
			// Thrown before the server or the host is started, so a missing property leaves
			// nothing to clean up.
			throw new IllegalArgumentException("name a script: -Dscript=FILE");
		}
		// Sends Robolectric's log output to the console, so the game's own log lines appear
		// between the printed steps.
		ShadowLog.stream = System.out;
		GameServerStandIn.start();
		try (GameHost host = new GameHost()) {
			System.out.println("started | phase " + host.phaseName());
			for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
				// The limit of 3 keeps everything after the second word together, so "type name
				// hello world" gives the words "type", "name" and "hello world".
				String[] w = line.trim().split("\\s+", 3);
				// A blank line trims to "" and splits to a single empty word, so it is skipped
				// here along with "#" comment lines.
				if (w[0].isEmpty() || w[0].startsWith("#")) {
					continue;
				}
				switch (w[0]) {
					case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
					case "drag": {
						// Split again without the limit, because drag needs four numbers and w[2]
						// would hold the last three as one string.
						String[] p = line.trim().split("\\s+");
						host.drag(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]), Float.parseFloat(p[4]));
						break;
					}
					case "key": host.key(Integer.parseInt(w[1])); break;
					case "back": host.back(); break;
					case "wait": host.waitMs(Long.parseLong(w[1])); break;
					case "shot": System.out.println("wrote " + host.shot(w[1])); break;
					case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
					// substring(5) drops the word "press" but keeps the inner spaces of a label,
					// e.g. "press To title" gives "To title"; "select" at 54 drops 6 characters
					// the same way.
					case "press": host.press(line.trim().substring(5).trim()); break;
					case "select": host.select(line.trim().substring(6).trim()); break;
					default: throw new IllegalArgumentException("unknown step: " + line);
				}
				// Compared by identity, so the suffix is printed only while another activity is on
				// top.
				String top = host.top() == host.mainActivity() ? "" : " | on top: " + host.top().getClass().getSimpleName();
				System.out.println(line.trim() + " | phase " + host.phaseName() + top);
				if (host.mainActivity().isFinishing()) {
					System.out.println("MainActivity finished");
					// Any lines left in the script are ignored once the game closes its main
					// activity.
					break;
				}
			}
		} finally {
			// Runs after try-with-resources has closed the host, and also when a step throws.
			GameServerStandIn.stop();
		}
	}
}
