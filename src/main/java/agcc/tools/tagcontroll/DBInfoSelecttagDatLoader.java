/*
 * Reads every line of a text file, trimmed, into the public channel array in file order.
 */
package agcc.tools.tagcontroll;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

public class DBInfoSelecttagDatLoader {
	public String[] channel;
	
	public DBInfoSelecttagDatLoader(){
	}
	
	public DBInfoSelecttagDatLoader(String filename) throws Exception{
		load(filename);
	}
	
	public void load(String filename) throws Exception{
		// A nonexistent file makes FileReader throw FileNotFoundException, which load passes to
		// the caller. Blank lines are kept as empty entries.
		BufferedReader br = new BufferedReader(new FileReader(filename));
		Vector vect = new Vector();
		String line;
		while((line = br.readLine()) != null){
			vect.addElement(line.trim());
		}
		br.close();
		
		channel = new String[vect.size()];
		for(int i = 0; i < channel.length; i++){
			channel[i] = vect.elementAt(i).toString();
		}
		
	}
	
}
