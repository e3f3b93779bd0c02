package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Generated</b> reader for XML resource <i>ECUC-STRING-PARAM-DEF-CONDITIONAL</i>.<br>
 */
@SuppressWarnings("unused")
public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
	
	/** The reader instance - only one is required. */
	public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
	public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
	
	/** Readers of attributes contained in this XML element. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/** Readers of child XML elements. */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	static {
		// Do the registration of the attribute readers (specific IGenericReader callback methods will be invoked depending on our choice)
		s_attributes.put("S", 	ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", 	ASParserFactory.IGNORE_ELEMENT);

		s_children.put("DEFAULT-VALUE", 				DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", 					MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", 					MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", 			REGULAR_EXPRESSION.INSTANCE);
		// VARIATION-POINT is mapped to a reader that rejects it, so conditional variation points
		// are not read.
		s_children.put("VARIATION-POINT", 				ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/** Reader constructor. */
	protected ECUC_STRING_PARAM_DEF_CONDITIONAL() {
		// Do nothing
	}
	
	/**
	 * Writes a Content instance with all values set that are possible to set.
	 * @param parent the parent, must not be null
	 * @param options the writer options, must not be null
	 * @param status the output operation status, must not be null
	 * @return the Content instance containing the values, null on error
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		Content c = null;
		for (INode node : nodes) {
			c = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			if (c != null && !c.isEmpty()) {
				// Create lazily on the first non-empty entry
				if (content == null) { content = new Content(); }
				content.add(c);
			}
		}

		// Unlike the enclosing elements, no maximum occurrence check is made here; any number of
		// non-empty entries is returned as collected.
		return content;
	}
	
	/*
	 * Tries to obtain the nodes from the parent, empty list if none.
	 */
	public static List<INode> getNodesFromParent(final INode parent, 
												 final WriterOptions options, 
												 final OperationStatus status) {		
		// A single-element array keeps the generic loop shape; only the parent is ever examined.
		final INode[] children_all = new INode[] { parent };
		final List<INode> children = new ArrayList<INode>();
		for (INode child : children_all) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// Early return on failure; write checks the status and returns null.
			if (!status.isOk()) { return children; }
		}
		return children;
	}
	
	/**
	 * Checks the variant write condition.
	 * @param parent the parent node containing the information about the variant, must not be null
	 * @param options the writer options, must not be null
	 * @param status required to signal the write condition default status
	 * @return true if shall be written, else false
	 */
	public static boolean shallWrite(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Always true, so every parent is written and no variant condition is evaluated.
		return true;
	}
	
	/**
	 * Actually writes the xml element.
	 * @param parent the parent, never null
	 * @param options the writer options, never null
	 * @param status the status, never null
	 * @return the Content, may be null
	 */
	public static Content doWrite(final INode parent, final WriterOptions options, final OperationStatus status) {
		// The position comes from the parent node so written conditionals keep their desired order
		// among siblings.
		Content content = new Content(TAG, Helper.getDesiredIndex(parent));

		// Children are added in schema order: default value, max length, min length, regular
		// expression; changing the order changes the written XML sequence.
		content.add(DEFAULT_VALUE.write(parent, options, status));
		// Each child write is checked immediately so a failure stops before later children run and
		// no partial element is returned.
		if (!status.isOk()) { return null; }
		content.add(MAX_LENGTH.write(parent, options, status));
		if (!status.isOk()) { return null; }
		content.add(MIN_LENGTH.write(parent, options, status));
		if (!status.isOk()) { return null; }
		content.add(REGULAR_EXPRESSION.write(parent, options, status));
		if (!status.isOk()) { return null; }
		
		// If none of the four values is set, null is returned and write skips this node.
		return content.isEmpty() ? null : content;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Returns null for names not registered above.
		return s_children.get(xmlNode.getLocalName());
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	/** Returns a copy of the child readers. */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy protects the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
