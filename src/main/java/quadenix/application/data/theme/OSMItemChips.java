/*
 * Stores one chip string per level, 0 to 4, seeded with defaults; levels outside that range are
 * ignored.
 */
package quadenix.application.data.theme;

/** 
 * Specifies the behaviour of the <i>chips</i> model item.
 */
public class OSMItemChips extends OSMModelItem {
	String[] m_Chips;
	
	
	
	public void setChip(int level, String chip) {
		if ((level>=0) && (level<5)) m_Chips[level] = chip;
		return;
	}
	
	
	public String getChip(int level) {
		String chip = null;
		// Level 5 or -1 leaves chip null, so the caller gets null.
		if ((level>=0) && (level<5)) chip = m_Chips[level];
		return chip;
	}


	/**
	 * Constructs an <code>OSMItemChips</code> object.
	 */
	public OSMItemChips() {
		m_Chips = new String[5];
		m_Chips[0] = "-";
		m_Chips[1] = ".";
		m_Chips[2] = "*";
		m_Chips[3] = "+";
		m_Chips[4] = "=";
		return;
	}



	public void clean() {
		// Any later get or set of an in-range level then throws NullPointerException.
		m_Chips = null;
	}
}
