package com.dlsc.djt;

import java.awt.Graphics;

/**
 * Drawing helpers: dashed lines and arrow heads.
 */
public class DjtDrawingMethods {

	public static void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, double dash, double gap) {
	}

	public static void drawArrowHead(Graphics g, int x, int y, int size, int direction) {
	}
}
