/*
 * Shows the sample field in a ContourJPanel inside a scroll pane, with a horizontal scroll bar
 * that drives the data step. The constructor fixes the color range to 975..1280 and 15 bands
 * before loading step 0, so every later setData keeps that range. setIncrement rebuilds the mesh
 * and data, while moving the scroll bar only regenerates values and hands the same data array back
 * to the panel, which repaints.
 */
package yfc.panel.contour;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class SampleFrame
        extends JFrame {

    ContourJPanel contpanel = new ContourJPanel();
    MakeSampleData sample = new MakeSampleData();
    private JButton Exit;
    private JToolBar jToolBar1;
    private JScrollBar jscrollbar1;
    private JPanel mainpanel;

    public SampleFrame() {
        initComponents();
        JScrollPane scrollpane1 = new JScrollPane(contpanel);
        this.mainpanel.add(scrollpane1, BorderLayout.CENTER);
        contpanel.isDiv_color_mode = true;
        contpanel.div_color = 15;
        // Must come before the first setData; otherwise setData would fix the range from the
        // step-0 data alone.
        contpanel.setContourRange(975, 1280);  //レンジを固定する

        this.setIncrement(0);

        this.setSize(800, 600);
        this.setVisible(true);

    }

    private void setIncrement(int inc) {
        // Regenerates the grid and then re-registers it with the panel, so the panel's normalized
        // coordinates match the regenerated nodes.
        sample.makeGrid();
        sample.makeData(inc);
        try {
            contpanel.initializeFurnaceSize(sample.x, sample.y, sample.nbool);
            contpanel.setData(sample.data);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jToolBar1 = new JToolBar();
        Exit = new JButton();
        jscrollbar1 = new JScrollBar();
        mainpanel = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        Exit.setText("Exit");
        Exit.setFocusable(false);
        Exit.setHorizontalTextPosition(SwingConstants.CENTER);
        Exit.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(Exit);

        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        // With JScrollBar defaults the value runs from 0 to 90 (maximum 100 minus extent 10),
        // which becomes the step passed to makeData.
        jscrollbar1.setOrientation(JScrollBar.HORIZONTAL);
        jscrollbar1.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jscrollbar1AdjustmentValueChanged(evt);
            }
        });
        getContentPane().add(jscrollbar1, BorderLayout.PAGE_END);

        mainpanel.setLayout(new BorderLayout());
        getContentPane().add(mainpanel, BorderLayout.CENTER);

        pack();
    }

    private void jscrollbar1AdjustmentValueChanged(AdjustmentEvent evt) {
        int pos = jscrollbar1.getValue();
        // Only the values change here, not the geometry, so initializeFurnaceSize is not repeated;
        // setData then triggers a repaint.
        sample.makeData(pos);
        try {
            contpanel.setData(sample.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String args[]) {

        // The frame is built on the event dispatch thread, as Swing requires for creating
        // components.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new SampleFrame().setVisible(true);
            }
        });
    }
}
