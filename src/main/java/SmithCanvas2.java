/*
 * Draws a Smith chart on an AWT canvas: the resistance and reactance grid, SWR and rotation
 * circles, angular cursors with their WTG/WTL arcs, and a list of points, with mouse panning,
 * wheel zoom and click selection. Screen repaints go through update, which renders paint into an
 * offscreen image. paint moves the origin to the chart centre at (scale+offset_x, scale+offset_y);
 * the mouse handlers undo that translation to get chart coordinates. Exports call paint with
 * saveCanvasInProgress set, which scales the drawing by pixelfactor and adds watermarks. Point
 * edits keep a five-level backup history and a two-level redo history, and a change can only be
 * undone if backupPoints ran before it.
 */
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class SmithCanvas2 extends Canvas implements MouseListener, MouseWheelListener, MouseMotionListener {
    /**
     * Chart radius in pixels at start. With the initial offsets the centre sits at (260, 250), so
     * the outer circle spans x 60 to 460 and y 50 to 450.
     */
    private static final double initialScale = 200;
    private static double initialOffset_x = 60;
    private static double initialOffset_y = 50;
    private static BasicStroke normal = new BasicStroke(1.0f);
    private static BasicStroke normal_thicker = new BasicStroke(2.0f);
    /**
     * Pixels added to or removed from scale for each wheel event. Zooming out stops once scale is
     * no longer above 5 * stepSize = 100.
     */
    private static double stepSize = 20;
    /**
     * Alternating 5-unit dashes and gaps, used for the reference cursor.
     */
    private static final float dashPattern1[] = {5.0f, 5.0f, 5.0f, 5.0f};
    private static BasicStroke dashedstroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, dashPattern1, 0.0f);
    
    /**
     * Current view state. All three are read by paint and by every mouse handler to map between
     * screen and chart coordinates.
     */
    private double scale = initialScale;
    private double offset_x = initialOffset_x;
    private double offset_y = initialOffset_y;
    
    /**
     * Passed to every grid label in generateGrid.
     */
    private double Z0 = 50;

    /**
     * Index into points. It only counts for drawing when showSelected is true, and it can be -1
     * after the last point is deleted.
     */
    private int indexSelected = 0;
    private boolean showRot = false;

    private boolean showSelected = false;

    public boolean exportSWR = true;	// export into PNG
    public boolean showReIm = true;	// show red and green circles in the screen
    public boolean exportReIm = true;	// export into PNG
    public boolean exportCursors = true; // export into PNG the angular cursor and its WTG/WTL arc
    
    private boolean showWTG = false;
    private boolean showWTL = false;
    
    public UserInfo lUser = new UserInfo(); // info on the current user
    private CanvasWatermark canvasWatermark = new CanvasWatermark(); // Screen and export watermarks

    /**
     * The two cursors start at 0.25 and 0.0. Both are drawn in paint, and their angles feed the
     * WTG and WTL arcs.
     */
    private AngularCursor angCursor = new AngularCursor(0.25);
    private AngularCursor refCursor = new AngularCursor(0.0);
    private SWRCircle	swr_circ =  new SWRCircle(2.0);
    private RotCircle	rot_circ =  new RotCircle(0.0);
    /**
     * Reset to the selected point's normalized real and imaginary parts on each paint before being
     * drawn.
     */
    private ReCircle	re_circ = new ReCircle(0.0);
    private ImCircle	im_circ = new ImCircle(0.0);
    private ReCircle	circ_1plusjX = new ReCircle(1.0);
    /**
     * The live point list, which is shared by reference with callers through getPoints.
     */
    private ArrayList<SmithPoint> points = new ArrayList<SmithPoint>();

    /**
     * backupPoints1 is the newest undo snapshot and backupPoints5 the oldest. redoPoints1 is the
     * newest redo snapshot. The snapshots hold the same SmithPoint references as points, not
     * copies.
     */
    private ArrayList<SmithPoint> backupPoints1 = new ArrayList<SmithPoint>();
    private ArrayList<SmithPoint> backupPoints2 = new ArrayList<SmithPoint>();
    private ArrayList<SmithPoint> backupPoints3 = new ArrayList<SmithPoint>();
    private ArrayList<SmithPoint> backupPoints4 = new ArrayList<SmithPoint>();
    private ArrayList<SmithPoint> backupPoints5 = new ArrayList<SmithPoint>();
    private ArrayList<SmithPoint> redoPoints1 = new ArrayList<SmithPoint>();
    private ArrayList<SmithPoint> redoPoints2 = new ArrayList<SmithPoint>();

    /**
     * ReCircle(0.0) is the chart boundary. ell_outer is refreshed from it in generateGrid on every
     * paint and is then used as a clip.
     */
    private Circle	outer =  new ReCircle(0.0);
    private Ellipse2D	ell_outer = new Ellipse2D.Float();

    private boolean showComponents = false;

    private static Font nameFont = new Font("Tahoma", Font.BOLD, 14);

    private static Font labelFont = new Font("Tahoma", Font.PLAIN, 11);

    /**
     * Position of the last press or click in chart coordinates. mouseDragged measures pan distance
     * against it.
     */
    private int clickx, clicky;
    private Color background = Color.white;
    private BufferedImage bufferedImage;

    /**
     * True only while saveCanvas or saveCanvasToClipboard is painting. It switches paint to the
     * scaled export layout with watermarks.
     */
    private boolean saveCanvasInProgress = false;

    public boolean watermark = false;

    private static final String errorZ0 = "Z0 should be bigger than 0.";
    static final String noPointSelected = "There is no point selected";
    /**
     * Export images are drawn this many times larger than the on-screen chart, for example a
     * radius of 800 px instead of 200.
     */
    public static final int pixelfactor = 4; // scale factor for saved images
    
    /**
     * Registers the canvas as its own mouse, wheel and motion listener. If the user label cannot
     * be set up, the SocketException is logged and construction continues.
     */
    public SmithCanvas2() {
        addMouseListener(this);
        addMouseWheelListener(this);
        addMouseMotionListener(this);
        try {
            lUser.InitUserLabel();
        } catch (SocketException ex) {
            Logger.getLogger(SmithChartForm.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }

    /**
     * Current scale (zoom level).
     * @return the scale
     */
    public double getScale() {
        return scale;
    }

    /**     
     * Initial scale (zoom level).
     * @return the scale
     */
    public double getInitialScale() {
        return initialScale;
    }

    /**
     * Sets current scale (zoom level). Typical value = 200.
     * @param value the scale to set
     */
    public void setScale(double value) {
        // No range check here. Only the wheel handler keeps scale from dropping below 100.
        this.scale = value;
    }

    /**
     * Resets zoom and offset to initial value.
     */
    public void resetZoom() {
        // Does not repaint, so the new view appears at the next repaint.
        setScale(initialScale);
        setOffset_x(initialOffset_x);
        setOffset_y(initialOffset_y);
    }

    /**
     * @return the offset_x
     */
    public double getOffset_x() {
        return offset_x;
    }

    /**
     * @param value the offset_x to set
     */
    public void setOffset_x(double value) {
        this.offset_x = value;
    }

    /**
     * @return the offset_y
     */
    public double getOffset_y() {
        return offset_y;
    }

    /**
     * @param value the offset_y to set
     */
    public void setOffset_y(double value) {
        this.offset_y = value;
    }

    /**
     * @return the angCursor
     */
    public AngularCursor getAngCursor() {
        return angCursor;
    }

    public AngularCursor getRefCursor() {
        return refCursor;
    }

    /**
     * @return the swr_circ
     */
    public SWRCircle getSWRCircle() {
        return swr_circ;
    }

    /**
     * @return the rot_circ
     */
    public RotCircle getRotCircle() {
        return rot_circ;
    }

    /**
     * @return the re_circ
     */
    public ReCircle getReCircle() {
        return re_circ;
    }

    /**
     * @return the 1plusjX circle
     */
    public ReCircle get1plusjX() {
        return circ_1plusjX;
    }

    /**
     * @return the points
     */
    public ArrayList getPoints() {
        // Returns the live list. Changes made through it skip backupPoints and cannot be undone.
        return points;
    }

    /**
     * @return the redo points
     */
    public ArrayList<SmithPoint> getRedoPoints1() {
        return redoPoints1;
    }

    public ArrayList<SmithPoint> getRedoPoints2() {
        return redoPoints2;
    }

    /**
     * @return the backup points, 1st ones used for undo
     */
    public ArrayList<SmithPoint> getBackupPoints1() {
        return backupPoints1;
    }

    public ArrayList<SmithPoint> getBackupPoints2() {
        return backupPoints2;
    }

    public ArrayList<SmithPoint> getBackupPoints3() {
        return backupPoints3;
    }

    public ArrayList<SmithPoint> getBackupPoints4() {
        return backupPoints4;
    }

    public ArrayList<SmithPoint> getBackupPoints5() {
        return backupPoints5;
    }

    /**
     * Takes no backup, so the cleared points can only be undone if the caller called backupPoints
     * first.
     */
    public void clearPoints (){
            points.clear();
    }

    /**
     * Erases the currently selected point
     */
    public void delSelectedPoint (){
        // The snapshot comes before the removal so that undo brings the deleted point back.
        // Afterwards the selection moves to the last point: with 3 points, deleting index 0 leaves
        // 2 and selects index 1. With none left, the index becomes -1 and selection is turned off.
        if (getShowSelected()) {
                backupPoints();
                getPoints().remove(getIndexSelected());
                setIndexSelected(getPoints().size()-1);
                if (getPoints().isEmpty()) {
                    // no more point to display
                    setShowSelected(false);    
                }
                else {
                    setShowSelected(true);
                }
                
        }
        else {
            JOptionPane.showMessageDialog (null,noPointSelected,"?", JOptionPane.INFORMATION_MESSAGE);
        }
        // Runs in both branches, so even with nothing selected the index moves to the last point.
        setIndexSelected(getPoints().size()-1);

    }

    /**
     * Does nothing when redoPoints1 is empty. Otherwise it pushes the current points onto the
     * backup history, dropping the old backupPoints5 contents so the redo itself can be undone. It
     * then loads redoPoints1 into points and moves redoPoints2 up into redoPoints1.
     */
    public void redoPoints () {
        if (!redoPoints1.isEmpty()) {
            //backup points are updated in case the user wants to undo redo"!
            backupPoints5.clear();
            // Levels are shifted from oldest to newest so each one is copied before it is
            // overwritten.
            for (int p = 0; p < backupPoints4.size(); p++){
                backupPoints5.add(backupPoints4.get(p));
            }
            backupPoints4.clear();
            for (int p = 0; p < backupPoints3.size(); p++){
                backupPoints4.add(backupPoints3.get(p));
            }
            backupPoints3.clear();
            for (int p = 0; p < backupPoints2.size(); p++){
                backupPoints3.add(backupPoints2.get(p));
            }
            backupPoints2.clear();
            for (int p = 0; p < backupPoints1.size(); p++){
                backupPoints2.add(backupPoints1.get(p));
            }
            backupPoints1.clear();
            for (int p = 0; p < points.size(); p++){
                backupPoints1.add(points.get(p));
            }
            //redo is applied
            points.clear();
            for (int p = 0; p < redoPoints1.size(); p++){
                points.add(redoPoints1.get(p));
            }
            redoPoints1.clear();
            for (int p = 0; p < redoPoints2.size(); p++){
                redoPoints1.add(redoPoints2.get(p));
            }
            redoPoints2.clear();
        }
    }


    /**
     * Runs if any of points or the five backups holds entries. If points has entries but every
     * backup is empty, the points move to redo and the chart is left empty.
     */
    public void undoPoints () {
        if ((!points.isEmpty()) || (!backupPoints1.isEmpty()) || (!backupPoints2.isEmpty()) || (!backupPoints3.isEmpty()) || (!backupPoints4.isEmpty()) || (!backupPoints5.isEmpty()) ){
            // The old redoPoints2 contents are dropped, so only two redo steps are kept.
            redoPoints2.clear();
            for (int p = 0; p < redoPoints1.size(); p++){
                redoPoints2.add(redoPoints1.get(p));
            }
            redoPoints1.clear();
            for (int p = 0; p < points.size(); p++){
                redoPoints1.add(points.get(p));
            }
            //undo is applied
            points.clear();
            for (int p = 0; p < backupPoints1.size(); p++){
                points.add(backupPoints1.get(p));
            }
            backupPoints1.clear();
            for (int p = 0; p < backupPoints2.size(); p++){
                backupPoints1.add(backupPoints2.get(p));
            }
            backupPoints2.clear();
            for (int p = 0; p < backupPoints3.size(); p++){
                backupPoints2.add(backupPoints3.get(p));
            }
            backupPoints3.clear();
            for (int p = 0; p < backupPoints4.size(); p++){
                backupPoints3.add(backupPoints4.get(p));
            }
            backupPoints4.clear();
            for (int p = 0; p < backupPoints5.size(); p++){
                backupPoints4.add(backupPoints5.get(p));
            }
        }
    }

    /**
     * Pushes the current points as the newest snapshot and drops the oldest. Copying goes 4 to 5,
     * then 3 to 4, and so on. The reverse order would overwrite a level before it was saved, so
     * the same list would end up in several levels.
     */
    public void backupPoints () {
        backupPoints5.clear();
        for (int p = 0; p < backupPoints4.size(); p++){
            backupPoints5.add(backupPoints4.get(p));
        }
        backupPoints4.clear();
        for (int p = 0; p < backupPoints3.size(); p++){
            backupPoints4.add(backupPoints3.get(p));
        }
        backupPoints3.clear();
        for (int p = 0; p < backupPoints2.size(); p++){
            backupPoints3.add(backupPoints2.get(p));
        }
        backupPoints2.clear();
        for (int p = 0; p < backupPoints1.size(); p++){
            backupPoints2.add(backupPoints1.get(p));
        }
        backupPoints1.clear();
        for (int p = 0; p < points.size(); p++){
            backupPoints1.add(points.get(p));
        }
        
    }

    /**
     * @return the indexSelected
     */
    public int getIndexSelected() {
        return indexSelected;
    }

    /**
     * @param value the indexSelected to set
     */
    public void setIndexSelected(int value) {
        this.indexSelected = value;
    }

    /**
     * @param value the shows Instantaneous Rotation of Gamma 
     */
    public void setShowRot(boolean value) {
        this.showRot = value;
    }

    /**
     * @param value the showSelected to set
     */
    public void setShowSelected(boolean value) {
        this.showSelected = value;
    }

    /**
     * @return true if one point is selected
     */
    public boolean getShowSelected() {
        return showSelected;
    }
    
    /**
     * @param value the showComponents to set
     */
    public void setShowComponents(boolean value) {
        this.showComponents = value;
    }

    /**
     * @return the showComponents
     */
    public boolean getShowComponents() {
        return showComponents;
    }

    /**
     * @param value the showWTG to set
     */
    public void setShowWTG(boolean value) {
        this.showWTG = value;
    }

    /**
     * @return the showWTG for display or drawing
     */
    public boolean getShowWTG() {
        return showWTG;
    }

    /**
     * @param value the showWTL to set
     */
    public void setShowWTL(boolean value) {
        this.showWTL = value;
    }

    /**
     * @return the showWTL for display or drawing
     */
    public boolean getShowWTL() {
        return showWTL;
    }

    /**
     * @return the initialOffset_x
     */
    public double getInitialOffsetx() {
        return initialOffset_x;
    }

    /**
     * @return the initialOffset_y
     */
    public double getInitialOffsety() {
        return initialOffset_y;
    }

    /**
     * Stores the colour only in the field that paint fills with. super.setBackground is not
     * called, so the component's own background property stays unchanged.
     */
    public void setBackground (Color value){
            background = value;
    }

    /**
     * Builds a new image the size of the current bounds on each call, paints into it, then copies
     * it to the screen in one drawImage.
     */
    public void update(Graphics g) {
        Rectangle rect = getBounds();
        this.bufferedImage = new BufferedImage(rect.width ,rect.height, BufferedImage.TYPE_INT_RGB);
        paint(bufferedImage.getGraphics());
        g.drawImage(bufferedImage,0,0,null);
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;

        // antialiasing
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        
        SmithPoint selectedPoint = null;
        Rectangle rect = getBounds();
        // Clears and fills the visible area with the chosen background colour before anything is
        // drawn.
        g2.clearRect(0,0,rect.width,rect.height);
        g2.setColor(this.background);
        g2.fillRect(0,0,rect.width ,rect.height);
        // In export mode the target image covers up to pixelfactor times the canvas size, so the
        // larger area is cleared and filled white.
        if (saveCanvasInProgress) {
            g2.clearRect(0,0,rect.width *pixelfactor,rect.height*pixelfactor); // pixelfactor for high quality rendering of PNG
            g2.setColor(Color.WHITE);
            g2.fillRect(0,0,rect.width*pixelfactor,rect.height*pixelfactor);
        }

        // user name or "watermark"
        AffineTransform at;
        AffineTransform ats;
        at = new AffineTransform();
        ats = new AffineTransform();
        if (saveCanvasInProgress) {
            // The translation goes to the centre in export pixels, then the scale is concatenated
            // so chart coordinates are scaled first and translated after. With scale 200, offsets
            // 60/50 and factor 4, the origin lands at (1040, 1000) and chart x = 200 lands at
            // 1840.
            at.setToTranslation(scale * pixelfactor + offset_x * pixelfactor, scale * pixelfactor + offset_y * pixelfactor);
            ats.scale(pixelfactor, pixelfactor);
            at.concatenate(ats); //order is important
        }        
        else {
            // On screen the origin is the chart centre, (260, 250) with the initial values.
            at.setToTranslation(scale + offset_x, scale + offset_y);
        }
        g2.setTransform(at);        
        if (saveCanvasInProgress) {
            if (lUser.isStudent) {
                Color c = new Color(0.7f, 0.7f, 0.7f, 0.5f);
                g2.setColor(c);
                // Subtracting the current scale+offset and adding the initial values pins the
                // label to a fixed image position whatever the zoom or pan: (260, 240) in unscaled
                // pixels. The watermark below sits at (260, 450).
                lUser.drawLabel(g2, - scale - getOffset_x() + getInitialScale() + getInitialOffsetx(), - scale - getOffset_y() + getInitialScale() + getInitialOffsety() - 10);
            }
            canvasWatermark.drawLabel(g2, - scale - getOffset_x() + getInitialScale() + getInitialOffsetx(), - scale - getOffset_y() + 2 * getInitialScale() + getInitialOffsety());
        }

        // the center of circle is now the origin (0;0)

        //generate the radial grids
        g2.setStroke(normal);
	// The grid is drawn first so that every other element lies on top of it.
	generateGrid(g2);
        g2.setStroke(normal_thicker);

        // Display the circle of instantaneous rotation of Gamma
        if (showRot) {
            rot_circ.drawCircle(g2,scale, Color.ORANGE);
        }

        // Display SWR circle or not
        if (exportSWR || !saveCanvasInProgress){
            g2.setStroke(normal_thicker);
            swr_circ.drawCircle(g2,scale, Color.GREEN);
        }
        
        // Display cursors or not
         if (exportCursors || !saveCanvasInProgress){
            // ref cursor
            g2.setColor(Color.YELLOW);            
            g2.setStroke(dashedstroke);
            g2.draw(refCursor.drawCursor(scale));
            g2.setStroke(normal_thicker);
            g2.draw(angCursor.drawCursor(scale));
            g2.setColor(Color.BLUE);
            // arc of WTG            
            if (showWTG) {
                // Arcs are rebuilt on each paint from the reference cursor's angle and the angular
                // cursor's angle measured from the reference.
                WTGArc arc_of_wtg = new WTGArc(refCursor.getAngleWTG(), angCursor.getAngleToRefWTG(refCursor), Color.ORANGE);
                arc_of_wtg.drawWTGArc(g2, scale);
            }
            // arc of WTL
            if (showWTL) {
                WTLArc arc_of_wtl = new WTLArc(refCursor.getAngleWTL(), angCursor.getAngleToRefWTL(refCursor), Color.ORANGE);
                arc_of_wtl.drawWTLArc(g2, scale);
            }
        }

        // Display points
        g2.setFont(nameFont);
        // Clears any clip left by generateGrid so points near the boundary are not cut off.
        g2.setClip(null);
        g2.setStroke(normal_thicker);
        // The selected point is skipped here and drawn at the end, so it ends up above the other
        // points and its helper circles.
        for (int i= 0; i<points.size(); i++) {
            SmithPoint tmpPoint = points.get(i);

            if ((i == indexSelected)&& (showSelected)){
                // we keep the "refSelected" info for later instructions
                selectedPoint = tmpPoint;
                // we postpone the drawing to the end !
            }
            else {
                g2.setColor(Color.BLUE);
                g2.setStroke(normal_thicker);
                g2.draw(tmpPoint.drawPoint(scale));
                tmpPoint.drawLabel(g2,scale);
            }
        }

        // Selected point
        if ((showSelected)&&(selectedPoint != null)) {
            g2.setColor(Color.MAGENTA);
            // The two entries are multiplied by scale below to give pixel coordinates of the
            // selected point.
            double[] tmpArray = selectedPoint.getPosition(scale);

            re_circ.setRe(selectedPoint.getReNorm());
            im_circ.setIm(selectedPoint.getImNorm());

            g2.setClip(null);
            // Three arrows are drawn: forward from (-scale, 0) to the origin, reflected from the
            // origin to the point, and total from (-scale, 0) to the point. Labels switch to
            // current names when the point is not an impedance.
            if (showComponents){
                // Display voltage or current vectors
                String labelf = "Vf";
                String labelr = "Vr";
                String labelt = "Vtot";
                if (!selectedPoint.getIsImpedance() ){
                    labelf = "If";
                    labelr = "Ir";
                    labelt = "Itot";
                }
                // arrow (or proxy) for the forward algebric component at origin
                Arrow vf = new Arrow(- 1 * scale, 0 * scale, 0 * scale, 0 * scale, Color.red, labelf);
                vf.drawArrow(g2, true);
                // arrow (or proxy) for the reflected part
                Arrow vr = new Arrow( 0 * scale, 0 * scale, tmpArray[0] * scale, tmpArray[1] * scale, Color.magenta, labelr);
                // avoid overlapping the excitation in the middle
                if (Math.abs(vr.getPositionLabel().x - vf.getPositionLabel().x ) < 20 && Math.abs(vr.getPositionLabel().y - vf.getPositionLabel().y) < 13){ //13 looks already a gross value !
                    vr.drawArrow(g2, false);
                }
                else {
                    vr.drawArrow(g2, true);
                }
                // arrow (or proxy) for the absolute local voltage value (or intensity value)
                Arrow vtot = new Arrow( - 1 * scale, 0 * scale, tmpArray[0] * scale, tmpArray[1] * scale, Color.ORANGE, labelt);
                if (Math.abs(vtot.getPositionLabel().x - vf.getPositionLabel().x ) < 20 && Math.abs(vtot.getPositionLabel().y - vf.getPositionLabel().y) < 13){ //13 looks already a gross value !
                    vtot.drawArrow(g2, false);
                }
                else {
                    vtot.drawArrow(g2, true);
                }
            }
            // The Re/Im circles and the numeric details are only drawn when the component arrows
            // are hidden.
            if (!showComponents){
                if (showReIm){
                    g2.setStroke(normal);
                    re_circ.drawCircle(g2,scale,Color.MAGENTA); // the re_circ should be re-drawn here because the clip may have erased a part of it
                    // Setting the so called "clip",
                    // ajusted to the outer circle
                    g2.setClip(ell_outer);
                    // Clipped to the chart boundary, since reactance circles extend past it.
                    im_circ.drawCircle(g2,scale,Color.MAGENTA);
                }
                g2.setClip(null);
                g2.setStroke(normal_thicker);

                // Drawing text numerical details for the currently selected point
                g2.setColor(Color.MAGENTA);
                selectedPoint.drawDetails(g2, scale);
            }
            // Drawn last so the marker stays above the helper circles and text.
            g2.setColor(Color.MAGENTA);
            g2.draw(selectedPoint.drawPoint(scale));
        }
    }


    /**
     * Draws the grid in six parts. Each part has its own step, from 0.05 steps near the left edge
     * up to 5, 10, 20 and 50. drawPartOfGrid limits each part to its own region, so lines from
     * different steps do not overlap.
     */
    public void generateGrid(Graphics2D g2) {

        // the main resistance circles in grey ...
        // we proceed in parts
        // starting from center outwards

        double[] mainGrid = {0.0, 0.05, 0.1, 0.15, 0.2};
        drawPartOfGrid(mainGrid, g2);
        //next part
        double[] mainGrid2 = {0.0, 0.1, 0.2, 0.3, 0.4, 0.5};
        drawPartOfGrid(mainGrid2, g2);
        //next part
        double[] mainGrid3 = {0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0};
        drawPartOfGrid(mainGrid3, g2);
        //next part
        double[] mainGrid4 = {0.0, 0.2, 0.4, 0.6, 0.8, 1.0,1.2,1.4,1.6, 1.8, 2.0};
        drawPartOfGrid(mainGrid4, g2);
        //next part
        double[] mainGrid5 = {0.0, 1, 2, 3, 4, 5};
        drawPartOfGrid(mainGrid5, g2);
        //next part
        double[] mainGrid6 = {0.0, 5, 10, 20, 50};
        drawPartOfGrid(mainGrid6, g2);
        
        // Outer circle
        g2.setClip(null);
        // Must run before paint draws the selected point, because that drawing clips to ell_outer.
        ell_outer = outer.getEllipse(scale);
        outer.drawCircle(g2,scale);

        // Horizontal line
        g2.drawLine((int)Math.round(-scale), 0, (int)Math.round(scale), 0);

        //Setting the so called "clip"
        //let's try to have straight reactance circles
        g2.setClip(ell_outer);
        Circle c50 = new ReCircle(50.0);
        c50.drawCircle(g2, scale);
        Circle cp50j = new ImCircle(50.0);
        cp50j.drawCircle(g2, scale);
        Circle cn50j = new ImCircle(-50.0);
        cn50j.drawCircle(g2, scale);
        g2.setClip(null);

        // Draw labels
        g2.setColor(Color.GRAY);
        g2.setFont(labelFont);
        // Each value gets a resistance label and a positive reactance label, and nonzero values
        // also get a negative reactance label: 6 * 2 + 5 = 17 labels. Double.toString prints 1 as
        // "1.0".
        double[] values1 = {0, 0.2, 0.5, 1, 2, 5};
        ArrayList<SmithLabel> labels = new ArrayList<SmithLabel>();
        for(int i=0;i<values1.length;i++) {
            labels.add(new SmithLabel(Double.toString(values1[i]), values1[i], 0));
            labels.add(new SmithLabel(Double.toString(values1[i]), 0, values1[i]));
            // Draw mirror label if value > 0
            if (values1[i] != 0) {
                labels.add(new SmithLabel("-"+Double.toString(values1[i]), 0, -values1[i]));
            }
        }
        for(int i=0;i<labels.size();i++) {
            SmithLabel tmp = labels.get(i);
            tmp.drawLabel(g2,scale, Z0);
        }
    }

    /**
     * Auxiliary procedure generating a part of radial grids
     * @param mainGrid the radial values used for this part
     * @param g2 graphics environment
     */
    public void drawPartOfGrid
         ( double [] mainGrid,
           Graphics2D g2) {

        //we need some drawing areas to preserve a part of the chart
        Ellipse2D leftRe = new Ellipse2D.Float();
        // Every array passed here starts with 0.0, so this disc is the same circle as outer:
        // centre at the origin, radius getR * scale.
        Circle leftReBorder = new ReCircle(mainGrid[0]);
        leftRe.setFrame((int)Math.round(-scale*leftReBorder.getR()),
        (int)Math.round(-scale*leftReBorder.getR()),
        (int)Math.round(scale*2*leftReBorder.getR()),
        (int)Math.round(scale*2*leftReBorder.getR()));
        Area area_leftReBorder = new Area (leftRe);

        Ellipse2D rightRe = new Ellipse2D.Float();
        int indexMainGrid = mainGrid.length -1;
        Circle rightReBorder = new ReCircle(mainGrid[indexMainGrid]);
        // The frame gives a disc of radius getR * scale whose right edge touches (scale, 0). Its
        // centre is at x = (1 - getR) * scale.
        rightRe.setFrame((int)Math.round(-(2*rightReBorder.getR()-1)*scale),
        (int)Math.round(-rightReBorder.getR()*scale),
        (int)Math.round(rightReBorder.getR()*2*scale),
        (int)Math.round(rightReBorder.getR()*2*scale));
        Area area_rightReBorder = new Area (rightRe);

        Ellipse2D posIm = new Ellipse2D.Float();
        Circle posImBorder = new ImCircle(mainGrid[indexMainGrid]);
        // Disc of radius getR * scale centred at (scale, -getR * scale), tangent to the axis at
        // the right edge. The negative one below mirrors it under the axis.
        posIm.setFrame((int)Math.round(scale*(1-posImBorder.getR())),
        (int)Math.round(-2*scale*posImBorder.getR()),
        (int)Math.round(2*scale*posImBorder.getR()),
        (int)Math.round(2*scale*posImBorder.getR()));
        Area area_posIm = new Area (posIm);

        Ellipse2D negIm = new Ellipse2D.Float();
        Circle negImBorder = new ImCircle(-mainGrid[indexMainGrid]);
        negIm.setFrame((int)Math.round(scale*(1-negImBorder.getR())),
        0,
        (int)Math.round(2*scale*negImBorder.getR()),
        (int)Math.round(2*scale*negImBorder.getR()));
        Area area_negIm = new Area (negIm);

        // We define 2 distinct graphical zones
        Area zone1 = (Area)area_leftReBorder.clone();
        Area zone2 = (Area)area_leftReBorder.clone();
        zone1.subtract(area_posIm);
        zone1.subtract(area_negIm);
        zone2.subtract(area_rightReBorder);

        // Drawing areas and grids
        g2.setClip(area_leftReBorder);
        g2.setColor(Color.BLACK);

        Circle[] reCircles = new Circle[mainGrid.length];
        Circle[] posCircles = new Circle[mainGrid.length];
        Circle[] negCircles = new Circle[mainGrid.length];

        // Definition of the 2 distinct graphical zones
        g2.setClip(zone1);
        // Display grids
        for (int i = 1; i<mainGrid.length; i++) {
            reCircles[i] = new ReCircle(mainGrid[i]);
            reCircles[i].drawCircle(g2,scale);
        }
        g2.setClip(zone2);
        for (int i = 0; i<mainGrid.length; i++) {
            // Zero is skipped because there is no reactance circle to draw for it here.
            if (mainGrid[i] != 0) {
                posCircles[i] = new ImCircle(mainGrid[i]);
                negCircles[i] = new ImCircle(-mainGrid[i]);
                posCircles[i].drawCircle(g2,scale);
                negCircles[i].drawCircle(g2,scale);
            }
        }
    }


    // Locally overrides the canvas without changing any property or dimension
    public void saveCanvas (File aFile, boolean SWR_Cursors, int width,int height) {
        // New background
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g3 = (Graphics2D)image.getGraphics();
        g3.setBackground(Color.WHITE);
        g3.clearRect(0, 0,this.getWidth(), this.getHeight());
        
        saveCanvasInProgress = true;
        boolean showSelectedOri = showSelected;
        boolean showRotOri = showRot; 
        boolean exportSWROri = exportSWR;
        boolean exportCursorsOri = exportCursors;

        if (SWR_Cursors) { 
            paint(g3);
        }
        else {
            showSelected = false;
            showRot = false;
            exportSWR = false;
            exportCursors = false;
            paint(g3);
            // restore previous state
            showSelected = showSelectedOri;
            showRot = showRotOri;
            exportSWR = exportSWROri;
            exportCursors = exportCursorsOri;
        }
        // Reset before writing the file, so the next screen repaint uses the normal layout even if
        // writing fails.
        saveCanvasInProgress = false;
        try{
            ImageIO.write(image,"png",aFile);
        }
        catch (Exception e){
            JOptionPane.showMessageDialog
                    (null,"Output image file error: "+e, "!", JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Same export-mode paint as saveCanvas, with nothing hidden. The image is then wrapped for the
     * system clipboard, with no clipboard owner registered.
     */
    public void saveCanvasToClipboard (int width,int height) {
        // New background
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g3 = (Graphics2D)image.getGraphics();
        g3.setBackground(Color.WHITE);
        g3.clearRect(0, 0,this.getWidth(), this.getHeight());
        // Draw
        saveCanvasInProgress = true;
        paint(g3);
        saveCanvasInProgress = false;
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        ImageTransferable selection = new ImageTransferable(image);        
        clipboard.setContents(selection, null);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // Converts to chart coordinates. In the initial view a press at (300, 250) becomes (40,
        // 0).
        clickx = event.getX()-(int)Math.round(scale+offset_x);
        clicky = event.getY()-(int)Math.round(scale+offset_y);
        
        showSelected = false;

        //we scan all points to check if we clicked inside one of them
        for (int i=0; i<points.size(); i++) {
            SmithPoint tmpPoint = points.get(i);
            Area tmpArea = tmpPoint.drawPoint(scale);
            if (tmpArea.contains(clickx, clicky)) {
                indexSelected = i;
                showSelected = true;
            }
        repaint();
       }
    }
    
    /**
     * A negative rotation zooms in by stepSize. Each offset moves so that the point under the
     * mouse stays roughly fixed: with scale 200, offset_x 60 and mouse x 260, offset_x drops by 20
     * to 40 and scale rises to 220, so the centre stays at 260.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e){
       	int notches = e.getWheelRotation();
	if (notches < 0) {
            offset_x -= (e.getX() - offset_x) / scale * stepSize;
            offset_y -= (e.getY() - offset_y) / scale * stepSize;
            scale += stepSize;
        }
	else {
            // Zooming out only happens while scale is above 100, so the wheel never takes it below
            // 100.
            if (scale > stepSize*5) {
             offset_x += (e.getX() - offset_x) / scale * stepSize;
             offset_y += (e.getY() - offset_y) / scale * stepSize;
             scale -= stepSize;
            }
        }
        repaint();
    }

    /**
     * Only records the position. mouseDragged relies on the value set by mousePressed.
     */
    public void mouseClicked(MouseEvent event) {
        clickx = event.getX()-(int)Math.round(scale+offset_x);
        clicky = event.getY()-(int)Math.round(scale+offset_y);
    }

    public void mouseReleased(MouseEvent e){}

    public void mouseEntered(MouseEvent e){}

    public void mouseExited(MouseEvent e){}

    /**
     * endx is computed with the already updated offset, so after each event the offset equals the
     * offset at press time plus the total mouse movement, up to rounding. A press at x 300 with
     * offset_x 60 and a drag to x 330 gives offset_x 90.
     */
    public void mouseDragged(MouseEvent e) {
      int endx = e.getX()-(int)Math.round(scale+offset_x);
      int endy = e.getY()-(int)Math.round(scale+offset_y);
      offset_x += (endx-clickx);
      offset_y += (endy-clicky);
      repaint();
    }

    public void mouseMoved(MouseEvent e){}



}
