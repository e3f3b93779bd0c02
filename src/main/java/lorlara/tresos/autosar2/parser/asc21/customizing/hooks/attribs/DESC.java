/*
 * Converts a DESC element's text into a DESC attribute when no result exists yet, and text that is
 * empty or only whitespace yields no attribute. The hook keeps no state, so one shared instance
 * serves all calls.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Attribute Hook that removes the empty DESC tag
 */
public class DESC implements IParsedHook, IAutosarConstants {
	
	public static final DESC INSTANCE=new DESC();
	
	private DESC() {
		// do nothing
	}


	@Override
	public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if (result == null) {
			String content = xmlNode.getContent();
			if (content != null) {
				content=content.trim();
				// Text such as "  \n" trims to empty, so the null result passes through and the
				// empty tag is dropped.
				if (!"".equals(content)) {
					try {
						// only non-empty DESCs become attributes
						result = ASDataModelFactory.INSTANCE.createAttribute(ATTR_DESC, new String[] { content });
					} catch (InvalidOperationException ex) {
						// A creation failure is reported through the status, and null is returned
						// instead of a partial result.
						status.addStatus(ex.getStatus());
						return null;
					}					
				}
			}
		}
		return result;
	}

}
