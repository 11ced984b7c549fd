/*
 * Shows live measured values over background images, one tab per monitor screen, and prints the
 * screen on display. The screen layout comes from a serialized holder object, and setData turns it
 * into one MonitorJPanelBeans per tab. When a tab is selected, selectTab loads that panel's detail
 * image, unloads the previous one, and maps each item's tag to a position in the tag name array. A
 * caller must call setTagNames first, then feed setMeasuringData; values that arrive while the
 * pause toggle is on are dropped. A password kept in a properties file guards leaving the window
 * and changing the password, and printing draws the chosen tab onto one page through print.
 */
package agcc.monitor.beans;

import agc.tool.accessdatabase.dBProp;

import agcc.customer.toyo.siga.darwin.DarwinSampleApplicationFrame;
import agcc.monitor.MonitorApplicationMain;
import agcc.monitor.Prop;
import agcc.monitor.beans.i18n.I18n;
import agcc.monitor.beans.img.ImageLoaderByImageReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

/**
 * The frame is also the Printable: printOut3 puts this object into a one-page Book, so print draws
 * whatever tab is selected when the print job runs.
 */
public class MonitorJFrame extends JFrame implements Printable{
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JToolBar jToolBar1 = new JToolBar();
	JButton printIconButton = new JButton();
	ImageIcon printIcon = new ImageIcon(MonitorJFrame.class.getResource("print.png"));
	ImageIcon helpIcon = new ImageIcon(MonitorJFrame.class.getResource("help.png"));
	ImageIcon pauseIcon = new ImageIcon(MonitorJFrame.class.getResource("pause.png"));
	ImageIcon stopIcon = new ImageIcon(MonitorJFrame.class.getResource("stop.png"));
	ImageIcon measureIcon = new ImageIcon(MonitorJFrame.class.getResource("measure.png"));
	JPanel statusBar = new JPanel();
	JMenu jMenu1 = new JMenu();
	JMenuItem editMenuItem = new JMenuItem();
	JMenuItem locSaveJMenuItem = new JMenuItem();
	JMenuItem imageDispSetMenuItem = new JMenuItem();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	/**
	 * Holds the panels themselves, in the same order as the tabs; each tab holds a JScrollPane
	 * that wraps its panel. selectTab does nothing while this vector's size differs from the tab
	 * count.
	 */
	Vector monitorJPanelVector = new Vector();
	/**
	 * The layout model. It is replaced by settingLoad, by setEmptyHolder or by the screen settings
	 * dialog, and its imageNumber sets how many tabs setData builds.
	 */
	MonitorDisplayInformationHolder holder = null;
	/**
	 * A path relative to the working directory until setDispSettingFolder replaces it. It must be
	 * set before initialize for the saved layout to be read from the new folder.
	 */
	File saveObjectFile = new File("monitorSetting.obj");
	JMenu jMenu2 = new JMenu();
	JMenuItem pwdSettingMenuItem = new JMenuItem();
	ImageNumberSetDialog imgSetDialog = new ImageNumberSetDialog(this,"",true);
	/**
	 * -1 means no tab has been shown yet. selectTab reads this as the previous tab whose detail
	 * image it should unload.
	 */
	private int nowSelectedTabIndex = -1;
	private int defaultSelectedTabID = 0;
	/**
	 * Public so owner frames can read or set it. While it is selected, setMeasuringData drops
	 * incoming values and selectTab skips refreshing tags and values.
	 */
	public JToggleButton pauseToggleButton = new JToggleButton();
	DarwinSampleApplicationFrame dxframe = null;
	MonitorApplicationMain appframe = null;
	ClosePasswordSetDialog pwddialog= new ClosePasswordSetDialog(this,"",true);
	Properties prop= new Properties();
	/**
	 * A properties file in the working directory holding the keys isPasswordLock and pswd.
	 */
	private final String propSaveFileName = "pwd.code";
	private boolean isPasswordSetted = false;
	private String passwordCode = null;
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	MonitorJPanelBeans panelbean;
	/**
	 * These three arrays are parallel and indexed by item on the current panel. tagIDofAllItems
	 * holds an index into tagNames, -1 for an item with a blank tag, or -2 for a tag that tagNames
	 * does not contain.
	 */
	String[] itemTagNamelist = null;
	int[] tagIDofAllItems = null;
	String[] itemDatas = null;
	private String plscloc = null;
	private dBProp dbprop;
	/**
	 * Maps a tag name to a channel name. It stays null until setPleasureDBPlsloc or setChannelName
	 * fills it, and getChannelName then falls back to the tag itself.
	 */
	private HashMap channelNameHashMap = null;
	JMenuItem printPageSettingJMeniItem = new JMenuItem();
	JMenuItem printJMenuItem = new JMenuItem();


