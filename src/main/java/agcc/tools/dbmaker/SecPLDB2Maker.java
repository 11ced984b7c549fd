/*
 * Builds an empty, layered time-series database on disk for a set of tags. make runs the steps in
 * a fixed order and stops at the first one that returns false: it computes the layer table,
 * creates the folder tree, writes the setup .inf files and tagminmax/default.csv, picks the scale
 * buttons, and finally preallocates one empty binary file per tag per layer. Each step passes its
 * results to later steps through instance fields: layerNum, SamplingTimeOfLayer,
 * SamplingNumOfLayer, dbFolderName and layerdataFolderName. Failures are shown to the user in
 * JOptionPane dialogs instead of being thrown, and progress goes to an optional
 * JProgressStatusBar.
 */
package agcc.tools.dbmaker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.JOptionPane;

public class SecPLDB2Maker{
	
	/**
	 * Per-layer multipliers of the base sampling time, so layer i samples every
	 * SamplingTime*LayerMag[i] seconds; they grow tenfold up to index 5 and then by steps of
	 * 100000.
	 */
	public int[] LayerMag;
	{	LayerMag=new int[10];
		LayerMag[0]=1;
		LayerMag[1]=10;
		LayerMag[2]=100;
		LayerMag[3]=1000;
		LayerMag[4]=10000;
		LayerMag[5]=100000;
		LayerMag[6]=200000;
		LayerMag[7]=300000;
		LayerMag[8]=400000;
		LayerMag[9]=500000;
	}
	/**
	 * Upper limit on points per layer, used both when choosing the number of layers and when
	 * choosing which layer a scale button reads.
	 */
	private int Border=6000;
	
	private long     RecordingTimeSec;//パラメータ
	private int      SamplingTime;//パラメータ
	private int layerNum=0;
	private int[]    SamplingTimeOfLayer;//各階層のサンプリングタイム
	private int[]    SamplingNumOfLayer;//各階層のデータ個数
	
	private String dbDriveName;//パラメータ
	private String dbName;//パラメータ
	private String[] tagName;//パラメータ
	private String[] channelName;//パラメータ
	
	private String dbFolderName;//dbを作るフォルダ名
	private String layerdataFolderName;//layerdatフォルダ名
	
	private int buttonNum=0;//スケールボタンの数
	private String[]  titleOfButton;//各階層のボタンタイトル
	private int[] drawDataSizeOfButton;//各階層の表示点数
	private int[] layerOfButton;//各階層のボタンに対応する階層レベル
	
	private File file;
	
	public void setJProgressStatusBar(JProgressStatusBar progressStatusbar){
		this.progressStatusbar=progressStatusbar;
	}
	JProgressStatusBar progressStatusbar=null;
	
	public SecPLDB2Maker(){
	}
	
	/**
	 * DBを作成する
	 * 
	 */
	public void make(
			long RecordingTimeSec,
			int SamplingTime,
			String dbDriveName,
			String dbName,
			String[] tagName,
			String[] channelName
			){
		this.RecordingTimeSec=RecordingTimeSec;
		this.SamplingTime=SamplingTime;
		this.dbDriveName=dbDriveName;
		this.dbName=dbName;
		this.tagName=tagName;
		this.channelName=channelName;
		// calcLayerNumber only searches when layerNum is 0 and otherwise returns 1, so this reset
		// makes every make call recompute the layers.
		this.layerNum=0;

		//階層のテーブルを作成
		boolean retval=makeLayerInf();
		// The order matters: makeDBFolders needs layerNum to create the Nl folders, makeSetupFiles
		// writes the layer table and needs the tagminmax folder, makeScaleInf reads
		// SamplingTimeOfLayer, and makeBinFile needs layerdataFolderName.
		if (retval==false) return;
		
		//DBフォルダを作成
		retval=makeDBFolders();
		if (retval==false) return;
		
		//セットアップファイルを作成
		retval=makeSetupFiles();
		if (retval==false) return;
		
		//スケールボタンを作成
		retval=makeScaleInf();
		if (retval==false) return;

		retval=makeBinFile();
		if (retval==false) return;
		
	}
	
