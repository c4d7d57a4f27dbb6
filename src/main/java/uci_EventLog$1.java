/*
 * Window listener for uci_EventLog that treats closing the window like a cancel but with its own
 * return code.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class uci_EventLog$1
extends WindowAdapter {
    private final uci_EventLog eventLog;

    uci_EventLog$1(uci_EventLog log) {
        this.eventLog = log;
    }

    /**
     * Hides the dialog and sets -1, distinct from OK's 0 and Cancel's 2; ucilog is left unchanged.
     */
    public void windowClosing(WindowEvent windowEvent) {
        this.eventLog.setVisible(false);
        this.eventLog.dialogReturn = -1;
    }

    public void windowOpened(WindowEvent windowEvent) {
        this.eventLog.bt_OK.requestFocus();
    }
}
