/*
 * Builds a Swing form that, while running, appends batches of timestamped comma-separated rows to
 * write.csv in a chosen folder, and renames it to read.csv whenever no read.csv exists there. The
 * go button copies the form into the public fields through getInformation, then startTimer
 * schedules a TaskTimer that checks the clock every 25 ms. Once saveIntervalMsec has passed since
 * latestDate, it calls saveMsecCSV or saveSecCSV and moves latestDate forward by one interval.
 * Second-mode values come from stateful wave generators, random noise, or lines replayed from an
 * existing CSV through the shared reader br. Pressing the button again cancels the timer and
 * closes br.
 */
package agcc.tools.samplecsvmaker2;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SampleReadWriteCSVMaker2 extends javax.swing.JFrame {
	/**
	 * Flipped by goButtonActionPerformed, so the same button alternates between starting and
	 * stopping.
	 */
	public boolean isServicing=false;
	/**
	 * Set by getInformation from the unit combo box; TaskTimer reads it to choose saveMsecCSV or
	 * saveSecCSV.
	 */
	public boolean isMsec = false;
	public File csvFolder = null;
	public int tagNum=0;
	/**
	 * After getInformation this is in milliseconds in both units, because the seconds case is
	 * multiplied by 1000.
	 */
	public long sampTimeMsec=0;
	public int bufferNum = 0;
	/**
	 * Wall-clock span one batch covers and the wait between batches; for example 2 [sec] with
	 * buffer 5 gives 2000*5 = 10000 ms.
	 */
	public long saveIntervalMsec = 0;
	public SampleReadWriteCSVMaker2() {
		initComponents();
	}
	
	/**
	 * Copies the form into the public fields, throwing an Exception with a message for blank
	 * fields. Integer.parseInt throws NumberFormatException for non-numeric text, and fields
	 * assigned before a failure keep their new values.
	 */
	private void getInformation() throws Exception{
		if(csvFolderTextField.getText().trim().equals("")==true)throw new Exception("CSV Folder is empty.");
		csvFolder = new File(csvFolderTextField.getText().trim());
		
		if(tagNumTextField.getText().trim().equals("")==true)throw new Exception("Tag number is empty.");
		tagNum = Integer.parseInt(tagNumTextField.getText().trim());

		if(sampTimeTextField.getText().trim().equals("")==true)throw new Exception("Sampling time is empty.");
		sampTimeMsec = Integer.parseInt(sampTimeTextField.getText().trim());

		if(bufNumTextField.getText().trim().equals("")==true)throw new Exception("Buffer number is empty.");
		bufferNum = Integer.parseInt(bufNumTextField.getText().trim());

		// Index 0 is "[sec]" because of the item order set on the model in initComponents.
		if(unitComboBox.getSelectedIndex()==0){  //sec
			isMsec=false;
			sampTimeMsec*=1000;
		}else{
			isMsec=true;
		}
		// Example: 500 [msec] with buffer 20 gives 500*20 = 10000 ms between batches.
		saveIntervalMsec = sampTimeMsec*bufferNum;
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		csvFolderTextField = new JTextField();
		refButton = new JButton();
		jLabel3 = new JLabel();
		tagNumTextField = new JTextField();
		jLabel4 = new JLabel();
		sampTimeTextField = new JTextField();
		jLabel5 = new JLabel();
		bufNumTextField = new JTextField();
		unitComboBox = new JComboBox<>();
		jLabel6 = new JLabel();
		dateFormatJComboBox = new JComboBox<>();
		exitButton = new JButton();
		goButton = new JButton();
		jPanel2 = new JPanel();
		useCSVJCheckbox = new JCheckBox();
		existingCSVFileTextField = new JTextField();
		ref1Button = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("SampleReadWriteCSVMaker2");

		jLabel1.setText("Dummy csv making application");
		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		jLabel2.setText("CSV save folder");
		refButton.setText("Ref");
		refButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refButtonActionPerformed(evt);
			}
		});

		jLabel3.setText("Channel number");
		jLabel4.setText("Sampling time");
		jLabel5.setText("Buffer number");
		// Item order matters: getInformation treats index 0 as seconds, while
		// unitComboBoxActionPerformed compares the item text.
		unitComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"[sec]", "[msec]" }));
		unitComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				unitComboBoxActionPerformed(evt);
			}
		});

		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText("Date string format");
		// saveSecCSV reads the selected pattern on every batch; the second pattern uses a 12-hour
		// clock with an AM/PM marker.
		dateFormatJComboBox.setModel(new DefaultComboBoxModel(new String[] { "yyyy/MM/dd HH:mm:ss", "MM/dd/yyyy hh:mm:ss a" }));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(jLabel5)
						.addComponent(jLabel4)
						.addComponent(jLabel3)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addComponent(csvFolderTextField)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(refButton))
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(tagNumTextField, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(sampTimeTextField, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
										.addComponent(bufNumTextField))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(unitComboBox, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
								.addComponent(dateFormatJComboBox, 0, 159, Short.MAX_VALUE))
							.addGap(0, 305, Short.MAX_VALUE)))
					.addContainerGap()));
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel2)
						.addComponent(csvFolderTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(refButton))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel3)
						.addComponent(tagNumTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel4)
						.addComponent(sampTimeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(unitComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel5)
						.addComponent(bufNumTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel6)
						.addComponent(dateFormatJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		exitButton.setText("Exit");
		exitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitButtonActionPerformed(evt);
			}
		});

		goButton.setText("CSV make start");
		goButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				goButtonActionPerformed(evt);
			}
		});

		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "CSVSource"));
		useCSVJCheckbox.setText("Using existing csv file.");
		useCSVJCheckbox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useCSVJCheckboxActionPerformed(evt);
			}
		});

		// Starts read-only; useCSVJCheckboxActionPerformed makes it editable together with
		// ref1Button.
		existingCSVFileTextField.setEditable(false);
		ref1Button.setText("Ref");
		ref1Button.setEnabled(false);
		ref1Button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ref1ButtonActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(useCSVJCheckbox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addComponent(existingCSVFileTextField)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(ref1Button)))
					.addContainerGap()));
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(useCSVJCheckbox)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(existingCSVFileTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(ref1Button))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup()
							.addGap(0, 0, Short.MAX_VALUE)
							.addComponent(goButton)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(exitButton))
						.addGroup(Alignment.LEADING, layout.createSequentialGroup()
							.addComponent(jLabel1)
							.addGap(0, 0, Short.MAX_VALUE)))
					.addContainerGap()));
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabel1)
					.addGap(18)
					.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(exitButton)
						.addComponent(goButton))
					.addContainerGap()));
		pack();
	}

	/**
	 * The date format is used only by saveSecCSV, so the box is disabled while milliseconds are
	 * selected.
	 */
	private void unitComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if(unitComboBox.getSelectedItem().toString().trim().equals("[sec]")==true){
			dateFormatJComboBox.setEnabled(true);
		}else if(unitComboBox.getSelectedItem().toString().trim().equals("[msec]")==true){
			dateFormatJComboBox.setEnabled(false);
		}
	}

	private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// System.exit ends the JVM with status 1, which also stops any running timer thread.
		System.exit(1);
	}

	private void refButtonActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.showOpenDialog(this);
		if(fc.getSelectedFile()!=null){
			csvFolderTextField.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Locks the folder, channel, sampling time, unit and buffer inputs while running and relabels
	 * the go button to match the next action.
	 */
	private void setAllEnabled(boolean f){
		csvFolderTextField.setEditable(f);
		csvFolderTextField.setEnabled(f);
		tagNumTextField.setEditable(f);
		tagNumTextField.setEnabled(f);
		sampTimeTextField.setEditable(f);
		sampTimeTextField.setEnabled(f);
		unitComboBox.setEnabled(f);
		bufNumTextField.setEditable(f);
		bufNumTextField.setEnabled(f);
		
		if(f==true){
			goButton.setText("CSV make start");
		}else{
			goButton.setText("CSV make stop");
		}
	}
	
	private void goButtonActionPerformed(java.awt.event.ActionEvent evt) {
		try{
			// Runs on both start and stop, so a field that fails to parse shows the error dialog
			// and leaves isServicing and the timer as they were.
			getInformation();
			if(isServicing==false){
				startTimer();
				isServicing=true;
				// startTimer runs before the flag and UI change, so if it throws, the window stays
				// in the stopped state.
				setAllEnabled(false);
			}else{
				stopTimer();
				isServicing=false;
				setAllEnabled(true);
			}
		}catch(Exception ee){
			ee.printStackTrace();
			JOptionPane.showMessageDialog(this, ee.toString(), "", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void useCSVJCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
		existingCSVFileTextField.setEditable(useCSVJCheckbox.isSelected());
		ref1Button.setEnabled(useCSVJCheckbox.isSelected());
	}

	private void ref1ButtonActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		fc.showOpenDialog(this);
		if(fc.getSelectedFile()!=null){
			existingCSVFileTextField.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	Timer timer=null;
	public Date latestDate = null;
	/**
	 * Stamps the current time as the start of the first batch. Because the first tick runs at once
	 * with pitch near 0, nothing is written until a full saveIntervalMsec has passed. With
	 * saveIntervalMsec 0, the pitch check passes on every tick and a batch is written every 25 ms.
	 */
	public void startTimer() throws InterruptedException {
		latestDate = new Date();
		System.out.println("Pushed time        = " + latestDate);
		System.out.println("SampTime[msec]     = "+sampTimeMsec);
		System.out.println("SaveInterval[msec] = "+saveIntervalMsec);

		System.out.println("latestDate="+latestDate.getTime());
	    TaskTimer tasktimer = new TaskTimer(this);
	    
	    timer = new java.util.Timer("Constant timer");
	    // With a 25 ms period, a batch is written up to about 25 ms after its interval ends, not
	    // exactly on it.
	    timer.schedule(tasktimer, 0, 25);
	}
	
	/**
	 * Closing and clearing br makes the next start read the existing CSV again from its first
	 * line.
	 */
	public void stopTimer(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(br!=null){
			try{
				br.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			br=null;
		}
	}
	
	
	/**
	 * Writes bufferNum rows whose timestamps start at latestDate and step by sampTimeMsec, working
	 * on a copy so latestDate is left for TaskTimer to advance. Example with 100 ms and index 10:
	 * row 10 is stamped base+1000 and row 11 base+1200, because of the extra step at index 10.
	 */
	public void saveMsecCSV() throws Exception{
		File readCSV = new File(csvFolder,"read.csv");
		File csvFile = new File(csvFolder,"write.csv");
		// Append mode lets rows pile up in write.csv across batches while read.csv still exists.
		PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(csvFile,true)));
		// The comma before the milliseconds puts a comma inside the timestamp, so splitting such a
		// row on commas yields one extra leading field.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,SSS");
		Date date = new Date(latestDate.getTime());
		StringBuffer sb = new StringBuffer();
		float value = 0;
		for(int i=0;i<bufferNum;i++){
			sb = new StringBuffer();
			sb.append(sdf.format(date));
			date.setTime(date.getTime()+sampTimeMsec);
			if(i==10)date.setTime(date.getTime()+sampTimeMsec);
			for(int j=0;j<tagNum;j++){
				if(j==1){
					value = (float)Math.random();
				}else{
					// Column j oscillates around j, and its frequency grows with 2j+1, so column 0
					// swings around 0 and column 2 swings around 2 three times faster than column
					// 0. Column 1 is instead uniform noise in [0,1).
					value = (float)Math.sin(0.06283185307179587*(2*j+1)*i)+j;
				}
				sb.append(","+value);
			}
			pr.println(sb.toString());
		}
		pr.close();
		// The rename happens only when read.csv is absent; otherwise write.csv keeps growing until
		// read.csv is gone at the end of a later batch.
		if(readCSV.exists()==false){
			csvFile.renameTo(readCSV);
		}
	}
	/**
	 * Triangle-wave state shared across batches and never reset, so a stop and restart continues
	 * where it left off.
	 */
	int nokogiri_time=50;
	int nokogiri_counter=0;
	boolean isNokogiriUpward = true;
	float nokogiri_dif=(float)0.6;
	float nokogiriValue = 1580;
	/**
	 * Each call moves the value by 0.6 and reverses direction every 50 calls. Starting at 1580, it
	 * climbs to 1610 by call 50, then falls back to 1580 by call 100.
	 */
	private float getNokogiriData(){
		if(isNokogiriUpward==true){
			nokogiriValue+=nokogiri_dif;
		}else{
			nokogiriValue-=nokogiri_dif;
		}
		nokogiri_counter++;
		if(nokogiri_counter%nokogiri_time==0)isNokogiriUpward=!isNokogiriUpward;
		return nokogiriValue;
	}
	
	/**
	 * Square-wave state, also kept across batches and restarts.
	 */
	float houkeiValue=10;
	float houkei_dif=3;
	int houkei_time=110;
	int houkei_counter=0;
	boolean isHoukeiUpward=true;
	/**
	 * The toggle runs when the counter is a multiple of 110, including the first call, so 10 drops
	 * at once to 7. It then returns 7 for calls 0–109 and 10 for calls 110–219, and so on.
	 */
	private float getHoukeiHa(){
		if(houkei_counter%houkei_time==0){
			if(isHoukeiUpward==true){
				houkeiValue-=houkei_dif;
				isHoukeiUpward=false;
			}else{
				houkeiValue+=houkei_dif;
				isHoukeiUpward=true;
			}
		}
		houkei_counter++;
		return houkeiValue;
	}
	
	/**
	 * Same file handling as saveMsecCSV, but the timestamp pattern is taken from the date format
	 * box on each batch. The step is sampTimeMsec, already in milliseconds, with no extra gap.
	 */
	public void saveSecCSV() throws Exception{
		File readCSV = new File(csvFolder,"read.csv");
		File csvFile = new File(csvFolder,"write.csv");
		PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(csvFile,true)));
		String format = dateFormatJComboBox.getSelectedItem().toString();
		System.out.println(format);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = new Date(latestDate.getTime());
		StringBuffer sb = new StringBuffer();
		float value = 0;
		for(int i=0;i<bufferNum;i++){
			sb = new StringBuffer();
			sb.append(sdf.format(date));
			date.setTime(date.getTime()+sampTimeMsec);
			if(useCSVJCheckbox.isSelected()==true){
				// Each output row uses the next line of the existing file, so rows and source
				// lines advance together.
				float[] data = getDataOfExistingCSV();
				for(int j=0;j<tagNum;j++){
					sb.append(","+data[j]);
				}
			}else{
				for(int j=0;j<tagNum;j++){
					if(j==0){
						value = getNokogiriData();
					}else if(j==1){  //square wave
						value = getHoukeiHa();
					}else{
						// Columns from index 2 on are uniform noise in [j, j+1), for example [3,4)
						// for column 3.
						value = (float)(Math.random())+j;
					}
					sb.append(","+value);
				}
			}
			pr.println(sb.toString());
		}
		pr.close();
		if(readCSV.exists()==false){
			csvFile.renameTo(readCSV);
		}
	}
	/**
	 * Runs on the Timer's own thread and reaches the window's state only through parent.
	 */
	class TaskTimer extends TimerTask {
		SampleReadWriteCSVMaker2 parent;
		Date currentDate = null;
		long pitch;
		SimpleDateFormat sd_msec = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		SimpleDateFormat sd_sec = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		public TaskTimer(SampleReadWriteCSVMaker2 parent){
			this.parent = parent;
		}
		
		public void run() {
			currentDate=new Date();
			// Milliseconds since the start of the pending batch; example: with latestDate at
			// 10:00:00.000 and a 10000 ms interval, a tick at 10:00:10.010 gives 10010 and
			// triggers a save.
			pitch = (currentDate.getTime() - parent.latestDate.getTime());
			if(pitch>=parent.saveIntervalMsec){
				if(parent.isMsec==true){
					System.out.println(sd_msec.format(currentDate));
					try {
						parent.saveMsecCSV();
					} catch (Exception eee) {
						eee.printStackTrace();
					}
				}else{
					System.out.println(sd_sec.format(currentDate));
					try {
						parent.saveSecCSV();
					} catch (Exception eee) {
						eee.printStackTrace();
					}					
				}
				// Advancing by one interval instead of resetting to now keeps consecutive batches'
				// timestamps contiguous. If ticks fall behind by several intervals, one batch is
				// written per tick until the clock is caught up. latestDate is changed in place,
				// which is why the save methods format from a copy.
				parent.latestDate.setTime(parent.latestDate.getTime()+parent.saveIntervalMsec);
			}
		}
	}


	/**
	 * Kept open between calls so each getDataOfExistingCSV call continues at the following line;
	 * stopTimer closes and clears it.
	 */
	BufferedReader br = null;
	
	private JTextField bufNumTextField;
	private JTextField csvFolderTextField;
	private JComboBox dateFormatJComboBox;
	private JTextField existingCSVFileTextField;
	private JButton exitButton;
	private JButton goButton;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton ref1Button;
	private JButton refButton;
	private JTextField sampTimeTextField;
	private JTextField tagNumTextField;
	private JComboBox unitComboBox;
	private JCheckBox useCSVJCheckbox;
	
	/**
	 * Opens the chosen file lazily on first use. At end of file it closes it and calls itself to
	 * start again from the top, so the file is replayed in a loop. The first field of each line is
	 * skipped, values past tagNum are ignored, and missing or unparsable values become -9999.
	 * Example: "t,1.5,x" with tagNum 3 gives [1.5, -9999, -9999].
	 */
	public float[] getDataOfExistingCSV() throws Exception{
		if(br==null){
			br = new BufferedReader(new FileReader(existingCSVFileTextField.getText().trim()));
		}
		float[] data = new float[tagNum];
		String line = br.readLine();
		if(line==null){
			br.close();
			br = null;
			return getDataOfExistingCSV();
		}
		StringTokenizer st = new StringTokenizer(line,",");
		st.nextToken(); //skip date
		for(int i=0;i<tagNum;i++){
			if(st.hasMoreTokens()==true){
				try{
					data[i]=Float.valueOf(st.nextToken());
				}catch(Exception e){
					data[i]=-9999;
				}
			}else{
				data[i]=-9999;
			}
		}
		return data;
	}
	
	public static void main(String args[]) {
		try {
			// If the system look and feel cannot be set, the error is only printed and Swing keeps
			// its default.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Creates and shows the frame on the Swing event thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new SampleReadWriteCSVMaker2().setVisible(true);
			}
		});
	}
}
