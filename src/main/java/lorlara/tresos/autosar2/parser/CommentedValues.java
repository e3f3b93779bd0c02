package lorlara.tresos.autosar2.parser;

/**
 * A CommentedValues object contains values and/or comments before and after the values.
 */
public class CommentedValues extends Comments {

	
	/**
	 * Null when no value has been set; size() then returns 0.
	 */
	private String[] m_values;

	/**
	 * Constructs a CommentedValues object.
	 * 
	 */
	public CommentedValues() {
	}
	
	/**
	 * Constructs a CommentedValues object.
	 * 
	 * @param value set as first value
	 */
	public CommentedValues(String value) {
		addValue(value);
	}
	
	/**
	 * Constructs a CommentedValues object.
	 * 
	 * @param values sets all values
	 */
	public CommentedValues(String[] values) {
		setValues(values);
	}
	

	/**
	 * Replaces all values with just the one given. A null argument clears the values.
	 */
	public void setValue(String value) {
		m_values = null;
		addValue(value);
	}
	
	/**
	 * The given array is stored as is, not copied, so later changes by the caller show through.
	 */
	public final void setValues(String[] values) {
			m_values = values;
	}

	/**
	 * A null value is ignored. Each add copies the array, so adding n values one at a time costs
	 * O(n²).
	 */
	public final void addValue(String value) {
			if(value == null)
				return;
			if(m_values == null) 
				m_values = new String[] {value};
			else {
				String[] newValues = new String[m_values.length + 1];
				System.arraycopy(m_values, 0, newValues, 0, m_values.length);
				newValues[m_values.length] = value;
				m_values = newValues;
			}
	}
	
	public String[] getValues() {
		return m_values;
	}

	public int size() {
		return m_values == null ? 0 : m_values.length;
	}
}
