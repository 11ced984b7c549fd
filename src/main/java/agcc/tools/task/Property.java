/*
 * Holds static state shared across the task scheduler: titles, the task list, file names, flags
 * and per-task running state. The running-state array is indexed by task id and is created by
 * initArraySize or lazily on the first setIsRuntimeWorking call.
 */
package agcc.tools.task;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;

public class Property {

	/** 処理実行コンボボックスタイトル配列 */
	public static String[] scheduleComboTitle = {
			"一定間隔実行",
			"毎時実行",
			"日単位実行",
			"週単位実行"
	};
	
	/** 曜日チェックボックスタイトル */
	public static String[] weekdayJCheckBoxTitle = {
			"日",
			"月",
			"火",
			"水",
			"木",
			"金",
			"土"
	};
	
	/** PropertyインスタンスでPanelがnewされた場合にここに代入。 */
	public static JPanel addedJPanel = null;
	
	/** タスク実行ハンドラVector */
	public static Vector taskparamVector = new Vector();
	
	/** タスクリスト */
	public static JList taskJList;

	/** タスクリストタイトル */
	public static String[] taskTitle;

	/** タスク登録ファイル */
	public static String taskFileName = "TaskSchedule.regist";

	/** ログファイル */
	public static String logfilename = "TaskScheduler.log";

	/** 自動起動フラグ */
	public static boolean isAutoStart = false;

	/** 更新確認目的に更新された場合にtrueとされる */
	public static boolean isUpdate = false;
	
	/** 処理動作状態 */
	private static boolean[] isRuntimeWorking = null;
	
	
	/** 処理動作状態を登録する */
	public static void setIsRuntimeWorking( int id, boolean isWorking ) {
		// Lazy creation sizes the array from taskTitle, so taskTitle must be assigned before the
		// first call; an id outside 0..length-1 throws.
		if( isRuntimeWorking == null ) {
			isRuntimeWorking = new boolean[ taskTitle.length ];
		}
		isRuntimeWorking[id] = isWorking;
		isUpdate = true;
	}
	
	/** 処理動作状態を取得 */
	public static boolean getRuntimeWorkingState( int id ) {
		// This throws NullPointerException if neither initArraySize nor setIsRuntimeWorking has
		// run yet.
		return isRuntimeWorking[id];
	}
	
	/** 配列を初期化する */
	public static void initArraySize( int size ) {
		// This replaces the array, so every task's running flag resets to false.
		isRuntimeWorking = new boolean[ size ];
	}

} //end of Property
