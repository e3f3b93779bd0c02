package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Implements the reading behavior for ECUC-CONTAINER-VALUE nodes.
 * This is a generated class.
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Instance of ECUC_CONTAINER_VALUE.
     */
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
    /**
     * Xml tag name this reader/writer is responsible for.
     */
    public static final String TAG = "ECUC-CONTAINER-VALUE";
    /**
     * DataModel2 Class that will be used to create nodes.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    /**
     * DataModel2 Type that will be used to create nodes.
     */
    public static final String TYPE = "IDENTIFIABLE";
    /**
     * Map of children handled by this reader or null for no children.
     */
    private static final Map<String,IGenericReader> s_children;
    /**
     * Map of xml attributes handled (if any) by this reader or null if none.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes;
    
    static {
        // XML attributes accepted on the tag; S and T are consumed without effect, so only UUID
        // reaches the node. An attribute not in this map gets a null reader from startAttribute.
        s_attributes = new HashMap<String,IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID",UUID.INSTANCE);
    	// Child element readers keyed by local tag name. INTRODUCTION is read but discarded, and
    	// any tag not listed yields a null reader from startElement.
    	s_children = new HashMap<String,IGenericReader>(32);
        s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
        s_children.put("DESC",DESC.INSTANCE);
        s_children.put("CATEGORY",CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
        s_children.put("INDEX",INDEX.INSTANCE);
        s_children.put("DEFINITION-REF",DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES",PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES",REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS",SUB_CONTAINERS.INSTANCE);
        s_children.put("VARIATION-POINT",VARIATION_POINT.INSTANCE);
        s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Default constructor.
     */
    protected ECUC_CONTAINER_VALUE() {
    }

    /**
     * Entry point for writing.
     *
     * @param parent the parent node of this tag. Nested inside a list node.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return the Content instance to write into xml. Generally also
     *         implements the IXMLWriterElement interface which might result in
     *         the tag being written without any data if the data object is
     *         empty.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// 1..n tags nested inside lists
        Content data = null;
        // Any failure while collecting nodes aborts the whole write with null, so no partial
        // content is produced.
        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Each node becomes one ECUC-CONTAINER-VALUE tag; nodes that produce null or empty content
        // are dropped, and if every node is dropped the result stays null rather than an empty
        // Content.
        for (INode child : children) {
            Content tmpData = doWrite(child, options, status);
            if(!status.isOk()) {
                return null;
            }
            if (tmpData != null && !tmpData.isEmpty()) {
                if (data == null) {
                    data = new Content();
                }
                data.add(tmpData);
            }
        }
        return data;
    }
    
    /**
     * Collects the nodes relevant for this writer from the parent node
     * while detecting possible hierarchical structures.
     *
     * @param parent the parent node.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return the list of nodes directly responsible for this writer. Never
     *         null but may be empty.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status) {
        List<INode> retVals = new ArrayList<INode>();
        // Whether every variant or only the active one is visited is decided by the writer
        // options.
        List<INode> children = Helper.getChildren(parent,
                                                  options.getAscWriterOptions().isWriteAllVariants(),
                                                  status);
        for (INode child : children) {
            // The status is shared with the recursion, so an error raised for an earlier child
            // ends the walk and returns the nodes gathered so far.
            if (!status.isOk()) {
                return retVals;
            }
            // Skipped nodes are not descended into either, so a skipped list hides all of its
            // containers.
            if (!options.shouldBeWritten(child)) {
                // Skip all nodes flagged for skipping in options object
                continue;
            }
            // List nodes are only grouping levels: their contents are flattened into this result,
            // so containers nested in lists of lists are written as siblings at this level.
            if (child instanceof ListDataNode
                || child instanceof ListSchemaNode) {
                retVals.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return retVals;
                }
            } else {
                // A non-list child is kept only if the choice hook accepts it for the
                // ContainerDataNode class and IDENTIFIABLE type.
                if (shallWrite(child, options, status)) {
                    retVals.add(child);
                }
                if (!status.isOk()) {
                    return retVals;
                }
            }
        }
        return retVals;
    }

    /**
     * Indicates whether a given node shall be written or not.
     *
     * @param node the node to be checked.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return true in case this node shall be written, false otherwise.
     */
    public static boolean shallWrite(INode node,
                                     WriterOptions options,
                                     OperationStatus status){
    	// The decision is delegated so this writer and the other choices of the same parent share
    	// one rule for which container is written by whom.
    	return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * The actual writer method.
     *
     * @param node the node passed to the writer.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return the Content instance to write into xml. Generally also
     *         implements the IXMLWriterElement interface which might result in
     *         the tag being written without any data if the data object is
     *         empty.
     */
    public static Content doWrite(INode node, WriterOptions options,
                                  OperationStatus status) {
        // The desired index is passed into the Content so this tag can keep its intended position
        // among siblings.
        int index = Helper.getDesiredIndex(node);
        Content data = new Content(TAG, index);
        // Children are appended in the same order as the element sequence the reader accepts;
        // reordering these calls changes the element order in the written XML. Each step stops on
        // the first error and discards everything built so far.
        data.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(PARAMETER_VALUES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(REFERENCE_VALUES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        data.add(VARIATION_POINT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
        // Attributes are set last, after all child content; a failure here also discards the whole
        // tag.
        data.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        };
		// A tag with no child content and no attributes is suppressed entirely.
		return data.isEmpty() ? null : data;
    }

    /**
     * Computes the xml attributes for the given node.
     * 
     * For a description of parameters see
     * {@link IXSDAttributeReader#write(INode, String, WriterOptions, OperationStatus)}.
     *
     * @return map of name/value pairs for the xml attributes to write. Never
     *         null but may be empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
                                                             OperationStatus status) {
        // Insertion order is kept so attributes are written in a stable order.
        Map<String, String> ret = new LinkedHashMap<String, String>();
        CommentedValues uuid = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return ret;
        }
        // A missing or empty UUID simply writes no attribute. More than one value violates the
        // single-occurrence rule; the error is reported and no UUID is written.
        if (uuid != null && uuid.size() > 0) {
            if (uuid.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", uuid.getValues()[0]);
        }
        return ret;
    }    
    
    /**
     * Delegate for ChildReaders.startElement.
     *
     * @return the matching IGenericReader instance.
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public IGenericReader startElement(XMLNode node,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // Returns null for any element not registered in s_children.
        return (s_children.get(node.getLocalName()));
    }
    
        
    /**
     * For a description of parameters see {@link IXSDAttributeReader#startAttribute(String,XMLNode, AbstractReaderOptions, OperationStatus)}.
     */
    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options,
                                              OperationStatus status ) {
        return s_attributes.get(name);
    }
        
    /**
     * Delegate for ChildReaders.endElement.
     *
     * @return the created node, or null on error.
     */
    public Object endElement(IXMLParser parser, XMLNode node,
                             AbstractReaderOptions options,
                             OperationStatus status) {
        INode ret = null;
        // Handle NAME attribute
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        try {
            String type = node.getAttribute("TYPE");
            // A TYPE attribute on the element overrides the default IDENTIFIABLE type.
            if (type == null) {
                type = TYPE;
            }
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Handle VALUE attribute
            if (ret instanceof IValueNode) {
            	String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode)ret).setValue(value,
                                               1024,
                                               status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }    
    
    /**
     * For a description of parameters see
     * {@link IGenericReader#getChildReaders()}.
     */
    public Map<String,IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared static map.
        return new HashMap<String,IGenericReader>(s_children);
    }
}
