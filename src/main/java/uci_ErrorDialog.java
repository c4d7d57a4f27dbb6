/*
 * Shows a message as a modal error dialog over UCICfgEd.mainFrame, built from a JOptionPane that
 * has one default button.
 */
import javax.swing.JOptionPane;

public class uci_ErrorDialog extends javax.swing.JDialog {
  public javax.swing.JOptionPane optionPane;
  /**
   * Creates a new instance of uci_ErrorDialog
   */
  public uci_ErrorDialog(String message, String title) {
    super(UCICfgEd.mainFrame, title, true);

    optionPane = new javax.swing.JOptionPane(message,
                                     javax.swing.JOptionPane.
                                     ERROR_MESSAGE,
                                     JOptionPane.DEFAULT_OPTION);
    setContentPane(optionPane);

    // The window's own close control does nothing; the dialog hides only through the listener
    // below, once the pane's value is set.
    setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);

    optionPane.addPropertyChangeListener(
        new java.beans.PropertyChangeListener() {
          public void propertyChange(java.beans.PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            // Reacts only while the dialog is shown, and only to the pane's own value or input
            // value property, which the button or the Escape key sets.
            if (isVisible()
                && (e.getSource() == optionPane)
                && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                    prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                setVisible(false);  // filter for  default button and ESC out
            }
          }
        });
  }
  /**
   * The cast expects the pane's value to be an Integer, as it is after a button press.
   */
  public int getValue() {
    return ((Integer) optionPane.getValue()).intValue();
  }
}
