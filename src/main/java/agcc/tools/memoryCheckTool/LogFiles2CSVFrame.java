/*
 * Swing window that turns a memory log into per-group byte increases. The user picks an input
 * file, a group size and an output path. The 変換 button reads each line, takes its third
 * comma-separated field as an int, and writes the differences between consecutive values of each
 * full group as one CSV line. Three adapter classes forward the buttons' action events to the
 * jButtonN_actionPerformed methods.
 */
package agcc.tools.memoryCheckTool;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LogFiles2CSVFrame extends JFrame {
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JButton jButton1 = new JButton();
    JTextField jTextField1 = new JTextField();
    JLabel jLabel2 = new JLabel();
    JButton jButton2 = new JButton();
    JTextField jTextField2 = new JTextField();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JTextField jTextField3 = new JTextField();
    JButton jButton3 = new JButton();

    public LogFiles2CSVFrame() {
        // Needed so that processWindowEvent receives window events; closing the window then ends
        // the JVM.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        LogFiles2CSVFrame frame = new LogFiles2CSVFrame();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame using the 400×300 size that jbInit sets during construction.
        frame.setLocation((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2);
        frame.setVisible(true);
    }

    private void jbInit() throws Exception {
        contentPane = (JPanel)getContentPane();
        contentPane.setLayout(borderLayout1);
        setSize(new Dimension(400, 300));
        setTitle("ログファイル→CSV変換");
        // Null layout: each component is placed only by the absolute Rectangle bounds given below.
        jPanel1.setLayout(null);
        jLabel1.setText("Input");
        jLabel1.setBounds(new Rectangle(41, 62, 41, 15));
        jButton1.setBounds(new Rectangle(164, 181, 71, 23));
        jButton1.setText("変換");
        jButton1.addActionListener(new LogFiles2CSVFrame_jButton1_actionAdapter(this));
        jTextField1.setSelectionStart(11);
        jTextField1.setText("");
        jTextField1.setBounds(new Rectangle(91, 59, 186, 20));
        jLabel2.setText("各段階のメモリ増加量を算出し、ファイル保存するプログラム");
        jLabel2.setBounds(new Rectangle(34, 14, 329, 15));
        jButton2.setBounds(new Rectangle(286, 57, 57, 23));
        jButton2.setText("参照");
        jButton2.addActionListener(new LogFiles2CSVFrame_jButton2_actionAdapter(this));
        jTextField2.setText("5");
        jTextField2.setBounds(new Rectangle(215, 92, 62, 20));
        jLabel3.setText("1単位グループ行数");
        jLabel3.setBounds(new Rectangle(42, 96, 136, 15));
        jLabel4.setText("Output");
        jLabel4.setBounds(new Rectangle(39, 143, 42, 15));
        jTextField3.setText("out.csv");
        jTextField3.setBounds(new Rectangle(92, 141, 185, 20));
        jButton3.setBounds(new Rectangle(286, 139, 61, 23));
        jButton3.setText("参照");
        jButton3.addActionListener(new LogFiles2CSVFrame_jButton3_actionAdapter(this));
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jTextField1, null);
        jPanel1.add(jButton2, null);
        jPanel1.add(jButton1, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(jTextField2, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(jTextField3, null);
        jPanel1.add(jButton3, null);
        contentPane.add(jPanel1, BorderLayout.CENTER);
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    void jButton1_actionPerformed(ActionEvent e) {
    	try {
    		File file = new File(jTextField1.getText().trim());
    		BufferedReader br1 = new BufferedReader(new FileReader(file));
    		
    		// A non-numeric group size throws NumberFormatException, which the catch below only
    		// prints.
    		int group = Integer.parseInt(jTextField2.getText().trim());
    		
    		File outfile = new File(jTextField3.getText().trim());
    		PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(outfile)));
    		
    		String line1="";
    		Vector v = new Vector();
    		int[] data = new int[group];
    		int counter = 0;
    		String outline = "";
    		while ((line1 = br1.readLine()) != null) {
    			StringTokenizer st = new StringTokenizer(line1, ",");
    			st.nextToken();//スレッド名
    			st.nextToken();//ヒープ名
    			// Each line needs at least three fields; the first two are skipped and the third
    			// must parse as an int.
    			data[counter] = Integer.parseInt(st.nextToken()); //byte値
    			counter ++;
    			// When a group is full the counter restarts and the next group overwrites data;
    			// lines of an incomplete final group produce no output.
    			if(counter == group){ 
    				counter = 0;
    				outline = "";
    				for(int j=0;j<group - 1;j++){
    					// Writes group−1 differences, each followed by a comma: values 100, 150,
    					// 130 with group 3 give "50,-20,".
    					outline = outline + (data[j+1] - data[j])+",";
    				}

    				pr.println(outline);
    			}
    		}		
    		pr.close();
    		JOptionPane.showMessageDialog(this,outfile.getAbsolutePath() + "を保存しました。","",JOptionPane.INFORMATION_MESSAGE);
    		    		
    	}catch(Exception ie){
    		ie.printStackTrace();
    	}
    }

    void jButton2_actionPerformed(ActionEvent e) {
    	JFileChooser fc = new JFileChooser();
    	fc.showOpenDialog(this);
    	// If no file was chosen, the input field keeps its previous text.
    	if(fc.getSelectedFile()==null){
    		return;
    	}
    	jTextField1.setText(fc.getSelectedFile().getAbsolutePath());
    }

    void jButton3_actionPerformed(ActionEvent e) {
    	JFileChooser fc = new JFileChooser();
    	// An open dialog also picks the output path; the chosen path replaces the text in the
    	// output field.
    	fc.showOpenDialog(this);
    	if(fc.getSelectedFile()==null){
    		return;
    	}
    	jTextField3.setText(fc.getSelectedFile().getAbsolutePath());
    }
}
