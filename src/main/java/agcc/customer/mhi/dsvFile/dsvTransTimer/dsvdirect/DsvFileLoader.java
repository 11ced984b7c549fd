package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**<pre>
 * <b>DSV File Loader(Library)<br>
 * <p>
 */
public class DsvFileLoader {
	/**
	 * DSV file name
	 */
	private String dsvFileName = "sampleDSV\\200506282100KKK.003";
	/**
	 * Number of List
	 */
	private int chunNum = 1979;
	/**
	 * Endian
	 */
	private boolean isBigEndian = false;
	/**
	 * Date Format
	 */
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Buffering time
	 */
	private int timeBuffer = 600;//10min[sec]のサンプル
	/**
	 * Header
	 */
	private Date timeStampDate = new Date(); 
	/**
	 * Read data time(Electric) for for multi buffer.
	 */
	private int dateTimeAtRow;
	/**
	 * Data
	 */
	public float [][] data = null; //float[Time][List]
	/**
	 * Time stamp
	 */
	public long[] timeStampLong;
	/**
	 * Difference between 1970/1/0 00:00:00 and Unix time0
	 */
	public long jisatime=0;
	/**
	 * Return value when read
	 */
	private int retval; 
	/**
	 * Start time when start load
	 */
	private Date procStart;
	/**
	 * End time when end load
	 */
	private Date procEnd;
	
	/**
	 * When true, short records are zero-filled with no prompt; when false, the user is asked
	 * whether to exit.
	 */
	public boolean isSilentmode = true;
	
	/**Contructor
	 * 
	 */
	public DsvFileLoader(){
		//Set jisatime for Linux
		try {
            String osname = System.getProperty("os.name");
                        
            //For winXP
            if(osname.toLowerCase().equals("windows xp")){
                System.out.println("OSName = "+osname);
                // Parsing the epoch in the local zone gives minus the local offset, e.g. -32400000
                // ms at UTC+9.
                jisatime = this.sd.parse("1970/1/1 0:00:00").getTime();
                
                System.out.println("Time difference[msec]="+jisatime);
            //For Unix-system
            }else{
    			TimeZone tz = TimeZone.getDefault();
    			System.out.println("TimeZone.name        ="+tz.getDisplayName() );
    			System.out.println("Time difference[msec]="+tz.getRawOffset());
    			// Same sign as the Windows XP branch: the raw offset negated, with no
    			// daylight-saving part.
    			jisatime = -1 * tz.getRawOffset();
            }
		} catch (Exception e) {
			e.printStackTrace();
			jisatime = 0;
		}		
		
	}
	public void saveDataToCSV(String filename) throws Exception{
		// Writes one line per buffered second: the formatted time, the Unix seconds, then each
		// channel value.
		PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
		StringBuffer sb ;
		Date date = new Date();
		
		for(int i=0;i<this.timeBuffer;i++){
			sb = new StringBuffer();
			
			//date Fomatter
			date.setTime(this.timeStampLong[i]+jisatime);
			sb.append(this.sd.format(date));
			
			//Unix time[sec]
			sb.append(","+this.timeStampLong[i]/1000);
			
			for(int j=0;j<this.chunNum;j++){
				sb.append(","+this.data[i][j]);
			}//for j
			
			pr.println(sb.toString());
		}//for i
		
		pr.close();
		
	}//saveDataToCSV
	
	/**
	 * Set number of List and number of buffer(second).<br>
	 * @param chunNum List number. (Default:1979)
	 * @param timeBuffer Number of buffer[sec]. (Default:600)
	 */
	public void setChNumAndBufferNum(int chunNum, int timeBuffer){
		//Create instances
		this.chunNum = chunNum;
		this.timeBuffer = timeBuffer;
		// Must be called before load, saveDataToCSV or getFirstDataTimeStamp, because data and
		// timeStampLong start out null.
		data = new float[timeBuffer][this.chunNum];
		timeStampLong = new long[timeBuffer];
	}
	
	/**
	 * Set file name. (Full path)
	 * 
	 * @param filename
	 */
	public void setDsvFileName(String filename){
		this.dsvFileName = filename;
	}
	
	/**
	 * Return top data time stamp.
	 */
	public Date getFirstDataTimeStamp(){
		// Applies the same jisatime shift as the CSV date column.
		return new Date(this.timeStampLong[0]+jisatime);
	}//
	
