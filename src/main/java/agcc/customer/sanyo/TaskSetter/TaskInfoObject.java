/*
 * Plain record for one task, filled by the task file parser; strings start empty and numbers at
 * zero, so unread fields keep those values.
 */
package agcc.customer.sanyo.TaskSetter;

public class TaskInfoObject {
  public String TaskName = "";
  public String TagFileName = "";
  public String DataCsvFolderName = "";
  public String DataCsvFileHeaderName = "";
  public String plslocFileName = "";
  public int DataCsvBuckupMode = 0;
  public int transferMode = 0;
  public int transferHour = 0;
  public int transferMin = 0;
  public int transferSec = 0;
  public String DataCsvBuckupFolder = "";
   public TaskInfoObject() {
  }
}
