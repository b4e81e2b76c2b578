/*
 * Writes a presentation out as a folder of static HTML pages built from template files.
 * exportToHTML walks the slide list in order; for each slide it fills the slide template's
 * placeholders through replaceTag and gathers absolutely positioned CSS rules and div blocks for
 * the title, body, media and number. Along the way it copies the referenced media files, renders
 * each new background to a PNG through an on-screen slide viewer, and writes one page per slide.
 * Helper methods write the image, video and chained sound pages, while convert2HTML and
 * transformString rewrite text through the two lookup tables that initConversionTable builds in
 * the constructor. Last, it writes the index or frameset file at the chosen target and a closing
 * page.
 */
package quadenix.application.export;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMBackGroundComponent;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentation;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.OSMVidMedia;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.dialog.OSMDialogExport;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.file.OSMFile;
import quadenix.application.slidesummary.OSMSummaryCreator;
import quadenix.application.slideviewer.OSMSlideViewerPanel;
import quadenix.application.sound.OSMSoundTime;
import quadenix.application.user.OSMUser;

/**
 * Class to export presentation in HTML format
 */
public class OSMExportHTML {

    /**
     * Template folder given as a relative path, so java.io.File resolves it against the process
     * working directory; the index, slide, end, image, video, frame and wave templates are read
     * from here, and the video icon is copied from the same folder through a literal path.
     */
    static final String MODEL_PATH      = "config/html/";
    /**
     * Localised base name for slide pages: slide n, counted from one, is written as this string
     * followed by n and .html. Back links, next links, index entries and the image and video pages
     * all build names the same way, so they agree.
     */
    static final String SLIDE_FILENAME  = OSMApplication.Localisation.getString("OSM_HTMLExport_SlideFileName");

    /**
     * These labels are static finals, so each is looked up once when the class is initialised; a
     * locale change made after that does not reach them.
     */
    static final String SLIDE_TITLE     = OSMApplication.Localisation.getString("OSM_HTMLExport_SlideTitle");
    static final String BACK_LABEL      = OSMApplication.Localisation.getString("OSM_HTMLExport_BackLabel");
    static final String INDEX_LABEL     = OSMApplication.Localisation.getString("OSM_HTMLExport_IndexLabel");
    static final String NEXT_LABEL      = OSMApplication.Localisation.getString("OSM_HTMLExport_NextLabel");
    static final String END_LABEL       = OSMApplication.Localisation.getString("OSM_HTMLExport_EndLabel");
    static final String IMAGE_ALT       = OSMApplication.Localisation.getString("OSM_HTMLExport_ImageAlt");
    static final String PRESENTATION_TITLE = OSMApplication.Localisation.getString("OSM_HTMLExport_PresentationTitle");
    static final String LINK_LABEL      = OSMApplication.Localisation.getString("OSM_HTMLExport_LinkLabel");
    static final String VIDEO_ALT       = OSMApplication.Localisation.getString("OSM_HTMLExport_VideoAlt");

    /**
     * Maps a one-character string to the HTML text that replaces it; filled by initConversionTable
     * and read by getHTMLCode4String.
     */
    private Hashtable m_ConversionTableHTML;
    /**
     * Maps a one-character string to its plain replacement in file and folder names; read only by
     * transformString.
     */
    private Hashtable  m_ConversionTablePath;
        /**
         * Document being exported; its presentation supplies the slide list, the title and the
         * author information fields.
         */
        private OSMDocument        m_Document;
        /**
         * Target chosen for the export: it receives the index page, or the frameset when frames
         * are selected, and its parent folder holds the generated page folder.
         */
        private File                   m_File;
	/**
	 * Target name without a trailing .html and with accented letters flattened; it prefixes the
	 * page folder name and the frame index file name.
	 */
	private String             m_FileNameShort;
    /**
     * Source of each include option read during export: frames, imported sounds, oral comments,
     * written notes, images and videos.
     */
    private OSMDialogExport    m_DialogExport;
    


        /**************************** Constructor */
        
        /**
	 * Initialization
         *
         * @param dlg Export dialog box
         * @param doc Document to export
         * @param file the file to generate
         */
        public OSMExportHTML(OSMDialogExport dlg, OSMDocument doc, File file) {
        m_DialogExport = dlg;
        m_Document = doc;
                m_File     = file;
        // The background table starts empty and lives as long as this object, so a second
        // exportToHTML on the same instance would find earlier backgrounds listed and not render
        // their PNG into the newly emptied folder; one instance per export keeps the pages and
        // images together.
        m_BackTab = new Hashtable();
                // init the conversion tables
                initConversionTable();
                // Runs at construction, so media saving always happens before exportToHTML copies
                // media from their absolute file names.
                if(m_Document != null)
                  m_Document.saveAllMedias();
                // The path table is filled by the call just above, which has to stay before this
                // block because transformString reads it. A null file skips the block and leaves
                // the short name null.
                if (m_File != null) {
                        m_FileNameShort = m_File.getName();
                        // Only a name ending in .html, in any letter case, is trimmed: for
                        // Talk.HTML the separator search inside the bare name gives -1, so the
                        // substring runs from 0 to the last dot and yields Talk, while a name like
                        // notes.htm is kept whole.
                        if (m_FileNameShort.toLowerCase().endsWith(".html"))
                                m_FileNameShort = m_File.getName().
                                        substring(m_File.getName().lastIndexOf(File.separator)+1, m_File.getName().lastIndexOf(".".charAt(0)));
                        // Accented lowercase letters are flattened here, so a target named
                        // été.html gives the short name ete.
                        m_FileNameShort = transformString( m_FileNameShort);
                }
  // Page item positions and sizes are divided by this factor to get pixel values; for example a
  // stored X of 60000 gives a CSS left of 30 px.
  m_coeff     = 2000;
  // Font divisor is 1.35 times the position factor, that is 2700: a stored font size of 27000
  // becomes a 10 pt CSS size.
  m_FontCoeff = 1.35f * m_coeff;
	}
    /**
	 * Get the HTML model from a file and return it as a String.
         *
         * @param  modelFileName the filename of the model
         * @return the String model if all is OK otherwise an exception is thrown
         * @throws Throwable if the model could not be opened
         */
    public String getHTMLModel(String modelFileName)throws Throwable {
	// The name is opened as given, so template names built from MODEL_PATH are relative to the
	// working directory.
	try{
                FileInputStream fis= new FileInputStream( new File(modelFileName) );
		byte data[];
		try {
		// The buffer is sized by available() and filled by one read call; the finally block closes
		// the stream whether the read succeeds or throws.
		data= new byte[fis.available()] ;
		fis.read(data,0,data.length);
		} finally {
		fis.close();
		}
        // new String(byte[]) decodes with the platform default charset, and the pages written
        // later with getBytes() encode with that same charset.
        String retStr= new String(data);
		return (retStr);
	}
	catch(Throwable e) {
		// Any failure, a missing template included, is rethrown unchanged; exportToHTML catches it
		// and returns false.
		throw(e);
	}
    }

