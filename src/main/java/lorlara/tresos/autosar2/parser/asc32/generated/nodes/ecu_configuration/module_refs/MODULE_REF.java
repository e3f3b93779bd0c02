package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.ecu_configuration.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for reading/writing <code>MODULE_REF</code> nodes and their children from/to ECU-C file.
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

    /** singleton to save memory */
    public static final MODULE_REF INSTANCE = new MODULE_REF();
    /** XML-tag of the node */
    public static final String TAG = "MODULE-REF";
    /** class of corresponding DataModel2.0 node */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /** type of corresponding DataModel2.0 node */
    public static final String TYPE = "MODULE_REF";
    
    /** restrictions for nodes created in this reader */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    
    /** cache for all attribute readers */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    // initialization of attribute cache
    static {
        // DEST is the only XSD attribute this reader knows, so startAttribute returns null for any
        // other attribute name, such as NAME or TYPE.
        s_attributes.put("DEST",DEST.INSTANCE);
    }

    /** protected constructor, only singleton-instance must be available */
    protected MODULE_REF() {
        super();
    }

    /**
     * Writes the given node with all required child-nodes to the given writer. The values of the node will be used as
     * content. Nothing will be written, if this method is called with a node of different nature, or with no given node
     * but a parent, that does not contain the node/nodes, that are meant to be written here.
     * 
     * @param parent
     *            the parent to retrieve to-be-written nodes from or the to-be-written node directly
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a XML-{@code Content} representing the given node or null, if nothing should be written here
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until the first non-empty entry, so a parent with no matching references
        // yields null rather than an empty wrapper.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Any failure already recorded in the status aborts the whole write, discarding entries
        // built so far.
        if (!status.isOk()) return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
            // Entries that doWrite dropped as empty, or returned as null, are skipped, so they
            // never add a MODULE-REF element.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) content = new Content();
                content.add(entry);
            }
        }
        return content;
    }
    
    /**
     * Use the given parent-node to query all children and check their validity to be written by this operation and
     * return them as list. Since these children may be list-nodes, these will be iterated and converted into their
     * elements to make sure that only actual containing nodes will be returned.
     * 
     * @param parent
     *            the parent to retrieve to-be-written nodes from or the to-be-written node directly
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a List of {@link INode}s, that shall be written to ECU-C file
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Whether all variants or only the active one are visited is decided by the ASC writer
        // options, so the same tree can yield different child sets.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // The status is checked at the top of each pass because child retrieval itself may
            // report a failure; the list gathered so far is returned, and callers must test the
            // status before using it.
            if (!status.isOk()) return children;
            // if target can not be written, ignore it
            if (!options.shouldBeWritten(child)) continue;
            // if given node is actually a list of nodes, delegate to write all elements of this list
             if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                 // List nodes are flattened recursively, so a reference nested in lists at any
                 // depth is returned as a direct element; a list is never returned itself.
                 children.addAll(getNodesFromParent(child, options, status));
                 if (!status.isOk()) return children;
                 continue;
             }
            // check validity of node to be written
            if (shallWrite(child, options, status)) children.add(child);
            if (!status.isOk()) return children;
        }
        return children;
    }

    /**
     * Check, if the given node shall be written to the given writer.
     * 
     * @param node
     *            the node to be written
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return true, if the given node shall be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Both the class and the exact node type "MODULE_REF" must match; a reference node of
        // another type is not written by this class.
        return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
    }

    /**
     * Writes the given node with all required child-nodes to the given writer. The values of the node will be used as
     * content. Nothing will be written, if this method is called with a node of different nature.
     * 
     * @param node
     *            the node to be written
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a XML-{@code Content} representing the given node or null, if nothing should be written here
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // handle index
        int desiredIndex = Helper.getDesiredIndex(node);
        // create a new content for the node
        Content content = new Content(TAG, desiredIndex);
        // add all attributes of this node
        content.setAttributes(getXSDAttributes(node, null, options, status));
        // Attributes are gathered before the value, so an attribute failure (for example more than
        // one DEST) stops the node before its value is computed.
        if (!status.isOk()) return null;
        // write the value of this node as String
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) return null;
        // A null value leaves the content without a value; the node then survives only if it
        // carries a DEST attribute.
        if (value != null) content.setValue(value.getValue());
        // if no childnodes and no attributes and no value exist, then do not write this node
        return content.isEmpty() ? null : content;
    }

    /**
     * Computes the Value of the given ValueNode.
     * 
     * @param node
     * @param options
     * @param status
     * @return The value that can be written to the configuration file.
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // The value comes from the asc20 customizing hook, not from this class, and is then
        // checked against this class's own restriction.
        CommentedValue value= lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) return null;        
        // The node name is passed as the attribute name so that a restriction violation report
        // names the offending node.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk()) return null;
        return value;
    }
    
    /**
     * Verifies, if the given value is valid for this entry y checking it against the restrictions.
     * 
     * @param node
     *            the node to be written
     * @param attribName
     *            the name of the attribute for the violation report, if it was violated
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        // A missing value is never checked, and validation can be switched off in the options, so
        // an invalid path may still be written.
        if (value == null) return;
        if (!options.isValidationEnabled()) return;
        // The pattern accepts an empty string or one or more segments, each a slash, a letter and
        // up to 1024 letters, digits or underscores; "/Os/OsTask_1" passes, while "Os" (no leading
        // slash) and "/1Os" fail. A violation is recorded in the status but does not stop this
        // method.
        if (!RESTRICTION.isValid(value)) status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }

    /**
     * retrieves all attributes, that shall be written as XSD attributes for the given node
     * 
     * @param node
     *            the node, that is written with its children to ECU-C
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a {@code Map<String, String>} containing the XML-attributes (as String) mapped by the corresponding
     *         attribute name
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // A LinkedHashMap keeps the attributes in insertion order, so they are written in a stable
        // order.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if (!status.isOk()) return attributes;
        if (values != null && values.size() > 0) {
            // DEST may occur at most once; with two or more values an error is recorded and an
            // empty map is returned, so no DEST is written.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * ECU-C reader method for new elements. For performance reasons, the options are not null-checked.
     * 
     * @param xmlNode
     *            the current XML-Node
     * @param options
     *            the options needed for the reading
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a new set of child handlers, or {@code null} if no handlers are needed
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // MODULE-REF has no child elements, so no child readers are returned.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // try to find reader for the attribute
        return s_attributes.get(attrName);
    }

    /**
     * ECU-C parser method, when a new element is completed. For performance reasons, the options are not null-checked.
     * 
     * @param parser
     *            the parser where the construction request came, can be null
     * @param xmlNode
     *            the current XML-node
     * @param options
     *            the options needed for the reading
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return the new created node or creation-data
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // read NAME
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        // create node of correct class and type
        INode node;
        try {
            // read TYPE. If TYPE is no defined take the TYPE from this class.
            String type = xmlNode.getAttribute("TYPE");
            // A TYPE attribute in the file overrides the default "MODULE_REF" type.
            if (type == null) type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // checks, if it is clear, that this node is a Value-Node and if it should have an value.
            if (node instanceof IValueNode) {
                // get value from xsd-attribute <code>VALUE</code>, if existing
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
                else value = xmlNode.getContent();
                // The asc20 hook may rewrite the raw value or return null; a null value leaves the
                // node without a value.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) return null;
                // set parsed value to node if XML element has a content
                if (value !=null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
        } catch (InvalidOperationException e) {
            // Creation or setValue failures are turned into status entries, so the parser sees a
            // null result and not an exception.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

}
