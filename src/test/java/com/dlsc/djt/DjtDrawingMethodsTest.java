package com.dlsc.djt;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DjtDrawingMethodsTest {

	private final BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
	private final Graphics g = img.getGraphics();

	private boolean set(int x, int y) {
		return img.getRGB(x, y) == Color.white.getRGB();
	}

	@Test
	public void arrowHeadsHaveTheirTipAtThePointAndPointTheGivenWay() {
		g.setColor(Color.white);
		int[][] arrows = { { 2, 10, 5, 0, 1 }, { 4, 10, 15, 1, 0 }, { 8, 30, 10, 0, -1 }, { 16, 30, 30, -1, 0 } };
		for (int i = 0; i < arrows.length; i++) {
			int[] a = arrows[i];
			DjtDrawingMethods.drawArrowHead(g, a[1], a[2], 6, a[0]);
			assertEquals(true, set(a[1], a[2]));                       // tip
			assertEquals(false, set(a[1] - a[3], a[2] - a[4]));       // nothing beyond the tip
			assertEquals(true, set(a[1] + 6 * a[3] + 3 * a[4], a[2] + 6 * a[4] + 3 * a[3])); // base corner
			assertEquals(false, set(a[1] + 7 * a[3], a[2] + 7 * a[4])); // nothing behind the base
		}
	}
}
