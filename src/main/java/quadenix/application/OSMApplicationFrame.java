/*
 * Builds the main application window with its File, Edit, Document and Help menus, and turns each
 * menu choice into a command object from the menucommand package that runs at once. The
 * constructor sets up item texts and listeners, then keyboard accelerators, then leaves every item
 * enabled. Enabling follows shared OSMApplication state: open editor frames, current document,
 * selection, searcher, clipboard and undo/redo history. A menu listener applies the real
 * conditions while a menu is open and restores full enabling when it closes, and actionPerformed
 * re-reads the same state and repeats the checks before running any command. Closing the window
 * runs the same exit command as the Exit item.
 */
package quadenix.application;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import quadenix.application.common.OSMFrame;
import quadenix.application.menucommand.OSMMenuDocumentColors;
import quadenix.application.menucommand.OSMMenuDocumentInfo;
import quadenix.application.menucommand.OSMMenuFilePageSettings;
import quadenix.application.menucommand.OSMMenuDocumentOptions;
import quadenix.application.menucommand.OSMMenuDocumentView;
import quadenix.application.menucommand.OSMMenuEditCopy;
import quadenix.application.menucommand.OSMMenuEditCut;
import quadenix.application.menucommand.OSMMenuEditDel;
import quadenix.application.menucommand.OSMMenuEditPaste;
import quadenix.application.menucommand.OSMMenuEditPreferences;
import quadenix.application.menucommand.OSMMenuEditRedo;
import quadenix.application.menucommand.OSMMenuEditSearch;
import quadenix.application.menucommand.OSMMenuEditSearchNext;
import quadenix.application.menucommand.OSMMenuEditSearchPrev;
import quadenix.application.menucommand.OSMMenuEditSelectAll;
import quadenix.application.menucommand.OSMMenuEditTheme;
import quadenix.application.menucommand.OSMMenuEditUnSelectAll;
import quadenix.application.menucommand.OSMMenuEditUndo;
import quadenix.application.menucommand.OSMMenuFileClose;
import quadenix.application.menucommand.OSMMenuFileExit;
import quadenix.application.menucommand.OSMMenuFileExport;
import quadenix.application.menucommand.OSMMenuFileImport;
import quadenix.application.menucommand.OSMMenuFileInsert;
import quadenix.application.menucommand.OSMMenuFileLoad;
import quadenix.application.menucommand.OSMMenuFileNew;
import quadenix.application.menucommand.OSMMenuFilePrint;
import quadenix.application.menucommand.OSMMenuFileSave;
import quadenix.application.menucommand.OSMMenuFileSaveAs;
import quadenix.application.menucommand.OSMMenuHelpAbout;
import quadenix.application.menucommand.OSMMenuHelpHelp;

