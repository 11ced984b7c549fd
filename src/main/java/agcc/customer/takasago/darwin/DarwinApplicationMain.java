/*
 * Starts the recording application. main sets the system look and feel, builds the frame through
 * the constructor, then applies command-line options to the visible frame. The constructor loads
 * the settings through Property.initialize before it creates the frame; any exception there is
 * shown in a dialog and the process exits with status 1. Options match exactly: -autostart runs
 * the frame's start action, -wmin iconifies the window and -monitor sets
 * Property.isMonitorBinMake.
 */
package agcc.customer.takasago.darwin;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * <p>Main class for darwin</p>
 */
public class DarwinApplicationMain
{


//================================ Field ===============================

boolean packFrame = false;
  
  DarwinApplicationFrame frame;

//================================ Method ===============================

    /**
     * <p>コンストラクタ</p>
     */
    public DarwinApplicationMain()
  {

    try{
      Property.initialize();
    } catch(Exception e){
      JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

    frame = new DarwinApplicationFrame();
    frame.setSize(500,550);
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // getSize returns a new Dimension, so the clamping below changes only the computed position,
    // not the frame's real size.
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height)
    {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width)
    {
      frameSize.width = screenSize.width;
    }
    // Centers the window: on a 1920 by 1080 screen the 500 by 550 frame goes to (710, 265). A
    // frame taller than the screen gets y = 0.
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
  }

  /**
   * <p>Entry point</p>
   * <p>-autostart : Automatic recording startup mode</p>
   * <p>-wmin : Window Minimize startup mode</p>
   * <p>-monitor : Monitor output mode</p>
   * @param args command line options
   */
  public static void main(String[] args)
  {
    try{
      // This is set before any frame exists so that the components pick up the system look; on
      // failure the trace is printed and the default look stays.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch(Exception e){
      e.printStackTrace();
    }

    DarwinApplicationMain mymain = new DarwinApplicationMain();

    //Decide optional starting behavior
    Vector argvect = new Vector();
    //Dump args to vector
    for(int i=0;i<args.length;i++)
      argvect.addElement(args[i]);
    //Automatic Recording
    for(int i=0;i<argvect.size();i++){
      String line = argvect.elementAt(i).toString();
      if(line.equals("-autostart")){
        mymain.frame.startButtonEvent();
        argvect.removeElement("-autostart");
      }
    }
    //Application Minimize on Windows
    for(int i=0;i<argvect.size();i++){
      String line = argvect.elementAt(i).toString();
      if(line.equals("-wmin")){
        mymain.frame.setExtendedState(JFrame.ICONIFIED);
        argvect.removeElement("-wmin");
      }
    }
    //Monitor output
    for(int i=0;i<argvect.size();i++){
      String line = argvect.elementAt(i).toString();
      if(line.equals("-monitor")){
        Property.isMonitorBinMake = true;
        argvect.removeElement("-monitor");
      }
    }
  }

}
