/*
 * Builds the right-click menu for a config tree node and carries out its actions on the ODBC part
 * of the loaded config. For the ODBC root it offers Add and Delete, and for a single data source
 * it offers Edit and Delete. For any other node it builds nothing and clears activeFlag. Add shows
 * the modal checkDialog, which writes the type, name, host and Ok/Cancel result back into this
 * menu's fields; it then feeds header and default lines through moreLines and opens an editor
 * frame. Delete and edit find the source whose toString equals the node name.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

class uciPopupMenu extends JPopupMenu
{
    /**
     * False when the node is neither the ODBC root nor a data source; no items or listeners exist
     * in that case.
     */
    public boolean activeFlag;
    protected JPopupMenu popup = this;
    protected JMenuItem delete;
    protected JMenuItem add;
    protected JMenuItem edit;

    /**
     * uciConst.Odbc marks the ODBC root and uciConst.odbcDataSource a data source. The value picks
     * both the menu items and how delete behaves.
     */
    int nodeType;
    uciStruct configFile;
    String name;
    JDesktopPane displayPane;
    uciRootPanel rootPanel;
    DefaultMutableTreeNode node;
    uciDataSource aSource;

    /**
     * Set by checkDialog while it is open, and read by adding() once the modal dialog returns.
     */
    String dbType;
    String newName;
    String hostName;

    /**
     * Becomes true only when Ok is pressed with a non-empty name.
     */
    boolean returnValue;
    private checkDialog checkD;


    /**
     * create the popup menu for an ODBC tree node
     *
     */
    public uciPopupMenu(uciRootPanel panel, DefaultMutableTreeNode node,
			Object popNode, String name,
			uciStruct configFile)
    {
	this.rootPanel		= panel;
	this.displayPane	= rootPanel.getDisplayPane();
	this.activeFlag		= true;

	this.configFile		= configFile;
	this.name		= name;
	this.node		= node;

	if(popNode instanceof uciOdbc)
	{
	    nonLeafPopup();
	    nodeType = uciConst.Odbc;
	}
	else
	{
	    if(popNode instanceof uciDataSource)
	    {
		leafPopup();
		nodeType = uciConst.odbcDataSource;
	    }
	    else
	    {
		this.activeFlag	= false;
		// Returns before any listener is attached, so delete, add and edit stay null.
		return;
	    }
	}

	// Create listener.
	ActionListener popupListener	=
	    new ActionListener()
	{
	    public void actionPerformed(ActionEvent e) {
		JMenuItem choice	= (JMenuItem)e.getSource();

		// One listener serves every item and tells them apart by object identity.
		if(choice == delete) {
		    deleting();
		}
		else if(choice == add) {
		    adding();
		}
		else if(choice == edit) {
		    editing();
		}
	    }
	};

	// Only the items built by nonLeafPopup or leafPopup exist, so listeners go on those alone.
	if(nodeType == uciConst.Odbc) {
	    delete.addActionListener(popupListener);
	    add.addActionListener(popupListener);
	}
	else {
	    edit.addActionListener(popupListener);
	    delete.addActionListener(popupListener);
	}
    }
    /**
     * combine leaf popup
     *
     */
    private void leafPopup()
    {
	edit		= new JMenuItem("Edit");
	delete		= new JMenuItem("Delete");

	popup.add(edit);
	popup.add(delete);
    }
    /**
     * combine nonLeaf popup
     *
     */
    private void nonLeafPopup() {
	delete		= new JMenuItem("Delete");
	add		= new JMenuItem("Add");

	popup.add(add);
	popup.add(delete);
    }
    /**
     * get popup item
     *
     */
    public JPopupMenu getPopup() {
	return popup;
    }
    /**
     * delete action
     *
     */
    void deleting()
    {
	int option;

	// For the root, all sources are deleted and the tree's ODBC node is rebuilt from
	// configFile.odbc.
	if(nodeType == uciConst.Odbc) {
	    option = JOptionPane.showConfirmDialog(UCICfgEd.mainFrame,
				"Are you sure you want delete all current ODBC Data Sources?");
	    switch (option)
	    {
		// Only YES acts. NO, CANCEL or closing the dialog leave everything unchanged.
		case JOptionPane.YES_OPTION:
		    configFile.deleteOdbc();
		    uciRootPanel.fileTree.removeNode(node);
		    uciRootPanel.fileTree.addOdbcNode(configFile.odbc);
		    break;
	    }
	    // Returns early because the root node was already removed and replaced above.
	    return;
	}else	if(nodeType == uciConst.odbcDataSource) {
		int size = configFile.odbc.odbcSize();
		// Removes only the first source whose name equals the node name. If none matches, the list
		// is untouched but the tree node is still removed below.
		for(int i=0;i<size;i++) {
		    if(configFile.odbc.getSourceAt(i).toString().equals(name)) {
			ucilog.println("deleting: " + name);
			configFile.odbc.remove(i);
			configFile.setChanged();
			break;
		    }
		}
	    }
	uciRootPanel.fileTree.removeNode(node);
    }
    /**
     * adding action
     *
     */
    void adding() {
	int size;

	checkD	= new checkDialog(this);
	checkD.pack();
	checkD.setLocationRelativeTo(this);
	checkD.setResizable(true);
	// The dialog is modal, so this call blocks and the fields below are filled by the time it
	// returns.
	checkD.show();

	// Stops on no name, on Cancel, or on an empty name, since doOk sets returnValue false for an
	// empty one.
	if(newName == null)
	    return;
	if(!returnValue)
	    return;
	// check to see if name in name list
	size	= configFile.odbc.size();
	int i	= 0;
	while(i<size) {
	    aSource	= configFile.odbc.getSourceAt(i);
	    if(newName.equals(aSource.toString())) {
		newName	= JOptionPane.showInputDialog(UCICfgEd.mainFrame,
					newName +
					" exist, Please enter a different name:");
		if(newName == null)
		    return;
		i	= 0;	// start all over again
	    }else {
		i++;
	    }
	}

	// The '<' header makes moreLines append a new source at the end of the list, and the lines
	// that follow all go into it.
	configFile.odbc.moreLines("<"+newName+">");

	// Any type other than UNIDATA or UNIVERSE, such as OTHERS, writes '??' for both DBMSTYPE and
	// SERVICE.
	if(dbType.equals("UNIDATA")) {
	    configFile.odbc.moreLines("DBMSTYPE = UNIDATA");
	    configFile.odbc.moreLines("NETWORK = TCP/IP");
	    configFile.odbc.moreLines("SERVICE = udserver");
	} else if(dbType.equals("UNIVERSE")) {
	    configFile.odbc.moreLines("DBMSTYPE = UNIVERSE");
	    configFile.odbc.moreLines("NETWORK = TCP/IP");
	    configFile.odbc.moreLines("SERVICE = uvserver");
	} else {
	    configFile.odbc.moreLines("DBMSTYPE = ??");
	    configFile.odbc.moreLines("NETWORK = TCP/IP");
	    configFile.odbc.moreLines("SERVICE = ??");
	}

	// An empty host field gives 'HOST = ??'.
	if(hostName.length() > 0)
	    configFile.odbc.moreLines("HOST = " + hostName);
	else
	    configFile.odbc.moreLines("HOST = ??");	// unknown host

	// open the editor for the newly added data source
	aSource = configFile.odbc.getSourceAt(size);
	ucilog.println("Last Source :" + aSource);
	// size was taken before the header was added, so index size holds the new source; with 3
	// existing sources it sits at index 3. The name check confirms the entry before the editor
	// opens.
	if(aSource.toString().equals(newName)) {

	    uci_OdbcConfig aConfig =
		new uci_OdbcConfig(rootPanel,
		    "Data Source Adding - " + aSource.toString(),
		    aSource, node);
	    aConfig.setPreferredSize(displayPane.getPreferredSize());
	    displayPane.add(aConfig);
	    // A vetoed selection is ignored and the frame is still shown.
	    try {
		aConfig.setSelected(true);
	    }catch(PropertyVetoException pve){}
	    aConfig.show();
	}
	rootPanel.fileTree.expandPath();
    }
    /**
     * editing action
     *
     */
    void editing()
    {
	int size;

	// Only data source nodes carry an Edit item.
	if(nodeType == uciConst.odbcDataSource)
	{
	    size	= configFile.odbc.odbcSize();
	    for(int i=0;i<size;i++)
	    {
		uciDataSource aSource = configFile.odbc.getSourceAt(i);
		ucilog.println("editing: aSource.toString()=" +
			       aSource.toString());

		// On a name match a new editor opens only when the menu bar finds no frame already open
		// for this source. Otherwise no frame opens and the loop continues.
		if(aSource.toString().equals(name))
		{
		    // check to see if the same editing frame already there
		    if(!rootPanel.mainMenuBar.searchSource(aSource))
		    {
			uci_OdbcConfig aConfig =
			    new uci_OdbcConfig(rootPanel,
				"Data Source Editing - " + aSource.toString(),
				aSource, node);

			aConfig.setPreferredSize(displayPane.getPreferredSize());
			displayPane.add(aConfig);
			try {
			    aConfig.setSelected(true);
			}catch(PropertyVetoException pve){}
			aConfig.show();
			// Stops after the first editor opens.
			break;
		    }
		}
	    }
	}
    }
    /**
     * this class allows the user to insert a DBMSTYPE
     *
     */
    static class checkDialog extends JDialog
    {
	JPanel	checkPanel;
	JPanel	namePanel;
	JPanel	buttonPanel;
	JLabel	dbtypeLabel;
	JRadioButton udCheck;
	JRadioButton uvCheck;
	JRadioButton otherCheck;
	ButtonGroup grp;
	JLabel	nameLabel;
	JLabel	hostLabel;
	JTextField hostField;
	JTextField nameField;
	JButton	okBtn;
	JButton	cancelBtn;
	JPanel	hostPanel;
	final uciPopupMenu popupMenu;

	/**
	 * The dialog is modal and owned by the main frame, and its listeners write straight into
	 * popupMenu's fields. UNIDATA is preselected, so dbType is always set even if no button is
	 * touched.
	 */
	checkDialog(uciPopupMenu parent) {
	    super(UCICfgEd.mainFrame,"New Data Source",true);
	    popupMenu	= parent;
	    nameLabel	= new JLabel("Please enter source name");
	    nameField	= new JTextField(20);
	    nameField.setText("");
	    namePanel	= new JPanel();
	    okBtn	= new JButton("Ok");
	    cancelBtn	= new JButton("Cancel");
//	    host
	    hostLabel	= new JLabel("Please enter host name");
	    hostField	= new JTextField(20);
	    hostPanel	= new JPanel();
	    hostPanel.setBorder(uciConst.emptyBorder10);
	    hostPanel.setLayout(new BorderLayout(1,1));
	    hostPanel.add(hostLabel,BorderLayout.NORTH);
	    hostPanel.add(hostField,BorderLayout.SOUTH);

	    namePanel.setBorder(uciConst.emptyBorder10);
	    namePanel.setLayout(new BorderLayout(1,1));
	    namePanel.add(nameLabel,BorderLayout.NORTH);
	    namePanel.add(nameField,BorderLayout.SOUTH);

	    buttonPanel	= new JPanel();
	    buttonPanel.setBorder(uciConst.emptyBorder15);
	    buttonPanel.setLayout(new BorderLayout(4,4));
	    buttonPanel.add(okBtn,BorderLayout.NORTH);
	    buttonPanel.add(cancelBtn,BorderLayout.SOUTH);

	    // Create listener.
	    ActionListener lsn	= new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    String command	= e.getActionCommand();

		    // Matched on the button text, which is the action command when none is set.
		    if(command.equals("Ok")) {
			doOk();
		    }
		    else if(command.equals("Cancel")) {
			// Cancel leaves newName as it was and only clears returnValue, so adding() stops.
			popupMenu.returnValue	= false;
			dispose();
		    }
		}
	    };

	    okBtn.addActionListener(lsn);
	    cancelBtn.addActionListener(lsn);

	    grp	= new ButtonGroup();
	    udCheck	= new JRadioButton("UNIDATA");
	    udCheck.setMnemonic('D');
	    udCheck.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e){
		    ucilog.println("itemStateChanged");
		    if(e.getStateChange() == ItemEvent.SELECTED)
			popupMenu.dbType = "UNIDATA";
		}
	    });
	    dbtypeLabel	= new JLabel("DBMSTYPE");
	    uvCheck	= new JRadioButton("UNIVERSE");
	    uvCheck.setMnemonic('V');
	    uvCheck.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e){
		    ucilog.println("itemStateChanged");
		    if(e.getStateChange() == ItemEvent.SELECTED)
			popupMenu.dbType = "UNIVERSE";
		}
	    });
	    otherCheck	= new JRadioButton("OTHERS");
	    otherCheck.setMnemonic('O');
	    otherCheck.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e){
		    ucilog.println("itemStateChanged");
		    if(e.getStateChange() == ItemEvent.SELECTED)
			popupMenu.dbType = "OTHERS";
		}
	    });
	    ucilog.println("in CheckDialog after get other");

	    // A click also fires this action event, which sets dbType from the clicked button.
	    ActionListener	popupListener	= new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    JRadioButton choice	= (JRadioButton)e.getSource();

		    if(choice == uvCheck){
			popupMenu.dbType = "UNIVERSE";
		    }
		    else if(choice == udCheck){
			popupMenu.dbType = "UNIDATA";
		    }
		    else if(choice == otherCheck){
			popupMenu.dbType = "OTHERS";
		    }
		}
	    };

	    otherCheck.addActionListener(popupListener);
	    uvCheck.addActionListener(popupListener);
	    udCheck.addActionListener(popupListener);
	    ucilog.println("in CheckDialog after addActionListener ");

	    checkPanel	= new JPanel();
	    checkPanel.setBorder(uciConst.emptyBorder10);
	    checkPanel.setLayout(new BoxLayout(checkPanel,BoxLayout.Y_AXIS));

	    grp.add(udCheck);
	    grp.add(uvCheck);
	    grp.add(otherCheck);

	    // Selecting UNIDATA here fires its item listener, and the next line sets dbType directly
	    // as well.
	    udCheck.setSelected(true);
	    popupMenu.dbType	= "UNIDATA";

	    checkPanel.add(dbtypeLabel);
	    checkPanel.add(udCheck);
	    checkPanel.add(uvCheck);
	    checkPanel.add(otherCheck);

	    getContentPane().add(namePanel,BorderLayout.NORTH);
	    getContentPane().add(buttonPanel,BorderLayout.EAST);
	    getContentPane().add(checkPanel,BorderLayout.WEST);
	    getContentPane().add(hostPanel,BorderLayout.SOUTH);
//Keep the typed name when the dialog window is closed
	    this.addWindowListener(new WindowAdapter() {
		// Closing the window keeps the typed name, but leaves returnValue and hostName as they
		// were.
		public void windowClosing(WindowEvent we) {
		    ucilog.println("windowClosing");
		    popupMenu.newName	= nameField.getText();
		    dispose();
		}
		public void windowOpened(WindowEvent we) {
		    requestFocus();
		    setVisible(true);
		}
		});
	    }

	    /**
	     * catches the Ok button event
	     *
	     */
	    final void doOk() {

		// An empty name sets returnValue false so adding() stops, while the host is stored in
		// either case.
		popupMenu.newName	= nameField.getText();

		if(popupMenu.newName.length() == 0) {
		    popupMenu.returnValue	= false;
		}else {
		    popupMenu.returnValue	= true;
		}

		popupMenu.hostName	= hostField.getText();
		dispose();
	    }
    }
}
