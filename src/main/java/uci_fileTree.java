/*
 * Shows a configuration as a tree on the left of a split pane and opens editing windows on a
 * desktop pane on the right. createTreeView builds a new model with the configuration at the root
 * and one ODBC node under it. Below that node, addLeaf groups data sources under UNIDATA, UNIVERSE
 * or OTHERS nodes, inserting each group when it is first needed. The three have-flags and
 * group-node fields are state shared by updateTreeNode, addLeaf and removeNode, so each group is
 * inserted once and dropped when it empties. A nested mouse listener turns double clicks into
 * editing windows and popup triggers into a context menu.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class uci_fileTree extends JPanel
{
	/**
	 * Passed to popup menus and editing frames; its mainMenuBar is used to check for sources that
	 * are already open.
	 */
	private uciRootPanel rootPanel;
	protected DefaultTreeModel treeModel;
	protected JTree tree;
	protected DefaultMutableTreeNode top;
	protected JScrollPane treeView;
	protected JDesktopPane jdesktop;
	protected uciPopupMenu popup;
	/**
	 * Read by the popup menu and by editing; resetPanel replaces it.
	 */
	uciStruct configFile;
	protected JSplitPane jsplitpane;
	DefaultMutableTreeNode ud;
	DefaultMutableTreeNode uv;
	/**
	 * Node holding the ODBC object directly under top; addLeaf inserts group nodes under it, so it
	 * must be set before addLeaf runs.
	 */
	DefaultMutableTreeNode odbc;
	/**
	 * Group node for UniData sources; it is under odbc exactly when haveUd is true.
	 */
	DefaultMutableTreeNode udlink = new DefaultMutableTreeNode("UNIDATA");
	DefaultMutableTreeNode uvlink = new DefaultMutableTreeNode("UNIVERSE");
	DefaultMutableTreeNode other = new DefaultMutableTreeNode("OTHERS");
	/**
	 * Each flag records whether its group node is currently inserted, so addLeaf inserts that
	 * group only once.
	 */
	boolean haveUd = false;
	boolean haveUv = false;
	boolean haveOther = false;

	/**
	 * If the shared static configFile is null, the menu bar is asked to load the first file before
	 * the field is read again; if it is still null, init builds no tree.
	 */
	public uci_fileTree(uciRootPanel r)
	{
		rootPanel = r;
		configFile = uciRootPanel.configFile;
		if (configFile == null) r.mainMenuBar.getFirstFile(true);
		configFile = uciRootPanel.configFile;
		init();
	}

        /**
         * Row under the latest mouse event, or -1 when the pointer is over no row; written by the
         * listener.
         */
        private int selRow;

	/**
	 * Makes a new model and JTree on every call, so resetPanel discards the old tree instead of
	 * editing it.
	 */
	private void createTreeView(uciStruct uciConfigFile) 
	{
		top = new DefaultMutableTreeNode(uciConfigFile);
		treeModel = new DefaultTreeModel(top);
		tree = new JTree(treeModel);
	 	tree.putClientProperty("JTree.lineStyle", "Angled");

		// The fields tree and treeModel must already point to the new instances, because addNode
		// and addLeaf insert through them.
		updateTreeNode(uciConfigFile, top);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        	// The listener only logs: path component 1 is the root's child on the selected path,
        	// and the last component is the selected node.
        	tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent tse)
			{
				Object o = null;
				TreePath path = tse.getPath();
				if (null != path)
				{
					if (path.getPathCount() > 1)
					{
						o = ((DefaultMutableTreeNode)path.getPathComponent(1)).getUserObject();
					}
					if (null != o)
						ucilog.println("New Tree Node: " + o + " to trigger menu");
					Object nodeInfo = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
					ucilog.println(" parent of nodeInfo " + nodeInfo.toString());
				}
			}
		});

        	tree.addMouseListener(new selectListener(this));
	
		treeView = new JScrollPane(tree);
		
		Dimension minimumSize = new Dimension(100, 50);
         	treeView.setMinimumSize(minimumSize);
		treeView.setPreferredSize(new Dimension(100,100));

		// Expands the root so the ODBC node is visible at start.
		tree.expandPath(new TreePath(top.getPath()));

	}

	private void init()
	{

		setLayout(new BorderLayout());

		if (configFile!=null)
		{
			createTreeView(configFile);
		}

		jdesktop = new JDesktopPane();
		jdesktop.setOpaque(false);

		// The second argument turns on continuous layout while the divider is dragged; the divider
		// starts 200 pixels from the left.
		jsplitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		jsplitpane.setLeftComponent(treeView);
		jsplitpane.setRightComponent(jdesktop);
		jsplitpane.setDividerLocation(200);
		add("Center",jsplitpane);

	}

	/**
	 * The divider location is read before the left component is swapped and restored afterwards,
	 * so the user's split survives a reload.
	 */
	public void resetPanel(uciRootPanel r, uciStruct uciConfigFile)
	{

		createTreeView(uciConfigFile);
		int loc = jsplitpane.getDividerLocation();
		jsplitpane.setLeftComponent(treeView);
		jsplitpane.setDividerLocation(loc);
		configFile = uciConfigFile;
	}

	public JDesktopPane getDisplayPane()
	{
		return jdesktop;
	}

	public JScrollPane getTreeView()
	{
		return treeView;
	}

	/**
	 * Inserting through the model notifies the JTree; the leaf is appended at index getChildCount,
	 * i.e. after the existing children.
	 */
	private void addNode(JTree t, DefaultMutableTreeNode node, DefaultMutableTreeNode leaf)
	{
		treeModel.insertNodeInto(leaf, node, node.getChildCount());
		ucilog.println("Node "+leaf+" added");
        	t.expandPath(new TreePath(node.getPath()));
                t.scrollPathToVisible(new TreePath(leaf.getPath()));
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public DefaultMutableTreeNode getTreeNode()
	{
		TreePath path = tree.getSelectionPath();
		if (path != null)
		{
			return (DefaultMutableTreeNode)path.getLastPathComponent();
		}
		return null;
	}
	
	/**
	 * A static nested class that reaches the panel's private fields through the reference it
	 * holds.
	 */
	static class selectListener extends MouseAdapter
        {
		private final uci_fileTree fileTree;

		selectListener(uci_fileTree fileTree) {
			this.fileTree = fileTree;
		}

		public void mouseClicked(MouseEvent evt)
        	{

             		fileTree.selRow = fileTree.tree.getRowForLocation(evt.getX(), evt.getY());
              		TreePath selPath = fileTree.tree.getPathForLocation(evt.getX(), evt.getY());

			// When selRow is -1, selPath is null, so this check guards the cast below.
			if ((fileTree.selRow != -1) && evt.getClickCount() >= 2)
			{

				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
				Object selObj = selNode.getUserObject();

				// a double click on a data source opens its editing window

				if(selObj instanceof uciOdbc)
				{
					ucilog.println("Odbc selected");
				}else if(selObj instanceof uciDataSource)
				{
					// The editing window is looked up by the node's display name.
					fileTree.editing(selNode,selObj.toString());
				}
			}
        	
		}
			
		/**
		 * Both press and release are checked because platforms differ on which one reports the
		 * popup trigger.
		 */
		public void mousePressed(MouseEvent e) {
                	maybeShowPopup(e);
            	}
            	public void mouseReleased(MouseEvent e) {
                	maybeShowPopup(e);
            	}

            	private void maybeShowPopup(MouseEvent e) {

			fileTree.selRow = fileTree.tree.getRowForLocation(e.getX(), e.getY());
			TreePath selPath = fileTree.tree.getPathForLocation(e.getX(), e.getY());

			if (fileTree.selRow != -1)
			{
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();

				if (e.isPopupTrigger()) {
				// Selects the row under the pointer, so the menu acts on the node that was
				// right-clicked.
				fileTree.tree.clearSelection();
				fileTree.tree.addSelectionRow(fileTree.selRow);
				Object selObj = selNode.getUserObject();
				fileTree.popup = new uciPopupMenu(fileTree.rootPanel, selNode,selObj,selObj.toString(), fileTree.configFile);

				// The menu decides for itself whether it applies to this node; if not, nothing is
				// shown.
				if (!fileTree.popup.activeFlag) return;
				// we wish the popup menu to be active
				fileTree.treeView.add(fileTree.popup);
				JScrollBar sb;
				if ((sb = fileTree.treeView.getVerticalScrollBar()) != null)
				{
					// Event coordinates are in tree space and the menu is placed in scroll-pane
					// space; a click at y=500 with scroll value 300 shows it at y=200.
					fileTree.popup.show(fileTree.treeView, e.getX(), e.getY() - sb.getValue());
				}
				else
				{
					fileTree.popup.show(fileTree.treeView, e.getX(), e.getY());
				}
			      }
			}
                
            	}
         } // inner class selectListener
 	/**
 	 * Returns the selected node's user object, or null with no selection.
 	 */
 	public Object getNodeObject()
	{
		TreePath path = tree.getSelectionPath();
		if (path != null)
		{
			return ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		}
		else 
		{
			return null;
		}
	}
 	public void collapsePath()
	{
		TreePath path = tree.getSelectionPath();
		if (path != null)
		{
			tree.collapsePath(path);
		} 
	}
 	public void expandPath()
	{
		TreePath path = tree.getSelectionPath();
		if (path != null)
		{
			tree.expandPath(path);
		} 
	}
 	/**
 	 * Flags and group nodes are reset first because the tree is built from an empty model; with no
 	 * ODBC object, the tree holds only the root.
 	 */
 	public void updateTreeNode(uciStruct uciConfigFile,DefaultMutableTreeNode top)	
	{


		haveUd = false;
		haveUv = false;
		haveOther = false;

		udlink = new DefaultMutableTreeNode("UNIDATA");
		uvlink = new DefaultMutableTreeNode("UNIVERSE");
		other = new DefaultMutableTreeNode("OTHERS");

		// populate the tree
		if (uciConfigFile.odbc != null)
		{

			odbc = new DefaultMutableTreeNode(uciConfigFile.odbc);
			addNode(tree, top, odbc); 

			int odbcSize  = uciConfigFile.odbc.size();

			uciDataSource ds;
			for (int i =0; i<odbcSize;i++)
			{
				ds = uciConfigFile.odbc.getSourceAt(i);
				addLeaf(ds);
			}
		}
 	}

        /**
         * Reloads the given node and expands its children and grandchildren.
         *
         */

	void redisplayTree(DefaultMutableTreeNode node)
	{

		TreePath path2;
		DefaultMutableTreeNode subnode;
		DefaultMutableTreeNode subnode2;
		int subindex;

		TreePath path;
		// reload collapses the node's descendants, so the loops below re-expand two levels.
		// Grandchildren are expanded only under children that were collapsed.
		treeModel.reload(node);

		int topchildCount = node.getChildCount();
		int index = topchildCount;
		ucilog.println("redisplayTree: index top="+topchildCount);

		for (int i = 0; i < index; i++)
		{
			subnode = (DefaultMutableTreeNode)node.getChildAt(i);

			path = new TreePath(subnode.getPath());

			if (!tree.isExpanded(path))
		        {
				tree.expandPath(path);
		
		
				tree.scrollPathToVisible(path);
	
				subindex = subnode.getChildCount();

				ucilog.println("redisplayTree: subindex ="+subindex);
		
		
				for (int j = 0; j < subindex; j++)
				{
		
					subnode2 = (DefaultMutableTreeNode)subnode.getChildAt(j);
		
					path2 = new TreePath(subnode2.getPath());
		
					if (!tree.isExpanded(path2))
					{
						tree.expandPath(path2);
						tree.scrollPathToVisible(path2);
					}
				}
			}
		}

   	}
	/**
	 * Sets odbc, which later addLeaf calls use as the parent for group nodes; the flags are left
	 * unchanged.
	 */
	void addOdbcNode(uciOdbc odbcData)
	{
		odbc = new DefaultMutableTreeNode(odbcData);
		addNode(tree, top, odbc); 
	}

	/**
	 * The first source of each type inserts its group at the end of odbc, so for sources typed
	 * UniVerse, UniData and other, the groups appear as UNIVERSE, UNIDATA, OTHERS.
	 */
	void addLeaf(uciDataSource ds)
	{
			DefaultMutableTreeNode aNode;
			DefaultMutableTreeNode do_node;


			if (ds.getDbmstype() == uciConst.UniData)
			{
				ucilog.println("Unidata");
				if (haveUd == false)
				{
					ucilog.println("!haveUD, odbc.getChildCount="+odbc.getChildCount());
					haveUd = true;
					treeModel.insertNodeInto(udlink,odbc,odbc.getChildCount());
				}
				do_node = udlink;
			}
			else if (ds.getDbmstype() == uciConst.UniVerse)
			{
				if (haveUv == false)
				{
					haveUv = true;
					treeModel.insertNodeInto(uvlink,odbc,odbc.getChildCount());
				}
				do_node = uvlink;
			}
			else
			{
				if (haveOther == false)
				{
					haveOther = true;
					treeModel.insertNodeInto(other,odbc,odbc.getChildCount());
				}
				do_node = other;
			}


			// Each source gets its own new leaf appended to its group.
			aNode = new DefaultMutableTreeNode(ds);


                        treeModel.insertNodeInto(aNode,do_node,do_node.getChildCount());
			ucilog.println("aNode ="+do_node.toString());
			TreePath path = new TreePath(do_node.getPath());
	
	
		        if (!tree.isExpanded(path))

			{ 
				tree.expandPath(path);
		
				tree.scrollPathToVisible(path);
			}
			
                        // Now bring the new node into view.
			tree.expandPath(new TreePath(aNode.getPath()));
                        tree.scrollPathToVisible(new TreePath(aNode.getPath()));
			// Reloading the group refreshes only that subtree after the expansions above.
			treeModel.reload(do_node);
	}
	/**
	 * removeFromParent bypasses the model, so each branch below reloads part of the tree to update
	 * the view.
	 */
	void removeNode(DefaultMutableTreeNode node)
	{

		if (node != null)
		{
			Object o = node.getUserObject();
			ucilog.println("removeNode: "+o.toString());
			
			DefaultMutableTreeNode parenta = (DefaultMutableTreeNode)node.getParent();
			ucilog.println("parenta="+parenta.toString());
			node.removeFromParent();
			// Removing a child of the root drops every group with it, so all flags are cleared and
			// fresh group nodes are made for the next addLeaf.
			if (parenta == top)
			{
				haveUv = false;
				haveUd = false;
				haveOther = false;

				udlink = new DefaultMutableTreeNode("UNIDATA");
				uvlink = new DefaultMutableTreeNode("UNIVERSE");
				other = new DefaultMutableTreeNode("OTHERS");
				treeModel.reload(parenta);
			}
			else
			{

			// An emptied group is detached and replaced by a fresh node, with its flag cleared, so
			// the next source of that type inserts it again.
			if(parenta.getChildCount() == 0)
			{
				int index;
				ucilog.println("removeNode, getChildCount=0");
				if (parenta == udlink)
				{
					ucilog.println("removeNode: parentNode is udlink ");
					haveUd = false;
					index = top.getIndex(parenta);
					parenta.removeFromParent();
					udlink = new DefaultMutableTreeNode("UNIDATA");
				}
				else if (parenta == uvlink)
				{
					ucilog.println("removeNode: parentNode is udlinkm and childcount==0");	
					haveUv = false;
					index = top.getIndex(parenta);
					parenta.removeFromParent();
					uvlink = new DefaultMutableTreeNode("UNIVERSE");
				}
				else if (parenta ==other)
				{
					haveOther = false;
					index = top.getIndex(parenta);
					parenta.removeFromParent();
					other = new DefaultMutableTreeNode("OTHERS");
				}
				redisplayTree(top);

			} // if getChildCount
			else
			{
				// The group still has sources, so only that group is refreshed.
				treeModel.reload(parenta);
			}
		}
			
			
		}
		
	}
	/**
	 * Opens a frame for the first source whose name matches and for which the menu bar's
	 * searchSource returns false. If searchSource returns true, the loop moves on to later sources
	 * with the same name.
	 */
	void editing(DefaultMutableTreeNode node, String objName)
	{

		JInternalFrame frame=null;
		uciDataSource ds;

		int odbcCount = configFile.odbc.odbcSize();

		for (int i=0; i<odbcCount; i++)
		{

			ds = configFile.odbc.getSourceAt(i);
			if (ds.toString().equals(objName))
			{
				if(!rootPanel.mainMenuBar.searchSource(ds))
				{
				ucilog.println("from uci_fileTree: call uci_odbcConfig");
				frame = new uci_OdbcConfig(rootPanel,"Data Source Editing" + " - " + ds.toString(),ds,node);
				jdesktop.add(frame);
				// A vetoed selection is ignored, and the frame is still shown.
				try
				{
					frame.setSelected(true);
				}catch (PropertyVetoException pve)
				{
				}
				frame.show();
				break;
				}
			}
		}
	}
}
