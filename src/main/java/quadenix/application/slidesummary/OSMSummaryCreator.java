/*
 * Marks which elements of a document belong in its summary, down to a given depth. Every flag is
 * cleared first, then each son that getSonsOnTheLine gives for a root sets the flag on the first
 * depth elements of its path from that root.
 */
package quadenix.application.slidesummary;

import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;

public class OSMSummaryCreator
{
    OSMDocument m_Document;


    public OSMSummaryCreator( OSMDocument doc )
    {
	m_Document = doc;
    }

    public void generateSummary( int depth )
    {
	// This pass is needed because the second pass only ever sets flags to true, so marks from an
	// earlier call would otherwise stay.
	Enumeration e = m_Document.elements();
	while( e.hasMoreElements() )
	{
	    OSMElement root = (OSMElement)e.nextElement();
	    Enumeration es = root.preorderEnumeration();
	    while( es.hasMoreElements() )
	    {
		OSMElement elt = (OSMElement)es.nextElement();
		elt.setInSummary( false );
	    }
	}

	Enumeration e1 = m_Document.elements();
	while( e1.hasMoreElements() )
	{
	    OSMElement root = (OSMElement)e1.nextElement();
	    Vector v = root.getSonsOnTheLine();
	    for( int i = 0; i < v.size(); i++ )
	    {
		OSMElement son = (OSMElement)v.get( i );
		Enumeration es = son.pathFromAncestorEnumeration( root );
		int dp = 0;
		// With depth 2, only the first two elements of the path are marked; depth 0 marks nothing,
		// and an element shared by several paths simply stays marked.
		while( es.hasMoreElements()  &&  dp < depth )
		{
		    OSMElement elt = (OSMElement)es.nextElement();
		    dp ++;
		    elt.setInSummary( true );
		}

	    }
	}
    }
}
