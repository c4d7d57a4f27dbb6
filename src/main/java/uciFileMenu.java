/*
 * Builds the application's menu bar and carries out its actions. The File menu opens, saves and
 * re-saves config files through one uciFileManager; Get Registry opens the default path read
 * through uciDefaultPath, and Reset Registry stores the open file's name as that default through
 * uciSetDefault. Opening runs getFirstFile → menuOpenFile → getFileName, and a successful open
 * that is not the first one disposes every internal frame of the previous file. Internal frames
 * register themselves here, and two lists are kept in step: one in Window-menu order and one in
 * activation order. The handle returned by registerInternalFrame is what unregisterInternalFrame
 * and activateInternalFrame expect back, and Exit runs the file manager's save check before ending
 * the process.
 */
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class uciFileMenu extends JMenuBar{

    JMenuItem setRegistryItem;
    JMenuItem openItem;
    JMenuItem saveItem;
    JMenuItem saveAsItem;
    JMenuItem getRegistryItem;
    JCheckBoxMenuItem writeItem;
    /**
     * The single manager for the file being edited; every File action and the check that enables
     * Save and Save As go through it.
     */
    uciFileManager fileManager;

    /**
     * The folder the next file dialog starts in; it starts empty and getFileName updates it after
     * each dialog that returns a file.
     */
    String directory="";

    ActionListener menuListener;

    
    //Start of internal frames related data members
    private JFrame mainFrame;
    //Start of Look & Feel related data members
    private String currentUI;
    /**
     * The Window menu. Its items are exactly the frame entries, so item index i and
     * internalFramesVector index i name the same frame, and unregisterInternalFrame relies on this
     * when it removes by index.
     */
    private JMenu internalFramesMenu;
    /**
     * Holds menuInternalFrame entries in Window-menu order, with entries for the same data source
     * kept next to each other.
     */
    private Vector internalFramesVector;
    /**
     * Makes the frames' radio items mutually exclusive, so checking one unchecks the rest.
     */
    private ButtonGroup internalFramesGroup;
    /**
     * Holds the same entries in activation order; the last element is the most recently activated
     * frame, and pickInternalFrame falls back to it.
     */
    private Vector internalFramesActiveVector;
    /**
     * The frame last shown by activateInternalFrame; disposeAllInternalFrames sets it back to
     * null.
     */
    private uciInternalFrame currentActiveFrame;

    /**
     * Builds the four menus and wires every item. The uciFileManager is created inside this
     * constructor, so file state exists before any menu can be opened.
     */
    public uciFileMenu(JFrame mainFrame){
        super();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        add(fileMenu);

        JMenu windowMenu=new JMenu("Window");
        add(windowMenu);
        JMenu loggingMenu=new JMenu("Logging");
        add(loggingMenu);
        JMenu helpMenu=new JMenu("Help");
        add(helpMenu);

        // Nothing else is added to the Window menu, so it holds only the frame items that
        // registerInternalFrame inserts.
        internalFramesMenu=windowMenu;
        internalFramesVector=new Vector();
        internalFramesGroup=new ButtonGroup();
        internalFramesActiveVector=new Vector();
        currentActiveFrame=null;

        JMenuItem loggingMW=new JMenuItem("Logging");
        loggingMenu.add(loggingMW);
        JMenuItem  helpMenuItem=new JMenuItem("Help Topics",KeyEvent.VK_T);
        JMenuItem  helpAboutMenuItem=new JMenuItem("About UCI Config Editor",KeyEvent.VK_U);
        helpAboutMenuItem.addActionListener(
            new ActionListener(){
                public void actionPerformed (ActionEvent e){
                    showAboutProgram();
                }
            });
        helpMenu.add(helpMenuItem);
        helpMenu.add(helpAboutMenuItem);

        getRegistryItem = new JMenuItem("Get Registry", KeyEvent.VK_G );
        setRegistryItem = new JMenuItem("Reset Registry", KeyEvent.VK_R );


        openItem = new JMenuItem( "Open disk file...", KeyEvent.VK_O );

        fileMenu.add(getRegistryItem);
        fileMenu.add (setRegistryItem);
        fileMenu.addSeparator();
        fileMenu.add( openItem );


        

        saveItem = new JMenuItem( "Save disk file", KeyEvent.VK_S );
        saveAsItem = new JMenuItem( "Save As...", KeyEvent.VK_A );

        fileMenu.add( saveItem );
        fileMenu.add( saveAsItem );
        fileMenu.addSeparator();

        JMenuItem exitFileManager = new JMenuItem ("Exit", 'x');
        fileMenu.add(exitFileManager);
        exitFileManager.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    closeWindow();
                }
            });

        fileManager = new uciFileManager();

      
        //add menu listener
        fileMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e){}
            public void menuDeselected(MenuEvent e){}
            // Runs each time the File menu opens, so Save and Save As reflect the file state at
            // that moment; both are disabled when no file is open or the file cannot be written.
            public void menuSelected(MenuEvent e){

                boolean enable=fileManager.isFileOpen() && fileManager.canWrite();

                saveItem.setEnabled ( enable );
                saveAsItem.setEnabled  ( enable );
            }
        } );

        //add action listener
        getRegistryItem.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e){
                // With false, cancelling the file dialog just returns instead of exiting the
                // program.
                getFirstFile(false);
            }
        });

        setRegistryItem.addActionListener( new ActionListener() {
            public void actionPerformed ( ActionEvent e ){
                // Uses the name of the file that is open now; a failure only shows a message and
                // beeps, and the open file is left as it is.
                String fileName=fileManager.getCurrentFileName();
                ucilog.println("setDefault="+fileName);
                uciSetDefault setDefault=new uciSetDefault (fileName);
                if(!setDefault.setOk()){
                    JOptionPane.showMessageDialog(UCICfgEd.mainFrame,"Failed to set registry entry for \""+fileName+"\".");
                    Toolkit.getDefaultToolkit().beep();             
                }
            }
        });


        openItem.addActionListener(
            new ActionListener(){
                public void actionPerformed ( ActionEvent e )
                {
                    menuOpenFile(false,null);
                }
            }
        );

        
        saveItem.addActionListener(
            new ActionListener(){
                public void actionPerformed ( ActionEvent e )
                {
                    // A failed save is swallowed here, with no message to the user.
                    try{
                        fileManager.saveFile();
                    }
                    catch( IOException ioe )
                    {}
                }
            }
        );
        
        //Start of logging menu listener
        loggingMW.addActionListener(
            new ActionListener(){
                public void actionPerformed ( ActionEvent e )
                {
                    // Each click opens a new log window, centred on the main frame.
                    uci_EventLog logw=new uci_EventLog("Logging");
                    logw.pack();
                    logw.setLocationRelativeTo(UCICfgEd.mainFrame);
                    logw.setVisible(true);
                }
            }
        );
        
        saveAsItem.addActionListener( new ActionListener() {
            public void actionPerformed ( ActionEvent e )
            {

                // Does nothing when no file is open; a cancelled dialog gives null, so nothing is
                // written.
                if ( fileManager.isFileOpen() )
                {
                    String fileName = 
                        getFileName ( "Save As File", FileDialog.SAVE );
                    if ( fileName != null )
                    {
                        try
                        {
                            fileManager.saveAsFile( fileName );
                        }
                        catch ( IOException ioe )
                        {}
                    }
                }
            }
        } );

    }
    //------------------------------------------------------------------------------------------------------------
    public void getFirstFile ( boolean firstFile ) 
    {
      // Seeds the open with the stored default path when uciDefaultPath has one. Otherwise
      // fileName stays null and menuOpenFile prompts with a dialog; with firstFile true,
      // cancelling that dialog exits the program.
      ucilog.println("getFirstFile called");
      String fileName =null; 
      uciDefaultPath defaultPath=new uciDefaultPath();
      if(defaultPath.havePath()){
        ucilog.println("getFile.havePath()= true");
        fileName=defaultPath.getDefault();
      }
      menuOpenFile((firstFile),fileName);
    }
    //------------------------------------------------------------------------------------------------------------
    public void menuOpenFile(boolean firstFile, String fileName) 
    {
       // Loops only while the user rejects a file that failed validation: answering No or
       // cancelling the confirm dialog clears fileName, so the next pass prompts for another file.
       // Every other path reaches a return after one pass.
       boolean fileValidated =false;
       while(!fileValidated){
        if (fileName ==null ){ 
        fileName = getFileName ( "Open File", FileDialog.LOAD );
        // At startup there is no earlier file to fall back on, so cancelling ends the program
        // through closeWindow, which does not return.
        if ( fileName ==null && firstFile ){
            UCICfgEd.mainMenuBar.closeWindow();
          }
        }
        if (fileName !=null){
            // A later open closes the current file first and ignores any error from the close; the
            // first open has no earlier file to close.
            if (!firstFile ) 
            {
                if ( fileManager.isFileOpen() )
                {
                    try{
                        fileManager.closeFile();
                    }
                   catch (Throwable t){
                  }
                } 
              }
            try{
              // A false result is reported to the user as "may not be a config file". Yes reopens
              // the file with true so that it is accepted anyway.
              if(fileManager.openFile(fileName,false)==false){
                int dialogOption=JOptionPane.showConfirmDialog(UCICfgEd.mainFrame,"File "+ fileName+" may not be a config file. Do you want to continue working on this file?");
                switch (dialogOption){
                  case JOptionPane.NO_OPTION: fileName=null;
                      continue;
                  case JOptionPane.YES_OPTION: 
                      fileValidated =true;
                      fileManager.openFile(fileName,true);
                      break;
                  default:
                    fileName=null;
                continue;
              }
            }
            fileManager.canWrite();
            fileManager.setWritable (true);
            // Only an open that is not the first updates the status line and clears the old file's
            // internal frames.
            if ( !firstFile )
              {
                 uciConst.displayStatus(fileName);
                disposeAllInternalFrames();
              }
						
            }
            catch( IOException ioe ){
          }
         return;
        } 
        else return;
       }  
			
    }
