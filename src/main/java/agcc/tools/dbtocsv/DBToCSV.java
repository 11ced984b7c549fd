/*
 * Exports a time range of a sampled layered database to CSV. main parses a .plsloc path, start and
 * end dates and an output file name. saveCSV then loads the database properties, checks the range,
 * configures the shared LayeredDataBase and turns both dates into sample addresses.
 * getStartAddress rounds up and getEndAddress rounds down, and the range is read in blocks of
 * onceCaptureSize samples plus one remainder block, writing one row per sample.
 */
package agcc.tools.dbtocsv;

import agc.pleasure.TrendGraph.LayeredDataBase;
import agc.pleasure.TrendGraph.ReadMinMaxFile;
import agc.tool.accessdatabase.dBProp;

import agcc.tools.i18n.I18n;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class DBToCSV {
	dBProp dbprop;
	LayeredDataBase ldb = new LayeredDataBase();
	
	/**
	 * Samples read per tag in each full block; also the default size of the read buffer in ldb.
	 */
	private int onceCaptureSize = 1000;
	private int totalCaptureSize;
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	public static void main(String[] argv){

		
		I18n.loadResourceBundle();

        try {
        	String lal = UIManager.getSystemLookAndFeelClassName();
        	UIManager.setLookAndFeel(lal); 
        }catch(Exception e){
        	e.printStackTrace();
        }		

		// Exactly four arguments are required; otherwise a usage dialog is shown and the process
		// exits.
		if(argv.length!=4){
			JOptionPane.showMessageDialog(null,
					I18n.getString("Usage") + "\n DBToCSV.exe *.plsloc "
					+ I18n.getString("StartDate") + "(yyyy/MM/dd HH:mm:ss) "
					+ I18n.getString("EndDate") + " "
					+ I18n.getString("SaveCsvFilename"));
			System.exit(1);
		}
		
		String plsloc = argv[0];
		String start = argv[1];
		String end = argv[2];
		String csv = argv[3];

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		try{
			// Both dates must match yyyy/MM/dd HH:mm:ss; a parse failure lands in the catch below
			// and is shown in an error dialog.
			Date startdate =  sdf.parse(start);
			Date enddate = sdf.parse(end);
			DBToCSV test = new DBToCSV();
			test.saveCSV(plsloc,startdate,enddate,csv);
			System.exit(1);
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			System.exit(1);
		}	
	}
	
	public void saveCSV(String plsloc,Date startdate,Date enddate,String csvfile) throws Exception{
		//Initialize
		dbprop =  new dBProp(plsloc);
		// The error dialog has already been shown by the check, so the process exits without
		// creating the CSV.
		if(!designateDateCheck(startdate,enddate)){
			System.exit(1);
		}
		// Must run before any getLayeredData call, since it hands the directory, layer layout and
		// buffer size to ldb.
		setupDatabaseAccess();
		
		int startAddress = getStartAddress(startdate);
		int endAddress = getEndAddress(enddate);
		
		// Both addresses are inclusive: addresses 0 to 2499 give 2500 samples, so loop is 2 full
		// blocks of 1000 and amari is 500.
		int totalCaptureSize = (endAddress - startAddress + 1);
		
		int loop = totalCaptureSize / onceCaptureSize; 
		int amari = totalCaptureSize - loop*onceCaptureSize;
	
		ldb.setDataBufferSize(onceCaptureSize);
		
		float[][] data = new float[dbprop.tagName.length][onceCaptureSize];
		
		int loopStartAddress = 0;
		StringBuffer sb = new StringBuffer();
		Date rowDate = new Date();
		
		PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(csvfile)));
		for(int i=0;i<loop;i++){
			loopStartAddress = startAddress + i*onceCaptureSize;
			for(int j=0;j<dbprop.tagName.length;j++){
				ldb.getLayeredData(dbprop.tagName[j], loopStartAddress, 0); 
				// Copies the block just read into this tag's row, so every tag's row is filled
				// before any line of the block is written.
				System.arraycopy(ldb.data, 0, data[j], 0, onceCaptureSize);
			}
			
			for(int ii=0;ii<onceCaptureSize;ii++){
				sb = new StringBuffer();
				// Sample address a is stamped at the database start plus a × samplingTime seconds,
				// with 1000L keeping the milliseconds in long. With samplingTime 10, address 3 is
				// 30 s after the start.
				rowDate.setTime(dbprop.startDateOfDataBase.getTime() + (loopStartAddress+ii) * 1000L * dbprop.samplingTime);
				sb.append(sdf.format(rowDate));
				for(int jj=0;jj<dbprop.tagName.length;jj++){
					// Each line is the timestamp followed by one value per tag in tagName order;
					// no header line is written.
					sb.append("," + data[jj][ii]);
				}
				pr.println(sb.toString());
			}
		}
		data = new float[dbprop.tagName.length][amari];
		ldb.setDataBufferSize(amari);
		loopStartAddress = startAddress + loop*onceCaptureSize;
		for(int j=0;j<dbprop.tagName.length;j++){
			ldb.getLayeredData(dbprop.tagName[j], loopStartAddress, 0); 
			System.arraycopy(ldb.data, 0, data[j], 0, amari);
		}
		
		for(int ii=0;ii<amari;ii++){
			sb = new StringBuffer();
			rowDate.setTime(dbprop.startDateOfDataBase.getTime() + (loopStartAddress + ii) * 1000L * dbprop.samplingTime);
			sb.append(sdf.format(rowDate));
			for(int jj=0;jj<dbprop.tagName.length;jj++){
				sb.append("," + data[jj][ii]);
			}
			pr.println(sb.toString());
		}
		pr.close();
		System.out.println(I18n.getString("CSVSaved"));
	}
	
	private int getStartAddress(Date startdate){
		long pitch = (startdate.getTime() - dbprop.startDateOfDataBase.getTime())/1000L;
		double addressfloat = 1.0*pitch / dbprop.samplingTime;
		int address = (int)addressfloat;
		// Rounds up to the first sample at or after startdate, ignoring fractions up to 1e-6: with
		// samplingTime 10, 25 s gives 2.5 and so address 3, while 20 s stays 2.
		if(addressfloat - address > 0.000001){
			address += 1;
		}
		
		return address;
	}
	
	private int getEndAddress(Date enddate){
		long pitch = (enddate.getTime() - dbprop.startDateOfDataBase.getTime())/1000L;
		// Truncates to the last sample at or before enddate: 25 s with samplingTime 10 gives
		// address 2.
		int address = (int)(pitch / dbprop.samplingTime);
		return address;
	}
	
	private boolean designateDateCheck(Date startdate, Date enddate) {
		// Only databases sampled in whole seconds pass; custom time types and millisecond
		// databases are refused.
		if(dbprop.isCustmizeTimeType || dbprop.isMsec){
			showError(I18n.getString("DBToCSVSupportSecDBOnlyMessage"));
			return false;
		}
		if(startdate.getTime() > enddate.getTime()){
			showError(I18n.getString("ErrorMessage1"));
			return false;
		}
		if(dbprop.startDateOfDataBase.getTime() > startdate.getTime()){
			showError(I18n.getString("ErrorMessage2"));
			return false;
		}

		Date endDBDate = new Date();
		// The covered span is samplingTime seconds times the sample count of layer 0; an end date
		// beyond it is refused.
		long pitch = 1000L * dbprop.samplingTime * dbprop.dataDrawSizeOfLayer[0];
		endDBDate.setTime(dbprop.startDateOfDataBase.getTime() +  pitch);
		
		if(endDBDate.getTime() < enddate.getTime()){
			showError(I18n.getString("ErrorMessage3"));
			return false;
		}
		
		return true;
	}

	private void setupDatabaseAccess(){
		ldb.setDataDirectory(dbprop.dataBaseDirectory);
		ldb.setIndexNumOfLayer(dbprop.getDataDirectoryOfLayer());
		ldb.setSizeOfLayer(dbprop.getDataDrawSizeOfLayer());
		ldb.setSamplingTimeOfLayer(dbprop.getSamplingTime());
		ldb.setInitialDate(dbprop.startDateOfDataBase);
		ldb.setDataType(0);
		ldb.setDataBufferSize(onceCaptureSize);
		
		System.out.println(dbprop.channelFileName);
		
		ReadMinMaxFile RMMF = new ReadMinMaxFile(dbprop.channelFileName);
		ldb.setReadMinMaxFile(RMMF);		
	}
	
	private void showError(String errormsg){
		JOptionPane.showMessageDialog(null, errormsg, "Error",JOptionPane.ERROR_MESSAGE);
		
    }
}
