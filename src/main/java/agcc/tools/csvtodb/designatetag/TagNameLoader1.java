/*
 * Loads tag names from a text file whose first line starts with the tag count and whose following
 * lines each start with one tag name. The names fill the tagName array inherited from
 * AbstractTagNameLoader. Each line is split with NormalCSVStringTokenizer and only its first token
 * is used, so later fields on a line are ignored. Lines after the counted ones are never read; for
 * example, a first line of 3 makes exactly the next three lines the tags.
 */
package agcc.tools.csvtodb.designatetag;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * <p>Description: ユーザーの作成した任意の形式のtagfileを読み込むためのクラス群。
 * タグ名が入ったStringの配列を取得するクラス。<br>
 * ファイルフォーマットは次のようになる。<br>
 * １行目；タグ数<br>
 * ２行目；１行目のタグ名<br>
     .
     .
 * n行目；n-1行目のタグ名</p>
 */

public class TagNameLoader1 extends AbstractTagNameLoader {
    public TagNameLoader1() {
    }
    /**
     * tagFileをオープンしtagName[]に値を入れる
     * @param filename String
     */
    public void load(String filename)throws Exception{
        BufferedReader br=new BufferedReader(new FileReader(filename));
        //***１行目を特別処理*********************************************************
        String line=br.readLine();
        if(line==null){br.close();throw new TagFileLoadException("フォーマットエラー。1行目がnullです。");}
        NormalCSVStringTokenizer ncst=new NormalCSVStringTokenizer(line);
        if(!ncst.hasMoreTokens()){br.close();throw new TagFileLoadException("フォーマットエラー。1行目がTokenを持ちません。");}
        // A count that is not an integer makes Integer.parseInt throw NumberFormatException rather
        // than TagFileLoadException.
        int num=Integer.parseInt(ncst.nextToken());
        tagName=new String[num];
        //***２－数字行までの処理**************************************************************
        for(int i=0;i<num;i++){
            line=br.readLine();
            // A file with fewer name lines than the count, or a name line without a token, stops
            // the load with TagFileLoadException after the reader is closed.
            if(line==null){br.close();throw new TagFileLoadException("フォーマットエラー。"+(i+1)+"行目がnullです。");}
            ncst=new NormalCSVStringTokenizer(line);
            if(!ncst.hasMoreTokens()){br.close();throw new TagFileLoadException("フォーマットエラー。"+(i+1)+"行目がTokenを持ちません。");}
            tagName[i]=ncst.nextToken();
        }
        br.close();
    }
}
