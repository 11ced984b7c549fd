/*
 * Times writing 5000 storage files, Tag-1 through Tag-5000 under a fixed directory, with one
 * reused StorageWriter: setup points it at each path before make writes the same four-entry
 * address, total, number, max and min arrays. The total milliseconds go to standard output.
 */
package agcc.customer.mhi.dbControllerCheck;

import agcc.customer.mhi.pldb2.StorageWriter;

import java.util.Date;

public class StorageWriterCheck {
  public StorageWriterCheck() {
  }

  public static void main( String[] argv ){
    int n = 5000;
    int[]   address = new int[]{ 1 ,   2 ,   3 ,    4 };
    float[]   total = new float[]{ 1 ,   2 ,   3 ,    4 };
    int[]   number = new int[]{ 11 ,   12 ,   13 ,    14 };
    float[]   min   = new float[]{ -1, -2, -3, -4 };
    float[]   max   = new float[]{ 1,  2,  3,  4 };

    Date start = new Date();
    StorageWriter sw = new StorageWriter();
    for( int i = 0 ; i < n ; i++ ){
      sw.setup("D:\\tag5000db\\layerdata\\db\\Tag-"+(i+1), false);
      sw.make( address, total, number, max, min );
    }
    Date end = new Date();
    System.out.println((end.getTime()-start.getTime())+"msec");

  }
}
