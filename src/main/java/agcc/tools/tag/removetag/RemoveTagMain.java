/*
 * Removes one or more tags from a project's setting files and deletes their per-layer data files.
 * main reads the plsloc path and the tags to remove (`-t` for one tag, `-f` for a CSV file of
 * tags), then calls removeTag. removeTag reads the location, trend-info and GUI-info files and
 * derives the setting-file paths. It moves each existing setting file aside to a "_r" copy and
 * loads the tag lists from those copies. It checks that every tag exists, rebuilds each file's
 * lines without the removed tags, and writes them back under the original names. On failure,
 * recoverSetting renames the copies back; on success, renameSettingEraser deletes them. The reader
 * objects, the rebuilt line vectors, the log writer prlog and the static Property fields are
 * shared across methods, so the loads must come before upDateMinMaxArray and the saves.
 */
package agcc.tools.tag.removetag;

import agc.pleasure.TrendGraph.ReadLayerDataInfoFile;
import agc.pleasure.TrendGraph.ReadMinMaxFile;
import agc.pleasure.TrendGraph.ReadPropertyFile;
import agc.pleasure.gui.ReadGuiFile;
import agc.pleasure.gui.ReadGuiTagFile;
import agc.pleasure.gui.ReadLocationFile;

import agcc.tools.i18n.I18n;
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

/**
 * Remove tag class
 */
public class RemoveTagMain
{
    /**
     * Path of the plsloc file given on the command line; every other path is derived from the
     * files it points to.
     */
    private File plslocfile;
    /**
     * Original setting-file paths, filled by allFileNameSet; the save methods write the rebuilt
     * contents back to these.
     */
    private File tagminmaxfile;
    private File guifile;
    private File dbinfoselecttagfile;
    private File dbinfotagdatfile;
    private File manualtagdatfile;
    private File dbinfopleasuredatfile;
    /**
     * "_r" copies of the originals, also built by allFileNameSet; the originals are renamed to
     * these before loading, and the loaders read from them.
     */
    private File tagminmaxfile_r;
    private File guifile_r;
    private File dbinfoselecttagfile_r;
    private File dbinfotagdatfile_r;
    private File manualtagdatfile_r;
    private File dbinfopleasuredatfile_r;
    /**
     * Readers for the location, trend-property and GUI-info files and for the tag lists;
     * setPlslocFile must run first because the others need rlf.RoutePath.
     */
    ReadLocationFile rlf = null;
    ReadPropertyFile rpf = null;
    ReadGuiFile rgf = null;
    ReadMinMaxFile rmmf = null;
    /**
     * Stays null when dbinfo/tag.dat did not exist; upDateMinMaxArray and removeTag test for that.
     */
    ReadMinMaxFile rtagdatf = null;
    ReadGuiTagFile rgtf = null;

    /**
     * Loaders for dbinfo/selecttag.dat and manualtag.dat, set only when the matching "_r" copy
     * exists; dmtd being null skips the manual-tag rebuild.
     */
    DBInfoSelecttagDatLoader dsdl = null;
    DBInfoManualTagDataLoader dmtd = null;

    /**
     * Log writer opened at the start of removeTag; the error, rename and update methods all write
     * to it, so they need it open.
     */
    PrintWriter prlog = null;

    /**
     * RemoveTagMain
     */
    public RemoveTagMain()
    {
       // ResourceBundle loader
        I18n.loadResourceBundle();
    }
    /**
     * Runs the whole removal at construction through start, which reports any exception and closes
     * the log.
     */
    public RemoveTagMain(String plslocfilename,String [] removeTag){
    // ResourceBundle loader
      I18n.loadResourceBundle();
    // remove tag run
      Property.removeTag = removeTag;
      start(plslocfilename,removeTag);
    }
    /**
     * Stores the flag in the static Property class, so it affects every instance: when true, error
     * and confirmation dialogs are skipped and messages go only to stdout and the log.
     */
    public void setNomsg(boolean isNomsg)
    {
        Property.isNomsg = isNomsg;
    }


