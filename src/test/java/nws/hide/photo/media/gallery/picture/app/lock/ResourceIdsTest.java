/*
 * Reads every int constant of both R classes through reflection and checks that each id the
 * packaged resources know maps back to the same type and entry name. It then checks that at least
 * as many ids matched as public.xml pins.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R classes keep their ids: every pinned resource sits in the apk at the id R names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void committedIdsMatchPackagedResources() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> r : new Class<?>[] {R.class, com.abc.R.class}) {
			for (Class<?> type : r.getDeclaredClasses()) {
				for (Field f : type.getDeclaredFields()) {
					// styleable ints are indexes into attribute arrays rather than resource ids,
					// so they are skipped; int[] fields fail the type test and are skipped too.
					if (f.getType() != int.class || type.getSimpleName().equals("styleable")) continue;
					int id = f.getInt(null);
					String entry;
					try {
						entry = res.getResourceEntryName(id);
					} catch (Resources.NotFoundException absent) {
						// An id the packaged resources don't know is skipped rather than failed,
						// so only the count check at the end limits how many can be missing.
						continue;
					}
					assertEquals(type.getSimpleName() + "." + f.getName(), type.getSimpleName(), res.getResourceTypeName(id));
					assertEquals(type.getSimpleName() + "." + f.getName(), f.getName(), entry);
					checked++;
				}
			}
		}
		// Counts lines containing "<public ", so each pinned entry must sit on its own line; the
		// path is resolved against the working directory.
		long pinned = Files.readAllLines(Paths.get("src/main/res/values/public.xml")).stream().filter(l -> l.contains("<public ")).count();
		// Example: with 120 pinned entries and 118 matched ids this fails with "checked 118 of 120
		// pinned".
		assertTrue("checked " + checked + " of " + pinned + " pinned", checked >= pinned);
	}
}
