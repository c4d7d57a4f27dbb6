/*
 * Shared constants and helpers: integer codes for entry kinds and for the checks run by
 * uciDataSource, key names and defaults read from a data source, reusable Swing borders and a
 * font, and static status and database-name labels that any class can update once a frame has
 * registered them.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class uciConst {
	/**
	 * These are kind codes; UniData and UniVerse are also the values uciDbms.getDbtype and
	 * uciDataSource.getDbmstype return, and getDbmstype returns unknown for anything else.
	 */
	public final static int Comment = 0;

	public final static int UniData = 1;
	public final static int UniVerse = 2;
	public final static int Odbc = 3;

	public final static int odbcDataSource = 4;

	public final static int unknown = 5;

	public final static String uvtitle = "[UNIVERSE]";
	public final static String udtitle = "[UNIDATA]";

	public final static int MustHaveItems = 4;

	/**
	 * These are the error codes returned by uciDataSource.verify, numbered in the order it tests
	 * the required keys, so the first missing key decides the result.
	 */
	public final static int NO_Error = 0;
	public final static int E_DBMSTYPE = 1;
	public final static int E_NETWORK = 2;
	public final static int E_SERVICE = 3;
	public final static int E_HOST = 4;

	/**
	 * Keys are compared against tokens that uciDataSource.checkDataSource has already upper-cased,
	 * so they must stay in upper case to match.
	 */
	public final static String DBMSTYPE = "DBMSTYPE";
	public final static String NETWORK = "NETWORK";
	public final static String SERVICE = "SERVICE";
	public final static String HOST = "HOST";
	public final static String ACCOUNT = "ACCOUNT";
	public final static String USERNAME = "USERNAME";
	public final static String MAXFETCHBUFF = "MAXFETCHBUFF";
	public final static String MAXFETCHCOLS = "MAXFETCHCOLS";

	public final static String TCPIP = "TCP/IP";
	public final static String LAN = "LAN";

	public final static String uvSERVICE = "uvserver";
	public final static String udSERVICE = "udserver";

	/**
	 * getDbmstype compares these with equals, so the DBMSTYPE value must match them case for case.
	 */
	public final static String UNIDATA = "UNIDATA";
	public final static String UNIVERSE = "UNIVERSE";
	public final static String OTHERS = "OTHERS";

	public final static String defaultMAXBUFF = "8192";
	public final static String defaultMAXCOLS = "400";

	public final static String SECUREMODE = "SecureMode";
	public final static String SECUREMODE_ON = "true";
	public final static String SECUREMODE_OFF = "false";
	public final static String SSLPROPERTYLIST = "SSLPropertyList";
	public final static String SSLPROPERTYPASSWORD = "SSLPropertyPassword";
	
	public final static int pad5 = 5;
	public final static int pad10 = 10;

    /**
     * Each border is a single shared instance, handed to every component that uses it.
     */
    public final static EmptyBorder emptyBorder0 = new EmptyBorder(0,0,0,0);
    public final static EmptyBorder emptyBorder5 = new EmptyBorder(5,5,5,5);
    public final static EmptyBorder emptyBorder10 = new EmptyBorder(10,10,10,10);
    public final static EmptyBorder emptyBorder15 = new EmptyBorder(15,15,15,15);
    public final static EmptyBorder emptyBorder20 = new EmptyBorder(20,20,20,20);
    public final static CompoundBorder etchedBorder10 = new CompoundBorder( new EtchedBorder(),emptyBorder10) ;
    public final static BevelBorder raisedBorder = new BevelBorder(BevelBorder.RAISED) ;
    public final static BevelBorder lightLoweredBorder = new BevelBorder(BevelBorder.LOWERED, Color.white,Color.gray) ;

    public final static SoftBevelBorder loweredBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED) ;

    /**
     * These stay null until setStatusPanel and setDBNamePanel run; displayStatus and displayDBName
     * dereference them, so a frame must register its labels first.
     */
    public static  JLabel statusPanel;
    public static  JLabel dbNamePanel;

    public final static String readyString = new String("Ready");
    public final static Font textFont = new Font("SansSerif",Font.PLAIN,12);

  
    /**
     * With threeD true the panel gets the shared lowered soft bevel; otherwise no border is set.
     */
    public static JPanel createHorizontalPanel(boolean threeD) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

        if (threeD) {
            p.setBorder(loweredBorder);
        }
        return p;
    }

    public static JPanel createVerticalPanel(boolean threeD) {
        JPanel p = new JPanel();

        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        if (threeD) {
            p.setBorder(loweredBorder);
        }
        return p;

    }

    public static void setStatusPanel(JLabel jstatusPanel) {
      statusPanel = jstatusPanel;
      statusPanel.setText(readyString);
    }
    
    public static void displayStatus(String s) {
      // A null message restores the "Ready" text rather than clearing the label.
      if (s == null)
        statusPanel.setText(readyString);
      else {
        statusPanel.setText(s);
      }
    }

    public static void setDBNamePanel(JLabel dbNamePanel1) {
      dbNamePanel = dbNamePanel1;
      dbNamePanel.setText(" ");
    }

    public static void displayDBName(String s) {
      // A null name shows a single space, the same text setDBNamePanel starts with.
      if (s == null)
        dbNamePanel.setText(" ");
      else {
        dbNamePanel.setText(s);
      }
    }
    
    public static void displayWarning(String title, String msg){
    	uci_WarningDialog dlg = new uci_WarningDialog(title,msg);
    	// The dialog is centred on the main frame, so UCICfgEd.mainFrame must already exist, and
    	// pack sizes it before it is shown.
    	dlg.setLocationRelativeTo(UCICfgEd.mainFrame);
    	dlg.pack();
    	dlg.show();
    }
}