	EmptyDataBinFileMaker emptydatafilemaker=new EmptyDataBinFileMaker();
	private boolean makeBinFile() {
		
		for(int i=0;i<tagName.length;i++){
			if (progressStatusbar!=null) progressStatusbar.setLeftMessage(tagName[i]+":1階層目DB領域確保中");
			// Layer 1 is written with make and every higher layer with makeUpperLayerBin, each
			// sized by that layer's SamplingNumOfLayer entry, at layerdata/Nl/<tag>.
			file=new File(layerdataFolderName,"1l"+File.separator+tagName[i]);
			emptydatafilemaker.make(file.getAbsolutePath(),SamplingNumOfLayer[0]);

			for(int lay=1;lay<layerNum;lay++){
				if (progressStatusbar!=null) progressStatusbar.setLeftMessage(tagName[i]+":"+(lay+1)+"階層目DB領域確保中");
				file=new File(layerdataFolderName,(lay+1)+"l"+File.separator+tagName[i]);
				emptydatafilemaker.makeUpperLayerBin(file.getAbsolutePath(),SamplingNumOfLayer[lay]);
			}	
			
			// Integer percent of tags finished before this one; with 1000 tags and i=500 this
			// gives 50, and the final 100 is set after the loop.
			if (progressStatusbar!=null) progressStatusbar.progress=100*i/tagName.length;
			
		}	
		
		if (progressStatusbar!=null){
			progressStatusbar.progress=100;
			progressStatusbar.isStop=true;
		}
		
		return true;
	}
	
