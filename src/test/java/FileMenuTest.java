/*
 * Tests the File menu end to end and the classes behind it: uciStruct sorts lines into top
 * comments, ODBC sources and the per-type sections; uciWrite writes them back in a fixed layout;
 * uciRead loads a file into its static fileStore; and uciFileManager keeps the current file name
 * and asks before changes are lost. Paths that end in System.exit run in a child JVM through
 * Probe, so that they do not end the test run.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The File menu, and the reading, merging and writing they rest on. */
public class FileMenuTest {
  /**
   * The source's keys are out of order, a comment sits inside it, and the type sections come in
   * the opposite order to SORTED.
   */
  static final String UNSORTED = "# top\n[ODBC DATA SOURCES]\n\n<s1>\nHOST = h\n# c1\nSERVICE = uvserver\n"
      + "DBMSTYPE = UNIVERSE\nOPT = x\n#HOST = old\nNETWORK = TCP/IP\nUSERNAME = u\nACCOUNT = a\n\n"
      + "[UNIVERSE]\nUV = 1\n[UNIDATA]\nUD = 2\n";
  /**
   * Save's layout: "# c1" moves ahead of the keys, "#HOST = old" stays after HOST, ACCOUNT and
   * USERNAME come before OPT, and the file ends with a blank line after the last section.
   */
  static final String SORTED = "# top\n[ODBC DATA SOURCES]\n\n<s1>\n# c1\nDBMSTYPE = UNIVERSE\nNETWORK = TCP/IP\n"
      + "SERVICE = uvserver\nHOST = h\n#HOST = old\nACCOUNT = a\nUSERNAME = u\nOPT = x\n[UNIDATA]\nUD = 2\n"
      + "[UNIVERSE]\nUV = 1\n\n";

  @Test
  public void openDiskFileReplacesTheConfigAndAsksAboutAFileThatMayNotBeOne() throws Exception {
    Ui.start(Ui.write("first.config", Ui.SAMPLE));
    File second = Ui.write("second.config", "[ODBC DATA SOURCES]\n<two>\nDBMSTYPE = UNIVERSE\n");
    File plain = Ui.write("notes.txt", "just text\n");

    Ui.menu("File", "Open disk file...");
    Ui.choose("Open File", second.getPath());
    // Opening a config replaces the tree, and the status bar shows the new path.
    Ui.waitFor(() -> Ui.treeText().equals(second.getPath() + "\n  [ODBC DATA SOURCES]\n    UNIVERSE\n      two\n"));
    assertEquals(second.getPath(), Ui.status());

    Ui.menu("File", "Open disk file...");
    Ui.choose("Open File", plain.getPath());
    // A file with no config structure brings up a question, and No offers the file dialog again.
    Ui.press(Ui.dialog("File " + plain.getPath() + " may not be a config file."), "No");
    java.awt.Dialog again = Ui.dialog("Open File");
    Ui.choose("Open File", null);
    Ui.waitFor(() -> !again.isShowing());
    Ui.onEdt(() -> { UCICfgEd.mainMenuBar.fileManager.saveFile(); return null; });
    assertEquals("just text\n", Ui.read(plain)); // the file said No to is no save's target

    Ui.menu("File", "Open disk file...");
    Ui.choose("Open File", plain.getPath());
    // Yes opens it as a config that has only the ODBC node.
    Ui.press(Ui.dialog("File " + plain.getPath() + " may not be a config file."), "Yes");
    Ui.waitFor(() -> Ui.treeText().equals(plain.getPath() + "\n  [ODBC DATA SOURCES]\n"));
  }

  @Test
  public void saveWritesCommentsSourcesInKeyOrderThenTheDbmsSections() throws Exception {
    File config = Ui.write("uci.config", UNSORTED);
    Ui.start(config);
    Ui.menu("File", "Save disk file");
    // Save writes the SORTED layout and clears the changed flag.
    Ui.waitFor(() -> Ui.read(config).equals(SORTED));
    assertFalse(uciRootPanel.configFile.changed());
  }

  @Test
  public void saveAsWritesTheNewNameWhichLaterSavesUse() throws Exception {
    File config = Ui.write("uci.config", Ui.SAMPLE);
    File copy = new File(config.getPath() + ".copy");
    copy.deleteOnExit();
    Ui.start(config);
    Ui.menu("File", "Save As...");
    Ui.choose("Save As File", copy.getPath());
    Ui.waitFor(() -> copy.exists() && Ui.read(copy).contains("<localuv>"));
    Ui.popup("ora", "Delete");
    Ui.menu("File", "Save disk file");
    // After Save As, plain Save writes to the copy, while the original file stays as written.
    Ui.waitFor(() -> !Ui.read(copy).contains("<ora>"));
    assertEquals(Ui.SAMPLE, Ui.read(config));
  }

