/*
 * Swing dialog for editing how a monitor item is drawn: the meter's background color and size, the
 * measured value's font, color and decimal count, and the comment's font, color and whether it
 * shows the DB channel name or the tag name. A caller fills it through the set methods, shows it,
 * and after it hides reads isSelected and the get methods. Colors are held only as the background
 * of small swatch panels, and fonts only as text in read-only fields, which fontToString writes
 * and stringToFont parses back. Both font buttons reuse one modal FontSettingDialog, each color
 * button opens a JColorChooser, and Save hides the dialog only when both size fields parse as
 * integers.
 */
package agcc.monitor.beans;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import agcc.monitor.beans.i18n.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DisplaySettingDialog extends JDialog {
	JPanel panel1 = new JPanel();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	/**
	 * Choices for decimalComboBox; because the box is not editable, only these strings can be
	 * selected, so the decimal count stays within 0 to 5.
	 */
	String [] val = {"0","1","2","3","4","5"};
	JComboBox decimalComboBox = new JComboBox(val);
	JPanel jPanel2 = new JPanel();
	JButton saveButton = new JButton();
	JButton closeButton = new JButton();
	JRadioButton tagRadioButton = new JRadioButton();
	JRadioButton channameRadioButton = new JRadioButton();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	JPanel jPanel3 = new JPanel();
	TitledBorder titledBorder3;
	JLabel jLabel2 = new JLabel();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JTextField measuringFontTextField = new JTextField();
	JLabel jLabel3 = new JLabel();
	JPanel measuringColorLabel = new JPanel();
	JButton measuringColorButton = new JButton();
	JButton measuringFontButton = new JButton();
	/**
	 * One font chooser shared by both font buttons; it is built modal with no owner frame, so each
	 * handler's setVisible(true) call waits until its Save or Close hides it.
	 */
	FontSettingDialog fontdlg = new FontSettingDialog(null,"",true);
	JLabel jLabel4 = new JLabel();
	JTextField commentFontTextField = new JTextField();
	JButton commentFontSelButton = new JButton();
	JLabel measuringColorLabel1 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JButton measuringColorButton1 = new JButton();
	JLabel jLabel6 = new JLabel();
	JPanel commentColorLabel = new JPanel();
	JButton commentColorButton = new JButton();
	JPanel jPanel4 = new JPanel();
	TitledBorder titledBorder4;
	JPanel backColorPanel = new JPanel();
	JButton backColorButton = new JButton();
	/**
	 * Records which button hid the dialog: set true only by a Save whose size fields parse, and
	 * false by Close.
	 */
	boolean isSelected = false;
	Border border1;
	TitledBorder titledBorder5;
	JPanel jPanel5 = new JPanel();
	TitledBorder titledBorder6;
	JPanel jPanel6 = new JPanel();
	TitledBorder titledBorder7;
	TitledBorder titledBorder8;
	JLabel jLabel7 = new JLabel();
	JTextField widthTextField = new JTextField();
	JLabel jLabel8 = new JLabel();
	JTextField heightTextField = new JTextField();

	/**
	 * Builds the components, then fixes the size at 380x450 to fit the absolute bounds set in
	 * jbInit (Save and Close end at y 405). A failure in jbInit is printed and the dialog is still
	 * constructed.
	 */
	public DisplaySettingDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			this.setSize(380, 450);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * No owner, empty title and not modal, so setVisible(true) returns at once.
	 */
	public DisplaySettingDialog() {
		this(null, "", false);
	}

	/**
	 * The swatch's background is the only store of this color; the getter reads it back from the
	 * panel.
	 */
	public void setBackGroundColorOfMonitorItem(Color color){
		this.backColorPanel.setBackground(color);
	}
	
	public Color getBackGroundColorOfMonitorItem(){
		return this.backColorPanel.getBackground();
	}
	
	public void setCommentStringColorOfMonitorItem(Color color){
		this.commentColorLabel.setBackground(color);
	}
	
	public Color getCommentStringColorOfMonitorItem(){
		return this.commentColorLabel.getBackground();	
	}

	public void setDataStringColorOfMonitorItem(Color color){
		this.measuringColorLabel.setBackground(color);
	}
	
	/**
	 * Reads the swatch background, which the measuring color chooser keeps equal to its
	 * foreground.
	 */
	public Color getDataStringColorOfMonitorItem(){
		return this.measuringColorLabel.getBackground();
	}
	
	/**
	 * Stores the font as text in fontToString's format; the font must be non-null, since its name,
	 * style and size are read.
	 */
	public void setDataFont(Font font){
		this.measuringFontTextField.setText(fontToString(font));
	}

	/**
	 * Parses the field with stringToFont, so the result is null when the text has fewer than three
	 * tokens.
	 */
	public Font getDataFont(){
		return stringToFont(this.measuringFontTextField.getText());
	}
	
	public void setCommentFont(Font font){
		this.commentFontTextField.setText(fontToString(font));
	}

	public Font getCommentFont(){
		return stringToFont(this.commentFontTextField.getText());
	}
	
	/**
	 * Lays everything out with null layouts and absolute bounds: the Meter panel (background
	 * swatch plus size fields) at the top, the measuring panel below it, then the comment panel
	 * holding the name-mode radio group, and Save and Close at the bottom. Every label text comes
	 * from I18n except Width and Height.
	 */
	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
				white,
				new Color(
				165, 163, 151)),
				I18n.getString("MeasuringDisplay"));
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
				white,
				new Color(
				165, 163, 151)),
				I18n.getString("CommentDisplay"));
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
				white,
				new Color(
				165, 163, 151)),
				I18n.getString("Display"));
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
				white,
				new Color(
				165, 163, 151)),
				I18n.getString("Meter"));
		border1 = BorderFactory.createEmptyBorder();
		titledBorder5 = new TitledBorder(border1,
				I18n.getString("BackGroundColor"));
		titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
				white,
				new Color(
				156, 156, 158)),
				I18n.getString("BackGroundColor"));
		titledBorder7 = new TitledBorder("");
		titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
				white,
				new Color(
				156, 156, 158)),
				I18n.getString("Size"));
		// With a null layout, each child shows only where its bounds put it, so moving one control
		// means adjusting its neighbors' rectangles by hand.
		panel1.setLayout(null);
		jPanel1.setBorder(titledBorder1);
		jPanel1.setBounds(new Rectangle(20, 91, 332, 111));
		jPanel1.setLayout(null);
		jLabel1.setText(I18n.getString("Decimal"));
		jLabel1.setBounds(new Rectangle(14, 84, 182, 15));
		decimalComboBox.setBounds(new Rectangle(201, 81, 57, 19));
		jPanel2.setBorder(titledBorder2);
		jPanel2.setBounds(new Rectangle(20, 203, 332, 158));
		jPanel2.setLayout(null);
		saveButton.setBounds(new Rectangle(91, 382, 71, 23));
		saveButton.setMargin(new Insets(0, 0, 0, 0));
		saveButton.setText(I18n.getString("Save"));
		saveButton.addActionListener(new
				DisplaySettingDialog_saveButton_actionAdapter(this));
		closeButton.setBounds(new Rectangle(204, 382, 71, 23));
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setText(I18n.getString("Close"));
		closeButton.addActionListener(new
				DisplaySettingDialog_closeButton_actionAdapter(this));
		tagRadioButton.setText(I18n.getString("TagnameDisplay"));
		tagRadioButton.setBounds(new Rectangle(9, 17, 242, 23));
		// Channel-name mode is the default until setCommentDisplayIsChannelMode changes it.
		channameRadioButton.setSelected(true);
		channameRadioButton.setText(I18n.getString("DBChannelNameDisplay"));
		channameRadioButton.setBounds(new Rectangle(9, 40, 294, 23));
		jPanel3.setBorder(titledBorder3);
		jPanel3.setBounds(new Rectangle(11, 73, 309, 73));
		jPanel3.setLayout(null);
		jLabel2.setText(I18n.getString("Font"));
		jLabel2.setBounds(new Rectangle(14, 28, 51, 15));
		measuringFontTextField.setFont(new java.awt.Font("SansSerif", 0, 11));
		// Read-only, so the text changes only through the Select button and keeps the format
		// stringToFont expects.
		measuringFontTextField.setEditable(false);
		measuringFontTextField.setBounds(new Rectangle(71, 25, 209, 20));
		jLabel3.setText(I18n.getString("ColorString"));
		jLabel3.setBounds(new Rectangle(14, 58, 47, 15));
		// A JPanel used as a color swatch; its background is the stored measuring color.
		measuringColorLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		measuringColorLabel.setBounds(new Rectangle(71, 54, 34, 20));
		measuringColorButton.setBounds(new Rectangle(106, 53, 37, 22));
		measuringColorButton.setMargin(new Insets(0, 0, 0, 0));
		measuringColorButton.setText(I18n.getString("Selection"));
		measuringColorButton.addActionListener(new
				DisplaySettingDialog_measuringColorButton_actionAdapter(this));
		measuringFontButton.setBounds(new Rectangle(281, 24, 36, 23));
		measuringFontButton.setMargin(new Insets(0, 0, 0, 0));
		measuringFontButton.setText(I18n.getString("Selection"));
		measuringFontButton.addActionListener(new
				DisplaySettingDialog_measuringFontButton_actionAdapter(this));
		jLabel4.setText(I18n.getString("Font"));
		jLabel4.setBounds(new Rectangle(13, 26, 56, 15));
		commentFontTextField.setEditable(false);
		commentFontTextField.setText("");
		commentFontTextField.setBounds(new Rectangle(71, 25, 208, 20));
		commentFontSelButton.setBounds(new Rectangle(281, 23, 35, 23));
		commentFontSelButton.setMargin(new Insets(0, 0, 0, 0));
		commentFontSelButton.setText(I18n.getString("Selection"));
		commentFontSelButton.addActionListener(new
				DisplaySettingDialog_commentFontSelButton_actionAdapter(this));
		measuringColorLabel1.setBounds(new Rectangle(71, 54, 34, 20));
		measuringColorLabel1.setText("      ");
		measuringColorLabel1.setBorder(BorderFactory.createLineBorder(Color.black));
		jLabel5.setBounds(new Rectangle(17, 58, 43, 15));
		jLabel5.setText(I18n.getString("ColorString"));
		measuringColorButton1.setText(I18n.getString("Selection"));
		measuringColorButton1.setMargin(new Insets(0, 0, 0, 0));
		measuringColorButton1.setBounds(new Rectangle(106, 53, 37, 22));
		jLabel6.setBounds(new Rectangle(14, 51, 52, 15));
		jLabel6.setText(I18n.getString("ColorString"));
		commentColorLabel.setBounds(new Rectangle(71, 49, 34, 20));
		commentColorLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		commentColorButton.setText(I18n.getString("Selection"));
		commentColorButton.addActionListener(new
				DisplaySettingDialog_commentColorButton_actionAdapter(this));
		commentColorButton.setMargin(new Insets(0, 0, 0, 0));
		commentColorButton.setBounds(new Rectangle(107, 48, 37, 22));
		jPanel4.setBorder(titledBorder4);
		jPanel4.setBounds(new Rectangle(20, 13, 330, 74));
		jPanel4.setLayout(null);
		backColorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		backColorPanel.setBounds(new Rectangle(29, 20, 34, 20));
		backColorButton.setBounds(new Rectangle(72, 19, 37, 22));
		backColorButton.setMargin(new Insets(0, 0, 0, 0));
		backColorButton.addActionListener(new
				DisplaySettingDialog_backColorButton_actionAdapter(this));
		backColorButton.setText(I18n.getString("Selection"));
		jPanel5.setBorder(titledBorder6);
		jPanel5.setBounds(new Rectangle(10, 19, 123, 48));
		jPanel5.setLayout(null);
		jPanel6.setBorder(titledBorder8);
		jPanel6.setDebugGraphicsOptions(0);
		jPanel6.setBounds(new Rectangle(135, 19, 186, 47));
		jPanel6.setLayout(null);
		jLabel7.setText("Width");
		jLabel7.setBounds(new Rectangle(8, 21, 34, 15));
		widthTextField.setText("");
		widthTextField.setBounds(new Rectangle(45, 19, 38, 20));
		jLabel8.setText("Height");
		jLabel8.setBounds(new Rectangle(101, 21, 34, 15));
		heightTextField.setText("");
		heightTextField.setBounds(new Rectangle(138, 19, 36, 20));
		// The add calls below only nest the panels; where each control appears comes from the
		// bounds set above.
		this.getContentPane().add(panel1);
		this.jPanel3.add(channameRadioButton, null);
		this.jPanel3.add(tagRadioButton, null);
		this.jPanel2.add(jLabel6, null);
		this.jPanel2.add(jLabel4, null);
		this.jPanel2.add(commentColorButton, null);
		this.jPanel2.add(commentColorLabel, null);
		this.jPanel2.add(this.commentFontTextField, null);
		this.jPanel2.add(this.commentFontSelButton, null);
		this.jPanel2.add(jPanel3, null);
		this.panel1.add(saveButton, null);
		this.panel1.add(closeButton, null);
		// Grouping makes the two radio buttons exclusive, so a false
		// getCommentDisplayIsChannelMode means tag-name mode.
		this.buttonGroup1.add(tagRadioButton);
		this.buttonGroup1.add(channameRadioButton);
		this.jPanel1.add(measuringFontTextField, null);
		this.jPanel1.add(measuringFontButton, null);
		this.jPanel1.add(measuringColorLabel, null);
		this.jPanel1.add(decimalComboBox, null);
		this.jPanel1.add(measuringColorButton, null);
		this.jPanel1.add(jLabel2, null);
		this.jPanel1.add(jLabel1, null);
		this.jPanel1.add(jLabel3, null);
		this.panel1.add(jPanel2, null);
		this.panel1.add(jPanel4, null);
		this.jPanel5.add(backColorPanel, null);
		this.jPanel5.add(backColorButton, null);
		this.jPanel4.add(jPanel6, null);
		this.jPanel6.add(jLabel7, null);
		this.jPanel6.add(widthTextField, null);
		this.jPanel4.add(jPanel5, null);
		this.jPanel6.add(heightTextField, null);
		this.jPanel6.add(jLabel8, null);
		this.panel1.add(jPanel1, null);
	}

	/**
	 * Selects the matching string; because the combo box is not editable, a number outside 0 to 5
	 * matches no item and the selection stays as it was.
	 */
	public void setUnderPointMaximuDisplayNumber(int num){
		this.decimalComboBox.setSelectedItem(num + "");
	}
	
	/**
	 * Parses the selected string; any exception, such as a null selected item, is caught and -1 is
	 * returned.
	 */
	public int getUnderPointMaximumDisplayNumber(){
		try{
			return Integer.parseInt(this.decimalComboBox.getSelectedItem().toString());
		}catch(Exception e){}
		return -1;
	}
	
	/**
	 * Presets the shared chooser to the field's font when the text parses, centers it, and waits;
	 * a chosen font is written back as text, while a null result from Close leaves the field as it
	 * was.
	 */
	public void measuringFontButton_actionPerformed(ActionEvent e) {
		if(stringToFont(this.measuringFontTextField.getText()) != null){
			this.fontdlg.fontSettingPanelBeans1.setSelectedFont(stringToFont(this.measuringFontTextField.getText()));
		}
		// The chooser's size is clamped to the screen first so the centering offsets are never
		// negative; e.g. a 1920x1080 screen and the 310x260 chooser place it at (805, 410).
		Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
		Dimension  frameSize  =this.fontdlg.getSize();
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		this.fontdlg.setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
		// Waits here, since fontdlg is modal, until its Save or Close hides it.
		this.fontdlg.setVisible(true);
		    Font font = fontdlg.getSelectedFont();
		    if(font == null){
		    	return;
		    }
		this.measuringFontTextField.setText(fontToString(font));
	}

	/**
	 * Quoted name, numeric style, point size; e.g. a bold 12-point "Dialog" font becomes
	 * "Dialog",1,12, as Font.BOLD is 1.
	 */
	private String fontToString(Font font){
		return "\"" + font.getName() + "\"" + "," + font.getStyle() + "," + font.getSize();
	}

	/**
	 * Reverses fontToString: the first token is the name, the second the style, the third the
	 * size. Fewer than three tokens gives null, and a non-numeric style or size throws
	 * NumberFormatException to the caller.
	 */
	private Font stringToFont(String str){
		NormalCSVStringTokenizer nst = new NormalCSVStringTokenizer(str);
		if(nst.countTokens() < 3){
			return null;
		}else{
			String fname = nst.nextToken();
			int type = Integer.parseInt(nst.nextToken());
			int size = Integer.parseInt(nst.nextToken());
			return new Font(fname,type,size);
		}
	}


	/**
	 * Standalone launcher; the resource bundle is loaded before the dialog is built because jbInit
	 * reads its label texts through I18n.
	 */
	public static void main(String[] argv){
		I18n.loadResourceBundle();
	    DisplaySettingDialog dlg = new DisplaySettingDialog();
		dlg.setVisible(true);	
	}
	

	/**
	 * Selecting one radio button clears the other through buttonGroup1.
	 */
	public void setCommentDisplayIsChannelMode(boolean isChannelMode){
		if(isChannelMode){
			this.channameRadioButton.setSelected(true);
		}else{
			this.tagRadioButton.setSelected(true);
		}
	}
	
	public boolean getCommentDisplayIsChannelMode(){
		return this.channameRadioButton.isSelected();
	}
	
	public void setMeterDimension(Dimension dim){
		this.widthTextField.setText(dim.width + "");
		this.heightTextField.setText(dim.height + "");
	}
	
	/**
	 * Trims, then parses both fields; e.g. " 120 " gives 120. Empty or non-integer text throws
	 * NumberFormatException, which saveButton_actionPerformed uses as its validation.
	 */
	public Dimension getMeterDimension(){
		int width = Integer.parseInt(this.widthTextField.getText().trim());
		int height = Integer.parseInt(this.heightTextField.getText().trim());
		return new Dimension(width,height);
	}
	
	/**
	 * Same flow as measuringFontButton_actionPerformed, applied to the comment font field.
	 */
	void commentFontSelButton_actionPerformed(ActionEvent e) {
		if(stringToFont(this.commentFontTextField.getText()) != null){
			this.fontdlg.fontSettingPanelBeans1.setSelectedFont(stringToFont(this.commentFontTextField.getText()));
		}
		Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
		Dimension  frameSize  =this.fontdlg.getSize();
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		this.fontdlg.setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
		this.fontdlg.setVisible(true);
		Font font = fontdlg.getSelectedFont();
		if(font == null){
			return;
		}
		this.commentFontTextField.setText(fontToString(font));
	}

	
	/**
	 * Hides without saving; the field values stay as edited, so isSelected is what tells a caller
	 * to ignore them.
	 */
	void closeButton_actionPerformed(ActionEvent e) {
		this.isSelected = false;
		this.setVisible(false);
	}

	/**
	 * The size fields are checked by parsing them; if either fails, the dialog stays open and
	 * isSelected is unchanged.
	 */
	void saveButton_actionPerformed(ActionEvent e) {
		try{
			getMeterDimension();
		}catch(NumberFormatException ex){
			return;
		}
		this.isSelected = true;
		this.setVisible(false);
	}

	/**
	 * Opens a modal color chooser that starts from the current swatch color; a null result means
	 * it was cancelled and the swatch is kept.
	 */
	void measuringColorButton_actionPerformed(ActionEvent e) {
		JColorChooser chooser = new JColorChooser();
		Color newColor = chooser.showDialog(this,"",this.measuringColorLabel.getBackground());
		if(newColor == null){
			return;
		}
		this.measuringColorLabel.setBackground(newColor);
		// The foreground is set too, though getDataStringColorOfMonitorItem reads only the
		// background.
		this.measuringColorLabel.setForeground(newColor);
		this.measuringColorLabel.repaint();
	}

	/**
	 * Same chooser flow for the comment swatch; only its background is set.
	 */
	void commentColorButton_actionPerformed(ActionEvent e) {
		JColorChooser chooser = new JColorChooser();
		Color newColor = chooser.showDialog(this,"",this.commentColorLabel.getBackground());
		if(newColor == null){
			return;
		}
		this.commentColorLabel.setBackground(newColor);
	}

	/**
	 * Same chooser flow for the meter background swatch read by getBackGroundColorOfMonitorItem.
	 */
	void backColorButton_actionPerformed(ActionEvent e) {
		JColorChooser chooser = new JColorChooser();
		Color newColor = chooser.showDialog(this,"",this.backColorPanel.getBackground());
		if(newColor == null){
			return;
		}
		this.backColorPanel.setBackground(newColor);

	}
	
}
