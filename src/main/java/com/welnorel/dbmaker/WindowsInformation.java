/*
 * Resolves a folder from the working directory by looking for a "location" subdirectory, and
 * reports free disk space for a path through File.getFreeSpace, gated by the isLoad flag. A
 * private helper turns a drive path's leading letter into a number from 1 to 26. main prints the
 * folder and the free space of several drive roots.
 */
package com.welnorel.dbmaker;

import agc.tool.windows.WinTool;

import java.io.File;
import java.util.StringTokenizer;


public class WindowsInformation{

	WinTool wt;

	/**
	 * getDiskFree reads this flag and returns -1 when it is false; it starts true.
	 */
	boolean isLoad = true;	//ネイティブライブラリがロードされたかどうか。trueの場合ロードされた

	public WindowsInformation() throws java.lang.UnsatisfiedLinkError{
	}

	/**
	 * Returns the working directory when it holds a "location" directory, otherwise its parent;
	 * the parent path is returned whether or not the parent holds "location".
	 */
	public String getPleasureInstallFolder(){
		// A File built from an empty path and made absolute resolves to the current working
		// directory.
		File commentFile = new File("").getAbsoluteFile();
		File f = new File(commentFile,"location");
		if(f.exists() && f.isDirectory()) return commentFile.getAbsolutePath();
		f = new File(commentFile.getParentFile(),"location");
		if(f.exists() && f.isDirectory()) return f.getParentFile().getAbsolutePath();
		else return f.getParentFile().getAbsolutePath();
	}

	/**
	 * @param driveName
	 * @return	空きスペース（byte）ネイティブライブラリがロードされていない場合は-1
	 */
	public long getDiskFree(String driveName){

		if(isLoad){
			File file = new File(driveName);
			// getFreeSpace yields 0 when the path does not name a partition, so an absent drive
			// such as "w:\\" reports 0 rather than -1.
			long space = file.getFreeSpace();
			return space;
		}
		return -1;
	}

	/**
	 * @param driveName
	 * @return	driveID
	 */
	private byte getDriveID(String driveName){
		// Colons, slashes and spaces are delimiters, so "C:\\data" gives the first token "c",
		// which maps to 3. Any other token gives 0, and an empty or delimiter-only input gives -1.
		StringTokenizer st = new StringTokenizer(driveName,":/\\ ");	//先頭のドライブ名を抽出する
		if(st.hasMoreTokens()){
			driveName = st.nextToken();
			driveName = driveName.toLowerCase();
			if(driveName.equals("a")) return 1;
			if(driveName.equals("b")) return 2;
			if(driveName.equals("c")) return 3;
			if(driveName.equals("d")) return 4;
			if(driveName.equals("e")) return 5;
			if(driveName.equals("f")) return 6;
			if(driveName.equals("g")) return 7;
			if(driveName.equals("h")) return 8;
			if(driveName.equals("i")) return 9;
			if(driveName.equals("j")) return 10;
			if(driveName.equals("k")) return 11;
			if(driveName.equals("l")) return 12;
			if(driveName.equals("m")) return 13;
			if(driveName.equals("n")) return 14;
			if(driveName.equals("o")) return 15;
			if(driveName.equals("p")) return 16;
			if(driveName.equals("q")) return 17;
			if(driveName.equals("r")) return 18;
			if(driveName.equals("s")) return 19;
			if(driveName.equals("t")) return 20;
			if(driveName.equals("u")) return 21;
			if(driveName.equals("v")) return 22;
			if(driveName.equals("w")) return 23;
			if(driveName.equals("x")) return 24;
			if(driveName.equals("y")) return 25;
			if(driveName.equals("z")) return 26;
			return 0;
		}
		return -1;
	}

	public static void main(String args[]){
		WindowsInformation wi = new WindowsInformation();
		System.out.println("Pleasure install floder" + "=" +  wi.getPleasureInstallFolder());

		System.out.println("空きスペース" + "=" +  wi.getDiskFree("c:\\"));
		System.out.println("空きスペース" + "=" +  wi.getDiskFree("d:\\"));
		System.out.println("空きスペース" + "=" +  wi.getDiskFree("e:\\"));
		System.out.println("空きスペース" + "=" +  wi.getDiskFree("f:\\"));
		System.out.println("空きスペース" + "=" +  wi.getDiskFree("w:\\"));
	}


}
