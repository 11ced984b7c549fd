/*
 * Generates a regular test mesh and a synthetic scalar field for the contour panel. makeGrid fills
 * node coordinates and four-node connectivity for a 21 by 11 node grid at 0.5 spacing, 200
 * elements in all, and prints them; makeData fills one value per node for a given step. Both write
 * into arrays created once with the object, so callers that kept references see the new values.
 */
package yfc.panel.contour;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MakeSampleData {

    int ndx = 21;
    int ndy = 11;
    int nex = ndx - 1;
    int ney = ndy - 1;
    int nd_sz = ndx * ndy;
    int elem_sz = nex * ney;
    float[] x = new float[nd_sz];
    float[] y = new float[nd_sz];
    float dx = 0.5f;
    float dy = 0.5f;
    int[][] nbool = new int[elem_sz][4];
    float[] data = new float[nd_sz];

    public void makeGrid() {
        System.out.println("Node," + nd_sz);
        for (int j = 0; j < ndy; j++) {
            for (int i = 0; i < ndx; i++) {
                // Node index grows along x first, so node (i, j) has index j * 21 + i.
                int id = j * ndx + i;
                this.x[id] = dx * i;
                this.y[id] = dy * j;
                System.out.printf("%8d,%8.2f,%8.2f\n", id, x[id], y[id]);
            }
        }

        System.out.println("Elem," + elem_sz);
        for (int j = 0; j < ney; j++) {
            for (int i = 0; i < nex; i++) {
                int id = j * nex + i;
                // Corner order (i, j), (i+1, j), (i+1, j+1), (i, j+1) puts node 2 along x and node
                // 4 along y from node 1, as drawContour expects.
                nbool[id][0] = i + j * ndx;
                nbool[id][1] = i + 1 + j * ndx;
                nbool[id][2] = i + 1 + (j + 1) * ndx;
                nbool[id][3] = i + (j + 1) * ndx;
                System.out.printf("%8d,%8d,%8d,%8d,%8d\n", id, nbool[id][0], nbool[id][1],
                        nbool[id][2], nbool[id][3]);
            }
        }
    }

    public void makeData(int inc) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int j = 0; j < ndy; j++) {
            for (int i = 0; i < ndx; i++) {
                int id = j * ndx + i;
                float xp = i * dx;
                float yp = j * dy;
                // The base is a downward parabola in x peaked at x = 5: with inc 0 a node at x = 0
                // gets 1000 - 25 = 975 and one at x = 5 gets 1000.
                data[id] = 1000 + 2 * inc;
                data[id] = data[id] - (xp - 5f) * (xp - 5f);
                // On the 0.5 grid only the node at (3.5, 2) lies strictly inside this box, and it
                // gains 0.0125 * inc * inc; at inc 90 it reaches 1180 - 2.25 + 101.25 = 1279.
                if (xp > 3 && xp < 4 && yp > 1.5 && yp < 2.5) {
                    data[id] = data[id] + 0.05f * inc * inc * (0.25f - Math.abs(xp - 3.5f) * Math.abs(yp - 2f));
                }
                if (data[id] < min) {
                    min = data[id];
                }
                if (data[id] > max) {
                    max = data[id];
                }
            }
        }
        System.out.println("Sample data is made. min=" + min + "  max=" + max);
    }

    public static void main(String[] argv) {
        MakeSampleData sample = new MakeSampleData();
        sample.makeGrid();
        sample.makeData(0);
        ContourJPanel panel = new ContourJPanel();
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        try {
            panel.initializeFurnaceSize(sample.x, sample.y, sample.nbool);
            panel.setData(sample.data);
            // These fields are read at paint time, so setting them after setData still affects the
            // first paint once the frame is shown.
            panel.isDiv_color_mode = true;
            panel.div_color = 15;
        } catch (Exception e) {
            e.printStackTrace();
        }
        frame.setSize(800, 600);
        frame.setVisible(true);
    }

}
