/*
 * Paints a component, which is never shown, into an off-screen image that starts black, then
 * checks chosen pixels: first for a tiled pattern, then for an image placed by a location code
 * with horizontal and vertical gaps.
 */
package com.dlsc.djt;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DjtComponentTest {

	/**
	 * Returns an RGB image of the given size filled with a single colour.
	 */
	private static BufferedImage image(int w, int h, Color c) {
		BufferedImage i = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = i.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		return i;
	}

	/** Paints c and tells which of the given points came out in colour. */
	private static void assertPainted(DjtComponent c, Color color, int[] xy, boolean[] in) {
		// The black start means that any pixel equal to color was painted by the component, as
		// long as color itself is not black.
		BufferedImage out = image(c.getWidth(), c.getHeight(), Color.black);
		c.paintComponent(out.getGraphics());
		// xy holds x,y pairs, so point i sits at xy[2i], xy[2i+1] and its expected answer is
		// in[i].
		for (int i = 0; i < in.length; i++)
			assertEquals("point " + i, in[i], out.getRGB(xy[2 * i], xy[2 * i + 1]) == color.getRGB());
	}

	@Test
	public void tilesItsPattern() {
		DjtComponent c = new DjtComponent(false);
		c.setSize(50, 30);
		BufferedImage tile = image(20, 20, Color.blue);
		tile.setRGB(0, 0, Color.red.getRGB());
		c.setPattern(tile);
		// The 20-pixel tile repeats every 20 pixels with a red corner, so (0,0), (20,0), (40,0),
		// (0,20) and (40,20) are red, while (49,29) falls in a tile's blue part.
		assertPainted(c, Color.red, new int[] { 0, 0, 20, 0, 40, 0, 0, 20, 40, 20, 49, 29 },
			new boolean[] { true, true, true, true, true, false });
	}

	@Test
	public void placesItsImageByLocation() {
		DjtComponent c = new DjtComponent(false);
		c.setSize(100, 60);
		BufferedImage img = image(10, 10, Color.green);
		// bottom right: the gaps measure from the right and the bottom
		c.setImage(img, 256, 2, 3);
		// Width 100 minus gap 2 minus image 10 puts the image at x 88 to 97, and height 60 minus
		// gap 3 minus 10 puts it at y 47 to 56; the two corners just outside stay uncoloured.
		assertPainted(c, Color.green, new int[] { 88, 47, 97, 56, 87, 46, 98, 57 },
			new boolean[] { true, true, false, false });
		// centre: the gaps are ignored
		c.setImage(img, 512, 2, 3);
		// Centred, the 10-pixel image starts at (100-10)/2 = 45 across and (60-10)/2 = 25 down, so
		// it covers 45..54 by 25..34.
		assertPainted(c, Color.green, new int[] { 45, 25, 54, 34, 44, 24, 55, 35 },
			new boolean[] { true, true, false, false });
	}
}
