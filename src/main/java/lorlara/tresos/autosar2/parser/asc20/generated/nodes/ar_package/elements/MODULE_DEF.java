package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.module_def.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * CUSTOMIZED CLASS
 * 
 * Reader and static writer for the MODULE-DEF element.
 */
@Customized
public class MODULE_DEF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Singleton instance to the Single MODULE-DEF of this reader.
     */
    public static final MODULE_DEF INSTANCE = new MODULE_DEF();

    /**
     * Tag name of the MODULE-DEF
     */
    public static final String TAG = "MODULE-DEF";

    /**
     * Data node Class the data node of this reader will be saved at.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

    /**
     * Type of the instances that where written with this reader.
     */
    public static final String TYPE = "MODULE-DEF";

    
    /** The attributes of this node that can be explicitly handled */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /** The children of this node */
    private static final Map<String, IGenericReader> s_children;

    static {

        // The S and T attributes map to the ignore reader, so they are accepted while reading but
        // never copied into the data model or written back.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // UUID is the only attribute that is both read and written; getXSDAttributes emits it
        // again on output.
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    static {
        // Keys are XML local names, and startElement looks them up directly, so an element without
        // an entry here gets a null reader.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        // The fully qualified name selects the module_def CONTAINERS reader and writer, the one
        // that doWrite also calls.
        s_children.put("CONTAINERS", lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def.CONTAINERS.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-VARIANT", IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
        // Registration order here does not matter because this is a HashMap; the element order on
        // output comes only from the sequence of calls in doWrite.
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);

        // filter out certain children - not writing them
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);

        // let the customizing hook register its additional children
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Must not be instantiated, use {@link #INSTANCE} to access a Node
     */
    protected MODULE_DEF() {
    }

    /**
     * Writes the MODULE_DEF from the parent. Calls getNodesFromParent(..) to retrieve the MODULE_DEF nodes from the parent and doWrite(..) to
     * write them to the file.
     * 
     * @param parent Parent to search for the children nodes.
     * @param options the WriterOptions
     * @param status the status
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null when no node yields content, so callers get null instead of an empty Content.
        Content result = null;

        List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        Content content;
        // Nodes are written one after another in list order, and the first failing status aborts
        // the whole write with null.
        for (INode child : nodesToWrite) {
            content = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Nodes whose doWrite returned null or empty Content are skipped, so one empty module
            // does not add an empty tag.
            if (content != null && !content.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }
                result.add(content);
            }
        }
        return result;
    }

    /**
     * search for all nodes we have to or need to write from the parent
     * 
     * (write all that are allowed to and should be written)
     * 
     * @param parent parent node of the node which should be search for
     * @param options options to know which child are of interest
     * @param status result status of this method
     * @return a list with all nodes which should be written for this parent
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodesToWrite = new ArrayList<INode>();
        // The write-all-variants option decides whether children from every variant are returned
        // or only those of the current one.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return nodesToWrite;
            }
            // A filtered child is skipped along with its whole subtree, so list nodes beneath it
            // are never searched.
            if (!options.shouldBeWritten(child)) {
                continue; // continue as the child should not be written
            }

            // deeper search recursive
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                nodesToWrite.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return nodesToWrite;
                }
                continue;
            }

            // This runs after shallWrite on purpose, so any error it reports also ends the search
            // with the nodes collected so far.
            if (shallWrite(child, options, status)) {
                nodesToWrite.add(child);
            }
            if (!status.isOk()) {
                return nodesToWrite;
            }
        }
        return nodesToWrite;
    }

    /**
     * Decides if this node will be written to the file.
     * 
     * @param node Node to check if it should be written.
     * @return True = will be written false = will not be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Both the schema node class and the MODULE-DEF node type must match; a
        // ContainerSchemaNode of another type is left for other writers.
        return ((node instanceof ContainerSchemaNode) && (TYPE.equals(node.getNodeType())));
    }

    /**
     * Writes this Object node to the Content
     * 
     * @param node Node that should be written.
     * @param options Options that can be used for the writing..
     * @param status status of the writing process.
     * @return The Content that includes all tag, children, attributes, char data etc...
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index is stored in the Content so the element can keep its position among
        // its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content result = new Content(TAG, desiredIndex);
		
		Content newContent;

        // The order of these calls fixes the order of child elements in the output XML, so it has
        // to follow the schema sequence.
        newContent = SHORT_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = CATEGORY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = DESC.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = LONG_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = UPPER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def.CONTAINERS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        newContent = REFINED_MODULE_DEF_REF.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        result.add(newContent);
        // Attributes are attached last, after all children, and any error in them still discards
        // the whole element.
        result.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // If no child produced output, null is returned rather than a bare MODULE-DEF tag.
        return result.isEmpty() ? null : result;
    }

    /**
     * Creates and returns a map of XML attribute names, mapping to the attribute value. Returned objects may be null.
     * 
     * @param node Node that should be read to obtain the attributes.
     * @param value not used
     * @param options Options that are currently used for writing.
     * @param status StatusCollector to be used to notify about errors
     * @return The Map<STring, String> of all attributes to write.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        CommentedValues values;
        
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return result;
        }
        // A null or empty value set means no UUID attribute, which is not an error.
        if (values != null && values.size() > 0) {
            // With more than one UUID the status is flagged and the partial map is returned; for
            // example, two values give an error and no UUID entry.
            if (values.size() > 1) {
                // Attribute may not be repeated!
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return result;
            }
            result.put("UUID", values.getValues()[0]);
        }

        return result;
    }

    /**
     * Starts an element node. It has to be returned the correct generic reader if there is any.
     * 
     * @param xmlNode Xml Node of the started element.
     * @param options the options
     * @param status the status
     * @return The generic reader that can handle the current state of xmlNode.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // get all children - some may be ignored
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Starts an attribute node. It has to be returned the correct generic reader if there is any.
     * 
     * @param attrName name of the Xml Attribute that has been read.
     * @param xmlNode has the parsed values of the XML file
     * @param options the options
     * @param status the status
     * @return The generic reader that can handle the current value of xmlNode.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // An unknown attribute name gives null, and the UUID reader stores the value it reads.
        return s_attributes.get(attrName);
    }

    /**
     * Parse the end of a Node and store the read values into a node.
     * 
     * @param parser the parser instance that can be used to provide information for IDREF or CROSSREFERENCE.
     * @param xmlNode has the parsed values of the XML file.
     * @param options the options
     * @param status StatusCollector to write to in case of any error
     * @return The result of the customizing hook for the created node.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        // create node
        try {
            // The TYPE attribute of the XML node takes precedence, and only a missing one falls
            // back to MODULE-DEF.
            String nodetype = xmlNode.getAttribute("TYPE");
            if (null == nodetype) {
                nodetype = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodetype);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");

                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A factory failure is reported through the status and leaves no node behind.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

		
		// The customizing hook sees every created node and may return a different object, which
		// then becomes the reader's result.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
		
        return ret;
    }

    /**
	 * Returns a copy of the child readers of this node.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Callers get a copy, so changing it cannot alter the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	
}
