/*
 * Recursive digital filter: filter weights the new and past inputs by a, scales that sum by gain,
 * adds past outputs weighted by b, then stores the newest values in both histories.
 */
package PID;

public class DigitalFilter {
	int nU, nY;
	double[] uPrev, yPrev;
	double[] a;
	double[] b;
	double gain;
	
	public DigitalFilter(int nU, int nY, double[] a, double[] b, double gain) {
		this.nU = nU;
		this.nY = nY;
		
		this.a = new double[nU];  // allocate host memory for a
		this.b = new double[nY];  // allocate host memory for b
		
		this.gain = gain;
		
		for(int i = 0; i < nU; i++)
			this.a[i] = a[i];
		
		for(int i = 0; i < nY; i++)
			this.b[i] = b[i];

		uPrev = new double[nU + 1];
		yPrev = new double[nY + 1];
		
	}
	
	public double filter(double u) {
		double y = 0.0;
		
		y = a[0] * u;
		
		for(int i = 1; i < nU; i++) {
			y += a[i] * uPrev[i - 1];
		}

		y *= gain;
		
		for(int i = 0; i < nY; i++) {
			y += b[i] * yPrev[i];
		}
		
		// Shift from the end so no stored value is overwritten before it is copied.
		for(int i = nU - 1; i > 0; i--) {
			uPrev[i] = uPrev[i - 1];
		}
		uPrev[0] = u;
		
		for(int i = nY - 1; i > 0; i--) {
			yPrev[i] = yPrev[i - 1];
		}
		yPrev[0] = y;
		
		return y;
		
	}
}
