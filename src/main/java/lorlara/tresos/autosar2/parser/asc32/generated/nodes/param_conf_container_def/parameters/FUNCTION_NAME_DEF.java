/*
 * Reads and writes the FUNCTION-NAME-DEF element of a configuration document. On reading, the XML
 * parser gets a reader for each attribute and child element from startAttribute and startElement,
 * which look it up in two static tables. It then calls endElement, which builds the data-model
 * node and hands it to the asc21 customizing hook for the final result. On writing, write gathers
 * the eligible nodes below a parent with getNodesFromParent and turns each into a Content element
 * with doWrite. Every step checks the shared OperationStatus and returns at once when it is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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
public class FUNCTION_NAME_DEF implements IGenericReader,IXSDAttributeContainer {

	/** Singleton */
	public static final FUNCTION_NAME_DEF INSTANCE = new FUNCTION_NAME_DEF();

	/** Node tag */
	public static final String TAG = "FUNCTION-NAME-DEF";

	/** Node class */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/** Node type */
	public static final String TYPE = "FUNCTION-NAME";

	/** Attribute readers */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/** Element handlers */
	private static final Map<String, IGenericReader> s_children;

	static {

		// S and T map to the ignore reader, so they are consumed without effect. UUID is the only
		// attribute whose value is read, and the only one getXSDAttributes writes back.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Child readers are keyed by the element's local name. startElement looks names up here,
		// so an element absent from this table gets a null reader. The capacity of 32 only
		// presizes the map.
		s_children = new HashMap<String, IGenericReader>(32);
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
		// INTRODUCTION is accepted on read through the ignore reader, but doWrite has no step for
		// it, so it does not appear when the node is written again.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected Constructor.
	 */
	protected FUNCTION_NAME_DEF() {
	}


    /**
     * Returns null both on failure and when no node yields non-empty content, so a caller must
     * check the status to tell the two apart. Example: with three eligible nodes where one gives
     * empty content, the container holds the other two entries in their original order.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) {

    	Content content = null;

		// On a bad status the partial list from getNodesFromParent is discarded here.
		List<INode> nodes = getNodesFromParent(parent, options, status);
    	if(!status.isOk()) {
    		return null;
    	}

    	for(INode node : nodes) {
	        Content entry = doWrite(node, options, status);
	        if(!status.isOk()) {
	        	return null;
	        }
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
	 * Flattens the parent's children, depth first, into the nodes to write. List data and list
	 * schema nodes are never returned themselves: recursion collects their elements instead, so
	 * nested lists of any depth end up in one flat list. Every other child is kept only if both
	 * options.shouldBeWritten and shallWrite accept it. On a bad status the nodes collected so far
	 * are returned.
	 */
	public static List<INode> getNodesFromParent(INode parent,
												 WriterOptions options,
												 OperationStatus status)
	{
    	List<INode> children = new ArrayList<INode>();

		boolean writeAll = options.getAscWriterOptions().isWriteAllVariants();
    	Iterable<INode> candidates = Helper.getChildren(parent, writeAll, status);
		for(INode child : candidates) {
    		if(!status.isOk()) {
    			return children;
    		}

    		// This filter runs before the list check, so a rejected list node also drops all of
    		// its elements.
    		if(!options.shouldBeWritten(child)) {
    			continue;
    		}
    		if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
    			// launch a query for individual elements
        		children.addAll(getNodesFromParent(child, options, status));
        		if(!status.isOk()) {
        			return children;
        		}
    		}
    		else if(shallWrite(child, options, status)) {
        		children.add(child);
    		}
    		if(!status.isOk()) {
    			return children;
    		}
	    }
    	return children;
	}

	/**
	 * The decision lies with the customizing hook in the asc21 package. This class passes only its
	 * CLASS and TYPE constants along with the node.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

    /**
     * Builds one element at the position Helper.getDesiredIndex gives for the node. Children are
     * written in a fixed sequence from SHORT-NAME to DEFAULT-VALUE, and that sequence becomes
     * their order in the output, so a new child must be placed at its proper point. Any failing
     * child writer discards the whole element.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        Content childContent;

        childContent = SHORT_NAME.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = LONG_NAME.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = DESC.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = CATEGORY.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = ADMIN_DATA.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = UPPER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = ORIGIN.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = SYMBOLIC_NAME_VALUE.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = DEFAULT_VALUE.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);

		// Attributes are set only after all children. A UUID conflict found in getXSDAttributes
		// turns the status bad and drops the element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) {
        	return null;
        }

        // When Content reports itself empty, null is returned, and write then skips it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Only UUID is produced. No UUID value gives an empty map, and exactly one value is copied in.
     * Two or more add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 and return the map
     * without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node,
    				                                   String value,
    				                                   WriterOptions options,
    				                                   OperationStatus status)
    {
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) {
			return attributes;
		}
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
    }


	/**
	 * Returns the reader registered for the child's local name, or null when the name is not in
	 * the table.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * NAME becomes the node name when present; otherwise the name stays null. A missing TYPE
	 * attribute falls back to "FUNCTION-NAME", and the hook's getNodeType may replace it before
	 * the factory creates the node. The hook's endElement has the last word and decides what the
	 * parser receives.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		Object ret = null;
		
		String name = null;
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		INode node = null;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;
			}
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if(!status.isOk()) {
				return null;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes take the VALUE attribute. When it is absent, setValue is not called
			// at all.
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if(value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		} catch(InvalidOperationException ex) {
			// Any InvalidOperationException raised in the block has its status merged into the
			// caller's status, and null is returned, so the hook's endElement is not reached.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a fresh HashMap, so callers can change it without altering the static table shared
	 * by every parse.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