    /**
	 * Export the document in HTML
         *
         * @return true if no error during the exportation, otherwise false
         */
    public boolean exportToHTML(){
                // Declared outside the try so the finally block can dispose the viewer window even
                // when the export fails midway.
                JFrame frame = null;
                try {
                        String sep = System.getProperty("file.separator");
                        File directory = m_File.getParentFile();

                        // Page folder sits next to the target file and keeps its trailing
                        // separator, because later code appends file names to it directly: with
                        // target /out/Talk.html it is /out/Talk_fichiers/.
                        String path = directory.getPath() + sep + m_FileNameShort+"_fichiers"+ sep;

            // transformPathToHTMLPath doubles each separator, so /out/Talk_fichiers/ becomes
            // //out//Talk_fichiers//; this form is used to clear and create the folder and to
            // place the frame index file, while the other writes use path.
            String pathHTML = transformPathToHTMLPath(path, sep);
                        File fpath = new File(pathHTML);
                        // An existing folder is removed with all its content before being created
                        // again, so pages and media left from an earlier export under the same
                        // name do not remain.
                        if (fpath.exists())
                                OSMFile.delTree(fpath);
                        fpath.mkdirs();

                        // Get slides Vector
                        Vector slides = m_Document.getPresentation().getPageList();

                        // Get Models
            String tmpiStr= getHTMLModel(MODEL_PATH+"index.html");
            // All templates are read before any slide is processed; if one cannot be read, the
            // exception skips everything else and the method returns false, with the page folder
            // already emptied and recreated.
            String tmpStr = getHTMLModel(MODEL_PATH+"slide.html");
            String tmpeStr= getHTMLModel(MODEL_PATH+"end.html");
                        String tmpImgStr= getHTMLModel(MODEL_PATH+"image.html");
                        String tmpVidStr= getHTMLModel(MODEL_PATH+"video.html");
                        // The frame template stays empty unless frames are selected, and it is
                        // used only under that same condition when the index is written.
                        String tmpFrameStr = "";
                        if (m_DialogExport.isHTMLFrameIncluded())
                                tmpFrameStr = getHTMLModel(MODEL_PATH+"frame.html");
                        // The wave template is read when imported sounds or oral comments are
                        // selected, since both kinds of sound page are built from it.
                        String tmpWaveStr = "";
                        if (m_DialogExport.isHTMLSndIncluded() || m_DialogExport.isHTMLComIncluded())
                                tmpWaveStr = getHTMLModel(MODEL_PATH+"wave.html");
                        String indexStr = "";
                        String slideStr = "";  

                        int indexImage = 0;   // for getting a distinct name for each image
                        int indexVideo = 0;   // for getting a distinct name for each video
                        // Set for each slide; when true, the slide's son elements are ignored for
                        // links, sounds and body lines, and media are drawn only when they belong
                        // to this slide's own page.
                        boolean aboveTheLine = false;

                        // A visible window holds the slide viewer; it is used only to render slide
                        // backgrounds to PNG files further down, and the finally block disposes
                        // it.
                        frame = new JFrame();
        // The viewer gets no parent and the exported document at 800 by 600, the same size as the
        // #slide box in the generated CSS.
        OSMSlideViewerPanel panel = new OSMSlideViewerPanel(null, m_Document, 800,600);
        frame.getContentPane().add(panel);
        frame.setVisible(true);

                	// Slides are processed in list order; the position i fixes the page name, the
                	// back and next links, the sound page names and the order of index entries.
                	for (int i=0; i < slides.size(); i++) {
                                // Every slide starts again from the unfilled template; tmpStr
                                // itself never changes, since replaceTag returns new strings.
                                slideStr = new String(tmpStr);

                                OSMSlide slide = (OSMSlide)slides.get(i);
                                OSMPageModel model = slide.getModel();
                                OSMElement parent  = slide.getElement();
                                // Computed once for the slide and reused by the link, sound, body
                                // and media blocks below.
                                aboveTheLine = OSMTreeEditorPanel.isAboveTheLine(parent.getComponent());

                                // The page title uses one-based numbering, so i = 0 gives the
                                // label followed by 1.
                                slideStr = replaceTag(slideStr, "{TITLE}", SLIDE_TITLE + " " + (i+1));

                                if (m_DialogExport.isHTMLFrameIncluded()) {
                                        // With frames, the first slide gets an empty back link and
                                        // text, since the index is shown in the left frame; from
                                        // the second slide on, the link names the previous page,
                                        // so i = 2 links to page 2.
                                        slideStr = replaceTag(slideStr, "{BACK.LINK}", i>0 ? (SLIDE_FILENAME + i + ".html"):("") );
                                        slideStr = replaceTag(slideStr, "{BACK.TEXT}", i > 0 ? ("&lt;&lt;&lt; " + BACK_LABEL):("") );
                                } else {
                                        // Without frames, the first slide links back to the target
                                        // file one folder up, labelled as the index, because slide
                                        // pages live inside the page folder.
                                        slideStr = replaceTag(slideStr, "{BACK.LINK}", i > 0 ? (SLIDE_FILENAME + i + ".html"):("../" + m_File.getName()) );
                                        slideStr = replaceTag(slideStr, "{BACK.TEXT}", i > 0 ? ("&lt;&lt;&lt; " + BACK_LABEL):("&lt;&lt;&lt; " + INDEX_LABEL));
                                }
                                slideStr = replaceTag(slideStr, "{TITLE.TEXT}", SLIDE_TITLE + " " + (i+1) + " / " + slides.size());
                                // Next points to page i + 2, the following slide in one-based
                                // numbering; the last slide instead points to theend.html, written
                                // after the loop. With three slides, slide 3 (i = 2) links to
                                // theend.html.
                                slideStr = replaceTag(slideStr, "{NEXT.LINK}", i < slides.size() - 1 ? (SLIDE_FILENAME + (i + 2) + ".html"):("theend" + ".html"));
                                // The last slide shows the end label, every other slide the next
                                // label.
                                slideStr = replaceTag(slideStr, "{NEXT.TEXT}", (i < slides.size() - 1) ? (NEXT_LABEL):(END_LABEL));

                    // External Link
                    String urlStr = "";
                    // Sons of the slide element are collected once and shared by the link and
                    // sound code below.
                    Vector vSnd = new Vector();
                    OSMElement.getSons(parent, vSnd);
                    boolean containedURL = false;
                    // This scan only decides whether the link block appears: a non-empty parent
                    // URL is enough, and sons count only when the slide is not above the line.
                    if (parent.getURL().length()>0)
                            containedURL = true;
                      else if (! aboveTheLine) {
                            for (int j=0; j<vSnd.size(); j++) {
                              OSMElement eSon = (OSMElement)vSnd.get(j);
                              if (eSon.getURL().length()>0)
                                    containedURL = true;
                            }
                    }
                    // The block starts with the localised label, then one anchor for each
                    // non-empty URL, the parent first and then the sons in list order.
                    if (containedURL) {
                            urlStr += LINK_LABEL + " : \n";
                            if (parent.getURL() != null) {
                                String url = parent.getURL();
                                if (url.length() > 0) {
                                    if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://"))
                                            url = "http://" + url;
                                    // escapeAttribute runs on both the href value and the visible
                                    // text, so quotes, ampersands and angle brackets in the URL
                                    // are written as entities in both places.
                                    urlStr += "<a href=\"" + escapeAttribute(url) + "\">";
                                    urlStr += "<font class=\"lienexterne\">" + escapeAttribute(url) + "</font></a>&nbsp;\n";
                                }
                            }
                            // The same above-the-line rule as in the scan applies, so the sons
                            // listed here are exactly those the scan looked at.
                            if (! aboveTheLine) {
                                for (int j=0; j<vSnd.size(); j++) {
                                    OSMElement eSon = (OSMElement)vSnd.get(j);
                                    if (eSon.getURL() != null) {
                                        String url = eSon.getURL();
                                        if (url.length() > 0) {
                                            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://"))
                                                      url = "http://" + url;
                                            urlStr += "<a href=\"" + escapeAttribute(url) + "\">";
                                            urlStr += "<font class=\"lienexterne\">" + escapeAttribute(url) + "</font></a>&nbsp;\n";
                                        }
                                    }
                                }
                            }
                    }
                    // The tag is always replaced, with an empty string when no URL was found.
                    slideStr = replaceTag(slideStr, "{LINK.TEXT}", urlStr);

                    // Notes
                    String notesStr = "";
                    // Notes appear only when the written-notes option is on and the notes are not
                    // empty; convert2HTML turns their line breaks into <BR>.
                    if (m_DialogExport.isHTMLNotIncluded() && ! slide.getWrittenNotes().equals("")) {
                            notesStr += "Notes : <br>";
                        notesStr += convert2HTML(slide.getWrittenNotes());
                    }
                    slideStr = replaceTag(slideStr, "{NOTES.TEXT}", notesStr);

                    // Body
                    String bodyStr = "";
                    // The body placeholder is always emptied; the slide's body text goes into the
                    // media block instead, positioned by its own CSS rule.
                    slideStr = replaceTag(slideStr, "{SLIDE.BODY}", bodyStr);                                

                    // Media
                    String mediaStr = "";

                    // Style
                    String styleStr = "";

                    // Parent's title
                    int thickness = 8;
                    // The title box is emitted only when the element includes its title and the
                    // page model displays one. Its left edge moves right by thickness and its
                    // width and height shrink by it: with X = 40000 the left is 20 + 8 = 28 px.
                    if (parent.getTitleIsIncluded() && model.getTitle().isDisplayed()) {
                        OSMPageItemProperties properties = slide.getTitleProperties();
                        Font f = slide.getModel().getTitle().getFont();
                                                // deriveFont with a float sets the point size: an
                                                // original size of 40500 gives 15, and getSize()
                                                // returns that size as an int for the CSS rule.
                                                Font nf = f.deriveFont(f.getSize() / m_FontCoeff);
                        Color c = slide.getModel().getTitle().getFontColor();
                                                int x = properties.getX()/m_coeff + thickness;
                                                int y = properties.getY()/m_coeff;
                                                int w = properties.getW()/m_coeff - thickness;
                                                int h = properties.getH()/m_coeff - thickness;
                                                // The id joins a prefix with the element's hashCode,
                                                // and the div below uses the same text, which ties
                                                // the rule to the div.
                                                styleStr += "   #title_"+parent.hashCode();
                                                styleStr += "  {position:absolute;left:"+x+"px;top:"+y+"px;";
                                                styleStr += "width:"+w+"px;height:"+h+"px;";
                                                styleStr +=  "font-family:"+f.getName()+";font-size:"+nf.getSize()+"pt;";
                        styleStr +=  "color : #"+getHexaColor(c)+";";
                                                if (nf.isBold()) styleStr +=  "font-weight : bold;";
                                                if (nf.isItalic()) styleStr +=  "font-style : italic;";
                        if (slide.getModel().getTitle().getFontUnderlined())
                                  styleStr +=  "text-decoration:underline;";
                                        styleStr += "}\n";
                                            
                        // Title text goes through convert2HTML, so accented letters, angle
                        // brackets and newlines are rewritten before being placed in the div.
                        mediaStr += "        <div id=\"title_"+parent.hashCode()+"\">"+ convert2HTML(parent.getTitle()) + "</div>\n";
                    }

                    // Frame for sound
                    boolean isSound = isAnySoundInSlide(parent) || isAnyOralNotesInSlide(slide);
                    // Only imported sounds are counted; oral notes are not, which is why the
                    // oral-notes branch passes 0 and 0 to createHTMLSoundPage.
                    int numberWaves = countSoundsInSlide(parent);    // Number of waves needed for sound (one per imported sound)

                    // Imported sounds take precedence: when any are exported for this slide, the
                    // oral-notes branch is not reached.
                    if(isSound) {
                        int time = 0;
                        String htmlWaveFile = ""; 

                        // isAnySoundInSlide is false whenever the sound option is off, so with
                        // that option off a slide's oral notes are used if comments are selected.
                        if (isAnySoundInSlide(parent)) {      // Sound imported in slide
                            int index = 0;
                            // index counts sound pages in the order they are written, parent
                            // first, then sons; it follows the same tests as countSoundsInSlide,
                            // so the last page written matches numberWaves and gets no refresh.
                            if (parent.getOSMSndMedia() != null && parent.getOSMSndMedia().isIncluded()) {
                                String sndfilename = parent.getOSMSndMedia().getFileName();
                                copyFile(parent.getOSMSndMedia().getAbsoluteFileName(), 
                                         path + sndfilename);
                                index++;
                                // The duration is truncated to an int and one is added; it becomes
                                // this page's Refresh delay, which HTML reads in seconds, so a
                                // duration of 4.7 gives 5.
                                time = (int)OSMSoundTime.getSoundDuration(parent.getOSMSndMedia().getAbsoluteFileName())+1;
                                // Sound pages are named from the slide index and sound index, so
                                // pages of different slides never share a name.
                                htmlWaveFile = createHTMLSoundPage(tmpWaveStr, index, numberWaves, i, path, sndfilename, time);
                                // Only the first sound page goes into the slide's iframe; later
                                // ones are reached through the Refresh chain of the page before.
                                if (index==1) {
                                    String frameStr = "    <div id=\"wave\">";
                                    frameStr += "<iframe src=\"" + htmlWaveFile + "\" frameborder=\"0\" scrolling=\"no\" width=\"750\" height=\"2\" >\n";
                                    frameStr += "</iframe>\n";
                                    frameStr += "</div>\n";
                                    slideStr = replaceTag(slideStr, "{SLIDE.IFRAME}", frameStr);
                                    // The wave box sits at top 620, directly under the slide box
                                    // that spans top 20 to 620 in the rules further down.
                                    styleStr += "#wave {position:absolute;left:10px;top:620px;}";
                                }
                            }
                            // Son sounds continue the same index, so with a parent sound the first
                            // son becomes page 2 of the chain.
                            if (! aboveTheLine) {
                                for (int j=0; j<vSnd.size(); j++) {
                                    OSMElement eSon = (OSMElement)vSnd.get(j);
                                    if (eSon.getOSMSndMedia() != null && eSon.getOSMSndMedia().isIncluded()) {
                                        String sndfilename = eSon.getOSMSndMedia().getFileName();
                                        copyFile(eSon.getOSMSndMedia().getAbsoluteFileName(), 
                                                 path + sndfilename);
                                        index++;
                                        time = (int)OSMSoundTime.getSoundDuration(eSon.getOSMSndMedia().getAbsoluteFileName())+1;
                                        htmlWaveFile = createHTMLSoundPage(tmpWaveStr, index, numberWaves, i, path, sndfilename, time);
                                        if (index==1) {
                                            String frameStr = "    <div id=\"wave\">";
                                            frameStr += "<iframe src=\"" + htmlWaveFile + "\" frameborder=\"0\" scrolling=\"no\" width=\"750\" height=\"2\" >\n";
                                            frameStr += "</iframe>\n";
                                            frameStr += "</div>\n";
                                            slideStr = replaceTag(slideStr, "{SLIDE.IFRAME}", frameStr);
                                            styleStr += "#wave {position:absolute;left:10px;top:620px;}";
                                        }
                                    }
                                }
                            }
                        } else {               
                            if (!slide.getOralNotesFilename().equals("")) {     // Oral notes of the slide
                                String sndfilename = slide.getOralNotesFilename();
                                String sourcePath = slide.getElement().getDocument().getMediasPath() + File.separator;
                                copyFile(sourcePath + sndfilename, path + sndfilename);
                                String mediaPath = slide.getElement().getDocument().getMediasPath();
                                time = (int)OSMSoundTime.getSoundDuration(mediaPath + "/" + slide.getOralNotesFilename())+1;
                                // Index 0 and count 0 give a single page named wave<slide>-0.html
                                // with no Refresh, since 0 < 0 is false.
                                htmlWaveFile = createHTMLSoundPage(tmpWaveStr, 0, 0, i, path, sndfilename, time);
                                String frameStr = "    <div id=\"wave\">";
                                frameStr += "<iframe src=\"" + htmlWaveFile + "\" frameborder=\"0\" scrolling=\"no\" width=\"750\" height=\"2\" >\n";
                                frameStr += "</iframe>\n";
                                frameStr += "</div>\n";
                                slideStr = replaceTag(slideStr, "{SLIDE.IFRAME}", frameStr);
                                styleStr += "#wave {position:absolute;left:10px;top:620px;}";
                            }
                        }
                    } else {    // No sound included for export => iframe content set to blank
                      // Without a sound page the iframe placeholder is cleared here.
                      slideStr = replaceTag(slideStr, "{SLIDE.IFRAME}", "");
                    }
                            // Body
                            if (model.getBody().isDisplayed()) {
                                    // The body box follows the same scaling and thickness offsets
                                    // as the title box, with one extra change to its height.
                                    OSMPageItemProperties properties = slide.getBodyProperties();
                            Font f = slide.getModel().getBody().getFont();
                                                        Font nf = f.deriveFont(f.getSize() / m_FontCoeff);
                            Color c = slide.getModel().getBody().getFontColor();
                                                        int x = properties.getX()/m_coeff + thickness;
                                                        int y = properties.getY()/m_coeff;
                                                        int w = properties.getW()/m_coeff - thickness;
                                                        // The body height also drops by the scaled font
                                                        // size, unlike the title and number boxes: with H =
                                                        // 200000 and a 10 pt font it is 100 - 10 - 8 = 82
                                                        // px.
                                                        int h = properties.getH()/m_coeff - nf.getSize() - thickness;
                                                        styleStr += "   #body_"+parent.hashCode();
                                                        styleStr += "  {position:absolute;left:"+x+"px;top:"+y+"px;";
                                                        styleStr += "width:"+w+"px;height:"+h+"px;";
                                                        styleStr +=  "font-family:"+f.getName()+";font-size:"+nf.getSize()+"pt;";
                            styleStr +=  "color : #"+getHexaColor(c)+";";
                                                        if (nf.isBold()) styleStr +=  "font-weight : bold;";
                                                        if (nf.isItalic()) styleStr +=  "font-style : italic;";
                            if (slide.getModel().getBody().getFontUnderlined())
                                    styleStr +=  "text-decoration:underline;";
                                                        styleStr += "}\n";
                                                        // The body div opens here and closes after the son
                                                        // lines and any summary or information content, so
                                                        // all of them share this one positioned box.
                                                        mediaStr += "        <div id=\"body_"+parent.hashCode()+"\">";
                                                        
                            // Above the line, no son lines are written, and the body holds only
                            // summary or information content, if any.
                            if (! aboveTheLine) {
                                Vector v = new Vector();
                                                OSMElement.getSons(parent, v);
                                                // Son levels are taken relative to the slide
                                                // element. For example, a parent at level 2 and a
                                                // son at level 4 give level 2, chip index 1 and one
                                                // leading &nbsp;.
                                                int firstLevel = parent.getLevel();
                                                // Only sons whose title is included give a line; the
                                                // others stay in the list but are skipped.
                                                for (int k=0; k< v.size(); k++) {
                                                        OSMElement elt = (OSMElement) v.get(k);
                                                        if (elt.getTitleIsIncluded()) {
                                                        int level = elt.getLevel() - firstLevel;
                                                        // The chip list is indexed from zero, so a son one
                                                        // level below the slide element takes chip 0.
                                                        String chip = slide.getModel().getChips().getChip(level-1);
                                                        int lTmp= level;
                                                        while(lTmp-- >1)
                                                                mediaStr +="&nbsp;";

                                                        // The &nbsp; survives convert2HTML because the HTML
                                                        // table has no entry for '&'.
                                                        mediaStr +=convert2HTML(chip + "&nbsp;"
                                                                                                        + elt.getTitle()) + "<br>";
                                                        }
                                                }
                                            }

                                                        // Summary content
                                                        if (slide.getType() == 2){
                                                                // Summary slides regenerate the summary at the
                                                                // presentation's summary depth before walking the
                                                                // tree below, which reads each element's isInSummary
                                                                // flag.
                                                                OSMSummaryCreator creator = new  OSMSummaryCreator(OSMApplication.getDocument());
                                                                creator.generateSummary(OSMApplication.getPresentation().getSummaryDepth ());

                                                                // Roots come from the tree editor's document; each
                                                                // root marked for the summary gives an unindented
                                                                // line followed by its marked sons, without chips.
                                                                Enumeration e = OSMApplication.TreeEditor.getDocument().elements();
                                                                while (e.hasMoreElements()) {
                                                                        OSMElement root = (OSMElement)e.nextElement();
                                                                        if (root.isInSummary ()){
                                                                                int firstLevel= root.getLevel()+1;
                                                                                mediaStr +=convert2HTML(root.getTitle()) + "<br>";
                                                                                Vector v = new Vector();
                                                                                OSMElement.getSons(root, v);
                                                                                for (int idx=0; idx<v.size(); idx++) {
                                                                                        OSMElement elt = (OSMElement) v.get(idx);
                                                                                        if (elt.isInSummary()){
                                                                                                // Levels are counted from one below the root, plus
                                                                                                // one margin space. For example, a son one level
                                                                                                // below the root gets one &nbsp;, and three levels
                                                                                                // below gets three.
                                                                                                int level = elt.getLevel() - firstLevel+1;//+1 to add a little margin
                                                                                                while(level-- >0)
                                                                                                        mediaStr +="&nbsp;";
                                                                                                mediaStr +=convert2HTML(elt.getTitle())+ "<br>";//no chip
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }

                                                        // Information page content
                                                        if (slide.getType() == 1) {
                                                                // Information slides list the presentation fields
                                                                // that are marked for inclusion, each on its own
                                                                // line and each passed through convert2HTML.
                                                                String label="";
                                                                OSMPresentation presentation = m_Document.getPresentation();
                                                                if (presentation.isThereAuthorNameIncluded()) {
                                                                        // Labels come from user properties with the
                                                                        // localised text as default; address, organism and
                                                                        // version date are written without a label.
                                                                        label = (String)OSMUser.USER.getProperty("labels.author",OSMApplication.Localisation.getString("OSM_LabelsAuthor"));
                                                                        label +=" : "+presentation.getAuthorName();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                                if (presentation.isThereAuthorAddressIncluded()) {
                                                                        label = presentation.getAuthorAddress();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                                if (presentation.isThereAuthorOrganismIncluded()) {
                                                                        label = presentation.getAuthorOrganism();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                                if (presentation.isThereVersionNumberIncluded()) {
                                                                        label = (String)OSMUser.USER.getProperty("labels.version",OSMApplication.Localisation.getString("OSM_LabelsVersion"));
                                                                        label +=" : "+presentation.getVersionNumber();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                                if (presentation.isThereVersionDateIncluded()){
                                                                        label= presentation.getVersionDate();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                                if (presentation.isThereKeywordsIncluded()){
                                                                        label = (String)OSMUser.USER.getProperty("labels.keywords",OSMApplication.Localisation.getString("OSM_LabelsKeywords"));
                                                                        label +=" : "+presentation.getKeywords();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                                if (presentation.isThereResumeIncluded()){
                                                                        label = (String)OSMUser.USER.getProperty("labels.resume",OSMApplication.Localisation.getString("OSM_LabelsResume"));
                                                                        label +=" : "+presentation.getResume();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                                if (presentation.isTherePurposeIncluded()){
                                                                        label = (String)OSMUser.USER.getProperty("labels.purpose",OSMApplication.Localisation.getString("OSM_LabelsPurpose"));
                                                                        label +=" : "+presentation.getPurpose();
                                                                        mediaStr +=convert2HTML(label) + "<br>";
                                                                }
                                                        }
                                    // Closes the body div opened above, after whichever kind of
                                    // content the slide type added.
                                    mediaStr +="</div>\n";
                            }

                    // Medias
                            if (model.getMedias().isDisplayed()) {
                                    // Media are walked in the slide's list order, and each one
                                    // that is drawn adds both a CSS rule and a div.
                                    Vector mediasList = slide.getMediaList();
                                    Enumeration e = mediasList.elements();
                                    while (e.hasMoreElements()) {
                                        OSMMedia media = (OSMMedia)e.nextElement();
                                        OSMPageItemProperties properties = media.getProperties();

                                        // Media not marked as included are skipped, whatever their
                                        // type.
                                        if (media.isIncluded())
                                            switch ( media.getMediaType() ) {
                                                    case 1:  { // text
                                                        OSMSlide slideTmp = (OSMSlide)media.getOSMElement().getPage();
                                                        // Above the line, a text media is drawn only when
                                                        // its element's page is this slide; otherwise each
                                                        // included text media is drawn.
                                                        if (! aboveTheLine || (aboveTheLine && slideTmp == slide)) {
                                                                                        OSMPageModel pageModel = slideTmp.getModel();
                                                 
                                                                                        Font f = pageModel.getTrueText().getFont();
                                                            Font nf = f.deriveFont(f.getSize() / m_FontCoeff);
                                                            Color c = pageModel.getTrueText().getFontColor();
                                                                                        // Text boxes use the scaled position as is, without
                                                                                        // the thickness offset that the title, body and
                                                                                        // number boxes get.
                                                                                        int x = properties.getX()/m_coeff;
                                                            int y = properties.getY()/m_coeff;
                                                            int w = properties.getW()/m_coeff;
                                                            int h = properties.getH()/m_coeff;
                                                                                        styleStr += "     #text_"+media.hashCode();
                                                                                        styleStr += "  {position:absolute;left:"+x+"px;top:"+y+"px;";
                                                                                        styleStr += "width:"+w+"px;height:"+h+"px;";
                                                            // nf.getName() here where the other boxes use
                                                            // f.getName(); deriveFont keeps the font name, so
                                                            // both give the same family.
                                                            styleStr +=  "font-family:"+nf.getName()+";font-size:"+nf.getSize()+"pt;";
                                                            styleStr +=  "color : #"+getHexaColor(c)+";";
                                                                                        if (nf.isBold()) styleStr +=  "font-weight : bold;";
                                                                                        if (nf.isItalic()) styleStr +=  "font-style : italic;";
                                                            if (pageModel.getTrueText().getFontUnderlined())
                                                                    styleStr +=  "text-decoration:underline;";
                                                                                        styleStr += "}\n";

                                                            // The text comes from the media element's text media
                                                            // and goes through convert2HTML, so its newlines
                                                            // become line breaks.
                                                            mediaStr +="        <div id=\"text_"+media.hashCode()+"\">" + convert2HTML(media.getOSMElement().getOSMTxtMedia().getText()) + "</div>\n";
                                                        }
                                                        break;
                                                    }
                                                    case 0: { // image
                                                        // continue moves to the next media of the while
                                                        // loop, so with the image option off no image file
                                                        // is copied and no image page is written.
                                                        if (!m_DialogExport.isHTMLImgIncluded())
                                                                continue;
                                                        OSMSlide slideTmp = (OSMSlide)media.getOSMElement().getPage();
                                                            if (! aboveTheLine || (aboveTheLine && slideTmp == slide)) {                                                                                        
                                                              String imgfilename = media.getOSMElement().getOSMImgMedia().getFileName();
                                                              // The image is copied into the page folder under its
                                                              // own file name, which the img tag below refers to
                                                              // relative to the slide page.
                                                              copyFile(
                                                                                    media.getOSMElement().getOSMImgMedia().getAbsoluteFileName(), 
                                                                                   path + imgfilename);
                                                                                        int x = properties.getX()/m_coeff;
                                                                                        int y = properties.getY()/m_coeff;
                                                                                        int w = properties.getW()/m_coeff;
                                                                                        int h = properties.getH()/m_coeff;

                                                                                        styleStr += "     #image_"+media.hashCode();
                                                                                        styleStr += "  {position:absolute;left:"+x+"px;top:"+y+"px;";
                                                                                        styleStr += "width:"+w+"px;height:"+h+"px;}\n";

                                                              String url = media.getOSMElement().getURL();
                                                              // indexImage runs across all slides, so image pages
                                                              // are named image0.html, image1.html and so on
                                                              // without clashes; each page links back to the slide
                                                              // that showed it.
                                                              String imgLinkFilename = createHTMLImagePage(tmpImgStr, indexImage, i, path, imgfilename, url);
                                                              indexImage++;
                                                              // The image is drawn at the scaled box size and
                                                              // wrapped in a link to its own image page.
                                                              mediaStr +="        <div id=\"image_"+media.hashCode()+"\">"
                                                                          + "<a href=\"" + imgLinkFilename + "\">"
                                                                          + "<img border=\"0\" src=\"" + imgfilename
                                                                          + "\" width=\"" + w + "\" height=\"" + h
                                                                          + "\" alt=\"" + IMAGE_ALT + "\"></a></div>\n";
                                                        }
                                                        break;  
                                                    }
                                                    case 4: { // video
                                                    
                                                        // As for images, the video option being off skips
                                                        // the media before anything is copied.
                                                        if (!m_DialogExport.isHTMLVidIncluded())
                                                                continue;
                                                        OSMSlide slideTmp = (OSMSlide)media.getOSMElement().getPage();
                                                            if (! aboveTheLine || (aboveTheLine && slideTmp == slide)) {                                                                                        
                                                              String vidfilename = media.getOSMElement().getOSMVidMedia().getFileName();
                                                              copyFile(
                                                                                    media.getOSMElement().getOSMVidMedia().getAbsoluteFileName(), 
                                                                                   path + vidfilename);
                                                                                        int x = properties.getX()/m_coeff;
                                                                                        int y = properties.getY()/m_coeff;
                                                                                        int w = properties.getW()/m_coeff;
                                                                                        int h = properties.getH()/m_coeff;

                                                                                        styleStr += "     #video_"+media.hashCode();
                                                                                        styleStr += "  {position:absolute;left:"+x+"px;top:"+y+"px;";
                                                                                        styleStr += "width:"+w+"px;height:"+h+"px;}\n";

                                                              // The cast expects a media of type 4 to be an
                                                              // OSMVidMedia; its dimension gives the size used on
                                                              // the separate video page.
                                                              OSMVidMedia vm = (OSMVidMedia)media;
                                                              String url = media.getOSMElement().getURL();
                                                                                        String vidLinkFilename = createHTMLVideoPage(tmpVidStr, indexVideo, i, 
                                                                                           path, vidfilename, url, vm.getDimension().width, vm.getDimension().height);
                                                                                            
                                                              indexVideo++;
                                                                                          // The icon is copied for each video to the same
                                                                                          // name, so later copies overwrite the first with the
                                                                                          // same content.
                                                                                          copyFile("config/html/video.ico", path+"video.ico");
                                                              mediaStr+="<div id=\"video_"+media.hashCode()+"\">\n";
                                                              // The embedded player uses the scaled box size, and
                                                              // the icon link below opens the full-size video
                                                              // page.
                                                              mediaStr+="<embed src=\"" + vidfilename 
                                                                      + "\" autostart=\"false\" scale=\"tofit\" controller=\"true\" width=\"" + w + "\" height=\"" + h + "\" >"; 
                                                                                          mediaStr+="</embed>\n";
                                                              mediaStr+="<a href=\"" + vidLinkFilename + "\"><img src=\"video.ico\" border=\"0\" alt=\"" + VIDEO_ALT + "\"></a>\n"; 
                                                                                          mediaStr+="</div>\n";
                                                        }
                                                        break;  
                                                    }                                                           
                                                    // Media types other than 0, 1 and 4 add nothing to
                                                    // the page.
                                                    default: 
                                                                            break ; 
                                        }
                                    }
                            }
                     
                    //number
                    if (model.getNumber().isDisplayed()) {
                            // The number box uses the same scaling and thickness offsets as the
                            // title box.
                            OSMPageItemProperties properties = slide.getNumberProperties();
                            Font f = model.getNumber().getFont();
                                                Font nf = f.deriveFont(f.getSize() / m_FontCoeff);
                            Color c = model.getNumber().getFontColor();
                                                int x = properties.getX()/m_coeff + thickness;
                                                int y = properties.getY()/m_coeff;
                                                int w = properties.getW()/m_coeff - thickness;
                                                int h = properties.getH()/m_coeff - thickness;
                                                styleStr += "   #number_"+parent.hashCode();
                                                styleStr += "  {position:absolute;left:"+x+"px;top:"+y+"px;";
                                                styleStr += "width:"+w+"px;height:"+h+"px;";
                                                styleStr +=  "font-family:"+f.getName()+";font-size:"+nf.getSize()+"pt;";
                            styleStr +=  "color : #"+getHexaColor(c)+";";
                                                if (nf.isBold()) styleStr +=  "font-weight : bold;";
                                                if (nf.isItalic()) styleStr +=  "font-style : italic;";
                            if (model.getNumber().getFontUnderlined())
                                    styleStr +=  "text-decoration:underline;";
                                                styleStr += "}\n";
                                                
                            // The number shown is the slide's one-based position in the list, the
                            // same value as i + 1.
                            mediaStr += "<div id=\"number_"+parent.hashCode()+"\">"+ (slides.indexOf(slide) +1) + "</div>\n";
                    }

                    // Style for navigation text
                    styleStr+="     .liennavig  {font-family:Verdana; font-size:8pt; text-decoration: none}\n";
                    // Navigation and link classes are added to every slide, whether or not the
                    // template or the link block uses them.
                    styleStr+="     .lienexterne{font-family:Verdana; font-size:8pt; text-decoration: none}\n";
                    styleStr+="     .titlenavig {font-family:Verdana; font-size:9pt;}\n";
										
					// The #body rule is left open here and closed after the background image
					// declaration below.
					styleStr+="     #body       {position:absolute;left:0;top:0;width:800;height:640;";

                    // Background as image
                    String fname="bg_"+slide.hashCode()+".png";
                                        // Backgrounds are rendered once: the first slide with a
                                        // given background object stores its PNG name, and later
                                        // slides with an equal background reuse that file.
                                        if (!m_BackTab.containsKey(slide.getModel().getBackground())) {
                                            m_BackTab.put(slide.getModel().getBackground(), fname);
                                            // The viewer is moved to this slide, passing its page
                                            // index plus one, and repainted before its background
                                            // component is saved.
                                            panel.goPage(panel.getPageIndex(slide)+1, false, false);
                                            panel.repaint();
                                                        OSMBackGroundComponent bg = panel.getBackgroundComponent();
                                                        // saveAsImage writes the PNG straight into the page
                                                        // folder under the name stored in m_BackTab.
                                                        bg.saveAsImage(path, fname);
                                        }else
                                          fname = (String) m_BackTab.get(slide.getModel().getBackground());

                    // The background is drawn 20 px down, under the 20-pixel navigation bar,
                    // matching the slide box's top offset.
                    styleStr+="background-image : url(\""+fname+"\")"+";background-repeat: no-repeat;background-position: 0px 20px;}\n";

                    // Navigation bar, slide box and footer are stacked at 0 to 20, 20 to 620 and
                    // 620 to 640, matching the 640-pixel #body height.
                    styleStr+="     #navigation {position:absolute;left:0;top:0;width:800;height:20}\n";
                    styleStr+="     #slide      {border:solid;border-width:1;position:absolute;left:0px;top:20px;width:800;height:600;}\n";
                    styleStr+="     #footer     {position:absolute;left:0;top:620;width:800;height:20}\n";

                    // Featuring
                    slideStr = replaceTag(slideStr, "{SLIDE.MEDIA}", mediaStr);
                    // Media and style go in last, after the other tags of this slide are filled,
                    // each replaced once.
                    slideStr = replaceTag(slideStr, "{STYLE}", styleStr);

                    // Write out the html file
                                        String slideFilenameForIndex = SLIDE_FILENAME + (i+1);
                    // The page of slide i is written as the base name plus i + 1, the same name
                    // used by the neighbours' back and next links.
                    File slidefile = new File(path+slideFilenameForIndex+".html");
                    slidefile.getParentFile().mkdirs();
                    // getBytes() encodes with the platform default charset; try-with-resources
                    // closes the stream even when the write fails.
                    try (FileOutputStream fos = new FileOutputStream(slidefile)) {
                    fos.write(slideStr.getBytes());
                    }
						
                    // Add -> link to the index
                    if (m_DialogExport.isHTMLFrameIncluded())
                            indexStr+="  <li><a href=\"" + slideFilenameForIndex + ".html\"";
                    else
                            indexStr+="  <li><a href=\"" + m_FileNameShort+"_fichiers" + "/" + slideFilenameForIndex + ".html\"";
                   
                    // With frames, entries are relative to the index page inside the page folder
                    // and open in the frame named main; without frames they are relative to the
                    // target file one folder up.
                    if (m_DialogExport.isHTMLFrameIncluded())
                            indexStr+= " target=\"main\"";
                                        // Each index entry shows the slide element's title,
                                        // converted like the other page text.
                                        indexStr+=">" + convert2HTML(parent.getTitle()) + "</a></li>\n";
                }

                // Write out the index file
                String documentTitle = convert2HTML(m_Document.getPresentation().getTitle());
                // The presentation title is converted once and reused for the frameset title.
                tmpiStr = replaceTag(tmpiStr, "{TITLE}", documentTitle);
                tmpiStr = replaceTag(tmpiStr, "{SLIDE.LIST}", indexStr);
                String mainStr = "";
                // With frames, the target file becomes a two-frame page and the index is written
                // inside the page folder; without frames, the index itself is the target file.
                if (m_DialogExport.isHTMLFrameIncluded()) {
                        tmpFrameStr = replaceTag(tmpFrameStr, "{TITLE}", documentTitle);

                        // The left frame loads the index page from the page folder and the main
                        // frame starts on slide 1; both paths are relative to the target file.
                        mainStr += "<FRAME NAME=\"left\" SRC=\"" + m_FileNameShort + "_fichiers/" + m_FileNameShort+"_index.html\"";
                        mainStr += " MARGINWIDTH=\"3\" MARGINHEIGHT=\"10\" SCROLLING=\"auto\">";
                        mainStr += "\n";
                        mainStr += "<FRAME NAME=\"main\" ";
                        mainStr += "SRC=\"" + m_FileNameShort + "_fichiers/" + SLIDE_FILENAME+ 1 + ".html\"";
                        mainStr += " MARGINWIDTH=\"3\" MARGINHEIGHT=\"10\">";

                        tmpFrameStr = replaceTag(tmpFrameStr, "{MAIN.TEXT}", mainStr);

                    // Parent folders of the target are created before writing, in case they do not
                    // exist yet.
                    m_File.getParentFile().mkdirs();
                    try (FileOutputStream fos1 = new FileOutputStream(m_File)) {
                    fos1.write(tmpFrameStr.getBytes());
                    }

                    // The frame index file is placed using the doubled-separator form of the page
                    // folder path, named after the short name.
                    File indexfile = new File(pathHTML+"/"+m_FileNameShort+"_index.html");
                    indexfile.getParentFile().mkdirs();
                    try (FileOutputStream fos1 = new FileOutputStream(indexfile)) {
                    fos1.write(tmpiStr.getBytes());
                    }
                } else {
                    // Without frames, the index template, with its slide list filled in, is
                    // written straight to the target file.
                    m_File.getParentFile().mkdirs();
                            try (FileOutputStream fos = new FileOutputStream(m_File)) {
                            fos.write(tmpiStr.getBytes());
                            }
                }
                // Write out the end file
                File endfile = new File(path+"theend.html");
                // The closing page is written in every mode; it is the target of the last slide's
                // next link.
                endfile.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(endfile)) {
                fos.write(tmpeStr.getBytes());
                }

                // The viewer is hidden before returning; the finally block then disposes it.
                frame.setVisible(false);
                return true;

            } catch (Throwable e) {
                    // Any Throwable, from a template read, a file write or the rendering, ends the
                    // export with false; pages already written stay on disk.
                    return false;
            } finally {
                    // frame is null only if the failure came before the viewer window was created.
                    if (frame != null)
                            frame.dispose();
            }
		
	} 

    /**
	 * Return an html page referencing an image
	 */    
    public String createHTMLImagePage(String modelImage, int indexImage, int indexSlide, String path, 
                                          String imgFilename, String url) throws Throwable {
        // Fills the image template with a back link to slide indexSlide + 1, the link placeholders
        // and the image, writes image<indexImage>.html into path and returns that bare name for
        // the caller's anchor.
        try {
                                String retName = "image" + indexImage + ".html";
                                String imageStr = new String(modelImage);

                                imageStr = replaceTag(imageStr, "{BACK.LINK}", SLIDE_FILENAME + (indexSlide + 1) + ".html");
                                imageStr = replaceTag(imageStr, "{BACK.TEXT}", BACK_LABEL);
                                imageStr = replaceTag(imageStr, "{LINK.LINK}", escapeAttribute(url));
                                String txtUrl = "";
                                // url must not be null, since its length is read directly; an
                                // empty URL leaves the link text empty.
                                if (url.length() > 0) {
                                    if (! url.toLowerCase().startsWith("http://") && ! url.toLowerCase().startsWith("https://"))
                                            url = "http://" + url;
                                    txtUrl = LINK_LABEL + " : ";
                                    txtUrl += "<a href=\"" + escapeAttribute(url) + "\">" + escapeAttribute(url) + "</a>";
                                }
                                imageStr = replaceTag(imageStr, "{LINK.TEXT}", txtUrl);

                                // The image is referenced by its bare file name, which works
                                // because this page is written in the same folder as the copied
                                // image.
                                String mediaImgStr = "<div id=\"image\"><img border=\"0\" src=\"" + imgFilename + "\"></a></div>\n";
                                imageStr = replaceTag(imageStr, "{IMAGE.MEDIA}", mediaImgStr);

                                File imageFile = new File(path + retName);
                                imageFile.getParentFile().mkdirs();
                                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                                fos.write(imageStr.getBytes());
                                }
                                // Only the file name is returned, since the slide page that links
                                // to it sits in the same folder.
                                return retName;
        } catch (Throwable e) {
                                // Failures are rethrown so exportToHTML ends with false.
                                throw(e);
    }
    }

    /**
	 * Return an html page playing a sound
	 */    
    public String createHTMLSoundPage(String modelSound, int indexSound, int numberSound, int indexSlide, String path,
                                          String sndFilename, int time) throws Throwable {
        // Writes one page of a sound chain; the caller passes the one-based position of this sound
        // and the total number of sounds for the slide.
        try {
                                // Slide 3 (zero-based) with two sounds gives wave3-1.html and
                                // wave3-2.html.
                                String retName = "wave" + indexSlide + "-" + indexSound + ".html";
                                String soundStr = new String(modelSound);

                                String mediaSoundStr = "";
                                // Each page but the last refreshes to the next one after time
                                // seconds: with two sounds, wave3-1 refreshes to wave3-2, and
                                // wave3-2 gets none since 2 < 2 is false.
                                if (indexSound < numberSound) {     // not the last sound
                                    String nextFile = "wave" + indexSlide + "-" + (indexSound+1) + ".html";
                                    mediaSoundStr = "<META HTTP-EQUIV=\"Refresh\" CONTENT=\"" + time + ";URL=" + nextFile + "\">";
                                }
                                soundStr = replaceTag(soundStr, "{META.SOUND}", mediaSoundStr);
                                
                                // The sound is embedded hidden with autostart, so it starts when
                                // the page is loaded into the slide's iframe.
                                mediaSoundStr = "<EMBED SRC=\"" + sndFilename + "\" autostart=true HIDDEN=true>\n";
                                soundStr = replaceTag(soundStr, "{WAVE}", mediaSoundStr);

                                File soundFile = new File(path + retName);
                                soundFile.getParentFile().mkdirs();
                                try (FileOutputStream fos = new FileOutputStream(soundFile)) {
                                fos.write(soundStr.getBytes());
                                }
                                return retName;
        } catch (Throwable e) {
            throw(e);
        }
    }

    /**
	 * Return an html page referencing a video
	 */    
    public String createHTMLVideoPage(String modelVideo, int indexVideo, int indexSlide, String path, 
                                          String vidFilename, String url, int w, int h) throws Throwable {
        // Builds the video page from its template like the image page, with a back link to slide
        // indexSlide + 1, and returns the bare page name.
        try {
                                // Named from the running video counter, so each video in the whole
                                // export gets its own page.
                                String retName = "video" + indexVideo + ".html";
                                String videoStr = new String(modelVideo);
								
                                videoStr = replaceTag(videoStr, "{BACK.LINK}", SLIDE_FILENAME + (indexSlide + 1) + ".html");
                                videoStr = replaceTag(videoStr, "{BACK.TEXT}", BACK_LABEL);
                                videoStr = replaceTag(videoStr, "{LINK.LINK}", escapeAttribute(url));
                                String txtUrl = "";
                                if (url.length() > 0) {
                                    if (! url.toLowerCase().startsWith("http://") && ! url.toLowerCase().startsWith("https://"))
                                            url = "http://" + url;
                                    txtUrl = LINK_LABEL + " : ";
                                    txtUrl += "<a href=\"" + escapeAttribute(url) + "\">" + escapeAttribute(url) + "</a>";
                                }
                                videoStr = replaceTag(videoStr, "{LINK.TEXT}", txtUrl);
                                
                                String mediaVidStr = "<div id=\"video\">\n";
                                        mediaVidStr += "<embed src=\"" + vidFilename + "\"";
                                        mediaVidStr += " autostart=\"false\" scale=\"tofit\" controller=\"true\"";
                                        // w and h are the video's own dimension, not the scaled
                                        // box used on the slide page.
                                        mediaVidStr += "width=\"" + w + "\" height=\"" + h + "\" >";
                                        mediaVidStr += "</embed>";
                                        mediaVidStr += "</div>\n";
                                videoStr = replaceTag(videoStr, "{VIDEO.MEDIA}", mediaVidStr);

                                File videoFile = new File(path + retName);
                                videoFile.getParentFile().mkdirs();
                                try (FileOutputStream fos = new FileOutputStream(videoFile)) {
                                fos.write(videoStr.getBytes());
                                }
                                return retName;
        } catch (Throwable e) {
                        throw(e);
    }
    }
    
    /**
     * Gives false whenever the sound option is off, even if sounds exist; otherwise true when the
     * element, or below the line any son, has an included sound. The tests match
     * countSoundsInSlide, so it is true exactly when that count is positive.
     */
    public boolean isAnySoundInSlide(OSMElement parent) {
        boolean soundExists = false;
        if (m_DialogExport.isHTMLSndIncluded()) {      // Sounds are exported
            if (parent.getOSMSndMedia() != null && parent.getOSMSndMedia().isIncluded()) {
                soundExists = true;
            }
            // The above-the-line check is made on the element's component, the same test
            // exportToHTML applies when it copies the sounds.
            if (! OSMTreeEditorPanel.isAboveTheLine(parent.getComponent())) {
                Vector vSnd = new Vector();
                OSMElement.getSons(parent, vSnd);
                for (int j=0; j<vSnd.size(); j++) {
                    OSMElement eSon = (OSMElement)vSnd.get(j);
                    if (eSon.getOSMSndMedia() != null && eSon.getOSMSndMedia().isIncluded()) {
                        soundExists = true;
                    }
                }
            }
        }
        return soundExists;
    }
        
    /**
     * Counts included sounds of the element and, unless above the line, of each son; exportToHTML
     * uses it to know which sound page is the last of the chain.
     */
    public int countSoundsInSlide(OSMElement parent) {
        int numberSounds = 0;
        if (m_DialogExport.isHTMLSndIncluded()) {      // Sounds are exported
            if (parent.getOSMSndMedia() != null && parent.getOSMSndMedia().isIncluded()) {
                numberSounds++;
            }
            if (! OSMTreeEditorPanel.isAboveTheLine(parent.getComponent())) {
                Vector vSnd = new Vector();
                OSMElement.getSons(parent, vSnd);
                for (int j=0; j<vSnd.size(); j++) {
                    OSMElement eSon = (OSMElement)vSnd.get(j);
                    if (eSon.getOSMSndMedia() != null && eSon.getOSMSndMedia().isIncluded()) {
                        numberSounds++;
                    }
                }
            }
        }
        return numberSounds;
    }                
        
    /**
     * True only when oral comments are selected and the slide names a notes file.
     */
    public boolean isAnyOralNotesInSlide(OSMSlide slide) {
        boolean oralNotesExists = false;
        if (m_DialogExport.isHTMLComIncluded() && ! slide.getOralNotesFilename().equals("")) {
            oralNotesExists = true;
        }
        return oralNotesExists;
    }    
        
    /**
     * Flattens accented lowercase letters one character at a time through the path table: Réunion
     * été becomes Reunion ete, and characters without an entry, uppercase accents included, pass
     * through.
     */
    public String transformString(String str) {
        String sRet = "";
        for (int i=0; i<str.length(); i++) {
            String car = str.substring(i, i+1);
            String sConv = (String)m_ConversionTablePath.get(car);

            if ( sConv != null)
                sRet += sConv;
            else
                        sRet += car;
        }
                return sRet;
        }
    /**
	 * Return a string with the specific HTML code in replacement for special characters,
     * for example \u00c6 is converted into &amp;AElig;.
     * 
     * @param str string to convert
     * @return the string with the HTML codes
	 */
    public String convert2HTML(String str) {
            // Each UTF-16 unit is looked up alone: a<b followed by a newline and é gives
            // a&lt;b<BR>&eacute;. '&' has no entry and passes through, so &nbsp; added by the
            // exporter stays intact.
            String sRet = "";
            for (int i=0; i<str.length(); i++) {
                sRet += getHTMLCode4String(str.substring(i, i+1));
                }
            return sRet;
        }    
        
    /**
     * Returns the string with the characters that are markup in an HTML
     * attribute value replaced by their entities.
     */
    private String escapeAttribute(String str) {
        // This escapes the five characters that end or open markup in a quoted attribute. For
        // example, a"b&c becomes a&quot;b&amp;c.
        StringBuffer sb = new StringBuffer();
        // Characters other than the five are appended unchanged, so accented letters are not
        // turned into entities here, unlike in convert2HTML.
        for (int i=0; i<str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the HTML code of the character given in parameter.
     * 
     * @param str the string corresponding to one character
     * @return the HTML code
     */
    public String getHTMLCode4String(String str) {
        // A one-character string not found in the table is returned as given.
        String sRet = "";
        String sConv = (String)m_ConversionTableHTML.get(str);
        
        if (sConv != null)
                sRet = sConv;
        else
            sRet = str;
        
        return sRet;
    }

    /**
	 * Copy a file from a given source to a given destination path
         *
         * @param inputFileName absolute filename of the file to copy
         * @param outputFileName absolute filename of the output
         */	
    public void copyFile(String inputFileName, String outputFileName) {
            // Copies in 8096-byte chunks after creating the destination's parent folders; any
            // Exception, such as a missing source, is caught and ignored, so the export goes on
            // without that file.
            try{
                    FileInputStream is = new FileInputStream(inputFileName);
                    try {
                    File outputfile = new File(outputFileName);
                    outputfile.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(outputfile);
                    try {
                    byte buf[]=new byte[8096];
                    int read;
                    // The loop stops once read returns no more bytes; the nested finally blocks
                    // close the output and then the input.
                    while((read = is.read(buf)) > 0) {
                            fos.write(buf,0,read);
                    }
                    } finally {
                    fos.close();
                    }
                    } finally {
                    is.close();
                    }
            } catch (Exception e) {
            }
    }
        
    /**
	 * Transform a string representing a path to an HTML string representing 
         * a path. <br>
         * The basic separator is replaced with two times the same separator.
         *
         * @param path to transform
         * @param separator the separator to use
         * @return the html compatible path 
         */        
    public String transformPathToHTMLPath(String path, String separator) {
            // Doubles each separator occurrence: with separator /, a/b/ becomes a//b//. Each
            // character is compared as a one-character string.
            String sRet = "";
            for (int i=0; i<path.length(); i++) {
                String c = path.substring(i,i+1);
            if(c.equals(separator)){
                                    sRet+=c+separator;
                	        } else
                                    sRet+=c;
            }
            return sRet;
    }

    /**
	 * Replace into the oldText the regexp by the newText
         *
         * @param oldText original text 
         * @param regexp the string to replace
         * @param newText the new string
         * @return the new string
         */
    private String replaceTag(String oldText, String regexp, String newText) {
            // Plain text search rather than a regular expression; only the first occurrence is
            // replaced, so replacing {X} by 1 in a{X}b{X} gives a1b{X}, and text without the tag
            // comes back unchanged.
            String replaceStr = "";
            int index = oldText.indexOf(regexp);
            if (index != -1) {
                    replaceStr = oldText.substring(0, index);
                    replaceStr += newText;
                    replaceStr += oldText.substring(index + regexp.length());
            } else
                    replaceStr = oldText;
            return replaceStr;
    }
    
    /**
     * Initialization of the conversion tables. <br>
     * The HTML table gives the HTML code of special characters, the path table
     * gives the plain letter replacing an accented character in file names.
     */
        private void initConversionTable() {
        // Both tables are created anew on each call, with one-character keys so they can be looked
        // up with substring(i, i + 1).
        m_ConversionTableHTML = new Hashtable();
        
        // LATIN 1 symbols
        m_ConversionTableHTML.put(new String("Æ"), new String("&AElig;"));
        m_ConversionTableHTML.put(new String("Á"), new String("&Aacute;"));
        m_ConversionTableHTML.put(new String("Â"), new String("&Acirc;"));
        m_ConversionTableHTML.put(new String("À"), new String("&Agrave;"));
        m_ConversionTableHTML.put(new String("Å"), new String("&Aring;"));
        m_ConversionTableHTML.put(new String("Ã"), new String("&Atilde;"));
        m_ConversionTableHTML.put(new String("Ä"), new String("&Auml;"));
        m_ConversionTableHTML.put(new String("Ç"), new String("&Ccedil;"));
        m_ConversionTableHTML.put(new String("Ð"), new String("&ETH;"));
        m_ConversionTableHTML.put(new String("É"), new String("&Eacute;"));
        m_ConversionTableHTML.put(new String("Ê"), new String("&Ecirc;"));
        m_ConversionTableHTML.put(new String("È"), new String("&Egrave;"));
        m_ConversionTableHTML.put(new String("Ë"), new String("&Euml;"));
        m_ConversionTableHTML.put(new String("Í"), new String("&Iacute;"));
        m_ConversionTableHTML.put(new String("Î"), new String("&Icirc;"));
        m_ConversionTableHTML.put(new String("Ì"), new String("&Igrave;"));
        m_ConversionTableHTML.put(new String("Ï"), new String("&Iuml;"));
        m_ConversionTableHTML.put(new String("Ñ"), new String("&Ntilde;"));
        m_ConversionTableHTML.put(new String("Ó"), new String("&Oacute;"));
        m_ConversionTableHTML.put(new String("Ô"), new String("&Ocirc;"));
        m_ConversionTableHTML.put(new String("Ò"), new String("&Ograve;"));
        m_ConversionTableHTML.put(new String("Ø"), new String("&Oslash;"));
        m_ConversionTableHTML.put(new String("Õ"), new String("&Otilde;"));
        m_ConversionTableHTML.put(new String("Ö"), new String("&Ouml;"));
        m_ConversionTableHTML.put(new String("Þ"), new String("&THORN;"));
        m_ConversionTableHTML.put(new String("Ú"), new String("&Uacute;"));
        m_ConversionTableHTML.put(new String("Û"), new String("&Ucirc;"));
        m_ConversionTableHTML.put(new String("Ù"), new String("&Ugrave;"));
        m_ConversionTableHTML.put(new String("Ü"), new String("&Uuml;"));
        m_ConversionTableHTML.put(new String("Ý"), new String("&Yacute;"));
        m_ConversionTableHTML.put(new String("á"), new String("&aacute;"));
        m_ConversionTableHTML.put(new String("â"), new String("&acirc;"));
        m_ConversionTableHTML.put(new String("æ"), new String("&aelig;"));
        m_ConversionTableHTML.put(new String("à"), new String("&agrave;"));
        m_ConversionTableHTML.put(new String("å"), new String("&aring;"));
        m_ConversionTableHTML.put(new String("ã"), new String("&atilde;"));
        m_ConversionTableHTML.put(new String("ä"), new String("&auml;"));
        m_ConversionTableHTML.put(new String("ç"), new String("&ccedil;"));
        m_ConversionTableHTML.put(new String("é"), new String("&eacute;"));
        m_ConversionTableHTML.put(new String("ê"), new String("&ecirc;"));
        m_ConversionTableHTML.put(new String("è"), new String("&egrave;"));
        m_ConversionTableHTML.put(new String("ð"), new String("&eth;"));
        m_ConversionTableHTML.put(new String("ë"), new String("&euml;"));
        m_ConversionTableHTML.put(new String("í"), new String("&iacute;"));
        m_ConversionTableHTML.put(new String("î"), new String("&icirc;"));
        m_ConversionTableHTML.put(new String("ì"), new String("&igrave;"));
        m_ConversionTableHTML.put(new String("ï"), new String("&iuml;"));
        m_ConversionTableHTML.put(new String("ñ"), new String("&ntilde;"));
        m_ConversionTableHTML.put(new String("ó"), new String("&oacute;"));
        m_ConversionTableHTML.put(new String("ô"), new String("&ocirc;"));
        m_ConversionTableHTML.put(new String("ò"), new String("&ograve;"));
        m_ConversionTableHTML.put(new String("ø"), new String("&oslash;"));
        m_ConversionTableHTML.put(new String("õ"), new String("&otilde;"));
        m_ConversionTableHTML.put(new String("ö"), new String("&ouml;"));
        m_ConversionTableHTML.put(new String("ß"), new String("&szlig;"));
        m_ConversionTableHTML.put(new String("þ"), new String("&thorn;"));
        m_ConversionTableHTML.put(new String("ú"), new String("&uacute;"));
        m_ConversionTableHTML.put(new String("û"), new String("&ucirc;"));
        m_ConversionTableHTML.put(new String("ù"), new String("&ugrave;"));
        m_ConversionTableHTML.put(new String("ü"), new String("&uuml;"));
        m_ConversionTableHTML.put(new String("ý"), new String("&yacute;"));
        m_ConversionTableHTML.put(new String("ÿ"), new String("&yuml;"));
        // Newline becomes a line break, which keeps the lines of multi-line titles, notes and text
        // in the pages.
        m_ConversionTableHTML.put(new String("\n"), new String("<BR>"));
        
        // Euro sign
            m_ConversionTableHTML.put(new String("\u20AC"), new String("&euro;"));

            // Angle brackets
        m_ConversionTableHTML.put(new String("<"), new String("&lt;"));
        // Angle brackets become entities so text is shown rather than read as markup; '&' and
        // quotes have no entry.
        m_ConversionTableHTML.put(new String(">"), new String("&gt;"));
        
            // Conversion Table path
        m_ConversionTablePath = new Hashtable();
        // Only lowercase accented vowels and c-cedilla are flattened; uppercase accents, ñ and
        // other letters keep their form in file names.
        m_ConversionTablePath.put(new String("á"), new String("a"));
        m_ConversionTablePath.put(new String("â"), new String("a"));
        m_ConversionTablePath.put(new String("à"), new String("a"));
        m_ConversionTablePath.put(new String("å"), new String("a"));
        m_ConversionTablePath.put(new String("ã"), new String("a"));
        m_ConversionTablePath.put(new String("ä"), new String("a"));
        m_ConversionTablePath.put(new String("ç"), new String("c"));
        m_ConversionTablePath.put(new String("é"), new String("e"));
        m_ConversionTablePath.put(new String("ê"), new String("e"));
        m_ConversionTablePath.put(new String("è"), new String("e"));
        m_ConversionTablePath.put(new String("ë"), new String("e"));
        m_ConversionTablePath.put(new String("í"), new String("i"));
        m_ConversionTablePath.put(new String("î"), new String("i"));
        m_ConversionTablePath.put(new String("ì"), new String("i"));
        m_ConversionTablePath.put(new String("ï"), new String("i"));
        m_ConversionTablePath.put(new String("ó"), new String("o"));
        m_ConversionTablePath.put(new String("ô"), new String("o"));
        m_ConversionTablePath.put(new String("ò"), new String("o"));
        m_ConversionTablePath.put(new String("õ"), new String("o"));
        m_ConversionTablePath.put(new String("ö"), new String("o"));
        m_ConversionTablePath.put(new String("ú"), new String("u"));
        m_ConversionTablePath.put(new String("û"), new String("u"));
        m_ConversionTablePath.put(new String("ù"), new String("u"));
        m_ConversionTablePath.put(new String("ü"), new String("u"));
    }
        
    /**
     * Returns the color as a six-digit hexadecimal string.
     */
    private String getHexaColor(Color c) {
                 // Each channel gets a leading zero below 16, so it always has two lowercase
                 // digits: Color(10, 200, 255) gives 0ac8ff; alpha is ignored.
                 String hexaColor = "";

                 hexaColor  =  (c.getRed()< 16 ? "0" : "") +Integer.toString(c.getRed(),16);
                 hexaColor +=  (c.getGreen()<16 ? "0" : "") +Integer.toString(c.getGreen(),16);
                 hexaColor +=  (c.getBlue()<16 ? "0" : "") +Integer.toString(c.getBlue(),16);

         return hexaColor;
        }
        
        /**
         * Empty body, so running the class directly does nothing.
         */
        public static void main(String args[]) {
        }
		 /**
		  * Maps a page background object to the PNG file name already written for it; keys are
		  * compared as Hashtable does, by equals and hashCode.
		  */
		 private Hashtable m_BackTab;
		 /**
		  * Divisor that turns stored positions and sizes into pixels; the constructor sets it to
		  * 2000.
		  */
		 private int m_coeff;
		 /**
		  * Divisor for font sizes, set in the constructor to 1.35 times m_coeff.
		  */
		 float m_FontCoeff;
}// OSMExportHTML
