/*
 * Checks looked-up strings and formatted messages under the default locale: English for the US,
 * and German for Germany with English used for a key the German lookup lacks. Each test changes
 * the locale for the whole JVM, so the one saved at start is restored after every test.
 */
package com.dlsc.djt;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class DjtSystemTest {

	/**
	 * JUnit makes a fresh instance for each test, so this captures the locale before that test
	 * changes it.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restore() {
		Locale.setDefault(saved);
	}

	@Test
	public void answersEnglishByDefault() {
		Locale.setDefault(Locale.US);
		assertEquals("Cancel", DjtSystem.getString("CANCEL"));
		// The arguments fill the message's placeholders in order, here "1" and "2".
		assertEquals("From 1 until 2.", DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", new Object[] { "1", "2" }));
		assertEquals("Bar cannot be moved!", DjtSystem.getMessage("DIAGRAM_PANEL_NAME_NO_DRAG", "Bar"));
	}

	@Test
	public void answersGermanUnderGermanyAndFallsBackToEnglish() {
		Locale.setDefault(Locale.GERMANY);
		assertEquals("Abbruch", DjtSystem.getString("CANCEL"));
		assertEquals("Bar kann nicht verschoben werden!", DjtSystem.getMessage("DIAGRAM_PANEL_NAME_NO_DRAG", "Bar"));
		// the German bundle lacks FILE
		assertEquals("File", DjtSystem.getString("FILE"));
	}
}
