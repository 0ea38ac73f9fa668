package PID;

/**
 * PID controller class
 */
public class PIDController {
	protected double 	kp,         //! Proportional gain
	 					ki,         //! Integral gain
	 					kd,         //! Derivative gain
	 					intVal,     //! Value of integrator term
	 					mMin,       //! Minimum value of manipulated variable
	 					mMax,       //! Maximum value of manipulated variable
	 					mOffset,    //!< Offset to add to output
	 					err,        //! Current error
	 					errPrev,    //! Error at previous time step
	 					procPrev;   //! Previous process variable
	/**
	 * Any value other than zero selects derivative on the process variable.
	 */
	protected int	 	dMode = 0;	//! 0 - Derivative on error, otherwise - Derivative on PV
	protected boolean 	first;      //! First step after initialization?
	protected boolean 	windupProtect;  //! Integrator windup protection
	protected double 	m;              //! Value of manipulated variable
    protected double 	deltaT;         //! Discrete controller time step (s)
    protected double 	pTerm;          //! PID proportional term
    protected double 	iTerm;          //! PID integral term
    protected double 	dTerm;          //! PID derivative term

    /**
     * Left null unless a filter-taking constructor is used; PIDStep then uses the raw process
     * value.
     */
    protected DigitalFilter inputFilter = null; // Input filter
    
    
    public PIDController(double kp, double ki, double kd, double deltaT, double mMin, double mMax,
            double intVal, boolean windupProtect, int dMode, double mOffset) {
		this.kp = kp; 
		this.ki = ki;
		this.kd = kd;
		
		this.deltaT = deltaT;
		
		this.mMin = mMin;
		this.mMax = mMax;
		
		this.intVal = intVal;

		this.windupProtect = windupProtect;
		
		this.dMode = dMode;

		this.mOffset = mOffset;
		
		first = true;

	}
    
    public PIDController(double kp, double ki, double kd, double deltaT, double mMin, double mMax,
            double intVal, boolean windupProtect, int dMode) {
    	
    	this(kp, ki, kd, deltaT, mMin, mMax, intVal, windupProtect, dMode, 0.0);
    	
	}
    
    
    public PIDController(double kp, double ki, double kd, double deltaT, double mMin, double mMax,
            double intVal, boolean windupProtect) {
    	
    	this(kp, ki, kd, deltaT, mMin, mMax, intVal, windupProtect, 0);
    	
	}

    
    public PIDController(double kp, double ki, double kd, double deltaT, double mMin, double mMax,
            double intVal, boolean windupProtect, int dMode, double mOffset,
            int nU, int nY, double[] a, double[] b, double gain) {

    	this(kp, ki, kd, deltaT, mMin, mMax, intVal, windupProtect, dMode, mOffset);
    	
    	inputFilter = new DigitalFilter(nU, nY, a, b, gain);
    	
	}
    	
    public PIDController(double kp, double ki, double kd, double deltaT, double mMin, double mMax,
            double intVal, boolean windupProtect, int nU, int nY, double[] a, double[] b, double gain) {
    	
    	this(kp, ki, kd, deltaT, mMin, mMax, intVal, windupProtect, 0, 0.0, nU, nY, a, b, gain);
    	
	}

    
    
    
    public void SetOffset(double mOffset) {
    	this.mOffset = mOffset;
    }
    
    public double GetIntVal() {
    	return intVal;
    }
    
	//!Reset the value of first to be true
    public void ResetFirst() {

        // Makes the next step skip derivative and integral contributions, as after construction.
        first = true;

    }

    /**
     * Calculate the manipulated variable for the next time step.
     * @param t 	Current time
     * @param procVal 	Current process value
     * @param sp	Current set point
     * @return Manipulated variable
     */
    public double PIDStep(double t, double procVal, double sp) {
        // Uses the fixed time step given at construction.
        return PIDStep(t, procVal, sp, deltaT);
    }

    /**
     * Calculate the manipulated variable for the next time step with variable time step.
     * @param t 	Current time
     * @param procVal 	Current process value
     * @param sp	Current set point
     * @param dt Current timestep for the controller
     * @return Manipulated variable
     * 
     */
    public double PIDStep(double t, double procVal, double sp, double dt) {

        double iTermAdd;

        // Apply input filter if necessary
        double yProc = procVal;
        
        if(inputFilter != null) {
        	yProc = inputFilter.filter(yProc);
        }

        // Calculate error
        err = sp - yProc;

        // Calculate proportional term
        pTerm = kp*err;

        // Calculate tentative integral term
        iTermAdd = ki*err*dt;

        // Calculate derivative term only if this is not the first step after initialization
        if (first) {
            // No previous error or process value exists yet, so derivative and integral
            // contributions are both skipped on this step.
            dTerm = 0.0;
            iTermAdd = 0.0;
            first = false;
        } else if (dMode == 0) {
        	// With dt equal to zero this divides by zero; callers must pass a positive step.
        	dTerm = kd*(err - errPrev)/dt;
        } else {
        	// Uses the raw procVal, not the filtered value, so the input filter does not smooth
        	// this derivative.
        	dTerm = -kd*(procVal - procPrev)/dt;
        }

        // Calculate potential integral term and new manipulated variable.
        iTerm = intVal + iTermAdd;
        // mTrial uses the tentative integral; intVal itself only changes in the branches below.
        double mTrial = pTerm + dTerm + iTerm + mOffset;

        // if the tentative manipulated variable is out of limits, integral action needs
        // to be modified.
        if ((mTrial > mMax) || (mTrial < mMin)) {

            // The tentative iTerm is discarded here; intVal is reset or clamped instead.
            if (windupProtect) {

                // If integrator windup protection is enabled and the controller has saturated
                // because of the error, set the integral to remove this error.
                if ((pTerm + dTerm + mOffset >= mMax) || (pTerm + dTerm + mOffset <= mMin)) {
                    // The other terms alone already reach a limit, so any integral would only
                    // deepen saturation.
                    intVal = 0;
                } else {
                    // If integrator windup protection is enabled and the controller has
                    // saturated because of the integral, set the integral to keep it away from
                    // saturation.
                    if (mTrial > mMax) {
                        // Picks the integral so the sum lands exactly on mMax, e.g. mMax 10 and
                        // other terms 7 give intVal 3.
                        intVal = mMax - (pTerm + dTerm + mOffset);
                    } else if (mTrial < mMin) {
                        intVal = mMin - (pTerm + dTerm + mOffset);
                    }
                }

            }
            else {
                // Without protection the integral keeps growing while the output is clamped.
                intVal += iTermAdd;
            }

            // Calculate the manipulated variable subject to the bounds 
            if(mTrial > mMax) {
            	// m is clamped, but intVal keeps whatever the branch above left it.
            	m = mMax;
            } else if(mTrial < mMin) {
            	m = mMin;
            }

        }
		else {
		    // If the manipulated variable is within bounds, accept the tentative value
		    // of the integrated error.
		    m = mTrial;
		    intVal += iTermAdd;
		}

        // Record the error and process value for the next complete step.
        errPrev = err;
        // Stored unfiltered to match the derivative-on-PV formula.
        procPrev = procVal;

        // Return the manipulated variable
        return m;
    }
}
