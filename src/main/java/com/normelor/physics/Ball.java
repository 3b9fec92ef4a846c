/*
 * Models one pool ball as an identity (Type), a motion state (State) and three kinematic
 * quantities: position r, velocity v and spin w. Constructors and setters fill these fields, and
 * the getters hand back the same objects. Geometry helpers compare two balls by their centre
 * positions to test overlap, measure distance and push one ball off another.
 */
package com.normelor.physics;

import com.normelor.physics.base.Point;
import com.normelor.physics.base.Vector;

public class Ball {

    public enum State {NOTINPLAY, STATIONARY, SPINNING, SLIDING, ROLLING,
        POCKETED_SW, POCKETED_W, POCKETED_NW, POCKETED_NE, POCKETED_E, POCKETED_SE,
        SLIDING_SPINNING, ROLLING_SPINNING, UNKNOWN_STATE}

    public enum Type {CUE, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN,
	EIGHT, NINE, TEN, ELEVEN, TWELVE, THIRTEEN, FOURTEEN, FIFTEEN, UNKNOWN_ID, GHOST_CUE }

    public static final double BALL_MASS = 163.01;
    public static final double BALL_RADIUS = 0.028575;

    public static final double BALL_COEFF_REST_POS = 2.0;
    public static final double BALL_COEFF_REST_NEG = 0.0;
    public static final double MU_CUETIP_BALL = 0.7;
    public static final double MU_BALL_BALL = 0.01;

    /**
     * Starts at BALL_RADIUS, and only the copy constructor assigns it afterwards.
     */
    private double radius = BALL_RADIUS;
    /**
     * Constructors that take no State leave this as UNKNOWN_STATE, and those that take no Type
     * leave type as UNKNOWN_ID.
     */
    private State state = State.UNKNOWN_STATE;
    private Type type = Type.UNKNOWN_ID;

    /* kinematic quantities */
    private Point r;
    private Vector v;
    private Vector w;

    /* constructors */
    public Ball() {
	r = new Point();
	v = new Vector();
	w = new Vector();
    }
    public Ball(Type _type) {
	type = _type;
	r = new Point();
	v = new Vector();
	w = new Vector();
    }
    public Ball(Type _type, State _state) {
	state = _state;
	type = _type;
	r = new Point();
	v = new Vector();
	w = new Vector();
    }
    public Ball(Type _type, State _state, Point _r) {
	state = _state;
	type = _type;
	// Stores the caller's Point reference itself rather than building a new one.
	r = _r;
	v = new Vector();
	w = new Vector();
    }
    public Ball(Type _type, State _state, double x, double y) {
	state = _state;
	type = _type;
	r = new Point(x,y);
	v = new Vector();
	w = new Vector();
    }

    /* copy ctor */
    public Ball(Ball rhs) {
	radius = rhs.radius;
	state = rhs.state;
	type = rhs.type;
	// Copies references, so the copy and rhs share the same velocity, position and spin objects.
	v = rhs.v;
	r = rhs.r;
	w = rhs.w;
    }

    public double getRadius() { return radius; }
    public Type getID() { return type; }
    public String getIDString() {
	String s;
	// GHOST_CUE has no case here, so it falls to the default string.
	switch (this.type) {
	case CUE: s = "Cue"; break;
	case ONE: s = "One"; break;
	case TWO: s = "Two"; break;
	case THREE: s = "Three"; break;
	case FOUR: s = "Four"; break;
	case FIVE: s = "Five"; break;
	case SIX: s = "Six"; break;
	case SEVEN: s = "Seven"; break;
	case EIGHT: s = "Eight"; break;
	case NINE: s = "Nine"; break;
	case TEN: s = "Ten"; break;
	case ELEVEN: s = "Eleven"; break;
	case TWELVE: s = "Tweleve"; break;
	case THIRTEEN: s = "Thirteen"; break;
	case FOURTEEN: s = "Fourteen"; break;
	case FIFTEEN: s = "Fifteen"; break;
	case UNKNOWN_ID: s = "Unknown ID"; break;
	default: s = "defaulted id";
	}
	return s;
    }
    public State getState() { return state; }
    public String getStateString() {
	String s;
	switch (this.state) {
	case NOTINPLAY: s = "Not In Play"; break;
	case STATIONARY: s = "Stationary"; break;
	case SPINNING:   s = "Spinning"; break;
	case SLIDING:    s = "Sliding"; break;
	case ROLLING:    s = "Rolling"; break;
	case POCKETED_SW: s = "Pocketed SW"; break;
	case POCKETED_W:  s = "Pocketed W"; break;
	case POCKETED_NW: s = "Pocketed NW"; break;
	case POCKETED_NE: s = "Pocketed NE"; break;
	case POCKETED_E:  s = "Pocketed E"; break;
	case POCKETED_SE: s = "Pocketed SE"; break;
	case SLIDING_SPINNING: s = "Sliding-Spinning"; break;
	case ROLLING_SPINNING: s = "Rolling-Spinnning"; break;
	case UNKNOWN_STATE: s = "Unknown State"; break;
	default: s = "defaulted state";
	}
	return s;
    }
    public Point getPos() { return r; }
    public Vector getVelocity() { return v; }
    public Vector getSpin() { return w; }

    public void setID(Type t) { type = t; }
    public void setPos(Point pos) { r = pos; }
    public void setVelocity(Vector vel) { v = vel; }
    public void setSpin(Vector spin) { w = spin; }
    public void setState(State s) { state = s; }

    public boolean isInPlay() {
	// Only these four states count; SLIDING_SPINNING, ROLLING_SPINNING, NOTINPLAY, the pocket
	// states and UNKNOWN_STATE all return false.
	return (state == State.STATIONARY) || (state == State.SPINNING)
	    || (state == State.SLIDING) || (state == State.ROLLING);
    }

    public boolean isPocketed() {
	// True for exactly the six pocket states.
	return (state == State.POCKETED_SW) || (state == State.POCKETED_W)
	|| (state == State.POCKETED_NW) || (state == State.POCKETED_NE)
	|| (state == State.POCKETED_E) || (state == State.POCKETED_SE);
    }

    public boolean overlaps(Ball other, double epsilon) {
	/* returns true if the balls overlap by more than epsilon */
	double xdiff = r.x - other.r.x;
	double ydiff = r.y - other.r.y;
	// Compares squared lengths, so epsilon is in square metres: two balls overlap when (2R)² - d²
	// > epsilon. For example, with 4R² ≈ 0.0032661 and centres 0.05 apart, d² = 0.0025 and the
	// margin ≈ 0.000766. Uses the constant BALL_RADIUS, not the radius field.
	return 4.0*BALL_RADIUS*BALL_RADIUS - xdiff*xdiff
	       		    	    - ydiff*ydiff > epsilon;
    }

    public void moveAway(Ball other, double epsilon) {
	// Builds an offset from this ball's position minus other's, scaled by epsilon, and reassigns r
	// to the result of add; other is not moved.
	r = r.add( r.substract(other.r).to_v().norm().
		   MultiplyWith(epsilon).to_p() );
    }

    public double dist(Ball other) {
	// Plain Euclidean distance between centres; two touching balls give 2 × 0.028575 = 0.05715.
	return Math.sqrt( Math.pow(r.x - other.r.x, 2.0)
		+ Math.pow(r.y - other.r.y, 2.0) );
    }

    public void addNoise(double dither) {
    }

    public void updateState(boolean VERBOSE) {
    }
}
