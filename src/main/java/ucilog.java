import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 *   This class is basically an enhanced version of the System.out.
 *   Features include on/off, levels and log file.
 */

public class ucilog
{

// class constants

  private static final String defaultLogFile = "uciconfig.log";
  private static final String defaultLogFileServer= "uciconfig.out";

  private static final int MAX_LOG_LEVEL = 10;


  // class variables

  private static String logFileNameServer = defaultLogFileServer;
  private static int logLevelServer = 0;

  private static int logLevel = 0;

  private static String logFileName = defaultLogFile;
  private static boolean toFile = false;

  private static boolean firstTime = true;

  private static BufferedWriter logFile;

  /**
   * The one-argument forms log at level 1, so they print only while the level is at least 1.
   */
  public static void println(Object str)
  {
          println(1, str);
  }

  public static void println(int i)
  {
          println(1, new Integer(i));
  }

 public static void println(boolean b)
 {
          println(1, new Boolean(b));
 }

 public static void println(char c)
 {
          println(1, new Character(c));
 }

 /**
  * A message prints when its level is at most the current level. Level 0 turns logging off for
  * level 1 and above.
  */
 public static void println(int level, Object str)
 {
         // return if level is greater than what is set

         if (level > logLevel) return;

         // open the log file if it is not open yet

         if (toFile)
         {
                // openFile returns at once after the first success, so the file is opened only on
                // the first write.
                openFile();
                writeLog(str);
         }
         else
                System.out.println(str);
  }


 private static void openFile()
 {

   // open a new file only if you are to write to a file,
   // logging is currently turned on, and the log file is closed

   if (!toFile || logLevel <= 0 || logFile != null) return;

   // fall back to the default file name if none has been set

   if (logFileName == null)
   {
          logFileName = defaultLogFile;
   }

   // there is a file name and a new file needs to be opened

   try {
     // FileWriter with one argument truncates, so each open starts the file empty. On failure
     // logFile stays null and writeLog falls back to System.out.
     logFile = new BufferedWriter(new FileWriter(logFileName));
   } catch (IOException ioe)
   {
     logFile = null;
   }

 }

 /**
  * Clamps a level into the range 0 to MAX_LOG_LEVEL. For example, -3 becomes 0 and 15 becomes 10.
  */
 private static int validateLevel(int l)
 {
        if (l < 0) return 0;

        if (l > MAX_LOG_LEVEL)
                l = MAX_LOG_LEVEL;

        return l;
 }
 private static void writeLog(Object str)
 {

        // if the log file could not be opened, just use System.out

        if (logFile == null)
        {
                System.out.println(str);
                return;
        }

        // Every line is flushed right away, so the log is complete even if the program exits
        // without closing the file.
        String logString = new String(str.toString());

        try {
                logFile.write(logString,0,logString.length());
                logFile.newLine();

                // flush the file so that all is in the file when Java is terminated

                logFile.flush();

        } catch (IOException errWrite)
        {
        }
 }

 public static void closeLogFile()
 {
        try {
                if (logFile != null) logFile.close();
                firstTime = true;
                logFile = null;
        } catch (IOException errWrite)
        {
                logFile = null;
        }
 }

 public static void startLog()
 {
        setLogLevel(MAX_LOG_LEVEL);
 }
 public static void startLog(int i)
 {
        setLogLevel(i);
 }
 public static void stopLog()
 {
        setLogLevel(0);
 }
 public static void setLogLevel(int i)
 {
        logLevel = validateLevel(i);
 }

 public static int getLogLevel()
 {
        return logLevel;
 }

 public static void setToFile(boolean tf)
 {
        toFile = tf;
 }

 public static boolean getToFile()
 {
        return toFile;
 }
 /**
  * A new name takes effect only if it differs from the current one. The open file is closed so
  * that the next write reopens under the new name. When the current name is null, the new name is
  * ignored.
  */
 public static void setLogFileName(String str)
 {
        // if there is already a log file open, close it

       if (logFileName != null)
       {
        // if the name of the file is not the same then close

         if (!logFileName.equals(str))
         {
                closeLogFile();
                logFileName = str;
         }

       }
 }
 public static String getLogFileName()
 {
     return logFileName;
 }


 public static void setLogFileNameServer(String str)
 {
        logFileNameServer = str;
 }

 public static String getLogFileNameServer()
 {
     return logFileNameServer;
 }

 public static void setLogLevelServer(int i)
 {
        logLevelServer = validateLevel(i);
 }

 public static int getLogLevelServer()
 {
     return logLevelServer;
 }

}
