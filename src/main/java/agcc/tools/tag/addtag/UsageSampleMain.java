/*
 * Runs AddTagMain once against a fixed location file with two tag names and two channel names,
 * printing any exception.
 */
package agcc.tools.tag.addtag;

public class UsageSampleMain {
    public UsageSampleMain() {
    }

    public static void main(String[] argv) {
        String plslocname = "c:\\program files\\Pleasure Server 4.0\\location\\50rtest.plsloc";
        String[] addTags = {"AddTag-14d", "AddTag-15d"};
        String[] addChannelNames = {"AddChannel-10d", "AddChannel-11d"};
        AddTagMain addtag = new AddTagMain();
        addtag.setNomsg(true);
        try {
            addtag.setDBBuilderAddMode(true);
            addtag.addTag(plslocname, addTags, addChannelNames);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(addtag.prlog != null)
            addtag.prlog.close();
            System.exit(1);
        }
    }
}
