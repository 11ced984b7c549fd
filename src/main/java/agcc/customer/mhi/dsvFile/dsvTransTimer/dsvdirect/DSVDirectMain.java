/*
 * Starts the DSVDirect window from command-line options. The constructor loads the resource
 * bundle, builds the DSVDirectFrame, runs the arguments through ArgumentAnalyzer, then looks up
 * each option by name in a list of trimmed tokens and reads the token after it as the option's
 * value. The parsed results go into static Property fields and into the frame's text fields. The
 * frame is then centred, shown and its timer started. A missing -dsv, -tag or -p, a bad -int or
 * -tmz value, or a tag file that fails to load ends the process through errorDrawAndExit.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import agcc.tools.i18n.I18n;
import agcc.tools.tagcontroll.ArgumentAnalyzer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**<pre>
 * Main Class for DSVDirect.
 * 
 * <p><b>Argument optins List</b>
 * <ul>
 * <li> -dsv      : DSV file name. Designate folder name.
 * <li> -int      : Interval time to read DSV folder[sec].
 * <li> -p        : PLS server name.
 * <li> -log      : Designate Log file name.
 * <li> -del      : Delete or still file which is read already.
 * <li> -tmz      : Time zone offset[hour]. If blank, this value is '0.'
 * <li> -min      : Start at minimize.
 * <li> -tag      : tag file name
 * </ul><br>
 * 
 **/
public class DSVDirectMain {
    
	/**
	 * Not read anywhere in this class.
	 */
	boolean packFrame = false;
    
    //Main Frame Object
	DSVDirectFrame frame ;

    
    /**
     * Rewrites the raw argument array before it is searched; the returned array replaces args.
     */
    ArgumentAnalyzer arganalysis = new ArgumentAnalyzer() ;	
    /**
     * Holds the trimmed tokens that isExistInArgVector searches, so an option's value sits at the
     * option's index plus one.
     */
    Vector argvect = new Vector() ;
	ErrorWindow errorwin = new ErrorWindow() ;
	/**
	 * Scratch field that isExistInArgVector overwrites on every comparison.
	 */
	String tmpstr ;
	String dsvfilename ;
	String tagfilename;
	String plslocname ;
	/**
	 * -1 means -int was not given. Later in the constructor this sentinel switches on one-time
	 * processing.
	 */
	int interval = -1 ;
	String logfilename ;
	boolean isDelete = false ;
    TagLoader tagloader;
    boolean isMinimizeWin = false ;	
    
