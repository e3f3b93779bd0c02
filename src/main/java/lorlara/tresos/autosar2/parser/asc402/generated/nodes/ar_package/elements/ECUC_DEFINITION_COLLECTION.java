/*
 * Reads and writes ECUC-DEFINITION-COLLECTION XML elements, which map to container data nodes of
 * node type "AR-ELEMENT". Which nodes are written, and what endElement finally returns, are both
 * delegated to the ECU_PARAMETER_DEFINITION hook. getNodesFromParent flattens list nodes under the
 * parent, and write then calls doWrite for each node one after another on the caller's thread with
 * a single shared status. doWrite emits the child elements in a fixed order and adds the UUID
 * attribute. Reading uses static tables of child and attribute readers, and endElement builds the
 * node from NAME, TYPE and VALUE.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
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
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer {

    public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

    public static final String TAG = "ECUC-DEFINITION-COLLECTION";

    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * The node type is "AR-ELEMENT", not the tag; it is both the default type when reading and the
     * type handed to the write filter.
     */
    public static final String TYPE = "AR-ELEMENT";

    protected ECUC_DEFINITION_COLLECTION() {
        super();
    }

    /**
     * S and T are read and dropped, UUID has its own reader, and any other attribute name yields
     * null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child readers keyed by local name; VARIATION-POINT is routed to a dedicated not-supported
     * reader instead of being ignored like INTRODUCTION and ANNOTATIONS.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(16);
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Sequential: all nodes share one status, and the first failure returns null, dropping entries
     * already built.
     */
    public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) {
            return null;
        }
        
        for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    // Built lazily, so a call where no node yields content returns null.
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Depth-first flattening: list data and list schema nodes are descended into rather than kept,
     * subtrees rejected by shouldBeWritten are skipped, and on failure the list so far is
     * returned.
     */
    public static List<INode> getNodesFromParent(INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<>();
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (!options.shouldBeWritten(child)) {
                // No other containers can be written below this container
                continue;
            }
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        } 
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // The decision lies entirely with the hook, which receives the expected node class and
        // TYPE along with the node.
        return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, options, status);
    }
    
    /**
     * Child elements are written in a fixed sequence, and any failure returns null and discards
     * the partial element.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(MODULE_REFS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        // Attributes are set after all children, with a null value argument.
        content.setAttributes(ECUC_DEFINITION_COLLECTION.getXSDAttributes(node, null, options, status));
        if(!status.isOk()) {
            return null;
        }
                
        // Null when nothing was added, so write leaves the node out.
        return content.isEmpty() ? null : content;        
    }

    /**
     * Returns all attributes located on the node.
     *
     * @return A map of attribute names to values; empty if no attributes are present.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // Insertion-ordered map that keeps the attribute output order stable.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        // More than one UUID value adds a max-occurrence violation (limit 1) and returns the map
        // without a UUID; an absent or empty value set leaves the map empty.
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
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown local names return null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // [start ECUC_DEFINITION_COLLECTION.endElement]
        Object ret = null;
        
        // NAME is optional, and the node is created with a null name when it is missing.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try {
            // A missing TYPE attribute falls back to "AR-ELEMENT".
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
        
            node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_DEFINITION_COLLECTION.CLASS, type);
            // VALUE is applied only when the factory created a value node; a failing setValue
            // returns null.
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
            // Factory or value errors go into status, and null is returned before the hook is
            // reached.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;        
    
        // The created node is passed through the hook, and the hook's result, not the raw node,
        // goes back to the parser.
        return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
        // [end ECUC_DEFINITION_COLLECTION.endElement]
    }

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static table stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
