/*
 * Drives the data source editor through Ui: each test writes a config, starts the program on it,
 * opens a source's editor by double-click or popup, then reads the parameter table as
 * "name=value;" text and the two Parameter Editor fields, and answers the warnings and questions
 * that Change, Add, Remove and Save raise. Reads go through Ui.onEdt so they see the state after
 * queued events. Button presses go through Ui.press, which queues the click so that a modal dialog
 * it opens cannot block the test thread. The last two tests call uciDataSource and uciHelp
 * directly, with no window.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import javax.swing.*;

import org.junit.Test;

/** The data source editor window, and the rules it rests on. */
public class EditorTest {
  /**
   * Title prefix of an edit window; the source name follows it, and Ui.editor waits until exactly
   * one frame has that full title.
   */
  static final String EDIT = "Data Source Editing - ";

  /**
   * The double-click is only queued, so the frame is there only once Ui.editor's wait has found
   * it.
   */
  uci_OdbcConfig open(String config, String source) throws Exception {
    Ui.start(Ui.write("uci.config", config));
    Ui.doubleClick(source);
    return Ui.editor(EDIT + source);
  }

  /**
   * Takes the first JTable in Ui.all's depth-first walk of the editor's components.
   */
  static JTable table(uci_OdbcConfig e) {
    return Ui.all(e, JTable.class).get(0);
  }

  /**
   * Each row becomes column 0, '=', column 1 and ';', so rows K,V and L,W read "K=V;L=W;", and a
   * table with no rows gives "".
   */
  static String rows(uci_OdbcConfig e) throws Exception {
    return Ui.onEdt(() -> {
      StringBuilder sb = new StringBuilder();
      for (int r = 0; r < table(e).getRowCount(); r++)
        sb.append(table(e).getValueAt(r, 0)).append('=').append(table(e).getValueAt(r, 1)).append(';');
      return sb.toString();
    });
  }

  /** The Parameter Editor's two fields, parameter then value. */
  static List<JTextField> fields(uci_OdbcConfig e) {
    return Ui.all(e, JTextField.class);
  }

  static String shown(uci_OdbcConfig e) throws Exception {
    // Joins the two fields with '=', so fields that both hold nothing read "=".
    return Ui.onEdt(() -> fields(e).get(0).getText() + "=" + fields(e).get(1).getText());
  }

  static void select(uci_OdbcConfig e, int first, int last) throws Exception {
    // Changing the selection is what refills the Parameter Editor's fields, as the second test
    // shows.
    Ui.onEdt(() -> table(e).setRowSelectionInterval(first, last));
  }

  /** Selects a row, types a value in the Parameter Editor and presses Change. */
  static void change(uci_OdbcConfig e, int row, String value) throws Exception {
    select(e, row, row);
    // Only the value field is set; the parameter field keeps what the selection put there.
    Ui.onEdt(() -> fields(e).get(1).setText(value));
    // The click is queued, so callers that expect a result wait for it through Ui.waitFor or
    // warned.
    Ui.press(e, "Change");
  }

  static void warned(String message) throws Exception {
    // Clicks OK and waits until the dialog closes, so the next lookup cannot find the same dialog
    // again.
    java.awt.Dialog d = Ui.dialog(message);
    Ui.press(d, "OK");
    Ui.waitFor(() -> !d.isShowing());
  }

  @Test
  public void doubleClickOrPopupEditOpensTheEditorOnceAndBringsItForward() throws Exception {
    uci_OdbcConfig uv = open(Ui.SAMPLE, "localuv");
    Ui.popup("localud", "Edit");
    uci_OdbcConfig ud = Ui.editor(EDIT + "localud");
    // The popup's Edit must open the editor and make it the selected frame.
    Ui.waitFor(() -> ud.isSelected());

    // Asking again for a source whose editor is already open selects that editor rather than
    // opening a second one.
    Ui.doubleClick("localuv");
    Ui.waitFor(() -> uv.isSelected());
    Ui.popup("localuv", "Edit");
    // The empty call lets the popup's queued click run before the editors are counted.
    Ui.onEdt(() -> { });
    assertEquals(1, Ui.editors(EDIT + "localuv").size());
    // Selecting an editor puts its source's name in the shared dbNamePanel.
    assertEquals("localuv", uciConst.dbNamePanel.getText());
  }

