/*
 * Solves transient one-dimensional heat conduction with an implicit finite-volume scheme on nex
 * elements, numbering nodes 0..nex+1 where nodes 0 and nex+1 sit on the two end faces and node i
 * (1..nex) is the center of element i-1. start() runs the subclass hooks for geometry, history,
 * boundaries and initial temperature, computes node and face positions, opens the CSV log and runs
 * calc. For each time step, calc assembles a tridiagonal system A·T = B, solves it with Gaus, and
 * repeats while re-evaluating temperature-dependent properties and boundary conditions until the
 * largest nodal change drops below EPS or maxSubCycle is exceeded. Each converged step is logged,
 * passed to userSub_EveryTimeIncEnd, and copied into Told. The int constructor allocates the
 * arrays; the no-arg constructor leaves every array null.
 */
package yfc.heatsolver;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/***************************
 * 1次元熱伝導問題計算クラス
 *
 **************************/
public abstract class Extendable1DHeatCalculate {
	// 陰解法による最大サイクル回数の設定
	protected int maxSubCycle = 2000;

	//////////
	/** 材料/熱境界条件 **/
	////////////
	/** 熱伝達率kanwa係数 **/
	protected double kanwa_coef = 0.20d;

	/** 分割数。x方向はnex+2の長さ **/
	protected int nex;
	/** 要素長さ(要素数の長さ) **/
	protected double[] dx;
	/** 計算時間増分。ステップ幅(ステップ数の長さ) **/
	protected double[] dt;
	/** 現在の時刻。計算時の現在のステップ時刻時間 **/
	protected double time;
	/** ステップ数 **/
	protected int nstep;
	/** csv出力のステップ間隔 **/
	protected int resultOutStep = 1;

	/** 初期温度 **/
	public double[] Tini;
	/** 1つ前の温度 **/
	public double[] Told;
	/** 温度 **/
	public double[] T;

	/** 密度 */
	protected double[] rho;
	/** 比熱 **/
	protected double[] c;
	/** 熱伝導率 **/
	protected double[] cond;

	/** 発熱の定数項Sc(発熱Q=dx*(Sc+Sp*Told  or  T) **/
	protected double[] Sc;
	/** 発熱の係数項Sp(発熱Q=dx*(Sc+Sp*Told or T) **/
	protected double[] Sp;

	/** 左側断面の熱流束(ある場合) 単位[W/m2] **/
	protected double fc_left;
	/**
	 * Linear coefficient of the left-face flux: the boundary row uses aB = aI - fp_left, so the
	 * net inflow modeled is fc_left + fp_left·T[0].
	 */
	protected double fp_left;

	/** 右側断面の熱流束(ある場合) 単位[W/m2] **/
	protected double fc_right;
	/**
	 * Linear coefficient of the right-face flux, used as aB = aI - fp_right in the last row.
	 */
	protected double fp_right;

	/** 左側断面の温度が与えられているかどうか **/
	public boolean isTemp_left_Given = false;
	/** 右側断面の温度が与えられているかどうか **/
	public boolean isTemp_right_Given = false;

	/** 左側断面に与えられている温度 [℃] or [K] **/
	public double givenTemp_left = 0d;

	/** 右側断面に与えられている温度 [℃] or [K] **/
	public double givenTemp_right = 0d;

	//////////
	/** 計算用 変数 **/
	////////////
	/** 連立一次方程式Ax=Bの係数行列A **/
	protected double[][] A = null;
	/** 連立一次方程式Ax=BのB**/
	protected double[] B = null;

	/** 要素ci(i=1~nex+2)の重心位置(i=1とi=nex+2はdxによる位置づけでなく断面である) **/
	protected double[] xe_center;
	/** 断面位置e(e=1~nex+1) **/
	protected double[] xe_bound;
	/** 断面位置における温度 **/
	public double[] te_bound;

	/**連立一次方程式計算。要素ciの準備 **/
	Gaus gaus;
	
	/**
	 * Per-row scratch values that calc overwrites while building each matrix row; they carry
	 * nothing from one row to the next.
	 */
	private double aI;
	private double kB;
	private double kI;
	private double dxi;
	private double dxi_minus;
	private double dxi_plus;
	
	private double aB0;
	private double aB;
	private double b;

	private double aP;
	private double aE;
	private double aW;
	private double aP0;

	private double dxe_minus;
	private double dxe_plus;

