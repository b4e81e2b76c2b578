/*
 * Prints a document's presentation one slide per page, by reusing the slide viewer panel at 711 by
 * 533 as both the Printable and the Pageable of one PrinterJob. The constructor sorts the pages,
 * counts them once and hands itself to the job. printPresentation opens the print dialog, and the
 * job then calls getPageFormat and print for each page index.
 */
package quadenix.application.slideprinter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

import quadenix.application.data.OSMDocument;
import quadenix.application.slideviewer.OSMSlideViewerPanel;

/**
 * Prints the presentation of an OSMDocument, one slide per page.
 */
public class OSMSlidePrinter extends OSMSlideViewerPanel implements Printable,
	Pageable {

    private static final int udInset = 30;

    private static final int lrInset = 65;

    private PrinterJob m_PrinterJob;

    private int m_PagesNumber;

    public Printable getPrintable(int pageIndex) {
	return this;
    }

    public OSMSlidePrinter(OSMDocument doc) {
	super(null, doc, 711, 533);
	setForPrinting();
	initialize();
	m_Document.getPresentation().sortPages();
	// The count is fixed here, so pages added to the presentation later are not printed.
	m_PagesNumber = m_Document.getPresentation().getNumberOfPages();
	m_PrinterJob = PrinterJob.getPrinterJob();
	m_PrinterJob.setPageable(this);
    }

    /**
     * Print method
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
	// Print page indexes start at 0, and anything outside 0 to count minus 1 ends the job.
	if (pageIndex >= m_PagesNumber || pageIndex < 0)
	    return NO_SUCH_PAGE;
	Graphics2D g2d = (Graphics2D) g;
	AffineTransform oldAt = g2d.getTransform();
	int iW = (int) pf.getImageableWidth();
	int iH = (int) pf.getImageableHeight();
	int iX = (int) pf.getImageableX();
	int iY = (int) pf.getImageableY();
	// goPage takes 1-based page numbers, so index 0 shows page 1.
	goPage(pageIndex + 1, false, false);
	repaint();
	g2d.translate(iX, iY);
	// The panel is put in a packed, hidden frame so that Swing lays it out before it is painted
	// into the printer graphics.
	JFrame invisibleContainer = new JFrame();
	invisibleContainer.getContentPane().add(this);
	invisibleContainer.pack();
	invisibleContainer.setVisible(false);
	this.paint(g);
	invisibleContainer.dispose();
	// The old transform is restored first, so the border is drawn in page coordinates at the
	// imageable area's edge rather than being shifted a second time.
	g2d.setTransform(oldAt);
	g2d.setColor(Color.BLACK);
	g2d.drawRect(iX, iY, iW - 1, iH - 1);
	return PAGE_EXISTS;
    }

    public int getNumberOfPages() {
	return m_PagesNumber;
    }

    public PageFormat getPageFormat(int pageIndex) {
	PageFormat p = m_PrinterJob.defaultPage();
	Paper paper = new Paper();
	// The paper is 594 by 842 points, so the imageable area starts at x 30, y 65 and measures 594
	// - 60 = 534 by 842 - 130 = 712, before the page is turned to landscape.
	paper.setSize(594, 842);
	paper.setImageableArea(udInset, lrInset, (int) paper.getWidth() - 2
		* udInset, (int) paper.getHeight() - 2 * lrInset);
	p.setPaper(paper);
	p.setOrientation(PageFormat.LANDSCAPE);
	return p;
    }

    /**
     * Returns true only when the user accepts the dialog and print returns; a cancel, or any
     * Throwable thrown, gives false.
     */
    public boolean printPresentation() {
	try {
	    if (m_PrinterJob.printDialog()) {
		m_PrinterJob.print();
		return true;
	    }
	}
	catch (Throwable e) {
	}
	return false;
    }
}
