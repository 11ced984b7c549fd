/*
 * Times reading stored layer data: for Tag-1 through Tag-5000 under a fixed directory it builds a
 * new StorageReader and reads layers 0, 1 and 2, then prints the total milliseconds.
 */
package agcc.customer.mhi.dbControllerCheck;

import agcc.customer.mhi.pldb2.StorageReader;

import java.util.Date;

public class StorageReaderCheck {
  public StorageReaderCheck() {
  }


  public static void main( String[] argv ){
    int n = 5000;
    int lay = 3;
    Date start = new Date();

    for( int i = 0 ; i < n ; i++ ){

      StorageReader sr = new StorageReader("D:\\tag5000db\\layerdata\\db\\Tag-"+(i+1), false);
      for( int j = 0 ; j < lay ; j++ ){
        sr.read( j );
      }
    }
    Date end = new Date();
    System.out.println((end.getTime()-start.getTime())+"ミリ秒");
  }
}
