/*
 * Builds a new folder tree and descriptor files for a layered database of RecordingNTime samples
 * taken every SamplingTimeMicroSec microseconds, where each extra layer keeps one point per
 * LayerMag factor of raw samples. make and makeDBInfoOnly run the same fixed sequence:
 * makeLayerInf sizes the layers, makeDBFolders creates the directories and records their paths,
 * makeSetupFiles and makeScaleInf write the .inf and CSV descriptors, and makeEmptyBinFile has
 * EmptyDataFileMaker create one data file per tag and layer. Each step reads fields set by the
 * steps before it, so the order cannot be changed. A step that fails shows a Swing dialog and
 * returns false, which stops the sequence and leaves already created folders and files on disk.
 */
package com.welnorel.dbmaker;

import agcc.tools.dbmaker.JProgressStatusBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class MicroSecDBMaker {


	/**
	 * Chooses makeHeaderOnly (true) or make (false) in makeEmptyBinFile; both public builders
	 * overwrite it just before that step, so setting it from outside does not affect them.
	 */
	public boolean isEmptyDBMode = true;

	/**
	 * Decimation factor per layer: layer i stores one point per LayerMag[i] raw samples, so index
	 * 0 must stay 1 for the raw layer; setCustmizedLayer can overwrite the leading entries.
	 */
	public int[] LayerMag = new int[10];

	/**
	 * Point-count limit: calcLayerNumber adds layers until a layer holds no more than this, and
	 * makeScaleInf moves a button to coarser layers until its view needs no more than this many
	 * points.
	 */
	private int Border;
	private long RecordingNTime;
	private long SamplingTimeMicroSec;
	private String timeUnit = "[microsec]";
	private int layerNum = 0;
	/**
	 * Both per-layer arrays are rebuilt by makeLayerInf with exactly layerNum entries, indexed
	 * from 0 while the folders are named from 1l.
	 */
	private long[] SamplingTimeMicroSecOfLayer;
	private int[] SamplingNumOfLayer;

	private String dbDriveName;
	private String dbName;
	private String[] tagName;
	private String[] channelName;

	private String dbFolderName;
	private String layerdataFolderName;


	/**
	 * buttonNum and the three arrays below are parallel and are filled together by makeScaleInf.
	 */
	private int buttonNum = 0;
	private String[] titleOfButton;
	private int[] drawDataSizeOfButton;
	private int[] layerOfButton;

	/**
	 * Scratch handle shared by every step; it only holds the last path built and carries no state
	 * between steps.
	 */
	private File file;

	public MicroSecDBMaker() {
		LayerMag[0] = 1;
		LayerMag[1] = 10;
		LayerMag[2] = 100;
		LayerMag[3] = 1000;
		LayerMag[4] = 10000;
		LayerMag[5] = 100000;
		LayerMag[6] = 200000;
		LayerMag[7] = 300000;
		LayerMag[8] = 400000;
		LayerMag[9] = 500000;

		Border = 6000;

	}

	/**
	 * Only stores the arguments; nothing is written until make or makeDBInfoOnly runs, and both
	 * take the same values again and overwrite these fields.
	 */
	public MicroSecDBMaker(long RecordingNTime, long SamplingTimeMicroSec, String dbDriveName, String dbName, String[] tagName, String[] channelName) {
		this();
		this.RecordingNTime = RecordingNTime;
		this.SamplingTimeMicroSec = SamplingTimeMicroSec;
		this.dbDriveName = dbDriveName;
		this.dbName = dbName;
		this.tagName = tagName;
		this.channelName = channelName;

	}

	/**
	 * Optional; while null, makeEmptyBinFile skips all progress messages and percentages.
	 */
	JProgressStatusBar progressStatusbar = null;

	public void setJProgressStatusBar(JProgressStatusBar progressStatusbar) {
		this.progressStatusbar = progressStatusbar;
	}

	/**
	 * Same sequence as make, but the data files are created header-only, the failing step's name
	 * is printed, and the result tells the caller whether every step succeeded.
	 */
	public boolean makeDBInfoOnly(long RecordingNTime, long SamplingTimeMicroSec, String dbDriveName, String dbName, String[] tagName, String[] channelName) {
		this.RecordingNTime = RecordingNTime;
		this.SamplingTimeMicroSec = SamplingTimeMicroSec;
		this.dbDriveName = dbDriveName;
		this.dbName = dbName;
		this.tagName = tagName;
		this.channelName = channelName;

		boolean retval;
		retval = makeLayerInf();
		if (retval == false) {
			System.out.println("makeLayerInf Error in MicroSecDBMaker");
			return false;
		}
		retval = makeDBFolders();
		if (retval == false) {
			System.out.println("makeDBFolders Error in MicroSecDBMaker");
			return false;
		}
		retval = makeSetupFiles();
		if (retval == false) {
			System.out.println("makeSetupFiles Error in MicroSecDBMaker");
			return false;
		}
		retval = makeScaleInf();
		if (retval == false) {
			System.out.println("makeScaleInf Error in MicroSecDBMaker");
			return false;
		}

		isEmptyDBMode = true;
		retval = makeEmptyBinFile();

		if (retval == false) {
			System.out.println("makeEmptyBinFile Error in MicroSecDBMaker");
			return false;
		}

		return true;
	}

	/**
	 * Builds the full database with complete data files; a failing step just ends the call, so the
	 * only signal is the dialog that step showed.
	 */
	public void make(long RecordingNTime, long SamplingTimeMicroSec, String dbDriveName, String dbName, String[] tagName, String[] channelName) {
		this.RecordingNTime = RecordingNTime;
		this.SamplingTimeMicroSec = SamplingTimeMicroSec;
		this.dbDriveName = dbDriveName;
		this.dbName = dbName;
		this.tagName = tagName;
		this.channelName = channelName;

		boolean retval;
		retval = makeLayerInf();
		if (retval == false) {
			return;
		}
		retval = makeDBFolders();
		if (retval == false) {
			return;
		}
		retval = makeSetupFiles();
		if (retval == false) {
			return;
		}
		retval = makeScaleInf();
		if (retval == false) {
			return;
		}

		isEmptyDBMode = false;
		retval = makeEmptyBinFile();
		if (retval == false) {
			return;
		}
	}

	/**
	 * Shared by all tags and layers; makeEmptyBinFile passes it a path and a sample count per
	 * file.
	 */
	EmptyDataFileMaker emptydatafilemaker = new EmptyDataFileMaker();

	/**
	 * For each tag, layer 1 gets one file in 1l, and every higher layer gets three files of the
	 * same length: the plain one plus copies under min and max, matching the folders made by
	 * makeDBFolders.
	 */
	private boolean makeEmptyBinFile() {

		//タグごとに作成
		for (int i = 0; i < tagName.length; i++) {

			if (progressStatusbar != null) {
				progressStatusbar.setLeftMessage(tagName[i] + ":" + 1 + "階層目DB領域確保中");
			}

			file = new File(layerdataFolderName, "1l" + File.separator + tagName[i]);
			if (isEmptyDBMode) {
				emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[0]);
			} else {
				emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[0]);
			}


			for (int lay = 1; lay < layerNum; lay++) {
				System.out.println("lay=" + lay);
				if (progressStatusbar != null) {
					progressStatusbar.setLeftMessage(tagName[i] + ":" + (lay + 1) + "階層目DB領域確保中");
				}
				file = new File(layerdataFolderName, (lay + 1) + "l" + File.separator + tagName[i]);
				if (isEmptyDBMode) {
					emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
				} else {
					emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
				}


				file = new File(layerdataFolderName, (lay + 1) + "l" + File.separator + "min" + File.separator + tagName[i]);
				if (isEmptyDBMode) {
					emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
				} else {
					emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
				}

				file = new File(layerdataFolderName, (lay + 1) + "l" + File.separator + "max" + File.separator + tagName[i]);
				if (isEmptyDBMode) {
					emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
				} else {
					emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
				}
			}


			// Set after each tag with its 0-based index, so with two tags the bar reads 0 and then
			// 50; the final 100 and isStop are set once the loop ends.
			if (progressStatusbar != null) {
				progressStatusbar.progress = (i * 100 / tagName.length);
			}

		}

		if (progressStatusbar != null) {
			progressStatusbar.progress = 100;
			progressStatusbar.isStop = true;
		}


		return true;
	}


	/**
	 * Chooses which of the 32 fixed display spans become scale buttons and, for each, the
	 * coarsest-needed layer and point count, then writes them to scalebuttoninfo.inf; it depends
	 * on SamplingTimeMicroSecOfLayer from makeLayerInf.
	 */
	private boolean makeScaleInf() {

		//	makeLayerInf()で決定された階層ごとのサンプリング時間を使う

		int maxScaleButtonNum = 32;
		String[] scaleName = new String[maxScaleButtonNum];
		float[] scaleSecond = new float[maxScaleButtonNum];

		scaleName[0] = "1years";
		scaleSecond[0] = 365 * 24 * 60 * 60;

		scaleName[1] = "6months";
		scaleSecond[1] = 180 * 24 * 60 * 60;

		scaleName[2] = "3months";
		scaleSecond[2] = 90 * 24 * 60 * 60;

		scaleName[3] = "1month";
		scaleSecond[3] = 30 * 24 * 60 * 60;

		scaleName[4] = "2weeks";
		scaleSecond[4] = 14 * 24 * 60 * 60;

		scaleName[5] = "1week";
		scaleSecond[5] = 7 * 24 * 60 * 60;

		scaleName[6] = "3days";
		scaleSecond[6] = 3 * 24 * 60 * 60;

		scaleName[7] = "1day";
		scaleSecond[7] = 1 * 24 * 60 * 60;

		scaleName[8] = "8hours";
		scaleSecond[8] = 8 * 60 * 60;

		scaleName[9] = "3hours";
		scaleSecond[9] = 3 * 60 * 60;

		scaleName[10] = "1hour";
		scaleSecond[10] = 3600;

		scaleName[11] = "30min";
		scaleSecond[11] = 1800;

		scaleName[12] = "10min";
		scaleSecond[12] = 600;

		scaleName[13] = "5min";
		scaleSecond[13] = 300;

		scaleName[14] = "2min";
		scaleSecond[14] = 120;

		scaleName[15] = "1min";
		scaleSecond[15] = 60;

		scaleName[16] = "30sec";
		scaleSecond[16] = 30;

		scaleName[17] = "10sec";
		scaleSecond[17] = 10;

		scaleName[18] = "5sec";
		scaleSecond[18] = 5;

		scaleName[19] = "2sec";
		scaleSecond[19] = 2;

		scaleName[20] = "1sec";
		scaleSecond[20] = 1;

		scaleName[21] = "500msec";
		scaleSecond[21] = 0.500f;

		scaleName[22] = "200msec";
		scaleSecond[22] = 0.200f;

		scaleName[23] = "100msec";
		scaleSecond[23] = 0.100f;

		scaleName[24] = "30msec";
		scaleSecond[24] = 0.030f;

		scaleName[25] = "10msec";
		scaleSecond[25] = 0.010f;

		scaleName[26] = "1msec";
		scaleSecond[26] = 0.001f;

		scaleName[27] = "500micro";
		scaleSecond[27] = 0.000500f;

		scaleName[28] = "200micro";
		scaleSecond[28] = 0.000200f;

		scaleName[29] = "100micro";
		scaleSecond[29] = 0.000100f;

		scaleName[30] = "30micro";
		scaleSecond[30] = 0.000030f;

		scaleName[31] = "10micro";
		scaleSecond[31] = 0.000010f;


		//最大の大きさのボタンを指定する。
		int maxButtonID = 0;
		// Skips spans longer than the whole recording. With 36,000,000 samples at 200 microseconds
		// the recording lasts 7200 s, so 3hours (10800 s) is skipped and 1hour becomes the largest
		// button.
		while (scaleSecond[maxButtonID] > (RecordingNTime * SamplingTimeMicroSec * 1.0e-6)) {
			maxButtonID++;
		}
		System.out.println("maxButtonID=" + maxButtonID + ":" + scaleName[maxButtonID]);


		//最小の大きさのボタンを指定する。
		int minButtonID = maxScaleButtonNum - 1;
		// Skips spans shorter than five raw samples. At 200 microseconds the limit is 0.001 s, so
		// the search stops at 1msec.
		while (scaleSecond[minButtonID] < (5L * SamplingTimeMicroSec * 1.0e-6)) {
			minButtonID--;
		}
		System.out.println("minButtonID=" + minButtonID + ":" + scaleName[minButtonID]);


		// Keeps at most 20 buttons, dropping the finest spans; in the example above 1hour to 1msec
		// gives 17 buttons, so nothing is cut.
		if (minButtonID - maxButtonID + 1 > 20) {
			minButtonID = maxButtonID + 19;
		}

		//---最大階層における階層描画点数がを20000を超えている場合は再設定を促す
		if (scaleSecond[maxButtonID] / (SamplingTimeMicroSecOfLayer[layerNum - 1] * 1e-6) > 20000) {
			javax.swing.JOptionPane.showConfirmDialog(null, "最大階層のデータ数が20000を超えないように設定して下さい", "Error", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}


		//Button数を決定
		buttonNum = minButtonID - maxButtonID + 1;

		titleOfButton = new String[buttonNum];
		drawDataSizeOfButton = new int[buttonNum];
		layerOfButton = new int[buttonNum];

		// For 1hour at 200 microseconds, layers 1 to 4 would need 18,000,000, 1,800,000, 180,000
		// and 18,000 points, all above Border, so layer index 4 with 1800 points is chosen; the
		// top layer is used even if it still exceeds Border.
		for (int i = 0; i < buttonNum; i++) {
			titleOfButton[i] = scaleName[maxButtonID + i];
			int lay = 0;
			int checkScale = (int) (scaleSecond[maxButtonID + i] / (SamplingTimeMicroSecOfLayer[lay] * 1e-6));
			while (checkScale > Border && lay < layerNum - 1) {
				lay++;
				checkScale = (int) (scaleSecond[maxButtonID + i] / (SamplingTimeMicroSecOfLayer[lay] * 1e-6));
			}
			//すこし余裕のあるn数にする。
			drawDataSizeOfButton[i] = (int) (checkScale + 1);
			layerOfButton[i] = lay;
		}


		try {


			file = new File(dbFolderName, "scalebuttoninfo.inf");

			PrintWriter pw = new PrintWriter(
					new BufferedWriter(
							new FileWriter(file.getAbsolutePath())));


			// Header gives the button count followed by the column names; the layer number in each
			// row is the 0-based index, not the 1-based folder name.
			pw.println(buttonNum + "," + "title" + "," + "n" + "," + "layernumber");

			//ボタン数の行数繰り返す
			for (int i = 0; i < buttonNum; i++) {
				pw.println(titleOfButton[i] + "," + drawDataSizeOfButton[i] + "," + layerOfButton[i]);
			}

			pw.close();
			return true;
		} catch (Exception e) {
			javax.swing.JOptionPane.showConfirmDialog(null, "scalebuttoninfo.infの作成に失敗しました。\n" + e.toString(), "Exception", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}
	}

	/**
	 * Set only by setCustmizedLayer and never cleared, so later builds on the same object keep the
	 * custom layer count.
	 */
	boolean custmizeLayerMode = false;
	int custmizeLayerNum;

	/**
	 * layermag may hold at most ten entries, the length of LayerMag; entries past its length keep
	 * their old values but are not used because the layer count becomes layermag.length.
	 */
	public void setCustmizedLayer(int[] layermag) {
		for (int i = 0; i < layermag.length; i++) {
			LayerMag[i] = layermag[i];
		}
		custmizeLayerNum = layermag.length;
		custmizeLayerMode = true;
	}

	/**
	 * Without customisation, searches for the smallest number of layers whose top layer holds no
	 * more than Border points, capped at all ten factors.
	 */
	public int calcLayerNumber() {
		if (custmizeLayerMode) {
			return custmizeLayerNum;
		}


		int num = 0;
		long LayerN = RecordingNTime + 1;

		// The search runs only while layerNum is 0, which is why makeLayerInf clears it first;
		// otherwise num stays 0 and the result is a single layer.
		if (layerNum == 0) {
			while (LayerN > Border && num < LayerMag.length - 1) {
				num++;
				LayerN = RecordingNTime / LayerMag[num] + 1;
			}
		}
		// num is the index of the last layer tried, so adding one turns it into a count. For
		// 36,000,000 samples the counts 3,600,001, 360,001, 36,001 and 3,601 stop the loop at
		// index 4, giving five layers.
		num++;
		return num;
	}


	/**
	 * Always succeeds; it only fills the per-layer arrays that every later step relies on.
	 */
	private boolean makeLayerInf() {

		layerNum = 0;
		layerNum = calcLayerNumber();

		SamplingTimeMicroSecOfLayer = new long[layerNum];
		SamplingNumOfLayer = new int[layerNum];
		for (int i = 0; i < layerNum; i++) {
			// Layer sampling time is the raw step times the factor and the point count is
			// integer-divided plus one; with 200 microseconds and 36,000,000 samples, layer index
			// 4 gets 2,000,000 microseconds and 3601 points.
			SamplingTimeMicroSecOfLayer[i] = SamplingTimeMicroSec * LayerMag[i];
			SamplingNumOfLayer[i] = (int) (RecordingNTime / LayerMag[i]) + 1;
		}
		return true;
	}


	/**
	 * Creates exactly one directory level, so the parent must already exist; an existing directory
	 * counts as failure, which keeps a build from writing into an earlier database.
	 */
	private boolean makeFolder(String path1, String path2) {
		file = new File(path1, path2);
		if (file.exists() && file.isDirectory()) {
			javax.swing.JOptionPane.showConfirmDialog(null, file.getAbsolutePath() + "が既に存在します。", "Error", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}

		boolean retval = file.mkdir();
		if (retval == false) {
			javax.swing.JOptionPane.showConfirmDialog(null, file.getAbsolutePath() + "の作成に失敗しました。", "Error", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}

		return true;
	}

	/**
	 * Writes five descriptor files in turn, stopping at the first that fails; paths inside them
	 * are relative to the database folder, and default.csv relies on the tagminmax folder made
	 * earlier.
	 */
	private boolean makeSetupFiles() {

		//setup.inf  --------------------------------------------------
		try {
			file = new File(dbFolderName, "setup.inf");

			PrintWriter pw = new PrintWriter(
					new BufferedWriter(
							new FileWriter(file.getAbsolutePath())));

			pw.println("locationname,"+dbName);
			pw.println("pleasureroutepath,"+dbFolderName);
			pw.println("trendinfofile,trendgraph.inf");
			pw.println("guiinfofile,gui.inf");

			pw.close();

		} catch (Exception e) {
			javax.swing.JOptionPane.showConfirmDialog(null, "setup.infの作成に失敗しました。\n" + e.toString(), "Exception", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}


		//trendgraph.inf  --------------------------------------------------
		try {
			file = new File(dbFolderName, "trendgraph.inf");

			PrintWriter pw = new PrintWriter(
					new BufferedWriter(
							new FileWriter(file.getAbsolutePath())));

			// Each line is a key, a comma and a value, naming the folders and files that
			// makeDBFolders, makeScaleInf and makeSetupFiles create.
			pw.println("directoryofdata,layerdata"+File.separator);
			pw.println("filenameofminmaxdata,tagminmax"+File.separator+"default.csv");

			pw.println("timeinfofilename,layerdata"+File.separator+"time.inf");
			pw.println("lasttimeinfofilename,layerdata"+File.separator+"lasttime.inf");
			pw.println("taginfodirectory,taginfo"+File.separator);
			pw.println("scalebuttoninfoFile,scalebuttoninfo.inf");
			pw.println("layerdatainfofile,layerdata.inf");
			pw.println("eventinfo,"+"eventinfo"+File.separator);

			pw.close();

		} catch (Exception e) {
			javax.swing.JOptionPane.showConfirmDialog(null, "trendgraph.infの作成に失敗しました。\n" + e.toString(), "Exception", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}


		//gui.inf  --------------------------------------------------
		try {
			file = new File(dbFolderName, "gui.inf");

			PrintWriter pw = new PrintWriter(
					new BufferedWriter(
							new FileWriter(file.getAbsolutePath())));

			pw.println("tagkoumokufile,"+"gui"+File.separator+"gui.csv" );
			pw.close();

		} catch (Exception e) {
			javax.swing.JOptionPane.showConfirmDialog(null, "gui.infの作成に失敗しました。\n" + e.toString(), "Exception", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}

		//layerdata.inf  --------------------------------------------------
		try {
			file = new File(dbFolderName, "layerdata.inf");

			PrintWriter pw = new PrintWriter(
					new BufferedWriter(
							new FileWriter(file.getAbsolutePath())));

			//一行目
			pw.println(layerNum + "," + "samplingtime" + "," + "sizeofdata" + "," + "CustmizeTimeType" + "," + SamplingTimeMicroSec + "," + timeUnit);

			for (int i = 0; i < layerNum; i++) {
				pw.println((i + 1) + "l" + "," + LayerMag[i] + "," + SamplingNumOfLayer[i]);
			}
			pw.close();

		} catch (Exception e) {
			javax.swing.JOptionPane.showConfirmDialog(null, "layerdata.infの作成に失敗しました。\n" + e.toString(), "Exception", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}


		//tagminmax/default.csv  --------------------------------------------------
		try {
			file = new File(dbFolderName, "tagminmax" + File.separator + "default.csv");

			PrintWriter pw = new PrintWriter(
					new BufferedWriter(
							new FileWriter(file.getAbsolutePath())));

			//一行目
			pw.println(tagName.length + "," );

			//各行
			for (int i = 0;  i < tagName.length; i++) {
				pw.println("\""+tagName[i] + "\",\"" + channelName[i] + "\"");
			}

			pw.close();
			return true;

		} catch (Exception e) {
			javax.swing.JOptionPane.showConfirmDialog(null, "tagminmax" + File.separator + "default.csvの作成に失敗しました。\n" + e.toString(), "Exception", javax.swing.JOptionPane.DEFAULT_OPTION);
			return false;
		}


	}


	/**
	 * Parents are created before children because makeFolder makes one level at a time;
	 * dbFolderName and layerdataFolderName are stored here for every later step.
	 */
	private boolean makeDBFolders() {

		//dbName
		File folder = new File(dbDriveName, dbName);
		dbFolderName = folder.getAbsolutePath();

		boolean retval = makeFolder(dbDriveName, dbName);
		if (retval == false) {
			return false;
		}

		retval = makeFolder(dbFolderName, "gui");
		if (retval == false) {
			return false;
		}

		retval = makeFolder(dbFolderName, "layerdata" );
		if (retval == false) {
			return false;
		}

		retval = makeFolder(dbFolderName, "taginfo");
		if (retval == false) {
			return false;
		}

		retval = makeFolder(dbFolderName,"tagminmax");
		if (retval == false) {
			return false;
		}

		retval = makeFolder(dbFolderName,"eventinfo");
		if (retval == false) {
			return false;
		}

		retval = makeFolder(dbFolderName, "dbinfo");
		if (retval == false) {
			return false;
		}

		folder = new File(dbFolderName, "layerdata");
		layerdataFolderName = folder.getAbsolutePath();

		retval = makeFolder(layerdataFolderName, "db");
		if (retval == false) {
			return false;
		}

		retval = makeFolder(layerdataFolderName, "1l");
		if (retval == false) {

			return false;
		}

		// Layer 1 has no min and max folders; each higher layer gets its own folder plus max and
		// min inside it, matching the files written by makeEmptyBinFile.
		for (int i = 1; i < layerNum; i++) {
			retval = makeFolder(layerdataFolderName, (i + 1) + "l");
			if (retval == false) {
				return false;
			}

			retval = makeFolder(layerdataFolderName, (i + 1) + "l" + File.separator + "max");
			if (retval == false) {
				return false;
			}

			retval = makeFolder(layerdataFolderName, (i + 1) + "l" + File.separator + "min");
			if (retval == false) {
				return false;
			}
		}

		return true;
	}


	public static void main(String[] args) {

		MicroSecDBMaker maker1 = new MicroSecDBMaker();
		String[] tagname = {"tag-1","tag-2"};
		String[] channelname = {"channel-1","channel-2"};
		// 1000*60*60*10 is 36,000,000 samples, which still fits in an int before widening to long;
		// at 200 microseconds this gives the five-layer, 17-button layout traced above.
		maker1.make(1000*60*60*10, 200, "f:", "test1", tagname, channelname);

		System.out.println("MicroSec DB is made.");

	}


}
