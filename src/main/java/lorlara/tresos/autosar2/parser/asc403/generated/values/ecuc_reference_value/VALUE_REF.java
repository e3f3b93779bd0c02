/*
 * Reads and writes the VALUE-REF element, which holds a slash-separated reference path and an
 * optional DEST attribute. On writing, write goes through getNodesFromParent and doWrite. doWrite
 * first builds the DEST attribute with getXSDAttributes, then gets the path from the asc402
 * customizing hook, and getValue checks that path against RESTRICTION when validation is on. On
 * reading, no child elements are accepted, known attributes map to their readers, and endElement
 * passes the text through the same hook before storing it as the parent's VALUE attribute. All
 * steps share one OperationStatus and stop once it reports an error.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer {
	public static final VALUE_REF INSTANCE = new VALUE_REF();
	public static final String TAG = "VALUE-REF";
	/**
	 * The path is one or more segments, each a letter followed by up to 1024 letters, digits or
	 * underscores, joined by '/' and with an optional leading '/'. Example: "/Can/CanConfigSet"
	 * matches, while "1Can" and "Can//Set" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$ //$NON-NLS-2$

	/**
 	 * The map of all attributes required by the element.<p>
	 * The name of the attribute is used as a key and points to the attribute reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// DEST has its own reader, INDEX is routed to the reader for unsupported indexed
		// references, and S, T and BASE are ignored.
		s_attributes = new HashMap<>(8);
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * No direct instantiation of this generated class allowed - use one of the defined parser variants instead!
	 */
	protected VALUE_REF() {}

	/**
	 * Same flow as the other value writers: render the node, drop empty entries, and allow at most
	 * one VALUE-REF per parent.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if( !status.isOk() ) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if( !status.isOk() ) {
				return null;
			}
			if( entry != null && entry.isEmpty() == false) {
				if( content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		//check max occurence
		if( content != null && content.length() > 1) {
			// More than one rendered entry breaks the single-occurrence limit, so the error is
			// recorded and null is returned.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Only parent is considered, so the list holds at most one node.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		INode[] nodes = new INode[] {parent};
		for( INode node : nodes) {
			if( shallWrite(node, options, status) ) {
				children.add(node);
			}
			if( !status.isOk() ) {
				return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	/**
	 * The DEST attribute is gathered before the path, so a DEST error stops the write before the
	 * hook is called. In spec-conform mode a missing path becomes "", and content that reports
	 * isEmpty is returned as null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// declare the write result var
		Content content = new Content (TAG, -1);
		// handle attributes of element
		final Map<String, String> attribs = getXSDAttributes(node, null, options, status);
		content.setAttributes(attribs);
		if( !status.isOk() ) {
			return null;
		}
		// handle the values list
		CommentedValue dest = getValue(node, options, status);
		if( !status.isOk()) {
			return null;
		}
	  	if(options.isSpecConform()) {
			if( dest == null) {
				dest = new CommentedValue("");
		    } else if( dest.getValue() == null) {
		    	dest.setValue("");
		    }
		}
		if(dest != null) {
			content.setValue(dest.getValue());		
		}
		return content.isEmpty() ? null : content;		
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// The hook comes from the asc402 package and is reused here for this schema.
		CommentedValue dest = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
		if( !status.isOk()) {
			return null;
		}
		// The node name is passed as the attribute name, so a restriction error names the node.
		verifyValue(node, node.getName(), dest != null ? dest.getValue() : null, options, status);
		if( !status.isOk()) {
			return null;
		}
		return dest;
	}

	/**
	 * A null value, or validation switched off, skips the check. A mismatch only adds
	 * VIOLATED_RESTRICTION to status; getValue then sees the failed status and returns null.
	 */
	public static void verifyValue(INode node, String attribName, final String value, WriterOptions options, OperationStatus status) {
		if( value == null) {
			return;
		}
		if( !options.isValidationEnabled()) {
			return;
		}
		if( !RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	/**
	 * The result is a LinkedHashMap, so attributes keep the order they were added in. No DEST
	 * value leaves the map empty. Two or more DEST values record a max-occurrence error and return
	 * the map without DEST, and doWrite then returns null because of the status.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues dest = DEST.getValues(node, options, status);
		if( !status.isOk() ) {
			return attributes;
		}
		if( dest != null && dest.size() > 0) {
			if( dest.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", dest.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for every name, so no child element of VALUE-REF gets a reader.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// content for current node has already been parsed; store it as value attribute of the parent
		String val = xmlNode.getContent();
		// Only one value is stored per parent; a later VALUE-REF is reported as a duplicate and
		// the first one is kept.
		if( xmlNode.getParent().hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// Unlike numerical VALUE, a null text is not replaced by "" here; the hook gets the raw
		// content, and whatever it returns is stored on the parent.
		val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
		xmlNode.getParent().setAttribute("VALUE", val);
		return null;
	}
}