  @Test
  public void theTableShowsTheFirstRowAndTheSelectedOneAndSeveralDisableChange() throws Exception {
    uci_OdbcConfig e = open(Ui.SAMPLE, "localuv");
    // Rows appear in the order the source's lines have in the file.
    assertEquals("DBMSTYPE=UNIVERSE;NETWORK=TCP/IP;SERVICE=uvserver;HOST=localhost;", rows(e));
    assertEquals("DBMSTYPE=UNIVERSE", shown(e));
    select(e, 3, 3);
    assertEquals("HOST=localhost", shown(e));
    // With rows 1 and 2 selected, Change and Remove are disabled and both fields are cleared.
    select(e, 1, 2);
    assertFalse(Ui.button(e, "Change").isEnabled());
    assertFalse(Ui.button(e, "Remove").isEnabled());
    assertEquals("=", shown(e));
  }

  @Test
  public void changeWritesTheValueUnderTheNetworkAndSecureModeRules() throws Exception {
    // SecureMode is added after HOST, so row 4 exists for the true-or-false check.
    uci_OdbcConfig e = open(Ui.SAMPLE.replace("HOST = localhost", "HOST = localhost\nSecureMode = false"), "localuv");
    change(e, 3, "newhost");
    Ui.waitFor(() -> rows(e).contains("HOST=newhost;"));
    // An empty value changes nothing: the last assertion still finds HOST=newhost.
    change(e, 3, "");
    change(e, 1, "LAN");
    Ui.waitFor(() -> rows(e).contains("NETWORK=LAN;"));
    // The NETWORK check is case-sensitive, so lower-case tcp/ip is refused and NETWORK stays LAN.
    change(e, 1, "tcp/ip");
    warned("NETWORK can only be TCP/IP or LAN");
    // SecureMode takes TRUE in upper case, unlike NETWORK, while "yes" is refused.
    change(e, 4, "TRUE");
    Ui.waitFor(() -> rows(e).contains("SecureMode=TRUE;"));
    change(e, 4, "yes");
    warned("SecureMode can only be true or false");
    assertEquals("DBMSTYPE=UNIVERSE;NETWORK=LAN;SERVICE=uvserver;HOST=newhost;SecureMode=TRUE;", rows(e));
  }

  @Test
  public void editingANetworkCellInTheTableFollowsTheTableModelsRule() throws Exception {
    uci_OdbcConfig e = open(Ui.SAMPLE, "localuv");
    // Edits the cell through the JTable's own editor rather than the Parameter Editor, so the
    // table model's check applies.
    for (String value : new String[] {"X.25", "LAN"}) {
      Ui.onEdt(() -> {
        table(e).editCellAt(1, 1);
        ((JTextField) table(e).getEditorComponent()).setText(value);
      });
      // Queued with later because a refused value opens a modal warning.
      Ui.later(() -> table(e).getCellEditor().stopCellEditing());
      if (value.equals("X.25")) warned("NETWORK can only be TCP/IP or LAN");
      Ui.waitFor(() -> !table(e).isEditing());
      // The refused X.25 falls back to TCP/IP, while LAN is kept as typed.
      assertEquals(value.equals("LAN") ? "LAN" : "TCP/IP", table(e).getValueAt(1, 1));
    }
  }

  @Test
  public void removeDropsTheRowAndSaveWritesTheSourceWithoutIt() throws Exception {
    // ACCOUNT becomes row 4; TRACE has no '=', so it gets no row.
    uci_OdbcConfig e = open(Ui.SAMPLE.replace("HOST = localhost", "HOST = localhost\nACCOUNT = acct\nTRACE"), "localuv");
    select(e, 4, 4);
    Ui.press(e, "Remove");
    Ui.waitFor(() -> rows(e).equals("DBMSTYPE=UNIVERSE;NETWORK=TCP/IP;SERVICE=uvserver;HOST=localhost;"));
    Ui.press(e, "Save");
    Ui.waitFor(() -> !e.isShowing());
    // Save puts the edited lines into the in-memory source at index 0 and marks the config
    // changed, without writing the disk file.
    uciDataSource saved = uciRootPanel.configFile.odbc.getSourceAt(0);
    assertEquals("localuv", saved.getName());
    assertEquals(java.util.Arrays.asList("TRACE", "DBMSTYPE = UNIVERSE", "NETWORK = TCP/IP", "SERVICE = uvserver",
        "HOST = localhost"), saved); // a line with no '=' is no row, but is kept
    assertTrue(uciRootPanel.configFile.changed());
  }

