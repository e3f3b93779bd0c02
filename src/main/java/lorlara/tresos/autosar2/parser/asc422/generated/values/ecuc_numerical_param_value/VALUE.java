package lorlara.tresos.autosar2.parser.asc422.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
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

		s_attributes = new java.util.HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put( "S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put( "T",ASParserFactory.IGNORE_ELEMENT);
        // These attributes mark variant content, which this reader reports as unsupported instead
        // of silently ignoring.
        s_attributes.put( "BINDING-TIME",ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put( "BLUEPRINT-VALUE",ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put( "SD",ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put( "SHORT-LABEL",ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children = new java.util.HashMap<String, IGenericReader>(2);
		// System-constant references inside a value are reported as unsupported variation content.
		s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	// PROTECTED CTOR *************************
	protected VALUE() {}

	// PUBLIC METHODS *************************

	/** VALUE generic write */
	public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
		Content content=null;
		final List<INode> nodes = getNodesFromParent(parent,options,status);
		// Each failed status aborts the whole write with null, discarding entries already built.
		if(!status.isOk()) return null;
		for (INode node : nodes) {
			Content entry = doWrite(node,options,status);
			if(!status.isOk()) return null;
			// Empty entries are skipped, so a node with no value and spec-conform mode off adds
			// nothing.
			if(entry !=null && !entry.isEmpty()){
				if(content == null)
					content = new Content();
				content.add(entry);
			}
		}
		// mandatory and not > not item = mandatory and 1 not > 1
		// rule if only one item is allowed, but the reader has calced more as one 
		// maped at hooked VALUE ever (e.g. value-ref), the first will overwrite the second
		// in that case, the full content lst shall bee discarded here
		if(content !=null && content.length()>1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
			return null;
		}
		return content;
	}


	/** return the value of the node (may be multiple in case of references) */
	public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children= new ArrayList<INode>();
		// Only the parent node itself is checked, so at most one node is written here.
		for (INode child : new INode[]{parent}) {
			if (VALUE.shallWrite(child,options,status)) {
				children.add(child);
			}
			if(!status.isOk()){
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
	public static Content doWrite(INode node, WriterOptions options,OperationStatus status) {
		Content content = new Content(TAG,-1); 
		CommentedValue value = getValue(node, options, status);
		if(!status.isOk()) return null; 

		// In spec-conform mode a missing value becomes an empty string so the element is always
		// written.
		if(options.isSpecConform())
			if(value == null)
				value = new CommentedValue("");
			else if (value.getValue()==null)
				value.setValue("");// must exist if comment exists
		if(value!=null)
			content.setValue(value.getValue());
		return content.isEmpty()?null:content;
	}

	/** returns the value string */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// Value extraction is delegated to the shared hook; a failing status turns the result into
		// null.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.
				getValue(node,options,status);
		if(!status.isOk()) return null; 		
		return value;
	}
	// ---------------------------------------------------------------------
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get( xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get( attrName);
	}

	/**
	 * Reading stores the element text as the parent's VALUE attribute; a second VALUE under the
	 * same parent is reported as a duplicate and the first one is kept.
	 */
	public java.lang.Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// fetch the content of the node
		String val = xmlNode.getContent();// Content of a standard

		// node: (name, value) pair

		if (xmlNode.getParent().hasAttribute("VALUE"))
		{
			// duplicate value found - ignore
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(
					null, val));
			return null;
		}

		// add as value to node
		if (val == null)
			val = ""; // indicates that there was a node, but no value
		// in XSD
		xmlNode.getParent().setAttribute("VALUE",val);
		return null;
	}

	public Map<String,IGenericReader> getChildReaders(){
		// A copy is returned so callers cannot alter the shared static reader table.
		return new java.util.HashMap(s_children);
	}
};
