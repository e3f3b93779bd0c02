// Stand-in for the host tool's class of this name: something a parser reads from or writes to,
// with the content type that tells which parser handles it.
package lorlara.tresos.datamodel2.resource;

public abstract class AbstractResource {

	private final ContentType m_contentType;

	protected AbstractResource(ContentType contentType) {
		m_contentType = contentType;
	}

	public ContentType getContentType() {
		return m_contentType;
	}
}
