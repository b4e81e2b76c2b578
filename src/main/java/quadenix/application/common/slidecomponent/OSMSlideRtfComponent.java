/*
 * Draws word-wrapped text in a slide component with its own font, colour and underline flag, using
 * a fixed two-pixel line gap. getTxtLines splits the text into lines that fit the component width,
 * and paint draws them one below another before the base class paints.
 */
package quadenix.application.common.slidecomponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;

public class OSMSlideRtfComponent extends OSMSlideComponent {
	
	/**
	 * Pixels added to the font size between baselines; also used as the left margin.
	 */
	public static final int TXT_INTERLINE=2;
	
	
	protected Font m_Font;
	private String m_Text;
	private boolean m_Underlined;
	private Color m_Color;
	
	// HAS THE COMPONENT BEEN SET YET
	private boolean m_setted = false;
	
	

	public void setColor(Color c) {
		m_Color = c;
		repaint();
	}
	
	public void setUnderlined(boolean b) {
		m_Underlined = b;
		repaint();
	}
	
	public void setFont(Font f) {
		m_Font = f;
		repaint();
	}
	public void paint(Graphics g) {
		if (m_Text != null) {
			g.setColor(m_Color);
			g.setFont(m_Font);
			
			FontMetrics metrics = g.getFontMetrics();
			// Lines are split again on each paint from the current width, so a resize rewraps the
			// text.
			Enumeration textLines = getTextLines(m_Text,metrics,this.getWidth());

			int k=0;
			int lmax=0;
			while (textLines.hasMoreElements()) {
				k++;
				String _line = (String)textLines.nextElement();
				// Baseline of line k: with font size 14 the lines sit at 16, 32 and 48 pixels.
				int txtpos = k*(m_Font.getSize()+TXT_INTERLINE);
				g.drawString(_line,TXT_INTERLINE,txtpos);
				if (m_Underlined) {
					// The underline runs one pixel below the baseline, across the measured width
					// of the line.
					g.drawLine(TXT_INTERLINE, txtpos+1, TXT_INTERLINE+metrics.stringWidth(_line), txtpos+1);
				}
			}
		}
		super.paint(g);
	}

	public OSMSlideRtfComponent(OSMSlidePanel panel, int xinit, int yinit, int winit, int hinit, OSMElement elt) {
		super(panel, xinit, yinit, winit, hinit, elt);
		m_Text = "";
		m_Underlined = false;
		m_Font = new Font("Arial", Font.BOLD, 14);
		m_Color = Color.BLACK;
	}

	public void setText(String txt) {
		m_Text = txt;
		repaint();
	}

	public static Enumeration getTextLines(String text, FontMetrics metrics, int width) {
		return getTxtLines(text,metrics,width).elements();
	}

	public static int getNbLines(String text, FontMetrics metrics, int width) {
		return getTxtLines(text,metrics,width).size();
	}

	/**
	 * Greedy word wrap. The inner loop grows a candidate line nt to the next space or newline and
	 * keeps the previous candidate in st, stopping at a newline, at the end of the text, or once
	 * nt reaches width. nt is kept if it fits or is a single word too wide for the line; otherwise
	 * st is kept and i restarts after it. "ab cd" with room only for "ab" gives "ab" then "cd",
	 * and empty text gives one empty line.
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

		    // A newline before the next space, or with no space left, ends the line here.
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
