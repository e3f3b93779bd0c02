/*
 * Reads and writes the INTEGER-PARAM-DEF XML element. When reading, the parser asks startAttribute
 * and startElement for a reader per attribute or child tag, taken from the two static tables, then
 * calls endElement, which builds one node from the element's NAME, TYPE and VALUE attributes. When
 * writing, write gathers matching nodes with getNodesFromParent, and doWrite turns each into a
 * Content holding its children and UUID attribute. All methods share one OperationStatus and stop
 * at the first step that leaves it not ok. The asc21 customizing hook of the same name decides the
 * filtering, the node type and the final read result.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Single shared reader; the tables below are static, so every instance sees the same readers.
	 */
	public static final INTEGER_PARAM_DEF INSTANCE = new INTEGER_PARAM_DEF();
	public static final String TAG = "INTEGER-PARAM-DEF";
	/**
	 * Node class and type name passed to the shallWrite hook and to the node factory; TYPE is also
	 * the fallback when the XML element carries no TYPE attribute.
	 */
	public static final Class<? extends INode> CLASS= AbstractVariableSchemaNode.class;
	public static final String TYPE = "INTEGER";
	/**
	 * Attribute readers keyed by attribute name: S and T go to the ignore reader and UUID to its
	 * own reader; any other name gets null from startAttribute.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String,IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	/**
	 * Child-element readers keyed by local tag name; a tag not listed here gets null from
	 * startElement. The table is filled once during class loading and shared, which is why
	 * getChildReaders hands out a copy.
	 */
	private static final Map<String,IGenericReader> s_children;
	static {
		s_children = new HashMap<String,IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);
	}

	protected INTEGER_PARAM_DEF() {
	}		
	
	/**
	 * Returns null when no node produces non-empty content or when any step fails. Otherwise the
	 * container is created on the first non-empty entry and filled in the order that
	 * getNodesFromParent returned the nodes.
	 */
	public static Content write(INode parent, 
	                              WriterOptions options, 
	                              OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) return null;
			if(entry != null && !entry.isEmpty()) {
				if(content == null) {
					content = new Content();
				}
				content.add(entry);
			} 
		}
		return content;
	}
	
	/**
	 * Flattens list nodes: a ListDataNode or ListSchemaNode is replaced, through recursion, by its
	 * own matching descendants, so items of nested lists end up in one flat list.
	 * options.shouldBeWritten is checked before the list test, so an excluded list drops all of
	 * its items. On failure the partial list is returned, and callers must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, 
	                                               WriterOptions options, 
	                                               OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Whether variants are included follows the writer option isWriteAllVariants.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) return children;
			if(!options.shouldBeWritten(child)) {
				continue;
			}
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return children;
			} else {
				if(shallWrite(child, options, status)) {
					children.add(child);
				}
				if(!status.isOk()) return children;
			}
		}
		return children;
	}
	
	/**
	 * Decides, for each non-list node, whether it belongs to this element by passing this class's
	 * CLASS and TYPE to the hook.
	 */
	public static boolean shallWrite(INode node, 
	                                   WriterOptions options, 
	                                   OperationStatus status) {
	    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Children are appended in a fixed sequence, and that sequence sets their order inside the
	 * written element, so moving a line moves the XML tag. The index from Helper is stored on the
	 * Content together with the tag name.
	 */
	public static Content doWrite(INode node, 
	                                WriterOptions options, 
	                                OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(DESC.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ORIGIN.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(DEFAULT_VALUE.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(MAX.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(MIN.write(node, options, status));
		if(!status.isOk()) return null;
		// Attributes are set only after every child write has succeeded; the value argument is
		// null here.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;
		// An element with no children and no attributes yields null, which write then skips.
		return (content.isEmpty() ? null : content);
	}
	
	/**
	 * Builds the attribute map for the written element; the LinkedHashMap keeps insertion order.
	 * Only UUID is emitted. No value gives an empty map, and one value is put under UUID. Two or
	 * more values record a max-occurrence violation on status and return the empty map.
	 */
	public static Map<String,String> getXSDAttributes(INode node, 
	                                                    String value, 
	                                                    WriterOptions options, 
	                                                    OperationStatus status) {
		Map<String,String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) return attributes;
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
	
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
	                                   final AbstractReaderOptions options,
                                       final OperationStatus status) {
		// Looks up the reader for a child by its local name; null means no reader is listed for
		// that tag.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
	                                        final XMLNode xmlNode,
	                                        final AbstractReaderOptions options,
	                                        final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser,
	                         final XMLNode xmlNode, 
	                         final AbstractReaderOptions options, 
		                     final OperationStatus status) {
  		// Builds the node once the element ends. NAME gives the node name, or null if absent. TYPE
  		// gives the type name, which the hook may replace before the factory creates the node.
  		Object ret = null;
		 //Attributes
		String name = null;
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		//Create my node
		INode node = null;
		try {
			 // For example, an element with no TYPE attribute starts from the type name INTEGER
			 // before the hook is asked.
			 String type = xmlNode.getAttribute("TYPE");		
			 if(type == null) {
			     type = TYPE;
			 }
			 type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			 if(!status.isOk()) return null;
			 
			 node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			 // Only a value node takes the VALUE attribute; other node kinds leave it unread.
			 if(node instanceof IValueNode) {
				 String value = null;
				 if(xmlNode.hasAttribute("VALUE")) {
					 value = xmlNode.getAttribute("VALUE");
				 }
				 if(value != null) {
					 ((IValueNode)node).setValue(value, 1024, status);
					 if(!status.isOk()) return null;
				 }
			 }
		} catch (InvalidOperationException ex) {
			// A failure from the factory or from setValue is recorded on status, and the element
			// yields null.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		 		
  		// The hook receives the new node and decides which object endElement finally returns.
  		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

  /**
   * Returns a fresh copy, so callers can change it without touching the shared table.
   */
  public Map<String,IGenericReader> getChildReaders(){
    return new HashMap<String,IGenericReader>(s_children);
  }	
}