//-------------------------------------------------------------------------
    public String getFileName ( String title, int mode ) 
    {
        String fullName;

        // The AWT dialog is modal, so setVisible blocks until the user picks or cancels. It starts
        // in the folder remembered from the last successful pick.
        FileDialog fd = new FileDialog( UCICfgEd.mainFrame, title, mode );
        fd.setFile( "*.*" );
        fd.setDirectory( directory );

        fd.setVisible( true );
        String dir = fd.getDirectory();
        String file = fd.getFile();

        // Cancel leaves getFile() null; the remembered folder is then not changed.
        if ( dir == null || file == null ) 
            return null;
      
    
        directory = dir;

        // Avoids a doubled separator: dir "/tmp/" with file "a.cfg" gives "/tmp/a.cfg", and dir
        // "/tmp" gets the separator added, giving the same result.
        if( dir.endsWith( System.getProperty("file.separator" ) ) )
            fullName = dir + file;
        else
            fullName = dir 
                + System.getProperty( "file.separator" ) 
                + file;
        
        return fullName;
    }

   //-------------------------------------------------------------------------
public void showAboutProgram()
{
    // The html wrapper lets the <br> split the message over two lines in the dialog.
    String copyRightInfo="<html>UCI Config Editor 2.0.2<br>(c) Copyright Example Company 2003. All rights reserved.</html>";
    JOptionPane.showMessageDialog(UCICfgEd.mainFrame,copyRightInfo,"About UCI Config Editor",JOptionPane.INFORMATION_MESSAGE );
}
    //------------------------------------------------------------------------------------------------------------
    public void closeWindow()
    {  
        ucilog.println("checkSave called From closeWindow");
        // checkSave runs first because System.exit below does not return, so any handling of
        // unsaved changes must finish inside that call.
        fileManager.checkSave();
        System.exit(0);
    }
    
   
   //-----------------------------------------------------------------------------
