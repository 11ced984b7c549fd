package agcc.customer.toyo.siga.monitorbeans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * SimpleJLabelMonitorItem Daimon
 * <pre>
 * [機能クラス名] SimpleJLabelMonitorItem Daimon<br>
 * [機能概要] 一番シンプルなJLabelによるDaimon<br>
 * [環境、前提条件] 特になし<br>
 * </pre>
 */
public class SimpleJLabelMonitorItem extends AbstractMonitorItem{
	/**
	 * The only visible child. Data is stored in and read back from this label's text.
	 */
	private JLabel label = new JLabel();
	/**
	 * Daimonを生成します。
	 */
	public SimpleJLabelMonitorItem(){
		 // If setup fails, the exception is printed and the item is still created, possibly only
		 // partly built.
		 try {
	        jbInit();
	      }
	      catch (Exception ex) {
	        ex.printStackTrace();
	      }
	}
	/**
	 * デフォルト座標を指定し、Daimonを生成します。
	 * @param defaultX　x軸座標（左からの位置）
	 * @param defaultY　y軸座標（上からの位置）
	 * @param width　デフォルト幅
	 * @param height　デフォルト高さ
	 */
	public SimpleJLabelMonitorItem(int defaultX,int defaultY,int width,int height){
		 // Positioning runs only if jbInit completed, because both calls share one try block.
		 try {
	        jbInit();
	        setDefaultPositionForBasicCoordinate(defaultX, defaultY, width, height);
	      }
	      catch (Exception ex) {
	        ex.printStackTrace();
	      }
	}
	/**
	 * このクラスではデータ表示フォントは変更しません。
	 * @param font　変更後のフォント
	 */
	@Override
	protected void setDataFont(Font font){
	
	}
	/**
	 * このクラスではコメント表示フォントは変更しません。
	 * @param font　変更後のフォント
	 */
	@Override
	protected void setCommentFont(Font font){
		
	}
	/**
	 * このクラスではデータ表示の色は変更しません。
	 * @param color　変更後の色
	 */
	@Override
	protected void setDataColor(Color color){
		
	}
	/**
	 * このクラスではコメント表示の色は変更しません。
	 * @param color　変更後の色
	 */
	@Override
	protected void setCommentColor(Color color){
		
	}
	/**
	 * このクラスでは背景色は変更しません。
	 * @param color　変更後の色
	 */
	@Override
	protected void setBackGroundColor(Color color){
		
	}
	/**
	 *　この監視項目データを設定します.
	 * @param data　設定するデータ
	 */
	@Override
	public void setData(String data){
		// This replaces the initial "NoData" text set by jbInit. getData returns exactly what was
		// last set here.
		label.setText(data);
	}
	/**
	 * この監視項目データを返します。
	 * @return この監視項目データ
	 */
	@Override
	public String getData(){
		return label.getText();
	}
	/**
	 * コメントは持たないため、常に空文字を返します。
	 * @return　空文字
	 */
	@Override
	public String getComment(){
		// Always empty, whatever was passed to setComment.
		return "";
	}
	/**
	 * このクラスではコメントは設定しません。
	 * @param comment　この監視項目に設定するコメント
	 */
	@Override
	public void setComment(String comment){
		
		
	}
	/**
	 * このクラスでは何もしません。
	 */
	@Override
	public void setDefaultDisplayStatus(){
		
	}
	/**
	 * main
	 * @param argv 使用しません。
	 */
	public static void main(String[] argv){
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		JScrollPane scroll = new JScrollPane(panel);
		JLabel imgLabel = new JLabel(new ImageIcon("MultiTrend.png"));
		
		frame.getContentPane().add(scroll,BorderLayout.CENTER);
		
		panel.setLayout(new BorderLayout());
		panel.add(imgLabel);
		

		SimpleJLabelMonitorItem test = new SimpleJLabelMonitorItem();
		test.setBounds(30,30,50,20);
		
		// A null layout lets the item keep the bounds given by setBounds, so it sits on top of the
		// image at 30,30.
		imgLabel.setLayout(null);
		imgLabel.add(test);
		frame.setSize(600,500);
		frame.setVisible(true);
	}

	private void jbInit() throws Exception {
	    this.setLayout(new BorderLayout());
	    this.setFont(new Font("MS Sans Serif", 0, 11));
	    this.add(label, BorderLayout.CENTER);
	    // The colours are fixed here, because the style setters above do nothing in this class.
	    label.setForeground(Color.green);
	    // A JLabel is non-opaque by default, so the black behind the text comes from the panel's
	    // background.
	    label.setBackground(Color.black);
	    this.setBackground(Color.black);
	    label.setHorizontalAlignment(SwingConstants.CENTER);
	    this.label.setText("NoData");
	  }
}
