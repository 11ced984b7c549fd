/*
 * Fixed-configuration runner. Its constructor sets the Property values directly instead of parsing
 * arguments, prepares a ReadAndWrite against a hard-coded location, and execute writes one
 * hard-coded CSV file.
 */
package agcc.customer.takasago.csv.csv2m;

import java.util.Date;

public class executeClass {

  ReadAndWrite rw = new ReadAndWrite();
  String filename = "g:\\50rcsv\\r2m.csv";

  public executeClass(){
    //設定
    Property.isNomsg = true;
    Property.tagFileName = "g:\\50rcsv\\tag\\r2mtag.csv";

    Property.isLogMake = true;
    Property.logFileName = "CSVToDBTag_2m.log";

    // tagFileName has to be assigned before this call, because setting loads the tag file.
    rw.setting("c:\\program files\\pleasure server 4.0\\location\\50溶解.plsloc");

  }

  public void execute() throws Exception{

    boolean retval = rw.write(filename);
    System.out.println("retval=" + retval);

  }

  public static void main(String[] argv){

    executeClass exe = new executeClass();

    //実行
    try{ exe.execute(); }
    catch(Exception e){
      e.printStackTrace();
      try{
        // An exception from the write is appended to the log together with the current time.
        exe.rw.addLog((new Date()) + "," + e.toString());
      }catch(Exception e1){}
    }

  }

}
