/*
 * Shows a message as a modal warning dialog over UCICfgEd.mainFrame: uci_ErrorDialog's pane and
 * OK button with the warning icon. Callers pack, place and show it.
 */
import javax.swing.JOptionPane;

public class uci_WarningDialog extends uci_ErrorDialog {
  public uci_WarningDialog(String message, String title) {
    super(message, title);
    optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
  }
}
