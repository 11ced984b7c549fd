/*
 * Swing window that converts a WAV file into one or two .bin files. Choosing a WAV file makes
 * WaveLoader parse it. Its format fields are shown in the text area, and an output folder and file
 * names are proposed. The create button dispatches on channel count and sample width to one of two
 * writers. Each writer writes a text header with PrintWriter, then reopens the file with
 * RandomAccessFile to append one byte of value 26 and the converted sample data. The shared
 * waveloader field carries the last loaded format and data from the open step to the save step.
 */
package agcc.customer.fusedcast.waveToBin;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ApplicationJFrame extends JFrame {
	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	
	/**
	 * Holds the format of the most recently chosen WAV file and supplies its sample bytes; both
	 * the open handler and the save handlers read it.
	 */
	WaveLoader waveloader =new WaveLoader();

	JPanel jPanel1 = new JPanel();
	JButton binButton = new JButton();
	JButton exitButton = new JButton();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	TitledBorder titledBorder1;
	JPanel jPanel4 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JTextArea jTextArea1 = new JTextArea();
	JLabel jLabel1 = new JLabel();
	JTextField waveFileTextField = new JTextField();
	JButton refButton = new JButton();
	JPanel jPanel5 = new JPanel();
	TitledBorder titledBorder2;
	JLabel jLabel2 = new JLabel();
	JTextField binFolderTextField = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField binFileNameTextField1 = new JTextField();
	JButton BinFolderRefButton = new JButton();
	SimpleDateFormat sd =new SimpleDateFormat("yyyyMMddHHmmss");
	Date date=null;
	JTextField binFileNameTextField2 = new JTextField();
	
	//Construct the frame
	public ApplicationJFrame() {
		// Needed so processWindowEvent receives window events even though no WindowListener is
		// registered; without it the close box would not reach the exit path.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) {
		ApplicationJFrame frame = new ApplicationJFrame();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) this.getContentPane();
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"入力Waveファイルの指定");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"出力Binファイルの指定");
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(562, 449));
		this.setTitle("Wave->Bin変換プログラム");
		jMenuFile.setText("ファイル");
		jMenuFileExit.setText("終了");
		jMenuFileExit.addActionListener(new ApplicationJFrame_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setText("ヘルプ");
		jMenuHelpAbout.setText("バージョン情報");
		jMenuHelpAbout.addActionListener(new ApplicationJFrame_jMenuHelpAbout_ActionAdapter(this));
		binButton.setText("Binファイル作成");
		binButton.addActionListener(new ApplicationJFrame_binButton_actionAdapter(this));
		exitButton.setText("終了");
		exitButton.addActionListener(new ApplicationJFrame_exitButton_actionAdapter(this));
		jPanel1.setLayout(flowLayout1);
		// Null layout means the child panels and fields are placed only by the setBounds calls
		// below, so moving a control means editing its Rectangle.
		jPanel2.setLayout(null);
		jPanel2.setDebugGraphicsOptions(0);
		jPanel3.setBorder(titledBorder1);
		jPanel3.setBounds(new Rectangle(34, 26, 494, 192));
		jPanel3.setLayout(null);
		jPanel4.setBounds(new Rectangle(30, 71, 425, 101));
		jPanel4.setLayout(borderLayout2);
		jTextArea1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		jTextArea1.setEditable(false);
		jTextArea1.setText("");
		jLabel1.setText("Waveファイル");
		jLabel1.setBounds(new Rectangle(32, 35, 96, 15));
		waveFileTextField.setText("");
		waveFileTextField.setBounds(new Rectangle(139, 32, 280, 21));
		refButton.setBounds(new Rectangle(424, 31, 40, 22));
		refButton.setMargin(new Insets(0, 0, 0, 0));
		refButton.setText("参照");
		refButton.addActionListener(new ApplicationJFrame_refButton_actionAdapter(this));
		jPanel5.setBorder(titledBorder2);
		jPanel5.setBounds(new Rectangle(35, 230, 490, 136));
		jPanel5.setLayout(null);
		jLabel2.setToolTipText("");
		jLabel2.setText("Binファイル保存フォルダ");
		jLabel2.setBounds(new Rectangle(27, 35, 141, 15));
		binFolderTextField.setText("");
		binFolderTextField.setBounds(new Rectangle(174, 32, 245, 21));
		jLabel3.setText("Binファイル名");
		jLabel3.setBounds(new Rectangle(25, 72, 130, 15));
		binFileNameTextField1.setBounds(new Rectangle(174, 69, 246, 21));
		BinFolderRefButton.setBounds(new Rectangle(426, 31, 39, 23));
		BinFolderRefButton.setMargin(new Insets(0, 0, 0, 0));
		BinFolderRefButton.setText("参照");
		BinFolderRefButton.addActionListener(new ApplicationJFrame_BinFolderRefButton_actionAdapter(this));
		// The second file name is used only for stereo output, so it stays disabled until
		// openWaveFileEvent loads a two-channel file.
		binFileNameTextField2.setEnabled(false);
		binFileNameTextField2.setEditable(false);
		binFileNameTextField2.setText("");
		binFileNameTextField2.setBounds(new Rectangle(174, 91, 247, 21));
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuHelp);
		contentPane.add(jPanel1,  BorderLayout.SOUTH);
		jPanel1.add(binButton, null);
		jPanel1.add(exitButton, null);
		contentPane.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jPanel3, null);
		jPanel3.add(jPanel4, null);
		jPanel4.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTextArea1, null);
		jPanel3.add(jLabel1, null);
		jPanel3.add(waveFileTextField, null);
		jPanel3.add(refButton, null);
		jPanel2.add(jPanel5, null);
		jPanel5.add(jLabel2, null);
		jPanel5.add(binFolderTextField, null);
		jPanel5.add(jLabel3, null);
		jPanel5.add(binFileNameTextField1, null);
		jPanel5.add(BinFolderRefButton, null);
		jPanel5.add(binFileNameTextField2, null);
		this.setJMenuBar(jMenuBar1);
	}
	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		System.exit(0);
	}
	//Help | About action performed
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		ApplicationJFrame_AboutBox dlg = new ApplicationJFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centres the dialog on the frame, e.g. a 562x449 frame at (100,50) and a 300x200 dialog
		// give x=(562-300)/2+100=231 and y=(449-200)/2+50=174 with integer division.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}
	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// Closing the window goes through the same handler as the menu exit, ending the process
		// with status 0.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			jMenuFileExit_actionPerformed(null);
		}
	}

	void jMenuFileOpen_actionPerformed(ActionEvent e) {
		openWaveFileEvent();
	}
	
	/**
	 * Shared by the browse button and the open handler; fills the info area, the output folder and
	 * the output names from the chosen file.
	 */
	private void openWaveFileEvent() {
		JFileChooser fc=new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The dialog's return value is ignored; the selection is read back from the chooser
		// instead.
		fc.showOpenDialog(this);
		
		if(fc.getSelectedFile()!=null){
			waveFileTextField.setText(fc.getSelectedFile().getAbsolutePath());
			// The file is parsed before the extension check, so the info area is filled even for a
			// file that is then rejected.
			waveloader.propertyLoad(fc.getSelectedFile().getAbsolutePath());
			
			jTextArea1.setText("");
			jTextArea1.append("モノラル(1)/ステレオ(2)="+waveloader.getMonoral1_Stereo2()+"\n");
			jTextArea1.append("サンプリング周波数(Hz)="+waveloader.getSamplingRate()+"\n");
			
			// Only these two format combinations get a value-range note, matching the two formats
			// binButton_actionPerformed can convert.
			if(waveloader.getMonoral1_Stereo2() == 1 && waveloader.getBytesPerSample() ==1){
				jTextArea1.append("1サンプルあたりのバイト数(Byte)="+waveloader.getBytesPerSample()+" (0-255)->(0-255)"+"\n");
			}
			else if(waveloader.getMonoral1_Stereo2() == 2 && waveloader.getBytesPerSample() ==2){
				jTextArea1.append("1サンプルあたりのバイト数(Byte)="+waveloader.getBytesPerSample()+" (-32768-32767)->(0-65535)"+"\n");
			}
			else{
				jTextArea1.append("1サンプルあたりのバイト数(Byte)="+waveloader.getBytesPerSample()+"\n");
			}
			
			jTextArea1.append("1chあたりのサンプリング数="+waveloader.getWaveSize()+"\n");
			jTextArea1.append("時間(sec)="+waveloader.getTimeLength()+"\n");
			
			// The output folder defaults to the directory holding the WAV file.
			binFolderTextField.setText(fc.getSelectedFile().getParent());
			String filename=fc.getSelectedFile().getName();
			// On a wrong extension the method returns after the dialog, leaving the output name
			// fields as they were.
			if(!filename.toLowerCase().endsWith(".wav")){
				JOptionPane.showMessageDialog(this,"Waveファイルではありません。","Error",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			if(waveloader.getMonoral1_Stereo2()==1){//Monoral
				binFileNameTextField2.setEditable(false);
				binFileNameTextField2.setEnabled(false);
				
				// Drops the last four characters, the ".wav" suffix, e.g. "tone.wav" becomes
				// "WaveFile_tone.bin".
				String fn="WaveFile_"+
					filename.substring(0,filename.length()-4)+".bin";
				binFileNameTextField1.setText(fn);
				binFileNameTextField2.setText("");
			}
			else if(waveloader.getMonoral1_Stereo2()==2){//Stereo
				binFileNameTextField2.setEditable(true);
				binFileNameTextField2.setEnabled(true);
				
				// Stereo gets two names, e.g. "tone.wav" gives "WaveFile_tone-L.bin" in the first
				// field and "WaveFile_tone-R.bin" in the second.
				String fn="WaveFile_"+
					filename.substring(0,filename.length()-4)+"-L.bin";
				binFileNameTextField1.setText(fn);
				fn="WaveFile_"+
					filename.substring(0,filename.length()-4)+"-R.bin";
				binFileNameTextField2.setText(fn);
			}
		}
	}
	
	/**
	 * Unlike the menu exit and window close, this button ends the process with status 1.
	 */
	void exitButton_actionPerformed(ActionEvent e) {
		System.exit(1);
	}
	void binButton_actionPerformed(ActionEvent e) {
		try{
			// Only 2-channel 16-bit and 1-channel 8-bit data are converted; any other combination
			// gets an error dialog and no file is written.
			if(waveloader.getMonoral1_Stereo2() == 2 && waveloader.getBytesPerSample() ==2){
				saveStereo_2ByteBinFile();
			}
			else if(waveloader.getMonoral1_Stereo2() == 1 && waveloader.getBytesPerSample() ==1){
				saveMonoral_1ByteBinFile();
			}
			else{
				JOptionPane.showMessageDialog(this,"このフォーマットには対応していません。","Error",JOptionPane.ERROR_MESSAGE);
			}	
		}
		catch(IOException ie){
			// Any I/O failure from either writer ends up here, so a partly written output file can
			// remain on disk.
			JOptionPane.showMessageDialog(null,
							ie.toString(),
							"Error",
							JOptionPane.ERROR_MESSAGE);			
		}
	}
	
	/**
	 * Writes the first sample of each frame to the file named in the first name field and the
	 * second sample to the file named in the second, each as unsigned 16-bit little-endian values
	 * after a text header.
	 */
	private void saveStereo_2ByteBinFile()throws IOException{
		File file = new File(binFolderTextField.getText(),binFileNameTextField1.getText());
		String filename1 = file.getAbsolutePath();
		// FileWriter truncates an existing file of the same name, so rerunning the conversion
		// replaces earlier output.
		PrintWriter pr =new PrintWriter( new BufferedWriter( new FileWriter(filename1)));
		pr.println("モノラル(1)/ステレオ(2)=,"+waveloader.getMonoral1_Stereo2());
		pr.println("サンプリング周波数(Hz)=,"+waveloader.getSamplingRate());
		pr.println("1サンプルあたりのバイト数(Byte),"+waveloader.getBytesPerSample()+"  (-32768-32767)->(0-65535)");
		pr.println("1chあたりのサンプリング数"+waveloader.getWaveSize());
		pr.println("時間(sec)="+waveloader.getTimeLength());
		pr.close();

		// The header length is read after close so that the buffered text is flushed; the binary
		// part is appended at exactly this offset.
		long file1_Size = file.length();
		System.out.println("file1 size="+file1_Size);
		
		file = new File(binFolderTextField.getText(),binFileNameTextField2.getText());
		String filename2 = file.getAbsolutePath();
		pr =new PrintWriter( new BufferedWriter( new FileWriter(filename2)));
		pr.println("モノラル(1)/ステレオ(2)=,"+waveloader.getMonoral1_Stereo2());
		pr.println("サンプリング周波数(Hz)=,"+waveloader.getSamplingRate());
		pr.println("1サンプルあたりのバイト数(Byte),"+waveloader.getBytesPerSample());
		pr.println("1chあたりのサンプリング数"+waveloader.getWaveSize());
		pr.println("時間(sec)="+waveloader.getTimeLength());
		pr.close();
		
		long file2_Size = file.length();
		System.out.println("file2 size="+file2_Size);
		
		// Mode "rw" keeps the header, seek moves to its end, and one byte of value 26 follows, so
		// samples start at header length plus one.
		RandomAccessFile raf1=new RandomAccessFile(filename1,"rw");
		raf1.seek(file1_Size);
		int ichigyou =26;
		raf1.write(ichigyou);

		RandomAccessFile raf2=new RandomAccessFile(filename2,"rw");
		raf2.seek(file2_Size);
		raf2.write(ichigyou);

		// Frames are processed 1000 at a time plus a remainder, e.g. 2500 frames per channel give
		// loop=2 and amari=500.
		int buffer = 1000;
		int loop = waveloader.getWaveSize()/buffer;
		int amari = waveloader.getWaveSize() - buffer*loop;
		// Each chunk holds 1000 frames of two channels at two bytes each, 4000 bytes, split into
		// 2000 bytes per channel.
		byte[] bytedata = new byte[buffer*2*2];
		byte[] r_bytedata=new byte[buffer*2];
		byte[] l_bytedata=new byte[buffer*2];
		System.out.println("buffer="+buffer);
		System.out.println("loop="+loop);
		int value;
		int r_cc;
		int l_cc;
		int j;
		
		for(int i=0;i<loop;i++){
			// Each call asks waveloader for the next chunk's bytes, so chunks must be requested in
			// file order.
			bytedata = waveloader.getDataFromBin(buffer*2*2);
			r_cc = 0;
			l_cc = 0;

			for(j=0;j<buffer*2;j++){
				// Combines two little-endian bytes into a signed 16-bit sample and shifts it by
				// 32768 into 0..65535, e.g. bytes 00 80 give -32768 then 0, FF 7F give 65535, 00
				// 00 give 32768 stored as 00 80.
				value = (short)( (( 0xff & (int)bytedata[2*j]  ) << 0 ) |
						 ((0xff & (int)bytedata[2*j+1]) << 8 )) + 32768;

				// Samples alternate by channel, so even j is the first channel of a frame and odd
				// j the second; each branch writes the low byte then the high byte.
				if(j%2==0){
					r_bytedata[r_cc++] =(byte)( 0xff &  value);			
					r_bytedata[r_cc++] =(byte)( 0xff & (value>>8));			
				}else{
					l_bytedata[l_cc++] =(byte)( 0xff &  value);			
					l_bytedata[l_cc++] =(byte)( 0xff & (value>>8));			
				}
			}
			System.out.println("**********r_cc="+r_cc+"   l_cc="+l_cc);
			raf1.write(r_bytedata);
			raf2.write(l_bytedata);
		}
		//余り
		bytedata = waveloader.getDataFromBin(amari*2*2);
		r_cc = 0;
		l_cc = 0;
		for(j=0;j<amari*2;j++){
			value = (short)( (( 0xff & (int)bytedata[2*j]  ) << 0 ) |
					 ((0xff & (int)bytedata[2*j+1]) << 8 )) + 32768;

			if(j%2==0){
				r_bytedata[r_cc++] =(byte)( 0xff &  value);
				r_bytedata[r_cc++] =(byte)( 0xff & (value>>8));
			}else{
				l_bytedata[l_cc++] =(byte)( 0xff &  value);
				l_bytedata[l_cc++] =(byte)( 0xff & (value>>8));
			}
		}
		// Only the first r_cc and l_cc bytes are written, because the arrays still hold bytes from
		// the previous full chunk beyond that point.
		raf1.write(r_bytedata, 0, r_cc);
		raf2.write(l_bytedata, 0, l_cc);

		raf1.close();
		raf2.close();
		System.out.println("bin作成終了");
		JOptionPane.showMessageDialog(this,"バイナリファイルを作成しました。","Message",JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Writes 8-bit mono samples as 16-bit little-endian values after the same kind of header and
	 * byte-26 marker used for stereo.
	 */
	private void saveMonoral_1ByteBinFile()throws IOException{
		File file = new File(binFolderTextField.getText(),binFileNameTextField1.getText());
		String filename1 = file.getAbsolutePath();
		PrintWriter pr =new PrintWriter( new BufferedWriter( new FileWriter(filename1)));
		pr.println("モノラル(1)/ステレオ(2)=,"+waveloader.getMonoral1_Stereo2());
		pr.println("サンプリング周波数(Hz)=,"+waveloader.getSamplingRate());
		pr.println("1サンプルあたりのバイト数(Byte),"+waveloader.getBytesPerSample()+" (0-255)->(0-255)");
		pr.println("1chあたりのサンプリング数"+waveloader.getWaveSize());
		pr.println("時間(sec)="+waveloader.getTimeLength());
		pr.close();

		long file1_Size = file.length();
		System.out.println("file1 size="+file1_Size);
		
		RandomAccessFile raf1=new RandomAccessFile(filename1,"rw");
		raf1.seek(file1_Size);
		int ichigyou =26;
		raf1.write(ichigyou);

		int buffer = 1000;
		int loop = waveloader.getWaveSize()/buffer;
		int amari = waveloader.getWaveSize() - buffer*loop;
		byte[] bytedata = new byte[buffer];
		byte[] bytedata2=new byte[buffer*2];
		System.out.println("buffer="+buffer);
		System.out.println("loop="+loop);
		int value;
		int cc;
		int j;
		
		for(int i=0;i<loop;i++){
			bytedata = waveloader.getDataFromBin(buffer);
			cc = 0;

			for(j=0;j<buffer;j++){
				// The sample is taken as unsigned 0..255, so value>>8 is always 0 and each sample
				// becomes two bytes, e.g. 0xC8 gives 200 stored as C8 00.
				value = ( (0xff & (int)bytedata[j]) );

				bytedata2[cc++] =(byte)( 0xff & value);			
				bytedata2[cc++] =(byte)( 0xff & (value>>8));			
			}

			raf1.write(bytedata2);
		}
		//余り		
		bytedata = waveloader.getDataFromBin(amari);
		cc = 0;
		for(j=0;j<amari;j++){
			value = ( (0xff & (int)bytedata[j]) );
			
			bytedata2[cc++] =(byte)( 0xff & value);			
			bytedata2[cc++] =(byte)( 0xff & (value>>8));			
		}
		// Writes only the cc bytes filled by the remainder loop, two per leftover sample.
		raf1.write(bytedata2, 0, cc);
			
		raf1.close();
		System.out.println("bin作成終了");
		JOptionPane.showMessageDialog(this,"バイナリファイルを作成しました。","Message",JOptionPane.INFORMATION_MESSAGE);	
	}

	void refButton_actionPerformed(ActionEvent e) {
		openWaveFileEvent();
	}

	/**
	 * Lets the user replace the output folder proposed by openWaveFileEvent; the file names are
	 * left unchanged.
	 */
	void BinFolderRefButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.showOpenDialog(this);
		if (fc.getSelectedFile() != null) {
			binFolderTextField.setText(fc.getSelectedFile().getAbsolutePath());				
		}

	}
}
