/*
 * Reads a tag file whose first line gives a count and whose following lines each hold one tag
 * name. Only the first CSV token of each line is kept, and the resulting array is what getTags
 * returns.
 */
package agcc.customer.takasago.csv.csv2m;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * タグ数とタグ名が並んでいるタグファイルを読み込むクラス。
 * <pre>
 * 例：
 * 13(tag number)
 * A_01
 * A_02
 *
 * 1行目はtagに設定されている数
 * 2行目以降タグ名が並んでいる
 * </pre>
 */
public class TagNameLoader1 extends AbstractTagNameLoader{

  @Override
  public void load(String filename) throws Exception{
    BufferedReader br = new BufferedReader(new FileReader(filename));
    String line;

    //タグ数読み込み
    line = br.readLine();
    if(line == null){
      br.close();
      throw new TagFileLoadException("Format error. 1行目がnullです。");
    }
    NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(line);
    if(!ncst.hasMoreTokens()){
      br.close();
      throw new TagFileLoadException("Format error. 1行目がTokenを持ちません。");
    }
    // A count of 0 gives an empty array. Lines after the last counted name are ignored.
    int num = Integer.parseInt(ncst.nextToken());
    tagName = new String[num];

    //タグ名読み込み
    for(int i=0; i<num; i++){
      line = br.readLine();
      if(line == null){
        br.close();
        // The number in the message counts name lines from 1, so the file's second line is
        // reported as 1.
        throw new TagFileLoadException("Format error. " + (i + 1) + "行目がnullです。");
      }
      ncst = new NormalCSVStringTokenizer(line);
      if(!ncst.hasMoreTokens()){
        br.close();
        throw new TagFileLoadException("Format error. " + (i + 1) + "行目がTokenを持ちません。");
      }
      tagName[i] = ncst.nextToken();
    }

    br.close();

  }

}
