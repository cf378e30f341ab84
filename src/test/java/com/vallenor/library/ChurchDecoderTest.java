package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.ServicesArea;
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

	private static Church load(String churchId) {
		LibApplication app = LibApplication.getInstance();
		return app.loadChurch(app.createChurch(churchId), 0, Church.LOAD_LEVEL.FULL_LOADED);
	}

	@Test
	public void areasAndServicesAreBuiltFromTheDocument() {
		Church church = load("41043");

		assertEquals("Grace Community Church", church.getName());
		// android="false" skips the give area; services come from the services element.
		assertNull(church.getAreaById("give"));
		ServicesArea services = (ServicesArea) church.getAreaByType("services");
		assertEquals("Services", services.getTitle());
		assertEquals("Service Times", services.getLongTitle());
		assertEquals(2, services.getServices().size());
		assertEquals("Morning Worship", services.getServices().get(0).getTitle());
	}

	@Test
	public void documentOfAnotherChurchIsIgnored() {
		LibApplication app = LibApplication.getInstance();
		Church church = app.createChurch("99999");

		assertNull(app.loadChurch(church, 0, Church.LOAD_LEVEL.FULL_LOADED));
		assertNull(church.getName());
	}

	@Test
	public void reloadReusesTheAreaOfTheSameIdAndType() {
		Church church = load("41043");
		AbstractArea home = church.getAreaById("home");
		// An older stored date makes the reload decode the document again.
		church.setUpdated(new Date(0));

		assertNotNull(load("41043"));
		assertSame(home, church.getAreaById("home"));
	}
}
