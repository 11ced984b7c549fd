/*
 * Builds a font picker panel with a scrolling list of the installed font family names, bold and
 * italic check boxes, a size text field and a sample label drawn in the chosen font. Every
 * listener on these widgets leads to setSampleFont, which reads all the widgets together, builds a
 * Font and stores it in selectedFont for getSelectedFont to return. setSelectedFont works in the
 * other direction, pushing a font's size, style and name into the widgets. The widget fields and
 * the font fields are the state that both paths share.
 */
package agcc.monitor.beans;

import agcc.monitor.beans.i18n.I18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

public class FontSettingPanelBeans extends JPanel
{
	JScrollPane jScrollPane1 = new JScrollPane();
	JList supportedFontJList = new JList();
	JLabel sampleFontLabel = new JLabel();
	JCheckBox boldJCheckBox = new JCheckBox();
	JCheckBox italicJCheckBox = new JCheckBox();
	JPanel jPanel1 = new JPanel();
	TitledBorder titledBorder1;
	JTextField sizeTextField = new JTextField();

	/**
	 * Null until setSampleFont succeeds or setSelectedFont runs, so getSelectedFont returns null
	 * on a freshly built panel.
	 */
	Font selectedFont;
	int fontType = Font.PLAIN;  	//0:normal 1:bold 2:italic 3:bold+italic
	int fontSize = 11;
	String fontName = "";