	private double dxw_minus;
	private double dxw_plus;

	private double kP;
	private double kE;
	private double kW;

	/**
	 * Half-cell conductances cond/(dx/2), reused in calc for face-temperature interpolation.
	 */
	private double Fp;
	private double Fe;

	/** 収束判定用 **/
	protected  static final double EPS = 0.0001d;

	/** ログ出力Writer **/
	PrintWriter pr = null;
	/** ログファイル名 **/
	protected String logFilename = "./calculation.csv";
	/** 熱伝導の収束用ステップ **/
	private int converStep = 0;
	/** 計算開始時間と終了時間 **/
	private Date startDate, endDate;

	/*****************************
	 * コンストラクタ 引数付き
	 * @param nex xの要素数(分割数)
	 *****************************/
	public Extendable1DHeatCalculate(int nex) {
		// Sizes every per-element, per-node and per-face array from nex.
		arraySizeInit(nex);


	}
	/*****************************
	 * コンストラクタ 引数無し
	 *****************************/
	public Extendable1DHeatCalculate() {

	}

	/**
	 * 各種配列の要素数を設定
	 * 断面に対応した数に変更
	 * @param nex
	 */
	private void arraySizeInit(int nex) {
		// Sizes follow three index spaces: nex elements, nex+2 nodes (two end faces plus element
		// centers) and nex+1 faces.
		this.nex = nex;
		//長さ(分割数)
		dx = new double[nex];
		//要素cの重心座標
		xe_center = new double[nex+2];

		//断面座標
		xe_bound = new double[nex+1];
		te_bound = new double[nex+1];

		//初期温度
		Tini = new double[nex+2];
		//1ステップ前の温度
		Told = new double[nex+2];
		//温度
		T = new double[nex+2];

		//密度
		rho = new double[nex];
		//比熱
		c = new double[nex];
		//熱伝導率
		cond = new double[nex];

		//発熱データ
		Sc = new double[nex];
		Sp = new double[nex];

	}

	/****************************
	 * 計算スタート
	 ****************************/
	public void start() throws Exception {					
		System.out.println("*************1d heat calculation start!!*************");
				
		//計算開始時刻
		startDate = new Date();

		/** 次元と材料設定 **/
		setDimension();

		/** ヒストリ設定 **/
		setHist();

		/** 初期温度状態 **/
		makeInitialCharacteristicValue();

		/**** 境界条件設定 初期値tnowin=0との仮定 ****/
		makeLeftBoundaryCondition(0.0d,Tini[0]);
		// Called at time 0 with the end-node values of Tini, and before setInitialTemperature
		// runs.
		makeRightBoundaryCondition(0.0d,Tini[nex+1]);

		/** 温度設定 **/
		setInitialTemperature();

		// Needs dx from setDimension and Tini from setInitialTemperature, so it must stay after
		// both hooks.
		makePreCalculation();
		try {
			// FileWriter without append truncates any existing log at this path.
			pr = new PrintWriter(new BufferedWriter(new FileWriter(logFilename)));
			/** 計算開始 **/
			calc();
			/** 計算完了 **/
			endDate = new Date();
			System.out.println("Calculation end.  calculation time=" + (endDate.getTime()- startDate.getTime())+ "[msec]");

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from opening the file or from calc ends up here and is rethrown with
			// this message after its stack trace is printed.
			throw new Exception(logFilename + "に書き込めません。");
		} finally {
			if (pr != null) {
				pr.close();
			}
		}
		
	}

	/**
	 * 計算前の準備
	 */
	private void makePreCalculation() {
		//T,時刻の配列初期化
		for(int i=0;i<nex+2;i++) {
			// Told is the previous-step field; the first step starts from the initial
			// temperatures.
			Told[i] = Tini[i];
		}

		//要素Cの位置xc_centerを決定
		for(int i=0;i<nex+2;i++) {
			// Node 0 is the left face and node nex+1 the right face; interior nodes are element
			// centers. Example dx={0.2,0.4}: xe_center = {0, 0.1, 0.4, 0.6}.
			if(i==0) {				
				xe_center[i] = 0;
			}else if(i ==1) {
				xe_center[i] = dx[0]*0.5d;
			}else if(i == nex+1){
				xe_center[i] = xe_center[i-1] + dx[i-2]*0.5d;
			}else {
				xe_center[i] = xe_center[i-1] + dx[i-2]*0.5d + dx[i-1]*0.5d ;
			}

		}

		/** 断面の位置決め **/
		for(int i=0;i<nex+1;i++) {
			// Cumulative face positions; with dx={0.2,0.4} this gives {0, 0.2, 0.6}.
			if(i==0) {
				xe_bound[i] = 0;
			}else{
				xe_bound[i] = xe_bound[i-1] + dx[i-1];
			}
		}


	}

