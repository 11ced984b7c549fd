/*
 * Loads tag names from a CSV file whose first line holds the count; each following line supplies
 * one tag, taken from its first field. getTag returns null until a load reaches the array
 * allocation, and errors are printed rather than thrown.
 */
package agcc.customer.sae;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JOptionPane;

public class TagLoader {

    private int tagnum;
    
    private String[] tag;
    
    public String[] getTag(){
        return tag;
    }
    
    public void load(String filename){
        BufferedReader br = null;
        try{
            br = new BufferedReader(new FileReader(filename));
            
            String line = br.readLine();
            
            NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(line);
            tagnum = Integer.parseInt(ncst.nextToken());
            // A zero or negative count shows an error dialog and returns, leaving tag unchanged.
            if(tagnum <= 0) {
            	JOptionPane.showMessageDialog(null, "Error:tagnum=" + tagnum, "", JOptionPane.ERROR_MESSAGE);
            	return;
            }
            tag = new String[tagnum];
            
            // Reads exactly tagnum more lines; any later lines are ignored.
            for(int i = 0 ; i < tagnum ; i++){
                line = br.readLine();
                ncst = new NormalCSVStringTokenizer(line);
                tag[i] = ncst.nextToken();
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(br != null){
                try{
                    br.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
