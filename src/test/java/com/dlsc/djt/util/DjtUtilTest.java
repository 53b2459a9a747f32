/*
 * Checks DjtUtil in two ways. One test runs displayURL in a child JVM whose PATH starts with the
 * stubs directory and reads back what the program found there received. The other looks up the
 * frame, internal frame and desktop pane around a button nested inside them.
 */
package com.dlsc.djt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.junit.Test;

public class DjtUtilTest {

	/** Run in a child JVM by displayURLReachesTheStandIn: shows args[0] the way the toolkit does. */
	public static void main(String[] args) {
		// Runs only in the child JVM started by the test below; args[0] is the text handed to
		// displayURL.
		DjtUtil.displayURL(args[0]);
	}

	@Test(timeout = 60000)
	public void displayURLReachesTheStandInWhenStubsIsOnThePath() throws Exception {
		File log = File.createTempFile("netscape", ".log");
		log.deleteOnExit();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), DjtUtilTest.class.getName(), "http://example.org/a b");
		// The stubs directory is put first on PATH so its program is the one found. The file named
		// in the log variable should then hold the argument as one line, its space intact.
		pb.environment().put("PATH", new File("stubs").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		pb.environment().put("NETSCAPE_STUB_LOG", log.getPath());
		pb.inheritIO();
		// The child JVM must exit with 0 before the log is read.
		assertEquals(0, pb.start().waitFor());
		assertEquals("http://example.org/a b\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}

	@Test
	public void findsFrameInternalFrameAndDesktopPane() {
		JFrame frame = new JFrame();
		JDesktopPane desktop = new JDesktopPane();
		JInternalFrame internal = new JInternalFrame();
		JPanel panel = new JPanel();
		JButton button = new JButton();
		panel.add(button);
		internal.getContentPane().add(panel);
		desktop.add(internal);
		frame.getContentPane().add(desktop);

		assertSame(frame, DjtUtil.getFrame(button));
		assertSame(internal, DjtUtil.getInternalFrame(button));
		assertSame(desktop, DjtUtil.getDesktopPane(button));
		assertEquals(true, DjtUtil.isInternal(button));
		// Started from the desktop itself, both lookups give null; getDesktopPane does not return
		// the component it is given.
		assertNull(DjtUtil.getInternalFrame(desktop));
		assertNull(DjtUtil.getDesktopPane(desktop));
		// Releases the frame's native resources.
		frame.dispose();
	}
}
