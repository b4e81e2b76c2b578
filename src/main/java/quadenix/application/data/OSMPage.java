/*
 * Holds one page of a presentation: layout rectangles for the title, body and page number, written
 * notes, the name of an oral-notes sound file, a page model, and the media taken from the element
 * tree the page is bound to. A page is built either from a document's base model or by copying
 * another page with a named model. It is tied to an OSMElement, whose document is marked modified
 * by the note setters and by the file deletion. getMediaList rebuilds the cached media list from
 * the tree on each call and sorts it with OSMMedia's ordering, while compareTo orders pages by the
 * X of their element components.
 */
package quadenix.application.data;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

/**
 * Classe permettant la representation d'une page (position, media, notes...)
 *
 */
public abstract class OSMPage implements Comparable{
    /**
     * Page types held in m_PageType; only NORMAL pages collect media in getMediaListInTree, while
     * TITLE and SUMMARY pages get an empty list.
     */
    public static final int NORMAL=0;
    public static final int TITLE=1;
    public static final int SUMMARY=2;
    /**
     * Shared by every page and starts at zero when the class loads. Only createOralNotesFilename
     * advances it, past the numbers whose files stand in the document's medias folder.
     */
    private static int OSMPageOralNotesIndex=0;
    static final String BEGIN_FILENAME="oralnotes";
    static final String EXTENSION=".wav";

    
    public OSMPageItemProperties getBodyProperties(){
        return m_BodyProperties;
    }
    
    public int getType(){
        return m_PageType;
    }
    
    public void setType(int type){
        m_PageType=type;
    }

     /**
      * Searches the cached m_MediaList with equals and stops at the first match, so the answer
      * reflects the list as of the last getMediaList call, not the current tree; an empty list
      * gives false.
      */
     public boolean isContainMedia(OSMMedia media){
        boolean found=false;
        Iterator it=m_MediaList.iterator();
        while ((it.hasNext())&&(!found)){
            OSMMedia listed=(OSMMedia)it.next();
            if (listed.equals(media)==true){
                found=true;
            }
        }
        return found;
    }

    /**
     * Orders pages left to right by the X of their element components, e.g. X 120 against X 300
     * gives -1; equal X, or a null component on either side, gives 0.
     */
    public int compareTo(Object other){
        int back;
        OSMPage page=(OSMPage)other;
        OSMElementComponent cthis= getElement().getComponent();
        OSMElementComponent cobj= page.getElement().getComponent();
        if ((cthis!=null) && (cobj!=null)){
            if (cthis.getX()==cobj.getX()){
                back=0;
            }
            else
            {
                if (cthis.getX()<cobj.getX()){
                    back=-1;
                }
                else{
                    back=1;
                }
            }            
        }else back =0;
        return back;
    }
   
   public void deleteOralNotesFile(){
        // The path is built from the current file name before that name is cleared below; with the
        // name already empty it would point at the medias folder path itself.
        String absoluteFilename=getElement().getDocument().getMediasPath();
        absoluteFilename+=File.separator+getOralNotesFilename();
        File f = new File(absoluteFilename);
        f.delete();
        // setOralNotesFilename already marks the document modified, so the next line repeats that
        // step.
        setOralNotesFilename(new String());
        m_Element.getDocument().setModified(true);    
   }
    
    public OSMPageItemProperties getTitleProperties(){
        return m_TitleProperties;
    }
    
    public OSMPageModel getModel() {
        return m_Model;
    }
    
    /**
     * Each note setter marks the owning document modified, so m_Element must be set; a page built
     * by the protected constructor gets it only once OSMPage(OSMElement) assigns it.
     */
    public void setOralNotesFilename(String oralNotesFilename) {
        m_OralNotesFilename = oralNotesFilename;
        m_Element.getDocument().setModified(true);
    }

    public String getOralNotesFilename() {
        return m_OralNotesFilename;
    }
    
    public void setWrittenNotes(String writtenNotes) {
        m_WrittenNotes = writtenNotes;
        m_Element.getDocument().setModified(true);
    }

    public String getWrittenNotes() {
        return m_WrittenNotes;
    }