	/****************
	 * 計算
	 ****************/
	private void calc() throws Exception{
		//ログ部分の準備
		addStringToLogFile("************************************************");
		addStringToLogFile("**************Calculation Start!!!**************");
		addStringToLogFile("************************************************");

		addStringToLogFile("<Dimension & Material>");
		addStringToLogFile("ie,dx,rho,C,cond,Sc,Sp");
		// The material table uses 1-based element numbers.
		for(int i = 0; i < nex; i++) {
			String str = (i+1)+"," + dx[i]+","+ rho[i] + "," + c[i] + "," + cond[i]+"," + Sc[i]+"," + Sp[i];
			addStringToLogFile(str);					
		}
		addStringToLogFile("</Dimension & Material>");


		addStringToLogFile("<Boundary>");
		addStringToLogFile("<LeftSide>");
		addStringToLogFile("isTemp_left_Given," + isTemp_left_Given);
		addStringToLogFile("givenTemp_left," + givenTemp_left);
		addStringToLogFile("fc_left," + fc_left);
		addStringToLogFile("fp_left," + fp_left);
		addStringToLogFile("</LeftSide>");
		addStringToLogFile("<RightSide>");
		addStringToLogFile("isTemp_right_Given," + isTemp_right_Given);
		addStringToLogFile("givenTemp_right," + givenTemp_right);
		addStringToLogFile("fc_right," + fc_right);
		addStringToLogFile("fp_right," + fp_right);
		addStringToLogFile("</RightSide>");
		addStringToLogFile("</Boundary>");


		/** 連立一次方程式Ax=Bの作成 **/
		A = new double[nex+2][nex+2] ;
		// Only the tridiagonal band is ever written, so every other entry stays zero.
		B = new double[nex+2];

		/////////////////////////////////////////////////////////////////////////////
		// 以下、陰解法の場合
		/////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		/** 要素ciの計算開始 **/
		//熱伝導率(密度や比熱,発熱率）を温度で変化させる場合は、Ai要素ごとのcondi,ci,ρi,Sci,Spi(i=1~nex)を決定する
		for(int i=0;i<nex;i++) {				
			//初期温度を渡す
			cond[i] = getConductivity_TempEffect(i, Tini[i+1]);
			// Element i's center is node i+1, so its properties are evaluated at Tini[i+1].
			c[i] = getHeatCapacity_TempEffect(i, Tini[i+1]);
			rho[i] = getRho_TempEffect(i, Tini[i+1]);
			Sc[i] = getQSource_Sc_Change(i,Tini[i+1]);
			Sp[i] = getQSource_Sp_Change(i,Tini[i+1]);
		}
		////////////////////////////////////////////////////////////////////////////////////////////
		//Ax=Bに渡す温度Tを計算する。初期値代入
		//Tini(初期温度)をTに代入
		for(int i=0;i<nex+2;i++) {
			// T holds the current iterate, which the convergence test compares against each new
			// solution.
			T[i] = Tini[i];
		}
		////////////////////////////////////////////////////////////////////////////////////////////

		//ヒストリデータ記録
		addStringToLogFile("<History data>");
		addStringToLogFile("nstep," + nstep);
		addStringToLogFile("</History data>");

		//初期温度分布
		addStringToLogFile("<Inital Temperature>");
		for(int i=0;i<nex+1;i++) {
			if(i==0) {
				te_bound[i] = Tini[0];
			}else if(i==nex) {
				te_bound[i] = Tini[nex+1];
			}else {
				// Interior face temperatures weight the two neighbouring nodes by half-cell
				// conductance. Example: cond 1 and 3, dx 0.2 each: Fp=10, Fe=30; nodes at 100 and
				// 200 give (1000+6000)/40 = 175.
				Fp = cond[i-1] / (dx[i-1] * 0.5d) ;
				Fe = cond[i]  /  (dx[i] * 0.5d);
				te_bound[i] = (Fp*Tini[i]+Fe*Tini[i+1])/(Fp+Fe);
			}
			addStringToLogFile(xe_bound[i] + "," + te_bound[i]);

		}
		addStringToLogFile("</Inital Temperature>");
		addStringToLogFile("<Solution>");

		/// ヒストリ計算を開始
		time = 0;
		// Publishes the step counters for code outside this class.
		CalculationProperty.nstep = nstep;
		for(int j=0;j<nstep;j++){
			CalculationProperty.nowHistStep = j+1;

			//時刻更新
			time += dt[j];
			// time already holds the end of step j; with dt={0.5,0.5} the steps log 0.5 and 1.0.
			addStringToLogFile("*****************************************");
			addStringToLogFile("StepNo,"+ (j+1));
			addStringToLogFile("Time,"+ time);

			//収束計算用の新温度Tの場合TnewがあるのでLoop
			// TempDependのときにwhileが必要
			converStep = 0;
			double errorMax;
			//収束計算loop
			while(true){
				//更新回数を1追加
				converStep +=1;

				//係数行列A,Bを作成
				for(int i=0;i<nex+2;i++) {
					// Row 0 is the left face node, which has no heat capacity.
					if(i==0) {
						if(isTemp_left_Given) {
							//温度が指定されたときのax,bx
							aB = 1.0d;
							// Fixed temperature: the row reduces to 1·T[0] = givenTemp_left.
							aI = 0.0d;
							b = givenTemp_left;
						}else {
							//ノイマン境界条件(熱流束が指定)
							//a,b作成
							dxi_minus = 0d;
							// Flux face: aI is the conductance of the first half-cell,
							// cond[0]/(dx[0]/2), since the boundary-side distance is zero. Example
							// cond 2, dx 0.1 gives aI = 40, and the row reads (aI - fp_left)·T0 -
							// aI·T1 = fc_left.
							kB = cond[0];

						    dxi_plus = dx[0]*0.5d;
							kI = cond[0];
							
							aI = 1/( dxi_minus/kB + dxi_plus/kI );
							
							aB0 = 0d;
							aB = aB0 + aI - fp_left;
							// aB0 is zero, so Told[0] does not enter the boundary row.
							b = fc_left + (aB0) * Told[0];
						}
						//A,b作成
						A[0][0] =aB ;
						A[0][1] = -1.0d*aI;
						B[0] = b ;
					}else if(i==nex+1) {
						if(isTemp_right_Given) {
							//温度が指定されたときのax,bx
							aB = 1.0d;
							aI = 0.0d;
							b = givenTemp_right;
						}else {
							//ノイマン境界条件(熱流束が指定)
							//a,b作成
							dxi_minus = dx[nex-1]*0.5d;
							kI = cond[nex-1];

						    dxi_plus = 0d;
							kB = cond[nex-1];
							
							aI = 1/( dxi_minus/kI + dxi_plus/kB );
							
							aB0 = 0d;
							aB = aB0 + aI - fp_right;
							b = fc_right + (aB0) * Told[nex+1];
						}
						//A,b作成
						A[nex+1][nex] = -1.0d*aI;
						// Last row couples the right face node only with node nex.
						A[nex+1][nex+1] = aB ;
						B[nex+1] = b;

					}else {

						/** 要素sigma_Hの計算開始 **/
						/** 要素に隣接する面の位置(重心座標とのdx) **/
						dxe_minus = dx[i-1]*0.5d;
						if(i<nex) {
						dxe_plus = dx[i]*0.5d;
						}else {
							dxe_plus = 0.0d;
						}
						dxw_plus = dx[i-1]*0.5d;
						if(i>1) {
							dxw_minus = dx[i-2]*0.5d;
						}else {
							dxw_minus = 0.0d;
						}
						/*** 断面の熱伝導率 開始 ***/
						kP = cond[i-1];
						if(i<nex) {
							kE = cond[i];

						}else {
							// At the ends this conductivity only divides a zero distance, so it
							// adds no resistance.
							kE = cond[nex-1];
						}
						if(i>1) {
							kW = cond[i-2];

						}else{
							kW = cond[0];
						}

						/*** 断面の熱伝導率 終了 ***/
						/*** a(添え字B、中心側P,外E,内W,外東e,内東w,外北n,内北s) 開始 **/
						aE = 1/( dxe_minus/kP + dxe_plus/kE );
						aW = 1/( dxw_minus/kW + dxw_plus/kP );
						
						//要素dxの体積
						aP0 = rho[i-1]*c[i-1]*dx[i-1] / dt[j] ;
						// Sp is folded into the diagonal, so a negative Sp adds stability and a
						// positive one weakens diagonal dominance.
						aP = aE + aW + aP0 - Sp[i-1]*dx[i-1];
						//a,b作成
						b = Sc[i-1]*dx[i-1] + (aP0)*Told[i];

						/** 作成したa,bをAx=Bに連立 **/
						A[i][i-1] = -1.0d*aW;
						A[i][i] = aP ;
						// For i == nex this column is the right face node nex+1.
						A[i][i+1] = -1.0d*aE;
						B[i] = b;
					}
				}
				/** 連立一次方程式を変数計算パッケージGausクラスを用いて、計算**/
				gaus = new Gaus(A,B,nex+2);

				//収束判定
				errorMax = -Double.MAX_VALUE;
				for(int i = 0; i < nex+2; i++) {
					//実Tと次ステップTの差が小さい場合は収束したと判断しループ終了
					double error = Math.abs(gaus.X[i]- T[i]);
					// T is replaced in the same pass, after its difference is taken.
					T[i]=gaus.X[i];

					if(errorMax < error) { errorMax = error;}
				}
				// Absolute tolerance in temperature units, checked on every node.
				if(errorMax < EPS){
					//収束した場合
					break;
				}

				//上限を超えるとエラー処理
				if(converStep > maxSubCycle) {
					System.out.append("SubCycle inc is over than max inc. subCycle=" + (converStep) + " errorMax=" + errorMax);
					break;
				}

				//最新の温度で各要素の物性値を更新
				for(int i=0;i<nex;i++) {
					//最新のTを要素Cの温度とする
					cond[i] = getConductivity_TempEffect(i, T[i+1]);
					c[i] = getHeatCapacity_TempEffect(i, T[i+1]);
					rho[i] = getRho_TempEffect(i, T[i+1]);
					Sc[i] = getQSource_Sc_Change(i,T[i+1]);
					Sp[i] = getQSource_Sp_Change(i,T[i+1]);
				}

				//境界条件も更新
				makeLeftBoundaryCondition(time,T[0]);
				makeRightBoundaryCondition(time,T[nex+1]);

			}//収束計算loop終了
			addStringToLogFile("subinc," + (converStep) );
			addStringToLogFile("errorMax," + errorMax);
			addStringToLogFile("isTemp_left_Given=,"+isTemp_left_Given+",givenTemp_left=,"+ givenTemp_left +"," 
					+ "fc_left(h*T)=," + fc_left + ",fp_left(-h)=," + fp_left);
			addStringToLogFile("isTemp_right_Given=,"+isTemp_right_Given+",givenTemp_right=,"+ givenTemp_right+"," 
					+ "fc_right(h*T)=," + fc_right + ",fp_right(-h)=," + fp_right);

			double tmpX = 0d;
			// Each row pairs face i with node i; the last node is written alone afterwards.
			addStringToLogFile("x_bound,temperature,xe_staggerd,temperature");
			for(int i = 0; i < nex + 1; i++) {
				//断面温度to計算 
				if(i == 0) {
					te_bound[i] = gaus.X[0];
				}else if(i == nex) {
					te_bound[i] = gaus.X[nex+1];
				}else {
					Fp = cond[i-1] / (dx[i-1] * 0.5d) ;
				    Fe = cond[i]  /  (dx[i] * 0.5d);
					te_bound[i] = (Fp*gaus.X[i]+Fe*gaus.X[i+1])/(Fp+Fe);				
				}
								
				addStringToLogFile(xe_bound[i] + "," + te_bound[i]+","+ xe_center[i] + "," + gaus.X[i] );			
			}
			addStringToLogFile(",,"+ xe_center[nex+1] + "," + gaus.X[nex+1] );
			
			
			// 1step計算終了時に利用するメソッド。継承次クラスで実装
			userSub_EveryTimeIncEnd(j,time);
			
			//T,時刻の配列更新
			for(int i=0;i<nex+2;i++) {
				Told[i] = T[i];
			}

		}//ヒストリステップのループ終



		addStringToLogFile("</Solution>");

	}

