/*
 * An internal frame that keeps the menu bar's Window list in step with itself. The constructor
 * registers the frame with uciFileMenu and keeps the returned handle. Its listener unregisters the
 * frame on close and marks it most recently active on activation, and activateFrame makes the same
 * activation call from code.
 */
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class uciInternalFrame extends JInternalFrame {
  Object objRegistered;
  uciFileMenu mainMenuBar;
  private InternalFrameListener ifl;

  public uciInternalFrame(uciRootPanel mainpanel, String title){
    this(mainpanel,title,null);
  }
  public uciInternalFrame(uciRootPanel mainpanel,String title, uciDataSource ds){
    super(title);
    setFrameIcon(uci_LoadImage.loadImageIconFromFile("ucicfged.jpg"));
    mainMenuBar=mainpanel.mainMenuBar;
    objRegistered=mainMenuBar.registerInternalFrame(ds,this,title);
    ifl=new InternalFrameAdapter(){

        public void internalFrameClosed(InternalFrameEvent e){
            ucilog.println("uciInternalFrameClosing: unregister internal frame.");
            mainMenuBar.unregisterInternalFrame(objRegistered);
        }
        public void internalFrameActivated(InternalFrameEvent e){
            ucilog.println("uciInternalFrameActivated: activate internal frame.");
            mainMenuBar.activateInternalFrame(objRegistered,true);
        }
    };

    addInternalFrameListener(ifl);
  }


  /**
   * After this call, closing or activating the frame no longer updates the menu bar.
   */
  public void removeListener(){
        removeInternalFrameListener(ifl);
  }

  public void activateFrame(){
    mainMenuBar.activateInternalFrame(objRegistered,false);
  }
}
