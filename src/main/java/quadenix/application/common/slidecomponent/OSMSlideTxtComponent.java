/*
 * Draws word-wrapped, antialiased text for a slide component, with line spacing scaled by the
 * panel coefficient. paint splits the text through getTxtLines into lines that fit the component
 * width and draws each one with the current font and colour, underlined if the flag is set.
 * getNbLines reports how many lines the same split yields for a given width. Subclasses supply the
 * text and bounds from their model data.
 */
package quadenix.application.common.slidecomponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;

public class OSMSlideTxtComponent extends OSMSlideComponent {
	
	public static final int TXT_INTERLINE=3;

	protected Font m_Font;
	protected Color m_Color;
	private String m_Text="";
	private boolean m_Underlined=false;

	public int getLevel() {
		return 1;
	}	
	
	/**
	 * paints an text component in its container slide.
	 * 
	 * @param g for graphics.
	 */
	public void paint(Graphics g) {
		// With empty text or no panel nothing is drawn, the base class painting included.
		if (m_Text.length()>0 && m_SlidePanel != null) {

			Graphics2D g2D = (Graphics2D)g;
			/* increase text quality */
			g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2D.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
			
			// The line gap shrinks as the coefficient grows: coefficient 1000 gives 3 pixels and
			// 500 gives 6.
			int txtinterlines = Math.round(TXT_INTERLINE * 1000.0F/m_SlidePanel.getCoeff());
			
			g2D.setColor(m_Color);
			g2D.setFont(m_Font);
			FontMetrics metrics = g2D.getFontMetrics();
			Enumeration textLines = getTextLines(m_Text,metrics,this.getWidth());
			int k=0;
			int lmax=0;
			while (textLines.hasMoreElements()) {
				k++;
				String _line = (String)textLines.nextElement();
				// Baseline of line k: with font size 12 and a gap of 3, the lines sit at 6, 18 and
				// 30.
				int txtpos = k*m_Font.getSize()-(2*txtinterlines);
				g.drawString(_line,txtinterlines,txtpos);
				if (m_Underlined) {
					// The underline sits three pixels below the baseline and extends two pixels
					// past the text on each side.
					g2D.drawLine(txtinterlines-2,txtpos+3,txtinterlines+metrics.stringWidth(_line)+2,txtpos+3);
				}
			} 
			super.paint(g); 
		}
	}

	public void setColor(Color c) {
		m_Color = c;
		repaint();
	}
	
	/**
	 * Measures with the component's own font metrics, so the count matches paint only when width
	 * equals the painted width.
	 */
	public int getNbLines(int width) {
		int nb = getNbLines(m_Text, getFontMetrics(m_Font), width);
		return nb;
	}
	
	public OSMSlideTxtComponent(OSMSlidePanel panel, int xinit, int yinit, int winit, int hinit, OSMElement elt) {
		super(panel, xinit, yinit, winit, hinit, elt);
		m_Font = new Font("Serif", Font.PLAIN, 12);
		m_Color = Color.BLACK;
	}

	public void setText(String txt) {
		m_Text = txt;
		repaint();
	}

	public void setFont(Font f) {
		m_Font = f;
		repaint();
	}

	public void setUnderlined(boolean b) {
		m_Underlined = b;
		repaint();
	}

	public static Enumeration getTextLines(String text, FontMetrics metrics, int width) {
		return getTxtLines(text,metrics,width).elements();
	}

	public static int getNbLines(String text, FontMetrics metrics, int width) {
		return getTxtLines(text,metrics,width).size();
	}

	/**
	 * Same greedy wrap as the RTF component: a line grows word by word until it reaches width, a
	 * newline ends it, and a single word wider than width gets a line of its own. For "one two
	 * three" with room for "one two", the result is "one two" then "three".
	 */
	private static Vector getTxtLines(String text, FontMetrics metrics, int width) {
	  int i=0; // position courante dans text
	  Vector v = new Vector();

	  do {
		int h=i; // position de début de ligne dans text
		int k, 	 // position de "\n" 
			j,	 // position de " "
			l;   // largeur de la ligne

	    String st = null;   // ligne précédente
	    String nt = null;   // ligne en cours

	    // conditions d'arret
	    boolean end = false;

	    do {

		    j = text.indexOf(" ",i);
		    k = text.indexOf("\n",i);

		    if (((k<=j)&&(k>=0))||((j==-1)&&(k>=0))) {
		    	st = nt;
			    nt = text.substring(h,k);
		        l  = metrics.stringWidth(nt);
		    	i = k+1;
				end = true;
		    } else {
		    	if (j >= 0) {
			    	st = nt;
				    nt = text.substring(h,j);
			        l  = metrics.stringWidth(nt);
					i = j+1;
		    	} else {
			    	st = nt;
				    nt = text.substring(h,text.length());
			        l  = metrics.stringWidth(nt);
			        i = h+nt.length()+1;
					// end of text
					end = true;
		    	}
		    }
	    }
	    while ((nt!=null)&&(!nt.equals(text))&&(l<width)&&(!end));
	    	    
	    // i is reset from h rather than taken from the inner loop, so scanning resumes just past
	    // the accepted line and its separator.
	    if ((l<width)&&(nt!=null)) {
		    v.add(nt);
	        i = h+nt.length()+1;
	    }
	    // le mot est plus grand que la largeur imposée !
	    else if (((nt!=null)&&(nt.indexOf(" ")==-1))) {
	    	v.add(nt);
	        i = h+nt.length()+1;
	    } else if (st!=null) {
	        v.add(st);
	        i = h+st.length()+1;
	    }
	  } while (i<text.length());

	  return v;
	}
	
}