    public OSMElement getElement(){
        return m_Element;
    }
    
    /**
     * Retourne la liste triee des medias utilises par la page, apres l'avoir
     * reconstruite a partir de l'arbre des elements.
     */
    public Vector getMediaList(){
        // Rebuilds and re-sorts on every call; the returned Vector is the page's own cached
        // instance, so its contents change on the next call.
        refreshList();
        return m_MediaList;
    }
    
    public OSMPage(OSMElement elt){
        // The document constructor sets up the base-model layout first, then the page is bound to
        // its element.
        this(elt.getDocument());
        m_Element=elt;
    }
    
    
    public void setModel(OSMPageModel model) {
        m_Model = model;
    }
    
    /**
     * Copies the three rectangles into new property objects, so moving one page's items does not
     * move the other's. The model is looked up by name in the element's theme, and both notes
     * fields are carried over, so both pages name the same sound file. m_PageType keeps its NORMAL
     * default rather than the source page's type, and the media list stays empty until
     * getMediaList fills it.
     */
    public OSMPage(OSMPage page,OSMElement elt,String modelName){
        m_Element = elt;
        m_Model = (OSMPageModel)elt.getDocument().getPresentation().getTheme().getModelByName(modelName);
        m_TitleProperties = new OSMPageItemProperties();    
        m_TitleProperties.setAll(
            page.m_TitleProperties.getX(),
            page.m_TitleProperties.getY(),
            page.m_TitleProperties.getW(),
            page.m_TitleProperties.getH());
        m_BodyProperties = new OSMPageItemProperties();
        m_BodyProperties.setAll(
            page.m_BodyProperties.getX(),
            page.m_BodyProperties.getY(),
            page.m_BodyProperties.getW(),
            page.m_BodyProperties.getH());
        m_NumberProperties = new OSMPageItemProperties();
        m_NumberProperties.setAll(
            page.m_NumberProperties.getX(),
            page.m_NumberProperties.getY(),
            page.m_NumberProperties.getW(),
            page.m_NumberProperties.getH());
        m_MediaList = new Vector();
        m_WrittenNotes = page.m_WrittenNotes;
        m_OralNotesFilename = page.m_OralNotesFilename;
    }
    
    public OSMPageItemProperties getNumberProperties(){
        return m_NumberProperties;
    }
    
    // Creation d'un nom de fichier pour les annotations orales, du type
    // oralnotesxxxxx.wav. La partie xxxxx correspond a
    // l'indexation des annotations orales.
    // Tous les fichiers d'annotation orale des pages ont une numerotation unique
    public static String createOralNotesFilename( OSMSlide slide ){
          String result="";
          // Creates the medias folder if absent; a SecurityException from mkdirs is ignored, and
          // the existence check below runs against whatever is there.
          File pathDir = new File(slide.getElement().getDocument().getMediasPath());
            if ((!pathDir.isDirectory()))
                try{
                    pathDir.mkdirs();
                }catch (SecurityException ex){
                }
        // A number whose file already stands in the medias folder, such as one recorded in an
        // earlier run, is skipped. For example, "oralnotes00002.wav".
        do {
            // The post-increment leaves the counter past the returned number, so later calls in
            // the same run never return it again, even if no file is ever written. Padding to five
            // digits turns 7 into oralnotes00007.wav; from 100000 on, the number just grows
            // longer.
            Integer idInt = new Integer(OSMPageOralNotesIndex++);
            result=idInt.toString();
            while (result.length() < 5){
                    result = "0" + result;
            }
            result=BEGIN_FILENAME+result+EXTENSION;
        } while (new File(pathDir, result).exists());
        return result;
    }
    
    
    
