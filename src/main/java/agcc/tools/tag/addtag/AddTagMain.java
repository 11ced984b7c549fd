/*
 * Adds new tags, each paired with a channel name, to an existing database whose setting files are
 * found through a location file. The location, trend-property and GUI files are read in turn to
 * find the min/max tag file, the GUI tag file and three dbinfo files. Each of those files is
 * renamed to a "_r" copy, read from the copy, and rewritten under its original name with the new
 * tags appended. An empty data file is also created for every new tag in every layer directory. On
 * failure the "_r" copies are renamed back; on success unchanged copies are renamed back and the
 * rest deleted. State is shared through instance fields and static Property flags, and most paths
 * end by calling System.exit.
 */
package agcc.tools.tag.addtag;

import agc.pleasure.TrendGraph.ReadLayerDataInfoFile;
import agc.pleasure.TrendGraph.ReadMinMaxFile;
import agc.pleasure.TrendGraph.ReadPropertyFile;
import agc.pleasure.gui.ReadGuiFile;
import agc.pleasure.gui.ReadGuiTagFile;
import agc.pleasure.gui.ReadLocationFile;

import agcc.tools.dbmaker.EmptyDataBinFileMaker;
import agcc.tools.tagcontroll.DBInfoManualTagDataLoader;
import agcc.tools.tagcontroll.DBInfoSelecttagDatLoader;
import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class AddTagMain {
	/**
	 * Original setting files; the min/max file must exist, and the others may be absent.
	 */
	private File plslocfile,tagminmaxfile,guifile,dbinfoselecttagfile,dbinfotagdatfile,manualtagdatfile;
	/**
	 * "_r" copies of the originals, which serve both as the backup and as the files actually read
	 * during the update.
	 */
	private File tagminmaxfile_r,guifile_r,dbinfoselecttagfile_r,dbinfotagdatfile_r,manualtagdatfile_r;
	ReadLocationFile rlf=null;
	ReadPropertyFile rpf=null;
	ReadGuiFile rgf=null;
	ReadMinMaxFile rmmf=null;
	ReadMinMaxFile rtagdatf=null;
	ReadGuiTagFile rgtf=null;
	DBInfoSelecttagDatLoader dsdl=null;
	DBInfoManualTagDataLoader dmtd=null;
	/**
	 * Log writer, opened by addTag; showErrorMessage writes to it only once it is non-null.
	 */
	PrintWriter prlog=null;
//	与えるパラメータ	1)plslocファイル名
//	1)	plsloc
//	-t	tagname
//	-c channelname
//	--------------------
//	2)	plsloc
//	-f	tag.csv
//	csvは2カラム　タグ名、チャンネル名
	public AddTagMain(){
		
	}
	/**
	 * Stores the arrays in Property and runs start, whose finally block calls System.exit, so this
	 * constructor never returns to its caller normally.
	 */
	public AddTagMain(String plslocfilename,String[]addTag,String[]addChannel){
		Property.addTag=addTag;
		Property.addChannelName=addChannel;
		start(plslocfilename,addTag,addChannel);
	}
	
	
	/**
	 * The message is always logged when the log is open; the dialog is suppressed in no-message
	 * mode.
	 */
	private void showErrorMessage(String title,String msg){
		if(prlog!=null)prlog.println(msg);
		if(Property.isNomsg)return;
		JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
	}
	public void setNomsg(boolean isNomsg){
		Property.isNomsg=isNomsg;
	}
	public void setDBBuilderAddMode(boolean isDBBuilderAdd){
		Property.isDBBuilderAdd=isDBBuilderAdd;
	}
	
	/**
	 * Command-line entry: plsloc file first, then -t/-c or -f, plus an optional -dbbuilder; ends
	 * in addTag.
	 */
	public static void main(String[] argv) {
		String plsloc = "";
		String[] addTag = new String[0];
		String[] addChannel = new String[0];
		AddTagMain addtagmain=new AddTagMain();
		try{
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}catch(Exception e){
			e.printStackTrace();
		}
		boolean test=false;
		// At least three arguments are needed, and the second must be -t or -f, so the plsloc file
		// is always argv[0].
		if(argv.length<=2){
			addtagmain.showUsageDialog();
			System.exit(1);
		}
		if(argv[1].equals("-t")||argv[1].equals("-f")){
			;
		}else{
			addtagmain.showUsageDialog();
			System.exit(1);
		}
		
		plsloc = argv[0];
		File pfile=new File(plsloc);
		if(!pfile.exists()){
			JOptionPane.showMessageDialog(null,pfile.getAbsolutePath()+"が存在しません。","TagChanger",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		// Arguments are copied into a Vector so that each consumed option and its value can be
		// removed before the next scan.
		Vector vect = new Vector();
		for (int i = 0; i < argv.length; i++) {
			vect.addElement(argv[i]);
		}
		String line;
		String tagcsv;
		for (int i = 0; i < vect.size(); i++) {
			line = vect.elementAt(i).toString();
			// The tag is the argument right after -t; only the first -t is used. For "a.plsloc -t
			// T1 -c CH1" this gives addTag={"T1"}.
			if (line.equals("-t")) {
				addTag = new String[1];
				addTag[0]=vect.elementAt(i + 1).toString();
				vect.removeElement("-t");
				vect.removeElement(addTag[0]);
				break;
			}
		}
		// -c is scanned separately. If only -t is given, addChannel stays a zero-length array, and
		// the length check below rejects 1 tag against 0 channels.
		for (int i = 0; i < vect.size(); i++) {
			line = vect.elementAt(i).toString();
			if (line.equals("-c")) {
				addChannel = new String[1];
				addChannel[0]=vect.elementAt(i + 1).toString();
				vect.removeElement("-c");
				vect.removeElement(addChannel[0]);
				break;
			}
		}
		
		for (int i = 0; i < vect.size(); i++) {
			line = vect.elementAt(i).toString();
			// -f replaces any -t/-c values with the pairs read from a CSV file, one pair per
			// trimmed line.
			if (line.equals("-f")) {
				tagcsv=vect.elementAt(i + 1).toString();
				vect.removeElement("-f");
				vect.removeElement(tagcsv);
				try{
					BufferedReader br=new BufferedReader(new FileReader(tagcsv));
					Vector linevect=new Vector();
					while((line=br.readLine())!=null){
						linevect.addElement(line.trim());
					}
					br.close();
					addTag=new String[linevect.size()];
					addChannel=new String[linevect.size()];
					for(int j=0;j<linevect.size();j++){
						NormalCSVStringTokenizer ncst=new NormalCSVStringTokenizer(linevect.elementAt(j).toString());
						// Each line needs at least a tag and a channel token; extra tokens are
						// ignored. A short line ends the program.
						if(ncst.countTokens()<2){
							JOptionPane.showMessageDialog(null,"ファイルフォーマットエラー\n"+linevect.elementAt(j),"TagAddition",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						addTag[j]=ncst.nextToken();
						addChannel[j]=ncst.nextToken();
					}
				}catch(Exception e){
					JOptionPane.showMessageDialog(null,e,"TagAddition",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				break;
			}
		}
		
		for (int i = 0; i < vect.size(); i++) {
			line = vect.elementAt(i).toString();
			// The flag is matched case-insensitively, and it sets DBBuilder mode before addTag
			// runs.
			if (line.toLowerCase().equals("-dbbuilder")) {
				Property.isDBBuilderAdd = true;
				vect.removeElement("-dbbuilder");
				break;
			}
		}
		if (addTag == null || addChannel == null) {
			addtagmain.showUsageDialog();
			System.exit(1);
		}
		// Tags and channels are paired by index, so their counts must match.
		if (addTag.length != addChannel.length) {
			JOptionPane.showMessageDialog(null, "設定エラー。タグ数とチャンネル数が一致しません。\n", "AddTag", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		addtagmain.addTag(plsloc, addTag,addChannel);
	}

	private void showUsageDialog() {
		JOptionPane.showMessageDialog(null, "[使用方法]\n" + "(1) plslocファイル -t 追加タグ名　-c追加チャンネル名\n"
				+ "(2) plslocファイル -f 追加タグリストCSVファイル名名\n"+"  -t または -f のいずれかを指定する必要があります。\n\nその他\n"
				+ "    -dbbuilder :タグ追加をDBBuilderに反映させる。\n", "", JOptionPane.INFORMATION_MESSAGE);
	}

	

	
	/**
	 * Returns true on the first new tag that is already in the min/max file or that repeats an
	 * earlier new tag. For existing {A,B} and new {C,C}, the second C is reported.
	 */
	private boolean isOverBook() {
		HashMap map=new HashMap();
		for(int i=0;i<rmmf.Tag.length;i++){
			// Existing tags are seeded first so that both kinds of clash are caught by one
			// containsKey check.
			map.put(rmmf.Tag[i],rmmf.Koumoku[i]);
		}
		for(int i=0;i<Property.addTag.length;i++){
			if(map.containsKey(Property.addTag[i])){
				showErrorMessage("TagAddition","追加指定タグ名"+Property.addTag[i]+"が既に存在するか、\n2重に追加指定されています。");
				return true;
			}
			map.put(Property.addTag[i],Property.addChannelName[i]);
		}
		return false;
	}

	

	
	/**
	 * Wraps addTag for the constructor; the finally block always closes the log and exits with
	 * status 1.
	 */
	private void start(String plslocfilename,String[] addTag,String[]addChannel){
		try{
			addTag(plslocfilename,addTag,addChannel);
		}catch(Exception e){
			e.printStackTrace();
			showErrorMessage("",e.toString());
			return;
		}finally{
			if(prlog!=null)prlog.close();
			System.exit(1);
		}
	}
	
	
	
	/**
	 * Performs the whole addition: open the log, resolve paths, confirm, rename to "_r", load,
	 * check duplicates, build lines, create data files, write the settings, then clean up.
	 */
	public void addTag(String plslocfilename,String[] addTag,String[]addChannel){
		Property.addTag=addTag;
		Property.addChannelName=addChannel;
		plslocfile=new File(plslocfilename);
		//Log Open
		try{
			// The log file is overwritten on each run, not appended to.
			prlog=new PrintWriter(new BufferedWriter( new FileWriter(Property.logfilename)));
			// Order matters. The location file supplies RoutePath and the trend/GUI info paths,
			// and allFileNameSet needs all three readers loaded.
			setPlslocFile(plslocfile);
			setTrendInfoFile(new File(rlf.TrendInfoFile));
			setGuiInfoFile(new File(rlf.GuiInfoFile));
			allFileNameSet();
			
			// ret stays 0, which equals JOptionPane.YES_OPTION, so no-message mode proceeds
			// without asking.
			int ret=0;
			if(!Property.isNomsg)ret=JOptionPane.showConfirmDialog(null,
					"TagAdditionはデータベースを直接編集しタグ追加を実施します。\n"+
					"Pleasure,DBBuilder,DBServerなどデータベースにアクセスしている\n"+
					"アプリケーションをすべて終了してください。\n"+
					"誤った操作をすると、データベースが壊れる可能性があります。\n\n"+
					"タグ追加処理を実行しますか?",
					"AddTag",JOptionPane.YES_NO_OPTION);
			
			if(ret==JOptionPane.NO_OPTION||ret==JOptionPane.CLOSED_OPTION){
				prlog.close();
				System.exit(1);
			}
			
			// If any rename fails, recoverSetting restores whatever was already renamed before
			// exiting.
			if(!isAllSettingFileisRenamed()){
				recoverSetting();
				prlog.println("設定ファイルの更新に失敗しました。");
				showErrorMessage("TagAddition","設定ファイルの更新に失敗しました。\nPleasure,DBBuilder,DBServerなどの\nアプリケーションを終了してから再度実行して下さい。");
				prlog.close();
				System.exit(1);
				return;
			}
			System.out.println("********Rename OK*********");
			// The originals have been renamed away, so every load reads the "_r" copies; the
			// optional files are loaded only if their copies exist.
			loadMinMaxFile();
			if(dbinfotagdatfile_r.exists())this.loadDBinfoTagdatFile();
			if(dbinfoselecttagfile_r.exists())loadDBInfoSelectTagFile();
			if(manualtagdatfile_r.exists())loadDBInfoManualTagFile();
			// On a duplicate the settings are restored and the method returns without exiting
			// here; when called through start, the finally block exits.
			if(isOverBook())
				{
					recoverSetting();
					prlog.close();
					return;
				}
			System.out.println("*************下記タグ数が不一致なら手入力タグが存在*********");
			System.out.println("tagminmax tagNumber="+rmmf.Tag.length);
			if(dbinfotagdatfile_r.exists()){
				System.out.println("tag       tagNumber="+rtagdatf.Tag.length);
			}else{
				System.out.println("rtagdatf=null");
			}System.out.println("**************************************************");
		}catch(Exception e){
			e.printStackTrace();
			showErrorMessage("TagAddition",e.toString());
			recoverSetting();
			prlog.close();
			System.exit(1);
			return;
		}
		
		// Builds the output lines for the min/max and dbinfo files from the loaded data plus the
		// new tags.
		if(!upDateMinMaxArray()){
			recoverSetting();
			return;
		}
		
		EmptyDataBinFileMaker binmake=new EmptyDataBinFileMaker();
		
		
		// Each new tag gets an empty data file in every layer directory, sized by that layer's
		// data count. Layers after the first also get "min" and "max" files, so 2 tags and 3
		// layers give 2*(1+3+3)=14 files.
		ReadLayerDataInfoFile rldif=new ReadLayerDataInfoFile(rpf.LayerDataInfoFileName);
		boolean retval=false;
		for(int i=0;i<Property.addTag.length;i++){
			for(int j=0;j<rldif.LayerNumber;j++){
				File layerDir=new File(rpf.DataDirectory,rldif.FileFooderNameOfLayer[j]);
				File bfile1=new File(layerDir.getAbsolutePath(),Property.addTag[i]);
				retval=binmake.make(bfile1.getAbsolutePath(),rldif.DataNumberOfLayer[j]);
				if(!retval)
					{
					recoverBin();
					recoverSetting();
					prlog.println(bfile1.getAbsolutePath()+"を作成できません");
					showErrorMessage("TagAddition",bfile1.getAbsolutePath()+"を作成できません");
					prlog.close();
					System.exit(1);
					return;
					}
				if(j!=0){
					bfile1=new File(layerDir.getAbsolutePath(),"min"+File.separator+Property.addTag[i]);
					retval=binmake.make(bfile1.getAbsolutePath(),rldif.DataNumberOfLayer[j]);
					if(!retval){
						recoverBin();
						recoverSetting();
						prlog.println(bfile1.getAbsolutePath()+"を作成できません");
						showErrorMessage("TagAddition,",bfile1.getAbsolutePath()+"を作成できません");
						prlog.close();
						System.exit(1);
						return;
					}
					bfile1=new File(layerDir.getAbsolutePath(),"max"+File.separator+Property.addTag[i]);
					retval=binmake.make(bfile1.getAbsolutePath(),rldif.DataNumberOfLayer[j]);
					if(!retval){
						recoverBin();
						recoverSetting();
						prlog.println(bfile1.getAbsolutePath()+"を作成できません");
						showErrorMessage("TagAddition",bfile1.getAbsolutePath()+"を作成できません");
						prlog.close();
						System.exit(1);
						return;
					}
				}
			}
		}
		
		// The new min/max file is written under the original name, while the "_r" backup stays
		// until renameSettingEraser.
		retval=saveMinMaxFile(tagminmaxfile);
		if(!retval){
			recoverBin();
			recoverSetting();
			prlog.println(tagminmaxfile.getAbsolutePath()+"を保存できません");
			showErrorMessage("TagAddition",tagminmaxfile.getAbsolutePath()+"を保存できません");
			prlog.close();
			System.exit(1);
			return;
		}
		
		// The GUI tag file is not rewritten; its copy is simply renamed back unchanged.
		if(guifile_r.exists()){
			guifile_r.renameTo(guifile);
		}
		// DBBuilder mode rewrites tag.dat and selecttag.dat and restores manualtag.dat unchanged.
		// Otherwise manualtag.dat is written, created if it was absent, and the other two are
		// restored.
		if(Property.isDBBuilderAdd){
			retval=this.saveDBinfoTagDataFile(dbinfotagdatfile);
			if(!retval){
				recoverBin();
				recoverSetting();
				prlog.println(dbinfotagdatfile.getAbsolutePath()+"を保存できません");
				showErrorMessage("TagAddition",dbinfotagdatfile.getAbsolutePath()+"を保存できません");
				prlog.close();
				System.exit(1);
				return;
			}
			retval=this.saveDBInfoSelectTag();
			if(!retval){
				recoverBin();
				recoverSetting();
				prlog.println(dbinfoselecttagfile.getAbsolutePath()+"を保存できません");
				showErrorMessage("TagAddition",dbinfoselecttagfile.getAbsolutePath()+"を保存できません");
				prlog.close();
				System.exit(1);
				return;
			}
			if(manualtagdatfile_r.exists()){
				manualtagdatfile_r.renameTo(manualtagdatfile);
			}
		}else{
			retval=this.saveDBInfoManualDat();
			if(!retval){
				recoverBin();
				recoverSetting();
				prlog.println(manualtagdatfile.getAbsolutePath()+"を保存できません");
				showErrorMessage("TagAddition",manualtagdatfile.getAbsolutePath()+"を保存できません");
				prlog.close();
				System.exit(1);
				return;
			}
			if(dbinfoselecttagfile_r.exists()){
				dbinfoselecttagfile_r.renameTo(dbinfoselecttagfile);
			}
			if(dbinfotagdatfile_r.exists()){
				dbinfotagdatfile_r.renameTo(dbinfotagdatfile);
			}
		}
		
		
		// Removes the remaining "_r" backups of the rewritten files; copies already renamed back
		// no longer exist.
		this.renameSettingEraser();
		StringBuffer sb=new StringBuffer();
		sb.append("タグ追加が正常に行われました。\n");
		for(int i=0;i<Property.addTag.length;i++){
			sb.append(Property.addTag[i]+" : "+Property.addChannelName[i]+"\n");
		}
		prlog.println(sb.toString());
		
		prlog.close();
		
		// The result dialog is centred, with its size clamped to the screen for the position
		// calculation.
		if(!Property.isNomsg){
			ConfirmMessageDialog cmd=new ConfirmMessageDialog(null,"TagChanger",true);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize  = cmd.getSize();
	        if (frameSize.height > screenSize.height) {
		        frameSize.height = screenSize.height;
		    }
		    if (frameSize.width > screenSize.width) {
		    	frameSize.width = screenSize.width;
		    }
		    cmd.setLocation((screenSize.width - frameSize.width) / 2, 
                    (screenSize.height - frameSize.height) / 2);
			cmd.setText(sb.toString());
			cmd.setVisible(true);
		}
		// The program exits with status 1 even after a successful addition.
		System.exit(1);
	}
	
	/**
	 * Return values of delete are ignored, so missing copies are skipped silently.
	 */
	private void renameSettingEraser() {
		tagminmaxfile_r.delete();
		guifile_r.delete();
		dbinfoselecttagfile_r.delete();
		dbinfotagdatfile_r.delete();
		manualtagdatfile_r.delete();
		return;
	}
	
	/**
	 * Writes one line per element with no count header. On error the exception and its stack trace
	 * go to the log, an error is shown, and false is returned.
	 */
	private boolean saveDBInfoManualDat() {
		try{
			PrintWriter pr=new PrintWriter(new BufferedWriter(new FileWriter(manualtagdatfile.getAbsolutePath())));
			for(int i=0;i<this.dbinfoManualTagVector.size();i++){
				pr.println(dbinfoManualTagVector.elementAt(i).toString());
			}
			pr.close();
			return true;
		}catch(Exception e){
			prlog.println(e);
			StackTraceElement[] elem = e.getStackTrace();
			if(elem!=null){
				for(int i=0;i<elem.length;i++){
					prlog.println(elem[i]);
				}
			}
			showErrorMessage("TagAddition",e.toString());
			return false;
		}
	}
	
	/**
	 * Same write pattern as the manual-tag save, with no count header.
	 */
	private boolean saveDBInfoSelectTag() {
		try{
			PrintWriter pr=new PrintWriter(new BufferedWriter(new FileWriter(dbinfoselecttagfile.getAbsolutePath())));
			for(int i=0;i<this.dbinfoSelectTagVector.size();i++){
				pr.println(dbinfoSelectTagVector.elementAt(i).toString());
			}
			pr.close();
			return true;
		}catch(Exception e){
			prlog.println(e);
			StackTraceElement[] elem = e.getStackTrace();
			if(elem!=null){
				for(int i=0;i<elem.length;i++){
					prlog.println(elem[i]);
				}
			}
			showErrorMessage("TagAddition",e.toString());
			return false;
		}
	}
	/**
	 * Writes a count line before the entries; 3 existing tags plus 1 new tag give "4" followed by
	 * 4 lines.
	 */
	private boolean saveMinMaxFile(File file) {
		try{
			PrintWriter pr=new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
			pr.println(tagminmaxVector.size()+"");
			for(int i=0;i<tagminmaxVector.size();i++){
				pr.println(tagminmaxVector.elementAt(i).toString());
			}
			pr.close();
			return true;
		}catch(Exception e){
			prlog.println(e);
			StackTraceElement[] elem = e.getStackTrace();
			if(elem!=null){
				for(int i=0;i<elem.length;i++){
					prlog.println(elem[i]);
				}
			}
			showErrorMessage("TagAddition",e.toString());
			return false;
		}
	}
	/**
	 * Same count-header format as the min/max file.
	 */
	private boolean saveDBinfoTagDataFile(File file) {
		try{
			PrintWriter pr=new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
			pr.println(this.dbinfoTagVector.size()+"");
			for(int i=0;i<dbinfoTagVector.size();i++){
				pr.println(dbinfoTagVector.elementAt(i).toString());
			}
			pr.close();
			return true;
		}catch(Exception e){
			prlog.println(e);
			StackTraceElement[] elem = e.getStackTrace();
			if(elem!=null){
				for(int i=0;i<elem.length;i++){
					prlog.println(elem[i]);
				}
			}
			showErrorMessage("TagAddition",e.toString());
			return false;
		}
	}
	/**
	 * Output lines filled by upDateMinMaxArray and written by the save methods.
	 */
	Vector tagminmaxVector=new Vector();
	Vector dbinfoTagVector=new Vector();
	Vector dbinfoSelectTagVector=new Vector();
	Vector dbinfoManualTagVector=new Vector();
	
	/**
	 * Always returns true; each vector is cleared before refilling, so a repeat call does not
	 * duplicate lines.
	 */
	private boolean upDateMinMaxArray() {
		tagminmaxVector.removeAllElements();
		for(int i=0 ;i < rmmf.Tag.length;i++){
			// Existing rows keep fixed min/max and display-cut ranges, with empty fields written
			// as ",,". A tag T1 on CH1 fixed at 0..100 with no cut becomes "T1","CH1",0,100,, .
			String line="\""+rmmf.Tag[i]+"\",\""+rmmf.Koumoku[i]+"\"";
			if(rmmf.isFixMinMaxRange[i]){
				line=line+","+rmmf.getFixedMin(rmmf.Tag[i])+","+rmmf.getFixedMax(rmmf.Tag[i]);
			}else{
				line=line+",,";
			}
			if(this.rmmf.isDisplayCut[i]){
				line=line+","+this.rmmf.getDisplayCutMin(rmmf.Tag[i])+","+this.rmmf.getDisplayCutMax(rmmf.Tag[i]);
			}else{
				line=line+",,";
			}
			tagminmaxVector.addElement(line);
		}
		// New tags get only the quoted tag and channel fields, with no ranges.
		for( int i=0;i< Property.addTag.length ;i++){
			String line="\""+Property.addTag[i]+"\",\""+Property.addChannelName[i]+"\"";
			tagminmaxVector.addElement(line);
		}
		if(Property.isDBBuilderAdd){
			dbinfoTagVector.removeAllElements();
			prlog.println("dbinfo_tag.dat & dbinfo_selecttag.dat*************");
			System.out.println("dbinfo_tag.dat & dbinfo_selecttag.dat*************");
			// rtagdatf is null when tag.dat was absent, so only the new tags are written.
			if(this.rtagdatf!=null){
				for(int i=0;i<rtagdatf.Tag.length;i++){	
					String line="\""+rtagdatf.Tag[i]+"\",\""+rtagdatf.Koumoku[i]+"\"";
					dbinfoTagVector.addElement(line);
				}
			}
			for(int i=0;i<Property.addTag.length;i++){
				String line="\""+Property.addTag[i]+"\",\""+Property.addChannelName[i]+"\"";
				dbinfoTagVector.addElement(line);
			}
			// The selecttag list keeps the loaded selecttag entries if that file existed, falls
			// back to tag.dat's tags otherwise, and then has the new tags appended.
			if(dsdl!=null){
				dbinfoSelectTagVector.removeAllElements();
				for(int i=0;i<dsdl.channel.length;i++){
					dbinfoSelectTagVector.addElement(dsdl.channel[i]);
				}
			}else if(rtagdatf!=null){
				dbinfoSelectTagVector.removeAllElements();
				for(int i=0;i<rtagdatf.Tag.length;i++){
					String line="\""+rtagdatf.Tag[i]+"\"";
					dbinfoSelectTagVector.addElement(line);
				}
			}
			for(int i=0;i<Property.addTag.length;i++){
				String line="\""+Property.addTag[i]+"\"";
				dbinfoSelectTagVector.addElement(line);
			}
		}else{
			// Manual mode keeps the loaded manual entries, if any, and appends the new pairs.
			dbinfoManualTagVector.removeAllElements();
			if(dmtd!=null){
				for(int i=0;i<dmtd.tag.length;i++){
					String line="\""+dmtd.tag[i]+"\",\""+dmtd.channel[i]+"\"";
					dbinfoManualTagVector.addElement(line);
				}
			}
			for(int i=0;i<Property.addTag.length;i++){
				String line="\""+Property.addTag[i]+"\",\""+Property.addChannelName[i]+"\"";
				dbinfoManualTagVector.addElement(line);
			}
			
		
		}
		return true;
	}
	/**
	 * Loaders read from the "_r" copies, which exist only after isAllSettingFileisRenamed has run.
	 */
	private void loadDBInfoManualTagFile() throws Exception {
		dmtd=new DBInfoManualTagDataLoader(manualtagdatfile_r.getAbsolutePath());
	}
	private void loadDBInfoSelectTagFile() throws Exception {
		dsdl=new DBInfoSelecttagDatLoader(dbinfoselecttagfile_r.getAbsolutePath());
	}
	private void loadGuiTagFile() {
		rgtf=new ReadGuiTagFile();
		rgtf.load(guifile_r.getAbsolutePath());
	}
	private void loadMinMaxFile() {
		rmmf=new ReadMinMaxFile(tagminmaxfile_r.getAbsolutePath());
	}
	private void loadDBinfoTagdatFile() {
		
		System.out.println(dbinfotagdatfile_r.getAbsolutePath());
		
		rtagdatf=new ReadMinMaxFile(dbinfotagdatfile_r.getAbsolutePath());
	}
	private void recoverBin() {
	}
	/**
	 * Renames each copy back; renameTo returns false for copies that were never made, so this
	 * works after a partial rename.
	 */
	private void recoverSetting() {
		tagminmaxfile_r.renameTo(tagminmaxfile);
		guifile_r.renameTo(guifile);
		dbinfoselecttagfile_r.renameTo(dbinfoselecttagfile);
		dbinfotagdatfile_r.renameTo(dbinfotagdatfile);
		manualtagdatfile_r.renameTo(manualtagdatfile);
		return;
	}
	/**
	 * The min/max rename is mandatory. The other files are renamed only if present, and their
	 * absence is logged and skipped. The method stops at the first failure, leaving earlier
	 * renames for recoverSetting to undo.
	 */
	private boolean isAllSettingFileisRenamed() {
		if(!tagminmaxfile.renameTo(tagminmaxfile_r)){
			prlog.println("Rename NG!:"+tagminmaxfile.getAbsolutePath()+"--->"+tagminmaxfile_r.getAbsolutePath());
			System.out.println("Rename NG!:"+tagminmaxfile.getAbsolutePath()+"--->"+tagminmaxfile_r.getAbsolutePath());
			return false;
		}else{
			prlog.println("Rename OK!:"+tagminmaxfile.getAbsolutePath()+"--->"+tagminmaxfile_r.getAbsolutePath());
			System.out.println("Rename OK!:"+tagminmaxfile.getAbsolutePath()+"--->"+tagminmaxfile_r.getAbsolutePath());
		}	
		if(guifile.exists()){
			if(!guifile.renameTo(guifile_r)){
				prlog.println("Rename NG!:"+guifile.getAbsolutePath()+"--->"+guifile_r.getAbsolutePath());
				System.out.println("Rename NG!:"+guifile.getAbsolutePath()+"--->"+guifile_r.getAbsolutePath());
				return false;
			}else{
				prlog.println("Rename OK!:"+guifile.getAbsolutePath()+"--->"+guifile_r.getAbsolutePath());
				System.out.println("Rename OK!:"+guifile.getAbsolutePath()+"--->"+guifile_r.getAbsolutePath());
			}
		}else{
			prlog.println("Not exist!:"+guifile.getAbsolutePath());
			System.out.println("Not exist!:"+guifile.getAbsolutePath());
		}
		if(dbinfoselecttagfile.exists()){
			if(!dbinfoselecttagfile.renameTo(dbinfoselecttagfile_r)){
				prlog.println("Rename NG!:"+dbinfoselecttagfile.getAbsolutePath()+"--->"+dbinfoselecttagfile_r.getAbsolutePath());
				System.out.println("Rename NG!:"+dbinfoselecttagfile.getAbsolutePath()+"--->"+dbinfoselecttagfile_r.getAbsolutePath());
				return false;
			}else{
				prlog.println("Rename OK!:"+dbinfoselecttagfile.getAbsolutePath()+"--->"+dbinfoselecttagfile_r.getAbsolutePath());
				System.out.println("Rename OK!:"+dbinfoselecttagfile.getAbsolutePath()+"--->"+dbinfoselecttagfile_r.getAbsolutePath());
			}
		}else{
			prlog.println("Not exist!:"+dbinfoselecttagfile.getAbsolutePath());
			System.out.println("Not exist!:"+dbinfoselecttagfile.getAbsolutePath());
		}
		if(dbinfotagdatfile.exists()){
			if(!dbinfotagdatfile.renameTo(dbinfotagdatfile_r)){
				prlog.println("Rename NG!:"+dbinfotagdatfile.getAbsolutePath()+"--->"+dbinfotagdatfile_r.getAbsolutePath());
				System.out.println("Rename NG!:"+dbinfotagdatfile.getAbsolutePath()+"--->"+dbinfotagdatfile_r.getAbsolutePath());
				return false;
			}else{
				prlog.println("Rename OK!:"+dbinfotagdatfile.getAbsolutePath()+"--->"+dbinfotagdatfile_r.getAbsolutePath());
				System.out.println("Rename OK!:"+dbinfotagdatfile.getAbsolutePath()+"--->"+dbinfotagdatfile_r.getAbsolutePath());
			}
		}else{
			prlog.println("Not exist!:"+dbinfotagdatfile.getAbsolutePath());
			System.out.println("Not exist!:"+dbinfotagdatfile.getAbsolutePath());
		}
		if(manualtagdatfile.exists()){
			if(!manualtagdatfile.renameTo(manualtagdatfile_r)){
				prlog.println("Rename NG!:"+manualtagdatfile.getAbsolutePath()+"--->"+manualtagdatfile_r.getAbsolutePath());
				System.out.println("Rename NG!:"+manualtagdatfile.getAbsolutePath()+"--->"+manualtagdatfile_r.getAbsolutePath());
				return false;
			}else{
				prlog.println("Rename OK!:"+manualtagdatfile.getAbsolutePath()+"--->"+manualtagdatfile_r.getAbsolutePath());
				System.out.println("Rename OK!:"+manualtagdatfile.getAbsolutePath()+"--->"+manualtagdatfile_r.getAbsolutePath());
			}
		}else{
			prlog.println("Not exist!:"+manualtagdatfile.getAbsolutePath());
			System.out.println("Not exist!:"+manualtagdatfile.getAbsolutePath());
		}
		return true;
	}
	/**
	 * Needs rpf, rgf and rlf loaded. The dbinfo files sit under RoutePath/dbinfo, and each backup
	 * path is the absolute path with "_r" appended, so P becomes P_r.
	 */
	private void allFileNameSet() {
		this.tagminmaxfile=new File(this.rpf.MinMaxFileName);
		guifile=new File(rgf.TagKoumokuFile);
		dbinfoselecttagfile=new File(rlf.RoutePath,"dbinfo"+File.separator+"selecttag.dat");
		dbinfotagdatfile=new File(rlf.RoutePath,"dbinfo"+File.separator+"tag.dat");
		manualtagdatfile=new File(rlf.RoutePath,"dbinfo"+File.separator+"manualtag.dat");
		tagminmaxfile_r=new File(tagminmaxfile.getAbsolutePath()+"_r");
		guifile_r=new File(guifile.getAbsolutePath()+"_r");
		dbinfoselecttagfile_r=new File(dbinfoselecttagfile.getAbsolutePath()+"_r");
		dbinfotagdatfile_r=new File(dbinfotagdatfile.getAbsolutePath()+"_r");
		manualtagdatfile_r=new File(manualtagdatfile.getAbsolutePath()+"_r");
		return;
	}
	/**
	 * Must run first, since the property and GUI readers both take rlf.RoutePath.
	 */
	private void setPlslocFile(File file) throws Exception{
		System.out.println("file1="+file.getAbsolutePath());
		rlf=new ReadLocationFile(file.getAbsolutePath());
		return;
	}
	/**
	 * Supplies MinMaxFileName, LayerDataInfoFileName and DataDirectory used later by addTag.
	 */
	private void setTrendInfoFile(File file) throws Exception {
		rpf=new ReadPropertyFile(file.getAbsolutePath(),rlf.RoutePath);
		return;
	}
	/**
	 * Supplies TagKoumokuFile, the GUI tag file that is renamed and later restored.
	 */
	private void setGuiInfoFile(File file) throws Exception{
		rgf=new ReadGuiFile(rlf.RoutePath,file.getAbsolutePath());
		return;
	}
				
	

}
