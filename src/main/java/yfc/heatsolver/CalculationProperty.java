/*
 * Global counters: the solver's total step count and current 1-based step.
 */
package yfc.heatsolver;

public class CalculationProperty {
	public static int nstep = 0;
	public static int nowHistStep = 0;

}
