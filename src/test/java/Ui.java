/*
 * Test helper: starts the editor as UCICfgEd.main does, drives it on the event thread, and finds
 * and answers the dialogs it opens.
 */
import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.*;
import javax.swing.tree.*;

class Ui {
  static final File REG = new File(System.getenv("UCIREG_FILE"));

  // MouseEvent's class set-up takes the toolkit's lock. Done here, before any window exists, it
  // cannot deadlock with the toolkit's thread, which needs the class while it holds that lock.
  static {
    MouseEvent.getMouseModifiersText(0);
  }

  static final String SAMPLE = "# sample\n[ODBC DATA SOURCES]\n\n<localuv>\nDBMSTYPE = UNIVERSE\n"
      + "NETWORK = TCP/IP\nSERVICE = uvserver\nHOST = localhost\n\n<localud>\nDBMSTYPE = UNIDATA\n"
      + "NETWORK = TCP/IP\nSERVICE = udserver\nHOST = udhost\n\n<ora>\nDBMSTYPE = ORACLE\n"
      + "NETWORK = TCP/IP\nSERVICE = orasrv\nHOST = orahost\n\n[UNIDATA]\nUD1 = 1\n";

  static File write(String name, String text) throws Exception {
    File f = new File(System.getProperty("java.io.tmpdir"), "uci-" + System.nanoTime() + "-" + name);
    Files.write(f.toPath(), text.getBytes());
    f.deleteOnExit();
    return f;
  }

  static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()));
  }

  static void store(String path) throws Exception {
    Files.write(REG.toPath(), (path == null ? "" : path + "\n").getBytes());
  }

  /** Stores the config's path, as the registry would hold it, and starts the program on it. */
  static void start(File config) throws Exception {
    store(config.getPath());
    start();
  }

  static void start() throws Exception {
    if (UCICfgEd.mainFrame != null) onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    uciRootPanel.configFile = null;
    uciFileManager.openFile = null;
    uciFileManager.fileName = null;
    uciDefaultPath.resetDefault();
    uciDbms.cleanAll();
    onEdt(() -> UCICfgEd.main(new String[0])); // built where Swing wants it, so no test races it
    waitFor(() -> UCICfgEd.mainFrame.isShowing());
  }

  static <T> T onEdt(Callable<T> c) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) return c.call();
    AtomicReference<T> r = new AtomicReference<>();
    AtomicReference<Exception> ex = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> { try { r.set(c.call()); } catch (Exception e) { ex.set(e); } });
    if (ex.get() != null) throw ex.get();
    return r.get();
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
    Toolkit.getDefaultToolkit().sync();
  }

  /** Runs a user action that may open a modal dialog, so it must not be waited on. */
  static void later(Runnable r) {
    SwingUtilities.invokeLater(r);
  }

  static void waitFor(Callable<Boolean> c) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!onEdt(c)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(50);
    }
    onEdt(() -> { });
  }

  /** The showing dialog whose title or option pane message contains text. */
  static Dialog dialog(String text) throws Exception {
    AtomicReference<Dialog> found = new AtomicReference<>();
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing()
            && (((Dialog) w).getTitle().contains(text) || message(w).contains(text))) {
          found.set((Dialog) w);
          return true;
        }
      return false;
    });
    return found.get();
  }

  static String message(Container c) {
    List<JOptionPane> panes = all(c, JOptionPane.class);
    return panes.isEmpty() ? "" : String.valueOf(panes.get(0).getMessage());
  }

  /** Answers a dialog by pressing its button. */
  static void press(Container c, String text) throws Exception {
    AbstractButton b = button(c, text);
    later(b::doClick);
  }

  static AbstractButton button(Container c, String text) throws Exception {
    return onEdt(() -> {
      for (AbstractButton b : all(c, AbstractButton.class))
        if (text.equals(b.getText())) return b;
      throw new AssertionError("no button " + text);
    });
  }

  /** Picks a menu bar item, as File > Save disk file. */
  static void menu(String menu, String item) throws Exception {
    JMenuBar bar = UCICfgEd.mainFrame.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++)
      if (bar.getMenu(i).getText().equals(menu)) {
        press(bar.getMenu(i).getPopupMenu(), item);
        return;
      }
    throw new AssertionError("no menu " + menu);
  }

  static <T> List<T> all(Component c, Class<T> type) {
    List<T> out = new ArrayList<>();
    if (type.isInstance(c)) out.add(type.cast(c));
    if (c instanceof JMenu) c = ((JMenu) c).getPopupMenu();
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) out.addAll(all(k, type));
    return out;
  }

  static JTree tree() {
    return uciRootPanel.fileTree.tree;
  }

  /** The tree's rows as text, indented two spaces a level. */
  static String treeText() throws Exception {
    return onEdt(() -> text((DefaultMutableTreeNode) tree().getModel().getRoot(), ""));
  }

  private static String text(DefaultMutableTreeNode n, String ind) {
    StringBuilder sb = new StringBuilder(ind + n + "\n");
    for (int i = 0; i < n.getChildCount(); i++) sb.append(text((DefaultMutableTreeNode) n.getChildAt(i), ind + "  "));
    return sb.toString();
  }

  static Rectangle row(String name) throws Exception {
    return onEdt(() -> {
      for (int r = 0; r < tree().getRowCount(); r++)
        if (tree().getPathForRow(r).getLastPathComponent().toString().equals(name)) return tree().getRowBounds(r);
      throw new AssertionError("no row " + name);
    });
  }

  static void doubleClick(String name) throws Exception {
    Rectangle b = row(name);
    later(() -> mouse(MouseEvent.MOUSE_CLICKED, b, 2, MouseEvent.BUTTON1, false));
  }

  /** Opens the tree's popup on a row and picks one of its items. */
  static void popup(String name, String item) throws Exception {
    Rectangle b = row(name);
    onEdt(() -> mouse(MouseEvent.MOUSE_PRESSED, b, 1, MouseEvent.BUTTON3, true));
    press(uciRootPanel.fileTree.popup, item);
  }

  private static void mouse(int id, Rectangle b, int clicks, int button, boolean popup) {
    tree().dispatchEvent(new MouseEvent(tree(), id, System.currentTimeMillis(), 0,
        b.x + 5, b.y + b.height / 2, clicks, popup, button));
  }

  static uci_OdbcConfig editor(String title) throws Exception {
    waitFor(() -> editors(title).size() == 1);
    return editors(title).get(0);
  }

  static List<uci_OdbcConfig> editors(String title) {
    List<uci_OdbcConfig> out = new ArrayList<>();
    for (JInternalFrame f : uciRootPanel.fileTree.getDisplayPane().getAllFrames())
      if (f instanceof uci_OdbcConfig && f.getTitle().equals(title)) out.add((uci_OdbcConfig) f);
    return out;
  }

  static String status() {
    return uciConst.statusPanel.getText();
  }

  /** Chooses a file in the AWT file dialog by typing its path and pressing OK or Save; null cancels. */
  static void choose(String title, String path) throws Exception {
    Dialog d = dialog(title);
    List<TextField> fields = all(d, TextField.class);
    later(() -> {
      if (path != null) fields.get(fields.size() - 1).setText(path);
      List<Button> buttons = all(d, Button.class); // OK or Save, Filter, Cancel
      Button b = buttons.get(path == null ? buttons.size() - 1 : 0);
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    });
  }
}
