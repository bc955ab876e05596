/*
 * Checks SKMSettings against the application's real storage: a set value stays unseen until save,
 * after which a new SKMSettings over the same name reads it back, and an int value is read back as
 * text.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SKMSettingsTest {

	@Test
	public void changesReachStorageOnlyOnSave() {
		SKMSettings settings = new SKMSettings(RuntimeEnvironment.getApplication(), "oni_o_karu");
		settings.set("record_1", "10");
		// Before save, even the same object does not return the value it was just given.
		assertNull(settings.get("record_1"));
		settings.save();
		SKMSettings reread = new SKMSettings(RuntimeEnvironment.getApplication(), "oni_o_karu");
		assertEquals("10", reread.get("record_1", ""));
		// getKeys finds stored keys by prefix.
		assertArrayEquals(new String[] {"record_1"}, reread.getKeys("record_"));
	}

	@Test
	public void anIntIsReadBackAsAString() {
		SKMSettings settings = new SKMSettings(RuntimeEnvironment.getApplication(), "oni_o_karu");
		settings.set("difficulty", 2);
		settings.save();
		// The stored value wins over the default "1".
		assertEquals("2", settings.get("difficulty", "1"));
		assertEquals("2", settings.get("difficulty"));
	}
}
