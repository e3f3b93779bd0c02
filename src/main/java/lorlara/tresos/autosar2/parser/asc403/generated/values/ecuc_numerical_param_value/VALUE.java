/*
 * Reads and writes the VALUE element that carries the value of a numerical parameter. On writing,
 * write asks getNodesFromParent for the nodes to render, turns each one into VALUE content with
 * doWrite, and gets the value from the customizing hook through getValue. On reading, the two
 * static tables pick a reader for each attribute or child element, and endElement copies the
 * element text onto the parent XML node as its VALUE attribute. One OperationStatus is passed
 * through every step, and each step stops and returns null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {
	public static final VALUE INSTANCE = new VALUE();
	public static final String TAG = "VALUE";

	/**
 	 * The map of all attributes required by the element.<p>
	 * The name of the attribute is used as a key and points to the attribute reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// S and T map to the reader that ignores them, and the other four attributes map to the
		// variation-not-supported reader; any attribute name missing from this map gets null from
		// startAttribute.
		s_attributes = new HashMap<>(8);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * The map of all children required by the element.<p>
	 * The name of the child is used as a key and points to the child reader.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Only the two SYSC reference children are known, and both go to the
		// variation-not-supported reader; any other child name gets null from startElement.
		s_children = new HashMap<>(2);
		s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * No direct instantiation of this generated class allowed - use one of the defined parser variants instead!
	 */
	protected VALUE() {}

	/**
	 * Combines the rendered entries for parent into one Content, and returns null when no
	 * non-empty entry was produced or when any step fails the status.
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
			// Null or empty entries are skipped, so the result stays null when there is nothing to
			// write.
			if( entry != null && entry.isEmpty() == false) {
				if( content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		//check max occurence
		if( content != null && content.length() > 1) {
			// VALUE may appear at most once per parent, so more than one entry is recorded as an
			// error and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * The only candidate is parent itself, so the list holds at most that one node, and it holds
	 * it whenever shallWrite accepts it.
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
	
	/**
	 * Accepts every node, so getNodesFromParent always returns parent.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	/**
	 * In spec-conform mode a null value, or a null text inside a value, becomes "" before it is
	 * set. Outside that mode a null value leaves the content without a value, and any content that
	 * reports isEmpty is returned as null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// declare the write result var
		Content content = new Content (TAG, -1);
		// handle the values list
		CommentedValue value = getValue(node, options, status);
		if( !status.isOk()) {
			return null;
		}
	  	if(options.isSpecConform()) {
			if( value == null) {
				value = new CommentedValue("");
		    } else if( value.getValue() == null) {
		    	value.setValue("");
		    }
		}
		if(value != null) {
			content.setValue(value.getValue());		
		}
		return content.isEmpty() ? null : content;		
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// Fully qualified because the hook class shares this class's simple name.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
		if( !status.isOk()) {
			return null;
		}
		return value;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// content for current node has already been parsed; store it as value attribute of the parent
		String val = xmlNode.getContent();
		// The first VALUE under a parent wins; a later one is reported as a duplicate and its text
		// is dropped.
		if( xmlNode.getParent().hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// Example: an empty VALUE element still sets the parent's VALUE attribute to "", so a
		// second VALUE under the same parent is caught by the duplicate check above.
		if(val == null) {
			val = ""; // signal that a value has been found
		}
		xmlNode.getParent().setAttribute("VALUE", val);
		return null;
		
	}

	/**
	 * Returns a copy, so callers cannot change the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