    /**
     *
     * @param argv String[]
     */
    public static void main(String[] argv)
    {
        // plsloc.pls file
        String plsloc = "";
        // removeTag
        String[] removeTag = new String[0];

        // Used only for its dialogs and for the final removeTag call.
        RemoveTagMain removetag = new RemoveTagMain();

        // Swing look feel
        try
        {
            // A failure to set the platform look and feel is only printed; the run continues with
            // the default look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        boolean test = true;
    //**********************************************************************
    //  オプションの引数のチェック　-f?,-t?
    //**********************************************************************
        if ( argv.length <= 2 || !(argv[1].equals("-t") || argv[1].equals("-f")))
        {
            // show remove tag usage
            removetag.showUsageDialog();
            // System exit
            System.exit(1);
        }
    //**********************************************************************
    //  PLSファイルのチェック　*.plslocファイル
    //**********************************************************************
        // plslocファイルの取得
        plsloc = argv[0];
        // argv[0] must name an existing plsloc file; otherwise an error dialog is shown and the
        // process exits with status 1.
        File pfile = new File(plsloc);
        if(!pfile.exists()){
          JOptionPane.showMessageDialog(null,
                                        pfile.getAbsolutePath() + " not exists.",
                                        "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }

    //**********************************************************************
    //  オプションのチェック　-f?,-t?
    //**********************************************************************
        Vector vect = new Vector();
        // Copies the arguments into a Vector so that each option and its value can be removed once
        // used.
        for (int i=0 ; i<argv.length ; i++)
        {vect.addElement(argv[i]);}

    //**********************************************************************
    //  "-t"オプションの処理
    //**********************************************************************

        for (int i=0 ; i<vect.size() ; i++)
        {
            String line = vect.elementAt(i).toString();
            // Takes the argument after "-t" as the only tag, e.g. `proj.plsloc -t T1` gives
            // removeTag = {"T1"}.
            if (line.equals("-t"))
            {
                 // 引数の取得
                 removeTag= new String[1];
                 // タグの取得
                removeTag[0] = vect.elementAt(i + 1).toString();
                //-tと引数のtagを要素vectから除く
                vect.removeElement("-t");
                vect.removeElement(removeTag[0]);
                // Only the first "-t" is used.
                break;
            }
        }
    //**********************************************************************
    //  "-f" オプションの処理
    //**********************************************************************
        for (int i=0 ; i<vect.size() ; i++)
        {
            // The "-f" loop runs after the "-t" loop, so when both options are given the tags read
            // from the file replace the one from "-t".
            String line = vect.elementAt(i).toString();
            if (line.equals("-f"))
            {
                // 処理ファイル名の取得
                String tagcsv = vect.elementAt(i + 1).toString();
                //-fと引数のtagファイル名を要素vectから除く
                vect.removeElement("-f");
                vect.removeElement(tagcsv);
                // 配列にセットするタグの取得
                try
                { // ファイルの読み込み
                  // Reads every line of the tag file, trimmed, before parsing, so the array can be
                  // sized to the line count.
                  BufferedReader br = new BufferedReader(new FileReader(tagcsv));
                  Vector linevect = new Vector();
                  // 全行の読み込み
                  while ( (line = br.readLine()) != null)
                  { // Vectorにセット
                    linevect.addElement(line.trim());
                  }
                  br.close();
                  // タグ配列にセット
                  removeTag = new String[linevect.size()];
                  // One tag per line: the first CSV token is the tag, e.g. the line `T1,pressure`
                  // gives "T1". A line with no token ends the run with an error dialog and status
                  // 1.
                  for (int j = 0; j < linevect.size(); j++)
                  {
                    NormalCSVStringTokenizer ncst =
                                            new NormalCSVStringTokenizer(linevect.
                        elementAt(j).toString());
                    // Tagの設定（必須）
                    if (ncst.countTokens() < 1)
                    {
                    // ERROR
                    JOptionPane.showMessageDialog(null,I18n.getString("TagRemoveFileFormatErrorMessage") + "\n" + linevect.elementAt(j),
                                "TagRemove", JOptionPane.ERROR_MESSAGE);
                    System.exit(1);
                    }
                    // タグの取り出し
                    removeTag[j] = ncst.nextToken();

                }
                } catch(Exception e) { // タグファイルの読み込み失敗
                    // Any exception while reading or parsing the tag file (missing file, I/O
                    // error) is shown in a dialog and ends the process with status 1.
                    JOptionPane.showMessageDialog(null,e,"TagRemove",
                                                 JOptionPane.ERROR_MESSAGE);
                    System.exit(1);
                }
            // Only the first "-f" is used.
            break;
            }
        }
        // The parameter not enough or not correct(-? not found)
        if(removeTag == null)
        {// show remove tag usage
        // Shows the usage dialog and exits when no tag array was set.
        removetag.showUsageDialog();
         // System exit
        System.exit(1);
        }
    // remove tag run
    removetag.removeTag(plsloc,removeTag);
    // runtime System close
    System.exit(1);
   }

  /**
   * Usage message
   */
  private void showUsageDialog()
  {
    // Usage
    JOptionPane.showMessageDialog(null,
                                  I18n.getString("TagRemoveUsageMessage"),
                                  "",
                                  JOptionPane.INFORMATION_MESSAGE);
  }
  /**
   * Show error message
   *
   * @param title String
   * @param msg String
   */
  private void showErrorMessage(String title, String msg)
  {
    // The message always goes to stdout and, once the log is open, to the log; the dialog is shown
    // only when Property.isNomsg is false.
    System.out.println("msg=" + msg);
    if(prlog!=null)
        prlog.println(msg);
    if (Property.isNomsg)
    {
      return;
    }
    JOptionPane.showMessageDialog(null, msg, title,
                                  JOptionPane.ERROR_MESSAGE);
  }
  /**
   * Show error message
   *
   * @param title String
   * @param e Exception
   */

  private void showErrorMessage(String title, Exception e)
  {
    // Writes the exception text and then each stack frame to the log, and the frames to stdout,
    // before the optional dialog.
    StackTraceElement[] elem = e.getStackTrace();
    if(prlog!=null)
        prlog.println(e.toString());
      if (elem != null)
      {
        for (int n = 0; n < elem.length; n++)
        {
          System.out.println(elem[n].toString());
          if(prlog!=null)
              prlog.println(elem[n]);
        }
      }
      if (Property.isNomsg)
      {
        return;
      }
      JOptionPane.showMessageDialog(null, e, title, JOptionPane.ERROR_MESSAGE);


  }
  /**
   * keyがtagの名前で代表できるmapを作る
   */
  HashMap map;
  /**
   * Needs loadMinMaxFile to have run. It maps each tag in the min/max file to its item text, then
   * checks each requested tag against the keys. The first missing tag is reported and false is
   * returned; duplicate tags in the file only overwrite the mapped value.
   */
  private boolean isRemoveTagExist()
  {
      map = new HashMap();
      for(int i=0;i<rmmf.Tag.length;i++)
      {
          map.put(rmmf.Tag[i],rmmf.Koumoku[i]);
      }
      // 消去するタグの存在チェック
      for(int i=0;i<Property.removeTag.length;i++)
      {
          if(!map.containsKey(Property.removeTag[i]))
          {
              showErrorMessage("TagRemove","Tag "+Property.removeTag[i]+" not exists.");
              return false;
          }
      }
    return true;
  }

    /**
     * TagRemove start
     *
     */

  public boolean start(String plslocfilename,String [] removeTag)
  {
     // Wraps removeTag so that any exception is reported and turned into false; the finally block
     // closes the log whatever the outcome.
     boolean retval = false;
     try
     {
         retval = removeTag(plslocfilename,removeTag);
     }
     catch(Exception e)
     {
         e.printStackTrace();
         retval = false;
         showErrorMessage("TagRemove", e);
     }
     finally
     {
         // Log file close
         if(prlog!=null)
            prlog.close();
         return retval;
     }

  }
   private  boolean debug=true;
   /**
    * Stores the tags in Property.removeTag because isRemoveTagExist and upDateMinMaxArray read
    * them from there.
    */
   public boolean removeTag(String plslocfilename,String []removeTag)
   {
       if(debug)
           System.out.println("test0 plslocfilename="+plslocfilename+"  removeTag.length="+removeTag.length);
     Property.removeTag=removeTag;
     // plsloc.pls file
     plslocfile = new File(plslocfilename);
    // Up to the loading of the copies, any exception reports the error, renames the copies back
    // and closes the log. The log writer is opened first because the rename and error paths write
    // to it.
    try
    {
              //***********Log file set*************************************/
           prlog = new PrintWriter(new BufferedWriter(new FileWriter(Property.logfilename)));
          //********************************************************
          //* rename reference files
          //********************************************************
          // Plsloc file set
          setPlslocFile(plslocfile);
          // TrendInfo set
          setTrendInfoFile(new File(rlf.TrendInfoFile));
          // GuiInfo file etc
          setGuiInfoFile(new File(rlf.GuiInfoFile));
          // all files set */
          allFileNameSet();
          if(debug)
                System.out.println("test1");
          if(true)
          {
            System.out.println("Property.isNomsg="+Property.isNomsg);
            int ret = 0;
            // Unless messages are suppressed, the user must confirm. Any answer other than Yes
            // closes the log and returns false before any file is renamed.
            if (!Property.isNomsg)
            {
              ret = JOptionPane.showConfirmDialog(null,
                                                  I18n.getString(
                  "TagRemoveConfirmMsg"),
                  "Warning", JOptionPane.YES_NO_OPTION);
              if (ret != JOptionPane.YES_OPTION)
              {
                prlog.close();
                return false;
              }
            }
          }
          if(debug)
            System.out.println("test2");

          // rename setting files
          if( !isAllSettingFileisRenamed() )
          {
              // A rename may fail after earlier files were already moved, so every copy is renamed
              // back. renameTo just returns false for copies that were never made.
              recoverSetting();
              prlog.println(I18n.getString("TagRemoveSettingFaultMessage"));
              showErrorMessage("TagRemove",I18n.getString("TagRemoveSettingFaultMessage")+"\n"+I18n.getString("TagRemoveRetryMessage"));
              prlog.close();
              return false;
          }
          System.out.println("********Rename OK*********");
          if(debug)
            System.out.println("testEnd");

          // The originals have been moved aside, so all loaders read from the "_r" copies.
          loadMinMaxFile();
          loadGuiTagFile();
          // 切り出したタグデータreadの有無チェック
          if (dbinfotagdatfile_r.exists())
          {
            // Only loaded when tag.dat existed. Otherwise rtagdatf stays null and the tag.dat and
            // selecttag.dat lists are left empty.
            loadDBinfoTagdatFile();
          }
          // Selectタグの有無チェック
          if (dbinfoselecttagfile_r.exists())
          {
            // selecttag.dat is loaded from its copy, but its rebuilt contents are derived from
            // tag.dat in upDateMinMaxArray.
            loadDBInfoSelectTagFile();
          }
          // 手入力されたタグの有無チェック
          if (manualtagdatfile_r.exists())
          {
            // dmtd is set only when manualtag.dat existed; while it is null the manual-tag list is
            // left empty.
            loadDBInfoManualTagFile();
          }
          // remove元のタグの存在チェック
          if(!isRemoveTagExist())
          {
              // An unknown tag aborts the run with the original files restored and nothing
              // written.
              recoverSetting();
              prlog.close();
              return false;
          }
          // Prints the tag counts of tagminmax and tag.dat; the printed banner says a mismatch
          // means manually entered tags exist.
          System.out.println("*************下記タグ数が不一致なら手入力タグが存在*********");
          System.out.println("tagminmax tagNumber="+rmmf.Tag.length);
          if (dbinfotagdatfile_r.exists())
          {
            System.out.println("tag       tagNumber="+rtagdatf.Tag.length);
          }
          else
          {
            System.out.println("rtagdatf=null");
          }
          System.out.println("**************************************************");

         }
        catch(Exception e)
        {
            showErrorMessage("TagRemove", e);
            // recover setting
            recoverSetting();
            // Log file close
            prlog.close();
            return false;
        }
    // From here on the code is outside the try, so an exception propagates to the caller; start
    // catches it, main does not.
    if( !upDateMinMaxArray() )
    {
        recoverSetting();
        return false;
    }
    // The min/max file is always rewritten under its original name. If that fails, the copies are
    // renamed back and the run stops.
    if( !saveMinMaxFile(tagminmaxfile) )
    {
        recoverBin();
        recoverSetting();
        showErrorMessage("TagRemove",tagminmaxfile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
        // Log file close
        prlog.close();
        return false;
    }
    // gui_toukei_kou.txt
    if(guifile_r.exists())
    {
        // The GUI tag file is rewritten only when it existed and was moved aside.
        if( !saveGuiTagFile() )
        {
            recoverBin();
            recoverSetting();
            showErrorMessage("TagRemove",guifile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
            prlog.close();
            return false;
        }
    }
    // dbinfo_tag.dat
    if(dbinfoTagVector.size()!=0)
    {
        // tag.dat is written only when at least one entry remains after removal.
        if( !saveDBinfoTagDataFile(dbinfotagdatfile))
        {
            recoverBin();
            recoverSetting();
            prlog.println(dbinfotagdatfile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
             showErrorMessage("TagRemove",dbinfotagdatfile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
            // Log file close
            prlog.close();
            return false;
        }
    }
    // dbinfo_selecttag.dat
    if(dbinfoSelectTagVector.size()!=0)
    {
        // selecttag.dat is written from the surviving tag.dat tags, one quoted tag per line.
        if( !saveDBInfoSelectTag())
        {
            recoverBin();
            recoverSetting();
            prlog.println(dbinfoselecttagfile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
            showErrorMessage("TagRemove",dbinfoselecttagfile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
            // Log file close
            prlog.close();
            return false;
        }
    }
    else if(rtagdatf == null)
    {
        // When no select-tag lines were built and tag.dat was never loaded, the selecttag copy is
        // renamed back unchanged.
        dbinfoselecttagfile_r.renameTo(dbinfoselecttagfile);
    }
    // manualtag.dat
    if(dbinfoManualTagVector.size()!=0)
    {
        // manualtag.dat is rewritten only when at least one manual tag remains.
        if( !saveDBInfoManualDat())
        {
            recoverBin();
            recoverSetting();
            showErrorMessage("TagRemove",manualtagdatfile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
            // Log file close
            prlog.close();
            return false;
        }
    }
    //下記のdatのタグデータ数は常にtagminmax.txtのタグデータ数と同じになる
    //従って減数するのはpleasure.dat
    if(dbinfopleasuredatfile_r.exists())
    {
        // pleasure.dat keeps all its lines except the tag count, which is set to the new number of
        // min/max entries.
        if(!saveDBInfoPleasureDatFile())
        {
            recoverBin();
            recoverSetting();
            showErrorMessage("TagRemove",dbinfopleasuredatfile.getAbsolutePath() +" "+I18n.getString("TagRemoveIsnotSavedMessage"));
            prlog.close();
            return false;
        }
    }
    // delete all of *.filename_r
    renameSettingEraser();
    // The layer list read through the trend-property file gives the per-layer directories that
    // hold each tag's data files.
    ReadLayerDataInfoFile rldif = new ReadLayerDataInfoFile(rpf.
        LayerDataInfoFileName);
    boolean retval = false;
    // Delete bin file -> layer
    for (int i = 0; i < Property.removeTag.length; i++)
    {
        // For tag T1 and layers L0 and L1, this deletes L0/T1, L1/T1, L1/min/T1 and L1/max/T1
        // under the data directory; only layers after the first have min and max files. A missing
        // file just makes delete return false, and the loop goes on.
        for (int j = 0; j < rldif.LayerNumber; j++)
        {
            File layerDir = new File(rpf.DataDirectory,
                           rldif.FileFooderNameOfLayer[j]);
            File bfile1 = new File(layerDir.getAbsolutePath(),
                            Property.removeTag[i]);
            retval = bfile1.delete();
            if (j!=0)
            {
                bfile1 = new File(layerDir.getAbsolutePath(),
                               "min" + File.separator + Property.removeTag[i]);
                retval = bfile1.delete();
                bfile1 = new File(layerDir.getAbsolutePath(),
                              "max" + File.separator + Property.removeTag[i]);

                retval = bfile1.delete();
            }
        }
    }
    // The success text lists every removed tag. It is written to the log and then shown in the
    // dialog.
    StringBuffer sb = new StringBuffer();
    sb.append(I18n.getString("TagRemoveSuccessMesage")+"\n");
    for(int i=0;i<Property.removeTag.length;i++){
      sb.append(Property.removeTag[i]+"\n");
    }
    if(prlog!=null){
    prlog.println(sb.toString());
    // Log file close
    prlog.close();
    }
    //******************************************************************
    //   Message表示させる（event待ち受け）
    //******************************************************************
    if(!Property.isNomsg)
    {
          //* show success message */
          ConfirmMessageDialog cmd = new ConfirmMessageDialog(null,
              "TagRemove", true);
          // Dialog location
          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          // Clamps the dialog size to the screen and centres it, e.g. a 400x300 dialog on a
          // 1920x1080 screen is placed at (760, 390).
          Dimension frameSize = cmd.getSize();
          if (frameSize.height > screenSize.height)
          { frameSize.height = screenSize.height; }
          if (frameSize.width > screenSize.width)
          { frameSize.width = screenSize.width; }
          cmd.setLocation( (screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
          cmd.setText(sb.toString());
          cmd.setVisible(true);
    }
    // Reached only after every setting file was written and the copies were deleted.
    return true;
  }

  private boolean saveGuiTagFile()
  {
    // Counts the groups that still hold tags; that count is the file's header, so groups emptied
    // by the removal are left out of the file.
    int tagGroupCounter = 0;
    // Both arrays are created together with rgtf.ntitle elements in upDateMinMaxArray, so the
    // lengths match whenever that ran.
    if( guiTagGroupTitle.length != guiVector.length)
    {
        System.out.println(("Logic error"));
        return false;
    }
    for(int i=0;i<guiVector.length;i++)
    {
         if(guiVector[i].size()!=0)
            tagGroupCounter++;
    }
    // save file
    try{
        PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(guifile.getAbsolutePath())));
        // File layout: a header "<groups>,,", then for each group "<tag count>,\"<title>\""
        // followed by its tag lines. For example, group A keeping 2 tags and group B keeping none
        // gives "1,," then "2,\"A\"" and A's two lines.
        pr.println(tagGroupCounter+",,");
        for(int i=0;i<rgtf.ntitle;i++)
        {
            if(guiVector[i].size()==0)
                continue;
            String line=(guiVector[i].size()+",\""+guiTagGroupTitle[i]+"\"");//GUIタグ登録数　タイトル名
            pr.println(line);
            for(int j=0;j<guiVector[i].size();j++)
            {
                line = guiVector[i].elementAt(j).toString();
                pr.println(line);
            }
        }
        pr.close();
        return true;
    }
    catch(Exception e){
      showErrorMessage("TagRemove",e);
      return false;
    }
  }

  /**
   * Called only after every save succeeded. It deletes the copies; deleting a copy that was never
   * made returns false and is ignored.
   */
  private void renameSettingEraser(){
        tagminmaxfile_r.delete();
        guifile_r.delete();
        dbinfoselecttagfile_r.delete();
        dbinfotagdatfile_r.delete();
        manualtagdatfile_r.delete();
        dbinfopleasuredatfile_r.delete();
  }
  /**
   * Writes one `"tag","channel"` line per remaining manual tag, with no count header.
   */
  private boolean saveDBInfoManualDat(){
    //save file
    try{
        PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(manualtagdatfile.getAbsolutePath())));
        for(int i=0;i<dbinfoManualTagVector.size();i++)
        {
          pr.println(dbinfoManualTagVector.elementAt(i).toString());
        }
        pr.close();
        return true;

      }
      catch(Exception e)
      {
        prlog.println(e);
        showErrorMessage("TagRemove",e);
        return false;
      }
  }
  /**
   * dbinfoSelectTagVect
   */
  private boolean saveDBInfoSelectTag()
  {
    //save file
    try{
        // Unlike tag.dat and tagminmax, this file has no count header.
        PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(dbinfoselecttagfile.getAbsolutePath())));

        for(int i=0;i<dbinfoSelectTagVector.size();i++)
        {
          pr.println(dbinfoSelectTagVector.elementAt(i).toString());
        }
        pr.close();
        return true;
      }
      catch(Exception e)
      {
        prlog.println(e);
        showErrorMessage("TagRemove",e);
        return false;
      }
  }
  /**
   * saveDBInfoPleasureDatFile
   * @return boolean
   */
  private boolean saveDBInfoPleasureDatFile(){
    // Copies pleasure.dat line by line from its "_r" copy. Any line starting with "DataNum" is
    // replaced by the new tag count, e.g. 10 tags minus 2 removed gives "DataNum        ,8".
    String line=null;
    try{
        BufferedReader br = new BufferedReader(new FileReader(dbinfopleasuredatfile_r));
        //save file
        PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(dbinfopleasuredatfile)));

        while ( (line = br.readLine()) != null) {
            if(line.startsWith("DataNum")){
                pr.println("DataNum        ,"+tagminmaxVector.size());//タグ数
            }
            else{
                pr.println(line);
            }
        }
        br.close();
        pr.close();
        return true;
    }
    catch(Exception ee){
        showErrorMessage("TagRemove",ee);
        return false;
    }
  }
  /**
   * saveMinMaxFile タグの最大最小範囲情報ファイルの保存
   * @return boolean true/false
   */
  private boolean saveMinMaxFile(File file)
  {
      //save file
      try{
          // Writes the entry count on the first line, then one line per remaining tag as built by
          // upDateMinMaxArray.
          PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
          pr.println(tagminmaxVector.size()+"");//タグ数
          for(int i=0;i<tagminmaxVector.size();i++)
          {
              pr.println(tagminmaxVector.elementAt(i).toString());
          }
          pr.close();
          return true;
      }
          catch(Exception e)
          {
              prlog.println(e);
              showErrorMessage("TagRemove",e);
              return false;
          }
      }
  /**
   * saveDBinfoTagDataFile DBname+DBTagdat
   * @param file File<br>
   * dbinfotagdatfile=file
   * @return boolean true/false
   */
  private boolean saveDBinfoTagDataFile(File file){
    //save file
    try{
        // Same layout as the min/max file: the count first, then one `"tag","item"` line per
        // remaining entry.
        PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
        pr.println(dbinfoTagVector.size()+"");//タグ数
        for(int i=0;i<dbinfoTagVector.size();i++)
        {
            pr.println(dbinfoTagVector.elementAt(i).toString());
        }
        pr.close();
        return true;
    }
    catch(Exception e)
    {
        prlog.println(e);
        showErrorMessage("TagRemove",e);
        return false;  // Tag.datへのtag情報の追加失敗
    }
  }
    //==========================================================================
    //           タグ情報更新用
    //
    Vector tagminmaxVector = new Vector();
    // gui_toukei_kou.txt
    String[] guiTagGroupTitle;
    /**
     * One line list per GUI tag group, parallel to guiTagGroupTitle by index.
     */
    Vector[] guiVector;
    // dbinfo/tag.dat
    Vector dbinfoTagVector = new Vector();
    // dbinfo/selecttag.dat
    Vector dbinfoSelectTagVector = new Vector();
    // dbinfo/manualtag.dat
    Vector dbinfoManualTagVector = new Vector();
    //
    boolean isRemove = false;
    /**
     * Rebuilds each file's lines without the removed tags, matching tags by exact string equality.
     * A min/max line is `"tag","item",fixMin,fixMax,cutMin,cutMax`, with an empty pair for a
     * missing range, e.g. T1 with a fixed range of 0..100 and no cut gives `"T1","item",0,100,,`.
     * Each vector is cleared first, so the method builds the same result if run again.
     */
    private boolean upDateMinMaxArray(){
        tagminmaxVector.removeAllElements();
        //-------------- tagminmax update-----------
        for (int i = 0; i < rmmf.Tag.length; i++)
        {
            // タググループ,コメント
            String
              line = "\""
              + rmmf.Tag[i]
              + "\",\""
              + rmmf.Koumoku[i]
              +"\"";
            // 固定範囲の有無
            if(rmmf.isFixMinMaxRange[i]==true){
                 line += ("," + rmmf.getFixedMin(rmmf.Tag[i]) + "," + rmmf.
                          getFixedMax(rmmf.Tag[i]));
            }
            else
            {
                line += (",,");
            }
             // 表示カット範囲の有無
            if (rmmf.isDisplayCut[i] == true)
            {
                line += ("," + rmmf.getDisplayCutMin(rmmf.Tag[i]) + "," +
                         rmmf.getDisplayCutMax(rmmf.Tag[i]));
            }
            else
            {
                line += (",,");
            }
            // Remove tag list
            isRemove=false;
            for(int j=0;j<Property.removeTag.length;j++){
                if(rmmf.Tag[i].equals(Property.removeTag[j])){
                    isRemove=true;
                    break;
                }
            }
            if(!isRemove){
                tagminmaxVector.addElement(line);
            }
        }//for (int i = 0; i < rmmf.Tag.length; i++)
        //-------------- guitag update-----------
        prlog.println("Update guitag************");
        System.out.println("Update guitag************");
        if(guifile_r.exists())
        {
        // Keeps every group, even one whose tags were all removed; saveGuiTagFile leaves the empty
        // ones out when writing.
        guiVector = new Vector[rgtf.ntitle];
        guiTagGroupTitle = new String[rgtf.ntitle];
        for(int n=0;n<rgtf.ntitle;n++){
             guiVector[n]= new Vector();
             guiTagGroupTitle[n] = rgtf.ListBoxtitle[n];
             for(int j=0;j<rgtf.nTag[n];j++){
                // TAG Remove
                isRemove=false;
                for(int jj=0;jj<Property.removeTag.length;jj++){
                    if(rgtf.Tag[n][j].equals(Property.removeTag[jj])){
                        isRemove=true;
                    }
                }
                 if(!isRemove){
                 String line = ("\""
                                + rgtf.Tagtitle[n][j]
                                + "\",\""
                                + rgtf.Tag[n][j]+"\"");
                 guiVector[n].addElement(line);
                }
                else{
                  prlog.println(rgtf.Tag[n][j]+"------->remove from gui");
                 }
            }
        }
        }
    else{
            prlog.println(guifile.getAbsolutePath()+" not exist.");
            System.out.println(guifile.getAbsolutePath()+" not exist.");
        }
        prlog.println("****************************************");
        System.out.println("****************************************");
        //-------------- dbinfotagdata set && selecttag.dat-----------
        dbinfoTagVector.removeAllElements();
        prlog.println("dbinfo_tag.dat & dbinfo_selecttag.dat*************");
        System.out.println("dbinfo_tag.dat & dbinfo_selecttag.dat*************");
        if (rtagdatf != null)
        {
            // tag.dat lines are rebuilt as `"tag","item"` from the tag.dat copy that was read.
            for (int j = 0; j < rtagdatf.Tag.length; j++)
            {
                  // TAG Remove
                isRemove=false;
                for(int jj=0;jj<Property.removeTag.length;jj++){
                    if(rtagdatf.Tag[j].equals(Property.removeTag[jj])){
                        isRemove=true;
                    }
                }
                if (!isRemove)
                {
                    String line = "\""
                                  + rtagdatf.Tag[j]
                                  + "\",\""
                                  + rtagdatf.Koumoku[j]
                                  + "\"";
                    dbinfoTagVector.addElement(line);

                }
            }
        }
        dbinfoSelectTagVector.removeAllElements();
        //-------------- tag->dbinfo_selecttag set-----------
        if (rtagdatf != null)
        {
            // selecttag.dat lines are built from the same tag.dat entries, one quoted tag each, so
            // the two files end up listing the same tags.
            for (int j = 0; j < rtagdatf.Tag.length; j++)
            {
                // TAG Remove
                isRemove=false;
                for(int jj=0;jj<Property.removeTag.length;jj++){
                    if(rtagdatf.Tag[j].equals(Property.removeTag[jj])){
                        isRemove=true;
                    }
                }
                if(!isRemove){
                  String line = "\""
                                + rtagdatf.Tag[j]
                                + "\"";
                  dbinfoSelectTagVector.addElement(line);
                }
            }
        }
        dbinfoManualTagVector.removeAllElements();
        //-------------- tag->manualtag.dat set-----------
        if (dmtd != null)
        {
          // Manual tags keep their channel: `"tag","channel"`.
          for (int j = 0; j < dmtd.tag.length; j++)
          {
            // TAG Remove
            isRemove=false;
            for(int jj=0;jj<Property.removeTag.length;jj++){
              if(dmtd.tag[j].equals(Property.removeTag[jj])){
                isRemove=true;
              }
            }
            if(!isRemove){
              String line = "\"" +
                            dmtd.tag[j] +
                            "\",\"" +
                            dmtd.channel[j] +
                            "\"";
              dbinfoManualTagVector.addElement(line);
            }
          }
        }
    // Returns true whenever no exception is thrown.
    return true;
  }
  /**
   * loadDBInfoManualTagFile
   * @throws Exception
   */
  private void loadDBInfoManualTagFile() throws Exception
  {
        // Reads the moved manualtag.dat copy; its exceptions propagate to removeTag's try block.
        dmtd=new DBInfoManualTagDataLoader(manualtagdatfile_r.getAbsolutePath());
  }

  private void loadDBInfoSelectTagFile() throws Exception
  {
    // Reads the moved selecttag.dat copy into dsdl.
    dsdl=new DBInfoSelecttagDatLoader(dbinfoselecttagfile_r.getAbsolutePath());
  }
  private void loadGuiTagFile(){
    // Reads the GUI tag groups from the moved copy of the GUI tag file.
    rgtf = new ReadGuiTagFile();
    rgtf.load(guifile_r.getAbsolutePath());
  }

  private void loadMinMaxFile(){
    // Reads tags, items and ranges from the moved tagminmax copy; isRemoveTagExist and
    // upDateMinMaxArray depend on this.
    rmmf = new ReadMinMaxFile(tagminmaxfile_r.getAbsolutePath());
  }
  /**
   * loadDBinfoTagdatFile
   */
  private void loadDBinfoTagdatFile(){
    System.out.println(dbinfotagdatfile_r.getAbsolutePath());
    // tag.dat uses the same reader as the min/max file, so its tags and items come out in the same
    // Tag and Koumoku arrays.
    rtagdatf = new ReadMinMaxFile(dbinfotagdatfile_r.getAbsolutePath());
  }
  /**
   * recoverBin
   */
  private void recoverBin(){
  }
  /**
   * recoverSetting
   */
  private void recoverSetting(){
    // 設定ファイルの復活
    tagminmaxfile_r.renameTo(tagminmaxfile);
    // Renames each copy back to its original name, undoing isAllSettingFileisRenamed; copies that
    // were never made are skipped because renameTo returns false.
    guifile_r.renameTo(guifile);
    dbinfoselecttagfile_r.renameTo(dbinfoselecttagfile);
    dbinfotagdatfile_r.renameTo(dbinfotagdatfile);
    manualtagdatfile_r.renameTo(manualtagdatfile);
    dbinfopleasuredatfile_r.renameTo(dbinfopleasuredatfile);


  }
    /**
     *
     * @return boolean 全ての設定ファイルがリネームされればtrue<br>
     * されなければfalse<br>
     */
  private boolean isAllSettingFileisRenamed(){
        // tagminmax.txt
        if (!tagminmaxfile.renameTo(tagminmaxfile_r))
        {
          // The min/max file must exist and be moved aside; if it cannot be, the check fails at
          // once. Every other file is moved only if it exists.
          prlog.println("Rename NG!:"+tagminmaxfile.getAbsolutePath() + "--->" +
                            tagminmaxfile_r.getAbsolutePath());
          System.out.println("Rename NG!:"+tagminmaxfile.getAbsolutePath() + "--->" +
                            tagminmaxfile_r.getAbsolutePath());
          return false;
        }
        prlog.println("Rename OK!:"+tagminmaxfile.getAbsolutePath() + "--->" +
                            tagminmaxfile_r.getAbsolutePath());
        System.out.println("Rename OK!:"+tagminmaxfile.getAbsolutePath() + "--->" +
                            tagminmaxfile_r.getAbsolutePath());
        // gui_toukei_kou.txt
        if(guifile.exists()){/* This file does not always exist */
            // On a failed rename, the files already moved stay as "_r" copies until the caller's
            // recoverSetting renames them back.
            if (!guifile.renameTo(guifile_r))
            {
              prlog.println("Rename NG!:" + guifile.getAbsolutePath() + "--->" +
                  guifile_r.getAbsolutePath());
              System.out.println("Rename NG!:" + guifile.getAbsolutePath() + "--->" +
                  guifile_r.getAbsolutePath());
              return false;
            }
            prlog.println("Rename OK!:" + guifile.getAbsolutePath() + "--->" +
                          guifile_r.getAbsolutePath());
            System.out.println("Rename OK!:" + guifile.getAbsolutePath() + "--->" +
                          guifile_r.getAbsolutePath());
            }
        else{
            prlog.println("Not exist!:" + guifile.getAbsolutePath());
                     System.out.println("Not exist!:" + guifile.getAbsolutePath());
        }
        //dbinfo_selecttag.dat
        if (dbinfoselecttagfile.exists())
        {
          if (!dbinfoselecttagfile.renameTo(dbinfoselecttagfile_r))
          {
            prlog.println("Rename NG!:" + dbinfoselecttagfile.getAbsolutePath()
                              + "--->" +
                              dbinfoselecttagfile_r.getAbsolutePath());
            System.out.println("Rename NG!:" + dbinfoselecttagfile.getAbsolutePath()
                          + "--->" + dbinfoselecttagfile_r.getAbsolutePath());
            return false;
          }
          prlog.println("Rename OK!:" + dbinfoselecttagfile.getAbsolutePath()
                        + "--->" +
                        dbinfoselecttagfile_r.getAbsolutePath());
          System.out.println("Rename OK!:" + dbinfoselecttagfile.getAbsolutePath()
                      + "--->" + dbinfoselecttagfile_r.getAbsolutePath());
        }
        else
        {
          prlog.println("Not exist!:"+dbinfoselecttagfile.getAbsolutePath());
          System.out.println("Not exist!:"+dbinfoselecttagfile.getAbsolutePath());
        }
        // dbinfo_tag.dat
        if(dbinfotagdatfile.exists()){//存在しない場合もある
            if(!dbinfotagdatfile.renameTo(dbinfotagdatfile_r))
              {
                prlog.println("Rename NG!:" + dbinfotagdatfile.getAbsolutePath() +
                                "--->" + dbinfotagdatfile_r.getAbsolutePath());
                System.out.println("Rename NG!:" + dbinfotagdatfile.getAbsolutePath() +
                                "--->" + dbinfotagdatfile_r.getAbsolutePath());
                return false;
              }
              prlog.println("Rename OK!:" + dbinfotagdatfile.getAbsolutePath() +
                                "--->" + dbinfotagdatfile_r.getAbsolutePath());
              System.out.println("Rename OK!:" + dbinfotagdatfile.getAbsolutePath() +
                                "--->" + dbinfotagdatfile_r.getAbsolutePath());
            }
        else{
            prlog.println("Not exist!:"+dbinfotagdatfile.getAbsolutePath());
            System.out.println("Not exist!:"+dbinfotagdatfile.getAbsolutePath());
        }
         //manualtag.dat
        if(manualtagdatfile.exists()){
         if(!manualtagdatfile.renameTo(manualtagdatfile_r))
         {
          prlog.println("Rename NG!:" + manualtagdatfile.getAbsolutePath() +
                            "--->" +manualtagdatfile_r.getAbsolutePath());
          System.out.println("Rename NG!:" + manualtagdatfile.getAbsolutePath() +
                            "--->" +manualtagdatfile_r.getAbsolutePath());
            return false;
        }
        prlog.println("Rename OK!:" + manualtagdatfile.getAbsolutePath() +
                          "--->" + manualtagdatfile_r.getAbsolutePath());
         System.out.println("Rename OK!:" + manualtagdatfile.getAbsolutePath() +
                          "--->" + manualtagdatfile_r.getAbsolutePath());
        }
        else{
            prlog.println("Not exist!:"+manualtagdatfile.getAbsolutePath());
            System.out.println("Not exist!:"+manualtagdatfile.getAbsolutePath());
        }
         //pleasure.dat
        if(dbinfopleasuredatfile.exists()){
        if(!dbinfopleasuredatfile.renameTo(dbinfopleasuredatfile_r))
        {
          prlog.println("Rename NG!:" + dbinfopleasuredatfile.getAbsolutePath() +
                            "--->" +dbinfopleasuredatfile_r.getAbsolutePath());
          System.out.println("Rename NG!:" + dbinfopleasuredatfile.getAbsolutePath() +
                            "--->" +dbinfopleasuredatfile_r.getAbsolutePath());
          return false;
        }
        prlog.println("Rename OK!:" + dbinfopleasuredatfile.getAbsolutePath() +
                          "--->" + dbinfopleasuredatfile_r.getAbsolutePath());
         System.out.println("Rename OK!:" + dbinfopleasuredatfile.getAbsolutePath() +
                          "--->" + dbinfopleasuredatfile_r.getAbsolutePath());
        }
        else{
            prlog.println("Not exist!:"+dbinfopleasuredatfile.getAbsolutePath());
            System.out.println("Not exist!:"+dbinfopleasuredatfile.getAbsolutePath());
        }
        // Reached when each existing file was renamed; a missing optional file is only logged.
        return true;//all rename succeeded.
  }
  /**
   * Set filename
   */
  private void allFileNameSet(){
        // The min/max and GUI tag paths come from the property and GUI-info files; the dbinfo
        // files sit under RoutePath, e.g. RoutePath/dbinfo/tag.dat.
        tagminmaxfile = new File(rpf.MinMaxFileName);
        guifile = new File(rgf.TagKoumokuFile);
        dbinfoselecttagfile = new File(rlf.RoutePath,
                                       "dbinfo" + File.separator + "selecttag.dat");
        dbinfotagdatfile = new File(rlf.RoutePath,
                                    "dbinfo" + File.separator + "tag.dat");
        manualtagdatfile = new File(rlf.RoutePath,
                                    "dbinfo" + File.separator + "manualtag.dat");
        dbinfopleasuredatfile = new File(rlf.RoutePath,
                                         "dbinfo" + File.separator + "pleasure.dat");
        //_r
        tagminmaxfile_r = new File(tagminmaxfile.getAbsolutePath() + "_r");
        guifile_r = new File(guifile.getAbsolutePath() + "_r");
        dbinfoselecttagfile_r = new File(dbinfoselecttagfile.getAbsolutePath() +
                                         "_r");
        dbinfotagdatfile_r = new File(dbinfotagdatfile.getAbsolutePath() + "_r");
        manualtagdatfile_r = new File(manualtagdatfile.getAbsolutePath() + "_r");
        dbinfopleasuredatfile_r = new File(dbinfopleasuredatfile.getAbsolutePath() +
                                           "_r");
    }

  /**
   * setPlslocFile plsloc.plsの読み込み
   * @param file File
   */
  private void setPlslocFile(File file)throws Exception{
    System.out.println("file1="+file.getAbsolutePath());
    // Must run first: rlf gives RoutePath and the names of the trend-info and GUI-info files that
    // the next two loaders read.
    rlf = new ReadLocationFile(file.getAbsolutePath());
  }
  /**
   * setTrendInfoFile trendinfo.plsの読み込み
   * @param file File
   */
  private void setTrendInfoFile(File file)throws Exception{
    // rpf provides the min/max file name, the data directory and the layer-info file name used
    // later.
    rpf = new ReadPropertyFile(file.getAbsolutePath(), rlf.RoutePath);
  }
  /**
   * setGuiInfoFile guiinfo.datの読み込み
   * @param file File
   */
  private void setGuiInfoFile(File file)throws Exception{
       // rgf provides the path of the GUI tag file used for guifile.
       rgf = new ReadGuiFile(rlf.RoutePath, file.getAbsolutePath());
  }

}
