/*
 * Main of the child JVMs that test the paths ending in System.exit: it starts the editor as
 * UCICfgEd.main does while another thread acts as the user.
 */
import java.awt.event.WindowEvent;

public class Probe {
  public static void main(String[] args) throws Exception {
    Ui.REG.getPath(); // sets Ui up before the first window
    Thread user = new Thread(() -> {
      try {
        if (args[0].equals("cancel")) {
          Ui.dialog("Open File");
          System.out.println("asked: Open File");
          Thread.sleep(500); // the main thread shows it: let it enter its modal loop first
          Ui.choose("Open File", null);
        } else {
          Ui.waitFor(() -> UCICfgEd.mainFrame != null && UCICfgEd.mainFrame.isShowing());
          uciRootPanel.configFile.setChanged();
          if (args[0].equals("exit")) Ui.menu("File", "Exit");
          else Ui.later(() -> UCICfgEd.mainFrame.dispatchEvent(new WindowEvent(UCICfgEd.mainFrame, WindowEvent.WINDOW_CLOSING)));
          Ui.press(Ui.dialog("Do you want to save the changes"), args[1]);
        }
        Thread.sleep(10000);
        System.exit(4);
      } catch (Throwable e) {
        e.printStackTrace();
        System.exit(3);
      }
    });
    user.setDaemon(true);
    user.start();
    UCICfgEd.main(args);
  }

  /** Runs Probe in a child JVM with the given stored path; returns its exit code and output. */
  static String run(String stored, String... args) throws Exception {
    java.io.File reg = Ui.write("reg", stored == null ? "" : stored + "\n");
    java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        "-Djava.library.path=" + System.getProperty("java.library.path"),
        "-Dsun.awt.disableGtkFileDialogs=true", "Probe"));
    cmd.addAll(java.util.Arrays.asList(args));
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    pb.environment().put("UCIREG_FILE", reg.getPath());
    Process p = pb.start();
    String out = new String(p.getInputStream().readAllBytes());
    return "exit " + p.waitFor() + "\n" + out;
  }
}