	/** 
	 * Construct with Argument
	 * @param args
	 */
	public DSVDirectMain(String[] args) {
		
        //Load resource bundle(from properties)
        I18n.loadResourceBundle() ;
        
        // The frame is created before parsing so that the parsed values can be written straight
        // into its fields.
        frame = new DSVDirectFrame();
        
		//Analyze arguments
		args = arganalysis.analyze(args) ;

		//交換ベクタに読み込み
		argvect.removeAllElements() ;
		// Trimming lets an option still match when its token carries surrounding spaces.
		for(int i=0 ;i<args.length ;i++){
			argvect.addElement(args[i].trim()) ;
		}
        
        //Minimize
        int address = isExistInArgVector("-min") ;
        // -min is a bare flag: only its presence is checked, and no value token is read.
        if(address >= 0){
            //OK
            isMinimizeWin = true ;
            System.out.println("-min true");
        }
		
        
		//Directory Name Control//
		address = isExistInArgVector("-dsv") ;
		if(address < 0){
			// errorDrawAndExit ends the JVM, so dsvfilename is never read while still unset.
			this.errorDrawAndExit("-dsv option is not designated.") ;
		}else{
			// If -dsv is the last token, elementAt throws, and the exception reaches the dialog in
			// main.
			dsvfilename = argvect.elementAt(address+1).toString() ;
			System.out.println("-dsv " + dsvfilename) ;
		}
        
        //Tag Filename//
        address = isExistInArgVector("-tag") ;
        if(address < 0){
            this.errorDrawAndExit("-tag option is not designated.");
        }else{
            tagfilename = argvect.elementAt(address + 1).toString();
            
            //Load the mapping file.
            try {
                if(tagloader == null){
                    tagloader = new TagLoader();
                }
                // The mapping is published through the static Property.tag, so other classes read
                // it from there and not from this loader.
                tagloader.load(tagfilename);
                Property.tag = tagloader.getTag();
            } catch (Exception e) {
                e.printStackTrace();
                this.errorDrawAndExit("-tag tagfile load error."+e);
            }
            System.out.println("-tag "+tagfilename);
        }//else
        
		//PLS Name Control//
		address = isExistInArgVector("-p") ;
		if(address < 0){
			this.errorDrawAndExit("-p option is not designated.") ;
		}else{
			plslocname  = argvect.elementAt(address+1).toString() ;
			System.out.println("-p " + plslocname) ;
		}
        
		//Check Interval Control//
		address = isExistInArgVector("-int") ;
		if(address < 0){
			interval = -1 ;
		}else{
			try{
				interval  = Integer.parseInt(argvect.elementAt(address+1).toString()) ;
				// Values below 1 are raised to 1. For example, "-int 0" gives an interval of 1.
				if(interval<1)interval=1 ;	
				System.out.println("-int " + interval ) ;
			}catch(Exception e){
				this.errorDrawAndExit("-int option is incorrect." + argvect.elementAt(address+1).toString()) ;
			}
		}
        
		//Log File Control//
		address = isExistInArgVector("-log") ;
		if(address < 0){
			logfilename  = "" ;
		}else{
			logfilename = argvect.elementAt(address+1).toString() ;
			System.out.println("-log " + logfilename) ;
		}
		
		//Delete Control//
		address = isExistInArgVector("-del") ;
		if(address < 0){
			isDelete = false	;
		}else{
			isDelete = true ;
			System.out.println("-del " + Property.isDelete) ;
		}
		
		//Time Zone Control//
		address = isExistInArgVector("-tmz") ;
		if(address < 0){
			Property.timeZoneMin = 0	;
		}else{
			try {
                String timezonestr = argvect.elementAt(address+1).toString() ;
                try{
                    // A plain number is taken as hours. For example, "9" gives 540 minutes. A
                    // value such as "9:30" throws NumberFormatException and falls through to the
                    // hh:mm parse.
                    Property.timeZoneMin = Integer.parseInt(argvect.elementAt(address+1).toString())*60 ;
                }catch(NumberFormatException ne){
                    //hh:mm形式として解析する
                    try{
                        StringTokenizer st = new StringTokenizer(timezonestr,":") ;
                        // Fewer than two colon-separated parts ends the process.
                        if(st.countTokens()>=2){
                            int hour = Integer.parseInt(st.nextToken()) ;
                            int min = Integer.parseInt(st.nextToken()) ;
                            
                            // A positive hour adds the minutes. Otherwise the minutes are
                            // subtracted, so "-9:30" gives -540 - 30 = -570, while "9:30" gives
                            // 570.
                            if(hour>0)
                                Property.timeZoneMin = hour*60 + min ;
                            else
                                Property.timeZoneMin = hour*60 - min ;
                        }else{
                            this.errorDrawAndExit("-tmz option is incorrect.");
                        }
                    }catch(Exception ee){
                        this.errorDrawAndExit(ee.toString()) ;
                        ee.printStackTrace();
                    }
                }
            } catch(Exception ne){
                this.errorDrawAndExit("TimeZone option error:"+ne);
            }
			System.out.println("-tmz " + Property.timeZoneMin +"[min]") ;
		}
		
		//Property Setting//
		Property.isDelete = isDelete ;
		// An empty log name, the default when -log is absent, turns logging off and clears the
		// frame's checkbox and text field.
		if(logfilename.equals("")){
			Property.isLogMake = false ;
			frame.jTextFieldLogFile.setText("") ;
			frame.isLog.setSelected(false) ;
		}else{
			frame.isLog.setSelected(true) ;
			frame.jTextFieldLogFile.setText(logfilename) ;
			Property.isLogMake = true ;
			Property.logFolderName = logfilename ;
		}
		
		// With no -int, the job is marked as a single pass, and the displayed interval is set to 1
		// instead of -1.
		if(interval< 0){
			Property.isOneTimeProcessOnly = true ;
			interval = 1 ;
		}
		frame.jTextFieldCheckInterval.setText(interval+"") ;
		frame.jTextFieldDB.setText(plslocname) ;
		frame.jTextFieldInputDSV.setText(dsvfilename) ;
		// Shared through the static Property so that other classes can reach the running frame.
		Property.frame = frame ;
		
		//Setting//
		frame.jMenuFile.setEnabled(false) ;
        
        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamping to the screen size keeps the computed location from going negative.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // For example, a 1920x1080 screen and an 800x600 frame give the location (560, 240).
        frame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        
		frame.setVisible(true);
		
		//Property Memory
		Property.isCancelPushed = false ;
		
		
		//Start
		frame.startTimer() ;
		
		//Diseble button
		frame.jButtonCancel.setEnabled(false) ;
		// Cancel and window closing are turned off once the timer is running.
		frame.isEnableWinCloseOperation = false ;
        
        //Start minimized
        if(isMinimizeWin){
            // Iconified only after setVisible, so the window is first shown and then minimized.
            frame.setState(Frame.ICONIFIED) ;
        }
        
	}

	
	
	
	/**
	 * Matches the option case-insensitively and returns the index of its first occurrence, or -1
	 * when it is absent.
	 */
	private int isExistInArgVector(String option){
		for(int i=0 ;i<argvect.size() ;i++){
			tmpstr = argvect.elementAt(i).toString() ;
			if(tmpstr.equalsIgnoreCase(option)) return i ;
		}
		return -1 ;
	}
	
	/**
	 * Hands the message and Property.errorWindowOpenTime to the error window, then exits with
	 * status 1, so callers never continue past this call.
	 */
	private void errorDrawAndExit(String errorMessage){
		errorwin.setMessage(errorMessage) ;
		errorwin.whileOpen(Property.errorWindowOpenTime) ;
		System.exit(1) ;
	}
	
	//Construct
	public DSVDirectMain() {
		// The no-argument form is what main uses when no arguments are given. It always reports an
		// argument error and exits.
		this.errorDrawAndExit("DSVDirect:Argument error.") ;
	}
    
    
    
    //Main method
	public static void main(String[] args) {
        
        try {
            //Start
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            
            // An empty argument array goes straight to the error-and-exit constructor.
            if(args.length == 0)
                new DSVDirectMain() ;
            else            
                new DSVDirectMain(args);
         }catch(Exception e){
            // Any exception thrown while setting the look and feel or while parsing is shown in a
            // dialog and also printed.
            JOptionPane.showMessageDialog(null, e, "Exception", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

	}

}
