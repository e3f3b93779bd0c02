/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-DEF XML element, mapping it to and from a
 * ContainerSchemaNode of node type INSTANCE. For output, write gathers the matching nodes beneath
 * a parent through getNodesFromParent, and doWrite emits one element per node: its child elements
 * in a fixed sequence, followed by a UUID attribute. For input, the parser asks startElement and
 * startAttribute for the reader of each child element and attribute through two static lookup
 * tables, then endElement builds the node and passes it to the INSTANCE_REFERENCE_DEF hook. All
 * steps report problems through one shared OperationStatus, and every caller stops as soon as it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Stateless reader and writer: all of its data sits in static constants and lookup tables, and the
 * read-side work is delegated to the shared INSTANCE_REFERENCE_DEF hook.
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    
    /**
     * Shared instance used by the parser; the constructor is protected, so code outside the
     * package and its subclasses obtains the reader through this field.
     */
    public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();
    
    /**
     * TAG is the element name given to every Content built by doWrite, CLASS is the node class
     * passed to the factory in endElement, and TYPE is both the fallback node type when no TYPE
     * attribute exists and the type that shallWrite filters on.
     */
    public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "INSTANCE";
    
    protected ECUC_INSTANCE_REFERENCE_DEF() {
    }
 
    /**
     * Returns null both when writing fails and when no node produced output, so callers cannot
     * tell an empty result from an error without checking status. Nodes whose doWrite result is
     * null or empty are dropped; for example, three matching nodes where one yields nothing give a
     * Content holding two entries.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;
        
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if ((entry != null) && (!entry.isEmpty())) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(entry);
            }
        }
        
        return ret;
    }
    
    /**
     * Flattens the matching nodes under parent into traversal order: list nodes are never returned
     * themselves but are descended into recursively. For example, a parent holding one matching
     * plain child and a ListDataNode with two matching children yields three nodes. On failure the
     * nodes collected so far are returned, so callers must check status rather than the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        
        // The write-all-variants option decides which children Helper returns; the status check at
        // the top of the first pass catches a failure from this call.
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return ret;
            }
            
            // Filtering happens before the list check, so a list node rejected by the options is
            // not descended into at all.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode)) {
                if (shallWrite(child, options, status)) {
                    ret.add(child);
                }
                if (!status.isOk()) {
                    return ret;
                }
                
                continue;
            }
            
            ret.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) {
                return ret;
            }
        }
        
        return ret;
    }
    
    /**
     * Delegates the decision to the hook, passing this reader's node class and node type so that
     * only INSTANCE container nodes are selected.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
    }
    
    /**
     * Builds one element whose child order is the order of the add calls below, so moving a block
     * changes the XML sequence. Any failure discards the whole element by returning null, and an
     * element that ended up empty is also returned as null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index travels with the Content so the element can be placed at that position
        // among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);

        Content ret = new Content(TAG, desiredIndex);
        
        ret.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

		// LOWER-MULTIPLICITY is skipped when it holds the default value '0' and default multiplicities shall be skipped
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// The comments come from the asc402 hook for LOWER-MULTIPLICITY, and they are attached to
		// the written content before the skip decision, so a skipped element also drops its
		// comments.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// Only the first child's value is compared. With the skip option on, a value of "0" drops
		// the element while "1" keeps it; with no children, or with the option off, the element is
		// always kept.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> childs = content_LOWER_MULTIPLICITY.getContent();
			if (childs != null && !childs.isEmpty()) {
				
				String defaultLMValue = childs.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
		ret.add(content_LOWER_MULTIPLICITY);
		}

        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // UPPER-MULTIPLICITY-INFINITE is skipped when it holds '1' and default multiplicities shall be skipped
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        // With the skip option on, a first child value of "1" drops the element and any other
        // value, such as "0", keeps it; with no children the element is kept.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> childs = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (childs != null && !childs.isEmpty()) {
                String defaultUMValue = childs.get(0).getValue();
                skipUpperMultiplicity = defaultUMValue.equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
	        ret.add(content_UPPER_MULTIPLICITY_INFINITE); 
        if (!status.isOk()) {
            return null;
        }
        }
        ret.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DESTINATION_CONTEXT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DESTINATION_TYPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are set last, after all child elements, and come only from getXSDAttributes.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with no children and no attributes counts as empty and yields null, which
        // write then omits.
        return (ret.isEmpty())?null:ret;
    }
    
    /**
     * Only UUID is produced. Zero values give an empty map; more than one value records a
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 and returns the empty map. The
     * LinkedHashMap keeps insertion order for the attributes.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> ret = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return ret;
        }
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", values.getValues()[0]);
        }

        return ret;
    }

    /**
     * Attribute readers keyed by attribute name; S and T are read but ignored, and names missing
     * from the table get no reader from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child element readers keyed by local element name, covering the same elements doWrite emits
     * plus INTRODUCTION, which is read and ignored.
     */
    private static final Map<String, IGenericReader> s_children;
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The lookup uses the local name, so a namespace prefix does not affect the match; unknown
        // elements yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node once the element has been read completely. NAME is optional, and the node
     * type starts from the TYPE attribute or "INSTANCE" before the hook may replace it. The hook's
     * endElement then post-processes the node, and its return value, not the created node, becomes
     * the result.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        
        try {
            // A missing TYPE attribute comes back as null here, which triggers the fallback to
            // TYPE.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // The hook sees the XML node and may choose a different type; a failure here stops the
            // read before any node is created.
            type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // A VALUE attribute is applied only when the factory returned a value node; otherwise
            // it is ignored.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

        } catch (InvalidOperationException ex) {
            // Factory or setValue failures surface as this exception; its status is moved into the
            // shared status and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
    
        ret = INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
        
        return ret;
    }
    
    /**
     * Post-parse callback for an object that has already been created, forwarded unchanged to the
     * hook.
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        INSTANCE_REFERENCE_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Returns a copy, so a caller that changes the map cannot alter the static table used by
     * startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
