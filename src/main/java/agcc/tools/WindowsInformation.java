/*
 * Finds a folder named location and reports free disk space for a drive path.
 * getPleasureInstallFolder first checks the working directory's location subfolder, then one under
 * the parent of user.dir, and otherwise returns the working directory itself. getDiskFree returns
 * File.getFreeSpace while the isLoad flag is true, or -1 when it is false. main prints the folder
 * and the space of several drive roots.
 */
package agcc.tools;

import java.io.File;
import java.util.StringTokenizer;

public class WindowsInformation
{

    public WindowsInformation() throws UnsatisfiedLinkError{ 
        
    }
    
    //ＰＬＥＡＳＵＲＥのインストールフォルダを取得。
    public String getPleasureInstallFolder(){
    	//カレントフォルダを取得
    	File cur=new File(".");	
    	//locationフォルダを確認
    	File loc=new File(cur,"location");
    	// Both exists and isDirectory must hold, so a plain file named location is passed over and
    	// the search goes on.
    	if ((loc.exists())  && (loc.isDirectory()))
    		return loc.getAbsolutePath();
    	
    	//親フォルダのlocationフォルダを確認
    	loc=new File(new File(System.getProperty("user.dir")).getParentFile(),"location");
    	if ((loc.exists())  && (loc.isDirectory()))		return loc.getAbsolutePath();    	
    	
    	// Fallback when neither location folder exists: the absolute path of the working
    	// directory, which still ends in ".".
    	return cur.getAbsolutePath();
    }
    
    /*
     *Windowsシステム内に於いて、指定したドライブの空きスペースを取得する。
     *戻り値：		空きスペース（バイト）
     *///-1：システムの情報を読み込めなかった場合。
    public long getDiskFree(String driveName)
    {
    	// isLoad starts true, so -1 is returned only after the flag has been set to false.
    	if(isLoad == true)
    	{
    		File file = new File(driveName);
    		//空きスペースを返す
    		long space = file.getFreeSpace();
    		return space;
    	}
    	else{
    		return (long)-1;
    	}
    }

    /**
     * Maps a drive path to a number by letter. The characters ':', '/', '\' and space act as
     * separators, and the first remaining token is lower-cased and compared. For example "C:\"
     * gives token "c" and returns 3, and "z" returns 26. A token that is not a single letter, such
     * as "cd", returns 0.
     */
    private byte getDriveID(String driveName)
    {
       //文字列編集で,パスに関係する文字を捨てます。
       StringTokenizer st = new StringTokenizer(driveName, ":/\\ ");

       if (st.hasMoreTokens())
       {
         driveName =st.nextToken();
         driveName = driveName.toLowerCase(); //小文字に変換
         if(driveName.equals("a")) return 1;
         else if(driveName.equals("b")) return 2;
         else if(driveName.equals("c")) return 3;
         else if(driveName.equals("d")) return 4;
         else if(driveName.equals("e")) return 5;
         else if(driveName.equals("f")) return 6;
         else if(driveName.equals("g")) return 7;
         else if(driveName.equals("h")) return 8;
         else if(driveName.equals("i")) return 9;
         else if(driveName.equals("j")) return 10;
         else if(driveName.equals("k")) return 11;
         else if(driveName.equals("l")) return 12;
         else if(driveName.equals("m")) return 13;
         else if(driveName.equals("n")) return 14;
         else if(driveName.equals("o")) return 15;
         else if(driveName.equals("p")) return 16;
         else if(driveName.equals("q")) return 17;
         else if(driveName.equals("r")) return 18;
         else if(driveName.equals("s")) return 19;
         else if(driveName.equals("t")) return 20;
         else if(driveName.equals("u")) return 21;
         else if(driveName.equals("v")) return 22;
         else if(driveName.equals("w")) return 23;
         else if(driveName.equals("x")) return 24;
         else if(driveName.equals("y")) return 25;
         else if(driveName.equals("z")) return 26;
         else return 0;
       }
       // Reached when the name holds only separators or is empty, for example ":\".
       return -1;                    //ファイル名がブランクの場合。
    }
    
    //テスト用
    public static void main(String args[])
    {
        WindowsInformation wi = new WindowsInformation();

        System.out.println("Pleasure install floder="+wi.getPleasureInstallFolder());
        System.out.println("空きスペース=" + wi.getDiskFree("c:\\"));
        System.out.println("空きスペース=" + wi.getDiskFree("d:\\"));
        System.out.println("空きスペース=" + wi.getDiskFree("e:\\"));
        System.out.println("空きスペース=" + wi.getDiskFree("f:\\"));        
        System.out.println("空きスペース=" + wi.getDiskFree("w:\\"));        
    }
    /**
     * Gate for getDiskFree; while false every drive reports -1.
     */
    boolean isLoad = true;
}
