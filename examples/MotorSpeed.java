import PID.PIDController;

/**
 * Drives a simulated DC motor's speed to a set point. The motor is a first-order process: its
 * speed moves toward gain times the applied voltage with a time constant tau.
 */
public class MotorSpeed {
	public static void main(String[] args) {
		double dt = 0.1;          // controller step (s)
		double tau = 0.5;         // motor time constant (s)
		double motorGain = 10.0;  // steady speed per volt (rad/s per V)
		// Holding 100 rad/s needs 100/10 = 10 V, which is inside the 12 V output limit.
		double setPoint = 100.0;  // wanted speed (rad/s)
		double speed = 0.0;

		// Output limits 0..12 V, windup protection, and a low-pass input filter
		// y = 0.5*u + 0.5*y[k-1] on the measured speed.
		PIDController pid = new PIDController(0.1, 0.4, 0.0, dt, 0.0, 12.0, 0.0, true,
				1, 1, new double[] {1.0}, new double[] {0.5}, 0.5);

		System.out.println("t(s)  speed(rad/s)  voltage(V)");
		// 51 samples cover t = 0.0 to 5.0 s; the 0.8 decay per step (1 - dt/tau) settles well
		// within that time.
		for (int k = 0; k <= 50; k++) {
			double t = k * dt;
			// The controller sees the speed from before this step's motor update, and the printed
			// voltage belongs to that speed.
			double volts = pid.PIDStep(t, speed, setPoint);
			System.out.printf("%4.1f  %12.2f  %10.2f%n", t, speed, volts);
			// Euler step of the motor: d(speed)/dt = (motorGain*volts - speed)/tau
			speed += dt * (motorGain * volts - speed) / tau;
		}
	}
}
