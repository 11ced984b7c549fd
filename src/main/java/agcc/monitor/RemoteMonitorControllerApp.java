/*
 * A Swing window that sends one command to a remote monitor service per button click. Each of the
 * three handlers opens a new TCP socket to the address and port typed in the form and runs the
 * same exchange: read a greeting, send a user-name line, read its reply, send one command line,
 * read that command's answer, send "end", read the final reply, then close. The socket and its
 * streams sit in shared fields that readString reads from, so a handler must assign them before
 * calling it. Answers are appended to the log area, and protocol chatter goes to standard output.
 */
package agcc.monitor;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * The button handlers do their blocking socket work directly on the Swing event thread, so the
 * window stays unresponsive until an exchange finishes or a read times out.
 */
public class RemoteMonitorControllerApp extends JFrame {
    /**
     * Connection state shared by the handlers and readString. Every click overwrites these fields,
     * and readString only works after a handler has set sockin.
     */
    Socket socket;
    InputStream  sockin;
    OutputStream sockout;
    /**
     * Wraps sockin only to decode the 8-byte big-endian long that answers getlatestdate. It is
     * recreated on each connect click.
     */
    DataInputStream din;

    private JButton connectButton;
    private JTextArea infoTextArea;
    private JTextField ipAddressTextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JTextField portTextField;
    private JButton startServiceButton;
    private JButton stopServiceButton;

    public RemoteMonitorControllerApp() {
        initComponents();
    }
    
    /**
     * Builds a vertical split pane. The top half holds the title, an etched panel with the address
     * and port fields, and the three buttons; the bottom half holds the scrollable log area. The
     * final pack() sizes the frame from the preferred sizes the GroupLayouts compute, so it has to
     * run after every component is added.
     */
    private void initComponents() {

        jLabel3 = new JLabel();
        jPanel1 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        ipAddressTextField = new JTextField();
        jLabel4 = new JLabel();
        portTextField = new JTextField();
        connectButton = new JButton();
        stopServiceButton = new JButton();
        startServiceButton = new JButton();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        infoTextArea = new JTextArea();

        jLabel3.setText("jLabel3");

        // Closing the window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        jPanel1.setLayout(new BorderLayout());

        // Gives the top form 180 pixels above the divider; the log area takes the remaining
        // height.
        jSplitPane1.setDividerLocation(180);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jLabel1.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Monitor remote controll");

        jPanel4.setBorder(BorderFactory.createEtchedBorder());

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("IPAddress");

        ipAddressTextField.setText("localhost");

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Port");

        portTextField.setText("7778");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Labels form one right-aligned column and the fields a second column, with the address
        // field fixed at 221 pixels and the port field at 66.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ipAddressTextField, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                    .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                .addGap(131, 131, 131))
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(ipAddressTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        connectButton.setText("接続");
        // Each listener forwards to its handler method, which Swing calls on the event thread.
        connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });

