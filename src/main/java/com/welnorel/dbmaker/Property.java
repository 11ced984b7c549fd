/*
 * Holds static wizard settings shared between screens: database name and drive, sampling and
 * duration values whose unit depends on dbType, fixed choice lists, and the tag and channel
 * arrays. TagAndChannelSetting fills those arrays and keeps channelNumber equal to their length.
 */
package com.welnorel.dbmaker;

/**
 * DBMaker Wizardの各画面で共有する設定値
 */
public class Property {
  public static boolean isStandAloneMode = false;
  public static String dbName;
  public static String driveName;
  public static int samplingTime;          // dbType 0:[sec] 1:[msec]
  public static int dbType = 0;            // 0:sec 1:msec
  public static int measurementDate;       // [day] (sec DB)
  public static int measurementSec;        // [sec] (msec DB)
  public static String[] timeUnit = {"sec", "msec"};
  public static String[] samplingTimes = {"1", "2", "5", "10", "30", "60", "120", "300", "600"};
  public static String[] samplingTimes_Msec = {"10", "20", "50", "100", "200", "500"};
  public static String[] tagName;
  public static String[] channelName;
  public static int channelNumber;
  public static TagAndChannelSetting tagandchannelsetting;
}
