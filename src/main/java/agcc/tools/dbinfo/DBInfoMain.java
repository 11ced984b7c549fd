/*
 * Command-line tool that reads a .plsloc database description and writes a short CSV-style report
 * to a save file, echoing it to the console. The report holds the name, directory, sampling time,
 * first-layer count, and first and latest dates. Errors are reported both in that file and in a
 * Swing dialog.
 */
package agcc.tools.dbinfo;

import agc.tool.accessdatabase.dBProp;

import agcc.tools.i18n.I18n;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

public class DBInfoMain{

	dBProp prop;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public DBInfoMain(String plsloc,String save){
	
		I18n.loadResourceBundle();
		File plslocfile= new File(plsloc);
		try {
			
			// The report file is created before the location file is checked, so it exists even
			// when the run fails.
			PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(save)));
			if(plslocfile.exists() == false){
				pr.println(plslocfile.getAbsolutePath()+I18n.getString("XXNotExistMessage"));
				pr.close();
				System.exit(1);
			}
			prop = new dBProp(plsloc);

			System.out.println("DBName,"+prop.dataBaseName);
			System.out.println("DBDirectory,"+prop.dataBaseRouteDirectory);
			pr.println("DBName,"+prop.dataBaseName);
			pr.println("DBDirectory,"+prop.dataBaseRouteDirectory);

			// Only second-based databases are reported; a custom time type or a millisecond
			// database gets an error entry instead of the sampling and date lines.
			if(prop.isCustmizeTimeType || prop.isMsec){
				JOptionPane.showMessageDialog(null,I18n.getString("SupportSecDBOnlyMessage"),"Error",JOptionPane.ERROR_MESSAGE);
				pr.println("Error");
				pr.println(I18n.getString("SupportSecDBOnlyMessage"));
				pr.close();
			}else{
				
				System.out.println("SamplingTime[sec],"+prop.samplingTime);
				System.out.println("SampingN,"+prop.dataDrawSizeOfLayer[0]);
				pr.println("SamplingTime[sec],"+prop.samplingTime);
				pr.println("SampingN,"+prop.dataDrawSizeOfLayer[0]);

				try{
					// Dates are loaded only here. If loading fails, the report keeps the earlier
					// lines and ends with an error entry.
					prop.loadTimeInfo();

					System.out.println("Start date,"	+sdf.format(prop.startDateOfDataBase));
					System.out.println("Latest writed date,"+ sdf.format(prop.latestDateOfDataBase));


					pr.println("Start date,"+sdf.format(prop.startDateOfDataBase));
					pr.println("Latest writed date,"+ sdf.format(prop.latestDateOfDataBase));		
					pr.close();

				}catch(Exception e){
					JOptionPane.showMessageDialog(null,I18n.getString("NoDateInfoErrorMessage"),"Error",JOptionPane.ERROR_MESSAGE);
					pr.println("Error");
					pr.println(I18n.getString("NoDateInfoErrorMessage"));
					pr.close();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} 
	}


	public static void main(String[] argv) {

		// Exactly two arguments are needed: the location file and the report file.
		if(argv.length!=2){
			JOptionPane.showMessageDialog(null,"[usage]\n dbinfo.exe [*.plsloc] [Infomation save filename]\n","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		new DBInfoMain(argv[0],argv[1]);

	}

}
