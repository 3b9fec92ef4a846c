package com.normelor.physics.base;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of Point, Vector and Utils. */
public class BaseTest {

    private static final double PI = Math.PI;

    private static void assertVector(double x, double y, double z, Vector v) {
        assertEquals(x, v.x, 1e-12);
        assertEquals(y, v.y, 1e-12);
        assertEquals(z, v.z, 1e-12);
    }

    @Test
    public void pointArithmeticGivesNewPoints() {
        Point p = new Point(1, 2);
        Point sum = p.add(new Point(0.5, -1));
        Point difference = p.substract(new Point(0.5, -1));
        assertEquals(1.5, sum.x, 0);
        assertEquals(1, sum.y, 0);
        assertEquals(0.5, difference.x, 0);
        assertEquals(3, difference.y, 0);
        assertVector(1, 2, 0, p.to_v());
        assertEquals(1, p.x, 0);
    }

    @Test
    public void vectorArithmeticGivesNewVectors() {
        Vector v = new Vector(3, 0, 4);
        assertVector(0.6, 0, 0.8, v.norm());
        assertVector(6, 0, 8, v.Multiply(2));
        assertVector(-3, 0, -4, v.MultiplyWith(-1));
        assertVector(2, -1, 4, v.Minus(new Vector(1, 1, 0)));
        assertEquals(3, v.to_p().x, 0);
        assertVector(3, 0, 4, v);
    }

    @Test
    public void rotateDegTurnsCounterClockwiseAboutZ() {
        assertVector(0, 1, 0, new Vector(1, 0, 0).rotateDeg(90));
        assertVector(0, -2, 5, new Vector(2, 0, 5).rotateDeg(-90));
        // the aiming line of TableView points along (sin phi, cos phi)
        double phi = 30;
        assertVector(0.5, Math.sqrt(3) / 2, 0, new Vector(-1, 0, 0).rotateDeg(-phi - 90));
    }

    @Test
    public void relativeAngleToIsSignedAndInMinusPiToPi() {
        Vector x = new Vector(1, 0, 0), y = new Vector(0, 1, 0);
        assertEquals(PI / 2, x.relativeAngleTo(y), 1e-12);
        assertEquals(-PI / 2, y.relativeAngleTo(x), 1e-12);
        assertEquals(-PI / 4, new Vector(1, 1, 0).relativeAngleTo(new Vector(2, 0, 0)), 1e-12);
        assertEquals(-PI, x.relativeAngleTo(new Vector(-1, 0, 0)), 1e-12);
        assertEquals(-PI, new Vector(-1, 0, 0).relativeAngleTo(x), 1e-12);
        assertEquals(0, y.relativeAngleTo(y), 0);
    }

    @Test
    public void normalizeRadianAngleRangeInBothRanges() {
        Utils.ANGLE_RANGE zero = Utils.ANGLE_RANGE.START_ZERO, half = Utils.ANGLE_RANGE.START_NEG_HALF_CIRCLE;
        assertEquals(0, Utils.normalizeRadianAngleRange(-2 * PI, zero), 0);
        assertEquals(0, Utils.normalizeRadianAngleRange(2 * PI, zero), 0);
        assertEquals(0, Utils.normalizeRadianAngleRange(4 * PI, half), 0);
        assertEquals(1.5 * PI, Utils.normalizeRadianAngleRange(-PI / 2, zero), 1e-12);
        assertEquals(-PI / 2, Utils.normalizeRadianAngleRange(-PI / 2, half), 1e-12);
        assertEquals(-PI, Utils.normalizeRadianAngleRange(PI, half), 0);
        assertEquals(PI, Utils.normalizeRadianAngleRange(PI, zero), 0);
        assertEquals(7 - 2 * PI, Utils.normalizeRadianAngleRange(7, zero), 1e-12);
    }

    @Test
    public void angleOfALine() {
        Point a = new Point(1, 1), b = new Point(1, 0);
        assertEquals(270, Utils.angle(a, b, Utils.ANGLE_RANGE.START_ZERO, Utils.ANGLE_UNIT.DEGREES), 1e-12);
        assertEquals(-PI / 2, Utils.angle(a, b, Utils.ANGLE_RANGE.START_NEG_HALF_CIRCLE, Utils.ANGLE_UNIT.RADIANS), 1e-12);
        assertEquals(PI / 2, Utils.angle(b, a, Utils.ANGLE_RANGE.START_ZERO, Utils.ANGLE_UNIT.RADIANS), 1e-12);
    }

    @Test
    public void floatComparisonsAtTheEpsilonBand() {
        double inside = 1 + 0.5 * Utils.EPSILON, outside = 1 + 2 * Utils.EPSILON;
        assertTrue(Utils.fequal(1, inside));
        assertFalse(Utils.fequal(1, outside));
        assertFalse(Utils.fless(1, inside));
        assertTrue(Utils.fless(1, outside));
        assertFalse(Utils.fgreater(inside, 1));
        assertTrue(Utils.fgreater(outside, 1));
        assertTrue(Utils.fgreaterequal(1, inside));
        assertFalse(Utils.fgreaterequal(1, outside));
        assertTrue(Utils.flessequal(inside, 1));
        assertFalse(Utils.flessequal(outside, 1));
        assertFalse(Utils.vzero(Utils.VELOCITY_EPSILON));
        assertTrue(Utils.vzero(0.9 * Utils.VELOCITY_EPSILON));
    }
}
