/*
 * Builds a Swing window that tests PDTP writes. On Start, it reads channel tag names and
 * descriptions from a server over a socket and groups the tags by the text before their first '>'.
 * It then sizes per-group state in static Property fields before connecting and starting a
 * CommandController. Form settings (buffer count, interval, host, port) reach the controller only
 * through those Property fields. Only the debug tab can start a run. Cancel raises every stop
 * flag, and a 50 ms Swing timer keeps the status-bar clock current.
 */
package agcc.tools.pdtp.sample1;

import agcc.tools.pdtp.sample1.process.CommandController;
import agcc.tools.pdtp.sample1.process.Property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * PDTPの書込み通信をテストする為のアプリケーションです。
 * PDTPサーバーにPDTPクライントとして接続し、書き込みを行います。
 */
public class Write1DBFrame extends JFrame {
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JTextField readFileNameTextField = new JTextField();
	JPanel jPanel2 = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	JButton jButton1 = new JButton();
	JPanel jPanel3 = new JPanel();
	TitledBorder titledBorder2 = new TitledBorder("");

	JLabel jLabel1 = new JLabel();
	JTextField hostTextField = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField portTextField = new JTextField();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel3 = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel4 = new JLabel();
	JButton startButton = new JButton();
	JButton cancelButton = new JButton();

	Timer timer;
	Date clockDate;
	/**
	 * Used only by the clock timer to render jLabel4 to the second.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel5 = new JPanel();
	public StatusTable statustable = new StatusTable();
	/**
	 * The table must exist before this initializer runs, so statustable is declared first.
	 */
	JScrollPane jScrollPane1 = new JScrollPane(statustable);
	BorderLayout borderLayout2 = new BorderLayout();
	TitledBorder titledBorder3;
	int threadNumber = 1;
	final int WAITING_STATUS = 0;
	final int WORKING_STATUS = 1;
	CommandController controller;
	JPanel jPanel6 = new JPanel();
	TitledBorder titledBorder4;
	JRadioButton jRadioButton1 = new JRadioButton();
	JRadioButton jRadioButton2 = new JRadioButton();