	/**
	 * 1ステップ計算終了時に利用するメソッド
	 */
	public void userSub_EveryTimeIncEnd(int jinc,double time) {

	}


	/**
	 * 各要素ごとの
	 * cond(condは不要)密度rho、比熱cの初期値の設定
	 */
	private void makeInitialCharacteristicValue() {
		// The default getters return the stored value, so this loop leaves properties as the hooks
		// set them unless a subclass overrides the getters.
		for(int i=0;i<nex;i++) {
			cond[i] = getConductivity_TempEffect(i, Tini[i]);
			c[i] = getHeatCapacity_TempEffect(i, Tini[i]);
			rho[i] = getRho_TempEffect(i, Tini[i]);
			Sc[i] = getQSource_Sc_Change(i,Tini[i]);
			Sp[i] = getQSource_Sp_Change(i,Tini[i]);
		}
	}

	/**
	 * 長さ(分割数)設定
	 */
	protected abstract void setDimension();
	/**
	 * ヒストリ設定
	 */
	protected abstract void setHist();
	/**
	 * 初期温度設定
	 */
	protected abstract void setInitialTemperature();

	/**
	 * 厚み方向の要素でのcondの値を最新の温度に適用する (これを継承して温度依存性を設定)
	 *
	 * @param ie
	 * @param temp
	 * @return
	 */
	protected double getConductivity_TempEffect(int ie, double temp) {
		// Default ignores temp; an override must return element ie's value and is called at setup
		// and after every iterate.
		return cond[ie];
	}
	/**
	 * 厚み方向の要素での比熱の値を最新の温度に適用する (これを継承して温度依存性を設定)
	 *  @param  ie
	 * @param  temp
	 * @return
	 */
	protected double getHeatCapacity_TempEffect(int ie, double temp) {
		// Default returns the stored specific heat unchanged.
		return c[ie];
	}
	/**
	 * 厚み方向の要素での密度の値を最新の温度に適用する (これを継承して温度依存性を設定)
	 *
	 * @param ie
	 * @param temp
	 * @return
	 */
	protected double getRho_TempEffect(int ie, double temp) {
		// Default returns the stored density unchanged.
		return rho[ie];
	}

