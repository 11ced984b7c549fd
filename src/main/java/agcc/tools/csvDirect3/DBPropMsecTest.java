/*
 * Console check of dBProp. main lets the user pick a file with a chooser, and loadDB builds a
 * dBProp from its absolute path. loadDB then prints the fields in groups: names from the location
 * file, directories and file names from the trend info, sampling times and draw sizes per layer,
 * the millisecond flag, and the customised time settings.
 */
package agcc.tools.csvDirect3;

import agc.tool.accessdatabase.dBProp;

import javax.swing.JFileChooser;

/**
 * 
 * dBPropクラスの使用例
 */
public class DBPropMsecTest {
	/**
	 * Holds the most recently loaded dBProp; it stays null until loadDB runs.
	 */
	dBProp myDB=null;
	
	public void loadDB(String plsloc){
		myDB=new dBProp(plsloc);
		//プロパティの情報を確認
		System.out.println("load plsloc file.**********************************");
		System.out.println("dataBaseName           ="+myDB.dataBaseName);
		System.out.println("dataBaseRouteDirectory ="+myDB.dataBaseRouteDirectory);
		System.out.println("trendinfoFileName      ="+myDB.trendInfoFileName);
		System.out.println("guiinfoFileName        ="+myDB.guiInfoFileName);

		System.out.println("load trendinf file.********************************");
		System.out.println("dataBaseDirectory      ="+myDB.dataBaseDirectory);
		System.out.println("channelFileName        ="+myDB.channelFileName);
		System.out.println("timeInfoFileName       ="+myDB.timeInfoFileName);
		System.out.println("lastTimeInfoFileName   ="+myDB.lastTimeInfoFileName);
		System.out.println("tagInfoDirectory       ="+myDB.tagInfoDirectory);
		System.out.println("scaleButtonInfoFileName="+myDB.scaleButtonInfoFileName);
		System.out.println("layerDataInfoFileName  ="+myDB.layerDataInfoFileName);
		System.out.println("eventInfoDirectoryName ="+myDB.eventInfoDirectoryName);
		
		System.out.println("SamplingTimeInfo.********************************");
		System.out.println("samplingTime ="+myDB.samplingTime);
		
		// Prints one line per layer, numbered from 0, for as many entries as dBProp's array holds.
		for(int i=0;i<myDB.samplingTimeOfLayer.length;i++){
			System.out.println("samplingTimeOfLayer"+i+" = "+myDB.samplingTimeOfLayer[i]);
		}
		
		System.out.println("dataDrawSizeOfLayer.********************************");
		for(int i=0;i<myDB.dataDrawSizeOfLayer.length;i++){
			System.out.println("dataDrawSizeOfLayer"+i+" = "
					+myDB.dataDrawSizeOfLayer[i]);
		}
		
		System.out.println("MSecTimeType.********************************");
		
		System.out.println("isMsec ="+myDB.isMsec);

		System.out.println("CustmizeTimeType.********************************");
		
		System.out.println("isCustmizeTimeType\t="+myDB.isCustmizeTimeType);
		System.out.println("startDateOfDB\t="+myDB.startDateOfDataBase);
		// samplingTime is printed again, labelled as seconds, beside the real interval and unit
		// string returned by the two customised-time getters.
		System.out.println("VirtualSamplingTime\t="+myDB.samplingTime+"[sec]");
		System.out.println("RealSamplingTime\t="+myDB.getRealSamplingTimeOfCustmizeTimeTypeDB()+myDB.getSamplingTimeUnitStringOfCustmizeTimeTypeDB());
	}

	public static void main(String[] argv){
		
		DBPropMsecTest test=new DBPropMsecTest();
		
		JFileChooser fc=new JFileChooser();
		fc.showOpenDialog(null);
		// Nothing is loaded when the chooser has no selected file.
		if(fc.getSelectedFile()!=null){
			test.loadDB(fc.getSelectedFile().getAbsolutePath());
		}
	}
}
