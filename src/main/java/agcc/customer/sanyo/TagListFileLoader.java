/*
 * Reads a list of tags, one per line, from a URL or a local file path and keeps them as a string
 * array that getTag returns. The public load first tries the argument as a URL and, when it is not
 * one, opens it as a file. Both routes feed the same stream parser, which clears the shared
 * vector, collects the first field of each line and only then replaces the array. A read failure
 * shows an error dialog and leaves the previous array in place, which is null before any
 * successful load.
 */
package agcc.customer.sanyo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TagListFileLoader {
  private String[] tag;
  public TagListFileLoader() {
  }
   public TagListFileLoader(String filename){
     load(filename);
   }
  public String[] getTag(){return tag;}
  /**
   * A path such as c:\\tag.csv parses with the unknown scheme c, so it throws
   * MalformedURLException and is then read as a file.
   */
  public void load(String url){
    try{
      URL urlobj = new URL(url);
      URLConnection con = urlobj.openConnection();
      con.setDoInput(true);
      InputStream in = con.getInputStream();
      load(in);
      in.close();
    } catch(MalformedURLException e) {
      // not a URL, so read it as a local file path
      try{
        FileInputStream in = new FileInputStream(url);
        load(in);
        in.close();
      }catch (FileNotFoundException err){
       JOptionPane.showMessageDialog(null,
        "File Read Error", "Error",
        JOptionPane.ERROR_MESSAGE);
        System.err.println(e);
        return;
     } catch(IOException err){
        JOptionPane.showMessageDialog(null,
        "File Read Error", "Error",
        JOptionPane.ERROR_MESSAGE);
        System.err.println(e);
        return;
     }
   } catch(IOException e) {
       JOptionPane.showMessageDialog(null,
      "File Read Error", "Error",
      JOptionPane.ERROR_MESSAGE);
      System.err.println(e);
      return;
    }
  }
    /**
     * Reused by every parse and emptied at its start, so each load replaces the list rather than
     * appending to it.
     */
    Vector vector = new Vector();
    private void load(InputStream in){
      vector.removeAllElements();
      try{
        InputStreamReader reader = new InputStreamReader(in);
        LineNumberReader lineReader =new LineNumberReader(reader);
        String line0;
        while ((line0 = lineReader.readLine()) != null) {
          // Comma and double quote are both separators and leading ones are skipped, so the line
          // "A001",x yields A001.
          StringTokenizer st = new StringTokenizer(line0,",\"");
          if(st.hasMoreTokens()){ 
            String str = st.nextToken();
            str = str.trim();
            // Lines whose first field is only spaces are dropped here; fully blank lines never get
            // past hasMoreTokens.
            if(str.equals("")) continue;
            vector.addElement(str);
          }
        }
        tag = new String[vector.size()];
        for(int i=0; i<tag.length; i++){
          tag[i] = (String)vector.elementAt(i);
        }
        System.out.println("TagNumber="+tag.length);
        reader.close();
        lineReader.close();
      }catch(IOException e) {
        JOptionPane.showMessageDialog(null,
        "File Read Error", "Error", 
        JOptionPane.ERROR_MESSAGE);
        System.err.println(e);
        return;
      }
    }  
   public static void main(String[] args) {
     TagListFileLoader tlf = new TagListFileLoader("c:\\tag.csv");
   
    }
    

}
