/*
 * Opens, saves and closes the configuration file being edited. openFile reads an existing file
 * through uciRead into a uciStruct and installs it as uciRootPanel.configFile, or makes an empty
 * uciStruct for a new name. The save methods write uciRootPanel.configFile through uciWrite. The
 * file name, File and writable flag are static, so all instances share which file is current, and
 * opening or closing first goes through checkSave so unsaved edits can be kept.
 */
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

public  class uciFileManager {
	uciStruct configFile;
	uciRead infile;
	uciWrite outFile;

	static File openFile;
	static String fileName;
	boolean userWantsWrite = true; 
	static boolean canWriteFile = false;

	boolean fileExists(String name) {
		File file = new File(name);
		return file.exists();
	}

	boolean openFile(String name,boolean forceOpen) throws IOException,FileNotFoundException {
		checkSave();
		String lastName = fileName;
		File lastFile = openFile;
		fileName = name;
		canWriteFile = true;

		openFile = new File(name);
		// An existing file is parsed; a name that does not exist yet gets an empty structure and
		// nothing is read.
		if (fileExists(name)) {
			try {
				infile = new uciRead(openFile);

				configFile = new uciStruct(uciRead.fileStore, name);
				// A file that fails isRightFile is rejected here and the current file stays as it
				// was; forceOpen skips the rejection.
				if (!configFile.isRightFile() && !forceOpen) {
					fileName = lastName;
					openFile = lastFile;
					return false ;
				}
				// Once a structure is installed, the existing root panel is rebuilt around the new
				// one; before that, the structure is only stored.
				if (uciRootPanel.configFile != null)
					UCICfgEd.rootPanel.resetRootPanel(configFile);
				else
					uciRootPanel.configFile=configFile;
			} catch (FileNotFoundException ex1) {
				// Each failure is shown to the user and beeped, then rethrown so the caller also
				// sees it.
				JOptionPane.showMessageDialog(UCICfgEd.mainFrame,
						"Failed to open \"" + name + "\".");
				Toolkit.getDefaultToolkit().beep();
				throw ex1;
			} catch (IOException ex2) {
				JOptionPane.showMessageDialog(UCICfgEd.mainFrame,
						"Failed to read \"" + name + "\".");
				Toolkit.getDefaultToolkit().beep();
				throw ex2;
			}
		} else {
			canWriteFile=true;

			fileName=name;
			configFile=new uciStruct(name);
			if (uciRootPanel.configFile != null)
				UCICfgEd.rootPanel.resetRootPanel (configFile);
			else
				uciRootPanel.configFile=configFile;
		}
		return true ;
	}

	void saveFile() throws IOException {
		if(fileName == null) return ;
		if (userWantsWrite && canWriteFile) {
			openFile=new File(fileName);
			try {
				outFile=new uciWrite(fileName,
						uciRootPanel.configFile);
			} catch (FileNotFoundException ex1) {
				JOptionPane.showMessageDialog(UCICfgEd.mainFrame,
						"Failed to open \"" + fileName + "\".");
				Toolkit.getDefaultToolkit().beep();
				throw ex1;
			} catch (IOException ex2) {
				JOptionPane.showMessageDialog(UCICfgEd.mainFrame,
						"Failed to write \"" + fileName
						+ "\".");
				Toolkit.getDefaultToolkit().beep();
				throw ex2;
			}
			// This is reached only when uciWrite did not throw, so the changed state is cleared
			// only after a successful write.
			uciRootPanel.configFile.clearChanged();
		}
	}

	void saveFile(String name) throws IOException{
		if(name == null) return ;
		if (userWantsWrite && canWriteFile) {
			openFile=new File(name);

			try{
				outFile=new uciWrite(name,
						uciRootPanel.configFile);
			} catch (FileNotFoundException ex1) {
				JOptionPane.showMessageDialog(UCICfgEd.mainFrame,
						"Failed to open \"" + name + "\".");
				Toolkit.getDefaultToolkit().beep();
				throw ex1;
			} catch (IOException ex2) {
				JOptionPane.showMessageDialog(UCICfgEd.mainFrame,
						"Failed to write \"" + name
						+ "\".");
				Toolkit.getDefaultToolkit().beep();
				throw ex2;
			}
			uciRootPanel.configFile.clearChanged();
		}
	}

	void saveAsFile(String name) throws IOException{
		// The new name becomes fileName before writing, so later plain saves go to it even when
		// this write is skipped.
		fileName = name ;
		if (userWantsWrite && canWriteFile) {
			saveFile(name);
		}
	}


	void closeFile()  throws IOException{
		ucilog.println("checkSave called closeFile");
		checkSave();
		fileName = null;
		openFile = null;
	}

	public void setWritable(boolean canWrite) {
		userWantsWrite = canWrite;
	}

	boolean isFileOpen() {
		return openFile != null;
	}

	boolean canWrite() {
		return canWriteFile;
	}

	public static void setOpenFile(String openFileName) {
        openFile = new File(openFileName);
        fileName = openFileName;
        canWriteFile = true;
    }
 
    public void checkSave() {
         ucilog.println("in checkSave: config=" +
        				uciRootPanel.configFile);
        ucilog.println("isFileOpen()=" + isFileOpen());
    	if(uciRootPanel.configFile == null) { 
     	   	return;
        }
        if (isFileOpen() && uciRootPanel.configFile.changed()) {
            int result = JOptionPane.showConfirmDialog(UCICfgEd.mainFrame,
            "Do you want to save the changes you have made to file " +
            fileName + "?");
            // Only YES saves; NO and CANCEL both leave the file as it is, and an IOException from
            // saveFile is dropped here after saveFile has already reported it.
            switch (result) {
            	case JOptionPane.YES_OPTION :
                	try{
                		saveFile();
                	}catch(IOException ex1) {   }
               break;	
        	}
        }
    }

    String getCurrentFileName() {
        return fileName;
    }
}