	public static void main(String[] argv){
		DsvFileLoader mytest = new DsvFileLoader();
		mytest.setChNumAndBufferNum(628, 60);
		
		mytest.setDsvFileName("D:\\user\\sampleuser\\2006年\\PLEASURE\\客先\\ExampleCorp\\20061221DSV変換仕様案\\DSVtoPL-061222ExampleCorpからのReturn\\HT10_200612200640IHT000.000");
		
		try {
			mytest.load();
			mytest.saveDataToCSV("c:\\dsv\\test.csv");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Load DSV file.
	 * @throws Exception
	 */
	public void load() throws Exception{
		
		//Check parameter
		if(this.dsvFileName==null||this.dsvFileName.equals("")){
			// An empty name or a non-positive channel count shows an empty error dialog and loads
			// nothing.
			JOptionPane.showMessageDialog(null,"","",JOptionPane.ERROR_MESSAGE);
			return;
		}else if(chunNum <= 0){
			JOptionPane.showMessageDialog(null,"","",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//1秒分の情報量は 4byte＊（チャンネル数＋１）
		int byuteUnitSize = 4 * (chunNum + 1); 
		// One record per second: a 4-byte time plus 4 bytes per channel, e.g. 628 channels give
		// 2516 bytes.
		byte[] byteBuffer = new byte[byuteUnitSize];
		
		//処理開始時間
		procStart = new Date();
		
		FileInputStream fi = new FileInputStream(dsvFileName);
		for(int j=0; j<timeBuffer; j++){
			retval = fi.read(byteBuffer);
			// read may return fewer bytes than asked, so reading continues until the record is
			// full or the file ends.
			while (retval >= 0 && retval < byteBuffer.length) {
				int n = fi.read(byteBuffer, retval, byteBuffer.length - retval);
				if (n < 0) break;
				retval += n;
			}
			// Past the end of the file the rest of the record is zeroed. A row after EOF (retval
			// -1) gets time 0 and all-zero data.
			if (retval < byteBuffer.length) Arrays.fill(byteBuffer, Math.max(retval, 0), byteBuffer.length, (byte)0);
			
			if(!this.isSilentmode){
				if (retval != byteBuffer.length ) {
					System.out.println("retval=" + retval);
					System.out.println("byteBuffer.length=" + byteBuffer.length);
					retval = JOptionPane.showConfirmDialog(null,"ファイルサイズが、指定条件と一致しません。\n終了しますか?retval=" + retval + "\n" +
							"byteBuffer.length=" + byteBuffer.length + "\n", "", JOptionPane.YES_NO_OPTION);
					// YES returns 0, which ends the program; NO keeps the zero-filled record.
					if (retval == 0)System.exit(1);
				}//if				
			}

			// Little-endian signed 32-bit seconds.
			dateTimeAtRow = ((0xff & byteBuffer[0]) << 0) | ((0xff & byteBuffer[1]) << 8) | ((0xff & byteBuffer[2]) << 16) | ((0xff & byteBuffer[3]) << 24);
			// The 1000L makes the multiplication long, so second counts above about 2.1 million do
			// not overflow int.
			this.timeStampLong[j] = dateTimeAtRow* 1000L; //[msec]
			
			for (int i=0; i<this.chunNum; i++) {
				// Channel i sits at byte offset 4 + 4*i, as little-endian IEEE 754 float bits.
				this.data[j][i] = Float.intBitsToFloat(( (0xff & byteBuffer[(4+i*4)]) << 0) |
														( (0xff & byteBuffer[(5+i*4)]) << 8) |
														( (0xff & byteBuffer[(6+i*4)]) << 16) |
														( (0xff & byteBuffer[(7+i*4)]) << 24));
			}//for i
        }//for j

        procEnd = new Date();
		
		System.out.println("ロード時間は"+(this.procEnd.getTime()-this.procStart.getTime())+"msec");
		
		fi.close();
		
	}//load
	
	/**
	 * float型→4byte取り出し
	 * @param val
	 * @return byte Array
	 */
	private byte[] floatToByte(float val){
		byte[] bbuf = new byte[4];
		// The raw float bits go out in the same byte order that load reads when isBigEndian is
		// false.
		int bit =  Float.floatToIntBits(val);//floatのビットを取得
		if(isBigEndian){
			bbuf[0] = (byte)(0xFF & bit >> 24);
			bbuf[1] = (byte)(0xFF & bit >> 16);
			bbuf[2] = (byte)(0xFF & bit >> 8);
			bbuf[3] = (byte)(0xFF & bit);
		}else{
			bbuf[3] = (byte)(0xFF & bit >> 24);
			bbuf[2] = (byte)(0xFF & bit >> 16);
			bbuf[1] = (byte)(0xFF & bit >> 8);
			bbuf[0] = (byte)(0xFF & bit);
		}
		return bbuf;
	}
	
	/**
	 * Integer型→4byte取り出し
	 * @param val
	 * @return byte Array
	 */
	private byte[] intToByte(int val){
		byte[] bbuf = new byte[4];
		int bit =  new Integer(val).byteValue();
		if(isBigEndian){
			bbuf[0] = (byte)(0xFF & bit >> 24);
			bbuf[1] = (byte)(0xFF & bit >> 16);
			bbuf[2] = (byte)(0xFF & bit >> 8);
			bbuf[3] = (byte)(0xFF & bit);
		}else{
			bbuf[3] = (byte)(0xFF & bit >> 24);
			bbuf[2] = (byte)(0xFF & bit >> 16);
			bbuf[1] = (byte)(0xFF & bit >> 8);
			bbuf[0] = (byte)(0xFF & bit);
		}
		return bbuf;
	}
	
		
}
