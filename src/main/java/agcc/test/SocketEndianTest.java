/*
 * Swing panel that connects to a line-based text server, logs each line it sends and receives in a
 * text area, and fetches the latest values as floats. connect reads the greeting, sends the user
 * name and reads the reply before marking the panel connected; getData and disconnect use the same
 * streams and so need connect to have succeeded first. Every reply goes through readString, which
 * reads one newline-terminated line byte by byte and leaves later bytes in the stream for the next
 * call. The buttons copy the form values into fields, call these methods and show any exception in
 * a dialog.
 */
package agcc.test;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class SocketEndianTest extends JPanel {
	Socket client;
	InputStream sockin;
	OutputStream sockout;

	/**
	 * Defaults used until the connect button overwrites them with the trimmed form text.
	 */
	String ipAddress = "127.0.0.1";
	int port = 7777;
	String status;

	String sendMsg;
	String user = "demo";
	boolean debug = true;
	/**
	 * Set only after the whole login exchange in connect; disconnect checks it to decide whether
	 * to send the end line.
	 */
	boolean isConnect = false;
	
	DataInputStream dis;
	int receivedSize;
	int totalRecievedSize;
	
	//コンストラクタ
    public SocketEndianTest() {
        initComponents();
    }
    
    /**
     * Opens the socket from ipAddress and port, then runs the login exchange: greeting line, user
     * name, authentication reply. The reply text is only logged; reaching the end returns true. On
     * an IOException it calls disconnect, which returns early because isConnect is still false,
     * but whose finally block still clears the socket and stream fields, and then rethrows.
     */
    public boolean connect() throws Exception {
    	try {
    		client = new Socket( ipAddress, port );
    		sockin = client.getInputStream();
    		sockout = client.getOutputStream();

			//接続メッセージ
			status = readString();

			textArea.append("受信:"+status+"\n");
			if ( debug ){
				System.out.println("Connect return:"+status);
			}
			
			//ユーザー名を送信
			sendMsg = user + "\n";
			sockout.write( sendMsg.getBytes() );
			textArea.append("送信:"+sendMsg);

			//認証の結果
			String fromServer = readString();
			textArea.append("受信:"+fromServer+"\n");
			if ( debug ) {
				System.out.println("[From server1]:"+fromServer);
			}
			
			isConnect = true;
			return true;
    	} catch ( IOException e ) {
    		e.printStackTrace();
    		disconnect();
    		throw e;
    	}
    }
    
    /**
     * Sends end, waits for the reply line, then closes the socket and both streams. The finally
     * block resets isConnect and clears the fields whether or not the exchange failed, so a later
     * connect starts from a clean state. When not connected it returns true without touching the
     * socket, though the finally block still runs.
     */
    public boolean disconnect() throws Exception {
    	try {
    		if ( !isConnect ) {
    			return true;
    		}
			//終了、切断メッセージ
			sendMsg = "end" + "\n";
			if ( debug ) {
				System.out.println("Send:"+sendMsg);
			}
			textArea.append("送信:"+sendMsg);
			sockout.write( sendMsg.getBytes() );
			// Flushing before the blocking read for the reply pushes the end line out to the
			// server first.
			sockout.flush();

			//結果
			status = readString();
			textArea.append("受信:"+status);

			if ( debug ){
				System.out.println( "result=" + status );
			}

			client.close();
			sockin.close();
			sockout.close();
			return true;
    	} catch ( IOException ex ) {
    		throw ex;
    	} finally {
    		isConnect = false;
    		client = null;
    		sockin = null;
    		sockout = null;
    	}
    }
    
    /**
     * Reads one line a byte at a time, stopping at a newline or end of stream, so nothing past the
     * newline is consumed. The buffer starts at 512 bytes and doubles when full: the 513th byte
     * grows it to 1024. Returns null only when the stream ends before any byte arrives; a line cut
     * off by end of stream comes back without its newline.
     */
    private String readString() throws IOException{
   	 byte[] bytebuffer = new byte[512];
   	 byte[] bytedata = null;
   	 int rcvsize = 0;
   	 int totalSize = 0;
   	 // read() gives one byte as 0 to 255, or -1 at end of stream; the byte is stored before the
   	 // newline test, so the newline lands in the buffer too.
   	 while ( ( rcvsize = sockin.read() ) != -1 ) {
   		 if ( totalSize == bytebuffer.length ) {
   			 bytebuffer = Arrays.copyOf( bytebuffer, totalSize * 2 );
   		 }
   		 bytebuffer[totalSize++] = (byte) rcvsize;
   		 if ( rcvsize == '\n' ) {
   			 break;
   		 }
   	 }
   	 if ( totalSize > 0 ) {
       	bytedata = new byte[totalSize];
       	System.arraycopy(bytebuffer, 0, bytedata, 0, totalSize);
       	
       	String a = new String( bytedata );
       	// The loop stops at the first newline, so a newline can only be the last byte here and
       	// stripping removes just that one.
       	if ( a.endsWith("\n") ) {
       		a = a.replaceAll("\n","");
       	}
       	bytebuffer = null;
       	bytedata = null;
       	return a;
   	 }
   	 return null;
    }
    
	byte[] byteBuffer = new byte[1024];
	byte[] byteData;
	byte[] byte4 = new byte[4];
	byte[] byte8 = new byte[8];
	ByteArrayInputStream bis;

	/**
	 * Holds the result of the latest getData call; each call builds a new array.
	 */
	float[] allTagDatas = null;
	boolean isBigEndian = true;
	Date current;
	/**
	 * Format of the timestamp that leads each data line; parse throws ParseException if the first
	 * token does not match it.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    
	//データ取得メソッド
    public float[] getData() throws Exception {
    	// Requests the latest values as one comma-separated line whose first field is a timestamp,
    	// stored in current, and whose other fields are numbers.
    	sendMsg = "getlatestdatastext\n";
    	textArea.append("送信:"+sendMsg);
    	sockout.write( sendMsg.getBytes() );

    	String fromServer = readString();
    	textArea.append("受信:"+fromServer);

    	// StringTokenizer skips empty fields, so a,,b gives two tokens, not three, and count
    	// covers non-empty fields only. A null reply makes the tokenizer throw
    	// NullPointerException.
    	StringTokenizer st = new StringTokenizer( fromServer, "," );
    	int count = st.countTokens();

    	//先頭は日時
    	String date = st.nextToken();
    	current = sd.parse( date );
    	// The timestamp takes no slot in the array, so a reply holding only a timestamp gives an
    	// empty array.
    	count--;

    	//読めない値は-9999とする
    	allTagDatas = new float[count];
    	// Each token that does not parse becomes -9999: for a timestamp followed by 1.5,x,2, count
    	// is 4 minus 1 and the array is {1.5, -9999, 2}.
    	for ( int i = 0; i < count; i++ ) {
    		if ( st.hasMoreTokens() ) {
    			try {
    				allTagDatas[i] = Float.valueOf( st.nextToken() );
    			} catch ( Exception ne ) {
    				allTagDatas[i] = -9999.0f;
    			}
    		} else {
    			allTagDatas[i] = -9999.0f;
    		}
    	}
    	return allTagDatas;
    }
    
    
    // <editor-fold defaultstate="collapsed" desc="ENTER FORM EDITOR STUFF HERE">
    private ButtonGroup buttonGroup1;
    private JButton connectButton;
    private JButton discButton;
    private JTextField ipAddressTextField;
    private JRadioButton isBigEndianRadioButton;
    private JRadioButton isLittleEndianRadioButton;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextField portTextField;
    private JTextArea textArea;
    /**
     * Builds the form: address and port fields with the connect and disconnect buttons at the top,
     * the endian radio pair below them, the log area in the middle and the fetch button at the
     * bottom. Every handler and every textArea use depends on the constructor having run this.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        ipAddressTextField = new JTextField();
        jLabel2 = new JLabel();
        portTextField = new JTextField();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        textArea = new JTextArea();
        connectButton = new JButton();
        jPanel2 = new JPanel();
        isBigEndianRadioButton = new JRadioButton();
        isLittleEndianRadioButton = new JRadioButton();
        discButton = new JButton();

        jButton1.setText("GetLatestDatas");
        jButton1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setText("IPAddress");

        ipAddressTextField.setText("127.0.0.1");

        jLabel2.setText("Port");

        portTextField.setText("7777");

        jPanel1.setLayout(new BorderLayout());

        textArea.setColumns(20);
        textArea.setRows(5);
        jScrollPane1.setViewportView(textArea);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        connectButton.setText("接続");
        connectButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });

        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Endian"));

        buttonGroup1.add(isBigEndianRadioButton);
        // Big endian starts selected, matching the initial value of isBigEndian.
        isBigEndianRadioButton.setSelected(true);
        isBigEndianRadioButton.setText("BigEndian(Default)");

        buttonGroup1.add(isLittleEndianRadioButton);
        isLittleEndianRadioButton.setText("LittleEndian(Windows)");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(isBigEndianRadioButton)
                .addGap(74, 74, 74)
                .addComponent(isLittleEndianRadioButton)
                .addContainerGap(63, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(isBigEndianRadioButton)
                    .addComponent(isLittleEndianRadioButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        discButton.setText("切断");
        discButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                discButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton1, Alignment.TRAILING))
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 141, Short.MAX_VALUE)
                                .addComponent(connectButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(discButton)
                                .addGap(6, 6, 6))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(ipAddressTextField, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(167, Short.MAX_VALUE))))))
        );
        // Only jPanel1, which holds the log area, can grow vertically, so extra window height goes
        // to the log.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ipAddressTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(connectButton)
                    .addComponent(discButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jButton1)
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Records the selected radio button in isBigEndian, then fetches the data into allTagDatas and
     * current. Any failure, including a press before connecting, appears in an error dialog.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
    	try {
    		if ( isBigEndianRadioButton.isSelected()) {
    			isBigEndian = true;
    		} else {
    			isBigEndian = false;
    		}
    		
    		getData();
    	} catch ( Exception e ) {
    		JOptionPane.showMessageDialog(this, e, "", JOptionPane.ERROR_MESSAGE);
    	}
    }

    /**
     * Both fields are trimmed first; a non-numeric port throws NumberFormatException before any
     * socket is opened, and the dialog reports it.
     */
    private void connectButtonActionPerformed(ActionEvent evt) {
    	try {
    		ipAddress = ipAddressTextField.getText().trim();
    		port = Integer.parseInt(portTextField.getText().trim());
    		connect();
    	} catch ( Exception e ) {
    		JOptionPane.showMessageDialog(this, e, "", JOptionPane.ERROR_MESSAGE);
    	}
    }

    private void discButtonActionPerformed(ActionEvent evt) {
    	try {
    		disconnect();
    	} catch ( Exception ee ) {
    		JOptionPane.showMessageDialog(this, ee, "", JOptionPane.ERROR_MESSAGE);
    	}
    }

    /**
     * Shows the panel in a 600 by 400 frame; closing the window exits the program.
     */
    public static void main(String[] argv) {
    	JFrame frame = new JFrame();
    	SocketEndianTest panel = new SocketEndianTest();
    	frame.getContentPane().add(panel, BorderLayout.CENTER);
    	frame.setSize(600, 400);
    	frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    	frame.setVisible(true);
    }

}
