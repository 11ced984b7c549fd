/*
 * Measures how long dBProp takes to load one fixed database file through setDataBase and prints
 * the elapsed milliseconds to standard output.
 */
package agcc.customer.mhi.dbControllerCheck;

import agc.tool.accessdatabase.dBProp;

import java.util.Date;

public class DBPropCheck {
  public DBPropCheck() {
  }

  public static void main( String[] argv ){

    Date start = new Date();
    dBProp dbprop = new dBProp();
    dbprop.setDataBase("C:\\Pleasure4.0\\location\\tag5000db.plsloc");
    Date end = new Date();
    System.out.println("dbprop  load time="+(end.getTime() - start.getTime())+"msec");

  }
}
