/*
 * Static settings shared process-wide; the array starts null and the flag false.
 */
package agcc.tools.tag.removetag;

public class Property{
    public static String[] removeTag;
    public static String logfilename = "TagRemover.log";
    public static boolean isNomsg = false;
}
