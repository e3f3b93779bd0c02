/*
 * Reads and writes the INTEGER-PARAM-DEF element, which carries the common identifiable and
 * multiplicity children plus DEFAULT-VALUE, MAX and MIN. During parsing, the XML parser looks up
 * readers through startAttribute and startElement, backed by two static tables. When the element
 * closes, endElement creates the data-model node and lets the asc21 customizing hook finish it.
 * For output, write collects eligible nodes under a parent with getNodesFromParent and renders
 * each through doWrite. Every step consults the shared OperationStatus and returns as soon as it
 * reports failure.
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
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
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

/**
 * One INSTANCE is used for every element, and the class holds no per-instance fields. All state
 * for an element is carried by the XMLNode, the options and the node that endElement creates.
 */
@Customized
public class INTEGER_PARAM_DEF implements IGenericReader,IXSDAttributeContainer {

	/** Singleton */
	public static final INTEGER_PARAM_DEF INSTANCE = new INTEGER_PARAM_DEF();

	/** Node tag */
	public static final String TAG = "INTEGER-PARAM-DEF";

	/** Node class */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/** Node type */
	public static final String TYPE = "INTEGER";

	/** Attribute readers */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/** Element handlers */
	private static final Map<String, IGenericReader> s_children;

	static {

		// S and T are swallowed by the ignore reader. Only UUID is read, matching the single
		// attribute that getXSDAttributes emits.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// The table is keyed by local element name. A name missing here makes startElement return
		// null.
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
		// MAX and MIN are read by their own attribute readers from the integer_param_def package,
		// as is DEFAULT-VALUE.
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);
		// INTRODUCTION is read and ignored, and doWrite never emits it, so it is dropped when the
		// element is written again.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected Constructor.
	 */
	protected INTEGER_PARAM_DEF() {
	}


    /**
     * Wraps every non-empty element from doWrite in one container and keeps node order. It returns
     * null when nothing qualifies or on any failure. Example: with two nodes where the first gives
     * null, the container holds just the second entry.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) {

    	Content content = null;

		// A failure inside getNodesFromParent still returns a list, so the status check here is
		// what stops a partial write.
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
	 * Walks the parent's children depth first. List data and list schema nodes are never kept
	 * themselves; recursing into them puts their elements in their place, so nested lists become
	 * one flat list. A non-list child is kept when options.shouldBeWritten and shallWrite both
	 * accept it. The isWriteAllVariants option is passed with the parent to Helper.getChildren.
	 * Failure returns what was collected so far.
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

    		// Filtering comes before the list test, so a list node rejected here drops all of its
    		// elements.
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
	 * Defers the choice to the asc21 customizing hook, which receives the node together with CLASS
	 * and TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

    /**
     * Creates the element at Helper.getDesiredIndex for the node and appends children in a fixed
     * sequence that sets their output order: identifiable data, multiplicities, configuration
     * attributes, SYMBOLIC-NAME-VALUE, DEFAULT-VALUE, then MAX before MIN. A new child must be
     * placed at its proper point. Any failing child writer discards the whole element.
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
        childContent = MAX.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);
        childContent = MIN.write(node, options, status);
        if(!status.isOk()) {
        	return null;
        }
        content.add(childContent);

		// Attributes come last. A duplicate UUID reported by getXSDAttributes makes the status bad
		// and drops the element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) {
        	return null;
        }

        // Null rather than an empty element is returned when Content reports itself empty, and
        // write skips such nodes.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the attribute map from the node's UUID values. Zero values leave the map empty, and
     * one value is copied in. Two or more add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1
     * and return without UUID.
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
	 * Unknown child names give null because the table has no entry for them.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Only S, T and UUID have readers; any other attribute name gives null.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * The node name comes from NAME, or stays null without it. A missing TYPE attribute defaults
	 * to "INTEGER", and the hook's getNodeType may change that before ASDataModelFactory builds
	 * the node. The hook's endElement gets the created node and returns what the parser receives.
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
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if(!status.isOk()) {
				return null;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// The VALUE attribute is applied only to value nodes, and only when it exists;
			// otherwise setValue is skipped.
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
			// An InvalidOperationException from the block is turned into a status on the caller's
			// OperationStatus. Returning null here bypasses the hook's endElement.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * A copy is returned, so changes by the caller leave the shared static table untouched.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
