/*
 * Scans stored time-series samples of the configured tags for limit crossings and writes each
 * crossing as a row of a CSV file. main runs loadDB first, which resolves each check tag to its
 * index and data file and records the sampling interval and the newest date; check depends on
 * those fields. check fetches each tag's samples from the fixed start date up to the newest date
 * and runs a small state machine over them. The isOverMax and isUnderMin flags mark an open alarm,
 * while latestOverAlarm and latestUnderAlarm hold the previous onset time, whose gap to a new
 * onset sets the isAvailable column. All per-tag arrays are indexed in parallel with checkTags.
 */
package agcc.monitor.denyu;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dataToBinFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

//渡された時系列データにおいて、
//isOverMaxがOFFのデータを検出したとき、「上限Over」とし
//    isOverMaxがONのデータを検出したとき、「上限Recover」とし
//isUnderMinがOFFのデータを検出したとき、「下限Under」とする。
//    isUnderMinがONのデータを検出したとき、「下限Recover」とする。
//出力項目は、
//"上限/下限 Over/Under/Recover",
//"CheckTag","Date","x(i)","x(i-1)","isAvailable","pitch_sec"
//異常データの出力順は、DB登録順とはならないので後でソートする必要あり。
public class AlarmAlgorithmChecker {

	//DBのFullPath
	public String db_plsloc = "C:\\PLEASURE Server 5.0\\location\\APGdatabase.plsloc";

	//チェック開始日
	String checkStartDateString = "2015/1/1 0:00:00";
	//正常性をチェックするタグ
	public String[] checkTags = { "PLC1.Tag.MGLIC_1T_PV" };
	//各タグに対する上限設定値
	public float[] overMaxValue = { 999.0F };
	//各タグに対する下限値
	public float[] underMinValue = { -4.9F };
	//異常状態が継続するとき、通知を行わないオートサスペンド時間（秒）
	public int[] suspendAlarmSec = { 1 };
	//各タグに対し、Recoverしたときに、それをCSV出力するかどうか
	public boolean[] isRecoverOutputToCSV = { false };
	//正常性をチェックしたときの結果をファイルに出力する。
	public File checkResultFile = new File("./AlarmCheckResult.csv");

	//各タグに対し、直近の上限Overが発生した時刻。
	public Date[] latestOverAlarm = new Date[ checkTags.length ];
	/**
	 * Time of the latest Under onset per tag, null until the first one. This array and the private
	 * ones below take their length from checkTags when the object is built, so checkTags, the
	 * limit arrays, suspendAlarmSec and isRecoverOutputToCSV must all keep that same length.
	 */
	public Date[] latestUnderAlarm = new Date[ checkTags.length ];

	//チェックタグごとのOverMaxFlag。内部退避変数。
	private boolean[] isOverMax = new boolean[checkTags.length];
	//チェックタグごとのUnderMinFlag
	private boolean[] isUnderMin = new boolean[checkTags.length];
	//各チェックタグに対するタグID
	private int[] tagID = new int[checkTags.length];
	//各チェックタグに対する実ファイルDir
	private File[] db_binFiles = new File[checkTags.length];

	/**
	 * The fields from here down are filled by loadDB and read by check.
	 */
	String[] db_tag;
	String[] db_channel;
	int db_sampTimeSec;
	Date db_startDate = null;
	Date db_latestDate = null;
	private dBProp dbprop = null;
	private HashMap<String, Integer> tagMap = null;

	public AlarmAlgorithmChecker() {

	}

	/**
	 * Must run before check. The sampling interval comes from the first entry of the sampling-time
	 * array, and the data folder comes from the first data layer.
	 */
	private void loadDB() throws Exception {
		dbprop = new dBProp(this.db_plsloc);
		this.db_tag = dbprop.getTagName();
		this.db_sampTimeSec = dbprop.getSamplingTime()[0];
		this.db_channel = dbprop.getChannelName();

		//HashMapに、tag名⇒tag番号をセットする。
		this.tagMap = new HashMap<String, Integer>();
		for (int i = 0; i < this.db_tag.length; i++) {
			// If a tag name repeats in the database, put overwrites the entry, so the last index
			// wins.
			this.tagMap.put(this.db_tag[i], new Integer(i));
		}

		File db_binFolder = new File(dbprop.dataBaseDirectory,
				dbprop.dataDirectoryOfLayer[0]);

		//tagID,db_binFilesをセットする。
		for (int i = 0; i < this.checkTags.length; i++) {
			//チェックタグが存在しない場合は、例外発生。
			if (!this.tagMap.containsKey(this.checkTags[i])) {
				// Loading stops at the first unknown tag and this slot is marked -1. Slots already
				// resolved keep their values.
				this.tagID[i] = -1;
				throw new Exception(this.checkTags[i]
						+ " is not found in DB." + this.db_plsloc);
			}

			this.tagID[i] = this.tagMap.get(this.checkTags[i]).intValue();

			// Each tag's data file is named exactly after the tag inside the layer folder, and a
			// missing file also stops loading.
			this.db_binFiles[i] = new File(db_binFolder, this.checkTags[i]);
			if (!this.db_binFiles[i].exists()) {
				throw new Exception("File not exist. "
						+ this.db_binFiles[i].getAbsolutePath());
			}
		}

		this.db_startDate = dbprop.startDateOfDataBase;
		this.db_latestDate = dbprop.latestDateOfDataBase;

		if ((this.db_startDate == null) || (this.db_latestDate == null)) {
			throw new Exception("Exception db_date information is null.");
		}

		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		System.out.println("*********************loadDB*********************");
		System.out.println("DBFolder     = " + dbprop.dataBaseDirectory);
		System.out.println("SampTimeSec  = " + this.db_sampTimeSec);
		System.out.println("TagNumber    = " + this.db_tag.length);
		System.out.println("DBStartDate  = " + sd.format(this.db_startDate));
		System.out.println("DBLatestDate = " + sd.format(this.db_latestDate));
		System.out.println("************************************************");
		System.out.println();
	}

