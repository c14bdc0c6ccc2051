package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * What a home screen cell shows: its title and the colours/visibility flags from model.xml.
 */
public class BaseHomeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	/**
	 * Kept as the raw model.xml strings; nothing here turns them into colours.
	 */
	public String bgcolor;
	public String fontcolor;
	/** "hide" hides the title */
	public String fontdisplay;
	/** "hide" hides the icon */
	public String micondisplay;
	/** message id of the module the cell opens (see unr.util.MessageId) */
	public int msgid;
}
