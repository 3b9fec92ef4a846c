package com.normelor.physics.base;

/**
 * A vector in space. Every operation gives a new Vector and leaves this one as it was.
 */
public class Vector {

	public double x;
	public double y;
	public double z;

	public Vector() {
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/*! The vector of unit length in this direction. */
	public Vector norm() {
		return Multiply(1.0 / Math.sqrt(x * x + y * y + z * z));
	}

	public Vector Multiply(double f) {
		return new Vector(f * x, f * y, f * z);
	}

	public Vector MultiplyWith(double f) {
		return Multiply(f);
	}

	public Vector Minus(Vector v) {
		return new Vector(x - v.x, y - v.y, z - v.z);
	}

	/*! The point (x, y). */
	public Point to_p() {
		return new Point(x, y);
	}

	/*! Turned about the z axis by deg degrees, counter-clockwise for positive deg. */
	public Vector rotateDeg(double deg) {
		double rad = Math.toRadians(deg);
		double c = Math.cos(rad);
		double s = Math.sin(rad);
		return new Vector(x * c - y * s, x * s + y * c, z);
	}

	/*! The signed angle in radians, in [-pi, pi), that turns this vector onto w in the plane. */
	public double relativeAngleTo(Vector w) {
		Point origin = new Point();
		double from = Utils.angle(origin, to_p(), Utils.ANGLE_RANGE.START_ZERO, Utils.ANGLE_UNIT.RADIANS);
		double to = Utils.angle(origin, w.to_p(), Utils.ANGLE_RANGE.START_ZERO, Utils.ANGLE_UNIT.RADIANS);
		return Utils.normalizeRadianAngleRange(to - from, Utils.ANGLE_RANGE.START_NEG_HALF_CIRCLE);
	}
}
