/*
 * Base for tag-name loaders: a subclass's load fills tagName, getTags hands out that array itself,
 * and getTagNumber reports -1 until an array is set.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1;

public abstract class AbstractTagNameLoader {
    protected String[] tagName=null;
    
    abstract public void load(String filename) throws Exception;
    
    public String[] getTags() {
        return tagName;
    }

    public int getTagNumber() {
        if(tagName==null) return -1;
        return tagName.length;
    }
}
