package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
 * <b>Generated</b> reader for XML resource <i>DERIVATION</i>.<br>
 */
@SuppressWarnings("unused")
public class DERIVATION implements IGenericReader, IXSDAttributeContainer {
	
	/** The reader instance - only one is required. */
	public static final DERIVATION INSTANCE = new DERIVATION();
	public static final String TAG = "DERIVATION";
	
	/** Readers of attributes contained in this XML element. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/** Readers of child XML elements. */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);
	static {
		// Do the registration of the attribute readers (specific IGenericReader callback methods will be invoked depending on our choice)
		s_attributes.put("S", 	ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", 	ASParserFactory.IGNORE_ELEMENT);

		s_children.put("ECUC-QUERYS", 			ECUC_QUERYS.INSTANCE);
		s_children.put("INFORMAL-FORMULA", 		INFORMAL_FORMULA.INSTANCE);
		// CALCULATION-FORMULA is mapped to a reader that rejects it, so only informal formulas and
		// queries are read.
		s_children.put("CALCULATION-FORMULA", 	ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/** Reader constructor. */
	protected DERIVATION() {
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

		// The parent is the only candidate node and shallWrite always accepts it, so more than one
		// entry cannot occur from this loop today; the check still guards the schema limit of one
		// DERIVATION per parent.
		if (content != null && content.length() > 1) {
			// The whole element is dropped on violation: null is returned even though content was
			// built.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}
	
	/*
	 * Tries to obtain the nodes from the parent, empty list if none.
	 */
	public static List<INode> getNodesFromParent(final INode parent, 
												 final WriterOptions options, 
												 final OperationStatus status) {		
		// The parent itself is the single candidate; this element never selects among several
		// child nodes.
		final INode[] children_all = new INode[] { parent };
		final List<INode> children = new ArrayList<INode>();
		for (INode child : children_all) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// Stops at the first status failure and returns what was collected so far; the caller
			// checks the status and discards it.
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
		// Index -1 is passed instead of a desired index, since this element occurs at most once
		// under its parent.
		Content content = new Content(TAG, -1);

		// Children are written in schema order, queries before the informal formula; reordering
		// these calls changes the XML sequence.
		content.add(ECUC_QUERYS.write(parent, options, status));
		// Any failing child aborts the whole element so no partial DERIVATION is emitted.
		if (!status.isOk()) { return null; }
		content.add(INFORMAL_FORMULA.write(parent, options, status));
		if (!status.isOk()) { return null; }
		
		// An element with no written children is suppressed rather than written as an empty tag.
		return content.isEmpty() ? null : content;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Unknown child names yield null, which leaves the element without a reader.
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
		// A copy is returned so callers cannot alter the shared static registration.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
