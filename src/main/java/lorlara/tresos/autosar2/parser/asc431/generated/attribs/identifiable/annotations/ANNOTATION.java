package lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Element reader and writer for the Annotation type.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

	/** Singleton instance. */
	public static final ANNOTATION INSTANCE =
			new ANNOTATION();

	/** Element tag. */
	public static final String TAG = "ANNOTATION"; //$NON-NLS-1$

	/** Name of the attribute. Empty name means current node. */
	public static final String ATTR_NAME = ""; //$NON-NLS-1$

	/** Map to store all supported attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes =
			new HashMap<String, IXSDAttributeReader>(2);

	static {
		// Add attributes
		s_attributes.put("S",                         //$NON-NLS-1$
				ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",                         //$NON-NLS-1$
				ASParserFactory.IGNORE_ELEMENT);
	};

	/**
	 * Writes the content of the node to an content node.
	 * @param node
	 * @param options
	 * @param status
	 * @return The generated content for the node.
	 */
	public static Content write(final INode node,
			final WriterOptions options,
			final OperationStatus status) {

		// Writing is delegated entirely to the asc403 customizing hook, so this class adds nothing
		// to the written content.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node,
				options, status);

	}

	/**
	 * Verifies the given attribute value.
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 * @return <code>true</code> if attribute is valid else <code>false</code>.
	 */
	public static boolean verifyValue(final INode node,
			final String attribName,
			final String value,
			final AbstractWriterOptions options,
			final OperationStatus status) {

		// With validation disabled every value is accepted and nothing is added to the status.
		if (!options.isValidationEnabled()) {

			return true;

		}

		// No restriction applies to this element, so any value passes once validation is enabled.
		return true;

	}

	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {

		// Only the attributes S and T are known; both are ignored, and any other name yields null
		// from the map.
		return s_attributes.get(attrName);

	}

	public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {

		final String tag = xmlNode.getLocalName();

		// LABEL and ANNOTATION-TEXT children are skipped here; every other child tag is left to
		// the asc403 hook.
		if (tag.equals("LABEL")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("ANNOTATION-TEXT")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		}

		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(
				xmlNode, options, status);

	}

	public Object endElement(final IXMLParser parser,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {

		Object ret = null;

		// The hook receives null as the starting result, so whatever it returns is the only value
		// this reader produces.
		ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret,
				xmlNode, options, status);

		return ret;

	}

}