  @Test
  public void exitAndClosingTheWindowAskToSaveThenEndTheProgram() throws Exception {
    File config = Ui.write("uci.config", UNSORTED);
    // The window is closed and the save question answered No, then File > Exit is answered Yes;
    // both exit with 0, and only Yes rewrites the file.
    String out = Probe.run(config.getPath(), "close", "No");
    assertTrue(out, out.startsWith("exit 0\n"));
    assertEquals(UNSORTED, Ui.read(config));
    out = Probe.run(config.getPath(), "exit", "Yes");
    assertTrue(out, out.startsWith("exit 0\n"));
    assertEquals(SORTED, Ui.read(config));
  }

  @Test
  public void structSortsLinesIntoCommentsSectionsAndSources() {
    uciStruct s = new uciStruct(lines("#a", "", "[UNIDATA]", "u=1", "<ds>", "b=2", "[UNIVERSE]", "v=1",
        "[ODBC DATA SOURCES]", "<x>", "", "c=3"), "f");
    assertEquals(Arrays.asList("#a", ""), s.com);
    assertEquals(Arrays.asList("u=1"), s.ud);
    assertEquals(Arrays.asList("v=1"), s.uv);
    assertEquals("[ds, x]", new Vector<>(s.odbc).toString());
    assertEquals(Arrays.asList("b=2"), s.odbc.getSourceAt(0));
    assertEquals(Arrays.asList("c=3"), s.odbc.getSourceAt(1));
    assertTrue(s.isRightFile());
    assertFalse(s.changed());
    // A file with a section but no source header is not a config, even when a line holds '<'; a
    // lone source header is enough.
    assertFalse(new uciStruct(lines("#a", "[UNIDATA]", "x = <y>")).isRightFile());
    assertTrue(new uciStruct(lines("<only>")).isRightFile());
    // addOdbc appends the new sources after the existing ones.
    s.addOdbc(lines("<y>", "d=4"));
    assertEquals("[ds, x, y]", new Vector<>(s.odbc).toString());
    assertEquals(Arrays.asList("d=4"), s.odbc.getSourceAt(2));
  }

  @Test
  public void writeAndReadKeepEverySourceAndSection() throws Exception {
    File f = Ui.write("uci.config", UNSORTED);
    new uciRead(f);
    // fileStore is static, so it is read right after each uciRead.
    uciStruct first = new uciStruct(uciRead.fileStore, f.getPath());
    new uciWrite(f.getPath(), first);
    new uciRead(f);
    uciStruct again = new uciStruct(uciRead.fileStore, f.getPath());
    assertEquals(Arrays.asList("# top"), again.com);
    assertEquals(first.odbc.getSourceAt(0), again.odbc.getSourceAt(0));
    assertEquals(Arrays.asList("UD = 2"), again.ud);
    // The rewritten file carries a blank line after the last section, which is read back into uv.
    assertEquals(Arrays.asList("UV = 1", ""), again.uv);
    assertEquals(SORTED, Ui.read(f));
  }

  @Test
  public void checkSaveAsksOnlyForChangesAndSavesOnYesWhileSaveAsSwitchesTheName() throws Exception {
    File config = Ui.write("uci.config", UNSORTED);
    File other = new File(config.getPath() + ".as");
    other.deleteOnExit();
    Ui.start(config);
    uciFileManager fm = UCICfgEd.mainMenuBar.fileManager;
    // With nothing changed, checkSave neither asks nor writes.
    Ui.onEdt(fm::checkSave);
    assertEquals(UNSORTED, Ui.read(config));

    uciRootPanel.configFile.setChanged();
    // Queued with later because the save question is modal.
    Ui.later(fm::checkSave);
    Ui.press(Ui.dialog("Do you want to save the changes you have made to file " + config.getPath()), "Yes");
    Ui.waitFor(() -> Ui.read(config).equals(SORTED));
    assertFalse(uciRootPanel.configFile.changed());

    // saveAsFile writes the new file and makes it the current file name.
    fm.saveAsFile(other.getPath());
    assertEquals(other.getPath(), fm.getCurrentFileName());
    assertEquals(SORTED, Ui.read(other));
  }

  static Vector<String> lines(String... l) {
    return new Vector<>(Arrays.asList(l));
  }
}
