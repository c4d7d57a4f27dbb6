/*
 * Builds the main editor panel. The file tree and its desktop pane fill the top, and a strip below
 * holds a status label and a database-name label. The tree and the current config are kept in
 * static fields that other classes use directly, and a custom desktop manager is installed on the
 * tree's pane. The panel also places new internal frames in a cascade and pulls the active frame
 * back inside the pane when it overflows.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class uciRootPanel extends	JPanel {
    /** Window holding this panel */
    private Window thisWindow;

    private String currentUI;

    public uciFileMenu mainMenuBar;
    /**
     * Static, so other classes reach the tree as uciRootPanel.fileTree, and each new panel
     * replaces it.
     */
    public static uci_fileTree fileTree;
    private JDesktopPane	displayPane;

    private MyDesktopManager	desktopManager;

    /** The config file currently in use. */
    public static uciStruct configFile = null;

    // flag below is not used
    private boolean serviceIsUp;
    private JLabel mainStatusLabel;
    private JLabel databaseNameLabel;

    private Cursor initialCursor;

    // for status panal/dbname panel
    private JPanel	labels;
    GridBagLayout	gridBagLayout;
    GridBagConstraints	c;

    // new windows offset
    private final int offsetX	= 24;
    private final int offsetY	= 24;
    /**
     * Position handed to the next frame; it moves 24 pixels right and down per call.
     */
    private int nextX;
    private int nextY;

    public uciRootPanel(Window app, uciFileMenu menuForm)
    {
	super(true);
	thisWindow = app;
	mainMenuBar = menuForm;

	this.initialCursor	= UCICfgEd.getFrameCursor();
	setName("mainpanel");

	nextX=0; nextY=0;

	fileTree = new uci_fileTree(this);

	// The desktop pane belongs to the tree; this panel only keeps a reference and gives it the
	// custom manager.
	displayPane	= fileTree.getDisplayPane();
	displayPane.setDesktopManager(desktopManager =
		new MyDesktopManager(this, displayPane));

	mainStatusLabel = new JLabel(" ");
	mainStatusLabel.setBorder(uciConst.loweredBorder);

	databaseNameLabel = new JLabel(" ");
	databaseNameLabel.setBorder(uciConst.loweredBorder);
	databaseNameLabel.setPreferredSize(new Dimension(350,10));

	uciConst.setStatusPanel(mainStatusLabel);
	uciConst.setDBNamePanel(databaseNameLabel);

	labels	= new JPanel(new BorderLayout());
	labels.add(mainStatusLabel, BorderLayout.CENTER);
	labels.add(databaseNameLabel, BorderLayout.EAST);

	gridBagLayout	= new GridBagLayout ();
	setLayout(gridBagLayout);

	// One column: REMAINDER ends each row, the tree takes all spare space with weights of 1, and
	// the label strip gets weights of 0 below.
	c	= new GridBagConstraints();
	c.fill	= GridBagConstraints.BOTH;
	c.gridwidth	= GridBagConstraints.REMAINDER;
	c.weightx	= 1.0;
	c.weighty	= 1.0;

	gridBagLayout.setConstraints(fileTree, c);
	c.weightx	= 0.0d;
	c.weighty	= 0.0d;
	gridBagLayout.setConstraints(mainStatusLabel, c);
	gridBagLayout.setConstraints(labels, c);

	add(fileTree);

	add(labels);
	setPreferredSize(new Dimension(UCICfgEd.WIDTH,UCICfgEd.HEIGHT));

	// configFile must already be set, since its toString becomes the first status text.
	uciConst.displayStatus(configFile.toString());
    }
    /**
     * reset the whole panel with user supplied configFile
     *
     * @param	config, the new config File to be used.
     */
    public void resetRootPanel(uciStruct config)
    {
	configFile	= config;
	fileTree.resetPanel(this, configFile);
    }
    /**
     * Access to the main menu bar.
     *
     * @return The menu bar for the editor
     */
    public uciFileMenu getMainMenuBar() {
	return mainMenuBar;
    }

    /**
     * @return the desktop pane.
     */
    public JDesktopPane getDisplayPane() {
	return displayPane;
    }
    /**
     * Displays a message in the status bar.
     *
     * @param	baseText Message to be displayed directly.
     * @param	values Strings to be appended to the first string.
     */
    public void displayStatus(String baseText, String[] values) {
	// With null values only baseText shows. Otherwise each value follows a space, so ("Saving",
	// {"a","b"}) shows "Saving a b".
	if(values == null) {
	    mainStatusLabel.setText(baseText);
	}else {
	    StringBuffer text	= new StringBuffer().append(baseText);
	    for(int i=0;i<values.length;i++)
		text.append(" ").append(values[i]);
	    mainStatusLabel.setText(text.toString());
	}
    }

    /**
     * Displays a message in the status bar.
     *
     * @param	baseText Message to appear first.
     * @param	value Message to be appended to the first string.
     */
    public void displayStatus(String baseText, String value) {
	displayStatus(baseText, new String[]{value});
    }
    /**
     * Displays a message in the status bar.
     *
     * @param	message Message to be displayed directly.
     */
    public void displayStatus(String message) {
	// The cast picks the array overload, since a bare null would fit both two-argument versions.
	displayStatus(message, (String[]) null);
    }
    /**
     * This is treat the Frame as Image and Graphic.
     * It will auto add the frame one by one to the desktop.
     * All the frames will be cascaded and bring the next
     * frame down to next frame base on the parameters (width, height)
     *
     * @param	width
     * @param	height
     * @return	Point(x,y)
     */
    public Point getNextPoint(int width, int height)
    {
	Dimension dim;

	dim	= displayPane.getSize();

	// The cascade restarts at the top-left only when the frame would overflow both width and
	// height. For a 400x300 pane and a 200x150 frame, points run (0,0), (24,24) up to (192,192),
	// then reset because 216 overflows both.
	if(((nextX+width) > dim.width) && ((nextY+height) > dim.height))
	{
	    nextX=0;nextY=0;
	}
	Point nextPoint	= new Point(nextX,nextY);
	nextX	= nextX+offsetX;
	nextY	= nextY+offsetY;

	return	nextPoint;
    }
    /**
     * This is a desktop manager to customize the desktop
     *
     *
     */
    static class MyDesktopManager extends DefaultDesktopManager {
	private JDesktopPane targetPane;
	private final uciRootPanel rootPanel; //outer class instance reference

	public MyDesktopManager(uciRootPanel rootPanel, final JDesktopPane targetPane) {
	    //Remember the enclosing instance
	    this.rootPanel	= rootPanel;
	    this.targetPane	= targetPane;
	}

	/**
	* Close the frame and log the call.
	*/
	public void closeFrame(JInternalFrame frame) {
	    // The default close runs first, and the log line follows.
	    super.closeFrame(frame);
	    ucilog.println("My desktop manager called.");
	}
    }//	end of this class

    /**
     * fit the given frame into the display pane
     */
    public void resizeActiveFrame(uciInternalFrame activeFrame) {
	Dimension dim	= displayPane.getSize();

	// Nothing happens for a null or iconified frame. A maximized frame is maximized again to fit
	// the current pane size.
	if(	activeFrame != null			&&
		!activeFrame.isIcon() ) {

	    if(activeFrame.isMaximum()) {
		desktopManager.maximizeFrame(activeFrame);
	    }else if(activeFrame.isResizable()) {

		Rectangle bounds	= activeFrame.getBounds(null);
		boolean needResize	= false;

		// Is the frame too wide or off to one side?
		if(bounds.x + bounds.width > dim.width) {
		    needResize	= true;
		    // Width is clipped to the pane and the frame is centred horizontally. In an 800-wide
		    // pane, a frame at x=700 with width 300 moves to x=250.
		    if(bounds.width > dim.width) {
			bounds.width	= dim.width;
		    }
		    bounds.x=(dim.width - bounds.width) / 2;
		}
		// Is the frame too big or up too high?
		if(bounds.y + bounds.height > dim.height) {
		    needResize	= true;
		    // Height is clipped and the frame is centred vertically in the same way.
		    if(bounds.height > dim.height) {
			bounds.height	= dim.height;
		    }
		    bounds.y=(dim.height - bounds.height) / 2;
		}

		// setBounds is called only when one of the checks moved or shrank the frame.
		if(needResize) {
		    activeFrame.setBounds(bounds);
		}
	    }
	}
    }
    /**
     * fit the current active frame into the display pane
     */
    public void resizeActiveFrame() {
	resizeActiveFrame(mainMenuBar.getCurrentActiveFrame());
    }
}