  @Test
  public void addOffersKnownParametersWithHelpAndDefaultsAndTakesNewItems() throws Exception {
    uci_OdbcConfig e = open(Ui.SAMPLE, "localuv");
    Ui.press(e, "Add");
    // The combo addParameter and the value field addValue are fields of the editor, although they
    // are shown in the Parameter Adding dialog.
    JDialog add = (JDialog) Ui.dialog("Parameter Adding");
    JTextArea help = Ui.all(add, JTextArea.class).get(0);
    String[][] defaults = {{"SecureMode", "false"}, {"MAXFETCHCOLS", "400"}, {"NETWORK", "TCP/IP"}, {"MAXFETCHBUFF", "8192"}};
    // Picking a known parameter fills in its default value, and the help area follows the pick,
    // which ends on MAXFETCHBUFF.
    for (String[] d : defaults) {
      Ui.onEdt(() -> e.addParameter.setSelectedItem(d[0]));
      assertEquals(d[1], e.addValue.getText());
    }
    assertEquals("The largest buffer, in bytes, used to carry fetched rows from the server. ", help.getText());
    // Set appends the picked parameter as the last row.
    Ui.press(add, "Set");
    Ui.waitFor(() -> rows(e).endsWith("HOST=localhost;MAXFETCHBUFF=8192;"));

    // NETWORK is already a row, so Set warns and adds nothing.
    Ui.onEdt(() -> e.addParameter.setSelectedItem("NETWORK"));
    Ui.press(add, "Set");
    warned("A line with identical parameter already exists.");

    typed(e, add, "#note ", "kept");
    typed(e, add, "Cfoo", "1");
    Ui.waitFor(() -> rows(e).endsWith("MAXFETCHBUFF=8192;Cfoo=1;"));
    // The duplicate check ignores case, so CFOO matches Cfoo.
    typed(e, add, "CFOO", "2");
    warned("A line with identical parameter already exists.");
    // Of the names typed under New Items, Cfoo is taken and bogus is refused.
    typed(e, add, "bogus", "1");
    warned("An illegal parameter cannot be added into config file.");
    Ui.press(add, "Cancel");
    Ui.waitFor(() -> !add.isShowing());

    Ui.press(e, "Save");
    Ui.waitFor(() -> !e.isShowing());
    assertEquals("#note kept", uciRootPanel.configFile.odbc.getSourceAt(0).getLine(0));
    // Saved lines are 0 "#note kept", 1 to 4 the original rows, 5 MAXFETCHBUFF and 6 Cfoo, written
    // as "name = value".
    assertEquals("Cfoo = 1", uciRootPanel.configFile.odbc.getSourceAt(0).getLine(6));
  }

  /** Picks "New Items", types a name and a value, and presses Set. */
  static void typed(uci_OdbcConfig e, JDialog add, String name, String value) throws Exception {
    Ui.onEdt(() -> {
      // New Items is picked before the typed name; the empty call at the end lets the queued Set
      // click run before the caller checks rows or dialogs.
      e.addParameter.setSelectedItem("New Items");
      e.addParameter.setSelectedItem(name);
      e.addValue.setText(value);
    });
    Ui.press(add, "Set");
    Ui.onEdt(() -> { });
  }

