/*
 * Holds process-wide static state for the monitor: tag names with their name-to-index maps, the
 * latest values and their record time, per-tag alarm flags, and display and logging settings.
 * setTagNames must run before getTagID, and setAlarmTagNames before getAlarmTagID, because both
 * maps start as null. MultiServer reads latestRecordDate and datas directly, and setDatas updates
 * both in place.
 */
package agcc.monitor;

import agc.pleasure.version.VersionCopyrightList;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;

public class Prop {
	public static final String version = VersionCopyrightList.jDBBuilderExtensionVersion;

	/**
	 * Epoch 0 marks that no record has arrived; setDatas mutates this object rather than replacing
	 * it, so every holder of the reference sees new times.
	 */
	public static Date latestRecordDate = new Date(0);

	public static String[] tagNames;
	public static String[] channelNames;
	public static String[] alarmCommentNames;
	/**
	 * Latest values indexed like tagNames; setDatas copies into this array but does not allocate
	 * it.
	 */
	public static float[] datas;
	public static boolean[] min_AlarmState;
	public static boolean[] max_AlarmState;
	public static boolean[] latest_min_AlarmState;
	public static boolean[] latest_max_AlarmState;

	public static int plsWriteBuffer = -1;
	public static boolean alarmSoundState = false;

	// ## for alarm action [START]
	 public static Color upperAlarmBackgroundColor = Color.RED;
	 public static Color lowerAlarmBackgroundColor = Color.BLUE;
	// ## for alarm action [END]

	public static void setTagNames(String[] tagName) {
		// The array is kept by reference; all four alarm arrays are reallocated to its length and
		// cleared, and the alarm sound flag is reset.
		Prop.tagNames = tagName;
		Prop.min_AlarmState = new boolean[tagNames.length];
		Prop.max_AlarmState = new boolean[tagNames.length];
		Prop.latest_min_AlarmState = new boolean[tagNames.length];
		Prop.latest_max_AlarmState = new boolean[tagNames.length];
		for (int i = 0; i < tagNames.length; i++) {
			min_AlarmState[i] = false;
			max_AlarmState[i] = false;
			latest_min_AlarmState[i] = false;
			latest_max_AlarmState[i] = false;
		}
		alarmSoundState = false;
		tagMap = new HashMap<String, Integer>();
		// A duplicated name keeps the index of its last occurrence, e.g. {"A","B","A"} maps A to
		// 2.
		for (int i = 0; i < tagNames.length; i++) {
			tagMap.put(tagNames[i], new Integer(i));
		}
	}

	private static HashMap<String, Integer> tagMap = null;

	/**
	 * Returns the index in tagNames, or -1 for an unknown name.
	 */
	public static int getTagID(String tagName) {
		if (tagMap.containsKey(tagName)) {
			return tagMap.get(tagName);
		} else {
			return -1;
		}
	}

	private static HashMap<String, Integer> alarmTagMap = null;

	/**
	 * Alarm tags get their own index space, independent of tagMap.
	 */
	public static void setAlarmTagNames(String[] alarmTagNames) {
		alarmTagMap = new HashMap<String, Integer>();
		for (int i = 0; i < alarmTagNames.length; i++) {
			alarmTagMap.put(alarmTagNames[i], new Integer(i));
		}
	}

	public static int getAlarmTagID(String tagName) {
		if (alarmTagMap.containsKey(tagName)) {
			return alarmTagMap.get(tagName);
		} else {
			return -1;
		}
	}

	/**
	 * Copies datas.length values, so measuringData must be at least that long; the time is copied
	 * through setTime, so later changes to current do not affect it.
	 */
	public static void setDatas(Date current, float[] measuringData){
		System.out.println("latestRecordDate=" + Prop.latestRecordDate);
		System.out.println("current=" + current);
		Prop.latestRecordDate.setTime(current.getTime());
		for (int i = 0; i < Prop.datas.length; i++) {
			Prop.datas[i] = measuringData[i];
		}
	}

	public static boolean isEncodeDesignate=false;

	public static String fileEncoding="";

	public static boolean isMemoryLogSave = false;
	public static String memoryLogFileName = "./UsedMemoryLogJDBBuilder.csv";

}
