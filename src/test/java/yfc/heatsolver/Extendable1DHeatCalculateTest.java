package yfc.heatsolver;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Extendable1DHeatCalculateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The README's wall: 4 elements between 100 and 0 degrees, one long step, gives the linear steady state. */
	class Wall extends Extendable1DHeatCalculate {
		Wall() {
			super(4);
		}
		protected void setDimension() {
			// Four elements of 0.25 make a unit length, and every property is 1.
			for (int i = 0; i < nex; i++) {
				dx[i] = 0.25; rho[i] = 1; c[i] = 1; cond[i] = 1;
			}
		}
		protected void setHist() {
			nstep = 1;
			// A single step of 1e9 is far longer than the diffusion time L² ρ c / k = 1, so the
			// result is the steady state.
			dt = new double[] { 1e9 };
		}
		protected void setInitialTemperature() {
		}
		public void makeLeftBoundaryCondition(double time, double temp) {
			isTemp_left_Given = true;
			givenTemp_left = 100;
		}
		public void makeRightBoundaryCondition(double time, double temp) {
			isTemp_right_Given = true;
			givenTemp_right = 0;
		}
	}

	@Test
	public void steadyStateBetweenFixedTemperaturesIsLinear() throws Exception {
		Wall wall = new Wall();
		wall.logFilename = new File(tmp.getRoot(), "calculation.csv").getPath();
		wall.start();
		// te_bound holds the 5 element boundaries. Steady conduction gives 100 - 100x at x = 0,
		// 0.25, and so on up to 1.
		assertArrayEquals(new double[] { 100, 75, 50, 25, 0 }, wall.te_bound, 1e-6);
	}

	/** Gaus swaps rows for a zero pivot and leaves A and B as they were. */
	@Test
	public void gausPivotsAndKeepsItsInput() {
		double[][] a = { { 0, 1 }, { 1, 1 } };
		double[] b = { 1, 3 };
		// The system is y = 1 and x + y = 3, so x = 2 and y = 1. a[0][0] is zero, which forces a
		// row swap.
		assertArrayEquals(new double[] { 2, 1 }, new Gaus(a, b, 2).X, 1e-12);
		assertArrayEquals(new double[] { 0, 1 }, a[0], 0);
		assertArrayEquals(new double[] { 1, 3 }, b, 0);
	}
}
