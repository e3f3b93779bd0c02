// Stand-in for the host tool's RelativePathResolver: turns a relative AUTOSAR reference read from
// a file into an absolute one, relative to the AR-PACKAGE the reference is written in.
package lorlara.tresos.datamodel2.asc.path;

import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public final class RelativePathResolver {

	private static final String AR_PACKAGE = "AR-PACKAGE";

	private RelativePathResolver() {
	}

	/**
	 * The absolute reference: absolute references are returned as they are, relative ones are put
	 * below the path of the enclosing packages (their SHORT-NAMEs, kept as NAME of the open
	 * elements); without an enclosing package the reference stays as it is.
	 */
	public static String resolveRelativeReference(XMLNode xmlNode, String reference, boolean isReference, OperationStatus status) {
		if (reference == null || reference.isEmpty() || reference.startsWith("/")) {
			return reference;
		}
		StringBuilder base = new StringBuilder();
		for (XMLNode n = xmlNode; n != null; n = n.getParent()) {
			if (AR_PACKAGE.equals(n.getLocalName()) && n.getAttribute("NAME") != null) {
				base.insert(0, "/" + n.getAttribute("NAME"));
			}
		}
		if (base.length() == 0) {
			return reference;
		}
		return base + "/" + reference;
	}
}
