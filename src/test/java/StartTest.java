/*
 * Tests start-up from the path in the registry file, which Ui.store writes and which Probe passes
 * in through UCIREG_FILE, and the two File items that use it: Get Registry reopens the stored file
 * after asking to save and closing all editors, and Reset Registry stores the open file's path.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** Start-up from the stored path, Get Registry and Reset Registry. */
public class StartTest {

  @Test
  public void startOpensTheStoredFileWithItsSourcesGroupedByType() throws Exception {
    File config = Ui.write("uci.config", Ui.SAMPLE);
    Ui.start(config);
    // The tree's root is the file's path, and sources are grouped under their type, with ora under
    // OTHERS.
    assertEquals(config.getPath() + "\n  [ODBC DATA SOURCES]\n    UNIVERSE\n      localuv\n"
        + "    UNIDATA\n      localud\n    OTHERS\n      ora\n", Ui.treeText());
    assertEquals(config.getPath(), Ui.status());
  }

  @Test
  public void aStoredNameThatDoesNotExistOpensAnEmptyConfig() throws Exception {
    // Opening a path that does not exist gives an empty config that is already marked changed.
    File config = new File(System.getProperty("java.io.tmpdir"), "uci-new-" + System.nanoTime());
    Ui.start(config);
    assertEquals(config.getPath() + "\n  [ODBC DATA SOURCES]\n", Ui.treeText());
    assertTrue(uciRootPanel.configFile.changed());
  }

  @Test
  public void withNoStoredPathTheOpenDialogAsksAndCancelExits() throws Exception {
    // With an empty stored path, the program asks with an Open File dialog, and cancelling it
    // exits with 0.
    String out = Probe.run(null, "cancel");
    assertTrue(out, out.startsWith("exit 0\n"));
    assertTrue(out, out.contains("asked: Open File"));
  }

  @Test
  public void getRegistryAsksToSaveThenOpensTheStoredFileAndDropsEditors() throws Exception {
    File first = Ui.write("first.config", Ui.SAMPLE);
    File second = Ui.write("second.config", "[ODBC DATA SOURCES]\n<only>\nDBMSTYPE = UNIDATA\n");
    Ui.start(first);
    Ui.doubleClick("localuv");
    Ui.editor("Data Source Editing - localuv");
    uciRootPanel.configFile.setChanged();
    Ui.store(second.getPath());

    Ui.menu("File", "Get Registry");
    // No discards the changes: the first file stays as written, and the open editor is closed.
    Ui.press(Ui.dialog("Do you want to save the changes you have made to file " + first.getPath()), "No");
    Ui.waitFor(() -> Ui.treeText().startsWith(second.getPath()));
    assertEquals(second.getPath() + "\n  [ODBC DATA SOURCES]\n    UNIDATA\n      only\n", Ui.treeText());
    assertEquals(0, uciRootPanel.fileTree.getDisplayPane().getAllFrames().length);
    assertEquals(second.getPath(), Ui.status());
    assertEquals(Ui.SAMPLE, Ui.read(first));
  }

  @Test
  public void resetRegistryStoresTheOpenFileAndReportsAFailure() throws Exception {
    File config = Ui.write("uci.config", Ui.SAMPLE);
    Ui.start(config);
    Ui.store("/elsewhere/uci.config");
    Ui.menu("File", "Reset Registry");
    // Reset writes the open file's path followed by a newline.
    Ui.waitFor(() -> Ui.read(Ui.REG).equals(config.getPath() + "\n"));

    // A registry that cannot be written: the stand-in's file is a folder.
    assertTrue(Ui.REG.delete() && Ui.REG.mkdir());
    try {
      Ui.menu("File", "Reset Registry");
      Ui.press(Ui.dialog("Failed to set registry entry for \"" + config.getPath() + "\"."), "OK");
    } finally {
      Ui.REG.delete();
    }
  }
}
