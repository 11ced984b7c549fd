/*
 * Runs RemoveTagMain once against a fixed location file with two tag names.
 */
package agcc.tools.tag.removetag;

public class UsageSampleMain {
    public UsageSampleMain() {
    }

    public static void main(String[] argv) {
        String plslocname = "c:\\program files\\Pleasure Server 4.0\\location\\50rtest.plsloc";
        String[] removeTags = {"AddTag-1d", "AddTag-2d"};
        RemoveTagMain removetag = new RemoveTagMain();
        try {
            removetag.removeTag(plslocname, removeTags);
        } catch(Exception e) {
            // Prints the exception and then each stack frame on its own line, with every line
            // prefixed by ****; .
            StackTraceElement[] elem = e.getStackTrace();
            System.out.println("****;" + e.toString());
            if(elem != null) {
                for(int i = 0; i < elem.length; i++) {
                    System.out.println("****;" + elem[i].toString());
                }
            }
        } finally {
            if(removetag.prlog != null)
            removetag.prlog.close();
            System.exit(1);
        }
    }
}
