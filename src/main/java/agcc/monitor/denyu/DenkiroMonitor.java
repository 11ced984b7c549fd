/*
 * Extends the monitor application with one derived value: it takes a temperature tag and a
 * moisture tag, computes a value from them and stores it in a third tag whenever editData runs.
 * Only the folder-and-port constructor reads the setting file that names the three tags. The other
 * constructors leave the names empty, which makes editData return at once. main picks the
 * constructor from the command-line arguments.
 */
package agcc.monitor.denyu;

import agcc.monitor.MonitorApplicationMain;
import agcc.monitor.Prop;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DenkiroMonitor extends MonitorApplicationMain{

	/**
	 * These names are filled from the setting file, and an empty name disables editData.
	 */
	String r_temperature_tag="";
	String r_moisture_tag="";
	String w_absolutewater_tag="";

	public DenkiroMonitor() {
		super();
	}


	public DenkiroMonitor(String propfilename) {
		super(propfilename);
	}

	/**
	 * The setting file is looked up inside the project folder. A read failure is printed and
	 * construction continues with whatever names were set before the failure.
	 */
	public DenkiroMonitor( String folder, int port){
		super(folder, port);

		//絶対水分量計算用プロパティファイル　DenkiroMonitor派生クラスのみ実装。
		absoluteWtar_SettingFile = new File(folder, "AbsoluteWaterInAir_CalculationSetting.prop");

		try {
			this.load_AbsoluteWaterInAir_CalculationSettingFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	//////////////////////////////////////
	//絶対水分量設定プロファイル読み込み
	//////////////////////////////////////
	private Vector<String> contentVector = new Vector<String>();
	private  File absoluteWtar_SettingFile;

	/**
	 * A missing file leaves all three names unchanged.
	 */
	private void load_AbsoluteWaterInAir_CalculationSettingFile() throws Exception{
		if( !absoluteWtar_SettingFile.exists()) return;

		BufferedReader br = null;
		br = new BufferedReader(new FileReader(absoluteWtar_SettingFile));

		contentVector.removeAllElements();
		String line;
		while((line =  br.readLine()) != null){
			if( line.startsWith("/*") || line.trim().equals("")) continue;
			contentVector.addElement(line);
		}
		br.close();

	    StringTokenizer st;

		// Each line has the form prefix,tagname, and the prefix match ignores case. For
		// "Moisture_Read_1, PLC1.Tag.M", the name becomes "PLC1.Tag.M". A later matching line
		// overwrites an earlier one, and a matching line with no second field throws
		// NoSuchElementException.
		for( int i=0; i<contentVector.size(); i++){
			line = contentVector.elementAt(i);
			st = new StringTokenizer(line, ",");
			if( line.toLowerCase().startsWith("temperature_read_")){
				st.nextToken();
				this.r_temperature_tag = st.nextToken().trim();
			} else if( line.toLowerCase().startsWith("moisture_read_")){
				st.nextToken();
				this.r_moisture_tag =st.nextToken().trim();
			} else if( line.toLowerCase().startsWith("absolutewaterratio_write_")){
				st.nextToken();
				this.w_absolutewater_tag =st.nextToken().trim();
			}
		}

		System.out.println("---------" +  absoluteWtar_SettingFile.getName() + " loaded.");
		System.out.println("Temperature_Read_TagName         =" +  this.r_temperature_tag );
		System.out.println("Moisture_Read_TagName            =" +  this.r_moisture_tag    );
		System.out.println("AbsoluteWaterRatio_Write_TagName =" +  this.w_absolutewater_tag);
		System.out.println("------------------------------------------------------");
	}


	/**電力室専用データAP（絶対水分量計算）*/
	@Override
	protected void editData(){
		//読込・書込タグのいずれかが未設定なら何もしない。
		if( this.r_temperature_tag.equals("") || this.r_moisture_tag.equals("") || this.w_absolutewater_tag.equals("") ) return ;

		try {
			int tagid = Prop.getTagID(r_temperature_tag);
			// Values are read from the current measuringData slot at the index Prop returns for
			// the tag name.
			float temperature = this.measuringData[tagid];

			tagid = Prop.getTagID(r_moisture_tag);
			float moisture = this.measuringData[tagid];

			tagid = Prop.getTagID(w_absolutewater_tag);
			// The temperature plus 273 is raised to the power 17.24621 and scaled by the constant.
			// A temperature of 20 gives about 16.8, which is then multiplied by the moisture.
			double water =  4.807032E-42 * Math.pow( (double)(temperature + 273), 17.24621 );
			water = water * moisture;
			this.measuringData[tagid] = (float)water;
		} catch (Exception e) {
			// Any failure, such as an unknown tag, is printed and leaves the write tag's value
			// untouched.
			e.printStackTrace();
		}
	}


	/**
	 * monitor簡易版を起動するメインメソッド。
	 * (ポート指定なしの場合、port=7777)
	 * @param args
	 * -f：プロジェクトフォルダ指定。
	 * -p：ポート指定。
	 **/
	public static void main(String[] args){
		// With no arguments, the no-argument constructor runs on the Swing event thread and the
		// setting file is not read.
		if( args.length == 0 ){
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					new agcc.monitor.denyu.DenkiroMonitor();
				}
			});
		} else {
			String folderName = ".";
			int port = 7777;
			// Flags are scanned in order, so a repeated flag takes its last value. A flag with no
			// value shows an error dialog and the scan continues with the defaults, and an
			// unparsable port falls back to 7777.
			for( int i=0; i<args.length; i++  ){
				if( args[i].trim().equals("-f") ){
					if( args.length <= i+1 )
						JOptionPane.showMessageDialog(null, "Argument error.",  "Argument error.", JOptionPane.ERROR_MESSAGE);
					else
						folderName = args[i+1];
				} else if( args[i].trim().equals("-p") ){
					if( args.length <= i+1 )
						JOptionPane.showMessageDialog(null, "Argument error.",  "Argument error.", JOptionPane.ERROR_MESSAGE);
					else{
						try{
							port = Integer.parseInt(args[i+1]);
						}catch (Exception ee){
							port = 7777;
						}
					}
				}
			}
			System.out.println("Argument folderName="+ folderName + " port=" + port);
			new agcc.monitor.denyu.DenkiroMonitor(folderName,  port);
		}
	}

}
