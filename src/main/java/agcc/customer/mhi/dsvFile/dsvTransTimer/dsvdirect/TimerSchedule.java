/*
 * Polls a folder, or a single file, on a java.util.Timer and passes each matching file to one
 * shared ReadAndWrite. The constructor calls setting() on it, so the database is bound before any
 * run. startTimer starts the first run after 1 s and repeats every scanTimeSec seconds. Each run
 * sets Property.isNowProcessing while working, handles "ht10" files in sorted path order, logs
 * exceptions, and exits the process afterwards when isOneTimeProcessOnly is set.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerSchedule {
	Timer timer=new Timer();
	RecieveTask task=new RecieveTask();
	int scanTimeSec;
	String plsloc;
	String dsvfolder;
	java.util.Date timerStartDate;
	ReadAndWrite rw;
	boolean isLog=false;
	java.io.File dsvFile_folder;

	public TimerSchedule(String dsvfolder,String plsloc,int scanTimeSec,boolean isLog){
		this.scanTimeSec=scanTimeSec;
		this.dsvfolder=dsvfolder;
		this.plsloc=plsloc;
		this.isLog=isLog;
		rw=new ReadAndWrite();
		rw.isLog=isLog;
		rw.setting(plsloc);

		dsvFile_folder=new File(dsvfolder);
	}
	public static void main(String[] argv){
		String plsloc="c:\\Program files\\Pleasure Server 4.0\\location\\t7scth10yr.plsloc";
		String csv="c:\\data.csv";
		int scanSec=30;
		new TimerSchedule(csv,plsloc,scanSec,false).startTimer();
	}
	public void startTimer(){
		timerStartDate=new java.util.Date();
		// Timer.schedule with a period is fixed-delay, so a slow run pushes back the next one. A
		// scanTimeSec of zero or less throws IllegalArgumentException.
		timer.schedule(task,1000,scanTimeSec*1000);
	}
	class RecieveTask extends TimerTask{
		public RecieveTask(){
		}
		public void run(){
			Date scheduledtime=new Date(scheduledExecutionTime());
			System.out.println("Start:"+scheduledtime.toString());

			if(!dsvFile_folder.exists())return;

			try{
				Property.isNowProcessing=true;
				if(dsvFile_folder.isDirectory()){
					java.io.File[] list=dsvFile_folder.listFiles(new HT10_FileFilter());
					java.util.Arrays.sort(list);
					// A false result is only printed. An exception from one file skips the
					// remaining files until the next run.
					for(int i=0;i<list.length;i++){
						boolean retval=rw.write(list[i].getAbsolutePath());
						System.out.println(list[i]+"--->"+retval);
					}
				}else{
					boolean retval=rw.write(dsvFile_folder.getAbsolutePath());
					System.out.println(dsvFile_folder+"--->"+retval);
				}
			
			}catch(Exception e){
				e.printStackTrace();
				try{
					// If writing the log fails, the message appears in the shared ErrorWindow for
					// a fixed 5000 ms.
					rw.addLog(e.toString());
				}catch(Exception nn){
					if(Property.errorwin==null){
						Property.errorwin=new ErrorWindow();
					}
					Property.errorwin.setMessage(nn.toString());
					Property.errorwin.whileOpen(5000);
				}
			}
			Property.isNowProcessing=false;
			if(Property.isOneTimeProcessOnly){
				// In one-time mode the JVM exits with status 1 after the first run, whether or not
				// it succeeded.
				System.exit(1);
			}


		}
	}
	class HT10_FileFilter implements FileFilter{
		public HT10_FileFilter(){
		}
		/**
		 * Accepts regular files whose name starts with "ht10" in any case, excluding any whose
		 * path ends in "temp". For example, "HT10_a.dsv" passes and "HT10_a.temp" does not.
		 */
		public boolean accept(File pathname){
			if(!pathname.isFile())return false;
			if(pathname.getAbsolutePath().toLowerCase().endsWith("temp")){
				return false;
			}
			if(pathname.getName().toLowerCase().startsWith("ht10")){
				return true;
			}else{
				return false;
			}
		}
	}
	/**
	 * Stops later runs; a run already executing is allowed to finish.
	 */
	public void cancel(){
		timer.cancel();
		System.out.println("Timer is canceld.");
	}




}
