/*
 * Fills the inherited tagName array for users of AbstractTagNameLoader such as
 * ReadAndWrite.setting. load never throws despite the base signature, so failure shows up only as
 * tagName being null or, for a count of zero or less, left as it was.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JOptionPane;

//1行目にタグ数、2行目以降の先頭の項目にタグ名を持つCSVファイルからタグ名を読み込む。
public class TagNameLoader1 extends AbstractTagNameLoader {
    private int tagnum;
    
    public TagNameLoader1() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String[] getTag(){
        return tagName;
    }
    
    public void load(String filename) {
        BufferedReader br=null;
        try{
            br =new BufferedReader(new FileReader(filename));
            String line=br.readLine();
            NormalCSVStringTokenizer ncst =new NormalCSVStringTokenizer(line);
            tagnum=Integer.parseInt(ncst.nextToken());
            // This dialog appears regardless of the task1 isNomsg switch, and the early return
            // keeps any earlier tagName, which is null on a new loader.
            if(tagnum<=0){
                JOptionPane.showMessageDialog(null,"Error:tagnum="+tagnum,"",JOptionPane.OK_OPTION);
                return;
            }

            tagName=new String[tagnum];

            // If reading or tokenizing throws partway through, the catch sets tagName to null, so
            // a partial list is never kept.
            for(int i=0;i<tagnum;i++){
                line=br.readLine();
                ncst = new NormalCSVStringTokenizer(line);
                tagName[i]=ncst.nextToken();
            }
        }catch(Exception e){
            tagName=null;
            e.printStackTrace();
        }finally{
            if(br!=null){
                try{
                    br.close();
                }catch(Exception nn){
                    nn.printStackTrace();
                }
            }
        }
    } 
    
    private void jbInit() throws Exception {
    }
}