	//Construct the panel
	public FontSettingPanelBeans()
	{
		// If jbInit throws, the stack trace is printed and the font list is left unfilled, but the
		// panel is still constructed and returned.
		try
		{
		  jbInit();
		  supportedFontJList.setListData(getSupportedFontNames());
		}
		catch(Exception ex)
		{
		  ex.printStackTrace();
		}
	}
	//Component initialization
	void jbInit() throws Exception
	{
	  titledBorder1 =
		  new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
		  new Color(165, 163, 151)), I18n.getString("Size"));
		// With a null layout, every child is placed by the absolute bounds set below, so resizing
		// the panel does not move or stretch them.
		setLayout(null);
	  jScrollPane1.setBounds(new Rectangle(23, 26, 194, 108));
	  sampleFontLabel.setFont(new java.awt.Font("Dialog", 0, 12));
	  sampleFontLabel.setHorizontalAlignment(SwingConstants.LEADING);
	  sampleFontLabel.setText(I18n.getString("SampleFont"));
	  sampleFontLabel.setVerticalAlignment(SwingConstants.TOP);
	  sampleFontLabel.setBounds(new Rectangle(23, 137, 270, 72));
	  boldJCheckBox.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
	  boldJCheckBox.setText(I18n.getString("Bold"));
	  boldJCheckBox.setBounds(new Rectangle(223, 26, 58, 23));
	  boldJCheckBox.addActionListener(new FontSettingPanelBeans_boldJCheckBox_actionAdapter(this));
	  italicJCheckBox.setText(I18n.getString("Italic"));
	  italicJCheckBox.setBounds(new Rectangle(223, 51, 65, 23));
	  italicJCheckBox.addActionListener(new FontSettingPanelBeans_italicJCheckBox_actionAdapter(this));
	  jPanel1.setBorder(titledBorder1);
	  jPanel1.setBounds(new Rectangle(226, 85, 68, 50));
	  jPanel1.setLayout(null);
	  // The size field starts empty, so setSampleFont returns early and leaves the sample
	  // unchanged until a whole number is typed.
	  sizeTextField.setText("");
	  sizeTextField.setBounds(new Rectangle(13, 19, 40, 20));
	  // Both key releases and Enter refresh the sample, so the sample follows the size as it is
	  // typed.
	  sizeTextField.addKeyListener(new FontSettingPanelBeans_sizeTextField_keyAdapter(this));
	  sizeTextField.addActionListener(new FontSettingPanelBeans_sizeTextField_actionAdapter(this));
	  supportedFontJList.addListSelectionListener(new FontSettingPanelBeans_supportedFontJList_listSelectionAdapter(this));
	  this.setFont(new java.awt.Font("Dialog", 0, 11));
	  this.add(jScrollPane1, null);
	  this.add(sampleFontLabel, null);
	  this.add(boldJCheckBox, null);
	  this.add(italicJCheckBox, null);
	  this.add(jPanel1, null);
	  jPanel1.add(sizeTextField, null);
	  jScrollPane1.getViewport().add(supportedFontJList, null);
	}

  /**
   * getSupportedFontNames
   *
   * @return String[]
   */
  private String[] getSupportedFontNames()
  {
    String[] fontnames = GraphicsEnvironment.getLocalGraphicsEnvironment().
        getAvailableFontFamilyNames();
    return fontnames;
  }

  public static void main(String[] argv)
  {
	FontSettingPanelBeans bean = new FontSettingPanelBeans();
	JFrame frame = new JFrame();
	frame.getContentPane().add(bean, java.awt.BorderLayout.CENTER);
	frame.setSize(320, 300);
	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	frame.setVisible(true);

  }

  void supportedFontJList_valueChanged(ListSelectionEvent e)
  {
    this.setSampleFont();

  }

  void boldJCheckBox_actionPerformed(ActionEvent e)
  {
	this.setSampleFont();
  }

  void italicJCheckBox_actionPerformed(ActionEvent e)
  {
    this.setSampleFont();

  }


  /**
   * Rebuilds the sample font from the current widget state. It needs a selected list entry and a
   * size that Integer.parseInt accepts; otherwise it returns and selectedFont keeps its previous
   * value.
   */
  private void setSampleFont()
  {
    if(supportedFontJList.getSelectedIndex()<0)
    {  		//No selected
  	  return;          
    }

  	// fontName is assigned before the size is checked, so it can change even when the method then
  	// stops on an unparsable size.
  	fontName = supportedFontJList.getSelectedValue().toString();

    try
    {
    	// Text such as an empty string or "12pt" throws NumberFormatException here, which ends the
    	// refresh without any message.
    	fontSize = Integer.parseInt(sizeTextField.getText());
    }
    catch (Exception e)
    {
    	return;
    }

  	boolean isBold = boldJCheckBox.isSelected();
    boolean isItalic = italicJCheckBox.isSelected();
    // Maps the two boxes to a style. For example, bold ticked and italic clear gives Font.BOLD, so
    // the entry "Serif" with size "14" yields new Font("Serif", Font.BOLD, 14).
    if(isBold && isItalic)
    {
    	fontType = Font.BOLD|Font.ITALIC;
    }
    else if(isBold && !isItalic)
    {
    	fontType = Font.BOLD;
    }
    else if(!isBold && isItalic)
    {
    	fontType = Font.ITALIC;
    }
    else 
    {
		fontType = Font.PLAIN;
    }

	selectedFont = new Font(fontName,fontType,fontSize);
  	sampleFontLabel.setFont(selectedFont);

  }

  public Font getSelectedFont()
  {
  	return selectedFont;
  }

  /**
   * Loads the widgets from a font; a null font throws NullPointerException at getSize. The size
   * field and the check boxes are set first because selecting the list entry fires the list
   * listener, which runs setSampleFont and rebuilds the font from those widgets. setSelected on
   * the check boxes does not fire their action listeners.
   */
  public void setSelectedFont(Font font)
  {
	fontSize = font.getSize();
	sizeTextField.setText(fontSize+"");
	fontType = font.getStyle();
	// Any style value other than the three matched cases clears both boxes.
	if(fontType == (Font.BOLD|Font.ITALIC))
	{
		boldJCheckBox.setSelected(true);
		italicJCheckBox.setSelected(true);
	}
	else if(fontType == Font.BOLD)
	{
		boldJCheckBox.setSelected(true);
		italicJCheckBox.setSelected(false);
	}
	else if(fontType == Font.ITALIC)
	{
		boldJCheckBox.setSelected(false);
		italicJCheckBox.setSelected(true);
	}
	else
	{
		boldJCheckBox.setSelected(false);
		italicJCheckBox.setSelected(false);
	}
	System.out.println(font.getName()+"      ");
	supportedFontJList.setSelectedValue(font.getName(),true);

	// Assigned after the list selection, so getSelectedFont returns the font that was passed in
	// and not the one setSampleFont rebuilt.
	selectedFont = font;
	sampleFontLabel.setFont(selectedFont);

  }

  void sizeTextField_actionPerformed(ActionEvent e)
  {
	  	setSampleFont();
  }

  void sizeTextField_keyTyped(KeyEvent e)
  {

  }

  void sizeTextField_keyReleased(KeyEvent e)
  {
  	setSampleFont();

  }
}
