/*
 * Checks two rules of building a church from the info document the content server returns. A
 * document that belongs to another church leaves the church unloaded. A reload keeps the existing
 * area object when an area's id and type match.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.loadChurch;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The rules by which ChurchDecoder builds a church from its info document.
 */
@RunWith(RobolectricTestRunner.class)
public class ChurchDecoderTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	@Test
	public void documentOfAnotherChurchIsIgnored() {
		LibApplication app = LibApplication.getInstance();
		Church church = app.createChurch("99999");

		// loadChurch returns null and the name stays unset, because the document served for 99999
		// is another church's.
		assertNull(app.loadChurch(church, 0, Church.LOAD_LEVEL.FULL_LOADED));
		assertNull(church.getName());
	}

	@Test
	public void reloadReusesTheAreaOfTheSameIdAndType() {
		Church church = loadChurch("41043");
		AbstractArea home = church.getAreaById("home");
		// An older stored date makes the reload decode the document again.
		church.setUpdated(new Date(0));

		assertNotNull(loadChurch("41043"));
		// assertSame checks identity: the home area object was kept, not rebuilt.
		assertSame(home, church.getAreaById("home"));
	}
}
