/*
 * Reads a text file in which each line holds a tag and a channel as comma-separated fields. The
 * values go into two parallel public arrays, indexed by line.
 */
package agcc.tools.tagcontroll;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class DBInfoManualTagDataLoader {
	public String[] tag;
	public String[] channel;
	
	public DBInfoManualTagDataLoader(){
	}
	
	public DBInfoManualTagDataLoader(String filename) throws Exception{
		load(filename);
	}
	
	public void load(String filename) throws Exception{
		File file = new File(filename);
		// A missing file is not an error; both arrays simply become empty.
		if(file.exists()){
			BufferedReader br = new BufferedReader(new FileReader(filename));
			Vector vect = new Vector();
			String line;
			while((line = br.readLine()) != null){
				vect.addElement(line.trim());
			}
			br.close();
			
			tag = new String[vect.size()];
			channel = new String[vect.size()];
			for(int i = 0; i < tag.length; i++){
				line = vect.elementAt(i).toString();
				NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(line);
				// Fields past the second are ignored. A line with one field leaves its channel
				// null, and an empty line leaves both entries null.
				tag[i] = ncst.nextToken();
				channel[i] = ncst.nextToken();
			}
		}
		else{
			tag = new String[0];
			channel = new String[0];
		}
	}
}
