package com.normelor.physics;

/**
 * A plain holder. Simulation.Run hands its fields to the native engine in the order a, b, theta,
 * speed, phi.
 */
public class ShotParam {

    public double a;     /* cue strike x position relative to center */
    public double b;     /* cue strike y position relative to center */
    public double theta; /* cue elevation relative to table */
    public double speed; /* shot speed */
    public double phi;   /* direction on table */

    public ShotParam(double a, double b, double theta, double speed, double phi) {
	this.a = a;
	this.b = b;
	this.theta = theta;
	this.speed = speed;
	this.phi = phi;
    }
}
