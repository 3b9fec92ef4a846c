package com.normelor.physics;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of Ball. */
public class BallTest {

    private static Ball at(double x, double y) {
        return new Ball(Ball.Type.ONE, Ball.State.STATIONARY, x, y);
    }

    @Test
    public void overlapsComparesSquaredDistancesWithASquaredEpsilon() {
        // (2R)^2 - 0.05^2 = 0.000766
        assertTrue(at(0, 0).overlaps(at(0.03, 0.04), 0.00076));
        assertFalse(at(0, 0).overlaps(at(0.03, 0.04), 0.00077));
        assertFalse(at(0, 0).overlaps(at(2 * Ball.BALL_RADIUS, 0), 0));
    }

    @Test
    public void moveAwayMovesOnlyThisBallAwayFromTheOther() {
        Ball a = at(0, 0), b = at(0.03, 0.04);
        a.moveAway(b, 0.5);
        assertEquals(-0.3, a.getPos().x, 1e-12);
        assertEquals(-0.4, a.getPos().y, 1e-12);
        assertEquals(0.03, b.getPos().x, 0);
        assertEquals(0.55, a.dist(b), 1e-12);
    }

    @Test
    public void namesOfTypesAndStates() {
        assertEquals("Unknown ID", new Ball().getIDString());
        assertEquals("Unknown State", new Ball().getStateString());
        assertEquals("Cue", new Ball(Ball.Type.CUE).getIDString());
        assertEquals("Tweleve", new Ball(Ball.Type.TWELVE).getIDString());
        assertEquals("defaulted id", new Ball(Ball.Type.GHOST_CUE).getIDString());
        assertEquals("Rolling-Spinnning", new Ball(Ball.Type.CUE, Ball.State.ROLLING_SPINNING).getStateString());
        assertEquals("Pocketed SE", new Ball(Ball.Type.CUE, Ball.State.POCKETED_SE).getStateString());
    }

    @Test
    public void inPlayAndPocketedStates() {
        for (Ball.State s : Ball.State.values()) {
            Ball b = new Ball(Ball.Type.CUE, s);
            String name = s.name();
            boolean inPlay = name.equals("STATIONARY") || name.equals("SPINNING") || name.equals("SLIDING") || name.equals("ROLLING");
            assertEquals(name, inPlay, b.isInPlay());
            assertEquals(name, name.startsWith("POCKETED"), b.isPocketed());
        }
    }
}