public void setLookAndFeel(String use){
  // The argument is only recorded; the Windows look is always tried first. If that class is
  // missing or unsupported, the cross-platform look is used and currentUI becomes "Metal". Any
  // other failure of the first attempt is ignored, and currentUI keeps the argument.
  currentUI=use;
  try{
    UIManager.setLookAndFeel("javax.swing.plaf.windows.WindowsLookAndFeel");
    // Components already built keep their old UI delegates until the tree under the main frame is
    // updated.
    SwingUtilities.updateComponentTreeUI(UCICfgEd.mainFrame);
    }
  catch (UnsupportedLookAndFeelException | ClassNotFoundException ex1){
    try {
      currentUI = "Metal";
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      SwingUtilities.updateComponentTreeUI(UCICfgEd.mainFrame);
      }
     catch (Exception ex2) {
      System.err.println("Could not load LookAndFeel: "+ex2);
       }
  }

  catch (Exception ex) {
   }
}
    


    //Start of internal frames related functions

    class menuInternalFrame{
        /**
         * One Window-menu entry holds the frame, its data source and its radio item, plus the
         * source's name taken at creation, which searchSource matches against.
         */
        public uciInternalFrame jif;
        public uciDataSource ds;
        public JMenuItem mi;
        public boolean isSeparator;
        public String name;
        public menuInternalFrame(uciDataSource ds,uciInternalFrame jif,JMenuItem mi){
            this.jif=jif;
            this.ds=ds;
            this.mi=mi;
            this.name=ds.toString();
            this.isSeparator=false;
        }
        public menuInternalFrame(uciDataSource ds){
            this.ds=ds;
            this.name=ds.toString();
            this.isSeparator=true;
        }
    }

    /**
     * Inserts a frame into the Window menu right after the last entry for the same data source
     * (compared by reference), or at the top when there is none. It then checks the new item and
     * appends the entry to the activation list as the most recent. Example: with entries [A1, B1,
     * A2], a new A frame scans back from index 2, matches A2 and goes in at 3; a new C frame
     * matches nothing, the loop ends at -1 and it goes in at 0.
     */
    public Object registerInternalFrame(uciDataSource ds,uciInternalFrame jif,String name){
        int i=0;
        int len=internalFramesVector.size();
        uciConst.displayDBName(ds.toString());
        for(i=len-1;i>=0;i--){
          menuInternalFrame mif=(menuInternalFrame)internalFramesVector.elementAt(i);
          if(  (mif.ds ==ds) || (ds==null && mif.ds==null)){
            break;
          }
        }
         i=i+1;
        JRadioButtonMenuItem mi = new JRadioButtonMenuItem(name);
        mi.addActionListener(
            new ActionListener (){
                // Clicking a frame's item restores the frame if it is iconified and then selects
                // it; a veto leaves the frame as it was.
                public void actionPerformed( ActionEvent e ){
                    JMenuItem source_mi=(JMenuItem)e.getSource();
                    int i=0;
                    int len=internalFramesVector.size();
                    for(i=0;i<len;i++){
                        menuInternalFrame mif=(menuInternalFrame)internalFramesVector.elementAt(i);
                        if(mif.mi==source_mi) {
                        try{
                            if(mif.jif.isIcon()){
                                mif.jif.setIcon(false);
                            }
                            mif.jif.setSelected(true);
                        }
                        catch(PropertyVetoException pve){}
                        break;
                        }
                    }
                }
            }
        );
        // The menu and the vector take the same index i, which keeps the two in step.
        internalFramesMenu.insert(mi,i);//set the new frame menu item
        internalFramesGroup.add(mi);
        mi.setSelected(true);
        menuInternalFrame mif=new menuInternalFrame(ds,jif,mi);
        internalFramesVector.add(i,mif);
        internalFramesActiveVector.add(mif);
        return mif;
    }

    /**
     * Removes the entry from the group, the vector and the menu at one shared index, then from the
     * activation list. Entries are matched by identity, and a handle that is no longer present is
     * ignored, so a second call for the same frame does nothing.
     */
    public void unregisterInternalFrame(Object obj){
        menuInternalFrame mif=(menuInternalFrame)obj;
        int len=internalFramesVector.size();
        int i=0;
        for(i=0;i<len;i++){
                menuInternalFrame mif1=(menuInternalFrame)internalFramesVector.elementAt(i);
                if(mif1==mif){
                        internalFramesGroup.remove(mif1.mi);
                        internalFramesVector.removeElementAt(i);
                        // This is the same index as in the vector, because the Window menu holds
                        // only frame items.
                        internalFramesMenu.remove(i);
                        break;
                }
        }
        len=internalFramesActiveVector.size();
        for(i=0;i<len;i++){
                menuInternalFrame mif1=(menuInternalFrame)internalFramesActiveVector.elementAt(i);
                if(mif1==mif){
                        internalFramesActiveVector.removeElementAt(i);
                        break;
                }
        }
    }

    /**
     * Marks the frame as current in the menu and the status line, resizes and shows it, then moves
     * its entry to the end of the activation list. The activation list must not be empty, because
     * elementAt(len-1) throws when it is.
     */
    public void activateInternalFrame(Object obj, boolean inActivated){
        menuInternalFrame mif=(menuInternalFrame)obj;
        int len=internalFramesVector.size();
        int i=0;
        uciRootPanel rootPanel=UCICfgEd.rootPanel;

        for(i=0;i<len;i++){
                menuInternalFrame mif1=(menuInternalFrame)internalFramesVector.elementAt(i);
                if(mif1==mif){
                        mif1.mi.setSelected(true);
                        uciConst.displayDBName(mif1.name);
                        currentActiveFrame=mif1.jif;
                        rootPanel.resizeActiveFrame(currentActiveFrame);
                        currentActiveFrame.show();
                        // show() leaves a frame that is already visible where it is, so selecting
                        // it is what brings it forward.
                        try{
                            currentActiveFrame.setSelected(true);
                        }catch(PropertyVetoException pve){}
                        break;
                }
        }
        // If setSelected above has just selected a frame whose listener is still attached, the
        // activated event has already re-entered this method and moved the entry to the end, so
        // the check below finds it last and does nothing.
        len=internalFramesActiveVector.size();
        menuInternalFrame lastMif=(menuInternalFrame)internalFramesActiveVector.elementAt(len-1);
        // Example: with activation list [A, B, C] and mif A, A is removed and re-added, giving [B,
        // C, A]; with mif C nothing changes. An entry missing from the list is not added.
        if(lastMif!=mif){
            boolean found=false;
            for(i=0;i<len;i++){
                menuInternalFrame mif1=(menuInternalFrame)internalFramesActiveVector.elementAt(i);
                if(mif1==mif){
                    found=true;
                    internalFramesActiveVector.removeElementAt(i);
                    break;
                }
            }
            if(found) internalFramesActiveVector.add(mif);
        }
    }

    public void pickInternalFrame(){
        pickInternalFrame(null);
    }

    /**
     * Selects and shows the most recently active frame other than frame, or simply the most recent
     * when frame is null. Example: with activation list [A, B, C] and frame C, the scan back skips
     * C and picks B; if every entry belongs to frame, mif stays null and nothing happens.
     */
    public void pickInternalFrame(JInternalFrame frame){
        menuInternalFrame mif=null;
        int len=internalFramesActiveVector.size();
        if((len==0) )return;
        if(frame!=null){
            int i=0;
            for(i=len-1;i>=0;i--){
            mif=(menuInternalFrame)internalFramesActiveVector.elementAt(i);
            if(mif.jif!=frame) break;
            mif=null;
        }
      }else{
           mif=(menuInternalFrame)internalFramesActiveVector.elementAt(len-1);
        }
        if(mif==null) return;
        // A frame that is already selected is left alone, so no activation event fires for it.
        if(!mif.jif.isSelected()){
            try{
                mif.jif.setSelected(true);
            }catch(PropertyVetoException pe){}
             mif.jif.show();
        }
    }

    public uciInternalFrame getCurrentActiveFrame(){
        return currentActiveFrame;
    }

    /**
     * Unlike registerInternalFrame, this matches by the source's name string rather than by
     * reference, and it activates the first match in menu order. It returns false and changes
     * nothing when no name matches.
     */
    public boolean searchSource(uciDataSource ds){
        int len=internalFramesVector.size();
        for(int i=0;i<len;i++){
            menuInternalFrame mif=(menuInternalFrame)internalFramesVector.elementAt(i);
            if(ds.toString().equals(mif.name)){
                activateInternalFrame(mif,false);
                return true;
            }
        }
        return false;
    }

    /**
     * Walks backwards because each unregister removes element i, so the entries still to visit
     * keep their indices. Each entry is unregistered before its frame is disposed; dispose fires
     * the closed event if the frame is not already closed, and the listener's second unregister
     * finds nothing to remove.
     */
    private void disposeAllInternalFrames(){
        currentActiveFrame=null;
        for(int i=internalFramesVector.size()-1;i>=0;i--){
            menuInternalFrame mif1=(menuInternalFrame)internalFramesVector.elementAt(i);
            unregisterInternalFrame(mif1);
            mif1.jif.dispose();
        }
    }
}
