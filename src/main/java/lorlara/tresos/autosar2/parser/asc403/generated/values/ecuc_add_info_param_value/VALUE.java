package lorlara.tresos.autosar2.parser.asc403.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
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
		s_attributes = new HashMap<>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The map of all children required by the element.<p>
	 * The name of the child is used as a key and points to the child reader.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<>(16);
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

	/**
	 * No direct instantiation of this generated class allowed - use one of the defined parser variants instead!
	 */
	protected VALUE() {}

	/**
	 * Writing is delegated entirely to the customizing hook, so getNodesFromParent, doWrite and
	 * getValue below are not reached from this entry point.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
	}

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
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// declare the write result var
		Content content = new Content (TAG, -1);
		// handle the values list
		CommentedValue value = getValue(node, options, status);
		if( !status.isOk()) {
			return null;
		}
	  	// In spec-conform mode a missing or null value becomes "" so the element is still emitted,
	  	// as an empty VALUE tag.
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
		// With spec conformance off and no value, the element is omitted instead of written empty.
		return content.isEmpty() ? null : content;		
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		try {
			// node.getValue may throw; the failure goes into status and null is returned, which
			// makes doWrite return null.
			return new CommentedValue(node.getValue());
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only the listed child tags get a reader, and all of them are ignored; any other child
		// name yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Unlike the other value readers, this one stores nothing on the parent, so the parsed content
	 * of this element is dropped on read.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// content for current node has already been parsed; nothing is stored for this element
		
		return null;
		
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
