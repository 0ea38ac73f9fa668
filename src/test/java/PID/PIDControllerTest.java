/*
 * Checks PIDStep outputs and the GetIntVal integrator for hand-computed cases: fixed and given
 * step sizes, input filtering, derivative on the process value, output offset, ResetFirst, and
 * windup handling at both limits. Each test builds a fresh controller and steps it in time order,
 * so later expectations rely on state left by earlier steps.
 */
package PID;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PIDControllerTest {
	private static final double EPS = 1e-12;

	@Test
	public void fixedStepAppliesPIDTerms() {
		PIDController pid = new PIDController(2.0, 1.0, 0.5, 0.1, -100.0, 100.0, 0.0, true);
		// First step: only P; derivative and the step's integral are left out
		assertEquals(2.0, pid.PIDStep(0.0, 0.0, 1.0), EPS);
		assertEquals(0.0, pid.GetIntVal(), EPS);
		// err 0.5: P 1, D 0.5*(0.5-1)/0.1 = -2.5, I 0.05
		assertEquals(-1.45, pid.PIDStep(0.1, 0.5, 1.0), EPS);
		assertEquals(0.05, pid.GetIntVal(), EPS);
	}

	@Test
	public void variableStepUsesGivenDt() {
		PIDController pid = new PIDController(1.0, 1.0, 1.0, 0.1, -100.0, 100.0, 0.0, true);
		// The fourth argument replaces the constructor's 0.1 step; the first step gives P only,
		// 1*1.
		assertEquals(1.0, pid.PIDStep(0.0, 0.0, 1.0, 0.5), EPS);
		// err 0.5, dt 0.25: P 0.5, D (0.5-1)/0.25 = -2, I 0.125
		assertEquals(-1.375, pid.PIDStep(0.5, 0.5, 1.0, 0.25), EPS);
	}

	@Test
	public void inputFilterSmoothsProcessValue() {
		// Filter y = 0.5*u + 0.5*y[k-1]
		PIDController pid = new PIDController(1.0, 0.0, 0.0, 1.0, -100.0, 100.0, 0.0, true,
				1, 1, new double[] {1.0}, new double[] {0.5}, 0.5);
		assertEquals(-1.0, pid.PIDStep(0.0, 2.0, 0.0), EPS);   // filtered 1
		assertEquals(-1.5, pid.PIDStep(1.0, 2.0, 0.0), EPS);   // filtered 1 + 0.5
	}

	@Test
	public void derivativeOnProcessValueHasNoSetPointKick() {
		// With only the derivative gain set, the output is the derivative term alone, which
		// isolates it.
		PIDController pid = new PIDController(0.0, 0.0, 1.0, 0.1, -100.0, 100.0, 0.0, true, 1);
		assertEquals(0.0, pid.PIDStep(0.0, 0.0, 0.0), EPS);
		// Set point jumps to 10: on the error this would give 100
		assertEquals(0.0, pid.PIDStep(0.1, 0.0, 10.0), EPS);
		assertEquals(-10.0, pid.PIDStep(0.2, 1.0, 10.0), EPS);  // -(1-0)/0.1
	}

	@Test
	public void offsetAddsToOutput() {
		PIDController pid = new PIDController(1.0, 0.0, 0.0, 1.0, -100.0, 100.0, 0.0, true, 0, 3.0);
		// Offset 3 plus P 1*1 gives 4; after SetOffset(-2) the same error gives 1-2.
		assertEquals(4.0, pid.PIDStep(0.0, 0.0, 1.0), EPS);
		pid.SetOffset(-2.0);
		assertEquals(-1.0, pid.PIDStep(1.0, 0.0, 1.0), EPS);
	}

	@Test
	public void resetFirstDropsDerivativeKick() {
		PIDController pid = new PIDController(0.0, 0.0, 1.0, 1.0, -100.0, 100.0, 0.0, true);
		assertEquals(0.0, pid.PIDStep(0.0, 0.0, 0.0), EPS);
		assertEquals(5.0, pid.PIDStep(1.0, 0.0, 5.0), EPS);    // kick (5-0)/1
		pid.ResetFirst();
		assertEquals(0.0, pid.PIDStep(2.0, 0.0, 10.0), EPS);   // no kick for 10-5
	}

	@Test
	public void windupProtectResetsIntegratorWhenOtherTermsSaturate() {
		// The starting integrator of 5 would add on, but P 10*2 = 20 already exceeds the upper
		// limit 10, so the output clamps to 10 and the integrator is expected to be zeroed.
		PIDController pid = new PIDController(10.0, 1.0, 0.0, 1.0, -10.0, 10.0, 5.0, true);
		assertEquals(10.0, pid.PIDStep(0.0, 0.0, 2.0), EPS);   // P 20 alone passes mMax
		assertEquals(0.0, pid.GetIntVal(), EPS);
	}

	@Test
	public void windupProtectPutsOutputOnUpperLimit() {
		// P 7 plus the starting integrator 5 gives 12; the output is held at 10 and the integrator
		// set so that P plus integrator equals that limit.
		PIDController pid = new PIDController(7.0, 1.0, 0.0, 1.0, -10.0, 10.0, 5.0, true);
		assertEquals(10.0, pid.PIDStep(0.0, 0.0, 1.0), EPS);   // 7 + 5 clamped
		assertEquals(3.0, pid.GetIntVal(), EPS);               // 10 - 7
	}

	@Test
	public void windupProtectPutsOutputOnLowerLimit() {
		PIDController pid = new PIDController(7.0, 1.0, 0.0, 1.0, -10.0, 10.0, -5.0, true);
		assertEquals(-10.0, pid.PIDStep(0.0, 0.0, -1.0), EPS);
		assertEquals(-3.0, pid.GetIntVal(), EPS);              // -10 - (-7)
	}

	@Test
	public void withoutWindupProtectIntegratorRunsOn() {
		PIDController pid = new PIDController(7.0, 1.0, 0.0, 1.0, -10.0, 10.0, 5.0, false);
		// With protection off the output still clamps to 10 while the integrator keeps growing.
		assertEquals(10.0, pid.PIDStep(0.0, 0.0, 1.0), EPS);
		assertEquals(10.0, pid.PIDStep(1.0, 0.0, 1.0), EPS);
		assertEquals(6.0, pid.GetIntVal(), EPS);               // 5, first step adds nothing, + 1
	}
}