public class OSMApplicationFrame
    extends OSMFrame
    implements ActionListener {
  //Construct the frame

  public OSMApplicationFrame() {
    // The frame fills the usable desktop area: getMaximumWindowBounds returns the screen bounds
    // without the space taken by taskbars or docks.
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    Rectangle bounds = env.getMaximumWindowBounds();
    this.setBounds(bounds);
    // Closing the window does nothing by itself; processWindowEvent runs the exit command instead,
    // so whether the frame actually goes away is left to that command.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.setTitle(OSMApplication.Localisation.getString("OSM_MAINTITLE"));

    // Window events are enabled explicitly so that processWindowEvent receives them even though no
    // WindowListener is registered on the frame.
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // initMenu sets the item texts, registers this frame as listener and installs the menu bar.
    // initAccelerators then binds keys to the items. reEnableAllMenu finally leaves every item
    // enabled, so accelerators can fire before any menu has been opened.
    initMenu();
    initAccelerators();
    reEnableAllMenu();
   }

  /**
   * Only passes the event on to the superclass, so key handling stays as inherited.
   */
  public void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);
  }

  /**
   * Action Listner
   */
  public void actionPerformed(ActionEvent e) {
    // These defaults describe the no-document case: nothing selected, empty, no valid search,
    // temporary. Any value the try block does not reach keeps its default, so a failure while
    // reading state leaves those later checks at their most restrictive setting.
    int nbOpenedDoc = 0;
    int nbElementSelected = 0;
    boolean isDocEmpty = true;
    boolean isValidSearch = false;
    // isTemporary starts true so that Save is refused when no document is open; it is only read
    // back from the document when at least one editor frame exists.
    boolean isTemporary = true;
    try {
      // The number of editor frames in the shared list decides whether any document is open.
      // Example: two frames open on a document of 5 elements with 2 selected gives nbOpenedDoc 2,
      // isDocEmpty false and nbElementSelected 2, so Copy, Cut and Delete all pass their checks
      // below.
      nbOpenedDoc = OSMApplication.TreeEditorFrameList.size();
      if (nbOpenedDoc > 0) {
          // Selection and search state are only queried when the document has elements; an empty
          // document keeps nbElementSelected at 0 and isValidSearch false.
          isDocEmpty = OSMApplication.getDocument().getNbOSMElement() == 0;
          if (!isDocEmpty) {
          nbElementSelected = OSMApplication.TreeEditor.getSelectedElement().
              size();
          //   test if the searcher has done a valid search
          isValidSearch = OSMApplication.getDocument().getSearcher().
              isValidSearch();
          }
          // Read for every open document, empty or not, since Save depends only on this flag and
          // on nbOpenedDoc.
          isTemporary =OSMApplication.getDocument().
                                                       isTemporary();
      }

    }
    catch (Exception exp) {
      // The error is printed and dispatch still goes on with whatever values were gathered before
      // the failure.
      exp.printStackTrace();
    }
    // The event source is compared with each item field in turn and at most one branch runs.
    // JMenuItem inherits identity equals, so this matches the exact instances held in the fields.
    // Each guard repeats the enabling rule from refreshMenuEnabling, because an accelerator can
    // reach this method while reEnableAllMenu has every item enabled. Exit has no guard and runs
    // even with no document open.
    if (e.getSource().equals(m_MenuFileExit)) {
      OSMMenuFileExit cmd = new OSMMenuFileExit(this,
          OSMApplication.getDocument());
      cmd.runCommand();
    }
    else
    if (e.getSource().equals(m_MenuFileSaveAs)) {
      // Save As needs an open document but, unlike Save, also accepts a temporary one.
      if (nbOpenedDoc > 0) {
        OSMMenuFileSaveAs cmd = new OSMMenuFileSaveAs(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuFileSave)) {
      // Save is refused for a temporary document as well as when nothing is open. Example: with
      // one frame open and isTemporary true, the choice does nothing here.
      if (nbOpenedDoc > 0 && ! isTemporary) {
        OSMMenuFileSave cmd = new OSMMenuFileSave(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuFileNew)) {
      // New, Load and Import run without any guard, even with no document open, and are given the
      // tree editor's current document.
      OSMMenuFileNew cmd = new OSMMenuFileNew(this,
          OSMApplication.TreeEditor.getDocument());
      cmd.runCommand();
    }
    else
    if (e.getSource().equals(m_MenuFileLoad)) {
      OSMMenuFileLoad cmd = new OSMMenuFileLoad(this,
          OSMApplication.TreeEditor.getDocument());
      cmd.runCommand();
    }
    else
    if (e.getSource().equals(m_MenuFileExport)) {
      // Export, like Theme, Page Settings, Print, Info, Options, Colors and both View items, only
      // requires that some document is open, whether empty or not.
      if (nbOpenedDoc > 0) {
        OSMMenuFileExport cmd = new OSMMenuFileExport(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuFileImport)) {
      OSMMenuFileImport cmd = new OSMMenuFileImport(this,
                                                         OSMApplication.TreeEditor.getDocument());
      cmd.runCommand();
    }
    else
    if (e.getSource().equals(m_MenuEditTheme)) {
      if (nbOpenedDoc > 0) {
        OSMMenuEditTheme cmd = new OSMMenuEditTheme(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditSelectAll)) {
      // Select All and Unselect All likewise need an open document but not a non-empty one or an
      // existing selection.
      if (nbOpenedDoc > 0) {
        OSMMenuEditSelectAll cmd = new OSMMenuEditSelectAll(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditUnSelectAll)) {
      if (nbOpenedDoc > 0) {
        OSMMenuEditUnSelectAll cmd = new OSMMenuEditUnSelectAll(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditPreferences)) {
      // Preferences and About have no guard and run whatever the document state.
      OSMMenuEditPreferences cmd = new OSMMenuEditPreferences(this,
          OSMApplication.TreeEditor.getDocument());
      cmd.runCommand();
    }
    else
    if (e.getSource().equals(m_MenuHelpAbout)) {
      OSMMenuHelpAbout cmd = new OSMMenuHelpAbout(this,
          OSMApplication.TreeEditor.getDocument());
      cmd.runCommand();
    }
    else
    if (e.getSource().equals(m_MenuDocumentView)) {
      // View and View with audio build the same command class and differ only in the boolean third
      // argument: false here, true in the next branch.
      if (nbOpenedDoc > 0) {
       OSMMenuDocumentView cmd = new OSMMenuDocumentView(this,
            OSMApplication.TreeEditor.getDocument(), false);
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuDocumentViewWithAudio)) {
      // Passing true selects the audio variant of the same view command.
      if (nbOpenedDoc > 0) {
        OSMMenuDocumentView cmd = new OSMMenuDocumentView(this,
            OSMApplication.TreeEditor.getDocument(), true);
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuDocumentInfo)) {
      if (nbOpenedDoc > 0) {
        OSMMenuDocumentInfo cmd = new OSMMenuDocumentInfo(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuDocumentOptions)) {
      if (nbOpenedDoc > 0) {
        OSMMenuDocumentOptions cmd = new OSMMenuDocumentOptions(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuFilePageSettings)) {
      if (nbOpenedDoc > 0) {
        OSMMenuFilePageSettings cmd = new OSMMenuFilePageSettings(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuFilePrint)) {
      if (nbOpenedDoc > 0) {
        OSMMenuFilePrint cmd = new OSMMenuFilePrint(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuDocumentColors)) {
      if (nbOpenedDoc > 0) {
        OSMMenuDocumentColors cmd = new OSMMenuDocumentColors(this,
            OSMApplication.TreeEditor.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuFileClose)) {
      if (nbOpenedDoc > 0) {
        // Close is built from the frame alone and receives no document.
        OSMMenuFileClose cmd = new OSMMenuFileClose(this);
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditCopy)) {
      // Copy and Cut need a non-empty selection. Because nbElementSelected is only counted for a
      // non-empty open document, an empty document also blocks them.
      if (nbOpenedDoc > 0 && nbElementSelected > 0) {
        // This command and those after it receive OSMApplication.getDocument() rather than the
        // tree editor's document, as the Exit command does.
        OSMMenuEditCopy cmd = new OSMMenuEditCopy(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditPaste)) {
      // Paste needs an open document and a non-empty shared clipboard; the current selection plays
      // no part.
      if (nbOpenedDoc > 0 && !OSMApplication.ClipBoard.isEmpty()) {
        OSMMenuEditPaste cmd = new OSMMenuEditPaste(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditCut)) {
      if (nbOpenedDoc > 0 && nbElementSelected > 0) {
        OSMMenuEditCut cmd = new OSMMenuEditCut(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuFileInsert)) {
      if (nbOpenedDoc > 0) {
        OSMMenuFileInsert cmd = new OSMMenuFileInsert(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditSearch)) {
      // Search needs an open document with at least one element.
      if (nbOpenedDoc > 0 && ! isDocEmpty) {
        OSMMenuEditSearch cmd = new OSMMenuEditSearch(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditDel)) {
      // Delete checks only the selection count. That count can be positive only when a non-empty
      // document is open, so it implies the other conditions.
      if (nbElementSelected > 0) {
        OSMMenuEditDel cmd = new OSMMenuEditDel(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else if (e.getSource().equals(m_MenuEditNext)) {
      // Next and Previous depend only on the searcher reporting a valid search; isValidSearch
      // stays false unless an open, non-empty document supplied one.
      if (isValidSearch) {
        OSMMenuEditSearchNext cmd = new OSMMenuEditSearchNext(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else
    if (e.getSource().equals(m_MenuEditPrev)) {
      if (isValidSearch) {
         OSMMenuEditSearchPrev cmd = new OSMMenuEditSearchPrev(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else if (e.getSource().equals(m_MenuHelpHelp)) {
      // Help runs without any guard.
      OSMMenuHelpHelp cmd = new OSMMenuHelpHelp(this,
          OSMApplication.getDocument());
      cmd.runCommand();
    }
    else if (e.getSource().equals(m_MenuEditUndo)) {
      // Undo asks the shared UndoRedo history for its last action at the moment of the choice, not
      // the snapshot taken above. The label shown for the item comes from the same last action in
      // refreshMenuEnabling.
      if (OSMApplication.UndoRedo.getLastAction().isUndoAble()) {
        OSMMenuEditUndo cmd = new OSMMenuEditUndo(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
    else if (e.getSource().equals(m_MenuEditRedo)) {
      // Redo is checked the same way against the last action's isRedoAble.
      if (OSMApplication.UndoRedo.getLastAction().isRedoAble()) {
        OSMMenuEditRedo cmd = new OSMMenuEditRedo(this,
            OSMApplication.getDocument());
        cmd.runCommand();
      }
    }
   }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Superclass handling runs first. With DO_NOTHING_ON_CLOSE set in the constructor, it neither
    // hides nor disposes the frame, so the exit command that follows decides what closing does.
    super.processWindowEvent(e);
    // WINDOW_CLOSING is the close request; the same OSMMenuFileExit command as the Exit item runs,
    // with the current document.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      OSMMenuFileExit cmd = new OSMMenuFileExit(this,
          OSMApplication.getDocument());
      cmd.runCommand();
    }
  }

 /**
  * initAccelerators
  */
  private void initAccelerators() {
    // Two key tables. On macOS every shortcut uses the toolkit menu shortcut modifier. Elsewhere
    // Control is used, except that Cut, Copy and Paste use Alt with X, C and V. Shift is added for
    // Save As, Insert, Import, Export, Page Settings and Previous. CTRL_MASK plus SHIFT_MASK
    // equals OR-ing them, since they are separate bits. Select All, and Quit on macOS, pass true
    // as the third argument and so fire on key release; all others fire on key press.
    if (! OSMApplication.isMacOsX()) {
      //NewDoc
      m_MenuFileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
          KeyEvent.CTRL_MASK, false));
      //Load
      m_MenuFileLoad.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
          KeyEvent.CTRL_MASK, false));
      //Close
      m_MenuFileClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
          KeyEvent.CTRL_MASK, false));
      //Save
      m_MenuFileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
          KeyEvent.CTRL_MASK, false));
      //SaveAs
      m_MenuFileSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
          KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK, false));
      //Insert
      m_MenuFileInsert.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
          KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK, false));
      //Import
      m_MenuFileImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
          KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK, false));
      //export
      m_MenuFileExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
          KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK, false));
      //Page Settings
      m_MenuFilePageSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
          KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK, false));
      //Print
      m_MenuFilePrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
          KeyEvent.CTRL_MASK, false));
      //Quit
      m_MenuFileExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
          KeyEvent.CTRL_MASK, false));
      // Undo
      m_MenuEditUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
          KeyEvent.CTRL_MASK, false));
      // Redo
      m_MenuEditRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                                                           KeyEvent.CTRL_MASK, false));
      //Cut
      m_MenuEditCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
          KeyEvent.ALT_MASK, false));
      //Copy
      m_MenuEditCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
          KeyEvent.ALT_MASK, false));
      //Paste
      m_MenuEditPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
          KeyEvent.ALT_MASK, false));
      // Delete
      m_MenuEditDel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
          KeyEvent.CTRL_MASK, false));
      //SelectAl
      m_MenuEditSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
          KeyEvent.CTRL_MASK, true));
      //UnSelectAl
      m_MenuEditUnSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
          KeyEvent.CTRL_MASK, false));
      //Search
      m_MenuEditSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
          KeyEvent.CTRL_MASK, false));
      //gotoNext
      m_MenuEditNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
          KeyEvent.CTRL_MASK, false));
      //gotoPrevious
      m_MenuEditPrev.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
          KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK, false));
      //Preferences
      m_MenuEditPreferences.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
          KeyEvent.CTRL_MASK, false));
      //Information
      m_MenuDocumentInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
          KeyEvent.CTRL_MASK, false));
      //Options
      m_MenuDocumentOptions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,
          KeyEvent.CTRL_MASK, false));
      //Document Colors
      m_MenuDocumentColors.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,
          KeyEvent.CTRL_MASK, false));
      //Theme
      m_MenuEditTheme.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
          KeyEvent.CTRL_MASK, false));
      //View
      m_MenuDocumentView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
          KeyEvent.CTRL_MASK, false));
      //ViewWithAudio
      m_MenuDocumentViewWithAudio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.
          VK_T,
          KeyEvent.CTRL_MASK, false));
      //Help
      m_MenuHelpHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,
          KeyEvent.CTRL_MASK, false));
    } else {
      //NewDoc
      m_MenuFileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //NewDoc
      m_MenuFileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Load
      m_MenuFileLoad.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Close
      m_MenuFileClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Save
      m_MenuFileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //SaveAs
      m_MenuFileSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
          KeyEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Insert
      m_MenuFileInsert.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
          KeyEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Import
      m_MenuFileImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
          KeyEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //export
      m_MenuFileExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
          KeyEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Page Settings
      m_MenuFilePageSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
          KeyEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Print
      m_MenuFilePrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Quit
      m_MenuFileExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true));
      // Undo
      m_MenuEditUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      // Redo
      m_MenuEditRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                                                           Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Cut
      m_MenuEditCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

      //Copy
      m_MenuEditCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Paste
      m_MenuEditPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
       // Delete
      m_MenuEditDel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //SelectAl
      m_MenuEditSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true));
      //UnSelectAl
      m_MenuEditUnSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Search
      m_MenuEditSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //gotoNext
      m_MenuEditNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //gotoPrevious
      m_MenuEditPrev.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
          KeyEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Preferences
      m_MenuEditPreferences.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Information
      m_MenuDocumentInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Options
      m_MenuDocumentOptions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Document Colors
      m_MenuDocumentColors.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Theme
      m_MenuEditTheme.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //View
      m_MenuDocumentView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //ViewWithAudio
      m_MenuDocumentViewWithAudio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
      //Help
      m_MenuHelpHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }
  }

 /**
  * initMenu
  */
  private void initMenu() {
    // File menu
    m_MenuFile.setText(OSMApplication.Localisation.getString("TED_MenuFile"));
    // -- Exit
    m_MenuFileExit.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileExit"));
    // Each item that issues a command gets this frame as its ActionListener, so clicks and
    // accelerators all end in actionPerformed; the four menus themselves only get a text.
    m_MenuFileExit.addActionListener(this);
    // Edit menu
    m_MenuEdit.setText(OSMApplication.Localisation.getString("TED_MenuEdit"));
    // -- Theme edition
    m_MenuEditTheme.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditTheme"));
    m_MenuEditTheme.addActionListener(this);
    // -- Edit UNDO
    m_MenuEditUndo.setText(OSMApplication.Localisation.getString(
      "TED_MenuEditUndoNA"));
    // Undo and Redo start with the texts of the NA keys. Each time a menu opens,
    // refreshMenuEnabling replaces them with the labels of the last recorded action, and
    // reEnableAllMenu leaves those labels unchanged.
    m_MenuEditUndo.addActionListener(this);
    // -- Edit REDO
    m_MenuEditRedo.setText(OSMApplication.Localisation.getString(
      "TED_MenuEditRedoNA"));
    m_MenuEditRedo.addActionListener(this);
    // -- Edit Selection All
    m_MenuEditSelectAll.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditSelectAll"));
    m_MenuEditSelectAll.addActionListener(this);
    // -- Edit unSelection All
    m_MenuEditUnSelectAll.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditUnSelectAll"));
    m_MenuEditUnSelectAll.addActionListener(this);
    // -- Edit Copy
    m_MenuEditCopy.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditCopy"));
    m_MenuEditCopy.addActionListener(this);
    // -- Edit Paste
    m_MenuEditPaste.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditPaste"));
    m_MenuEditPaste.addActionListener(this);
    // -- Edit Cut
    m_MenuEditCut.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditCut"));
    m_MenuEditCut.addActionListener(this);
    // -- Edit Del
    m_MenuEditDel.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditDel"));
    m_MenuEditDel.addActionListener(this);
    // -- Edit Find
    m_MenuEditSearch.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditSearch"));
    m_MenuEditSearch.addActionListener(this);
    // -- Edit Find Next
    m_MenuEditNext.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditNext"));
    m_MenuEditNext.addActionListener(this);
    // -- Edit Find Previous
    m_MenuEditPrev.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditPrev"));
    m_MenuEditPrev.addActionListener(this);
    // -- Edit Preferences
    m_MenuEditPreferences.setText(OSMApplication.Localisation.getString(
        "TED_MenuEditPreferences"));
    m_MenuEditPreferences.addActionListener(this);
    // Help menu
    m_MenuHelp.setText(OSMApplication.Localisation.getString("TED_MenuHelp"));
    // -- about
    m_MenuHelpAbout.setText(OSMApplication.Localisation.getString(
        "TED_MenuHelpAbout"));
    m_MenuHelpAbout.addActionListener(this);
    // -- help
    m_MenuHelpHelp.setText(OSMApplication.Localisation.getString(
      "TED_MenuHelpHelp"));
    m_MenuHelpHelp.addActionListener(this);
    // Document menu
    m_MenuDocument.setText(OSMApplication.Localisation.getString(
        "TED_MenuDocument"));
    // -- View
    m_MenuDocumentView.setText(OSMApplication.Localisation.getString(
        "TED_MenuDocumentView"));
    m_MenuDocumentView.addActionListener(this);
    // -- ViewWithAudio
    m_MenuDocumentViewWithAudio.setText(OSMApplication.Localisation.getString(
        "TED_MenuDocumentViewWithAudio"));
    m_MenuDocumentViewWithAudio.addActionListener(this);
    // -- Info
    m_MenuDocumentInfo.setText(OSMApplication.Localisation.getString(
        "TED_MenuDocumentInfo"));
    m_MenuDocumentInfo.addActionListener(this);
    // -- Options
    m_MenuDocumentOptions.setText(OSMApplication.Localisation.getString(
        "TED_MenuDocumentOptions"));
    m_MenuDocumentOptions.addActionListener(this);
    // -- Document Colors
    m_MenuDocumentColors.setText(OSMApplication.Localisation.getString(
        "TED_MenuDocumentColors"));
    m_MenuDocumentColors.addActionListener(this);
    // SaveAs
    m_MenuFileSaveAs.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileSaveAs"));
    m_MenuFileSaveAs.addActionListener(this);
    //Save
    m_MenuFileSave.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileSave"));
    m_MenuFileSave.addActionListener(this);
    // New Document
    m_MenuFileNew.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileNew"));
    m_MenuFileNew.addActionListener(this);
    // close Document
    m_MenuFileClose.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileClose"));
    m_MenuFileClose.addActionListener(this);
    // Load Document
    m_MenuFileLoad.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileLoad"));
    m_MenuFileLoad.addActionListener(this);
    // Insert Document
    m_MenuFileInsert.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileInsert"));
    m_MenuFileInsert.addActionListener(this);
    // Print Document
    m_MenuFilePrint.setText(OSMApplication.Localisation.getString(
        "TED_MenuFilePrint"));
    m_MenuFilePrint.addActionListener(this);

    // page settings
    m_MenuFilePageSettings.setText(OSMApplication.Localisation.getString(
        "TED_MenuFilePageSettings"));
    m_MenuFilePageSettings.addActionListener(this);

    // export Document
    m_MenuFileExport.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileExport"));
    m_MenuFileExport.addActionListener(this);
    // import Document
    m_MenuFileImport.setText(OSMApplication.Localisation.getString(
        "TED_MenuFileImport"));
    m_MenuFileImport.addActionListener(this);
    ////////////////////////////////
    // File
    ////////////////////////////////
    m_MenuFile.add(m_MenuFileNew);
    // Items appear in the order they are added. Separators group New, Load, Close, Save and Save
    // As; then Insert; then Import and Export; then Page Settings and Print; then Exit.
    m_MenuFile.add(m_MenuFileLoad);
    m_MenuFile.add(m_MenuFileClose);
    m_MenuFile.add(m_MenuFileSave);
    m_MenuFile.add(m_MenuFileSaveAs);
    m_MenuFile.addSeparator();
    m_MenuFile.add(m_MenuFileInsert);
    m_MenuFile.addSeparator();
    m_MenuFile.add(m_MenuFileImport);
    m_MenuFile.add(m_MenuFileExport);
    m_MenuFile.addSeparator();
    m_MenuFile.add(m_MenuFilePageSettings);
    m_MenuFile.add(m_MenuFilePrint);
    m_MenuFile.addSeparator();
    m_MenuFile.add(m_MenuFileExit);
    ////////////////////////////////
    // Edit
    ////////////////////////////////
    m_MenuEdit.add(m_MenuEditUndo);
    // The Edit menu groups Undo and Redo, the clipboard and delete items, the two selection items,
    // the three search items and Preferences.
    m_MenuEdit.add(m_MenuEditRedo);
    m_MenuEdit.addSeparator();
    m_MenuEdit.add(m_MenuEditCut);
    m_MenuEdit.add(m_MenuEditCopy);
    m_MenuEdit.add(m_MenuEditPaste);
    m_MenuEdit.add(m_MenuEditDel);
    m_MenuEdit.addSeparator();
    m_MenuEdit.add(m_MenuEditSelectAll);
    m_MenuEdit.add(m_MenuEditUnSelectAll);
    m_MenuEdit.addSeparator();
    m_MenuEdit.add(m_MenuEditSearch);
    m_MenuEdit.add(m_MenuEditNext);
    m_MenuEdit.add(m_MenuEditPrev);
    m_MenuEdit.addSeparator();
    m_MenuEdit.add(m_MenuEditPreferences);
    ////////////////////////////////
    // Document
    ////////////////////////////////
    m_MenuDocument.add(m_MenuDocumentInfo);
    m_MenuDocument.add(m_MenuDocumentOptions);
    m_MenuDocument.addSeparator();
    m_MenuDocument.add(m_MenuDocumentColors);
    m_MenuDocument.addSeparator();
    // The item held in m_MenuEditTheme is placed in the Document menu. Like the other Document
    // items, its enabling and its guard in actionPerformed need an open document.
    m_MenuDocument.add(m_MenuEditTheme);
    m_MenuDocument.addSeparator();
    m_MenuDocument.add(m_MenuDocumentView);
    m_MenuDocument.add(m_MenuDocumentViewWithAudio);
    ////////////////////////////////
    // Help
    ////////////////////////////////
    m_MenuHelp.add(m_MenuHelpAbout);
    // The Help menu's two items are never passed to setEnabled anywhere in this class.
    m_MenuHelp.add(m_MenuHelpHelp);

    ////////////////////////////////
    // Adding menus
    ////////////////////////////////
    m_MenuBar.add(m_MenuFile);
    // Menus appear on the bar in the order File, Edit, Document, Help.
    m_MenuBar.add(m_MenuEdit);
    m_MenuBar.add(m_MenuDocument);
    m_MenuBar.add(m_MenuHelp);
    //// setting jFrame menu
    this.setJMenuBar(m_MenuBar);

    // adding menu listener
    TE_MenuListener lstr = new TE_MenuListener();
    // One listener instance serves File, Edit and Document: opening one of them runs
    // refreshMenuEnabling, and closing or cancelling it runs reEnableAllMenu. Help gets no
    // listener.
    m_MenuFile.addMenuListener(lstr);
    m_MenuEdit.addMenuListener(lstr);
    m_MenuDocument.addMenuListener(lstr);
   }

  /**
   * Each item field is created by its initializer, and these run before the constructor body, so
   * initMenu can configure them. actionPerformed compares event sources against these exact
   * instances, so replacing a field after initMenu would disconnect its item.
   */
  JMenuItem m_MenuFileInsert = new JMenuItem();
  JMenuItem m_MenuFileExport = new JMenuItem();
  JMenuItem m_MenuFileImport = new JMenuItem();
  JMenuItem m_MenuFileExit = new JMenuItem();
  JMenu m_MenuEdit = new JMenu();
  JMenuItem m_MenuEditTheme = new JMenuItem();
  JMenuItem m_MenuEditUndo = new JMenuItem();

  JMenuItem m_MenuFileLoad = new JMenuItem();
  JMenuItem m_MenuEditRedo = new JMenuItem();
  JMenuItem m_MenuEditSelectAll = new JMenuItem();
  JMenuItem m_MenuEditUnSelectAll = new JMenuItem();
  JMenuItem m_MenuEditCopy = new JMenuItem();
  JMenuItem m_MenuEditPaste = new JMenuItem();
  JMenuItem m_MenuEditCut = new JMenuItem();
  JMenuItem m_MenuEditDel = new JMenuItem();
  JMenuItem m_MenuFileSave = new JMenuItem();
  JMenuItem m_MenuEditNext = new JMenuItem();
  JMenuItem m_MenuEditPrev = new JMenuItem();
  JMenu m_MenuHelp = new JMenu();
  JMenuItem m_MenuHelpAbout = new JMenuItem();
  JMenuItem m_MenuHelpHelp = new JMenuItem();
  JMenu m_MenuDocument = new JMenu();
  JMenuItem m_MenuDocumentView = new JMenuItem();
  JMenuItem m_MenuDocumentViewWithAudio = new JMenuItem();
  JMenuItem m_MenuFilePrint = new JMenuItem();
  JMenuItem m_MenuFilePageSettings = new JMenuItem();
  JMenuItem m_MenuDocumentInfo = new JMenuItem();
  JMenuItem m_MenuDocumentOptions = new JMenuItem();
  JMenuItem m_MenuDocumentColors = new JMenuItem();
  JMenuItem m_MenuEditPreferences = new JMenuItem();
  JMenuItem m_MenuFileClose = new JMenuItem();
  JMenu m_MenuFile = new JMenu();
  JMenuItem m_MenuFileNew = new JMenuItem();
  JMenuItem m_MenuFileSaveAs = new JMenuItem();
  JMenuItem m_MenuEditSearch = new JMenuItem();
  /**
   * initMenu installs this bar on the frame through setJMenuBar.
   */
  JMenuBar m_MenuBar = new JMenuBar();


 /**
  * requestFocusOnMenu re-enables all menu items
  */
  public void requestFocusOnMenu() {
    // Lets other code put every item back to enabled, the same state the menu listener restores
    // when a menu closes; it does not recompute the real conditions.
    this.reEnableAllMenu();
  }

 /**
  * refreshMenuEnabling
  */
  private void refreshMenuEnabling() {
    // Computes the same state snapshot as actionPerformed and applies each command's condition to
    // its item. An exception at any step is printed, and the items not yet reached keep their
    // previous state, normally the all-enabled state left by reEnableAllMenu.
    try {
      int nbOpenedDoc = OSMApplication.TreeEditorFrameList.size();
      int nbElementSelected = 0;
      boolean isDocEmpty = true;
      boolean isValidSearch = false;
      // Example: with no frame open, nbOpenedDoc is 0, so every document item below is disabled.
      // Next, Previous and Delete are disabled too, since isValidSearch and nbElementSelected keep
      // their defaults of false and 0.
      if (nbOpenedDoc > 0) {
          isDocEmpty =  OSMApplication.getDocument().getNbOSMElement() == 0;
          if (! isDocEmpty) {
              nbElementSelected = OSMApplication.TreeEditor.
              getSelectedElement().
              size();
              //   test if the searcher has done a valid search
              isValidSearch = OSMApplication.getDocument().getSearcher().
                  isValidSearch();
          }
      }
      m_MenuFileInsert.setEnabled(nbOpenedDoc > 0);
        m_MenuFileSaveAs.setEnabled(nbOpenedDoc > 0);
    m_MenuFileClose.setEnabled(nbOpenedDoc > 0);
    m_MenuFileExport.setEnabled(nbOpenedDoc > 0);
    m_MenuFilePageSettings.setEnabled(nbOpenedDoc > 0);
    m_MenuFilePrint.setEnabled(nbOpenedDoc > 0);
    // Short-circuit && means getDocument is only reached when a document is open; Save is then
    // disabled for a temporary document.
    m_MenuFileSave.setEnabled(nbOpenedDoc > 0 && !OSMApplication.getDocument().isTemporary());
    m_MenuEditSearch.setEnabled(nbOpenedDoc > 0 && !isDocEmpty);
    m_MenuEditNext.setEnabled(isValidSearch);
    m_MenuEditPrev.setEnabled(isValidSearch);
    m_MenuEditCut.setEnabled(nbOpenedDoc > 0 && nbElementSelected > 0);
    m_MenuEditCopy.setEnabled(nbOpenedDoc > 0 && nbElementSelected > 0);
    // Paste follows the shared clipboard rather than the current selection.
    m_MenuEditPaste.setEnabled(nbOpenedDoc > 0 && !OSMApplication.ClipBoard.isEmpty());
    m_MenuEditDel.setEnabled(nbElementSelected > 0);
    m_MenuEditSelectAll.setEnabled(nbOpenedDoc > 0);
    m_MenuEditUnSelectAll.setEnabled(nbOpenedDoc > 0);
    m_MenuEditTheme.setEnabled(nbOpenedDoc > 0);
    m_MenuDocumentView.setEnabled(nbOpenedDoc > 0);
    m_MenuDocumentViewWithAudio.setEnabled(nbOpenedDoc > 0);
    m_MenuDocumentInfo.setEnabled(nbOpenedDoc > 0);
    m_MenuDocumentOptions.setEnabled(nbOpenedDoc > 0);
    m_MenuDocumentColors.setEnabled(nbOpenedDoc > 0);
    /// Undo menu
     m_MenuEditUndo.setText(OSMApplication.UndoRedo.
                            getLastAction().getUndoLabel());
    // The undo label is set from the last action just before enabling, so the item shows that
    // action's label even when it is disabled.
    m_MenuEditUndo.setEnabled(OSMApplication.UndoRedo.
                                             getLastAction().isUndoAble());

    /// REDO menu
    m_MenuEditRedo.setText(OSMApplication.UndoRedo.
                           getLastAction().getRedoLabel());
    // Redo follows the same pattern: label first, then enabled only if the last action is
    // redoable.
    m_MenuEditRedo.setEnabled(OSMApplication.UndoRedo.
                              getLastAction().isRedoAble());

    }
    catch (Exception ex) {
      ex.printStackTrace();

    }

  }
 /**
  * reEnableAllMenu
  */
  private void reEnableAllMenu() {

    // Every item is enabled while its menu is closed so that its keyboard accelerator still
    // reaches actionPerformed, because Swing does not fire the accelerator of a disabled item. The
    // real conditions apply only while a menu is open, in refreshMenuEnabling, and actionPerformed
    // checks them again before any command runs.
    m_MenuFileInsert.setEnabled(true );
    // Exit, New, Load, Import, Preferences, About and Help are neither set here nor in
    // refreshMenuEnabling, so they stay enabled at all times.
    m_MenuFileSaveAs.setEnabled( true);
    m_MenuFileClose.setEnabled( true);
    m_MenuFileExport.setEnabled( true);
    m_MenuFilePageSettings.setEnabled( true);
    m_MenuFilePrint.setEnabled( true);
    m_MenuFileSave.setEnabled( true);
    m_MenuEditSearch.setEnabled( true);
    m_MenuEditNext.setEnabled( true);
    m_MenuEditPrev.setEnabled( true);
    m_MenuEditCut.setEnabled( true);
    m_MenuEditCopy.setEnabled( true);
    m_MenuEditPaste.setEnabled( true);
    m_MenuEditDel.setEnabled( true);
    m_MenuEditSelectAll.setEnabled( true);
    m_MenuEditUnSelectAll.setEnabled( true);
    m_MenuEditTheme.setEnabled(true);
    m_MenuDocumentView.setEnabled( true);
    m_MenuDocumentViewWithAudio.setEnabled( true);
    m_MenuDocumentInfo.setEnabled( true);
    m_MenuDocumentOptions.setEnabled( true);
    m_MenuDocumentColors.setEnabled( true);
    // Undo and Redo are enabled too and keep whatever label refreshMenuEnabling last set;
    // actionPerformed still checks isUndoAble and isRedoAble before running them.
    m_MenuEditUndo.setEnabled( true);
    m_MenuEditRedo.setEnabled( true);

  }

 /**
  * Refreshes the menu item enabling when a menu is opened and
  * re-enables all menu items when a menu is closed or canceled
  */
  class TE_MenuListener
      implements MenuListener {
    /**
     * menuDeselected
     *
     * @param e MenuEvent
     */
    public void menuDeselected(MenuEvent e) {
      // When a menu is deselected, including after one of its items is chosen, full enabling is
      // restored so accelerators work again.
      reEnableAllMenu();
    }

    /**
     * menuSelected
     *
     * @param e MenuEvent
     */
    public void menuSelected(MenuEvent e) {
      // Opening a menu applies the real conditions, so the items shown reflect the current
      // document, selection, search, clipboard and undo state.
      refreshMenuEnabling();
    }

    /**
     * menuCanceled
     *
     * @param e MenuEvent
     */
    public void menuCanceled(MenuEvent e) {
      // A cancelled menu gets the same restore as a deselected one.
      reEnableAllMenu();
    }

  }

}
