/*
 * Prints how HashMap and Vector behave in a few cases, for reading on the console.
 */
package agcc.tools.tagcontroll;

import java.util.HashMap;
import java.util.Vector;

public class HashMapTest
{
  public HashMapTest()
  {
  }

  public static void main(String[] argv)
  {
    HashMap map = new HashMap();
    map.put("Tag1","Channel1");
    map.put("Tag2","Channel2");
    map.put("Tag3","Channel3");
    map.put("Tag4","Channel4");
    // Reusing the key Tag1 replaces its value, so the size stays 4 and the later remove returns
    // Channel4.
    map.put("Tag1","Channel4");
    System.out.println(map.size());
    System.out.println(map.containsKey("Tag5"));
    System.out.println(map.remove("Tag1"));
    System.out.println(map.containsKey("Tag-1"));
    System.out.println(map.size());

    map.clear();
    System.out.println(map.size());

    Vector vect = new Vector();
    vect.addElement("テスト1");
    vect.addElement("テスト2");
    String[] str = new String[3];
    // copyInto fills only the first two slots, so length prints as 3 and the third entry prints as
    // null.
    vect.copyInto(str);
    System.out.println("************" + str.length);
    for(int i = 0; i < str.length; i++){
    	System.out.println(str[i]);
    }
  }
}
