/*
 * Loads tag names into the inherited tagName array. The first CSV token of line one gives how many
 * tags follow, and the first token of each of the next that many lines is one tag. A missing line
 * or a line with no tokens closes the reader and throws TagFileLoadException. A non-numeric count
 * throws NumberFormatException instead.
 */
package agcc.customer.sae.csv.csvt3500;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

public class TagNameLoader1 extends AbstractTagNameLoader {

	@Override
	public void load(String filename) throws Exception {
        BufferedReader br=new BufferedReader(new FileReader(filename));
        String line=br.readLine();
        if(line==null) {
        	br.close();
        	throw new TagFileLoadException("フォーマットエラー。1行目がnullです。");
        }
        NormalCSVStringTokenizer ncst=new NormalCSVStringTokenizer(line);
        if(ncst.hasMoreTokens()==false){
        	br.close();
        	throw new TagFileLoadException("フォーマットエラー。1行目がTokenを持ちません。");
        }
        // A count of 0 yields an empty array. A negative count makes the array allocation throw.
        int num=Integer.parseInt(ncst.nextToken());
        tagName=new String[num];
        for(int i=0;i<num;i++){
            line=br.readLine();
            if(line==null) {
            	br.close();
            	// The number in the message counts tag lines from 1, so the file's second line is
            	// reported as 1.
            	throw new TagFileLoadException("フォーマットエラー。"+(i+1)+"行目がnullです。");
            }
            	
            ncst=new NormalCSVStringTokenizer(line);
            if(ncst.hasMoreTokens()==false){
            	br.close();
            	throw new TagFileLoadException("フォーマットエラー。"+(i+1)+"行目がTokenを持ちません。");
            }
            // Only the first column of a tag line is used.
            tagName[i]=ncst.nextToken();
        }
        br.close();
	}
	
}
