/*
 * Drives the tree's popups on the ODBC node and on single sources, the Window, Logging and Help
 * menus, the static ucilog logger and the developer mains. ucilog keeps its level, target and file
 * between calls, so quietLog resets it after each test. printed swaps System.out to capture what
 * an action prints.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

/** The tree's popups, the Window, Logging and Help menus, the mains. */
public class TreeMenuTest {
  static final String ODBC = "[ODBC DATA SOURCES]";

  @After
  public void quietLog() {
    // ucilog's state is static and would otherwise carry over into the next test.
    ucilog.stopLog();
    ucilog.setToFile(false);
    ucilog.closeLogFile();
  }

  /** What the action prints to standard output. */
  static String printed(Runnable action) {
    PrintStream out = System.out;
    ByteArrayOutputStream seen = new ByteArrayOutputStream();
    // Autoflush sends each println to the buffer before it is read.
    System.setOut(new PrintStream(seen, true));
    try {
      action.run();
    } finally {
      // Restored in finally, so a failing action cannot leave standard output captured.
      System.setOut(out);
    }
    return seen.toString();
  }

  static String names() {
    // Source names in list order, shown as "[a, b]".
    return new Vector<Object>(uciRootPanel.configFile.odbc).toString();
  }

  /** Answers the popup's "New Data Source" dialog. */
  static void newSource(String name, String type, String host) throws Exception {
    JDialog d = (JDialog) Ui.dialog("New Data Source");
    Ui.onEdt(() -> {
      // The first text field takes the name and the second the host; the type is picked by its
      // button's label.
      Ui.all(d, JTextField.class).get(0).setText(name);
      Ui.all(d, JTextField.class).get(1).setText(host);
    });
    Ui.press(d, type);
    Ui.press(d, "Ok");
  }

  @Test
  public void addAsksNameTypeAndHostAgainForANameInUseAndSaveFilesItUnderItsGroup() throws Exception {
    Ui.start(Ui.write("uci.config", Ui.SAMPLE));
    Ui.popup(ODBC, "Add");
    newSource("localuv", "UNIVERSE", "h2");
    // A name already in use is asked for again, and the editor opens titled "Adding" with the new
    // name.
    JDialog again = (JDialog) Ui.dialog("localuv exist, Please enter a different name:");
    Ui.onEdt(() -> Ui.all(again, JTextField.class).get(0).setText("newuv"));
    Ui.press(again, "OK");
    uci_OdbcConfig e = Ui.editor("Data Source Adding - newuv");
    // The chosen type's defaults fill NETWORK and SERVICE, and the typed host fills HOST.
    assertEquals("DBMSTYPE=UNIVERSE;NETWORK=TCP/IP;SERVICE=uvserver;HOST=h2;", EditorTest.rows(e));
    Ui.press(e, "Save");
    Ui.waitFor(() -> Ui.treeText().contains("    UNIVERSE\n      localuv\n      newuv\n"));
    // A new source is appended to the list, while the tree files it under its type's group.
    assertEquals("[localuv, localud, ora, newuv]", names());

    Ui.popup(ODBC, "Add");
    newSource("dropped", "OTHERS", "");
    uci_OdbcConfig d = Ui.editor("Data Source Adding - dropped");
    // With type OTHERS and an empty host, DBMSTYPE, SERVICE and HOST show "??".
    assertEquals("DBMSTYPE=??;NETWORK=TCP/IP;SERVICE=??;HOST=??;", EditorTest.rows(d));
    // Cancel on an Adding editor leaves no trace in the list or the tree.
    Ui.press(d, "Cancel");
    Ui.waitFor(() -> !d.isShowing());
    assertEquals("[localuv, localud, ora, newuv]", names());
    assertFalse(Ui.treeText().contains("dropped"));
  }

  @Test
  public void deleteOnTheOdbcNodeAfterYesRemovesEverySource() throws Exception {
    File config = Ui.write("uci.config", Ui.SAMPLE);
    Ui.start(config);
    Ui.popup(ODBC, "Delete");
    // Yes empties the list and marks the config changed, and the ODBC node stays in the tree.
    Ui.press(Ui.dialog("Are you sure you want delete all current ODBC Data Sources?"), "Yes");
    Ui.waitFor(() -> Ui.treeText().equals(config.getPath() + "\n  " + ODBC + "\n"));
    assertEquals("[]", names());
    assertTrue(uciRootPanel.configFile.changed());
  }

  @Test
  public void deleteOnASourceRemovesItFromTheTreeAndTheFile() throws Exception {
    File config = Ui.write("uci.config", Ui.SAMPLE);
    Ui.start(config);
    Ui.popup("localud", "Delete");
    // Deleting the only source of a type removes its group as well.
    Ui.waitFor(() -> !Ui.treeText().contains("UNIDATA"));
    assertEquals("[localuv, ora]", names());
    Ui.menu("File", "Save disk file");
    // The deletion reaches the disk only when the file is saved.
    Ui.waitFor(() -> !Ui.read(config).contains("localud"));
  }

