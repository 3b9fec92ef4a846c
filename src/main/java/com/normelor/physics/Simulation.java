package com.normelor.physics;

import com.normelor.physics.base.Point;
import com.normelor.physics.base.Vector;

public class Simulation {
    static {
        // The library is loaded once, when the class is initialised. A missing library fails with
        // UnsatisfiedLinkError, and Simulation cannot be used.
        System.loadLibrary("PhysicsEngine");
    }

    /** Runs a shot on the given balls in the native engine.
     * @param balls the balls on the table
     * @param p the shot parameters
     *
     * @return result reported by the native engine
     */
    public boolean Run(Ball[] balls, ShotParam p) {
        // This unpacks p field by field, so a null p throws before the native call.
        return Run(balls, p.a, p.b, p.theta, p.speed, p.phi);
    }

    private native boolean Run(Ball[] balls, double a, double b, double theta, double speed, double phi);

    /** Returns the path of the selected ball.
     *
     * @param type the ball
     * @return the path points
     */
    public native Point[] GetPath(Ball.Type type);

    public native boolean HasCollision();

    public native Vector GetTangentDirection();

    public native double GetOverlap();

    public native double GetCutAngle();

    public native Point GetGhostBallPosition();

    public native double GetCueToGhostBallDistance();
}
