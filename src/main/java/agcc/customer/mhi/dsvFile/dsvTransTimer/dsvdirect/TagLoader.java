/*
 * Reads a tag list file in which each non-blank line supplies one tag name, its first CSV field,
 * kept in file order. getTag() returns the array from the last successful load, or null before any
 * load.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

public class TagLoader {
	private int tagnum;
	private String[] tag;
	private Vector vect;

	public String[] getTag(){
		return tag;
	}
	/**
	 * Lines that are empty after trimming are skipped, so they never produce empty tags. Read or
	 * parse errors propagate, and the reader is closed in finally either way.
	 */
	public void load(String filename)throws Exception{
		BufferedReader br=null;
		try{
			br=new BufferedReader(new FileReader(filename));
			String line;
			vect=new Vector();
			while((line=br.readLine())!=null){
					if(line.trim().equals(""))continue;
					vect.addElement(line);
			}
			tagnum=vect.size();
			tag=new String[tagnum];
			for(int i=0;i<tagnum;i++){
				line=vect.elementAt(i).toString();
				NormalCSVStringTokenizer ncst=new NormalCSVStringTokenizer(line);
				tag[i]=ncst.nextToken();
			}
		}catch(Exception e){
			throw e;
		}finally{
			if(br!=null){
				try{
					br.close();
				}catch(Exception nn){
					nn.printStackTrace();
				}
			}
		}

	}
	/**
	 * Prints the tag count and each tag for a hard-coded file. If loading fails, tagnum stays 0
	 * and nothing after the count is printed.
	 */
	public static void main(String [] argv){
        TagLoader test=new TagLoader();
        try{
           test.load("c:\\tag.csv");
        }catch(Exception e){
            e.printStackTrace();
        }
        System.out.println(test.tagnum);
        for(int i=0;i<test.tagnum;i++){
            System.out.println(test.getTag()[i]);
        }
    }

}
