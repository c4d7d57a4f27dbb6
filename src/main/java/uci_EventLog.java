/*
 * Modal dialog that edits the client logging settings held in ucilog: whether logging is on,
 * whether messages go to the monitor or to a file, and the file name. setupPane seeds the controls
 * from ucilog, lays them out, and wires listeners that enable or disable the dependent controls.
 * Only OK writes the choices back, through do_OK, while Cancel and closing the window just hide
 * the dialog. Afterwards callers read dialogReturn: JOptionPane's OK_OPTION for OK, CANCEL_OPTION
 * for Cancel and CLOSED_OPTION for closing the window.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class uci_EventLog extends javax.swing.JDialog {
  /**
   * Written by the button and window listeners.
   */
  int dialogReturn;
  private javax.swing.JPanel mainPane;
  /**
   * Gates whether the destination buttons can be used and whether do_OK applies anything.
   */
  private boolean clientLog = true;  // flag for client logging property
  JButton bt_OK;
  private javax.swing.JButton bt_Cancel;
  private javax.swing.JTextField tf_fname;
  private javax.swing.JRadioButton rb_enable;
  private javax.swing.JRadioButton rb_disable;
  private javax.swing.JRadioButton rb_toterm;
  private javax.swing.JRadioButton rb_tofile;
  /**
   * Logging state at the time the dialog is built; true when ucilog's level is above zero.
   */
  private boolean enabled;
  /**
   * Constructs a modal dialog for the logging configuration of the given side.
   * The ucilog settings will be modified when OK is clicked in the dialog.
   */
  public uci_EventLog(String side) {
    // Modal with mainFrame as owner, so showing the dialog blocks the caller until one of the
    // listeners hides it.
    super(UCICfgEd.mainFrame, side + " Side Logging Configuration", true);
    ucilog.println("uci_EventLog: setupPane");
    setupPane();
    getContentPane().add(mainPane);
    setResizable(false);
  }

  /**
   * Builds the dialog components from the current ucilog settings.
   */
  private void setupPane() {
    bt_OK = new javax.swing.JButton("OK");
    bt_Cancel = new javax.swing.JButton("Cancel");
    java.awt.Dimension d = bt_Cancel.getPreferredSize();
    // OK takes Cancel's preferred size so that both buttons have the same width in the button
    // column.
    bt_OK.setPreferredSize(d);
    bt_OK.setMnemonic('O');
    bt_Cancel.setMnemonic('C');
    bt_OK.setToolTipText("Quit Logging configuration, all changes you made will take effect");
    bt_Cancel.setToolTipText("Quit Logging configuration, changes will be discarded");
    boolean toFile = ucilog.getToFile();
    int logLevel = ucilog.getLogLevel(); // logLevel == 0 implies not enabled
    String logFileName = ucilog.getLogFileName();
    enabled = logLevel > 0; 
    // Create text field for the logging file name
    tf_fname = new javax.swing.JTextField(14);
    tf_fname.setText(logFileName); // default logging file
    tf_fname.setToolTipText("Log file name");

    // Create "Logging" radio buttons panel: Enable or Disable
    rb_enable = new JRadioButton("Enable", enabled);
    rb_enable.setMnemonic('E');
    rb_enable.setToolTipText("Enable UniData Admin logging");
    rb_disable = new JRadioButton("Disable", !enabled);
    rb_disable.setMnemonic('D');
    rb_disable.setToolTipText("Disable UniData Admin logging");
    ButtonGroup bg_state = new ButtonGroup();
    bg_state.add(rb_enable);
    bg_state.add(rb_disable);

    // Create "Destination" radio buttons panel: toterm and tofile
    rb_toterm = new JRadioButton("Monitor", !toFile);
    rb_toterm.setMnemonic('M');
    rb_toterm.setToolTipText("Logging message to Monitor");
    rb_tofile = new JRadioButton("File", toFile);
    rb_tofile.setMnemonic('F');
    rb_tofile.setToolTipText("Logging message to disk file");
    ButtonGroup bg_destination = new ButtonGroup();
    bg_destination.add(rb_toterm);
    bg_destination.add(rb_tofile);

    // The file name can be typed only while File is the chosen destination.
    if (!clientLog) {
      rb_toterm.setEnabled(false);
      rb_tofile.setEnabled(false);
    }
    else if (rb_tofile.isSelected())
      tf_fname.setEditable(true);
    else
      tf_fname.setEditable(false);
    // When logging starts out disabled, all destination controls are greyed out, on top of the
    // editability set just above.
    if (rb_disable.isSelected()) {  // disable "Destination" & "Log file" fields
      rb_toterm.setEnabled(false);
      rb_tofile.setEnabled(false);
      tf_fname.setEnabled(false);
    }


    // Lay out the input fields and their radio buttons and labels
    javax.swing.JPanel pinputs = new javax.swing.JPanel(new GridBagLayout());
    TitledBorder tb = new TitledBorder(null, "Configuration", TitledBorder.LEFT, TitledBorder.TOP);
    EmptyBorder eb = new EmptyBorder(5, 5, 10, 5);
    pinputs.setBorder(new CompoundBorder(tb, eb));

    // Labels go in column 0 with gridy RELATIVE, which stacks them as rows 0 to 2. gridy is then
    // reset to 0 so that each pair of radio buttons lands in columns 1 and 2 beside its label.
    GridBagConstraints cn = new GridBagConstraints();
    cn.anchor = GridBagConstraints.WEST;
    cn.gridx = 0;
    cn.gridy = GridBagConstraints.RELATIVE;
    cn.insets = new Insets(5, 10, 5, 10);

    cn.anchor = GridBagConstraints.WEST;
    JLabel enableLabel;
    pinputs.add(enableLabel = new JLabel("Logging:", JLabel.RIGHT), cn );
    enableLabel.setDisplayedMnemonic('L');

    JLabel destinationLabel;
    pinputs.add(destinationLabel = new JLabel("Destination:", JLabel.RIGHT), cn );
    destinationLabel.setDisplayedMnemonic('D');

    JLabel logFileLabel;
    pinputs.add(logFileLabel = new JLabel("Log File:", JLabel.RIGHT), cn );
    logFileLabel.setDisplayedMnemonic('i');
    
    cn.gridy = 0;
    cn.gridx = 1;
    pinputs.add(rb_enable, cn);
    cn.gridx++;
    pinputs.add(rb_disable, cn);

    cn.gridy++;
    cn.gridx = 1;
    pinputs.add(rb_toterm, cn);
    cn.gridx++;
    pinputs.add(rb_tofile, cn);
    cn.gridx = 1;
    cn.gridy++;
    // The file field spans both radio button columns and stretches across their width.
    cn.gridwidth = 2;
    cn.fill = GridBagConstraints.HORIZONTAL;
    pinputs.add(tf_fname, cn);
    cn.gridy++;

    // Add OK & cancel
    javax.swing.JPanel pbuttons = new javax.swing.JPanel(new java.awt.GridLayout(0, 1, 0, 10));
    pbuttons.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));

    pbuttons.add(bt_OK);
    pbuttons.add(bt_Cancel);
    
    JPanel pa = new JPanel(new BorderLayout());
    pa.add(pbuttons, BorderLayout.NORTH);
    mainPane = new JPanel(new BorderLayout());
    mainPane.add(pinputs, BorderLayout.WEST);
    mainPane.add(pa, BorderLayout.EAST);

    // listeners
    addWindowListener(new java.awt.event.WindowAdapter() {
      /**
       * Hides the dialog and sets CLOSED_OPTION, distinct from OK and Cancel; ucilog is left
       * unchanged.
       */
      public void windowClosing(java.awt.event.WindowEvent windowEvent) {
        setVisible(false);
        dialogReturn = JOptionPane.CLOSED_OPTION;
      }

      public void windowOpened(java.awt.event.WindowEvent windowEvent) {
        bt_OK.requestFocus();
      }
    });

    bt_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // The dialog hides only when do_OK succeeds, and do_OK always returns true.
        if (do_OK()) {
          setVisible(false);
          dialogReturn = JOptionPane.OK_OPTION;
        }
      }
    });
    
    bt_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Cancel hides the dialog without touching ucilog, so any changes made in the controls are
        // discarded.
        setVisible(false);
        dialogReturn = JOptionPane.CANCEL_OPTION;
      }
    });
    
    // One listener serves all four radio buttons and keeps the dependent controls in step. The
    // destination decides whether the file name is editable, and the logging state enables or
    // disables the destination buttons and the file field together.
    java.awt.event.ActionListener ad = new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent ae) {
        JRadioButton aSource = (JRadioButton) ae.getSource();
        
        if (aSource == rb_tofile) {
          if (rb_tofile.isSelected())
            tf_fname.setEditable(true);
          else
            tf_fname.setEditable(false);
        }
        else if (aSource == rb_toterm) {
          if (rb_toterm.isSelected())
            tf_fname.setEditable(false);
          else
            tf_fname.setEditable(true);
        }
        else if (aSource == rb_enable) {
          if (clientLog) {
            rb_toterm.setEnabled(true);
            rb_tofile.setEnabled(true);
          }
          // Enabling logging enables the file field, editable only while File is the destination.
          tf_fname.setEnabled(true);
          tf_fname.setEditable(rb_tofile.isSelected());
        }
        else if (aSource == rb_disable) {
          rb_toterm.setEnabled(false);
          rb_tofile.setEnabled(false);
          tf_fname.setEnabled(false);
        }
      }
    };
    
    rb_tofile.addActionListener(ad);
    rb_toterm.addActionListener(ad);
    rb_disable.addActionListener(ad);
    rb_enable.addActionListener(ad);
    
  }

  private boolean do_OK() {
    // Enabling sets level 1 together with the file name and destination; setupPane treats any
    // level above zero as enabled. Disabling calls stopLog.
    boolean enb = rb_enable.isSelected();

    if (clientLog) {
      if (enb) {
        // enable logging
        ucilog.setLogLevel(1); // > 0
        ucilog.setLogFileName(tf_fname.getText()); // set file name
        ucilog.setToFile(rb_tofile.isSelected());
      } else { // disable
        ucilog.stopLog();
      }
    }
    return true;
  }

  private void reportError(String errorText, String title) {
    uci_ErrorDialog d = new uci_ErrorDialog(errorText, title);
    d.pack();
    d.setLocationRelativeTo(UCICfgEd.mainFrame);
    d.show();
  }
}
