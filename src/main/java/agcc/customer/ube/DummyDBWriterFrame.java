/*
 * Provides a small Swing form that fills a database with random test data. The user picks a target
 * file, a start date-time and a sample count, and the write button hands these to a WriteDataToDB2
 * writer. For each tag name the writer exposes, the handler builds that many random values and
 * adds them, logging success or failure for each tag to standard output. Three adapter classes
 * route button clicks back to the handler methods here.
 */
package agcc.customer.ube;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <pre>
 * [機能クラス名]ダミーデータの生成クラス
 * </pre>
 */
public class DummyDBWriterFrame extends JFrame {
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JTextField plslocTextField = new JTextField();
	JLabel jLabel1 = new JLabel();
	JButton refButton = new JButton();
	JLabel jLabel2 = new JLabel();
	JTextField startDateTextField = new JTextField();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	/**
	 * Start dates must be typed in this pattern; the constructor pre-fills the field with the
	 * current time in the same pattern, so the default text always parses.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	//Construct the frame
	public DummyDBWriterFrame() {
		try {
			setDefaultCloseOperation(EXIT_ON_CLOSE);
			jbInit();
			String date = sd.format(new Date());
			startDateTextField.setText(date);
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	
	public static void main(String[] args) {
		DummyDBWriterFrame frame = new DummyDBWriterFrame();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		// jPanel1 uses a null layout, so every component needs explicit bounds or it will not be
		// visible.
		this.setSize(new Dimension(485, 300));
		this.setTitle("ダミーデータの書込");
		jPanel1.setLayout(null);
		plslocTextField.setBounds(new Rectangle(172, 46, 235, 20));
		jLabel1.setText("書込先DB");
		jLabel1.setBounds(new Rectangle(50, 50, 81, 15));
		refButton.setBounds(new Rectangle(412, 46, 44, 23));
		refButton.setMargin(new Insets(0, 0, 0, 0));
		refButton.setText("参照");
		refButton.addActionListener(new DummyDBWriterFrame_refButton_actionAdapter(this));
		jLabel2.setText("書込開始日時");
		jLabel2.setBounds(new Rectangle(50, 114, 80, 15));
		startDateTextField.setBounds(new Rectangle(172, 110, 124, 20));
		jButton1.setBounds(new Rectangle(147, 176, 93, 23));
		jButton1.setText("書込開始");
		jButton1.addActionListener(new DummyDBWriterFrame_jButton1_actionAdapter(this));
		jButton2.setBounds(new Rectangle(267, 176, 71, 23));
		jButton2.setText("終了");
		jButton2.addActionListener(new DummyDBWriterFrame_jButton2_actionAdapter(this));
		// sampNTextField and jLabel3 are declared further down, but like all field initializers
		// they are created before the constructor body calls jbInit.
		sampNTextField.setText("10000");
		sampNTextField.setBounds(new Rectangle(172, 144, 124, 20));
		jLabel3.setText("書込サンプリング数");
		jLabel3.setBounds(new Rectangle(50, 147, 114, 15));
		contentPane.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1);
		jPanel1.add(jLabel2);
		jPanel1.add(jButton1);
		jPanel1.add(jButton2);
		jPanel1.add(jLabel3);
		jPanel1.add(refButton);
		jPanel1.add(startDateTextField);
		jPanel1.add(plslocTextField);
		jPanel1.add(sampNTextField);
	}

	public void jButton2_actionPerformed(ActionEvent e) {
		// Ends the whole JVM with status 1 rather than only closing this window.
		System.exit(1);
	}

	public void refButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.showOpenDialog(this);
		
		// Cancelling the dialog leaves no selection, so the field keeps its previous path.
		if(fc.getSelectedFile()==null) return;
		plslocTextField.setText(fc.getSelectedFile().getAbsolutePath());
	}
	
	/**
	 * One writer instance is reused for every click of the write button.
	 */
	WriteDataToDB2 wdb2 = new WriteDataToDB2();
	JTextField sampNTextField = new JTextField();
	JLabel jLabel3 = new JLabel();
	
	public void jButton1_actionPerformed(ActionEvent e) {
		String plsloc = plslocTextField.getText().trim();
		if(plsloc.equals("")){
			JOptionPane.showMessageDialog(
					this,
					"plslocファイルが選択されていません。",
					"",
					JOptionPane.ERROR_MESSAGE
					);			
			return;
		}
		
		Date date=null;
		try{
			// Text that does not match the pattern aborts the write with an error dialog before
			// the writer is touched.
			date = sd.parse(startDateTextField.getText().trim());
		}catch(Exception ee){
			JOptionPane.showMessageDialog(
					this,
					"開始日時が不適切です。\n"+ee.toString(),
					"",
					JOptionPane.ERROR_MESSAGE
					);	
			return;
		}
		int sampN = Integer.parseInt(sampNTextField.getText());
		///////////////////////////////////////////////////
		wdb2.setDataBase(plsloc);
		wdb2.setWriteStartDate(date);
		// The tag list is read from the writer only after the database and start date have been
		// set on it.
		String[] taglist = wdb2.dbprop.tagName;
		int tagNum = taglist.length;
		// One buffer serves all tags; each pass overwrites every element before addData.
		float[] data = new float[sampN];
		boolean retval = false;
		for(int i=0;i<tagNum;i++){
			for(int j=0;j<sampN;j++){
				// Math.random is in [0,1), so tag i gets values in [i, i+1); for example, tag
				// index 2 gets values from 2.0 up to just under 3.0, which keeps the tags apart.
				data[j]=(float)Math.random() + i;
			}
			retval = wdb2.addData(data, taglist[i]);
			if(retval){
				System.out.println((i+1)+":"+taglist[i]+"書込OK");
			}else{
				System.out.println((i+1)+":"+taglist[i]+"書込ERROR");
			}
		}
		///////////////////////////////////////////////////
		JOptionPane.showMessageDialog(
				this,
				"書込終了",
				"",
				JOptionPane.INFORMATION_MESSAGE
				);	
		return;
	}
}
