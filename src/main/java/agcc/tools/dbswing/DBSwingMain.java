/*
 * Shifts a ring-file database forward by a chosen date in one irreversible run. It loads the
 * database properties and rejects databases that are not second-period. It then turns the swing
 * date into a slot count per layer, asks the user to confirm, and reads each layer's current ring
 * start index. SwingBinRingFile then shifts every tag file in every layer, plus the min and max
 * copies above layer 0. Last, TimeInfoFileWriter records the new start date. The instance fields
 * carry state from step to step, so init must run the steps in order; most failures show a dialog
 * and end the process.
 */
package agcc.tools.dbswing;

import agc.tool.accessdatabase.dBProp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class DBSwingMain {

	/**
	 * Database properties, set by loadDBInfo and read by every later step.
	 */
	dBProp prop;
	/**
	 * One format serves three uses: parsing the swing date argument, showing dates in the dialog,
	 * and writing the new start date for TimeInfoFileWriter to split on slash, space and colon.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	String plsloc;
	Date swingdate;//swingする日時
	int[] offSetOfLayer;//各層ごとにswingする量
	int[] nowStartAddressOfLayer;//今現在のRingが書込を始めているrindex(0から始まる)
	/**
	 * Number of layers; index maxlay-1 is the top layer used to compute pitch.
	 */
	int maxlay;

	public DBSwingMain(String plsloc,String swingdatestr) {
		try{
			// A parse failure goes to showError, which exits, so the later steps never see a null
			// swingdate.
			this.swingdate=sdf.parse(swingdatestr);
		}catch(Exception e){
			showError(e.toString());				
		}
		this.plsloc = plsloc;
		init();
	}

	public DBSwingMain(String plsloc,Date swingdate) {
		this.plsloc = plsloc;
		this.swingdate = swingdate;
		init();
	}

	/**
	 * prop must be loaded before checkSwingDate and confirm use it, and offsets and start indexes
	 * must both exist before swing runs; refusing the dialog exits before any file is touched.
	 */
	private void init(){
		loadDBInfo();
		//swingの日付チェックを行う
		checkSwingDate();
		//確認
		if(!confirm()) System.exit(1);
		System.out.println("----------------------");
		try{
			//今現在のstartAdressを取得
			getStartAddressInfo();
			//swingを実行
			swing();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * For each tag and each layer it shifts the ring file. It stops at the first failure, so files
	 * already handled stay shifted. Only when all files succeed is the time info file rewritten.
	 */
	private void swing()throws Exception{
		Date start = new Date();
		SwingBinRingFile swingbin = new SwingBinRingFile(); 
		//各タグ・各層のファイルをswingする
		for(int j = 0 ;j < this.prop.tagName.length;j++){
			for(int i = 0;i < this.prop.samplingTimeOfLayer.length;i++){				
				File file = new File(prop.dataBaseDirectory,prop.dataDirectoryOfLayer[i]
								+File.separator+this.prop.tagName[j]);
				// Every tag reuses the start index read from tag 0 of the same layer, so all tags
				// in a layer are assumed to share one write position.
				boolean retval = swingbin.swing(file.getAbsolutePath(),this.nowStartAddressOfLayer[i]
				                ,offSetOfLayer[i],
				                this.prop.dataDrawSizeOfLayer[i]);
				if(retval==false){
					JOptionPane.showMessageDialog(null,"Error:"+file.getAbsolutePath(),"",JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Layers above 0 also keep min and max copies of each tag, and these get the same
				// shift.
				if(i!=0){
					//min
					file = new File(prop.dataBaseDirectory,prop.dataDirectoryOfLayer[i]
					        +File.separator+"min"
							+File.separator+this.prop.tagName[j]);
					retval = swingbin.swing(file.getAbsolutePath(),this.nowStartAddressOfLayer[i]
					                ,offSetOfLayer[i],
					                this.prop.dataDrawSizeOfLayer[i]);
					if(retval==false){
						JOptionPane.showMessageDialog(null,"Error:"+file.getAbsolutePath(),"",JOptionPane.ERROR_MESSAGE);
						return;
					}				
					//max
					file = new File(prop.dataBaseDirectory,prop.dataDirectoryOfLayer[i]
					        +File.separator+"max"
							+File.separator+this.prop.tagName[j]);
					retval = swingbin.swing(file.getAbsolutePath(),this.nowStartAddressOfLayer[i]
					                ,offSetOfLayer[i],
					                this.prop.dataDrawSizeOfLayer[i]);
					if(retval==false){
						JOptionPane.showMessageDialog(null,"Error:"+file.getAbsolutePath(),"",JOptionPane.ERROR_MESSAGE);
						return;
					}				
				}
			}			
		}		
		//時間ファイルの書き出し
		Date newtime = new Date();
		// The new start is the old start plus the layer 0 offset in seconds; e.g. offset 10800
		// with samplingTime 1 moves the start 3 hours later.
		newtime.setTime(prop.startDateOfDataBase.getTime() +
				this.offSetOfLayer[0]*this.prop.samplingTime * 1000L);
		TimeInfoFileWriter timewrite = new TimeInfoFileWriter();
		timewrite.setFileName(this.prop.timeInfoFileName);
		// The buffer size of 20000 is fixed here, and false makes the ints land on disk
		// little-endian.
		timewrite.writeDate(sdf.format(newtime),this.prop.samplingTime,20000,false);
		//終了
		Date end = new Date();
		// Elapsed whole seconds, truncated, shown in the success dialog.
		int sec = (int)( (end.getTime() - start.getTime()) / 1000);
		JOptionPane.showMessageDialog(null,"Swingが正常に終了しました。\n処理時間" + sec+"[秒]","Message",
        		JOptionPane.INFORMATION_MESSAGE);
		
		
		//終了
		System.exit(1);
	}

	/**
	 * Reads the ring start index of each layer from the first tag's file, so the database must
	 * have at least one tag.
	 */
	private void getStartAddressInfo()throws Exception{
		//各層のstartAdressを読み込む
		nowStartAddressOfLayer = new int[prop.samplingTimeOfLayer.length];
		for(int i = 0;i < prop.samplingTimeOfLayer.length;i++){
			//trendファイルを読み込む
			File file = new File(prop.dataBaseDirectory,prop.getDataDirectoryOfLayer()[i] + 
					File.separator + this.prop.getTagName()[0]);
			FileInputStream in = new FileInputStream(file);
			BufferedInputStream bin = new BufferedInputStream(in);
			// The header holds two little-endian ints, the data count and then the ring start
			// index. The same buffer is read twice, so only the second int is decoded.
			byte[] header = new byte[4];
			//データ数の読み込み
			bin.read(header);
			//indexの読み込み
			bin.read(header);    	 
			//リトルエンディアンでintに変換
			nowStartAddressOfLayer[i]	= (0xff & header[0]) << 0  
			| (0xff & header[1]) << 8  
			| (0xff & header[2]) << 16  
			| (0xff & header[3]) << 24 ; 
			System.out.println("startAddress "+i+"="+nowStartAddressOfLayer[i]);
		}
	}

	private boolean confirm(){
		StringBuffer sb = new StringBuffer();
		sb.append("DBName:"+this.prop.dataBaseName+"\n");
		sb.append("期間:"+sdf.format(prop.startDateOfDataBase));
		Date enddate = new Date();
		// The end of the span is the start plus dataDrawSizeOfLayer[0] samples at samplingTime
		// seconds each.
		enddate.setTime(prop.startDateOfDataBase.getTime() +  
				prop.samplingTime * 1000L * this.prop.dataDrawSizeOfLayer[0] );
		sb.append("---"+sdf.format(enddate)+"\n");
		sb.append("Swing日時:"+sdf.format(swingdate)+"\n\n");
		sb.append("Swing日時以前のデータを削除し、これに等しい\n"+
					"データ分DBの期間を延長します。\n"+
					"この処理を一度行うと元に戻すことは出来ません。\n"+
					"Swing処理を実行しますか?");

		//YESNOダイアログを出す
		int retval = JOptionPane.showConfirmDialog(null,sb,"Message",JOptionPane.YES_NO_OPTION);
		if(retval == JOptionPane.YES_OPTION){
			return true;
		}else{
			return false;
		}
	}

	//swingする量を計算する処理
	private void checkSwingDate(){
		// pitch is the number of whole top-layer periods between the database start and the swing
		// date. Example: a swing 3 hours after the start with a top period of 3600 s gives
		// 10800000 / 3600000 = 3.
		maxlay = this.prop.samplingTimeOfLayer.length;
		//swingするカウント数を計算
		long pitch = (swingdate.getTime() - this.prop.startDateOfDataBase.getTime()) /
						(this.prop.samplingTimeOfLayer[maxlay-1] * 1000);
		System.out.println("最上位階層サンプリング周期="+this.prop.samplingTimeOfLayer[maxlay-1]);
		System.out.println("pitch="+pitch);		
		//swing日時のチェック
		if(pitch<1||pitch >= this.prop.dataDrawSizeOfLayer[maxlay-1]){
			// showError exits, so offsets are computed only for 1 <= pitch < the top layer's size.
			showError("Swing指定日時が不適切です。");
		}
		//各層ごとにswingする量を計算
		offSetOfLayer = new int[maxlay];
		for(int i=0;i<maxlay;i++){
			// mag is how many slots of layer i fall in one top-layer slot, using sizes minus one.
			// E.g. sizes 86401 and 25 give 86400/24 = 3600, so pitch 3 gives an offset of 10800 in
			// that layer.
			int mag = (this.prop.dataDrawSizeOfLayer[i]-1) / (this.prop.dataDrawSizeOfLayer[maxlay-1]-1);

			offSetOfLayer[i] = (int)pitch * mag;

			System.out.println(i+":mag="+mag+"  ringstart="+offSetOfLayer[i]);
		}
	}

	//DBのプロパティを読み込む
	private void loadDBInfo(){
		// Any exception here shows its message and exits, so later steps can rely on prop being
		// loaded.
		File plslocfile = new File(plsloc);
		try{
			if(!plslocfile.exists()){
				showError(plslocfile.getAbsolutePath()+"が存在しません。");
				System.exit(1);
			}
			this.prop = new dBProp(plsloc);

			//定周期以外は対応してない
			System.out.println("DBName," + this.prop.dataBaseName);
			System.out.println("DBDirectory," + this.prop.dataBaseRouteDirectory);
			// Custom-time and millisecond databases are refused; only fixed second-period sampling
			// matches the offset arithmetic used here.
			if(prop.isCustmizeTimeType==true||prop.isMsec==true){
				showError("DBSwingは秒周期DBにしか対応していません。");
				System.exit(1);				
			}


			System.out.println("SamplingTime[sec]," + this.prop.samplingTime);			
			System.out.println("SampingN," + this.prop.dataDrawSizeOfLayer[0]);
			try{
				// loadTimeInfo runs before the start and latest dates are formatted; if it fails,
				// the process exits.
				prop.loadTimeInfo();
				System.out.println("Start date," + sdf.format(prop.startDateOfDataBase));
				System.out.println("Latest writed date," + sdf.format(prop.latestDateOfDataBase));
			}catch(Exception e){
				showError(e.toString());
				System.exit(1);		
			}
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

	}

	/**
	 * Always ends the process after the dialog, so callers never run past a failed check.
	 */
	public void showError(String error){
		JOptionPane.showMessageDialog(null,error,"Error",JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	}

	public static void main(String[] argv) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Exactly two arguments are required, the plsloc path and the swing date; any other count
		// shows the usage and exits.
		if(argv.length!=2){
			JOptionPane.showMessageDialog(null,"[Usage]\n DBSwing.exe *.plsloc swing日時(yyyy/MM/dd HH:mm:ss)");
			System.exit(1);
		}
		String pls = argv[0];
		String swingdatestr = argv[1];
		new DBSwingMain(pls,swingdatestr);
		// Reached only when the constructor returns, e.g. after swing caught an exception or a
		// shift failed.
		System.exit(1);
	}
}
