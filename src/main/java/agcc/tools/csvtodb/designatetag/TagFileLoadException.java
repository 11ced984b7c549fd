/*
 * Signals a malformed tag file found by TagNameLoader1.
 */
package agcc.tools.csvtodb.designatetag;

public class TagFileLoadException extends Exception {
    public TagFileLoadException(String str){
        super(str);
    }
}
