package lorlara.tresos.autosar2.parser;

/**
 * A CommentedValue object contains one value and/or comments before and after the value.
 */
public class CommentedValue extends Comments {

	/**
	 * Null stands for no value, so an object may carry only its comments, as the class comment
	 * allows.
	 */
	private String m_value;

	/**
	 * Constructs a CommentedValue object.
	 * 
	 * @param value
	 *            the value, may be <CODE>null</CODE>
	 */
	public CommentedValue(String value) {
		m_value = value;
	}

	/**
	 * Get the value
	 * 
	 * @return the value or <CODE>null</CODE> if no value has been set
	 */
	public String getValue() {
		return m_value;
	}

	/**
	 * Set the value
	 * 
	 * @param value
	 *            the value, may be <CODE>null</CODE>
	 */
	public void setValue(String value) {
		m_value = value;
	}
}
