/*
 * Draws a filled contour plot of per-node values over a mesh of four-node elements into a Swing
 * panel, with an optional color bar and element outlines. Callers first pass node coordinates and
 * element connectivity to initializeFurnaceSize, which normalizes coordinates to 0..1 and
 * validates connectivity, and then pass values to setData, which fixes the color range if none is
 * set and schedules a repaint. On each paint an off-screen image is rebuilt: background, color bar
 * and labels, then each element is filled pixel by pixel with bilinearly interpolated colors and
 * outlined, and the image is copied to the screen. getColor maps a value to a color using the
 * shared range col_min..col_max, and getScreenPoint maps a node to pixels using margins that paint
 * updates.
 */
package yfc.panel.contour;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Contour lineをつくるクラス
 */
public class ContourJPanel
        extends JPanel {
    ///////ScreenLayout/////////////////////////
    public int left_offset = 30;   //左余白
    public int right_offset = 30;   //右余白
    public int top_offset = 30;   //上余白
    public int btm_offset = 30;      //下余白
//////////////////////////////
    public final static int RAINBOW_COLOR = 0;
    public final static int GRAY_SCALE = 1;
    public final static int RED_BLUE_COLOR = 2;
    /**
     * Only GRAY_SCALE and RED_BLUE_COLOR are tested explicitly in getColor; any other value falls
     * through to the rainbow palette.
     */
    public int color_mode = RAINBOW_COLOR; //color mode(RAINBOW_COLOR or others)
    public boolean isDiv_color_mode = true; //画面分割色塗りフラグ trueでdiv_color数-1の色分布で描く falseで全ての色で描く
    /**
     * Number of equal bands the 0..1 range is cut into; read only when isDiv_color_mode is true.
     */
    public int div_color = 10; //色を何等分するか

    public boolean isColorBarDraw = true; //カラーバーを描くかのflag

    public int colorbar_wid = 30; //カラーバーの幅
    public int colorbar_hight = 300; //カラーバーの長さ
    public int colorbar_left_offset = 20;//カラーバーと有効画像との間隔
    /**
     * Overwritten in paint with the pixel width of the wider of the min and max labels, so the
     * initial 40 is not what is used once a color bar is drawn.
     */
    public int colorbar_stringWidth = 40;   //色分布の値の表示幅

    public Color backGround_Color = Color.black; //画像の背景色

    public boolean isElemGridDraw = true; //要素のグリッドを描くかのflag
    public Color elem_GridLine_Color = Color.white; //要素の境界線の色

//////////////////////////////
    private int right_offset2 = right_offset; //余白を含めたカラーバーも含む余白の大きさ (using function)
    private float f_len;  // 炉の長さ
    private float f_wid;  // 炉の幅
//////////////////////////////
    private float[] x_nd;  //ノードのx座標
    private float[] y_nd;  //ノードのｙ座標
    private float[] data;  //各ノード位置のデータ
    /**
     * Normalized node coordinates in 0..1, computed once in initializeFurnaceSize and scaled to
     * pixels by getScreenPoint.
     */
    private float[] xnr_nd;  //取り込み後のノードのX座標
    private float[] ynr_nd;  //取り込み後のノードのY座標
    private float xmax_nd;
    private float ymax_nd;
    private float xmin_nd;
    private float ymin_nd;
    /**
     * Each row lists the node indices of one element, in perimeter order; drawContour treats index
     * 0 and 1 as lying along x and 0 and 3 as lying along y.
     */
    private int[][] nbool;  //要素番号	対応するLOCAL NODE番号リスト
    private int sz_node; //ノード数
    private int sz_elem; //要素数
    private int gwidth; //グラフィックス画面の幅
    private int gheight; //グラフィックス画面の高さ
    private Line2D.Float line; //線を描く用
    private BufferedImage bi; //バッファリングするためのBuffered Image
    private WritableRaster wraster; //ラスターデータ
    /**
     * NaN in either bound means no range is set yet; setData then derives both bounds from its
     * data.
     */
    private float col_max = Float.NaN; //最大値
    private float col_min = Float.NaN; //最小値
    private FontMetrics fm; //文字描画のフォントメトリクス
/////////////////////////////////////////
    private float thresh1; //色分布の閾値1
    private float thresh2; //色分布の閾値2
    private float thresh3; //色分布の閾値3
    private float r, g, b;

    /**
     * ContourJPanelを構築します。
     */
    public ContourJPanel() {
        initComponents();
    }

    /**
     * Gives the panel a preferred size of 615 by 395 that can grow to fill its container.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 615, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 395, Short.MAX_VALUE));
    }//GEN-END:initComponents

    /**
     * コンタのレンジを設定します。
     */
    public void setContourRange(float min, float max) {
        // Calling this before setData makes the range fixed, because setData only derives a range
        // while a bound is NaN; calling it later changes the colors on the next paint without
        // requesting one.
        this.col_max = max;
        this.col_min = min;
    }

    private void drawColorBar(WritableRaster wraster) {
        // One int per RGB channel, row by row, matching the layout WritableRaster.setPixels
        // expects for the bar rectangle.
        int[] destPixcels = new int[colorbar_wid * colorbar_hight * 3];
        int loc = 0;
        // Rows step from col_max at the top to col_min at the bottom; for a range 975..1280 and a
        // 300-pixel bar the pitch is 305/299, about 1.02 per row.
        double pitch = (col_max - col_min) / (colorbar_hight - 1);
        float value;
        // Skips the bar when it would run past the bottom of the image, because setPixels outside
        // the raster would throw.
        if (top_offset + colorbar_hight > wraster.getHeight()) {
            return;
        }
        for (int j = 0; j < colorbar_hight; j++) {
            value = (float) (col_max - pitch * j);
            for (int i = 0; i < colorbar_wid; i++) {
                destPixcels[loc] = getColor(value).getRed();
                loc++;
                destPixcels[loc] = getColor(value).getGreen();
                loc++;
                destPixcels[loc] = getColor(value).getBlue();
                loc++;
            }
        }
        // The bar starts colorbar_left_offset pixels right of the plot area, and its right edge
        // falls at gwidth - right_offset - colorbar_stringWidth, where paint places the labels.
        wraster.setPixels(gwidth - right_offset2 + colorbar_left_offset, top_offset,
                colorbar_wid, colorbar_hight, destPixcels);
    }

    /*
     * 要素のコンタを描写します。
     * @param wraster 描画先のラスター
     * @param elemID 要素番号
     */
    private void drawContour(WritableRaster wraster, int elemID) {
        // Nothing is filled until setData has supplied values, but paint can still draw the grid.
        if (data == null) {
            return;
        }

        // Three-node elements pass validation in initializeFurnaceSize but are not filled here;
        // only their outlines are drawn by paint.
        if (nbool[elemID].length == 4) {

            int id1 = nbool[elemID][0];
            int id2 = nbool[elemID][1];
            int id3 = nbool[elemID][2];
            int id4 = nbool[elemID][3];

            float x1 = getScreenPoint(gwidth, gheight, id1).x;
            float y1 = getScreenPoint(gwidth, gheight, id1).y;
            float x2 = getScreenPoint(gwidth, gheight, id2).x;
            float y2 = getScreenPoint(gwidth, gheight, id2).y;
            float x3 = getScreenPoint(gwidth, gheight, id3).x;
            float y3 = getScreenPoint(gwidth, gheight, id3).y;
            float x4 = getScreenPoint(gwidth, gheight, id4).x;
            float y4 = getScreenPoint(gwidth, gheight, id4).y;

            // The element is treated as an axis-aligned rectangle: width comes from nodes 1 and 2,
            // height from nodes 1 and 4, and the filled block is anchored at node 1.
            int el_wid = Math.round(Math.abs(x2 - x1));
            int el_hig = Math.round(Math.abs(y4 - y1));

            if (el_wid <= 0 || el_hig <= 0) {
                return;
            }

            // The +1 makes the block include both edges, so neighbouring elements share their
            // boundary pixels.
            int[] destPixcels = new int[(el_wid + 1) * (el_hig + 1) * 3];
            int loc = 0;

            float alpha, beta;
            float value;
            for (int j = 0; j < el_hig + 1; j++) {
                for (int i = 0; i < el_wid + 1; i++) {
                    // alpha runs 0..1 from node 1 toward node 2 and beta 0..1 from node 1 toward
                    // node 4, giving bilinear weights; at the centre both are 0.5 and the value is
                    // the mean of the four corners, e.g. (10+20+15+40)/4 = 21.25 for the first
                    // element in main.
                    alpha = 1f * i / el_wid;
                    beta = 1f * j / el_hig;

                    value = data[id3] * alpha * beta;
                    value = value + data[id1] * (1 - alpha) * (1 - beta);
                    value = value + data[id2] * alpha * (1 - beta);
                    value = value + data[id4] * (1 - alpha) * beta;

                    destPixcels[loc] = getColor(value).getRed();
                    loc++;
                    destPixcels[loc] = getColor(value).getGreen();
                    loc++;
                    destPixcels[loc] = getColor(value).getBlue();
                    loc++;
                }
            }
            // The float corner is truncated to whole pixels, and setPixels throws if the block
            // extends outside the raster.
            wraster.setPixels((int) x1, (int) y1, el_wid + 1, el_hig + 1, destPixcels);
        } else {
            System.out.println("Not support nbool size. nbool[" + elemID + "].length=" + nbool[elemID].length);
        }
    }

    /*
     * 値に応じた色を返します
     * @value 値
     */
    public Color getColor(float value) {
        // Maps the value to a fraction of col_min..col_max; when the bounds are equal and the
        // value equals them, 0/0 gives NaN, which is treated as the lowest color.
        float percent = (value - col_min) / (col_max - col_min);
        if (Float.isNaN(percent)) {
            percent = 0f;
        }
        if (isDiv_color_mode) { //画面分割フラグの状態を反映
            float pitch = 1 / (float) div_color;
           
            // Snaps the fraction down to its band start: with div_color 10, a fraction of 0.35
            // gives band 3 and becomes 0.3.
            int i_area = (int) (percent / pitch); //色分布の領域番号　最下位?←→最高位
            // The top band is pushed far above 1 so every palette branch clamps it to its highest
            // color; e.g. with div_color 10 a fraction of 0.93 lands in band 9 and is drawn as
            // pure red in the rainbow palette.
            if (i_area == div_color - 1) {
                percent = 100f;
            } else {
                percent = pitch * i_area;
            }
        }
        if (this.color_mode == GRAY_SCALE) {
            // A fraction of 0.5 gives 127, a mid gray; the clamp keeps out-of-range values at
            // black or white.
            int col = (int) (255.0 * percent);
            if (col > 255) {
                col = 255;
            } else if (col < 0) {
                col = 0;
            }
            return new Color(col, col, col);
        } else if (this.color_mode == RED_BLUE_COLOR) {
            int col = (int) (255.0 * percent);
            if (col > 255) {
                col = 255;
            } else if (col < 0) {
                col = 0;
            }
            return new Color(col, 0, 255 - col);
        } else {
            // The rainbow goes blue, to cyan, to green, to yellow, to red across four roughly
            // quarter-width segments bounded by these thresholds.
            thresh1 = 0.74926543f; //領域１（赤-緑）の閾値1
            thresh2 = 0.4995103f; //領域２（緑ー青）の閾値
            thresh3 = 0.24975514f; //領域３（青）の閾値
            // Worked case: a fraction of 0.3 falls between thresh3 and thresh2, so blue = 255 * (1
            // - (0.3 - 0.2498) / 0.2498), about 203, giving (0, 255, 203).
            if (percent < thresh3) { //青色領域
                g = 255f * percent / thresh3;
                if (g < 0) {
                    g = 0;  //緑色
                }
                if (g > 255) {
                    g = 255;
                }
                return new Color(0, (int) g, 255);
            } else if (thresh3 <= percent && percent < thresh2) { //青緑
                b = 255f * (1f	- (percent - thresh3) / (thresh2 - thresh3));
                if (b < 0) {
                    b = 0;
                }
                if (b > 255) {
                    b = 255;
                }
                return new Color(0, 255, (int) b);
            } else if (thresh2 <= percent && percent < thresh1) { //赤緑
                r = 255f * (percent - thresh2) / (thresh1 - thresh2);
                if (r < 0) {
                    r = 0;  //この場合は下限がある
                }
                if (r > 255) {
                    r = 255;
                }
                return new Color((int) r, 255, 0);
            } else if (thresh1 <= percent) { //赤
                g = 255f * (1 - (percent - thresh1) / (1 - thresh1));
                if (g < 0) {
                    g = 0;  //緑色
                }
                if (g > 255) {
                    g = 255;
                }
                return new Color(255, (int) g, 0);
            }

        }
        return null;
    }

    /**
     * 画面再描画時に呼び出されます。
     */
    @Override
    public void paint(Graphics g) {
        // Before initializeFurnaceSize has run there is no mesh, so the panel paints nothing of
        // its own.
        if (this.nbool == null) {
            return;
        }
        gwidth = this.getWidth();
        gheight = this.getHeight();

        //Image Bufferingの準備　
        this.bi = new BufferedImage(gwidth, gheight,
                BufferedImage.TYPE_3BYTE_BGR);
        // A new image the size of the panel is made on every paint and cleared to the background
        // color, so resizing needs no extra handling.
        Graphics2D gb = (Graphics2D) bi.getGraphics();
        gb.setColor(this.backGround_Color);
        Shape shape = new Rectangle2D.Float(0, 0, gwidth, gheight);
        gb.fill(shape);

        // drawColorBar and drawContour write pixels straight into this raster, while labels and
        // grid lines go through gb; both end up in the same image.
        wraster = this.bi.getRaster();


        if (this.isColorBarDraw) {
            fm = gb.getFontMetrics();
            // The label width is measured from the same text that is drawn, so the reserved right
            // margin fits the longer of the two numbers.
            colorbar_stringWidth = fm.stringWidth("" + col_min);
            if (fm.stringWidth("" + col_max) > colorbar_stringWidth) {
                colorbar_stringWidth = fm.stringWidth("" + col_max);
            }
            // Right margin with the bar: outer margin, gap, bar and label width; it must be set
            // before any getScreenPoint call in this paint.
            right_offset2 = right_offset + colorbar_wid + colorbar_left_offset + colorbar_stringWidth;
            this.drawColorBar(wraster);
            gb.setColor(Color.white);
            // Labels start at the bar's right edge and are shifted down half a line so each sits
            // near the row for its value.
            gb.drawString("" + col_max, gwidth - colorbar_stringWidth - right_offset, top_offset + fm.getHeight() * 0.5f);
            gb.drawString("" + col_min, gwidth - colorbar_stringWidth - right_offset, top_offset + colorbar_hight + fm.getHeight() * 0.5f);

        } else {
            right_offset2 = right_offset;
        }

        // Each element is filled and then outlined before the next element is processed.
        for (int i = 0; i < sz_elem; i++) {
            this.drawContour(wraster, i);
            //elementのgridを描画可能にする
            if (this.isElemGridDraw) {
                gb.setColor(this.elem_GridLine_Color);
                for (int j = 0; j < nbool[i].length; j++) {
                    int id1 = nbool[i][j];
                    int id2;
                    // The last node connects back to the first, closing the outline of each
                    // element.
                    if (j == nbool[i].length - 1) {
                        id2 = nbool[i][0];
                    } else {
                        id2 = nbool[i][j + 1];
                    }
                    float x1 = getScreenPoint(gwidth, gheight, id1).x;
                    float y1 = getScreenPoint(gwidth, gheight, id1).y;
                    float x2 = getScreenPoint(gwidth, gheight, id2).x;
                    float y2 = getScreenPoint(gwidth, gheight, id2).y;
                    this.line = new Line2D.Float(x1, y1, x2, y2);
                    gb.draw(line);
                }
            }
        }
        //Viewbox領域をすべて塗り終わったところで画面に表示
        Graphics2D g2 = (Graphics2D) g;
        // Only the finished off-screen image reaches the component's Graphics, so a partly drawn
        // frame is never shown.
        g2.drawImage(bi, null, 0, 0);

    }

    /*
     * layoutから割り当てられたgrapicscanvasのサイズを元に、ノードの指定座標をspoint座標系に変換します。
     */
    public Point2D.Float getScreenPoint(int scr_width, int scr_height, int nd_id) {
        // Plot area excludes both side margins; e.g. an 800-pixel-wide panel without a color bar
        // has 800 - 60 = 740 pixels, so a node at normalized x 0.5 maps to 30 + 370 = 400.
        float wid = scr_width - (this.left_offset + this.right_offset2);
        float hig = scr_height - (this.top_offset + this.btm_offset);
        float x = this.left_offset + wid * this.xnr_nd[nd_id];
        // Normalized y is added from the top of the image, so larger data y values appear lower on
        // screen, since Java2D y grows downward.
        float y = this.btm_offset + hig * this.ynr_nd[nd_id];
        return new Point2D.Float(x, y);
    }

    /*
     *　炉体データ読み込み、描写前準備
     *@x_nd	 ノードのローカル座標x
     *@y_nd	 ノードのローカル座標y
     *@nbool　要素-node番号
     */
    public void initializeFurnaceSize(float[] x_nd, float[] y_nd, int[][] nbool) throws Exception {
        System.out.println("*********Node setting*********");
        // The arrays are kept by reference and stored before the checks below, so a failed check
        // still leaves them assigned.
        this.x_nd = x_nd;
        this.y_nd = y_nd;
        this.nbool = nbool;
        if ((x_nd.length) != (y_nd.length)) {
            throw new Exception("Array size is not equal. x_node.length=");
        }
        if (x_nd.length == 0) {
            throw new Exception("Array size is zero.");
        }
        this.sz_node = x_nd.length;

        //xmin,xmaxを調べる
        float xmin = Float.MAX_VALUE;
        float xmax = -Float.MAX_VALUE;
        float ymin = Float.MAX_VALUE;
        float ymax = -Float.MAX_VALUE;
        // One pass finds the bounding box of all nodes; its extents become f_len and f_wid.
        for (int i = 0; i < this.sz_node; i++) {
            if (x_nd[i] < xmin) {
                xmin = x_nd[i];
            }
            if (x_nd[i] > xmax) {
                xmax = x_nd[i];
            }
            if (y_nd[i] < ymin) {
                ymin = y_nd[i];
            }
            if (y_nd[i] > ymax) {
                ymax = y_nd[i];
            }
        }
        this.f_len = xmax - xmin;
        this.f_wid = ymax - ymin;

        System.out.println("xmin=" + xmin + " xmax=" + xmax);
        System.out.println("ymin=" + ymin + " ymax=" + ymax);

        System.out.println("f_length=" + this.f_len + "  f_width=" + this.f_wid);
        //ローカル座標を無次元化する。
        this.xnr_nd = new float[this.sz_node];
        this.ynr_nd = new float[this.sz_node];
        for (int i = 0; i < sz_node; i++) {
            // Scales each coordinate into 0..1 within the bounding box; e.g. with x from 0 to 2, a
            // node at x = 1 gets 0.5.
            xnr_nd[i] = (x_nd[i] - xmin) / this.f_len;
            ynr_nd[i] = (y_nd[i] - ymin) / this.f_wid;
        }

        //nboolから要素をつくる
        this.sz_elem = nbool.length;

        for (int i = 0; i < sz_elem; i++) {

            // Only three- or four-node elements are accepted, and each node index must be less
            // than the node count.
            if (nbool[i].length != 4 && nbool[i].length != 3) {
                throw new Exception("nbool size not equal 3 or 4. nbool.length=" + nbool[i].length);
            }
            for (int j = 0; j < nbool[i].length; j++) {
                //はみ出すノード番号を持つ場合
                if (nbool[i][j] >= sz_node) {
                    throw new Exception("Node not found. sz_node=" + sz_node + " nbool[" + i + "][" + j + "]=" + nbool[i][j]);
                }
            }
        }
        System.out.println("******************************");
    }

    /*
     * 各ノード位置のデータを読み込む
     * @param data 各ノードのデータ
     */
    public void setData(float[] data) throws Exception {
        //データの最大小を求める   
        if (new Float(this.col_min).isNaN() || new Float(col_max).isNaN()) {
            // The range is taken from the data only while a bound is unset, so later calls keep
            // the first range; the shown data of main gives 10..40.
            this.col_min = this.getMin(data);
            this.col_max = this.getMax(data);
        }
        this.data = data;
        // repaint only schedules painting; the new values are read when paint runs.
        this.repaint();
    }

    private float getMin(float[] data) {
        // An empty array leaves the result at Float.MAX_VALUE, and getMax likewise returns
        // -Float.MAX_VALUE.
        float min = Float.MAX_VALUE;
        for (int i = 0; i < data.length; i++) {
            if (data[i] < min) {
                min = data[i];
            }
        }
        return min;
    }

    private float getMax(float[] data) {
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < data.length; i++) {
            if (data[i] > max) {
                max = data[i];
            }
        }
        return max;
    }

    public static void main(String[] argv) {
        // Builds two unit squares side by side on a 2 by 1 mesh of six nodes and shows them with
        // the default settings.
        float[] ndx = new float[6];
        float[] ndy = new float[6];
        ndx[0] = 0;
        ndy[0] = 0;
        ndx[1] = 1;
        ndy[1] = 0;
        ndx[2] = 1;
        ndy[2] = 1;
        ndx[3] = 0;
        ndy[3] = 1;
        ndx[4] = 2;
        ndy[4] = 0;
        ndx[5] = 2;
        ndy[5] = 1;

        int[][] nbool = new int[2][4];
        nbool[0][0] = 0;
        nbool[0][1] = 1;
        nbool[0][2] = 2;
        nbool[0][3] = 3;
        // Corners are listed from the lower-left in data coordinates, then along x, the far
        // corner, and along y, the order drawContour relies on.
        nbool[1][0] = 1;
        nbool[1][1] = 4;
        nbool[1][2] = 5;
        nbool[1][3] = 2;

        float[] data = new float[6];
        data[0] = 10;
        data[1] = 20;
        data[2] = 15;
        data[3] = 40;
        data[4] = 30;
        data[5] = 20;

        ContourJPanel hcheck = new ContourJPanel();
        try {
            hcheck.initializeFurnaceSize(ndx, ndy, nbool);
            hcheck.setData(data);
            JFrame frame = new JFrame();
            frame.getContentPane().add(hcheck, BorderLayout.CENTER);
            frame.setSize(800, 600);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