	/**
	 * スケールボタンファイルを作成する
	 * 
	 */
	private boolean makeScaleInf(){
		// Scales run from coarsest to finest, with years counted as 365 days and months as 30
		// days, so "1years" is 365*86400 = 31536000 s.
		int maxScaleButtonNum=28;
		String[] scaleName=new String[maxScaleButtonNum];
		float[] scaleSecond=new float[maxScaleButtonNum];
		
		scaleName[0]="10years";
		scaleSecond[0]=3.1536000e8f;
		scaleName[1]="5years";
		scaleSecond[1]=1.5768000e8f;
		scaleName[2]="2years";
		scaleSecond[2]=6.3072000e7f;
		scaleName[3]="1years";
		scaleSecond[3]=3.1536000e7f;
		scaleName[4]="6months";
		scaleSecond[4]=1.5552000e7f;
		scaleName[5]="3months";
		scaleSecond[5]=7.7760000e6f;
		scaleName[6]="1month";
		scaleSecond[6]=2.5920000e6f;
		scaleName[7]="2weeks";
		scaleSecond[7]=1.2096000e6f;
		scaleName[8]="1week";
		scaleSecond[8]=6.0480000e5f;
		scaleName[9]="3days";
		scaleSecond[9]=2.5920000e5f;
		scaleName[10]="1day";
		scaleSecond[10]=8.6400000e4f;
		scaleName[11]="8hours";
		scaleSecond[11]=2.8800000e4f;
		scaleName[12]="3hours";
		scaleSecond[12]=1.0800000e4f;
		scaleName[13]="1hour";
		scaleSecond[13]=3.6000000e3f;
		scaleName[14]="30min";
		scaleSecond[14]=1.8000000e3f;
		scaleName[15]="10min";
		scaleSecond[15]=6.0000000e2f;
		scaleName[16]="5min";
		scaleSecond[16]=3.0000000e2f;
		scaleName[17]="2min";
		scaleSecond[17]=1.2000000e2f;
		scaleName[18]="1min";
		scaleSecond[18]=6.0000000e1f;
		scaleName[19]="30sec";
		scaleSecond[19]=3.0000000e1f;
		scaleName[20]="10sec";
		scaleSecond[20]=1.0000000e1f;
		scaleName[21]="5sec";
		scaleSecond[21]=5.0000000f;
		scaleName[22]="2sec";
		scaleSecond[22]=2.0000000f;
		scaleName[23]="1sec";
		scaleSecond[23]=1.0000000f;
		scaleName[24]="500msec";
		scaleSecond[24]=5.0000000e-1f;
		scaleName[25]="200msec";
		scaleSecond[25]=2.0000000e-1f;
		scaleName[26]="100msec";
		scaleSecond[26]=1.0000000e-1f;
		scaleName[27]="30msec";
		scaleSecond[27]=3.0000000e-2f;
		
		int maxButtonID;
		// Finds the first, coarsest scale that is no longer than the recording; for a one-year
		// recording, indices 0 to 2 are longer and the loop stops at 3 ("1years").
		for( maxButtonID=0;
		scaleSecond[maxButtonID]>RecordingTimeSec;maxButtonID++);

		//最小表示ボタン＝5つ点ぐらい点のボタン
		int minButtonID;	
		// Scans upward from the finest scale to the first one spanning at least 5 samples; with
		// SamplingTime 1, indices 27 to 22 are under 5 s and the loop stops at 21 ("5sec").
		for( minButtonID=maxScaleButtonNum-1;
		scaleSecond[minButtonID]<5*SamplingTime;minButtonID--);
		// Caps the list at 20 buttons by dropping the finest ones; the one-year, 1 s case gives
		// 3..21, which is 19 buttons and is kept.
		if(minButtonID-maxButtonID+1>20) minButtonID=maxButtonID+19;
		
		// Even the coarsest layer must show no more than 20000 points for the longest button; one
		// year over the 10000 s layer gives about 3153.6, which passes.
		if((scaleSecond[maxButtonID]/SamplingTimeOfLayer[layerNum-1])>20000){//一番粗い階層でも 20000以上 表示なら
			JOptionPane.showConfirmDialog(
					null,"最大階層のデータ数が20000を超えないように設定して下さい","Error",
					JOptionPane.DEFAULT_OPTION);
			return false;
		}	

		buttonNum=minButtonID-maxButtonID+1;
		titleOfButton=new String[buttonNum];
		drawDataSizeOfButton=new int[buttonNum];
		layerOfButton=new int[buttonNum];
		
		for(int i=0;i<buttonNum;i++){//ボタンタイトル追加
			titleOfButton[i]=scaleName[maxButtonID+i];
			int lay=0;
			// Climbs to the finest layer whose point count for this scale is at most Border;
			// "1years" gives 31536000, 3153600, 315360, 31536 and then 3153 at layer 4, while
			// "5sec" stays at layer 0 with 5.
			int checkScale=(int)(scaleSecond[maxButtonID+i]/SamplingTimeOfLayer[lay]);
			while(checkScale>Border){
				lay++;
				checkScale=(int)(scaleSecond[maxButtonID+i]/SamplingTimeOfLayer[lay]);
			}			
			// The +1 counts both end points, matching the +1 in SamplingNumOfLayer.
			drawDataSizeOfButton[i]=checkScale+1;
			layerOfButton[i]=lay;
		}
		
		try{
			file=new File(dbFolderName,"scalebutton.inf");
			PrintWriter pw=new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
			// The header holds the button count and column names; each row holds a title, a point
			// count and a 0-based layer index, while layerdata.inf names layers from 1l.
			pw.println(buttonNum+",title,n,layernumber");
			for(int i=0;i<buttonNum;i++)
				pw.println(
				titleOfButton[i]+","+
				drawDataSizeOfButton[i]+","+
				layerOfButton[i]
				);
			pw.close();
		}catch(Exception e){
			JOptionPane.showConfirmDialog(
					null,"scalebutton.infの作成に失敗しました。\n"+e.toString(),"Exception",
					JOptionPane.DEFAULT_OPTION);
			return false;
			
		}
		return true;		
	}
	
	
	/**
	 * 階層数を計算する
	 * 
	 */
	public int calcLayerNumber(){
		int num=0;
		System.out.println("RecordingTimeSec="+RecordingTimeSec);
		System.out.println("SamplingTime="+SamplingTime);
		// Point count at the base rate including the end point; integer division truncates, so one
		// year at 1 s gives 31536001.
		long LayerN=RecordingTimeSec/SamplingTime+1;
		if(layerNum==0){//ユーザ指定がオフ
			// Raises num until layer num holds at most Border points; one year at 1 s ends at
			// num=4 with 3154 points, so 5 layers are returned.
			while(LayerN>Border){
				num++;
				LayerN=RecordingTimeSec/(SamplingTime*LayerMag[num])+1;
			}		   
		}
		//階層レベル＝階層数-1
		num++;	
		return num;
		
	}

	
	/**
	 * 階層のテーブルを計算する
	 * 
	 */
	private boolean makeLayerInf(){
		
		//このメソッドの中でSamplingTimeOfLayerとSamplingNumOfLayerを作成
		layerNum=calcLayerNumber();
		System.out.println("階層数="+layerNum);
			
		SamplingTimeOfLayer=new int[layerNum];
		SamplingNumOfLayer=new int[layerNum];
		for(int i=0;i<layerNum;i++){
			// With one year at 1 s this gives intervals 1, 10, 100, 1000 and 10000 and counts
			// 31536001, 3153601, 315361, 31537 and 3154; each count must fit in an int.
			SamplingTimeOfLayer[i]=SamplingTime*LayerMag[i];
		    SamplingNumOfLayer[i]=(int)(RecordingTimeSec/SamplingTimeOfLayer[i])+1;
		}
					
		return true;
		
	}
	
	
	/**
	 * 1つフォルダを作成する
	 * 
	 */
	private boolean makeFolder(String path1,String path2){
		// An existing directory is rejected so make never writes into an existing database; mkdir
		// creates only one level, so the parent must already exist.
		file=new File(path1,path2);
		if(file.exists()&&file.isDirectory()){
			JOptionPane.showConfirmDialog(
					null,
					file.getAbsolutePath()+"が既に存在します。",
					"Error",
					JOptionPane.DEFAULT_OPTION);
			return false;
		}
		boolean retval=file.mkdir();
		if(retval==false){
			JOptionPane.showConfirmDialog(
					null,
					file.getAbsolutePath()+"の作成に失敗しました。",
					"Error",
					JOptionPane.DEFAULT_OPTION);			
			return false;
		}
		return true;
	}
	
	
	
	
	/**
	 * セットアップのファイル類を作成する
	 * 
	 */
	private boolean makeSetupFiles(){
		//dbフォルダにsetup.inf，trendgraph.inf，gui.inf，layerdata.infを作成
		//tagminmaxにdefault.csvを作成
		PrintWriter pw;
		try{
			file=new File(dbFolderName,"setup.inf");
			pw=new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
			pw.println("LocationName,"+dbName);
			pw.println("PleasureRoutePath,"+dbFolderName);
			pw.println("TrendInfoFile,"+"trendgraph.inf");
			pw.println("GuiInfoFile,"+"gui.inf");
			pw.close();
		}catch(Exception e){
			JOptionPane.showConfirmDialog(
					null,"setup.infの作成に失敗しました。\n"+e.toString(),"Exception",
					JOptionPane.DEFAULT_OPTION);
			return false;
		}

		try{
			file=new File(dbFolderName,"trendgraph.inf");
			pw=new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
			// Paths are relative to the database folder, and folder entries end with a separator.
			pw.println("directoryofdata,layerdata"+File.separator);
			pw.println("filenameofminmaxdata,tagminmax"+File.separator+"default.csv");
			pw.println("timeinfofilename,layerdata"+File.separator+"time.inf");
			pw.println("lasttimeinfofilename,layerdata"+File.separator+"lasttime.inf");
			pw.println("taginfodirectory,taginfo"+File.separator);
			pw.println("scalebuttoninfoFile,scalebutton.inf");
			pw.println("layerdatainfofile,layerdata.inf");
			pw.println("eventinfo,eventinfo"+File.separator);
				
			pw.close();
		}catch(Exception e){
			JOptionPane.showConfirmDialog(
					null,"trendgraph.infの作成に失敗しました。\n"+e.toString(),"Exception",
					JOptionPane.DEFAULT_OPTION);
			return false;
		}

		try{

			file=new File(dbFolderName,"gui.inf");
			pw=new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
			pw.println("tagkoumokufile,gui"+File.separator+"gui.csv");
			pw.close();
		}catch(Exception e){
			JOptionPane.showConfirmDialog(
					null,"gui.infの作成に失敗しました。\n"+e.toString(),"Exception",
					JOptionPane.DEFAULT_OPTION);
			return false;
		}

		try{
			file =new File(dbFolderName, "layerdata.inf");
			pw = new PrintWriter(new BufferedWriter(
					new FileWriter(file.getAbsolutePath())));
			// The header holds the layer count, followed by one row per layer such as
			// "5l,10000,3154".
			pw.println(layerNum +",TimeInterval,sizeofdata");
			for (int i=0;i<layerNum;i++)
				pw.println((i+1)+"l," + SamplingTimeOfLayer[i] + "," + SamplingNumOfLayer[i]);
			pw.close();
		}catch (Exception e){
			JOptionPane.showConfirmDialog(null,
					"layerdata.infの作成に失敗しました。\n" + e.toString(),
					"Exception", JOptionPane.DEFAULT_OPTION);
			return false;
		}
		
		try{
			// This relies on makeDBFolders having created tagminmax, and it reads channelName at
			// every tag index.
			file=new File(dbFolderName,"tagminmax"+File.separator+"default.csv");
			pw=new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
			pw.println(tagName.length+","); //タグ数
			for(int i=0;i<tagName.length;i++)
				pw.println(tagName[i]+","+channelName[i]);//タグ名とチャンネル名
			pw.close();		
		}catch(Exception e){
			JOptionPane.showConfirmDialog(null,
					"tagminmax"+File.separator+"default.csvの作成に失敗しました。\n" + e.toString(),
					"Exception", JOptionPane.DEFAULT_OPTION);
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * DBのフォルダ類を作成する
	 * 
	 */
	private boolean makeDBFolders(){
		//dbDriveの下にdbNameで指定されたフォルダを作成する
		//この中にgui，layerdata，taginfo,tagminmax,dbinfo,eventinfoという名前のフォルダを作成
		File folder=new File(dbDriveName, dbName);
		// The absolute path is stored before any folder is created, so the child folders and every
		// later file use the same base.
		dbFolderName=folder.getAbsolutePath();
		boolean retval=makeFolder(dbDriveName,dbName);
		if(retval==false) return false;
		retval=makeFolder(dbFolderName,"gui");
		if(retval==false) return false;
		retval=makeFolder(dbFolderName,"layerdata");
		if(retval==false) return false;
		retval=makeFolder(dbFolderName,"taginfo");
		if(retval==false) return false;
		retval=makeFolder(dbFolderName,"tagminmax");
		if(retval==false) return false;
		retval=makeFolder(dbFolderName,"eventinfo");
		if(retval==false) return false;	
		retval=makeFolder(dbFolderName,"dbinfo");
		if(retval==false) return false;
		
		//layerdataフォルダからのデータファイルフォルダ（layerdata/db/）を作成
	
		folder=new File(dbFolderName,"layerdata");
		layerdataFolderName=folder.getAbsolutePath();
			
		//layerdataの場所を作成
		retval=makeFolder(layerdataFolderName,"db");
		if(retval==false) return false;
	
		//1lフォルダを作成
		retval=makeFolder(layerdataFolderName,"1l");
		if(retval==false) return false;

		//2l以降フォルダを作成
		for(int i=1;i<layerNum;i++){
			retval=makeFolder(layerdataFolderName,(i+1)+"l");
			if(retval==false) return false;
		}		
		
		return true;
		
	}

	
	

	/**
	 * Builds a sample database of 1000 tags sampled every second for one year and prints the
	 * elapsed milliseconds; this produces 5 layers, as traced in calcLayerNumber.
	 */
	public static void main(String[] args){
		SecPLDB2Maker maker=new SecPLDB2Maker();

		int tagnum=1000;
		String[] tagname=new String[tagnum];
		String[] channelname=new String[tagnum];
		for(int i=0;i<tagnum;i++){
			tagname[i]="Tag"+(i+1);
			channelname[i]="Channel"+(i+1);
		}
		// 365*24*3600 = 31536000, which fits in int before it is widened to long.
		long recsec=365*24*3600; //記録期間は1年
		int samplingTimeSec=1;
		Date start=new Date() ;
		    maker.make(
		    recsec,
		    samplingTimeSec,
		   "g:",
		   "tag1000_1sec_1yr_pldb2_tera5",
		   tagname,
		   channelname
		    );

		Date end=new Date() ;
		long msec=end.getTime()-start.getTime();
		System.out.println("DB作成経過時間[msec] "+msec);
}

}
