/*
 * Builds and shows the editor's one window and keeps the frame, menu bar and root panel in static
 * fields that other classes read, such as UCICfgEd.mainFrame. The menu bar is made before the root
 * panel, which receives it, and addRootPanel later swaps the panel shown in the center.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class UCICfgEd extends JFrame {
	static public int WIDTH = 600;
	static public int HEIGHT = 450;
	static public JFrame mainFrame;
	static public uciFileMenu mainMenuBar;
	static public uciRootPanel rootPanel;
	private static Dimension screenSize;
	public UCICfgEd() {
		mainFrame = new JFrame("UCI Config Editor");
		ImageIcon icon = uci_LoadImage.loadImageIconFromFile("ucicfged.jpg");
		mainFrame.setIconImage(icon.getImage());

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
		}

		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// This is three quarters of the screen: on 1920x1080 it gives 1440 by 810, and setBounds
		// places the window 40 pixels right and 30 down.
		WIDTH = screenSize.width * 3/4;
		HEIGHT = screenSize.height * 3/4;
		
		mainMenuBar = new uciFileMenu(mainFrame);
		mainFrame.setJMenuBar(mainMenuBar);

		rootPanel = new uciRootPanel(mainFrame,mainMenuBar);
		// windowListener is an instance field set before this constructor body runs, so it is
		// ready here, and closing the window reaches mainMenuBar.closeWindow.
		mainFrame.addWindowListener(windowListener);
		mainFrame.setSize(WIDTH, HEIGHT);
		mainFrame.setBounds(40, 30, WIDTH, HEIGHT);

		WindowAdapter ad = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				mainMenuBar.closeWindow();
			}
		};

		mainFrame.getContentPane().setLayout(new BorderLayout());
		mainFrame.getContentPane().add("Center", rootPanel);

		rootPanel.requestDefaultFocus();
		/* Show it */
		mainFrame.setVisible(true);
	}

	public static void main(String[] args) {
		new UCICfgEd();
	}

	WindowListener windowListener = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			mainMenuBar.closeWindow();
		}
	};

	public static synchronized Cursor getFrameCursor() {
		return mainFrame.getCursor();
	} 

	public static synchronized void setFrameCursor(Cursor c) { 
		mainFrame.setCursor(c);
	}

	public static void addRootPanel(uciRootPanel newRootPanel) {
		// The old panel is hidden and removed first so only one root panel sits in the center.
		rootPanel.setVisible(false);
		mainFrame.remove(rootPanel) ;
		rootPanel = newRootPanel;
		mainFrame.getContentPane().add("Center", rootPanel);
		rootPanel.requestDefaultFocus();
		rootPanel.setVisible(true) ;
		}
}
