/*
 * Generates sample CSV data on a timer: Start reads the tag count, sampling seconds and buffer
 * count from the form, checks them and the target folder, locks the inputs and starts a Swing
 * Timer. Each tick checks whether a full batch span (samplingTime × bufferNum seconds) has passed
 * since lastWriteDate. If it has, the tick appends bufferNum rows of synthetic timestamps and
 * random values to write.csv, then moves lastWriteDate forward by that span. If read.csv is
 * absent, it then tries to rename write.csv to read.csv. The Start handler and the timer action
 * share these fields, so the fields must be set before the timer starts.
 */
package agcc.tools.samplecsvmaker.readwritetimer;

import agcc.tools.i18n.I18n;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class CsvMakerTimerJFrame extends JFrame {

	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel MainJPanel = new JPanel();
	JLabel jLabel1 = new JLabel();
	JTextField tagNumberJTextField = new JTextField();
	JButton StartJButton = new JButton();
	JButton exitJButton = new JButton();
	/**
	 * Defaults only; Start overwrites this and samplingTime from the form before the timer runs.
	 */
	int bufferNum = 10;
	int samplingTime = 5;

	// Construct the frame
	public CsvMakerTimerJFrame() {
		// Read I18n resource bundle
		I18n.loadResourceBundle();

		// Needed so that processWindowEvent receives window events, including closing.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// If setup fails, the stack trace is printed and the frame is still built and shown.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {
		CsvMakerTimerJFrame frame = new CsvMakerTimerJFrame();
		// A null reference centers the window on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	// Component initialization
	private void jbInit() throws Exception {
		contentPane = (JPanel) getContentPane();
		contentPane.setLayout(borderLayout1);

		this.setSize(new Dimension(400, 260));
		this.setTitle("SampleCSVMaker");
		// Null layout, so every component is placed by the absolute setBounds rectangles below.
		MainJPanel.setLayout(null);
		jLabel1.setText(I18n.getString("SampleCSVTitleLabel"));
		jLabel1.setBounds(new Rectangle(35, 15, 294, 15));
		tagNumberJTextField.setText("1000");
		tagNumberJTextField.setBounds(new Rectangle(161, 83, 88, 21));
		StartJButton.setBounds(new Rectangle(81, 184, 123, 25));
		StartJButton.setText(I18n.getString("CSVMakeStart"));
		StartJButton
				.addActionListener(new CsvMakerTimerJFrame_StartJButton_actionAdapter(
						this));
		exitJButton.setBounds(new Rectangle(235, 185, 73, 25));
		exitJButton.setText(I18n.getString("Exit"));
		exitJButton
				.addActionListener(new CsvMakerTimerJFrame_exitJButton_actionAdapter(
						this));
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText(I18n.getString("TagNumber"));
		jLabel2.setBounds(new Rectangle(95, 85, 49, 15));
		jLabel3.setText(I18n.getString("CSVMakeFolder"));
		jLabel3.setBounds(new Rectangle(16, 55, 139, 15));
		csvFolderTextField.setText("");
		csvFolderTextField.setBounds(new Rectangle(161, 52, 138, 21));
		refJButton.setBounds(new Rectangle(305, 52, 36, 22));
		refJButton.setMargin(new Insets(0, 0, 0, 0));
		refJButton.setText(I18n.getString("Ref"));
		refJButton
				.addActionListener(new CsvMakerTimerJFrame_refJButton_actionAdapter(
						this));
		jLabel4.setRequestFocusEnabled(true);
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText(I18n.getString("BufferNumber"));
		jLabel4.setBounds(new Rectangle(30, 144, 113, 15));
		makeInterval.setText("20");
		makeInterval.setBounds(new Rectangle(162, 142, 56, 21));
		samplingTimesec.setText("5");
		samplingTimesec.setBounds(new Rectangle(162, 114, 57, 21));
		jLabel5.setToolTipText("");
		jLabel5.setText(I18n.getString("SamplingTimeSec"));
		jLabel5.setBounds(new Rectangle(22, 120, 123, 15));
		contentPane.add(MainJPanel, java.awt.BorderLayout.CENTER);
		MainJPanel.add(jLabel2, null);
		MainJPanel.add(jLabel3, null);
		MainJPanel.add(csvFolderTextField, null);
		MainJPanel.add(jLabel1, null);
		MainJPanel.add(refJButton, null);
		MainJPanel.add(tagNumberJTextField, null);
		MainJPanel.add(exitJButton, null);
		MainJPanel.add(StartJButton, null);
		MainJPanel.add(makeInterval, null);
		MainJPanel.add(jLabel4, null);
		MainJPanel.add(samplingTimesec, null);
		MainJPanel.add(jLabel5, null);

	}

	// Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// Closing the window ends the process with status 0, while the Exit button uses status 1.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}

	/**
	 * Reused for every row to format each computed timestamp without allocating a new Date.
	 */
	Date tmpdate = new Date();

	private Action monitorAction() {
		return (new AbstractAction("text load action") {
			public void actionPerformed(ActionEvent e) {
				nowDate = new Date();

				try {
					// A batch is written only once more than samplingTime × bufferNum seconds have
					// passed; with 5 s and 20 rows, this is 100 s after Start.
					if (nowDate.getTime() - lastWriteDate.getTime() > samplingTime * 1000 * bufferNum) {

						// Opened in append mode and closed after each batch, so each batch adds to
						// write.csv or creates it.
						pr = new PrintWriter(new BufferedWriter(new FileWriter(
								csvFolder + File.separator + "write.csv", true)));
						for (int n = 0; n < bufferNum; n++) {
							sb = new StringBuffer();
							// Row timestamps come from lastWriteDate, not the clock: with 5 s,
							// rows fall 5, 10, … s after it, up to bufferNum × 5.
							tmpdate.setTime(lastWriteDate.getTime() + (n + 1)
									* samplingTime * 1000);
							sb.append(sdf2.format(tmpdate));
							for (int i = 0; i < tagNumber; i++) {
								// Column i holds a random float in [i, i+1), so each tag's values
								// stay in their own range.
								sb.append("," + (float) (Math.random() + i));
							}

							pr.println(sb.toString());
						}
						pr.close();

						
						// Advances by exactly one span rather than to now, so a late timer catches
						// up one batch per tick with contiguous timestamps.
						lastWriteDate.setTime(lastWriteDate.getTime()
								+ samplingTime * 1000 * bufferNum);

						// read.csv を作成
						File file = new File(csvFolder + File.separator
								+ "read.csv");

						// read.csv is only created when absent; after the move, the next batch
						// starts a fresh write.csv.
						if (!file.exists()) {
							File writeFile = new File(csvFolder + File.separator
									+ "write.csv");
							writeFile.renameTo(file);
						}

					}

				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (NumberFormatException n2) {
					n2.printStackTrace();
				}

			} // actionPerformed
		});
	} // 　monitorAction

	int tagNumber = 10;
	StringBuffer sb;
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHH");
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	Timer timer;
	PrintWriter pr = null;
	Date nowDate;
	Date lastWriteDate = new Date();
	String csvFolder;
	String csvHeader;

	void StartJButton_actionPerformed(ActionEvent e) {

		try {
			// Only samplingTime is trimmed below, so spaces around this value or the buffer count
			// make parsing fail; a failure here is only printed.
			tagNumber = Integer.parseInt(tagNumberJTextField.getText());
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			return;
		}

		try {

			samplingTime = Integer.parseInt(samplingTimesec.getText().trim());
			bufferNum = Integer.parseInt(makeInterval.getText());

		} catch (NumberFormatException numberException) {
			JOptionPane.showMessageDialog(this, numberException, "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Both values must be at least 1 so that the batch span and row count stay positive.
		if (samplingTime < 1) {
			JOptionPane.showMessageDialog(this, I18n
					.getString("SamplingTimeErrorMessage1"), "Error",
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		if (bufferNum < 1) {
			JOptionPane.showMessageDialog(this, I18n
					.getString("BufferNumberErrorMessage1"), "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// csvFile
		csvFolder = csvFolderTextField.getText();
		File file = new File(csvFolder);
		// A missing path or a non-directory beeps and logs to the console, and the inputs stay
		// editable for another try.
		if (!file.exists() || !file.isDirectory()) {
			// フォルダが存在しない場合
			Toolkit.getDefaultToolkit().beep();
			System.out.println(I18n.getString("Folder") + " "
					+ file.getAbsolutePath() + " "
					+ I18n.getString("XXNotExistMessage"));
			return;
		} else {

			// Locks every input the timer reads and disables Start, so only one timer runs; Exit
			// stays usable.
			tagNumberJTextField.setEditable(false);
			csvFolderTextField.setEditable(false);
			refJButton.setEnabled(false);
			StartJButton.setEnabled(false);

			makeInterval.setEditable(false);
			samplingTimesec.setEditable(false);

			// Fires on the Swing event thread every 18 ms; the action decides when to write, so
			// the delay only limits how soon a due batch goes out.
			timer = new Timer(18, monitorAction()); // build a timer
			// Resets the reference time to now, so the first batch is due one full span after
			// Start.
			lastWriteDate = new Date();
			lastWriteDate.setTime(1000L * lastWriteDate.getTime() / 1000L);
			// 初期化
			timer.start(); //set timer running

		}

	}

	void exitJButton_actionPerformed(ActionEvent e) {
		System.exit(1);
	}

	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JTextField csvFolderTextField = new JTextField();
	JButton refJButton = new JButton();
	JLabel jLabel4 = new JLabel();
	JTextField makeInterval = new JTextField();

	JTextField samplingTimesec = new JTextField();
	JLabel jLabel5 = new JLabel();

	void refJButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.showOpenDialog(this);

		// A cancelled dialog gives no selection and leaves the folder field unchanged.
		if (fc.getSelectedFile() != null)
			csvFolderTextField.setText(fc.getSelectedFile().getAbsolutePath());

	}

}
