/*
 * Starts the application. main sets the system look and feel, requires a channel setting file as
 * the first argument and stores it in Property, then builds the instance. The constructor runs
 * hasp.check(true), then loads the channel file, both resource bundles and the main frame, in that
 * order. A failed check or a missing file exits after an error dialog, while a load error only
 * clears Property.isChannelSetting. The frame is centered and, if its auto-start box is ticked,
 * started at once and then either iconified or opened to its monitor.
 */
package agcc.customer.toyo.siga.darwin;

import agcc.customer.toyo.siga.darwin.i18n.I18n;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class DarwinSampleApplicationMain {
    boolean packFrame=false;
    HaspCheckerWithRetry hasp=new HaspCheckerWithRetry();
//Javaアプリケーションの場合の構築
    public DarwinSampleApplicationMain() {
        int check=-1;
    //****** Hasp Create Library Check ****************************/
        try{
       //* 起動時 : チェックリトライ，失敗時アプリ起動停止 */
            check=hasp.check(true);
            System.out.println("Hasp check return Value="+check);
        }catch(Exception e){
            JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        // Only 0 lets startup continue. Codes 1 to 4 from HaspCheckerWithRetry.check end the
        // program after a dialog, and exceptions from the retry loop do the same above.
        if(check!=0) {
            JOptionPane.showMessageDialog(null,"Hasp が認識できません。","",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    //****** Channel Setting Load ******/
        if(Property.isChannelSetting){
            CustomizeChannelLoad channelload=new CustomizeChannelLoad();
            File file=new File(Property.channelSettingFile);
            if(!file.exists()){
                JOptionPane.showMessageDialog(null,file.getAbsolutePath()+"が存在しません。","",JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            try{
                channelload.load(file);
            }catch(Exception e){
                JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
                // A load failure does not stop startup; clearing the flag marks the channel
                // setting table as not in use for the rest of the run.
                Property.isChannelSetting=false;
            }
        }

        //多言語リソース読み込み
        I18n.loadResourceBundle();
        agcc.monitor.beans.i18n.I18n.loadResourceBundle();

        //メインフレーム作成
        DarwinSampleApplicationFrame frame = new DarwinSampleApplicationFrame();
        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame size is capped at the screen size so the centered origin is never negative: a
        // 1200-wide frame on a 1024-wide screen is treated as 1024 wide and placed at x=0.
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);

        // With auto start selected, StartButton_actionPerformed is called directly, as if the
        // button were pressed. The window is then iconified unless monitor auto-open is selected,
        // in which case monitorOpen runs instead.
        if(frame.isAutoStartCheckBox.isSelected()){
          frame.StartButton_actionPerformed();
          if(!frame.isMonitorAutoOpen.isSelected())frame.setExtendedState(frame.ICONIFIED);
          else frame.monitorOpen();
        }
    }


//Main method
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }catch(Exception e) {
            e.printStackTrace();
        }

        // With no argument the program stops. Otherwise the first argument is always taken as the
        // channel setting file, and the flag is set before the constructor reads it.
        if(args.length==0){
           JOptionPane.showMessageDialog(null,"通信チャンネル設定ファイルが指定されていません。","",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }else{
            Property.isChannelSetting=true;
            Property.channelSettingFile=args[0];
            new  DarwinSampleApplicationMain();
        }
    }
}
