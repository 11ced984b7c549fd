/*
 * Reads a two-line comma-separated ini file from the working directory at construction and exposes
 * its values as public fields. The first line gives, after a leading label, the second monitor
 * file location and an optional true/false write flag. The second line gives, after a label, the
 * alarm settings file path. A missing line or field leaves the matching default, null or false.
 */
package agcc.customer.sae;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class MonitorInfoProperty {
    
    /** 初期化ファイルの在処 */
    private static String alarmIniFileName = "Monitor_AlarmCusomize.ini";
    
    /**
     * 二番目に指定したモニタバイナリファイル名
     * 
     */
    public String secondMonidBinFileName = null;
    
    /**
     * 警報設定ファイルの在処
     */
    public String alarmSettingFileName = null;
    
    /**
     * 二番目に指定したモニタバイナリファイルに出力を行うか否か
     */
    public boolean isSecondMonidBinFileMake = false;
    
    
    /**
     * Load errors, including a missing ini file, are printed and swallowed, so construction never
     * fails and fields may keep their defaults.
     */
    public MonitorInfoProperty(){
        try{
            load();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    
    private void load() throws Exception{
        
        BufferedReader br = new BufferedReader(new FileReader(alarmIniFileName));
        
        String line = br.readLine();
        
        if(line != null){
            
            StringTokenizer st = new StringTokenizer(line, ",");
            
            
            // Needs at least a label and a value. Boolean.valueOf is true only for "true" in any
            // case, and tokens are not trimmed, so " true" or "yes" gives false.
            if(st.countTokens() >= 2){
                st.nextToken();
                // モニタバイナリファイルの名前
                this.secondMonidBinFileName = st.nextToken();
                
                if(st.hasMoreTokens()){
                    this.isSecondMonidBinFileMake = Boolean.valueOf(st.nextToken()).booleanValue();
                }
                
            }
            
        }else{
            return;
        }
        
        line = br.readLine();
        
        if(line != null){
            StringTokenizer st = new StringTokenizer(line, ",");
            
            if(st.countTokens() >= 2){
                st.nextToken();
                // 警報設定ファイルの在処
                this.alarmSettingFileName = st.nextToken();
            }
            
        }else{
            return;
        }
        
        br.close();
    }
    
    
}
