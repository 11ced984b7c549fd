/*
 * Reads a CSV file of tag-name and integer channel pairs and sorts them by channel in a TreeMap.
 * It splits the channels into runs of consecutive numbers and publishes the results to static
 * fields of Property: the first and last channel of each run, and the tag names in channel order.
 * load must be called first, because it builds treemap, then groupVect, then the arrays, in that
 * order. dispConsole prints the map and runs and cross-checks the name count against the ranges. A
 * channel number that appears twice keeps only the tag from its last line.
 */
package agcc.customer.toyo.siga.darwin;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CustomizeChannelLoad {
	
	TreeMap treemap;
	NormalCSVStringTokenizer nst;
	Vector groupVect;
	public static int groupNumber;//連番グループの総数
	public static int tagNumber;//チューニングファイル上の行数

	public void load(File tagfile)throws Exception{
		
		BufferedReader	br=new BufferedReader(new FileReader(tagfile));
		String line;
		Vector vect=new Vector();
		while((line=br.readLine())!=null){
			// Skips blank lines and any line equal to "pleasuretag,darwinchannel", ignoring case,
			// wherever it appears in the file.
			if(line.trim().equals("")||line.trim().toLowerCase().equals("pleasuretag,darwinchannel")){
				//一行目だけは見ないように
			}else{
				vect.addElement(line);
			}
		}
		br.close();
		treemap=new TreeMap();
		
		//2項目ない場合は例外
		for(int i= 0; i < vect.size(); i++){
			nst = new NormalCSVStringTokenizer(vect.elementAt(i).toString());
			// Fewer than two fields aborts the whole load; fields past the second are ignored, and
			// a non-integer second field makes parseInt throw.
			if(nst.countTokens() < 2){
				throw new Exception("Channel setting file format error.");
			}else{
				String tagstr = nst.nextToken();
				int num = Integer.parseInt(nst.nextToken());
				// Keyed by channel, so the TreeMap iterates in ascending channel order, and a
				// repeated channel replaces the earlier tag.
				treemap.put(new Integer(num), tagstr);
			}
		}
		groupingProcess();
		makeGroupingArray();
	}
	
	private void groupingProcess(){
		Set set=treemap.keySet();
		Iterator iterator=set.iterator();
		
		// -999 marks that no key has been seen, so the first key always starts a run.
		int before=-999;
		Vector tempVect=new Vector();
		groupVect=new Vector();
		
		while(iterator.hasNext()){
			//現行
			Integer key=(Integer)iterator.next();

			// Example with keys 1,2,3,7,8,10: 1 starts [1]; 2 and 3 extend it; 7 breaks the run,
			// which flushes [1,2,3] and starts [7]; 8 extends it; 10 flushes [7,8] and, being
			// last, becomes [10] alone. The groups are [1,2,3], [7,8] and [10].
			if(key.intValue()==before+1||before==-999){
				//順連
				
				tempVect.addElement(key);
				// When the last key continues a run, that run, including the key, is flushed here.
				// A file with a single key 5 yields one group [5].
				if(iterator.hasNext()==false&&tempVect.size()!=0){
					Vector itemVector=new Vector();
					for(int i=0;i<tempVect.size();i++){
						itemVector.addElement(tempVect.elementAt(i));
					}
					groupVect.addElement(itemVector);
					tempVect.removeAllElements();
					tempVect.addElement(key);
				}
			}else{
				//順連していない
				if(tempVect.size()!=0){
					Vector itemVector=new Vector();
					for(int i=0;i<tempVect.size();i++){
						itemVector.addElement(tempVect.elementAt(i));
					}
					groupVect.addElement(itemVector);
					tempVect.removeAllElements();
					tempVect.addElement(key);
				}
				//最後の一件が単独のグループになる場合
				if(iterator.hasNext()==false){
					Vector lastVector=new Vector();
					lastVector.addElement(key);
					groupVect.addElement(lastVector);
				}
			}
			before=key;
		}
		

	}
	
	private void makeGroupingArray(){
		// With no data lines, groupVect is empty, so groupNumber is 0 and the published arrays are
		// empty.
		groupNumber=groupVect.size();
		Property.Darwin_from=new int[groupNumber];
		Property.Darwin_to=new int[groupNumber];
		
		//タグ名前を保持するためのベクター対応部
		Vector tagHoldVector=new Vector();
		
		for(int i=0;i<groupNumber;i++){
			Vector tempVector=(Vector)groupVect.elementAt(i);
			for(int j=0;j<tempVector.size();j++){
				
				Integer key=(Integer)tempVector.elementAt(j);
				// Names are appended group by group in ascending channel order, so the position in
				// tagNames is the running offset across groups, not the channel number.
				tagHoldVector.addElement(treemap.get(key));
			}
			tagNumber+=tempVector.size();
			
			// For group [7,8], Darwin_from gets 7 and Darwin_to gets 8; because each group is
			// consecutive, to-from+1 equals its size.
			Property.Darwin_from[i]=((Integer)tempVector.elementAt(0)).intValue();//これはグループ内の連番の最初
			Property.Darwin_to[i]=((Integer)tempVector.elementAt(tempVector.size()-1)).intValue();//これはグループ内の連番の最後
			System.out.println("Group"+(i+1)+"   "+Property.Darwin_from[i]+" "+Property.Darwin_to[i] );
		}
		// Reset to the total number of keys across all groups, replacing the running sum built in
		// the loop.
		tagNumber=tagHoldVector.size();
		Property.tagNames=new String[tagNumber];
		for(int i=0;i<tagNumber;i++){
			Property.tagNames[i]=tagHoldVector.elementAt(i).toString();
		}
	}
	
	public void dispConsole(){
		if(treemap==null){
			System.out.println("treemap=null");
			return;
		}
		
		Set set=treemap.keySet();
		Iterator iterator=set.iterator();
		while(iterator.hasNext()){
			Integer key=(Integer)iterator.next();
			System.out.println(key+" "+treemap.get(key));
		}
		//こんな感じで表示・とりあえず
		int address=0;
		int pitch=0;
		int totalTagNumberCheck=0;
		for(int i=0;i<groupNumber;i++){
			System.out.println("from="+Property.Darwin_from[i]+","+Property.Darwin_to[i]);
			// pitch is the group size, and address walks tagNames across groups. For groups [1..3]
			// and [7,8], indices 0-2 and then 3-4 are printed.
			pitch=Property.Darwin_to[i]- Property.Darwin_from[i]+1;
			for(int j=0;j<pitch;j++){
				System.out.println(j+address+"   "+Property.tagNames[j+address]);
			}
			address+=pitch;
			totalTagNumberCheck += pitch;
		}
		System.out.println("tagNames.length="+Property.tagNames.length);
		System.out.println("from to Total tagNumber="+totalTagNumberCheck);
		// A mismatch means the from/to ranges do not cover exactly the stored names, for example
		// if the static arrays come from different loads.
		if(Property.tagNames.length != totalTagNumberCheck){
			JOptionPane.showMessageDialog(null, "tagNumber conflict error","",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public static void main(String[] argv){
		CustomizeChannelLoad load=new CustomizeChannelLoad();
		try{
			load.load(new File("c:\\book1.csv"));
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}
}