	/**
	 * The flags isOverMax and isUnderMin are never reset here, so an alarm still open at the end
	 * of one tag's data stays open if check is called again on the same object.
	 */
	private void check() throws Exception {
		System.out.println("*********************check*********************");
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		//Calculate check point
		Date checkStartDate = sd.parse(this.checkStartDateString);
		//データ取得点数
		int n_load = (int) ((this.db_latestDate.getTime() - checkStartDate.getTime())
				/ (this.db_sampTimeSec * 1000L)) + 1;
		System.out.println("n_load    = " + n_load);

		float[] data = (float[]) null;

		Date rowDate = new Date();

		PrintWriter pr = null;
		try {
			// The result file is overwritten on each run and written in Shift_JIS.
			pr = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(this.checkResultFile), "SJIS")));
			pr.println("Alarm,Tag,Date,x(i),x(i-1),isAvailable,pitch_sec");

			int overMaxCounter = 0;
			int recoverMaxCounter = 0;
			int underMinCounter = 0;
			int recoverMinCounter = 0;
			//各チェックタグに対してループする。
			for (int j = 0; j < this.checkTags.length; j++) {
				// Clearing the previous onset makes the first Over of each tag fall back to the
				// epoch, so that Over always counts as available.
				this.latestOverAlarm[j] = null;
				dataToBinFile binFile = new dataToBinFile();
				binFile.setDB(this.dbprop);
				//指定開始点からn_load分のデータをもらう。
				data = binFile.getdata(this.checkTags[j], checkStartDate,
						n_load, 0);

				// The counters are per tag and are only printed to the console after the tag's
				// loop.
				overMaxCounter = 0;
				recoverMaxCounter = 0;
				underMinCounter = 0;
				recoverMinCounter = 0;
				//データ数分だけループする。
				for (int k = 0; k < data.length; k++) {
					//rowDateを現在の対象レコードの時刻に設定。
					rowDate.setTime(checkStartDate.getTime()
							+ this.db_sampTimeSec * 1000L * k);
					// Only the first ten sample times are echoed, as a check of the time axis.
					if (k < 10) {
						System.out.println("++++ " + sd.format(rowDate));
					}
					// Samples equal to -9999.0 are skipped entirely. They neither raise nor clear
					// an alarm, and the flags carry over them unchanged.
					if (data[k] != -9999.0F) {
						//OverMaxを継続してるか、新規発生かの判断。
						if ((data[k] > this.overMaxValue[j])
								&& (!this.isOverMax[j])) {
							// An Over row is written only on the transition into the over state,
							// and nothing more is written while values stay above the limit. A
							// value exactly equal to overMaxValue neither raises (which needs >)
							// nor clears (which needs <).
							this.isOverMax[j] = true;
							if (this.latestOverAlarm[j] == null) {
								//今回初回なら、0毫秒を設定する。この状態なら必ずOverMaxになる
								this.latestOverAlarm[j] = new Date(0L);
							}
							// The gap is measured from the previous Over onset, not from the
							// recovery in between. On the first Over it equals the milliseconds
							// since the epoch, which always exceeds the suspend time.
							long pitch = rowDate.getTime()
									- this.latestOverAlarm[j].getTime();
							System.out.println("pitch=" + pitch);
							//isAvailableは、上限が超えて異常を検出しても、規定時間内のアラームなら
							//検出した事自体を"サスペンド"する。ただし、通常のCSVファイルへは書き出す。
							int isAvailable = 0;
							// Example: with suspendAlarmSec 300 and the previous Over onset 120 s
							// earlier, 120000 is not above 300000. The row is still written, but
							// with isAvailable 0 and without counting.
							if (pitch > this.suspendAlarmSec[j] * 1000L) {
								overMaxCounter++;
								isAvailable = 1;
							}
							// The first fetched sample has no predecessor, so x(i-1) is left empty
							// while the column count stays the same.
							if (k == 0)
								pr.println("上限Over," + this.checkTags[j]
										+ "," + sd.format(rowDate) + ","
										+ data[k] + "," + ","
										+ isAvailable + "," + pitch / 1000L);
							else {
								pr.println("上限Over," + this.checkTags[j]
										+ "," + sd.format(rowDate) + ","
										+ data[k] + "," + data[(k - 1)] + ","
										+ isAvailable + "," + pitch / 1000L);
							}
							// A copy is stored because rowDate is one object mutated on every
							// iteration.
							this.latestOverAlarm[j] = new Date(
									rowDate.getTime());
						}

						// Under detection mirrors Over with the comparison reversed, and an equal
						// value again changes nothing.
						if ((data[k] < this.underMinValue[j])
								&& (!this.isUnderMin[j])) {
							this.isUnderMin[j] = true;
							if (this.latestUnderAlarm[j] == null) {
								//今回初回なら、0毫秒を設定する。この状態なら必ずUnderMinになる
								this.latestUnderAlarm[j] = new Date(0L);
							}
							long pitch = rowDate.getTime()
									- this.latestUnderAlarm[j].getTime();
							System.out.println("pitch=" + pitch);
							//isAvailableは、下限が超えて異常を検出しても、規定時間内のアラームなら
							//検出した事自体を"サスペンド"する。ただし、通常のCSVファイルへは書き出す。
							int isAvailable = 0;
							if (pitch > this.suspendAlarmSec[j] * 1000L) {
								underMinCounter++;
								isAvailable = 1;
							}
							if (k == 0)
								pr.println("下限Under," + this.checkTags[j]
										+ "," + sd.format(rowDate) + ","
										+ data[k] + "," + ","
										+ isAvailable + "," + pitch / 1000L);
							else {
								pr.println("下限Under," + this.checkTags[j]
										+ "," + sd.format(rowDate) + ","
										+ data[k] + "," + data[(k - 1)] + ","
										+ isAvailable + "," + pitch / 1000L);
							}
							this.latestUnderAlarm[j] = new Date(
									rowDate.getTime());
						}

						//上限Over状態（isOverMax==true)からの復帰を検出する。
						if ((data[k] < this.overMaxValue[j])
								&& (this.isOverMax[j])) {
							// Recoveries are always counted, but written only when
							// isRecoverOutputToCSV is set. Recover rows carry just four columns,
							// with no isAvailable or pitch.
							this.isOverMax[j] = false;
							recoverMaxCounter++;
							//Counterのリセットをする必要なし。過去の最大値を参照するだけのため。
							//復帰状態を出力
							if (this.isRecoverOutputToCSV[j]) {
								if (k == 0) {
									pr.println("上限Recover," + this.checkTags[j]
											 + "," + sd.format(rowDate) + ","
											+ data[k]);
								} else {
									pr.println("上限Recover," + this.checkTags[j]
											 + "," + sd.format(rowDate) + ","
											+ data[k] + ","
											+ data[(k - 1)]);
								}
							}
						}
						//下限Under状態（isUnderMin==true)からの復帰を検出する。
						if ((data[k] > this.underMinValue[j])
								&& (this.isUnderMin[j])) {
							// Recovery from Under requires a value strictly above underMinValue.
							this.isUnderMin[j] = false;
							recoverMinCounter++;
							//Counterのリセットをする必要なし。過去の最大値を参照するだけのため。
							//復帰状態を出力
							if (this.isRecoverOutputToCSV[j]) {
								if (k == 0) {
									pr.println("下限Recover," + this.checkTags[j]
											 + "," + sd.format(rowDate) + ","
											+ data[k]);
								} else {
									pr.println("下限Recover," + this.checkTags[j]
											 + "," + sd.format(rowDate) + ","
											+ data[k] + ","
											+ data[(k - 1)]);
								}
							}
						}
					}
				}
				System.out.println("CheckTag="
						+ this.checkTags[j]);
				System.out.println("******  OverMaxCounter  = "
						+ overMaxCounter);
				System.out.println("****** UnderMinCounter  = "
						+ underMinCounter);
				System.out.println("******RecoverMaxCounter = "
						+ recoverMaxCounter);
				System.out.println("******RecoverMinCounter = "
						+ recoverMinCounter);
			}
		} catch (Exception e) {
			// Failures inside the loop are printed and swallowed. Rows already written stay in the
			// file because the finally block closes the writer. A bad start-date string fails
			// before this try and propagates to main.
			e.printStackTrace();
			return;
		} finally {
			if (pr != null) {
				pr.close();
			}
			pr = null;
		}
	}

	/**
	 * loadDB must succeed before check, and any exception from either is only printed.
	 */
	public static void main(String[] argv) {
		AlarmAlgorithmChecker test = new AlarmAlgorithmChecker();
		try {
			test.loadDB();
			test.check();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
