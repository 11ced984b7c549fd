/*
 * Checks, through native WinTool calls, that the device and driver named in its messages are
 * present, and returns a status code: 0 passes, 1 means the native library did not load, 2 a
 * driver error, 3 a device error, and 4 a missing password file. check() tries, in order, a local
 * override file, a registry value, and then the device query, with passwords read from
 * haspServer.bin or set by setHaspPassword. check(true) wraps this in a retry loop that turns
 * dialogs off and shows a waiting window between attempts.
 */
package agcc.customer.toyo.siga.darwin;

import agc.tool.windows.HaspInfoLoader;
import agc.tool.windows.PleasureHaspChecker;
import agc.tool.windows.WinTool;

import agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect.ErrorWindow;

import java.awt.Toolkit;
import java.io.File;

import javax.swing.JOptionPane;

public class HaspCheckerWithRetry{
    PleasureHaspChecker hasp;
    private boolean isSilentMode=false;
    private int psw1;
    private int psw2;


    /**
     * Chooses the password source for the next device query: the file when true, the values passed
     * to setHaspPassword when false.
     */
    private boolean loadPasswordFromFile=true;
    static final String passwordfilename="haspServer.bin";

    public HaspCheckerWithRetry(){
        hasp= new PleasureHaspChecker();
    }

    //エラーダイアログを表示しないサイレントモード
    public void setSilentMode(boolean silentMode){
        isSilentMode=silentMode;
    }

    public void setHaspPassword(int psw1,int psw2){
        this.psw1=psw1;
        this.psw2=psw2;
        loadPasswordFromFile=false;
    }

    //********************** リトライ付きチェック ********************************************************//
    //失敗時はメッセージウィンドウを表示して5秒待ち、最大3回リトライ
    public int check(boolean isRetry) throws Exception{
              //********* チェックのみを行う場合 *********/
        if(!isRetry)return check();
       //******* Retryを行う場合 *********************
        int retryNumber=0;
        // Silent mode stays on after the retry path returns, so later calls on this object also
        // skip the error dialogs.
        setSilentMode(true);  //メッセージウィンドウ表示させない
        ErrorWindow ewin=new ErrorWindow();
        ewin.setBorderTitle("Hasp error");
        int retval;
        int retryMax=3;
          //hasp error check
        while((retval=check())!=0 && retryNumber<retryMax){
            ewin.setMessage("Hasp error. Waiting for retry after 5sec.["+(retryNumber+1)+"/"+retryMax+"]");
            ewin.whileOpen(5000);
            retryNumber++;
        }
        return retval;
    }

   //****** Hasp driver/Device Check *******************************************************///
    //エラー時:JOptionPane
    public int check(){
        //********************* for Developer
        File file1=new File("CancellationForEmergency.prop");
        // A file named CancellationForEmergency.prop in the working directory makes every check
        // pass before the native library is touched.
        if(file1.exists())return 0;

        //******************* 以下のエラーチェック ********************************//

        //***** Hasp Check ******************************************//
        try{
            // The native library must load before WinTool is used; if it does not, the method
            // returns 1 without any further checks.
            System.loadLibrary("WinTool");
        }catch(UnsatisfiedLinkError e){
            if(!isSilentMode)
                      	    {
                 Toolkit.getDefaultToolkit().beep();
                 showErrorMessageDialog("WinTool.dll is not loaded.");
            }
            return 1;
         }
        WinTool wt = new WinTool();

            //****************** 開発者用 ****************************
        final String reg = "\\SOFTWARE\\Pleasure\\DBInfo";
        final String  key = "HK";
        String regval = wt.regGetStr(0x80000002,reg, key);
        // A registry string equal to DevPro after trimming also passes, and the device is never
        // queried.
        if(regval.trim().equals("DevPro")){
            System.out.println("************Developer mode*****************");
            return 0;
        }
            //**************************************************
        int[] retCode;
        if(loadPasswordFromFile){
            File file=new File(passwordfilename);
            if(!file.exists()){
                if(!isSilentMode)
                       	    {
                    showErrorMessageDialog("Hasp access information file(haspServer.bin) not found.");
               }
                return 4;
            }
             //アクセスcodeファイルloadを行う
            HaspInfoLoader hil=new HaspInfoLoader();
            // Only the first two ints read from the file are used, as psw1 and psw2.
            int[] retvals=hil.readHaspInfoFile(passwordfilename);
            psw1=retvals[0];
            psw2=retvals[1];
        }
        // Reset here so the next call reads the file again unless setHaspPassword is called again.
        // The early returns above leave the flag unchanged.
        loadPasswordFromFile=true;
        retCode = wt.haspCode(psw1,psw2,300);
         //**************************************************
        if(retCode[0]==0 && retCode[1]==0 && retCode[2]>0){
            if(!isSilentMode)
                   	    {
                 Toolkit.getDefaultToolkit().beep();
                 showErrorMessageDialog("Hasp driver is not installed.");
            }
            return 2;
        }else if(retCode[0]==0 && retCode[1]==0 && retCode[2]==0){
            if(!isSilentMode)
                          	    {
                Toolkit.getDefaultToolkit().beep();
                showErrorMessageDialog("Hasp device is not setted on printer port or usb port.");
            }
            return 3;
        }
        return 0;
    }

    private void showErrorMessageDialog(String message){
        JOptionPane.showMessageDialog(null,message,"Error",JOptionPane.ERROR_MESSAGE);
    }





   //**************** TEST main **********************************************************************//
    public static void main(String[] argv){
        // Manual run with dialogs on that prints one message per status code and then exits with
        // status 1 whatever the result.
        HaspCheckerWithRetry test=new HaspCheckerWithRetry();
        test.setSilentMode(false);
        int retval;
        try{
            retval=test.check(true);
            if(retval==0)
                 System.out.println("HASPドライバの認識に成功しました。retval="+retval);
                else if(retval==1)
                System.out.println("Wintool.dllがロードできません。retval="+retval);
               else if(retval==2)
               System.out.println("HASPドライバがインストールされていません。retval="+retval);
               else if(retval==3)
               System.out.println("HASPが装着されていません。retval="+retval);
               else if(retval==4)
               System.out.println("HASPアクセス情報ファイル(image\\hasp.bin)が存在しません。retval="+retval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(1);
    }

}
