/*
 * Checks the expected outputs of DigitalFilter on short input streams, with history starting at
 * zero, so each assertion depends on the calls made before it in the same test.
 */
package PID;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigitalFilterTest {
	private static final double EPS = 1e-12;

	@Test
	public void filtersStreamFromZeroHistory() {
		// y = u[k] + 0.5*u[k-1] + 0.25*y[k-1]
		DigitalFilter f = new DigitalFilter(2, 1, new double[] {1.0, 0.5}, new double[] {0.25}, 1.0);
		// With empty history only the current input counts, so the first output is 1.
		assertEquals(1.0, f.filter(1.0), EPS);
		assertEquals(0.75, f.filter(0.0), EPS);     // 0.5*1 + 0.25*1
		assertEquals(0.1875, f.filter(0.0), EPS);   // 0.25*0.75
	}

	@Test
	public void gainScalesOnlyInputPart() {
		// y = 2*u[k] + 0.5*y[k-1]
		DigitalFilter f = new DigitalFilter(1, 1, new double[] {1.0}, new double[] {0.5}, 2.0);
		assertEquals(2.0, f.filter(1.0), EPS);
		assertEquals(3.0, f.filter(1.0), EPS);      // 2*1 + 0.5*2, not 2*(1 + 0.5*2)
	}
}
