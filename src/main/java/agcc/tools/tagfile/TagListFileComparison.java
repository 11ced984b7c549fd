/*
 * Reads two tag-list CSV files into parallel tag and channel-name arrays, then checks each tag of
 * the second list against the first. Each file starts with a line whose first field is the row
 * count, followed by that many rows of tag and channel name. For each second-list tag, a match is
 * echoed to the console and written to tagcheck.csv in the working directory. A tag with no match
 * raises an error dialog and writes a not-found line instead.
 */
package agcc.tools.tagfile;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class TagListFileComparison {

	/**
	 * These are the row counts from each file's first line, and they size the arrays below; suffix
	 * 1 is the first file and suffix 2 the second.
	 */
	int tagNum1; //tag数 （タグ変更後）
	int tagNum2; //tag数 （新タグ）
	String[] tag1; //（タグ変更後）
	String[] tag2; //（新タグ）
	String[] channelName1; //（タグ変更後）
	String[] channelName2; //（新タグ）
	
	
	
	
	public void comapre( String file1, String file2 ) throws Exception {
		BufferedReader br1 = new BufferedReader( new FileReader( file1 ) );
		String line = br1.readLine();
		NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer( line );
		tagNum1 = Integer.parseInt(ncst.nextToken());
		tag1 = new String[tagNum1];
		channelName1 = new String[tagNum1];
		for( int i=0; i<tagNum1; i++ ) {
			line = br1.readLine();
			ncst = new NormalCSVStringTokenizer( line );
			tag1[i] = ncst.nextToken();
			channelName1[i] = ncst.nextToken();
		}
		br1.close();
		System.out.println(file1 + ":" + tagNum1 + "個のタグをロードしました。");
		BufferedReader br2 = new BufferedReader( new FileReader( file2 ) );
		line = br2.readLine();
		ncst = new NormalCSVStringTokenizer( line );
		tagNum2 = Integer.parseInt(ncst.nextToken());
		tag2 = new String[tagNum2];
		channelName2 = new String[tagNum2];
		for( int i=0; i<tagNum2; i++ ) {
			line = br2.readLine();
			ncst = new NormalCSVStringTokenizer( line );
			tag2[i] = ncst.nextToken();
			channelName2[i] = ncst.nextToken();
		}
		br2.close();
		System.out.println(file2 + ":" + tagNum2 + "個のタグをロードしました。");
		
		//新タグから検索し、なければエラー
		PrintWriter pr = new PrintWriter( new BufferedWriter( new FileWriter( "tagcheck.csv" ) ) );
		for( int i=0; i<tagNum2; i++ ) {
			for( int j=0; j<tagNum1; j++ ) {
				// Only the second-list tag is trimmed before comparing, so spaces around a
				// first-list tag prevent a match.
				if( tag2[i].trim().equals( tag1[j] ) ) {
					System.out.println( i+1 + ",新DBの," + tag2[i] + ",が旧DB名称変更DBに存在。," + j + "," + tag1[j] + ",1" );
					pr.println( i+1 + ",新DBの," + tag2[i] + ",が旧DB名称変更DBに存在。," + j + "," + tag1[j] + ",1" );
					break;
				}
				// This is reached only when the last first-list entry also failed, since a match
				// breaks out before this test; with an empty first list nothing is written for
				// that tag.
				if( j == tagNum1-1 ) {
					JOptionPane.showMessageDialog( null, tag2[i] + "が"+ file1 + "に存在しません。", "", JOptionPane.ERROR_MESSAGE );
					pr.println( tag2[i] + "が"+ file1 + "に存在しません。" );
				}
			}
		}
		pr.close();
		
	} //end of compare


	public static void main (String argv[]) {
		
		String file1 = "タグ変更後未削除.csv";
		String file2 = "新タグ.csv";

		TagListFileComparison test = new TagListFileComparison();
		try {	
			test.comapre( file1, file2 );
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		finally {
			System.exit( 1 );
		}
		
	}
	
}
