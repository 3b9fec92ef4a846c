package com.normelor.physics.base;

/**
 * A point in the plane. Every operation gives a new Point and leaves this one as it was.
 */
public class Point {

	public double x;
	public double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Point add(Point p) {
		return new Point(x + p.x, y + p.y);
	}

	public Point substract(Point p) {
		return new Point(x - p.x, y - p.y);
	}

	/*! The vector (x, y, 0). */
	public Vector to_v() {
		return new Vector(x, y, 0);
	}
}
