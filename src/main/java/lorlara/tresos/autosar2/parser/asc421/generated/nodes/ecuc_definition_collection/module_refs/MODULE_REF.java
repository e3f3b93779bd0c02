/*
 * Converts configuration reference nodes of type MODULE_REF to and from MODULE-REF XML elements.
 * On the write path, write calls getNodesFromParent to collect matching nodes, flattening list
 * nodes on the way. It then calls doWrite for each node, which combines the DEST attribute from
 * getXSDAttributes with the path text from getValue; getValue asks the asc402 hook for the value
 * and checks it with verifyValue. Every step shares one OperationStatus and stops as soon as it is
 * no longer ok. On the read path, attributes are routed through a name-to-reader map, and
 * endElement builds the reference node from the element's attributes or text.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance; the protected constructor keeps other code from creating further
     * instances except through subclasses.
     */
    public static final MODULE_REF INSTANCE = new MODULE_REF();

    public static final String TAG = "MODULE-REF";
    /**
     * Node class passed to the data model factory in endElement when a MODULE-REF element is read
     * back.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /**
     * Node type used twice: shallWrite matches it when selecting nodes to write, and endElement
     * uses it when the element has no TYPE attribute.
     */
    public static final String TYPE = "MODULE_REF";
    /** restriction for a reference path made of identifiers, optionally starting with '/' */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    protected MODULE_REF() {
    }

    /**
     * Returns null both when nothing was written and on any failure, so a partial result is never
     * handed back; for three matching nodes where one produces empty content, the result holds two
     * entries.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        Content entry = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if( !status.isOk()) {
            return null;
        }
        for( INode node : nodes ) {
            entry = doWrite(node, options, status);
            if( !status.isOk()) {
                return null;
            }
            if( entry != null && !entry.isEmpty()) {
                if( content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }    
        return content;
    }

    /**
     * The shouldBeWritten filter runs before the list check, so an excluded list node also hides
     * all of its children. On failure the partial list is returned and the caller must check the
     * status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants option is handed to Helper.getChildren to choose which children
        // are visited.
        for( INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if( !status.isOk()) {
                return children;
            }
            if( !options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are never written themselves; only the references nested inside them, at
            // any depth, are collected.
            if( child instanceof ListDataNode<?> || child instanceof ListSchemaNode<?>) {
                children.addAll(getNodesFromParent(child, options, status));
                if( !status.isOk()) {
                    return children;
                }
            } else {
                if( shallWrite(child, options, status)) {
                    children.add(child);
                }
                if( !status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }
    
    /**
     * Selection depends only on the node's class and type; options and status are not consulted
     * here.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType()));
    }

    /**
     * Attributes are set before the value, so a DEST failure stops the method before the value
     * hook is called.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if( !status.isOk()) {
            return null;
        }
        CommentedValue value = getValue(node, options, status);
        if( !status.isOk()) {
            return null;
        }
        if( value != null) {
            content.setValue(value.getValue());
        }
        // An element with neither attributes nor value is dropped by returning null, and write
        // then skips it.
        return (content.isEmpty() ? null : content);
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // The value comes from the asc402 hook and is checked below against this class's
        // RESTRICTION.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
        if( !status.isOk()) {
            return null;
        }
        // The node's own name is reported as the attribute name if the value violates the
        // restriction.
        verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
        if( !status.isOk()) {
            return null;
        }    
        return value;
    }
    
    /**
     * Nothing is checked when the value is null or validation is off. A mismatch only adds a
     * VIOLATED_RESTRICTION entry to the status, and callers then check status.isOk().
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        if( value == null) {
            return;
        }
        if( !options.isValidationEnabled()) {
            return;
        }   
        // For example, "/Can/CanGeneral" matches. "Can//General" fails because of its empty
        // segment, and "9Can" fails because each segment must start with a letter.
        if( !RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return;
        }
    } 
    
    /**
     * The value parameter is not read. LinkedHashMap keeps insertion order for the written
     * attributes. DEST may occur at most once: two or more DEST values add a max-occurrence
     * violation, and the map is returned empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        if( !status.isOk()) {
            return attributes;
        }
        if( values != null && values.size() > 0) {
            if( values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]); 
        }
        return attributes;
    }    

    // -------------------------------------------------
    // IGenericReader interface
    // -------------------------------------------------
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
        // DEST is parsed by its own reader, S, T and BASE are skipped, and INDEX is routed to the
        // reader for indexed references, which are not supported.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * MODULE-REF has no child elements, so every nested element gets no reader.
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // no children
        return null;
    }

    /**
     * Attribute names not in the map yield null.
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * NAME and TYPE are optional: a missing name leaves the node unnamed, and a missing TYPE falls
     * back to MODULE_REF. A failure while creating or filling the node is moved into the status,
     * and null is returned.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        INode ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = MODULE_REF.TYPE;
            }
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value-bearing nodes get a value; any other created node is returned as is.
            if (node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // The raw value passes through the asc402 hook, and a null result leaves the node
                // without a value.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if( !status.isOk()) {
                    return null;
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if( !status.isOk()) {
                        return null;
                    }
                }
            }
            ret = node;
        } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }

}
