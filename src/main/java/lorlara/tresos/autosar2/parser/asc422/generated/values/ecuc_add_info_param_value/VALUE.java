/*
 * Reads and writes the VALUE element of an additional-info parameter value. For reading,
 * startElement and startAttribute look up names in two static maps built once in the static
 * initializer, and endElement returns null without recording anything. For writing, write hands
 * the whole job to the ECUC_ADDINFO_PARAM_VALUE_VALUE hook. doWrite builds one VALUE element from
 * getValue, which reads the node's value.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** VALUE 1-1 ELEMENT */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer
{
	// PUBLIC STATICS *************************
	public static final VALUE INSTANCE;

	
	public static final String TAG ="VALUE";// XSD Name

	// PRIVATE STATICS *************************
	private static final Map<String,IXSDAttributeReader> s_attributes;
	// Child Elements
	private static final Map<String,IGenericReader> s_children;
	
	static {
		INSTANCE = new VALUE();

		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put( "S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put( "T",ASParserFactory.IGNORE_ELEMENT);
	   // child elements
		s_children = new HashMap<String, IGenericReader>(16);
		// Every listed child tag maps to IGNORE_ELEMENT, and so do the S and T attributes; a tag
		// missing from this map makes startElement return null.
		s_children.put("MSR-QUERY-P-2", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("P", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VERBATIM", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DEF-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LABELED-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FORMULA", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FIGURE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NOTE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STRUCTURED-REQ", ASParserFactory.IGNORE_ELEMENT);
	}

	// PROTECTED CTOR *************************
	protected VALUE() {}

	// PUBLIC METHODS *************************

	/** VALUE generic write */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// This method does not call getNodesFromParent or doWrite, so changing them does not
		// change what it produces.
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
	}

	/** return the value of the node (may be multiple in case of references) */
	public static List<INode> getNodesFromParent(final INode parent, WriterOptions options,
			OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The loop runs over a one-element array holding parent, and shallWrite always returns
		// true, so the result is always the list [parent], whatever the status says.
		for (INode child : new INode[] { parent }) {
			if (VALUE.shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/** returns true if the given node shall be persisted */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	/** writes the subtree of the given node to XML */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content content = new Content(TAG, -1); 

		CommentedValue value = getValue(node,options,status);
		// A failed read returns null, so callers must check the status rather than treat null as
		// an empty element.
		if(!status.isOk()) return null;

		// In spec-conform mode a missing value becomes "". For example, a node whose value is null
		// still gets a VALUE element with empty text instead of none.
		if (options.isSpecConform())
			if (value == null){
				value = new CommentedValue("");
			}else if (value.getValue() == null){
				value.setValue("");// must exist if comment exists
			}
		if (value != null) {
			content.setValue(value.getValue());
		}

		// Whether a tag with no value set counts as empty is decided by Content.isEmpty; when it
		// does, the element is left out by returning null.
		return content.isEmpty() ? null : content;
	}

	/** returns the value string */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		try{
			return new CommentedValue(node.getValue());
		}catch(InvalidOperationException ex ){
			// The exception is turned into a status entry, and the null result tells doWrite to
			// stop.
			status.addStatus(ex.getStatus()); 
			return null;
		}

	}
	// ---------------------------------------------------------------------
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public java.lang.Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// The element's text content is not stored on the parent here, unlike readers that set a
		// VALUE attribute.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that changes made by callers cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
};
