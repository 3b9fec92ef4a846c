package com.normelor.physics.base;

class Utils {

	public enum ANGLE_UNIT {DEGREES, RADIANS}
	public enum ANGLE_RANGE {START_ZERO, START_NEG_HALF_CIRCLE}
	public static final double EPSILON = 1e-11;
	public static final double VELOCITY_EPSILON = 1e-10;

	/*! Calculates the angle of the line from p1 to p2.
	 * \param Point p1 start point
	 * \param Point p2 end point
	 * \param ANGLE_RANGE which interval start point to use
	 * \param ANGLE_UNIT which angle measure to return
	 * \return double which is the angle in radian or degree */

	public static double angle(Point p1, Point p2, ANGLE_RANGE range,
			ANGLE_UNIT unit) {
		// atan2 takes the y difference first. Its result, in (-pi, pi], is then mapped into the
		// requested range.
		double angle = Math.atan2(p2.y - p1.y, p2.x - p1.x);
		angle = normalizeRadianAngleRange(angle, range);
		if (unit == ANGLE_UNIT.RADIANS) {
			return angle;     // return radians
		} else {
			return toDegrees(angle);         // convert to degrees
		}
	}

	/*! Converts radians to degrees.
	 * \param double measure the radians that get converted
	 * \return double the angle in degrees */

	public static double toDegrees(double measure) {
		return (180 * measure / Math.PI);     // convert to degrees
	}

	/*! Brings a radian angle into the given range.
	 * Returns 0<=x<2pi if range == START_ZERO else -pi<=x<pi
	 * \param double measure angle that gets converted
	 * \param ANGLE_RANGE defining the range in which the returned measure is
	 * \return double which should be in the range  */

	public static double normalizeRadianAngleRange(double measure, ANGLE_RANGE range) {
		double fullCircle = 2 * Math.PI;
		// This keeps the fractional turn and adds one full turn. For example, -pi/2 is -0.25 turn,
		// so (1 - 0.25) * 2pi = 1.5pi. An exact negative multiple such as -2pi comes out as 2pi,
		// which the next check reduces to 0, so the two checks must stay in this order.
		if (measure < 0) {
			measure = measure / fullCircle;
			measure = measure - (int)measure;
			measure = (1 + measure) * fullCircle;
		}
		if (measure >= fullCircle) {
			measure = measure / fullCircle;
			measure = measure - (int)measure;
			measure = measure * fullCircle;
		}
		// This shifts [pi, 2pi) down by a full turn, giving -pi <= x < pi.
		if (ANGLE_RANGE.START_NEG_HALF_CIRCLE == range && measure >= Math.PI) {
			measure = measure - fullCircle;
		}
		return measure;
	}

	/* misc float comparison shortcuts */
	/**
	 * feq Float Equal
	 * <br>post: true if the doubles are roughly equal
	 *
	 * @param first value to be compared
	 * @param second value to be compared
	 */
	public static boolean fequal(double first, double second) {
		// The tolerance is absolute: values within 1e-11 count as equal at any magnitude, and
		// fless and fgreater exclude that band.
		return Math.abs(first - second) < EPSILON;
	}

	/**
	 * fl Float Less (than)
	 * <br>post: true if first is less than second
	 *
	 * @param first value to be compared
	 * @param second value to be compared
	 */
	public static boolean fless(double first, double second) {
		return (first < second && !fequal(first, second));
	}

	/**
	 * fg Float Greater (than)
	 * <br>post: true if first is greater than second
	 *
	 * @param first value to be compared
	 * @param second value to be compared
	 */
	public static boolean fgreater(double first, double second) {
		return (first > second && !fequal(first, second));
	}

	/**
	 * fge Float Greater Equal (than)
	 * <br>post: true if first is greater than or equal to second
	 *
	 * @param first value to be compared
	 * @param second value to be compared
	 */
	public static boolean fgreaterequal(double first, double second) {
		return (first > second || fequal(first, second));
	}

	/**
	 * fle Float Less Equal (than)
	 * <br>post: true if first is less than or equal to second
	 *
	 * @param first value to be compared
	 * @param second value to be compared
	 */
	public static boolean flessequal(double first, double second) {
		return (first < second || fequal(first, second));
	}

	/**
	 * vzero velocity zero
	 * <br>post: true if |v| is below VELOCITY_EPSILON
	 *
	 * @param v value to be compared
	 */
	public static boolean vzero(double v) {
		// The comparison is strict, so exactly 1e-10 is not zero.
		return (Math.abs(v) < VELOCITY_EPSILON);
	}
}