  @Test
  public void saveChecksTheRequiredKeysAndMovesTheLeafWhenTheTypeChanges() throws Exception {
    uci_OdbcConfig e = open(Ui.SAMPLE, "localuv");
    // Changing the type and removing SERVICE leaves a source that fails Save's required-key check.
    change(e, 0, "UNIDATA");
    select(e, 2, 2);
    Ui.press(e, "Remove");
    Ui.press(e, "Save");
    java.awt.Dialog ask = Ui.dialog("Data Source localuv possible error in SERVICE");
    // No keeps the editor open and leaves the config unchanged.
    Ui.press(ask, "No");
    Ui.waitFor(() -> !ask.isShowing());
    assertTrue(e.isShowing());
    assertFalse(uciRootPanel.configFile.changed());

    Ui.press(e, "Save");
    // Yes saves anyway: the leaf moves to the other type's group, the group left empty leaves the
    // tree, and the source keeps index 0.
    Ui.press(Ui.dialog("Data Source localuv possible error in SERVICE"), "Yes");
    Ui.waitFor(() -> !e.isShowing());
    assertEquals(Ui.onEdt(() -> Ui.tree().getModel().getRoot()) + "\n  [ODBC DATA SOURCES]\n    UNIDATA\n"
        + "      localud\n      localuv\n    OTHERS\n      ora\n", Ui.treeText());
    assertEquals("localuv", uciRootPanel.configFile.odbc.getSourceAt(0).toString());
    assertEquals(uciConst.UniData, uciRootPanel.configFile.odbc.getSourceAt(0).getDbmstype());
    assertTrue(uciRootPanel.configFile.changed());

    Ui.doubleClick("localud");
    uci_OdbcConfig ud = Ui.editor(EDIT + "localud");
    change(ud, 3, "other");
    // Cancel discards the change, so localud's HOST line stays as it was read.
    Ui.press(ud, "Cancel");
    Ui.waitFor(() -> !ud.isShowing());
    assertEquals("HOST = udhost", uciRootPanel.configFile.odbc.getSourceAt(1).getLine(3));
  }

  @Test
  public void anEmptySourceAsksTypeAndHostFirst() throws Exception {
    // <empty> has no lines, so opening it first asks for a type and a host; the chosen type fills
    // in NETWORK and SERVICE, and the typed host fills HOST.
    Ui.start(Ui.write("uci.config", "[ODBC DATA SOURCES]\n<empty>\n"));
    Ui.doubleClick("empty");
    JDialog ask = (JDialog) Ui.dialog("DataSource empty");
    Ui.onEdt(() -> Ui.all(ask, JTextField.class).get(0).setText("h1"));
    Ui.press(ask, "UNIVERSE");
    Ui.press(ask, "Ok");
    uci_OdbcConfig e = Ui.editor(EDIT + "empty");
    assertEquals("DBMSTYPE=UNIVERSE;NETWORK=TCP/IP;SERVICE=uvserver;HOST=h1;", rows(e));
  }

  @Test
  public void checkDataSourceReportsTheFirstMissingRequiredKey() {
    uciDataSource ds = new uciDataSource("<s>");
    // The name is the header with its angle brackets removed.
    assertEquals("s", ds.getName());
    // Key names match in any case (dbmstype, network, host), and a HOST line with an empty value
    // still counts as missing.
    assertEquals(uciConst.E_DBMSTYPE, ds.checkDataSource());
    ds.addLines("dbmstype=UNIVERSE");
    ds.addLines("SERVICE = uvserver");
    assertEquals(uciConst.E_NETWORK, ds.checkDataSource());
    ds.addLines("network = TCP/IP");
    assertEquals(uciConst.E_HOST, ds.checkDataSource());
    ds.addLines("HOST =");
    assertEquals(uciConst.E_HOST, ds.checkDataSource());
    ds.addLines("host = h");
    assertEquals(uciConst.NO_Error, ds.checkDataSource());
    assertEquals(uciConst.UniVerse, ds.getDbmstype());
    ds.remove(1);
    assertEquals(uciConst.E_SERVICE, ds.checkDataSource());
    // The DBMSTYPE value matches case-sensitively: lower-case "universe" leaves the type unknown
    // after the check.
    ds.set(0, "DBMSTYPE = universe");
    ds.checkDataSource();
    assertEquals(uciConst.unknown, ds.getDbmstype());
  }

  @Test
  public void helpParsesStarEntriesAndLooksThemUpByExactName() throws Exception {
    // Text before the first '*' line belongs to no entry; a '*NAME' line starts an entry.
    File f = Ui.write("help", "preface\n*ONE\nUse:  first line\n\tsecond: line\n\n*TWO\n*THREE\nno colon\n");
    uciHelp h = new uciHelp(f.getPath());
    assertEquals(4, h.helpData.size());
    // ONE's lines are joined, each followed by a space; "Use:" with the spaces after it, and the
    // tab, are gone.
    assertEquals("first line second: line ", h.lookup("ONE"));
    assertEquals("==No Description==", h.lookup("TWO"));
    assertEquals("no colon ", h.lookup("THREE"));
    // Lookup is by exact case, and a missing help file gives the same "==No Description==" answer.
    assertEquals("==No Description==", h.lookup("one"));
    assertEquals("==No Description==", new uciHelp("no-such-file").lookup("ONE"));
  }
}
