/*
 * Solves a linear system in the constructor and leaves the solution in X. It copies A and B into
 * an n by n+1 augmented matrix and swaps in, for each column, the row with the largest absolute
 * entry. It then eliminates the entries below that pivot and back-substitutes.
 */
package yfc.heatsolver;

/***************************
 * 連立一次方程式A・X=Bを解くGausクラス
 * (部分ピボット選択付きガウスの消去法。A,Bは変更しない)
 **************************/
public class Gaus {
	/** 解X **/
	public double[] X;

	/**
	 * コンストラクタで計算する
	 * @param A 係数行列(n×n)
	 * @param B 右辺(n)
	 * @param n 元数
	 */
	public Gaus(double[][] A, double[] B, int n) {
		double[][] a = new double[n][n + 1];
		for (int i = 0; i < n; i++) {
			System.arraycopy(A[i], 0, a[i], 0, n);
			a[i][n] = B[i];
		}
		//前進消去
		for (int k = 0; k < n; k++) {
			int p = k;
			for (int i = k + 1; i < n; i++) {
				// Choosing the largest magnitude keeps every multiplier m at most 1 in size.
				if (Math.abs(a[i][k]) > Math.abs(a[p][k])) {
					p = i;
				}
			}
			double[] tmp = a[k];
			a[k] = a[p];
			a[p] = tmp;
			for (int i = k + 1; i < n; i++) {
				double m = a[i][k] / a[k][k];
				for (int j = k; j <= n; j++) {
					a[i][j] -= m * a[k][j];
				}
			}
		}
		//後退代入
		X = new double[n];
		for (int i = n - 1; i >= 0; i--) {
			double s = a[i][n];
			for (int j = i + 1; j < n; j++) {
				s -= a[i][j] * X[j];
			}
			// A singular matrix gives a zero pivot, so the results come out infinite or NaN rather
			// than throwing an exception.
			X[i] = s / a[i][i];
		}
	}
}
