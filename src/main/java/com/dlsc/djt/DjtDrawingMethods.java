package com.dlsc.djt;

import java.awt.Graphics;

/**
 * Drawing helpers: dashed lines and arrow heads, in the current colour of the graphics.
 */
public class DjtDrawingMethods {

	/**
	 * Draws a dashed line from (x1, y1) to (x2, y2) in any direction: dashes of dash pixels,
	 * starting at (x1, y1), with gaps of gap pixels between them. Pixels are counted along the
	 * longer axis of the line, as drawLine sets one pixel per step there.
	 */
	public static void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, double dash, double gap) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		double per = Math.max(steps, 1);
		for (double t = 0; t <= steps; t += dash + gap) {
			// A dash covers the steps from t to t + dash - 1, both ends included.
			double end = Math.min(t + Math.max(dash - 1, 0), steps);
			g.drawLine(x1 + (int) Math.round(dx * t / per), y1 + (int) Math.round(dy * t / per),
					   x1 + (int) Math.round(dx * end / per), y1 + (int) Math.round(dy * end / per));
		}
	}

	/**
	 * Draws a filled arrow head of the given size with its tip at (x, y), pointing up (2),
	 * left (4), down (8) or right (16). The head is size pixels long and about as wide at its base.
	 */
	public static void drawArrowHead(Graphics g, int x, int y, int size, int direction) {
		int half = size / 2;
		int[] xs;
		int[] ys;
		switch (direction) {
			case 2: // up
				xs = new int[] { x, x - half, x + half };
				ys = new int[] { y, y + size, y + size };
				break;
			case 4: // left
				xs = new int[] { x, x + size, x + size };
				ys = new int[] { y, y - half, y + half };
				break;
			case 8: // down
				xs = new int[] { x, x - half, x + half };
				ys = new int[] { y, y - size, y - size };
				break;
			case 16: // right
				xs = new int[] { x, x - size, x - size };
				ys = new int[] { y, y - half, y + half };
				break;
			default:
				return;
		}
		g.fillPolygon(xs, ys, 3);
		g.drawPolygon(xs, ys, 3);
	}
}