	//Construct the frame
	public MonitorJFrame(DarwinSampleApplicationFrame dxframe) {
		// The owner is assigned before jbInit because jbInit adds the monitor button only when one
		// of the two owner frames is set. This constructor does not call initialize, so the caller
		// must call it to size the frame and load tabs.
		this.dxframe = dxframe;
		try  {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the constructor above, it leaves initialize to the caller, so setDispSettingFolder and
	 * setDefaultFramePosition can still be applied before the layout is loaded.
	 */
	public MonitorJFrame(MonitorApplicationMain appframe) {
		this.appframe = appframe;
		try  {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no owner frame, the monitor button is never added to the toolbar. This constructor runs
	 * initialize at once, which uses the default settings file and window geometry.
	 */
	public MonitorJFrame()
	{
		try  {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		//Add component initialization.
		initialize();
	}

	/**
	 * Reads the password settings only if the file exists. When the file is missing, defaults are
	 * put into memory and nothing is written.
	 */
	private void propertyLoad() throws Exception
	{
		File propFile = new File(propSaveFileName);
		if(propFile.exists()){
			prop.load(new FileInputStream(propSaveFileName));
			// Boolean.valueOf gives true only for the text "true" in any letter case; a missing
			// key or any other text leaves the lock off.
			isPasswordSetted = Boolean.valueOf(prop.getProperty("isPasswordLock")).booleanValue();
			passwordCode = prop.getProperty("pswd");
			// The literal text "null", in any letter case, is how an unset password is stored, so
			// it is turned back into a real null.
			if(passwordCode != null && passwordCode.toLowerCase().equals("null"))
			{
				passwordCode = null;
			}
		}else{
			prop.setProperty("isPasswordLock", "false");
			prop.setProperty("pswd", "null");
		}
	}
	/**
	 * Writes the current isPasswordSetted and passwordCode fields, so the caller updates them
	 * before calling. It returns false, after an error dialog, if storing fails.
	 */
	private boolean savePwdCode(boolean isPwdSet, String code)
	{
		try{
			prop.setProperty("isPasswordLock", isPasswordSetted+"");
			prop.setProperty("pswd", passwordCode);
			// Overwrites the whole file each time and uses the file name as the header comment
			// line.
			prop.store(new FileOutputStream(propSaveFileName),propSaveFileName);
			if(isPasswordSetted)
			{
				JOptionPane.showMessageDialog(this,I18n.getString("PasswordIsSetted"));
			}
			return true;
		}catch(Exception e)
		{
			JOptionPane.showMessageDialog(this,I18n.getString("PasswordSettingCantSave"),"" ,JOptionPane.ERROR_MESSAGE);
			return false;
		}

	}

	//Component initialization
	public void initialize()
	{
		// Sets the frame geometry, loads or creates the layout, selects the first tab, shows the
		// frame, and only then reads the password settings.
		try{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			// The stored position is used only when all four values are positive. For example, x =
			// 0 with a valid size still falls back to a maximized full-screen frame.
			if(defX > 0 && defY > 0 && defWidth > 0 && defHeight > 0){
				this.setSize(defWidth, defHeight);
				this.setLocation(defX, defY);
			}else{
				this.setSize(screenSize.width, screenSize.height - 40);
				this.setLocation(0,0);
				this.setExtendedState(MAXIMIZED_BOTH);
			}

			try{
				// Any failure while reading the saved layout shows a dialog and falls back to an
				// empty holder, so the frame always has a holder after this block.
				if(saveObjectFile.exists())
				{
					settingLoad();
				}
				else
				{
					setEmptyHolder();
				}
			}catch (Exception e)
			{
				JOptionPane.showMessageDialog(this,"Setting file load error.\n" + e,"" ,JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				setEmptyHolder();
			}
			if(jTabbedPane1.getTabCount() > 0)
			{
				// After tabs are added, JTabbedPane has already selected index 0. This call lets
				// selectTab load that panel's image and tag mapping.
				selectTab(0);
			}
			setVisible(true);
			// Runs after setVisible, so the window is on screen before the password settings are
			// known; a load failure is only printed by the outer catch.
			propertyLoad();

		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	String[] tagNames = null;
	String[] chNames = null;
	float measuringData[];
	Date curDateTime;
	/**
	 * tagNames fixes the order of values in every measuringData array later passed to
	 * setMeasuringData.
	 */
	public void setTagNames(String[] tagNames, String[] chNames)
	{
		this.tagNames = tagNames;
		this.chNames = chNames;
		//static変数AbstractMonitorItem.tagNamesにtagNamesを代入します。
		AbstractMonitorItem.tagNames = tagNames;
	}

	/**
	 * Resolves the tag of each item on the selected panel by a linear scan of tagNames and sets
	 * each item's comment text. It needs a valid nowSelectedTabIndex and a non-null holder.
	 * Example: with tagNames {"A","B","C"} and item tags {"B", "", "X"}, the result is {1, -1,
	 * -2}.
	 */
	public void searchMonitorDisplayedTagInformation()
	{
		if(tagNames == null)
		{
			JOptionPane.showMessageDialog(this, "tagNames=null. @MonitorJFrame@searchMonitorDisplayedTagInformation" , "" , JOptionPane.ERROR_MESSAGE);
			return;
		}
		panelbean =
			(MonitorJPanelBeans)monitorJPanelVector.elementAt(nowSelectedTabIndex);
		itemTagNamelist = panelbean.getTaglistOfAllItems();
		tagIDofAllItems = new int[itemTagNamelist.length];
		itemDatas = new String[itemTagNamelist.length];
		for(int i = 0;i < itemTagNamelist.length;i++){
			// A null tag, or one that is blank after trimming, counts as an item with no tag.
			if((itemTagNamelist[i] != null) && ! ( itemTagNamelist[i].trim().equals("") )){
				for(int j = 0;j < tagNames.length;j++){
					if(tagNames[j].equals(itemTagNamelist[i])){
						tagIDofAllItems[i] = j;
						// In channel mode the comment shows the mapped channel name, and
						// getChannelName falls back to the tag when no mapping exists.
						if(holder.allCommentIsChannelMode)
						{
							panelbean.setCommentText(i,this.getChannelName(itemTagNamelist[i]));
						}
						else
						{
							panelbean.setCommentText(i,itemTagNamelist[i]);
						}
						break;
					}
					else if(j == tagNames.length -1){
						// Set only after the last entry of tagNames has been compared and still
						// did not match.
						tagIDofAllItems[i] = -2;//タグが見つからない場合
					}
				}
			}else{
				tagIDofAllItems[i] = -1;//タグ定義しない場合
			}
		}
	}
	/**
	 * The guards run in this order. A paused frame drops the values without keeping them, so the
	 * display shows the old values until the next call after unpausing. The array's length must
	 * equal tagNames.length, because each item reads measuringData at its resolved tag index.
	 */
	public void setMeasuringData(Date curDate, float[] measuringData)
	{
		if(pauseToggleButton.isSelected()) return;
		if(tagNames == null)
		{
			JOptionPane.showMessageDialog(this, "tagNames=null. @MonitorJFrame@setMeasuringData" , "" , JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(tagNames.length != measuringData.length)
		{
			JOptionPane.showMessageDialog(this, "tagNames.length!=data.length @MonitorJFrame.setMeasuringData" , "" , JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(tagIDofAllItems == null)
		{
			JOptionPane.showMessageDialog(this, "tagIDofAllItems=null @MonitorJFrame.setMeasuringData" , "" , JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(itemDatas == null)
		{
			JOptionPane.showMessageDialog(this, "tagIDofAllItems=null @MonitorJFrame.setMeasuringData" , "" , JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Keeps a reference to the caller's array and date, which selectTab reuses to redraw
		// values when the tab changes.
		this.measuringData = measuringData;
		this.curDate = curDate;
		setMeasuringDataToMonitorItem();

	}

	/**
	 * Turns each item's resolved index into display text. A matched tag uses float string
	 * conversion, so 12.5f becomes "12.5".
	 */
	private void setMeasuringDataToMonitorItem()
	{
		for(int i = 0;i < itemDatas.length;i++){
			if(tagIDofAllItems[i] == -1){
				itemDatas[i] = "-";
			}else if(tagIDofAllItems[i] == -2){
				itemDatas[i] = itemTagNamelist[i] + " not found";
			}else{
				itemDatas[i] = measuringData[tagIDofAllItems[i]] + "";
			}
			panelbean.setDatas(itemDatas);
		}
		setCurrentDateAndTime();
	}

	private void setCurrentDateAndTime()
	{
		// The same text is read back by print for the page header.
		timeTextField.setText(sd.format(curDate));
	}


	/**
	 * Rebuilds every tab from the holder. The holder's per-screen arrays and vectors must each
	 * have at least imageNumber entries, indexed by screen.
	 */
	private void setData(MonitorDisplayInformationHolder holder)
	{
		// Removing tabs fires change events; selectTab returns early because no tab is selected or
		// because the vector and tab counts differ.
		jTabbedPane1.removeAll();
		monitorJPanelVector.removeAllElements();

		for(int i = 0;i<monitorJPanelVector.size();i++){
			MonitorJPanelBeans bean = (MonitorJPanelBeans)monitorJPanelVector.elementAt(i);
			bean = null;
		}

		MonitorJPanelBeans[] monitorJPanelBeans = new MonitorJPanelBeans[holder.imageNumber];
		for(int i = 0;i < holder.imageNumber;i++)
		{
			monitorJPanelBeans[i] = new MonitorJPanelBeans();
			//各モニタ画面のコンテナー部分をJScrollPaneにする
			jTabbedPane1.add(new JScrollPane(monitorJPanelBeans[i]),holder.tabTitle[i]);
			// The item count is reset before images and locations are applied, which size their
			// arrays by that count.
			monitorJPanelBeans[i].resetMonitorItemNumber(holder.monitorItemNumber[i]);
			//モニタ画面をここで更新
			monitorJPanelBeans[i].setImageInformation(holder.previewImageIcon[i],
											holder.detailImageFileName[i],
											holder.detailImageSize[i]);
			monitorJPanelBeans[i].setMonitorItemLocationAndSize
									((Point[])holder.monitorItemPointVect.elementAt(i),
											(Dimension[])holder.monitorItemSizeVect.elementAt(i),
											(String[])holder.monitorItemTagVect.elementAt(i));

			monitorJPanelVector.addElement(monitorJPanelBeans[i]);
		}
	}

	/**
	 * Standard Java deserialization: the stored class must still be compatible with
	 * MonitorDisplayInformationHolder. Exceptions propagate to initialize, which falls back to an
	 * empty holder.
	 */
	private void settingLoad()throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(saveObjectFile));
		holder= (MonitorDisplayInformationHolder)in.readObject();
		in.close(); 
		holder.dispConsole();
		setData(holder);
	}
	private void setEmptyHolder()
	{
		holder = new MonitorDisplayInformationHolder();
		setData(holder);
	}
	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		// Closing is left to processWindowEvent, which hides the frame only after the password
		// check in openMeasurementDeviceDisplay.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setSize(new Dimension(600, 500));
		this.setTitle("Monitor");
		jMenuFile.setText(I18n.getString("File"));
		jMenuFileExit.setActionCommand(I18n.getString("Close"));
		jMenuFileExit.setText(I18n.getString("Close"));
		jMenuFileExit.addActionListener(new MonitorJFrame_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setText(I18n.getString("Help"));
		jMenuHelpAbout.setText(I18n.getString("VersionInfo"));
		jMenuHelpAbout.addActionListener(new MonitorJFrame_jMenuHelpAbout_ActionAdapter(this));
		jMenu1.setText(I18n.getString("ScreenSetting"));
		editMenuItem.setText(I18n.getString("MeterSelectAndLocate"));
		editMenuItem.addActionListener(new MonitorJFrame_editMenuItem_actionAdapter(this));
		// Enabled only in edit mode; setItemEditMode toggles it together with editMenuItem.
		locSaveJMenuItem.setEnabled(false);
		locSaveJMenuItem.setText(I18n.getString("LocationSave"));
		locSaveJMenuItem.addActionListener(new MonitorJFrame_locSaveJMenuItem_actionAdapter(this));
		imageDispSetMenuItem.setText(I18n.getString("EachScreenSet"));
		imageDispSetMenuItem.addActionListener(new MonitorJFrame_imageDispSetMenuItem_actionAdapter(this));
		// The listener is always attached, but the button is put on the toolbar only when an owner
		// frame exists.
		monitorButton.addActionListener(new MonitorJFrame_monitorButton_actionAdapter(this));
		printIconButton.addActionListener(new MonitorJFrame_printIconButton_actionAdapter(this));
		jMenu2.setText(I18n.getString("Set"));
		pwdSettingMenuItem.setText(I18n.getString("PasswordSet"));
		pwdSettingMenuItem.addActionListener(new MonitorJFrame_pwdSettingMenuItem_actionAdapter(this));
		jTabbedPane1.addChangeListener(new MonitorJFrame_jTabbedPane1_changeAdapter(this));
		pauseToggleButton.setIcon(pauseIcon);
		pauseToggleButton.setToolTipText(I18n.getString("PauseTooltipText"));
		pauseToggleButton.addActionListener(new MonitorJFrame_runToggleButton_actionAdapter(this));
		monitorButton.setIcon(measureIcon);
		monitorButton.setToolTipText(I18n.getString("ToDeviceTooltipText"));
		// statusLabel1, in the first of the two cells, shows the edit mode message.
		statusBar.setLayout(gridLayout1);
		gridLayout1.setColumns(2);
		gridLayout1.setRows(1);


		statusLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
		statusLabel1.setText(" ");
		statusLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
		statusLabel2.setText("");
		timeTextField.setBackground(new Color(62, 131, 255));
		timeTextField.setFont(new java.awt.Font("Microsoft Sans Serif",
		 1, 14));
		timeTextField.setForeground(Color.white);
		timeTextField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
		timeTextField.setMinimumSize(new Dimension(200, 20));
		timeTextField.setEditable(false);
		timeTextField.setMargin(new Insets(0, 0, 0, 0));
		jPanel1.setLayout(gridLayout2);
		gridLayout2.setColumns(2);
		gridLayout2.setRows(1);
		jToolBar1.setFloatable(false);
		jToolBar2.setFloatable(false);
		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel1.setHorizontalAlignment(JLabel.RIGHT);
		jLabel1.setText(I18n.getString("MeasuringTime"));
		dispSettigJMenuItem.setText(I18n.getString("DispSettingMenuItemTitle"));
		dispSettigJMenuItem.addActionListener(new MonitorJFrame_dispSettigJMenuItem_actionAdapter(this));
		printPageSettingJMeniItem.setText(I18n.getString("PrintPageSetMenu"));
		printJMenuItem.setText(I18n.getString("PrintMenu"));
		printJMenuItem.addActionListener(new MonitorJFrame_printJMenuItem_actionAdapter(this));
		printPageSettingJMeniItem.addActionListener(new MonitorJFrame_printPageSettingJMeniItem_actionAdapter(this));
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenu2);
		jMenuBar1.add(jMenu1);
		jMenuFile.add(printJMenuItem);
		jMenuFile.add(printPageSettingJMeniItem);
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileExit);
		jMenuBar1.add(jMenuHelp);
		jMenuHelp.add(jMenuHelpAbout);
		this.setJMenuBar(jMenuBar1);
		printIconButton.setIcon(printIcon);
		printIconButton.setToolTipText(I18n.getString("Print"));
		//丁度よい余白を作成するためにセパレーターを追加
		jToolBar1.addSeparator();
		
		jToolBar1.add(printIconButton);
		jToolBar1.add(pauseToggleButton);
		jPanel1.add(jToolBar1, null);
		//丁度よい余白を作成するためにセパレーターを追加
		jToolBar2.addSeparator();
		jToolBar2.add(jLabel1, null);
		jToolBar2.add(timeTextField, null);
		jPanel1.add(jToolBar2, null);
		// The monitor button returns to an owner window, so without an owner it is left off the
		// toolbar.
		if(dxframe != null || appframe != null){
			jToolBar1.add(monitorButton, null);
		}
		delAlarmButton.setText(I18n.getString("AlarmSoundStop"));
		// The alarm stop button only clears the shared Prop.alarmSoundState flag. It stays hidden
		// until setDelAlarmButtonEnabled(true).
		delAlarmButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Prop.alarmSoundState = false;
			}
		});
		delAlarmButton.setVisible(false);
		jToolBar1.add(delAlarmButton, null);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		statusBar.add(statusLabel1, null);
		statusBar.add(statusLabel2, null);
		jMenu1.add(editMenuItem);
		jMenu1.add(locSaveJMenuItem);
		jMenu1.addSeparator();
		jMenu1.add(imageDispSetMenuItem);
		contentPane.add(jTabbedPane1, BorderLayout.CENTER);
		contentPane.add(jPanel1, BorderLayout.NORTH);
		jMenu2.add(dispSettigJMenuItem);
		jMenu2.add(pwdSettingMenuItem);
	}
	//File | Exit action performed
	void jMenuFileExit_actionPerformed(ActionEvent e) {
		// The frame is not disposed: it is hidden and the owner frame is shown again, after the
		// password check.
		this.openMeasurementDeviceDisplay();
	}

	/**
	 * Returns true without prompting when no password lock is set. A null code from the dialog
	 * means it was cancelled, and a wrong code shows an error; both return false.
	 */
	private boolean certificationPassword()
	{
		if(isPasswordSetted == true)
		{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = pwdconfirmdlg.getSize();
			if(frameSize.height > screenSize.height)
			{
				frameSize.height = screenSize.height;
			}
			if(frameSize.width > screenSize.width)
			{
				frameSize.width = screenSize.width;
			}
			// The dialog is centered on screen after clamping its size to the screen. For example,
			// a 400x200 dialog on a 1920x1080 screen is placed at (760, 440).
			pwdconfirmdlg.setLocation((screenSize.width - frameSize.width)/2,(screenSize.height - frameSize.height)/2);
			pwdconfirmdlg.setFocusToPasswordField();
			System.out.println("Password dialog open.");
			// The dialog is modal, so this call blocks until the user closes it and the entered
			// code can be read.
			pwdconfirmdlg.setVisible(true);
			if(pwdconfirmdlg.getPasswordCode() == null)
			{
				return false;
			}else if(passwordCode.equals(pwdconfirmdlg.getPasswordCode())){
				return true;
			}else{
				JOptionPane.showMessageDialog(this, I18n.getString("PasswordNotCorrect") , "" , JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	PasswordConfirmDialog pwdconfirmdlg = new PasswordConfirmDialog(this,"",true);
	Timer timer;

	Date curDate;
	Date lastTransDate;
	Date nextTransDate;
	/**
	 * Steps: check the password, leave edit mode if it is active, then hide this frame and show
	 * the owner. A failed save aborts the exit. Answering No exits edit mode with the moved items
	 * still in the panels but not written to the file.
	 */
	private void openMeasurementDeviceDisplay()
	{
		if(certificationPassword() == false)
		{
			return;
		}
		// A disabled edit menu item is how this class marks that edit mode is on.
		if(editMenuItem.isEnabled() == false){
			int retval = JOptionPane.showConfirmDialog(this,I18n.getString("isScreenSetSave"),"",JOptionPane.YES_NO_OPTION);
			if(retval == JOptionPane.YES_OPTION){
				try{
					saveCurrentSettingToObjectFile();
				}catch(Exception io)
				{
					JOptionPane.showMessageDialog(this,io,"",JOptionPane.ERROR_MESSAGE);
					io.printStackTrace();
					return;
				}
			}
			for(int i = 0;i<monitorJPanelVector.size();i++){
				((MonitorJPanelBeans)monitorJPanelVector.elementAt(i)).setEditMode(false);
			}
			editMenuItem.setEnabled(true);
			locSaveJMenuItem.setEnabled(false);
			statusLabel1.setText(" ");
		}
		this.setVisible(false);
		if(dxframe != null) dxframe.setVisible(true);
		if(appframe != null) appframe.setVisible(true);
	}
	//Help | About action performed
	void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		// The About box is centered over this frame: half the size difference plus the frame's
		// location. The preferred size is read before pack.
		MonitorJFrame_AboutBox dlg = new MonitorJFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.setVisible(true);
	}

	public void editMenuItem_actionPerformed(ActionEvent e) {
		this.setItemEditMode(true);
	}
	/**
	 * editMenuItem's enabled state doubles as the edit mode flag (disabled means editing), which
	 * openMeasurementDeviceDisplay and imageDispSetMenuItem_actionPerformed read back.
	 */
	private void setItemEditMode(boolean editMode)
	{
		for(int i = 0;i<monitorJPanelVector.size();i++){
			((MonitorJPanelBeans)monitorJPanelVector.elementAt(i)).setEditMode(editMode);
		}
		editMenuItem.setEnabled(!editMode);
		locSaveJMenuItem.setEnabled(editMode);
		if(editMode){
			statusLabel1.setText(I18n.getString("MonitorEditLocateMode"));
		}else{
			statusLabel1.setText(" ");
		}
	}

	/**
	 * If saving fails, the method returns before leaving edit mode, so the user can retry.
	 */
	public void locSaveJMenuItem_actionPerformed(ActionEvent e) {
		try{
			saveCurrentSettingToObjectFile();
		}catch(Exception io)
		{
			JOptionPane.showMessageDialog(this,io,"",JOptionPane.ERROR_MESSAGE);
			io.printStackTrace();
			return;
		}
		for(int i = 0;i<monitorJPanelVector.size();i++){
			((MonitorJPanelBeans)monitorJPanelVector.elementAt(i)).setEditMode(false);
		}
		editMenuItem.setEnabled(true);
		locSaveJMenuItem.setEnabled(false);
		statusLabel1.setText(" ");
	}

	/**
	 * Copies the tab titles and the panels' current state into the holder, then overwrites the
	 * settings file with the serialized holder.
	 */
	private void saveCurrentSettingToObjectFile()throws Exception
	{
		int count = jTabbedPane1.getTabCount();
		String tabTitles[] = new String[count];
			
		for(int i = 0;i < count;i++)
		{
			tabTitles[i] = jTabbedPane1.getTitleAt(i);
		}
		holder.setHolderValue(tabTitles,monitorJPanelVector);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saveObjectFile));
		out.writeObject(holder);
		out.close();
	}

	/**
	 * Pausing first keeps incoming data from changing the panel while it is printed. The previous
	 * pause state is restored once printOut3 returns, and is not restored if an exception escapes.
	 */
	public void printIconButton_actionPerformed(ActionEvent e) {
		try{
			//一時的に一時停止ボタンがONになっていない場合は、ONにする。
			boolean pauseButtonStatus = pauseToggleButton.isSelected();
			if(pauseButtonStatus == false) pauseToggleButton.setSelected(true);

			printOut3();

			//元に戻す
			pauseToggleButton.setSelected(pauseButtonStatus);
		}catch(Exception pe){
			pe.printStackTrace();
		}

	}

	/**
	 * Prints through the javax.print services: a dialog at (200, 200) picks the service, then the
	 * first panel is sent as a PRINTABLE flavor document. SimpleDoc requires that panel to
	 * implement Printable for this flavor.
	 */
	public void printOut() throws Exception
	{
		PrintRequestAttributeSet pras =
		  new HashPrintRequestAttributeSet();
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		PrintService defaultService =
		  PrintServiceLookup.lookupDefaultPrintService();
		PrintService[] printService =
		  PrintServiceLookup.lookupPrintServices(flavor, pras);
		PrintService service =
		  ServiceUI.printDialog(null, 200, 200, printService,
		  defaultService, flavor, pras);
		if (service != null) { // nullならキャンセルされた
			// ↓これからドキュメントを印刷するよ、という準備
			DocPrintJob job = service.createPrintJob();
			PrintJobListener pjlistener = new PrintJobAdapter()
			{
			  @Override
			  public void printDataTransferCompleted(
			    PrintJobEvent e)
			  {
			    // 印刷データ転送完了後に実行される。
			  }
			};
			job.addPrintJobListener(pjlistener);
			// ↓印刷ドキュメントの準備
			DocAttributeSet das = new HashDocAttributeSet();
			MonitorJPanelBeans bean = (MonitorJPanelBeans)monitorJPanelVector.elementAt(0);
			Doc doc = new SimpleDoc(bean,flavor,das);
			try {
			  job.print(doc, pras);
			} catch (PrintException pe) {
			  pe.printStackTrace();
			}
		}
	}
	/**
	 * The dialog fields are reset before the current password is checked. Setting a new password
	 * requires entering the old one first when a lock is set.
	 */
	void pwdSettingMenuItem_actionPerformed(ActionEvent e) {
		pwddialog.setPasswordCheckBox(isPasswordSetted);
		pwddialog.pswdTextField1.setText("");
		pwddialog.pswdTextField2.setText("");
		if(isPasswordSetted == true){
			pwddialog.pswdTextField1.grabFocus();
		}
		if(certificationPassword() == false)
		{
			return;
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = pwddialog.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		pwddialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		pwddialog.setVisible(true);
		// A null code means the dialog was cancelled; otherwise both fields are updated and then
		// written to the file.
		if(pwddialog.getPasswordCode() == null)
		{
			return;
		}else{
			passwordCode = pwddialog.getPasswordCode();
			isPasswordSetted = pwddialog.isPasswordSet();
		}
		savePwdCode(isPasswordSetted, passwordCode);
	}
	/**
	 * The holder is refreshed from the live panels before the dialog opens, so the dialog edits
	 * the current state.
	 */
	void imageDispSetMenuItem_actionPerformed(ActionEvent e) {
		int count = jTabbedPane1.getTabCount();
		String tabTitles[] = new String[count];
			
		for(int i = 0;i < count;i++)
		{
			tabTitles[i] = jTabbedPane1.getTitleAt(i);
		}

		holder.setHolderValue(tabTitles,monitorJPanelVector);
		// Remembered because setData rebuilds the tabs and resets the selection.
		int selTagIDSave = nowSelectedTabIndex;


		imgSetDialog.setInformationHolder(holder);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = imgSetDialog.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		imgSetDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		screenSize = null;
		frameSize = null;
		imgSetDialog.setVisible(true);
		// A null holder from the dialog means it was cancelled and nothing changes.
		if(imgSetDialog.getInfoHolder() == null){
			return;
		}else{
			holder = imgSetDialog.getInfoHolder();
			imgSetDialog.setVisible(false);
		}
		setData(holder);

		//以下は、jTabbedPane.setSelectedIndexを利用するのではなく、表示されていたTabを維持するようにするため
		nowSelectedTabIndex = selTagIDSave;
		// If screens exist but no tab was shown before, the first tab is chosen.
		if(holder.imageNumber > 0){
			if(nowSelectedTabIndex < 0){
				nowSelectedTabIndex = 0;
			}
		}
		selectTab(nowSelectedTabIndex);

		//画面のセッティングを保存します。
		try{
			saveCurrentSettingToObjectFile();
		}catch(Exception io)
		{
			JOptionPane.showMessageDialog(this,io,"",JOptionPane.ERROR_MESSAGE);
			io.printStackTrace();
		}
		// setData created new panels outside edit mode, so the current mode, read from
		// editMenuItem, is applied to them again.
		this.setItemEditMode(!editMenuItem.isEnabled());

	}
	public void jTabbedPane1_stateChanged(ChangeEvent e) {
		selectTab(jTabbedPane1.getSelectedIndex());
	}

	/**
	 * Loads the detail image of the pane's selected tab, unloads the previously shown tab if it
	 * differs from id, moves the selection to id if needed, records the new selection, and
	 * refreshes the tag mapping and values unless paused. setSelectedIndex fires the change
	 * listener, which re-enters this method for the newly selected tab.
	 */
	public void selectTab(int id)
	{
		if(jTabbedPane1.getSelectedIndex() < 0) return;
		// Returns early during setData's rebuild, while tabs and panels are added one by one.
		if(monitorJPanelVector.size() != jTabbedPane1.getTabCount()) return;
		//新しい画面をロードして表示
		MonitorJPanelBeans bean =
			(MonitorJPanelBeans)monitorJPanelVector.elementAt(jTabbedPane1.getSelectedIndex());
		bean.setDetailImageAndMonitor();
		bean.relocateBeanComponent();
		if(nowSelectedTabIndex!= -1 && nowSelectedTabIndex != id){
			bean =
				(MonitorJPanelBeans)monitorJPanelVector.elementAt(nowSelectedTabIndex);
			bean.unloadDetailImage();
		}

		if(jTabbedPane1.getSelectedIndex() != id && id < jTabbedPane1.getTabCount())
		{
			jTabbedPane1.setSelectedIndex(id);
		}
		nowSelectedTabIndex = jTabbedPane1.getSelectedIndex();

		if(nowSelectedTabIndex >= 0 && !pauseToggleButton.isSelected())
		{
			searchMonitorDisplayedTagInformation();
			// Redraws the last received values with the new tab's mapping, but only once data has
			// arrived.
			if(measuringData != null && curDate != null) setMeasuringDataToMonitorItem();
		}
	}

	void openDBJMenuItem_actionPerformed(ActionEvent e) {
		final JFileChooser fc = new JFileChooser();
		fc.showOpenDialog(this);
	}

	/**
	 * With an application owner that is not servicing, the user is asked whether to start. No
	 * keeps the frame paused, and Yes starts the owner's timer. The click's own toggle state is
	 * not otherwise changed here.
	 */
	public void pauseToggleButton_actionPerformed(ActionEvent e) {
		if(appframe != null){
			if(appframe.isServicing() == false){
				int retval = JOptionPane.showConfirmDialog(this,I18n.getString("DAQNotCommunicateMessage"),"",JOptionPane.YES_NO_OPTION);

				if(retval == JOptionPane.NO_OPTION)
				{
					this.pauseToggleButton.setSelected(true);
				}else
				{
					appframe.startTimer();
				}
			}
			return;
		}
		// Only the sample frame owner reaches here. If the device is not running, answering No or
		// a failed start leaves the toggle paused.
		if(dxframe.runToggleButton.isSelected() == false){
			int retval = JOptionPane.showConfirmDialog(this,I18n.getString("DAQNotCommunicateMessage"),"",JOptionPane.YES_NO_OPTION);

			if(retval == JOptionPane.NO_OPTION)
			{
				this.pauseToggleButton.setSelected(true);
			}else if(dxframe.StartButton_actionPerformed() == false)
			{
				this.pauseToggleButton.setSelected(true);
			}
			return;
		}
	}


	JButton monitorButton = new JButton();
	GridLayout gridLayout1 = new GridLayout();
	JLabel statusLabel1 = new JLabel();
	JLabel statusLabel2 = new JLabel();
	JToolBar jToolBar2 = new JToolBar();
	JTextField timeTextField = new JTextField();
	JPanel jPanel1 = new JPanel();
	GridLayout gridLayout2 = new GridLayout();
	JLabel jLabel1 = new JLabel();
	JMenuItem dispSettigJMenuItem = new JMenuItem();
	void monitorButton_actionPerformed(ActionEvent e) {
		this.openMeasurementDeviceDisplay();
	}

	@Override
	protected void processWindowEvent(WindowEvent e){
		super.processWindowEvent(e);
		//ウィンドウを閉じる操作では計測画面に戻る。
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			this.openMeasurementDeviceDisplay();
		}
	}


	//表示設定ダイアログ
	DisplaySettingDialog dspdlg = new DisplaySettingDialog(this,"",true);
	/**
	 * Pauses updates while the modal dialog is open. The dialog is filled from the first item of
	 * the shown panel, since each getter's array is read at index 0.
	 */
	void dispSettigJMenuItem_actionPerformed(ActionEvent e) {
		//一時停止ボタンがオンになっていない場合は、オンにしておく。
		boolean pauseButtonStatus = pauseToggleButton.isSelected();
		if(pauseButtonStatus == false) pauseToggleButton.setSelected(true);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = dspdlg.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		dspdlg.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		if(jTabbedPane1.getTabCount() <= 0)
		{
			JOptionPane.showMessageDialog(this, "TabCount=0","",JOptionPane.INFORMATION_MESSAGE);
			this.pauseToggleButton.setSelected(pauseButtonStatus);
			return;
		}

		MonitorJPanelBeans panel_1 =
			(MonitorJPanelBeans)monitorJPanelVector.elementAt(nowSelectedTabIndex);

		Color color = panel_1.getBackGroundColorsOfMonitorItems()[0];
		if(color != null) dspdlg.setBackGroundColorOfMonitorItem(color);
		color = panel_1.getCommentColorsOfMonitorItems()[0];
		if(color != null) dspdlg.setCommentStringColorOfMonitorItem(color);
		color = panel_1.getDataColorsOfMonitorItems()[0];
		if(color != null) dspdlg.setDataStringColorOfMonitorItem(color);
		Font font = panel_1.getCommentFontsOfMonitorItems()[0];
		if(font != null) dspdlg.setCommentFont(font);
		font = panel_1.getDataFontsOfMonitorItems()[0];
		if(font != null) dspdlg.setDataFont(font);

		int decimal = panel_1.getUnderPointMaximumDisplayOfMonitorItems()[0];
		// A negative number of decimal places means none is stored, so the dialog keeps its own
		// value.
		if(decimal >= 0){
			dspdlg.setUnderPointMaximuDisplayNumber(decimal);
		}

		dspdlg.setCommentDisplayIsChannelMode(holder.allCommentIsChannelMode);
		Dimension dim = panel_1.getItemDimensions()[0];
		if(dim != null){
			dspdlg.setMeterDimension(dim);
		}
		color = null;
		font = null;


		dspdlg.setVisible(true);
		// isSelected false means the dialog was cancelled, so only the pause state is restored.
		if(dspdlg.isSelected == false)
		{
			this.pauseToggleButton.setSelected(pauseButtonStatus);
			return;
		}else
		{
			// The chosen style is applied to every panel, not only the one on display.
			for(int i = 0;i < holder.imageNumber;i++){
				//ここで全モニタ画像ごとの設定を設定します。
				panel_1=
					(MonitorJPanelBeans)monitorJPanelVector.elementAt(i);
				panel_1.setBackGroundColorsOfMonitorItems(dspdlg.getBackGroundColorOfMonitorItem());
				panel_1.setCommentColorsOfMonitorItems(dspdlg.getCommentStringColorOfMonitorItem());
				panel_1.setDataColorsOfMonitorItems(dspdlg.getDataStringColorOfMonitorItem());
				panel_1.setCommentFontsOfMonitorItems(dspdlg.getCommentFont());
				panel_1.setDataFontsOfMonitorItems(dspdlg.getDataFont());
				panel_1.setUnderPointMaximumDisplayOfMonitorItems(dspdlg.getUnderPointMaximumDisplayNumber());
				panel_1.setItemDimensions(dspdlg.getMeterDimension());
				
			}
			holder.allCommentIsChannelMode = dspdlg.getCommentDisplayIsChannelMode();
			int count = jTabbedPane1.getTabCount();
			String tabTitles[] = new String[count];
			
			for(int i = 0;i < count;i++)
			{
				tabTitles[i] = jTabbedPane1.getTitleAt(i);
			}
			// This only updates the holder in memory; the settings file is written by
			// saveCurrentSettingToObjectFile on a later save.
			holder.setHolderValue(tabTitles,monitorJPanelVector);
			holder.dispConsole();
			// The pause state is restored before selectTab because selectTab refreshes tags and
			// values only when not paused.
			this.pauseToggleButton.setSelected(pauseButtonStatus);
			selectTab(nowSelectedTabIndex);
		}
	}

	/**
	 * Builds the tag to channel map by pairing dbprop.tagName[i] with dbprop.channelName[i]. A
	 * missing file shows an error and leaves the existing map in place.
	 */
	public void setPleasureDBPlsloc(String plsloc)
	{
		File file = new File(plsloc);
		if(!file.exists()){
			JOptionPane.showMessageDialog(this,file.getAbsolutePath() + " not found.","",JOptionPane.ERROR_MESSAGE);
			return;
		}
		dbprop = new dBProp(plsloc);
		channelNameHashMap = new HashMap();
		for(int i = 0;i < dbprop.tagName.length;i++)
		{
			channelNameHashMap.put(dbprop.tagName[i],dbprop.channelName[i]);
		}
	}
		
	/**
	 * Replaces the whole map. chNames needs at least tags.length entries, and for a duplicate tag
	 * the later entry wins under HashMap.put.
	 */
	public void setChannelName(String[] tags, String[] chNames)
	{
		channelNameHashMap = new HashMap();
		for(int i = 0;i < tags.length;i++)
		{
			channelNameHashMap.put(tags[i],chNames[i]);
		}
	}

	/**
	 * Affects only later loads and saves; initialize reads this file once.
	 */
	public void setDispSettingFolder(String folder)
	{
		saveObjectFile = new File(folder, "monitorSetting.obj");
	}

	private int defX = -1;
	private int defY = -1;
	private int defWidth = -1;
	private int defHeight = -1;
	/**
	 * initialize uses these values only if all four are greater than zero.
	 */
	public void setDefaultFramePosition(int x, int y, int width, int height)
	{
		defX = x;
		defY = y;
		defWidth = width;
		defHeight = height;
	}

	JButton delAlarmButton = new JButton();
	/**
	 * Both visible and enabled follow the flag, so the button appears only while alarms can be
	 * silenced.
	 */
	public void setDelAlarmButtonEnabled(boolean isEnabled)
	{
		delAlarmButton.setVisible(isEnabled);
		delAlarmButton.setEnabled(isEnabled);
	}

	//表示中の画面のメーターを警報状態に応じて色付けする。
	public void setMonitorItemAlarmState()
	{
		// Returns when no valid tab is shown, for example before the first selection when the
		// index is still -1.
		if(nowSelectedTabIndex < 0 || nowSelectedTabIndex >= monitorJPanelVector.size()) return;
		MonitorJPanelBeans bean = (MonitorJPanelBeans)monitorJPanelVector.elementAt(nowSelectedTabIndex);
		// Searches two levels down: each child of the panel is treated as a Container, and its
		// children that are AbstractMonitorItem are recolored.
		for(int i = 0;i < bean.getComponentCount();i++){
			Component[] items = ((Container)bean.getComponent(i)).getComponents();
			for(int j = 0;j < items.length;j++){
				if(!(items[j] instanceof AbstractMonitorItem)) continue;
				AbstractMonitorItem item = (AbstractMonitorItem)items[j];
				int tagid = Prop.getTagID(item.tagName);
				// An upper alarm takes precedence over a lower one. An unknown tag (negative id)
				// or no alarm restores the item's configured background.
				if(tagid >= 0 && Prop.max_AlarmState[tagid]){
					item.setBackground(Prop.upperAlarmBackgroundColor);
				}else if(tagid >= 0 && Prop.min_AlarmState[tagid]){
					item.setBackground(Prop.lowerAlarmBackgroundColor);
				}else{
					item.setBackground(item.getBackGroundColor());
				}
			}
		}
	}

	/**
	 * Returns the tag itself when no map is set or the tag has no entry, so callers always get a
	 * non-null label for a non-null tag.
	 */
	public String getChannelName(String tagname)
	{
		if(channelNameHashMap == null) return tagname;
		Object retval = channelNameHashMap.get(tagname);
		if(retval == null){
			return tagname;		
		}else{
			return retval.toString();
		}
	}



	public void printJMenuItem_actionPerformed(ActionEvent e) {
		printOut3();
	}

	//印刷ページ設定
	public void printPageSettingJMeniItem_actionPerformed(ActionEvent e) {
    openPrintPageDialog();
	}

	/**
	 * pf stays null until the page dialog or the first print creates it. After that it is shared
	 * by both paths, so a page setup lasts for later prints.
	 */
	PageFormat pf = null;
	PrinterJob pj = PrinterJob.getPrinterJob();
	int copies = 1;
	//印刷用PageFormat設定ウィンドを開きます。
	private void openPrintPageDialog()
	{
		System.out.println("openPrintPageDialog");
		// The first time, the printer's default page is used in landscape orientation.
		if(pf == null){
			if(pj == null){
				JOptionPane.showMessageDialog(this, "PrinterJobが取得できません。");
				return;
			}
			pf = pj.defaultPage();
			pf.setOrientation(PageFormat.LANDSCAPE);
		}
    // PrinterJob.pageDialog returns the same page object when the user cancels, so pf is never set
    // to null here.
    pf = pj.pageDialog(pf);
	}


	/**
	 * Shows the print dialog and returns if it is cancelled. It then wraps this frame as the only
	 * page of a Book using pf, or a new landscape PageFormat, and prints. pj.print runs print(...)
	 * below, and failures show an error dialog.
	 */
	private void printOut3() {
		pj.setCopies(copies); // コピー数の設定
		if (pj.printDialog() == false) {
			//ユーザーが印刷をキャンセルした場合
			return;
		}
		Book book = new Book();
		if(pf == null){
			pf = new PageFormat();
			pf.setOrientation(PageFormat.LANDSCAPE);
		}
		book.append(this, pf);
		pj.setPageable(book);
		try{
      pj.print();
		}catch(PrinterException pe){
			JOptionPane.showMessageDialog(this,pe,"",JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public int print(Graphics g,
								PageFormat pf,
								int pageIndex)
	{
    //a02.第一ページだけ印刷するよ。-----------------------------------------------------
    if (pageIndex == 0) {
      Graphics2D g2d = (Graphics2D) g;
      // 印刷可能領域の左上を原点に設定
      g2d.translate(pf.getImageableX(), pf.getImageableY());
      g2d.setFont(new Font("SansSerif", Font.PLAIN, 12));
      // 文字列を描画するので、文字列の幅と高さを求める
      FontMetrics metrics = g2d.getFontMetrics();
      int titleHeight = metrics.getHeight();
      int titleWidth = metrics.stringWidth(jLabel1.getText() +  ":" + timeTextField.getText());

      // ヘッダーの描画 計測時刻を印刷可能領域の右端に描画
      g2d.setColor(Color.black);
      // The time header is right-aligned: x is the imageable width minus the text width, so a
      // 180-point string on a 700-point wide area starts at 520. The baseline is placed at line
      // height minus leading minus one.
      g2d.drawString(jLabel1.getText() +  ":" + timeTextField.getText(),
          (int) (pf.getImageableWidth() - titleWidth),
          titleHeight-metrics.getLeading() - 1);

       //Tab-タイトルの設定.
      String tabtitle = jTabbedPane1.getTitleAt(this.nowSelectedTabIndex);
			g2d.drawString(tabtitle, 0,
    		titleHeight-metrics.getLeading() - 1);

      // 以降の描画は印刷可能領域の補正する。(タイトル分降ろす。)
      g2d.translate(0, titleHeight);
      // ここから計測器用画像描画を開始
      createPrintGraphics(g2d, pf.getImageableWidth(), pf.getImageableHeight() - titleHeight);
      return PAGE_EXISTS;
    }
    //a03.以上以外のページは印刷しないよ。-----------------------------------------------------
    return NO_SUCH_PAGE;
	}

	/**
	 * One loader is reused across prints; each print sets the file name of the tab being printed.
	 */
	ImageLoaderByImageReader iloader = new ImageLoaderByImageReader();
	private void createPrintGraphics(Graphics2D g2, double areaWidth, double areaHeight)
	{
			//画像比率を保持しながら、印刷エリアに収める。
			MonitorJPanelBeans bean = (MonitorJPanelBeans)monitorJPanelVector.elementAt(nowSelectedTabIndex);
			int orgWidth = bean.getWidth();
			int orgHeight = bean.getHeight();
			System.out.println("orgWidth(panel)="+orgWidth );
			System.out.println("orgHeight(panel)="+orgHeight );
			// The scale fits the panel's width, then shrinks to fit the height if needed. Example:
			// a 1000x800 panel in a 700x500 area gives 0.7 first, but 800 * 0.7 = 560 is more than
			// 500, so the scale becomes 0.625.
			double bei = areaWidth/orgWidth;
			if(orgHeight*bei > areaHeight) bei = areaHeight/orgHeight;
			System.out.println("bei="+bei );
			System.out.println("Imageable="+areaWidth +"," +areaHeight);
			g2.setColor(bean.getBackground());
			// The panel's background fills the scaled panel area, which is 625x500 in the example
			// above.
			g2.fillRect(0,0, (int)(orgWidth*bei), (int)(orgHeight*bei));

			iloader.setFileName(bean.getDetailImageFileName());
			BufferedImage bimageOrg = null;
			BufferedImage bimageScale = null;
			Image iimg;
			try{
				bimageOrg = iloader.readImage();
				iimg = bimageOrg.getScaledInstance((int)(bimageOrg.getWidth()*bei),
						(int)(bimageOrg.getHeight()*bei),
						Image.SCALE_SMOOTH);
				// The scaled Image is copied into an ARGB BufferedImage because the
				// Graphics2D.drawImage overload used next takes a BufferedImage.
				bimageScale = new BufferedImage((int)(bimageOrg.getWidth()*bei),
													(int)(bimageOrg.getHeight()*bei),
													BufferedImage.TYPE_INT_ARGB);
				bimageScale.getGraphics().drawImage(iimg,0,0,null);

				g2.drawImage(bimageScale,null,(int)(bean.getOffsetPoint().x*bei),(int)(bean.getOffsetPoint().y*bei));
				bimageOrg = null;
				bimageScale = null;
				iimg = null;
			}catch(Exception ee){
				// If the image cannot be read or scaled, an error is shown and no items are drawn.
				// The finally block still clears the locals.
				JOptionPane.showMessageDialog(this,ee,"",JOptionPane.ERROR_MESSAGE);
				bimageOrg = null;
				bimageScale = null;
				return;
			}finally{
				bimageOrg = null;
				bimageScale = null;
				iimg = null;
			}


			//イメージ上にアイテムを配置します。
			for(int i = 0; i < bean.getMonitorItemNumber(); i++)
			{
				// Item positions add the panel's image offset to the item location before scaling,
				// matching where the image was drawn.
				int xItem = (int)(bei*(bean.getOffsetPoint().x+bean.getItemLocation()[i].x));
				int yItem = (int)(bei*(bean.getOffsetPoint().y+bean.getItemLocation()[i].y));
				int widthItem = (int)(bei*(bean.getItemSize()[i].width));
				int heightItem = (int)(bei*(bean.getItemSize()[i].height));
				g2.setColor(bean.getBackGroundColorsOfMonitorItems()[i]);

				g2.fillRect(xItem,yItem,widthItem,heightItem);
				g2.setColor(Color.black);
				g2.drawRect(xItem,yItem,widthItem,heightItem);

				//文字描画
				Font font1 = bean.getCommentFontsOfMonitorItems()[i];
				// Font sizes are scaled and truncated to int, so a 12-point font at scale 0.625
				// becomes 7.
				font1 = new Font(font1.getName(),font1.getStyle(),(int)(font1.getSize()*bei));
				g2.setFont(font1);
				FontMetrics metrics = g2.getFontMetrics();
				int strHeight1 = metrics.getAscent()+metrics.getDescent();
				String commentStr = bean.getDisplayingComments()[i];
				int strWidth1 = metrics.stringWidth(commentStr);

				Font font2 = bean.getDataFontsOfMonitorItems()[i];
				font2 = new Font(font2.getName(),font2.getStyle(),(int)(font2.getSize()*bei));
				g2.setFont(font2);
				metrics = g2.getFontMetrics();
				int strHeight2 = metrics.getAscent()+metrics.getDescent();
				String dataStr = bean.getDisplayingDatas()[i];
				int strWidth2 = metrics.stringWidth(dataStr);
				float x1 = xItem + (widthItem - strWidth1)*0.5f;
				float x2 = xItem + (widthItem - strWidth2)*0.5f;

				//アイテムの高さをコメントとデータの文字高さの比で上下に分ける
				float alpha = (float)heightItem*1.0f*(float)strHeight1/((float)strHeight1+(float)strHeight2);
				float beta = (float)heightItem*1.0f*(float)strHeight2/((float)strHeight1+(float)strHeight2);
				float y1,y2;
				// y values are text baselines. When the text is shorter than its share, it is
				// lifted by half the spare space: y1 = top + 13.33 - 1.67 = top + 11.67 in the
				// example. Otherwise the baseline sits at the bottom of its share.
				if((alpha- strHeight1) <= 0){
					y1 = yItem+alpha;
				}else{
					y1 = yItem+alpha - (float)((alpha-strHeight1)*0.5f);
				}
				// The data baseline is placed in the same way within the lower share. In the
				// example it ends at top + 40 - 3.33 = top + 36.67; text taller than its share
				// sits one pixel above the item's bottom.
				if((beta- strHeight2) <= 0){
					y2 = yItem+alpha+beta-1;
				}else{
					y2 = yItem+alpha+beta-(float)((beta-strHeight2)*0.5f);
				}
				System.out.println("heightItem="+heightItem + " strHeight1="+strHeight1 + " strHeight2="+strHeight2);
				System.out.println("alpha="+alpha+"  beta="+beta);

				// Comment and data are drawn with their own colors and scaled fonts, centered
				// horizontally using the widths measured above.
				g2.setColor(bean.getCommentColorsOfMonitorItems()[i]);
				g2.setFont(font1);
				g2.drawString(commentStr,x1,y1);

				g2.setColor(bean.getDataColorsOfMonitorItems()[i]);
				g2.setFont(font2);
				g2.drawString(dataStr,x2,y2);
			}


	}
}
