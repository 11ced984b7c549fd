/*
 * A thread that runs one task's command as an external process and keeps its shared state in
 * Property current. It marks the title as running, sets the flag, runs and waits for the process,
 * then writes a last-run title with the given time and clears the flag. On any exception the title
 * reverts to the plain task title and the flag is cleared.
 */
package agcc.tools.task;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RuntimeTaskThread extends Thread {

	TaskScheduleParamHolder holder;
	Logger logger = null;
	Date curdate; //タスク実行時間
	SimpleDateFormat sd = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );

	public RuntimeTaskThread( TaskScheduleParamHolder holder, Date curdate ) {
		this.holder = holder;
		this.curdate = curdate;
	}
	
	
	public RuntimeTaskThread( TaskScheduleParamHolder holder, Logger logger, Date curdate ) {
		this.holder = holder;
		this.logger = logger;
		this.curdate = curdate;
	}
	
	public void run() {
		try {
			Runtime rt = Runtime.getRuntime();

			//実行中表示
        	Property.taskTitle[ holder.taskID ] = holder.title + " " + "実行中";

        	//実行中ステータスを登録
        	Property.setIsRuntimeWorking( holder.taskID, true );

        	//実行
        	Process pr = rt.exec( holder.command );
        	// Closing the child's input and draining both output streams on separate threads keeps
        	// a full pipe buffer from stalling the child, which would leave waitFor blocked.
        	pr.getOutputStream().close();
        	drain( pr.getInputStream() );
        	drain( pr.getErrorStream() );
			
        	pr.waitFor();

        	//完了状態表示
        	Property.taskTitle[ holder.taskID ] = holder.title + " " + "前回Task:" + sd.format( curdate );

			//実行中ステータスを削除
        	Property.setIsRuntimeWorking( holder.taskID, false );

        	if( logger != null ) {
        		try {
        			logger.log( Level.INFO, holder.command + "を実行" );
        		}
        		catch( Exception le ) {
        			le.printStackTrace();
        		}
        	}
			
		}
		catch( Exception re ) {
			re.printStackTrace();
			Property.taskTitle[ holder.taskID ] = holder.title;
			Property.setIsRuntimeWorking( holder.taskID, false );
			if( logger != null ) {
				try {
					logger.log( Level.WARNING, re.toString() );
				}
				catch( Exception le ) {
					le.printStackTrace();
				}
			}
		}
		
	}

	private static void drain( final InputStream in ) {
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[ 4096 ];
				try {
					while( in.read( buf ) != -1 ) {
					}
				}
				catch( IOException e ) {
				}
				finally {
					try {
						in.close();
					}
					catch( IOException e ) {
					}
				}
			}
		};
		// As daemons, readers still running never keep the JVM alive.
		t.setDaemon( true );
		t.start();
	}

}