  @Test
  public void windowMenuListsEditorsBringsOneForwardAndDropsClosedOnes() throws Exception {
    Ui.start(Ui.write("uci.config", Ui.SAMPLE));
    Ui.doubleClick("localuv");
    uci_OdbcConfig uv = Ui.editor("Data Source Editing - localuv");
    Ui.doubleClick("ora");
    uci_OdbcConfig ora = Ui.editor("Data Source Editing - ora");
    // Window is the menu bar's second menu, with one item for each open editor.
    JMenu window = UCICfgEd.mainFrame.getJMenuBar().getMenu(1);
    Ui.waitFor(() -> window.getItemCount() == 2 && ora.isSelected());
    assertEquals("ora", uciConst.dbNamePanel.getText());

    Ui.onEdt(() -> { uv.setIcon(true); return null; });
    // Picking the iconified editor's item restores it and selects it.
    Ui.menu("Window", "Data Source Editing - localuv");
    Ui.waitFor(() -> !uv.isIcon() && uv.isSelected());
    assertEquals("localuv", uciConst.dbNamePanel.getText());

    // Closing an editor removes its item from the Window menu.
    Ui.onEdt(uv::doDefaultCloseAction);
    Ui.waitFor(() -> window.getItemCount() == 1);
    assertEquals("Data Source Editing - ora", window.getItem(0).getText());
  }

  @Test
  public void loggingDialogAppliesOnOkAndCancelChangesNothing() throws Exception {
    Ui.start(Ui.write("uci.config", Ui.SAMPLE));
    File log = Ui.write("uci.log", "");
    Ui.menu("Logging", "Logging");
    JDialog d = (JDialog) Ui.dialog("Logging Side Logging Configuration");
    // OK applies Enable and File with the typed path: level 1, with println output going to that
    // file.
    Ui.press(d, "Enable");
    Ui.press(d, "File");
    Ui.onEdt(() -> Ui.all(d, JTextField.class).get(0).setText(log.getPath()));
    Ui.press(d, "OK");
    Ui.waitFor(() -> !d.isShowing());
    assertEquals(1, ucilog.getLogLevel());
    assertTrue(ucilog.getToFile());
    ucilog.println("to the file");
    assertTrue(Ui.read(log).contains("to the file\n"));

    Ui.menu("Logging", "Logging");
    JDialog again = (JDialog) Ui.dialog("Logging Side Logging Configuration");
    // Cancel discards Disable, so the level stays 1.
    Ui.press(again, "Disable");
    Ui.press(again, "Cancel");
    Ui.waitFor(() -> !again.isShowing());
    assertEquals(1, ucilog.getLogLevel());
  }

  @Test
  public void logPrintsUpToItsLevelToTheMonitorOrTheNamedFile() throws Exception {
    assertEquals("shown\n", printed(() -> {
      // At level -3 a plain println prints nothing, and level 15 is stored as 10, so a level-10
      // message prints and a level-11 one does not.
      ucilog.setLogLevel(-3);
      ucilog.println("hidden");
      ucilog.setLogLevel(15);
      ucilog.println(10, "shown");
      ucilog.println(11, "too deep");
    }));
    assertEquals(10, ucilog.getLogLevel());

    File one = Ui.write("one.log", ""), two = Ui.write("two.log", "");
    ucilog.setToFile(true);
    ucilog.setLogFileName(one.getPath());
    ucilog.println("first");
    // Setting a new file name moves output to that file, so each file gets only the lines written
    // while it was current.
    ucilog.setLogFileName(two.getPath());
    ucilog.println("second");
    assertEquals("first\n", Ui.read(one));
    assertEquals("second\n", Ui.read(two));
  }

  @Test
  public void aboutShowsTheProgramsNameAndVersion() throws Exception {
    Ui.start(Ui.write("uci.config", Ui.SAMPLE));
    Ui.menu("Help", "About UCI Config Editor");
    JDialog d = (JDialog) Ui.dialog("About UCI Config Editor");
    // The about box's message names the program and its version.
    assertTrue(Ui.message(d).contains("UCI Config Editor 2.0.2"));
    Ui.press(d, "OK");
    Ui.waitFor(() -> !d.isShowing());
  }

  @Test
  public void developerMainsStoreAndReadThePathAndListTheHelpFile() throws Exception {
    // uciSetDefault stores a fixed path, and uciDefaultPath reads it back without the newline.
    uciSetDefault.main(new String[0]);
    assertEquals("d:\\uciconfig\\config\n", Ui.read(Ui.REG));
    uciDefaultPath.main(new String[0]);
    assertEquals("d:\\uciconfig\\config", uciDefaultPath.getDefault());

    String help = new uciHelp("udtconf.help").lookup("MSGTX");
    // uciHelp.main prints the entry name, its help text, and a lookup line for MSGTX from the help
    // file.
    assertEquals("MSGTX\n" + help + "\nlookup=" + help + "\n", printed(() -> uciHelp.main(new String[0])));
  }
}