        stopServiceButton.setText("サービス停止");
        stopServiceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopServiceButtonActionPerformed(evt);
            }
        });

        startServiceButton.setText("サービス開始");
        startServiceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startServiceButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(connectButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stopServiceButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(startServiceButton)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(connectButton)
                    .addComponent(startServiceButton)
                    .addComponent(stopServiceButton))
                .addContainerGap(38, Short.MAX_VALUE))
        );

        jSplitPane1.setTopComponent(jPanel2);

        jPanel3.setLayout(new BorderLayout());

        infoTextArea.setColumns(20);
        infoTextArea.setRows(5);
        jScrollPane1.setViewportView(infoTextArea);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        // In a vertical split the "right" component is placed at the bottom, so the log sits under
        // the form.
        jSplitPane1.setRightComponent(jPanel3);

        jPanel1.add(jSplitPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Returns the trimmed field text, so "  host1 " becomes "host1". An empty or whitespace-only
     * field throws before any socket is created, and the calling handler's catch block handles it.
     */
    private String getIPAddress() throws Exception{
    	String address = null;
    	
    	address = ipAddressTextField.getText().trim();
    	if(address.trim().equals("")){
    		throw new Exception("IPAddress empty.");
    	}
    	
    	return address;
    }
    
    /**
     * Parses the trimmed port text. Non-numeric input throws NumberFormatException, which the
     * handler catches. The value is not range-checked here; the Socket constructor rejects ports
     * outside 0 to 65535.
     */
    private int getPort() throws Exception{
    	int port = 0;
    	
    	port = Integer.parseInt(portTextField.getText().trim());
    	
    	return port;
    }

    /**
     * Returns the bytes delivered by one read() call, up to 512, decoded with the platform default
     * charset. It returns null when the stream has ended. It does not look for a line boundary, so
     * the result is whatever that single read delivered.
     */
    private String readString() throws IOException{
        byte[] bytebuffer = new byte[512];
        byte[] bytedata = null;
        int totalSize = 0;
        int rcvSize=0;
        String text = null;
        // This blocks until data arrives, the peer closes, or the socket's 10-second timeout
        // throws SocketTimeoutException.
        if((rcvSize=sockin.read(bytebuffer)) != -1){
            totalSize += rcvSize;
            // Only the received bytes are copied, so the unused tail of the 512-byte buffer never
            // becomes part of the string.
            bytedata = new byte[rcvSize];
            System.arraycopy(bytebuffer,0,bytedata,0,rcvSize);
            text = new String(bytedata);
            // Newlines are stripped only when the chunk ends with one, and then all of them are
            // removed: "OK\n" becomes "OK", and "a\nb\n" becomes "ab". A chunk without a trailing
            // newline comes back unchanged.
            if(text.endsWith("\n")){
                text = text.replaceAll("\n","");
            }
            bytebuffer = null;
            bytedata = null;
        }
        else{
            text = null;
        }
        return text;
    }
    
    /**
     * Asks the host for its latest date. After the user-name exchange, the getlatestdate answer is
     * a binary long rather than a text line, so it is read through a DataInputStream and shown as
     * a Date built from epoch milliseconds.
     */
    private void connectButtonActionPerformed(ActionEvent evt) {
    	try{
    		// Clears the previous click's log before the new exchange begins.
    		infoTextArea.setText("");
	        // Arguments are evaluated left to right, so a blank address throws before the port
	        // text is even parsed.
	        socket = new Socket(getIPAddress(),getPort());
	        // The timeout applies to every later read on this socket, including readLong.
	        socket.setSoTimeout(10000); //応答が無いとき画面が固まり続けないように
	        sockin  = socket.getInputStream();
	        sockout = socket.getOutputStream();
	        // The greeting goes only to standard output, not to the log area.
	        System.out.println(this.readString());//ホストからの確認メッセージの読み込み
	        
	        // Every handler sends the same fixed user name, and the server's reply to it is only
	        // printed.
	        String user = "sampleuser";
	        System.out.println("Send:" + user);
	        String message = user + "\n";
	        sockout.write(message.getBytes()); //ユーザ名の送信
	        System.out.println("[From server1]:" + readString());

	        message = "getlatestdate\n";
	        infoTextArea.append("[Send]:" + message);

	        sockout.write(message.getBytes());
	        // DataInputStream adds no buffering of its own here, so once readLong has taken 8
	        // bytes, the next readString on sockin sees the bytes that follow.
	        din = new DataInputStream(sockin);
	        // readLong blocks until 8 bytes arrive and throws EOFException if the stream ends
	        // first.
	        long current = din.readLong();
	        Date currentDate = new Date(current);
	        System.out.println(currentDate);
	    	infoTextArea.append("[Receive]:" + currentDate);

	        // Sends "end" so the host closes the session, and prints its final reply.
	        message = "end\n";
	        sockout.write(message.getBytes());
	        System.out.println("[From server]:" + readString());
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		// Errors raised while closing are swallowed, so the handler always returns normally to
    		// the event thread.
    		try{
	    		System.out.println("close.....");
	    		socket.close();
	            sockin.close();
	            sockout.close();
    		}catch(Exception e){}
    	}
    }

    /**
     * Same exchange as the connect handler, but sends stoptimer and reads the answer as text.
     */
    private void stopServiceButtonActionPerformed(ActionEvent evt) {
    	infoTextArea.setText("");
    	try{
	        socket = new Socket(getIPAddress(),getPort());
	        socket.setSoTimeout(10000); //応答が無いとき画面が固まり続けないように
	        sockin  = socket.getInputStream();
	        sockout = socket.getOutputStream();
	        System.out.println(this.readString());//ホストからの確認メッセージの読み込み
	        
	        String user = "sampleuser";
	        System.out.println("Send:" + user);
	        String message = user + "\n";
	        sockout.write(message.getBytes()); //ユーザ名の送信
	        System.out.println("[From server1]:" + readString());

	        message = "stoptimer\n";
	        infoTextArea.append("[Send]:" + message);
	        sockout.write(message.getBytes());
	        // If the server has closed the connection this is null, and string concatenation then
	        // logs it as "null".
	        String retval = readString();
	        System.out.println(retval);

	        infoTextArea.append("[Receive]:" + retval);

	        message = "end\n";
	        sockout.write(message.getBytes());
	        System.out.println("[From server]:" + readString());
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		try{
	    		System.out.println("close.....");
	    		socket.close();
	            sockin.close();
	            sockout.close();
    		}catch(Exception e){}
    	}
    }

    /**
     * Same exchange again with starttimer. This handler also prints the user-name reply with the
     * [Receive] prefix.
     */
    private void startServiceButtonActionPerformed(ActionEvent evt) {
    	try{
    		infoTextArea.setText("");
	        socket = new Socket(getIPAddress(),getPort());
	        socket.setSoTimeout(10000); //応答が無いとき画面が固まり続けないように
	        sockin  = socket.getInputStream();
	        sockout = socket.getOutputStream();
	        System.out.println(this.readString());//ホストからの確認メッセージの読み込み
	        
	        String user = "sampleuser";
	        System.out.println("[Send]:" + user);
	        String message = user + "\n";
	        sockout.write(message.getBytes()); //ユーザ名の送信
	        String retval=readString();
	        System.out.println("[Receive]:" + retval);

	        message = "starttimer\n";
	        infoTextArea.append("[Send]:" + message);

	        sockout.write(message.getBytes());
	        retval=readString();
	        System.out.println(retval);
	        // A newline is appended because readString strips the trailing one, and the next log
	        // entry should start on its own line.
	        infoTextArea.append("[Receive]:" + retval + "\n");

	        message = "end\n";
	        sockout.write(message.getBytes());
	        retval=readString();
	        System.out.println("[Receive]:" + retval);
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		try{
	    		System.out.println("close.....");
	    		socket.close();
	            sockin.close();
	            sockout.close();
    		}catch(Exception e){}
    	}
    }

    /**
     * Builds and shows the frame through invokeLater, so the Swing components are created on the
     * event thread.
     */
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new RemoteMonitorControllerApp().setVisible(true);
            }
        });
    }
}