    protected OSMPage(OSMDocument doc){
        // Rectangles are copied value by value from the theme's base model, so the page keeps a
        // layout of its own; m_Element stays null here, which makes refreshList leave the media
        // list untouched.
        m_Model = (OSMPageModel) doc.getPresentation().getTheme().getBaseModel();
        m_TitleProperties = new OSMPageItemProperties();    
        m_TitleProperties.setAll(
                m_Model.getTitle().getProperties().getX(),
                m_Model.getTitle().getProperties().getY(),
                m_Model.getTitle().getProperties().getW(),
                m_Model.getTitle().getProperties().getH());
        m_BodyProperties = new OSMPageItemProperties();
        m_BodyProperties.setAll(
                m_Model.getBody().getProperties().getX(),
                m_Model.getBody().getProperties().getY(),
                m_Model.getBody().getProperties().getW(),
                m_Model.getBody().getProperties().getH());
        m_NumberProperties = new OSMPageItemProperties();
        m_NumberProperties.setAll(
                m_Model.getNumber().getProperties().getX(),
                m_Model.getNumber().getProperties().getY(),
                m_Model.getNumber().getProperties().getW(),
                m_Model.getNumber().getProperties().getH());
        m_MediaList = new Vector();
        // Both notes fields start as empty strings rather than null.
        m_WrittenNotes = new String();
        m_OralNotesFilename = new String();
    }
    
    
    private void refreshList(){
        OSMMedia media;
        // Without a bound element there is no tree to read, so the previous contents stay as they
        // are.
        if (m_Element!=null){
            m_MediaList.clear();
            Enumeration elements=getMediaListInTree().elements();
            while (elements.hasMoreElements()){
                media=(OSMMedia) elements.nextElement();
                m_MediaList.add(media);
            }
            // Sorts with OSMMedia.compareTo: media not flagged new come before new ones, then
            // lower m_Position comes first; e.g. a non-new media at position 3 precedes a new one
            // at position 0.
            Collections.sort(m_MediaList);            
        }
        else
            return;
    }
    
    
    private Vector getMediaListInTree(){
        Vector list=new Vector();
        switch (m_PageType){
            case OSMPage.NORMAL: {
                // When isAboveTheLine is true for the element's component, only the element's own
                // media are taken; otherwise every element in m_Element's preorder enumeration is
                // read. Only text, image, RTF and video media are collected, so sound and table
                // media never enter the list.
                if (OSMTreeEditorPanel.isAboveTheLine(m_Element.getComponent())){
                    if (m_Element.getOSMTxtMedia()!=null){
                            list.add(m_Element.getOSMTxtMedia());
                    }
                    if (m_Element.getOSMImgMedia()!=null){
                        list.add(m_Element.getOSMImgMedia());
                    }
                    if (m_Element.getOSMRtfMedia()!=null){
                        list.add(m_Element.getOSMRtfMedia());
                    }
                    if (m_Element.getOSMVidMedia()!=null){
                        list.add(m_Element.getOSMVidMedia());
                    }
                }
                else {
                    Enumeration elements=m_Element.preorderEnumeration();
                    while (elements.hasMoreElements()){
                        // The order of the adds does not matter, since refreshList sorts the
                        // result.
                        OSMElement oelt=(OSMElement)elements.nextElement();
                        if (oelt.getOSMTxtMedia()!=null){
                            list.add(oelt.getOSMTxtMedia());
                        }
                        if (oelt.getOSMImgMedia()!=null){
                            list.add(oelt.getOSMImgMedia());
                        }
                        if (oelt.getOSMRtfMedia()!=null){
                            list.add(oelt.getOSMRtfMedia());
                        }
                        if (oelt.getOSMVidMedia()!=null){
                            list.add(oelt.getOSMVidMedia());
                        }                          
                    }
                }   
            }
            
            // NORMAL has no break and falls into this case, whose break ends the switch without
            // adding anything.
            case OSMPage.SUMMARY: {
                break;
            }
            case OSMPage.TITLE:{
                break;
            }
        }
        return list;
    }  
   
   
    /**
     * Null for a page made only through the protected constructor until the public one sets it.
     */
    private OSMElement m_Element=null;
    private OSMPageItemProperties m_TitleProperties;
    private OSMPageItemProperties m_BodyProperties;
    private OSMPageItemProperties m_NumberProperties;
    /**
     * Filled by refreshList and read directly by isContainMedia.
     */
    private Vector m_MediaList;
    private OSMPageModel m_Model;
    private String m_WrittenNotes;
    private String m_OralNotesFilename;
    private int m_PageType=OSMPage.NORMAL;
}
