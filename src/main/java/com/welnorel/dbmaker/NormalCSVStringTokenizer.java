/*
 * Splits one CSV line into fields in setString, keeping empty fields before, between and after
 * commas and keeping commas inside double-quoted fields; the fields are then read back in order
 * with hasMoreTokens and nextToken.
 */
package com.welnorel.dbmaker;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 *  カンマ区切りのCSVファイルで下記を同時に処理できる関数
 *    1.　"ABDSFS,,,ABC"のようなダブルクォーテーション内にカンマがありショートカットを含む文字列
 *    2.  ABC,,,,ABCのようなショートカットを含む文字列
 */
public class NormalCSVStringTokenizer {
  private Vector vect = new Vector();
  private StringTokenizer st;
  private int counter;
  private int address = 0;
  private String retval = "";
  private String quotation = "\"";
  private String delim = ",";

  public NormalCSVStringTokenizer(String line) {
    setString(line);
  }
  
  public void setString(String line) {
    address = 0;
    vect.removeAllElements();
    // Commas come back as tokens, so a quoted field broken at its commas is rebuilt by appending
    // every piece, commas included.
    st = new StringTokenizer(line,delim,true);
    int loop = st.countTokens();
    counter = 0;
    
    String readingStr = "";
    // Starting as if a comma came before makes a leading comma yield an empty first field; "A,,B"
    // gives A, "", B.
    String oldStr = delim;
    String inquoStr = "";
    boolean isInsideQuotation = false;  
    // トークンを列挙
    for (int i=0;i<loop;i++) {
      readingStr = st.nextToken();
      if (!isInsideQuotation && readingStr.startsWith(quotation)){
        inquoStr = "";      
        isInsideQuotation = true;
      }
      if (isInsideQuotation){
        // A lone quote token opens a field but cannot close it; a quoted field still open at the
        // end of the line is not added.
        if (readingStr.endsWith(quotation) && (inquoStr.length() > 0 || readingStr.length() > 1)){
          isInsideQuotation = false;
          inquoStr = inquoStr + readingStr;
          vect.addElement(cutQuotationCharacterAtStartAndEndPosition(inquoStr));
          counter = counter+1;
        }else {
          inquoStr = inquoStr + readingStr;
        }
      } else {
        if (readingStr.equals(delim)){
          if(oldStr.equals(delim)){
            vect.addElement("");
            counter = counter+1;             
          }
        } else {
          vect.addElement(readingStr);
          counter = counter+1;
        }
        
      }
      oldStr=readingStr;
    }
    // A trailing comma adds a final empty field, while an empty line gives no fields.
    if (loop > 0 && !isInsideQuotation && oldStr.equals(delim)){
      vect.addElement("");
      counter = counter+1;
    }
      
        
  }

  // 処理の内容から取りだせる要素の数
  public int countTokens() {
    return counter;
  }

  // まだ要素があるか？
  public boolean hasMoreTokens() {
    if (address < vect.size()) {
      return true;
    }
    return false;
  }

  // 次の要素を取り出す
  public String nextToken() {
    if (address < vect.size()) {
      String retval = (String) vect.elementAt(address);
      address = address + 1;
      return retval;
    }
    // Returns null once every field has been read; setString rewinds.
    return null;
  }
  private String cutQuotationCharacterAtStartAndEndPosition(String str){
    if (str.startsWith(quotation)&&str.endsWith(quotation)){
      return str.substring(1,str.length()-1);
    }
    return str;
  }
  public static void main(String[] argv){
    // Yields two fields, Ta,,g1 and Channel-1,afgsadfs.
    String str = "\"Ta,,g1\",\"Channel-1,afgsadfs\"";
    NormalCSVStringTokenizer test = new NormalCSVStringTokenizer(str);
    System.out.println("String="+str);
    System.out.println("countTokens="+test.countTokens());
    for(int i=0;i<test.countTokens();i++){
      if (test.hasMoreTokens()){
        System.out.println(i+"="+test.nextToken());
      }
    }
  }
}
