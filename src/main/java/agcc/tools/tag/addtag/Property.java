/*
 * Static settings shared process-wide; both flags start false and the arrays start null.
 */
package agcc.tools.tag.addtag;

public class Property{
    public static String[] addTag;
    public static String[] addChannelName;
    public static boolean isDBBuilderAdd = false;
    public static String logfilename = "TagAddition.log";
    public static boolean isNomsg = false;
}