	/**
	 * 発熱の定数項変更(ここでは処理なし)
	 * @param ie
	 * @param temp
	 * @return
	 */
	protected double getQSource_Sc_Change(int ie, double temp) {
		// Default keeps the constant source term unchanged.
		return Sc[ie];
	}	
	/**
	 * 発熱の係数項変更(ここでは処理なし)
	 * @param ie
	 * @param temp
	 * @return
	 */
	protected double getQSource_Sp_Change(int ie, double temp) {
		// Default keeps the linear source coefficient unchanged.
		return Sp[ie];
	}

	/**
	 * 境界条件(x左側)設定
	 * @param time時刻
	 * @param temp断面uの温度
	 */
	abstract public void makeLeftBoundaryCondition(double time,double temp);
	/**
	 * 境界条件(x右側)設定
	 * @param time時刻
	 * @param temp断面sの温度
	 */
	abstract public void makeRightBoundaryCondition(double time,double temp);

	/**
	 * logFileに文字列を追加.出力するだけ
	 * @param str
	 */
	private void addStringToLogFile(String str) {
		// Only usable while start() holds pr open.
		pr.println(str);
	}
	private void addStringToLogFile(StringBuffer str) {
		pr.println(str.toString());
	}


	/**
	 * デバック用 コンソールに出力
	 * (Ax=B の各配列を出力)
	 * AとBがnullではなく定義されていたら
	 * x：座標 T:x（解）
	 */
	private void arrayPrint() {
		// Prints A, B, the node solution and face temperatures to standard output.
		if(A != null && B !=null) {
			int n = B.length;

			// A行列 各n配列を出力
			for(int i = 0; i < n; i++){
				for (int j = 0; j< n; j++) {
					System.out.print(A[i][j] + "  ");
				}
				System.out.println();

			}

			//B行列出力
			System.out.println("Matrix B=");
			for(int i = 0; i < n; i++){
				System.out.println(B[i]);
			}


			// X行列を出力
			System.out.println("Matrix X=");
			for(int i = 0; i < n; i++){
				System.out.println(xe_center[i]
						+ "   " + gaus.X[i]);
			}

			System.out.println("Te_bound X=");
			for(int i = 0; i < nex+1; i++){
				System.out.println(xe_bound[i]
							+ "   " + te_bound[i]);
				
			}
		
		
		}else {
			System.out.println("A or B=null");
		}

	}

	}