	JPanel jPanel7 = new JPanel();
	TitledBorder titledBorder5;
	JRadioButton oneTimeRadioButton = new JRadioButton();
	JRadioButton intervalRadioButton = new JRadioButton();
	JTextField intervalTextField = new JTextField();
	JLabel jLabel5 = new JLabel();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	ButtonGroup buttonGroup2 = new ButtonGroup();
	/**
	 * One short-lived connection per Start press, used only to fetch the two name lists and closed
	 * before the controller starts.
	 */
	Socket client_info;
	DataInputStream in_info;
	PrintWriter out_info;
	/**
	 * Parallel arrays from the NAME and DESC queries; Start refuses to continue unless their
	 * lengths match.
	 */
	String[] tagnames;
	String[] chnames;
	//Construct the frame
	public Write1DBFrame() {
		// Publishes this frame through the static Property.frame field before any other setup.
		Property.frame = this;
		try {
			this.setDefaultCloseOperation(EXIT_ON_CLOSE);
			jbInit();
			// Tab 1 is the debug tab because jbInit adds jPanel9 first and jPanel8 second; tab 0
			// is then disabled so it cannot be chosen.
			this.jTabbedPane1.setSelectedIndex(1);
			this.jTabbedPane1.setEnabledAt(0, false);
			// Overrides the 738x397 size set inside jbInit.
			setSize(800, 500);

			// Fires every 50 ms so the seconds display changes promptly; the timer is never
			// stopped.
			Timer clockTimer = new Timer(50,clockAction());
			clockTimer.start();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception{
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"書込先DBサーバー");
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"入力データ");
		contentPane = (JPanel) this.getContentPane();
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Task Status");
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"適用");
		titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"タイミング");
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(738, 397));
		this.setState(Frame.NORMAL);
		this.setTitle("PDTP書込通信プログラム");
		// Panels given a null layout rely entirely on the setBounds rectangles below, so moving a
		// component means editing its Rectangle.
		jPanel1.setLayout(null);
		readFileNameTextField.setEnabled(false);
		readFileNameTextField.setBounds(new Rectangle(6, 9, 202, 18));
		jPanel2.setBorder(titledBorder1);
		jPanel2.setBounds(new Rectangle(23, 7, 364, 236));
		jPanel2.setLayout(null);
		jButton1.setBounds(new Rectangle(235, 6, 53, 21));
		jButton1.setEnabled(false);
		jButton1.setMargin(new Insets(0, 0, 0, 0));
		jButton1.setText("参照");
		jButton1.addActionListener(new Write1DBFrame_jButton1_actionAdapter(this));
		jPanel3.setBorder(titledBorder2);
		jPanel3.setBounds(new Rectangle(411, 7, 270, 108));
		jPanel3.setLayout(null);
		jLabel1.setText("IPAddress");
		jLabel1.setBounds(new Rectangle(25, 40, 78, 11));
		hostTextField.setText("127.0.0.1");
		hostTextField.setBounds(new Rectangle(127, 37, 99, 18));
		jLabel2.setText("Port");
		jLabel2.setBounds(new Rectangle(25, 63, 75, 13));
		portTextField.setText("55055");
		portTextField.setBounds(new Rectangle(127, 61, 85, 19));
		jPanel4.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel4.setLayout(gridLayout1);
		gridLayout1.setColumns(2);
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("jLabel4");
		startButton.setBounds(new Rectangle(433, 134, 113, 38));
		startButton.setText("Start");
		startButton.addActionListener(new Write1DBFrame_startButton_actionAdapter(this));
		cancelButton.setBounds(new Rectangle(565, 134, 113, 38));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new Write1DBFrame_jButton3_actionAdapter(this));
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setLastDividerLocation(200);
		jPanel5.setLayout(borderLayout2);
		jPanel5.setBorder(titledBorder3);
		jPanel6.setBorder(titledBorder4);
		jPanel6.setBounds(new Rectangle(15, 15, 335, 138));
		jPanel6.setLayout(borderLayout3);
		jRadioButton1.setEnabled(false);
		jRadioButton1.setSelected(true);
		jRadioButton1.setText("フォルダ内全てのファイル");
		jRadioButton1.setBounds(new Rectangle(6, 30, 168, 23));
		jRadioButton2.setEnabled(false);
		jRadioButton2.setText("指定ファイルのみ");
		jRadioButton2.setBounds(new Rectangle(6, 54, 143, 23));
		jPanel7.setBorder(titledBorder5);
		jPanel7.setBounds(new Rectangle(15, 155, 335, 71));
		jPanel7.setLayout(null);
		oneTimeRadioButton.setEnabled(false);
		oneTimeRadioButton.setText("1回のみ変換処理を実行");
		oneTimeRadioButton.setBounds(new Rectangle(12, 18, 168, 23));
		oneTimeRadioButton.addActionListener(new Write1DBFrame_oneTimeRadioButton_actionAdapter(this));
		// oneTimeRadioButton is disabled, so interval mode is the only choice a user can make.
		intervalRadioButton.setSelected(true);
		intervalRadioButton.setText("定期的に変換処理を実行");
		intervalRadioButton.setBounds(new Rectangle(12, 40, 169, 23));
		intervalRadioButton.addActionListener(new Write1DBFrame_intervalRadioButton_actionAdapter(this));
		// Default interval in seconds, parsed by startButton_actionPerformed into
		// Property.intervalSec.
		intervalTextField.setText("600");
		intervalTextField.setBounds(new Rectangle(184, 40, 56, 20));
		jLabel5.setText("秒毎");
		jLabel5.setBounds(new Rectangle(251, 42, 34, 15));
		jPanel8.setLayout(null);
		jPanel9.setLayout(null);
		jLabel6.setText("乱数を発生させ、書き込み要求を行います。");
		jLabel6.setBounds(new Rectangle(19, 14, 285, 13));
		jLabel7.setText("バッファ数");
		jLabel7.setBounds(new Rectangle(71, 44, 57, 13));
		bufferSpinner.setBounds(new Rectangle(139, 41, 46, 18));
		jPanel3.add(jLabel1);
		jPanel3.add(hostTextField);
		jPanel3.add(jLabel2);
		jPanel3.add(portTextField);
		jPanel1.add(startButton);
		jPanel1.add(jPanel3);
		jSplitPane1.add(jPanel5,  "bottom");
		jPanel5.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2);
		jPanel1.add(cancelButton);
		jPanel9.add(jButton1);
		jPanel9.add(readFileNameTextField);
		jPanel9.add(jRadioButton1);
		jPanel9.add(jRadioButton2);
		jPanel7.add(oneTimeRadioButton, null);
		jPanel7.add(intervalRadioButton, null);
		jPanel7.add(intervalTextField, null);
		jPanel7.add(jLabel5, null);
		jPanel2.add(jPanel6, null);
		contentPane.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(jLabel3, null);
		jPanel4.add(jLabel4);
		contentPane.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jPanel1,  "top");
		buttonGroup1.add(jRadioButton1);
		buttonGroup1.add(jRadioButton2);
		buttonGroup2.add(oneTimeRadioButton);
		buttonGroup2.add(intervalRadioButton);
		jPanel6.add(jTabbedPane1,  BorderLayout.CENTER);
		// Insertion order fixes tab indexes: this file tab is 0 and the debug tab added below is
		// 1.
		jTabbedPane1.add(jPanel9,  "ファイルから読込み");
		jPanel8.add(jLabel6, null);
		jPanel8.add(jLabel7, null);
		jPanel8.add(bufferSpinner, null);
		jPanel2.add(jPanel7, null);
		jTabbedPane1.add(jPanel8,   "デバッグ用");
		jSplitPane1.setDividerLocation(280);
	}
	// タスクスレッドを停止させます。
	public void cancelButton_actionPerformed(ActionEvent e) {
		// The stop array is allocated only when Start reaches the thread setup, hence the null
		// guard.
		if(Property.isStop!=null){
			for(int i=0;i<Property.isStop.length;i++){
				Property.isStop[i]=true;
			}
		}
		startButton.setEnabled(true);
		cancelButton.setEnabled(false);
	}
	/**
	 * Though declared after methods, these fields are initialized before the constructor body
	 * runs, so jbInit can use them.
	 */
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JSpinner bufferSpinner = new JSpinner();
	public void startButton_actionPerformed(ActionEvent e) {
			// Only the debug tab (index 1) proceeds; any other tab shows an error and returns with
			// nothing changed.
			if(jTabbedPane1.getSelectedIndex() == 1){
				// A default JSpinner starts at 0, so the user must raise it to at least 1 or the
				// check below rejects the start.
				Property.bufferNumber_RandomCase = Integer.parseInt(bufferSpinner.getValue().toString());
				if(Property.bufferNumber_RandomCase<1){
					JOptionPane.showMessageDialog(this, "Buffer数は1以上を指定してください。","",JOptionPane.ERROR_MESSAGE);
					return;
				}
			}else{
				JOptionPane.showMessageDialog(this, "ファイルからの読込みは未対応です。","",JOptionPane.ERROR_MESSAGE);
				return;
			}
			System.out.println("Start button is pushed.");
			// In one-time mode intervalSec is set to -1 below; in interval mode a non-numeric
			// entry aborts the start.
			Property.isIntervalMode = intervalRadioButton.isSelected();
			if(intervalRadioButton.isSelected()){
				try{
					Property.intervalSec = Integer.parseInt(intervalTextField.getText().trim());
				}catch(Exception ne){
					JOptionPane.showMessageDialog(this, ne, "",JOptionPane.ERROR_MESSAGE);
					return;
				}
			}else{
				Property.intervalSec = -1;
			}
			Property.host = this.hostTextField.getText().trim();

			try{
				Property.port = Integer.parseInt(this.portTextField.getText().trim());
			}catch(Exception ne){
				JOptionPane.showMessageDialog(this, ne, "",JOptionPane.ERROR_MESSAGE);
				return;
			}
			//タグ名ならびにChannel名の取得。

			try {
				//クライアントのセットアップ。
				client_info = new Socket(Property.host, Property.port);
				in_info = new DataInputStream(
					new BufferedInputStream(client_info.getInputStream()));
				// Autoflush is on, so each println reaches the server before the matching
				// readNameList blocks for the reply.
				out_info = new PrintWriter(client_info.getOutputStream(), true);

				System.out.println("Send:GET CHList * NAME.");
				// The two queries run in sequence on one connection; each reply must be fully
				// consumed before the next request is sent.
				String send = "GET CHLIST * NAME";
				out_info.println(send);
				int status;
				// A negative count or truncated reply raises an IOException, which the catch below
				// reports as a connection failure.
				tagnames = readNameList(in_info);
				send = "GET CHLIST * DESC";
				out_info.println(send);
				chnames = readNameList(in_info);
				// Kept only for the log line; after the length check it also equals
				// tagnames.length.
				status = chnames.length;
				if(tagnames.length!=chnames.length){
					JOptionPane.showMessageDialog(this,
						"タグ配列と項目名配列が一致しません。","",JOptionPane.ERROR_MESSAGE);
					return;
				}
				System.out.println("Return:CHList="+status);


			}catch (Exception ne){
				JOptionPane.showMessageDialog(this,
					"サーバーに接続できません。"+ne,"",JOptionPane.ERROR_MESSAGE);
				ne.printStackTrace();
				return;

			}finally{
				// Runs on every exit from the try, including the early return on a length
				// mismatch.
				try{
					client_info.close();
					in_info.close();
					out_info.close();
				}catch(Exception nne){
					nne.printStackTrace();
				}
			}

			//タグ名リストからスレッド数を決定する。
			if(tagNameAnalysisAndDecideThreadNumber(tagnames)){
				// One task thread per tag group, for example three groups yield threadNumber 3.
				Property.threadNumber = Property.tagGrpVector.size(); //複数のとき
			}else{
				//解析に失敗したとき
				Property.threadNumber = 1;
				// Fallback places every tag in a single group so one thread handles them all.
				Property.tagGrpVector.removeAllElements();
				Property.tagGrpVector.addElement(tagnames);
			}
			System.out.println("タスクスレッド数は、"+Property.threadNumber);
			// Both arrays are indexed by thread number, so they are replaced with fresh ones sized
			// to the new thread count on each Start.
			Property.isStop = new boolean[Property.threadNumber];
			Property.nextTransDate = new Date[Property.threadNumber];
			JOptionPane.showMessageDialog(this,"Thread Number="+Property.nextTransDate.length+"で書き込みを行います。");
			//次回書き込みの時間を設定する。
			for(int i=0;i<Property.threadNumber;i++){
				// The next write time starts at now, truncated to the whole second: 12345678 ms
				// becomes 12345678/1000*1000 = 12345000.
				Property.nextTransDate[i]  = new Date();
				// ミリ秒を消去
				Property.nextTransDate[i].setTime(Property.nextTransDate[i].getTime()/1000*1000);
			}
			// The controller starts only after the Property fields above are filled, since it gets
			// its settings from them.
			controller = new CommandController();
			// サーバー接続処理。
			try{
				controller.connect();
			}catch(Exception ce){
				JOptionPane.showMessageDialog(this,"サーバーに接続できません。","",JOptionPane.ERROR_MESSAGE);
				return;
			}
			// コントローラースレッドの起動。
			controller.start();
			// ステータステーブルを初期化する。

			statustable.clearTable();
			// One blank five-column row per thread; the table is cleared first so rows from an
			// earlier run do not remain.
			String[] tmpdata = {"","","","",""};
			for(int i=0;i<Property.threadNumber;i++){
				statustable.addData(tmpdata);
			}
			// The buttons swap only after a full start; every early return leaves Start enabled.
			startButton.setEnabled(false);
			cancelButton.setEnabled(true);
	}
	/**
	 * Groups tag names by the token before the first '>', keeping groups in first-seen order.
	 * Names with fewer than two tokens go to a "No>" group. That key cannot collide with a real
	 * header, because tokens never contain '>'. Example: "A>x", "B>y", "A>z", "w" yields kinds [A,
	 * B, No>] and groups [[A>x, A>z], [B>y], [w]]. StringTokenizer skips empty tokens, so "A>" and
	 * ">x" each count as one token and land in "No>". An empty input gives zero groups and returns
	 * true, so threadNumber becomes 0.
	 */
	private boolean tagNameAnalysisAndDecideThreadNumber(String[] tagnames){
		// タグ名から配列を作成する。
		StringTokenizer st;
		Vector kindVect = new Vector();
		int i,j;
		// どのようなタグ名があるかを吐き出す。
		for(i=0;i<tagnames.length;i++){
			// The first pass only collects distinct headers; the second pass below uses their
			// indexes to place each name.
			st = new StringTokenizer(tagnames[i],">");
			if(st.countTokens()<2){
				if(!kindVect.contains("No>"))kindVect.addElement("No>");
			}else{
				String header=st.nextToken();
				if(!kindVect.contains(header))kindVect.addElement(header);
			}
		}
		// タグ名を同一の区画で配列化する。
		Vector tagVect[] = new Vector[kindVect.size()];
		for(i=0;i<tagVect.length;i++){
			tagVect[i] = new Vector();
		}
		for(i=0;i<tagnames.length;i++){
			st = new StringTokenizer(tagnames[i],">");
			if(st.countTokens()<2){
				int id;
				if((id = kindVect.indexOf("No>"))<0){
					JOptionPane.showMessageDialog(this,
						"ロジックエラー：マルチスレッド化できません。","",JOptionPane.ERROR_MESSAGE);
					return false;
				}
				tagVect[id].addElement(tagnames[i]);
			}else{
				String header=st.nextToken();
				int id;
				if((id = kindVect.indexOf(header))<0){
					JOptionPane.showMessageDialog(this,
						"ロジックエラー：マルチスレッド化できません。","",JOptionPane.ERROR_MESSAGE);
					return false;
				}
				tagVect[id].addElement(tagnames[i]);
			}
		}
		// Replaces the shared group list wholesale; each entry is a String[] in the same order as
		// kindVect.
		Property.tagGrpVector.removeAllElements();
		for(i=0;i<tagVect.length;i++){
			String[] tagData = new String[tagVect[i].size()];
			for(j=0;j<tagVect[i].size();j++){
				tagData[j] = tagVect[i].elementAt(j).toString();
			}
			Property.tagGrpVector.addElement(tagData);
		}
		return true;
	}
	/**
	 * Reads a big-endian int count, then that many readUTF strings, each with a two-byte length
	 * prefix. A count of 0 gives an empty array; a negative count is rejected before any string is
	 * read.
	 */
	private String[] readNameList(DataInputStream in) throws IOException{
		int count = in.readInt();
		if(count<0){
			throw new IOException("Invalid list size: "+count);
		}
		Vector names = new Vector();
		for(int i=0;i<count;i++){
			// Each name has a trailing CRLF removed before it is stored.
			names.addElement(delKaigyou(in.readUTF()));
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}
	/**
	 * Removes only a trailing "\r\n" pair; a lone "\n" or "\r" is left as is.
	 */
	public String delKaigyou(String str){
		// 改行を削る。
		if(str.endsWith("\r\n"))
			return str.substring(0,str.length()-2);
		else
			return str;
	}

	/**
	 * Recreates clockDate on every tick and formats it into the status bar.
	 */
	private Action clockAction(){
		return new AbstractAction("Clock") {
			public void actionPerformed(ActionEvent e){
				clockDate = new Date();
				jLabel4.setText(sd.format(clockDate));
			}
		};
	}
	/**
	 * Opens a chooser and copies the chosen absolute path into readFileNameTextField; nothing else
	 * reads that field.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		// The dialog's return value is ignored; a null selected file is the only cancel check.
		fc.showOpenDialog(this);
		// OKを押さない場合は処理しない。
		if(fc.getSelectedFile()==null)return;
		// TextFieldへ設定する。
		this.readFileNameTextField.setText(fc.getSelectedFile().getAbsolutePath());
	}

	/**
	 * Together with the interval handler, keeps the seconds field enabled only while interval mode
	 * is selected.
	 */
	void oneTimeRadioButton_actionPerformed(ActionEvent e) {
		this.intervalTextField.setEnabled(!oneTimeRadioButton.isSelected());
	}

	void intervalRadioButton_actionPerformed(ActionEvent e) {
		this.intervalTextField.setEnabled(intervalRadioButton.isSelected());
	}

	/**
	 * Centers the frame on screen before showing it.
	 */
	public static void main(String[] args) {
		Write1DBFrame frame = new Write1DBFrame();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

}
