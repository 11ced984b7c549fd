/*
 * Reads a tag list whose first line gives the count and whose following lines each give one tag
 * name in the first CSV field; extra fields are ignored.
 */
package agcc.customer.takasago.csv.csv1d;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * <P>タグらのリス（ASCIIファイル）を読み取るためのクラス</P>
 * 
 */
public class TagNameLoader1 extends AbstractTagNameLoader{
	
	/**
	 * タグファイル名を引数に、タグデータをロードする
	 * @param filename タグファイル名
	 * @throws Exception
	 */
	public void load(String filename) throws Exception{
			BufferedReader br = new BufferedReader(new FileReader(filename));
			String line;
			line = br.readLine();
			

			if(line == null){	
				br.close();
				throw new TagFileLoadException("フォーマットエラー。1行目がnullです。");
			}
			
			NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(line);
			if(!ncst.hasMoreTokens()){	
				br.close();
				throw new TagFileLoadException("フォーマットエラー。1行目がTokenを持ちません。");
			}
			// A non-numeric count throws NumberFormatException; a count of 3 requires three more
			// lines, and any lines after them are not read.
			int num = Integer.parseInt(ncst.nextToken());//タグ数の取得
			
			
			tagName = new String[num];
			for(int i=0;i<num;i++){
				line = br.readLine();
				if(line == null){	
					br.close();
					// The number in the message counts tag lines, not file lines.
					throw new TagFileLoadException("フォーマットエラー。"+(i+1)+"行目がnullです。");
				}
			
				ncst = new NormalCSVStringTokenizer(line);

				if(!ncst.hasMoreTokens()){	
					br.close();
					throw new TagFileLoadException("フォーマットエラー。"+(i+1)+"行目がTokenを持ちません。");
				}
				tagName[i] = ncst.nextToken();
			}
			br.close();

	}/*public void load()*/
	
	
	
}
