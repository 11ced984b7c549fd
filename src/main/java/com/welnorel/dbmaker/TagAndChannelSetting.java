/*
 * One wizard screen: it loads a tag list file into a table and passes the tag and channel pairs on
 * through the shared Property class. The constructor registers the frame in Property and lays out
 * components at fixed pixel positions, and four small adapter classes forward each button's action
 * to the matching method. Back returns to an existing or new SimpleDBMakerFrame. Next stores the
 * rows that have a tag and opens ConfirmInformationFrame. Cancel, or closing the window, asks for
 * confirmation before exiting or hiding.
 */
package com.welnorel.dbmaker;

import agcc.tools.i18n.I18n;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class TagAndChannelSetting extends PFrame {
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  TitledBorder titledBorder1;
  ChannelTable channelTable = new ChannelTable();
  JScrollPane tableScrollPane = new JScrollPane(channelTable);
  JLabel messageLabel = new JLabel();
  JButton LoadButton = new JButton();
  JButton BackButton = new JButton();
  JButton CancelButton = new JButton();
  JButton NextButton = new JButton();

  /**Construct the frame*/
  public TagAndChannelSetting() {
    // The resources must be loaded before any getString call, including the title on the next
    // line.
    I18n.loadResourceBundle();
    setTitle(I18n.getString("TagAndChannelSettingTitle"));
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // The frame registers itself before layout, so Property refers to it even if jbInit fails.
    Property.tagandchannelsetting = this;
    try {
      jbInit();
      this.setSize(new Dimension(583, 380));
      this.setLocationRelativeTo(null);
    }
    catch (Exception e) {
      // A layout error is only printed; the frame still exists and may be incomplete.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                     I18n.getString("TagAndChannelSetting"));
    jPanel2.setBorder(titledBorder1);
    jPanel2.setBounds(new Rectangle(20, 20, 547, 271));
    // A null layout means every child needs the explicit bounds set here.
    jPanel2.setLayout(null);
    tableScrollPane.setBounds(new Rectangle(15, 45, 350, 210));
    messageLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
    messageLabel.setForeground(Color.red);
    messageLabel.setText(I18n.getString("TaglistFileNeedMessage"));
    messageLabel.setBounds(new Rectangle(15, 22, 500, 15));
    LoadButton.setFont(new java.awt.Font("SansSerif", 0, 11));
    LoadButton.setText(I18n.getString("TaglistFileLoad"));
    LoadButton.setBounds(new Rectangle(375, 45, 160, 25));
    LoadButton.addActionListener(new TagAndChannelSetting_LoadButton_actionAdapter(this));
    BackButton.setBounds(new Rectangle(93, 303, 107, 25));
    BackButton.setFont(new java.awt.Font("SansSerif", 0, 12));
    BackButton.setText("<" + I18n.getString("GoBack"));
    BackButton.addActionListener(new TagAndChannelSetting_BackButton_actionAdapter(this));
    CancelButton.setBounds(new Rectangle(230, 303, 107, 25));
    CancelButton.setFont(new java.awt.Font("SansSerif", 0, 12));
    CancelButton.setText(I18n.getString("Cancel"));
    CancelButton.addActionListener(new TagAndChannelSetting_CancelButton_actionAdapter(this));
    NextButton.setBounds(new Rectangle(367, 303, 107, 25));
    NextButton.setFont(new java.awt.Font("SansSerif", 0, 12));
    NextButton.setText(I18n.getString("Next") + ">");
    NextButton.addActionListener(new TagAndChannelSetting_NextButton_actionAdapter(this));
    // Closing does nothing by default; processWindowEvent routes it to the Cancel confirmation
    // instead.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    jPanel2.add(tableScrollPane, null);
    jPanel2.add(messageLabel, null);
    jPanel2.add(LoadButton, null);
    jPanel1.setLayout(null);
    jPanel1.add(jPanel2, null);
    jPanel1.add(BackButton, null);
    jPanel1.add(CancelButton, null);
    jPanel1.add(NextButton, null);
    contentPane = (JPanel)this.getContentPane();
    contentPane.setLayout(borderLayout1);
    contentPane.add(jPanel1, BorderLayout.CENTER);
  }

  /**Asks for confirmation when the window is closed, then exits or hides*/
  protected void processWindowEvent(WindowEvent e) {
    // The base handling runs first; a close request then goes through the same confirmation as
    // Cancel, with a null event.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      CancelButton_actionPerformed(null);
    }
  }

  /**
   * タグリストファイル(tagminmax/default.csvの形式)を読み込んでテーブルに表示する
   *   1行目 N,   続くN行 tag,channel
   */
  void LoadButton_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    // Cancelling the chooser leaves the table unchanged.
    if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
    try {
      BufferedReader br = new BufferedReader(new FileReader(fc.getSelectedFile()));
      // The first field of the first line gives the row count; a value that is not a number throws
      // and is reported below.
      int n = Integer.parseInt(new NormalCSVStringTokenizer(br.readLine()).nextToken().trim());
      // The table is cleared only after the count parses, so a bad header keeps the old rows.
      channelTable.clearTable();
      for (int i = 0; i < n; i++) {
        // When the tokenizer returns null for a missing channel, empty text is stored; a null tag
        // throws on trim and is reported.
        NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(br.readLine());
        String tag = st.nextToken();
        String channel = st.nextToken();
        channelTable.addData(new Object[] {"" + (i + 1), tag.trim(), channel == null ? "" : channel.trim()});
      }
      br.close();
      channelTable.setRowNumber();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Any exception from reading or parsing is printed and also shown in an error dialog with
      // the exception text.
      JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  void BackButton_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    // Reuses the first SimpleDBMakerFrame among every frame the application created, hidden ones
    // included; a new one is built only if none is found.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i] instanceof SimpleDBMakerFrame) {
        frames[i].setVisible(true);
        return;
      }
    }
    new SimpleDBMakerFrame().setVisible(true);
  }

  void CancelButton_actionPerformed(ActionEvent e) {
    // Only Yes proceeds; No or closing the dialog returns with nothing changed.
    int retval = JOptionPane.showConfirmDialog(this, I18n.getString("IsOver"), "Confirm", JOptionPane.YES_NO_OPTION);
    if (retval != JOptionPane.YES_OPTION) return;
    // In standalone mode the whole process ends with status 1; otherwise only this frame is
    // hidden.
    if (Property.isStandAloneMode) System.exit(1);
    else this.setVisible(false);
  }

  void NextButton_actionPerformed(ActionEvent e) {
    // Commits a cell edit in progress first, so the value being typed is included.
    if (channelTable.isEditing()) {
      channelTable.getCellEditor().stopCellEditing();
    }
    // タグ名が空の行は使わない
    Vector tags = new Vector();
    Vector channels = new Vector();
    for (int i = 0; i < channelTable.getRowCount(); i++) {
      Object tag = channelTable.getValueAt(i, 1);
      Object channel = channelTable.getValueAt(i, 2);
      // Rows with a blank tag are skipped together with their channel, which keeps both arrays
      // aligned by index.
      if (tag == null || tag.toString().trim().equals("")) continue;
      tags.addElement(tag.toString().trim());
      channels.addElement(channel == null ? "" : channel.toString().trim());
    }
    // Example: rows (T1,CH1), (blank,CH2) and (T3,null) give tagName {T1,T3}, channelName {CH1,""}
    // and channelNumber 2.
    Property.tagName = (String[]) tags.toArray(new String[tags.size()]);
    Property.channelName = (String[]) channels.toArray(new String[channels.size()]);
    Property.channelNumber = Property.tagName.length;

    // The frame is hidden, not disposed, so it can be shown again with its table intact.
    this.setVisible(false);
    ConfirmInformationFrame f = new ConfirmInformationFrame();
    f.setInformation();
    f.setLocationRelativeTo(null);
    f.setVisible(true);
  }
}

/**
 * Forwards Load button presses to the frame; the three classes below do the same for Back, Cancel
 * and Next.
 */
class TagAndChannelSetting_LoadButton_actionAdapter implements ActionListener {
  TagAndChannelSetting adaptee;
  TagAndChannelSetting_LoadButton_actionAdapter(TagAndChannelSetting adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.LoadButton_actionPerformed(e);
  }
}

class TagAndChannelSetting_BackButton_actionAdapter implements ActionListener {
  TagAndChannelSetting adaptee;
  TagAndChannelSetting_BackButton_actionAdapter(TagAndChannelSetting adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.BackButton_actionPerformed(e);
  }
}

class TagAndChannelSetting_CancelButton_actionAdapter implements ActionListener {
  TagAndChannelSetting adaptee;
  TagAndChannelSetting_CancelButton_actionAdapter(TagAndChannelSetting adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.CancelButton_actionPerformed(e);
  }
}

class TagAndChannelSetting_NextButton_actionAdapter implements ActionListener {
  TagAndChannelSetting adaptee;
  TagAndChannelSetting_NextButton_actionAdapter(TagAndChannelSetting adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.NextButton_actionPerformed(e);
  }
}
