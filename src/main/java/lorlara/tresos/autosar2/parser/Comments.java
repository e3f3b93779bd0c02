package lorlara.tresos.autosar2.parser;

/**
 * A Comments object contains comments before and after a XML-tag
 */
public class Comments  {
	/**
	 * The leading and trailing spaces are part of the marker text.
	 */
	public static final String CALCULATED_START = " @Calculated ";
	public static final String CALCULATED_END =   " @CalculatedEnd ";

	private String m_preComment;
	private String m_postComment;

	/**
	 * Constructs a Comments object.
	 * 
	 */
	public Comments() {
	}

	/**
	 * Constructs a Comments object.
	 * 
	 * @param comment
	 *            <CODE>String</CODE> added as a pre-comment
	 */
	public Comments(String comment) {
		m_preComment = comment;
	}

	/**
	 * Constructs a Comments object.
	 * 
	 * @param preComment
	 *            <CODE>String</CODE> added as a pre-comment
	 * @param postComment
	 *            <CODE>String</CODE> added as a post-comment
	 */
	public Comments(String preComment, String postComment) {
		m_preComment = preComment;
		m_postComment = postComment;
	}

	/**
	 * Get the pre-comment
	 * 
	 * @return the pre-comment or CODE{null} if no pre-comment exists
	 */
	public String getPreComment() {
		return m_preComment;
	}

	/**
	 * Get the post-comment
	 * 
	 * @return the post-comment or CODE{null} if no post-comment exists
	 */
	public String getPostComment() {
		return m_postComment;
	}
	
	/**
	 * Set the pre-comment
	 * 
	 * @param comment
	 *            the comment
	 */
	public void setPreComment(String comment) {
		m_preComment = comment;
	}

	/**
	 * Set the post-comment
	 * 
	 * @param comment
	 *            the comment
	 */
	public void setPostComment(String comment) {
		m_postComment = comment;
	}

}
