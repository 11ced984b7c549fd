/*
 * Checked exception that TagNameLoader1 throws when a tag file's layout is wrong.
 */
package agcc.customer.takasago.csv.csv2m;

public class TagFileLoadException extends Exception{

  public TagFileLoadException(String str){
    super(str);
  }

}
