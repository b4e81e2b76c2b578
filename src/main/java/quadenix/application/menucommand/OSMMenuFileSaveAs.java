/*
 * Asks for a target in a Swing save dialog and writes the document there with OSMFileSaveAs.
 * Before writing, it asks for confirmation when three things hold: the chosen file exists, its
 * name differs from the document's current file name, and the document already has a non-empty
 * name. A "no" answer cancels the save. The chosen directory is stored under "save.lastpath". On
 * success the document is marked unmodified and the tree editor's frame title is refreshed.
 */
package quadenix.application.menucommand;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.file.OSMFileSaveAs;
import quadenix.application.user.OSMUser;

/**
 * Menu command - File save as.
 */
public class OSMMenuFileSaveAs {

    JInternalFrame  m_InternalFrame;
    OSMFrame        m_Frame;
    OSMDocument     m_Document;

    /**
     * Initialization (Frame document editor).
     */
    public OSMMenuFileSaveAs(OSMFrame frame, OSMDocument doc){
        m_Document      = doc;
        m_InternalFrame = null;
        m_Frame         = frame;
    }

    /**
     * Initialization (document editor embedded in a frame).
     */
    public OSMMenuFileSaveAs(JInternalFrame frame, OSMDocument doc){
        m_InternalFrame = frame;
        m_Frame         = null;
        m_Document      = doc;
    }

    /**
     * Do .
     */
    public boolean runCommand(){
        // False on cancel, on a declined overwrite and on any save exception.
        boolean bRet=false;
        OSMFileSaveAs saver;
        int answer = JOptionPane.NO_OPTION;

        boolean bSaveOk = false;
        boolean bReSave = false;  // Set when the user confirms overwriting another existing file

        // Creation du chooser
        JFileChooser chooser = new JFileChooser();

        // retrieve and set last path
        String lastpath=(String)OSMUser.USER.getProperty("save.lastpath","");
        File lp=new File(lastpath);
        if(lp.exists())
            chooser.setCurrentDirectory(lp);

        chooser.setDialogTitle(OSMApplication.Localisation.getString("TED_FileChooserSaveTitle"));

        // Choix de la case Save
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setMultiSelectionEnabled(false);

        // Selection
        int returnVal =JFileChooser.ERROR_OPTION;

        // Selectionne un fichier
        returnVal = chooser.showSaveDialog(OSMApplication.ApplicationFrame);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // saves last path
            OSMUser.USER.setProperty("save.lastpath",chooser.getCurrentDirectory().getAbsolutePath());
            // The directory is stored before the overwrite question, so it is kept even when the
            // user answers no.
            OSMUser.USER.saveProperties();


            String pathName=chooser.getCurrentDirectory().getPath();
            String fileName=chooser.getSelectedFile().getName();

            // Check if the target file already exists
            File fileTest=new File(pathName + File.separator + fileName);
            // The path is built from the directory, the platform separator and the typed name, and
            // no extension is added.
            boolean bFileExist=fileTest.exists();

            // Ask to confirm the overwrite when saving a named document
            // under another, already existing file name

            if (!fileName.equals(m_Document.getFileName()) && (!m_Document.getFileName().equals(""))
                && bFileExist)
            {
                // Reached, for example, when a document named "a.quadenix" is saved as an existing
                // "b.quadenix". Saving again as "a.quadenix", or to a name not on disk, skips the
                // question and leaves bReSave false.
                String title = OSMApplication.Localisation.getString("TED_FileChooserSaveTitle");
                String msg = OSMApplication.Localisation.getString("TED_FileScrashedConfirm");
                answer = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);
                // Closing the dialog returns CLOSED_OPTION, which, like NO, leaves bSaveOk false.
                if (answer == JOptionPane.YES_OPTION)
                {
                    bReSave = true;
                    bSaveOk = true;
                }
            }
            else
            {
                // it's OK to save the file
                bSaveOk = true;
            }

            if (bSaveOk)
            {
                try{
                    // bReSave tells OSMFileSaveAs whether the user confirmed overwriting another
                    // existing file.
                    saver=new OSMFileSaveAs(pathName,fileName,m_Document, bReSave);
                    bRet=saver.save2File();
                } catch (Exception e){
                    bRet=false;
                    String tit=OSMApplication.Localisation.getString("OSM_FileSavePbTitle");
                    String msg=OSMApplication.Localisation.getString("OSM_FileSavePbMsg");
                    JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame,
                                                  msg,
                                                  tit,
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        } else
            bRet=false; // Annulation

        if(bRet){
            m_Document.setModified(false);
            // Runs only after a successful write, so the frame title follows the document's new
            // name and saved state.
            OSMApplication.TreeEditor.setFrameTitle();
        }

        return bRet;
    }
}
