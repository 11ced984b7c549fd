/*
 * Writes a test CSV file with one row per line: each row is the same fixed timestamp followed by
 * tagnum columns holding 0 to tagnum-1. main writes 20 rows of 700 columns this way.
 */
package agcc.tools;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 *
 * CSVファイルのサンプル作成ツール
 */
public class MakeSampleCSV {
	PrintWriter pr;
	
	public void make(String filename,int row,int tagnum) throws Exception{
		pr=new PrintWriter(new BufferedWriter(new FileWriter(filename)));
		
		for(int j=0;j<row;j++){
			pr.print("2004/10/6 4:00:00");
			for(int i=0;i<tagnum;i++){
				pr.print(","+i);
			}
			pr.println();
		}
		pr.close();
	}

	public static void main(String[] argv){
		String filename="c:\\data.csv";
		int row=20;
		int tagnum=700;
		
		MakeSampleCSV test=new MakeSampleCSV();
		try {
			test.make(filename, row, tagnum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
