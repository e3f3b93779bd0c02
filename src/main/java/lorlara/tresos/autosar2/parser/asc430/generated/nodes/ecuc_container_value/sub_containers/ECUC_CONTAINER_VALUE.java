/*
 * Converts between ECUC-CONTAINER-VALUE XML elements and ContainerDataNode nodes of type
 * IDENTIFIABLE, in both directions. On export, write asks getNodesFromParent for the matching
 * children of a parent, then doWrite turns each one into an element built from a fixed sequence of
 * child-element writers plus a UUID attribute. On import, the parser resolves child elements and
 * attributes through startElement and startAttribute, which look up readers in two static tables,
 * and then calls endElement to create the node. One OperationStatus is passed through every call,
 * and any error stops the work, which then returns null or a partial list.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * class ECUC-CONTAINER-VALUE, used by the generation package
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared instance used as the reader in parent tables; the constructor is protected, so no
     * other instances are created outside the package or subclasses.
     */
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
    
    /**
     * {@value #TAG}
     */
    public static final String TAG = "ECUC-CONTAINER-VALUE";
    
    /**
     * The CLASS of the generated Node is {@link #CLASS}
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    /**
     * The TYPE of the generated Node is {@link #TYPE}
     */
    public static final String TYPE = "IDENTIFIABLE";
    
    /**
     * Writes the children of the given node to xml <br>
     * if a child is a ListDataNode or ListSchemaNode all its children of
     * the correct class with the correct custom condition are writen <br>
     * the list node itself is not writen
     * 
     * @param parent the node whose children are to be written to xml
     * @param options writer options
     * @param status state of operation
     * @return xml for the found children or null if none.
     */
    public static Content write (INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until the first non-empty entry, so a parent with no writable containers
        // yields null rather than an empty Content.
        Content content = null;
        final List<INode> childNodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode child : childNodes) {
            Content entry = doWrite(child, options, status);
            // An error while writing one child discards every entry built so far, not just the
            // failing one.
            if (!status.isOk())
                return null;
            // doWrite returns null when all of its sub-writers produced nothing, and such children
            // are dropped silently.
            if (entry == null || entry.isEmpty())
                continue; // skip
            if (content == null) // only needed if at least one is set
                content = new Content();
            content.add( entry );
        }
        return (content);
    } // write(INode, WriterOptions)
    
    /**
     * Collects writable container nodes in child order, replacing every ListDataNode or
     * ListSchemaNode child with the nodes found by recursing into it, so nested lists are
     * flattened. Whether all variants are visited is controlled by the isWriteAllVariants option
     * passed to Helper.getChildren. On error it returns the nodes gathered so far with the error
     * left in status, so callers must check status rather than the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        final List<INode> childNodes = new ArrayList<>();
        // go through all children and check for needed nodes
        final List<INode> children = Helper.getChildren(parent,
                                                        options.getAscWriterOptions().isWriteAllVariants(),
                                                        status);
        if (!status.isOk())
            return childNodes;
        for (INode child : children) {
            if (!status.isOk())
                return childNodes;
            // This filter runs before the list check, so a rejected list node also hides its whole
            // subtree.
            if (!options.shouldBeWritten(child))
                continue;
            // Example: a parent holding a list of three containers and one direct container yields
            // four nodes, and the list itself yields none.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                childNodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return childNodes;
                continue; // we only care about data itself
            }
            if (shallWrite(child, options, status))
                childNodes.add( child );
            if (!status.isOk())
                return childNodes;
        }
        return childNodes;
    } // getNodesFromParent(INode, WriterOptions)
    
    /**
     * The class and type test is delegated to the CONTAINER_DATA_CHOICE hook, which receives
     * ContainerDataNode and IDENTIFIABLE as the expected class and type.
     */
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
        return (CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(child, CLASS, TYPE, options, status));
    }
    
    /**
     * Builds one ECUC-CONTAINER-VALUE element for a single node. The sub-writers are called in the
     * order their elements appear in the output, so reordering these calls reorders the XML. The
     * index from Helper.getDesiredIndex positions the element among its siblings.
     */
    public static Content doWrite(INode child, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(child);
        Content content = new Content(TAG, desiredIndex);
        content.add(SHORT_NAME.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(LONG_NAME.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(DESC.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(CATEGORY.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(ADMIN_DATA.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(ANNOTATIONS.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(INDEX.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(DEFINITION_REF.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(PARAMETER_VALUES.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(REFERENCE_VALUES.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(SUB_CONTAINERS.write(child, options, status));
        if (!status.isOk())
            return null;
        content.add(VARIATION_POINT.write(child, options, status));
        if (!status.isOk())
            return null;
        // Attributes are attached only after all child elements were added; getXSDAttributes
        // contributes at most the UUID.
        content.setAttributes(getXSDAttributes(child, null, options, status));
        if (!status.isOk())
            return null;
        
        // When the Content reports empty, write skips this node entirely instead of emitting a
        // bare tag.
        if (content.isEmpty())
            return null; // skip
        return content;
    } // doWrite(INode, WriterOptions)
    
    /**
     * Determines and returns the XSD attributes for ECUC-CONTAINER-VALUE.
     * 
     * @param element the node to read the attributes from
     * @param value no value, is null
     * @param options writer options
     * @param status state of write operation
     * @return a map of the XSD attributes <br>
     *         empty map, if error occurred, status is set accordingly <br>
     *         empty map, if no XSD attributes were found
     */
    public static Map<String, String> getXSDAttributes (INode element, String value, WriterOptions options,
            OperationStatus status)
    {
        // The map stays empty unless exactly one UUID value is found.
        final Map<String, String> attributes = new LinkedHashMap<>();
        final CommentedValues values = UUID.getValues(element, options, status);
        if (!status.isOk())
            return attributes;
        // Example: no UUID values give an empty map, and one value gives a UUID entry with that
        // value. Two values add a max-occurrence error to status and return the empty map.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "UUID",
                    1,
                    element));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    } // getXSDAttributes(INode, String, WriterOptions, OperationStatus)
    
    /* ---------------------------------
     * Stuff for Import/Parsing
     * --------------------------------- */
    
    protected ECUC_CONTAINER_VALUE ()
    { /* no external instantiation! */
    }
    
    /**
     * Attribute readers keyed by attribute name: S and T are consumed and ignored, UUID is read by
     * the UUID reader, and any other name gets null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    
    /**
     * Child-element readers keyed by local name. SHORT-NAME-FRAGMENTS and INTRODUCTION are
     * accepted but ignored, and unknown elements get null from startElement.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(32);
    
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }
    
    @Override
    public IGenericReader startElement (XMLNode child, AbstractReaderOptions options, OperationStatus status) {
        // Only the local name is used for the lookup, so the element's namespace prefix does not
        // affect which reader is chosen.
        return (s_children.get(child.getLocalName()));
    }
    
    @Override
    public IXSDAttributeReader startAttribute (String name, XMLNode element, AbstractReaderOptions options,
            OperationStatus status)
    {
        return (s_attributes.get(name));
    }
    
    /**
     * Creates the node once the element is closed. The name comes from the NAME attribute, or null
     * if absent, and the type comes from TYPE with IDENTIFIABLE as the fallback. A VALUE attribute
     * is applied only when the factory returns a value node. A factory failure is copied into
     * status and yields null.
     */
    @Override
    public Object endElement (IXMLParser parser, XMLNode element, AbstractReaderOptions options, OperationStatus status)
    {
        INode node = null;
        String nodeName = null;
        
        if (element.hasAttribute("NAME"))
            nodeName = element.getAttribute("NAME");
        
        try {
            String nodeType = element.getAttribute("TYPE");
            if (nodeType == null)
                nodeType = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
            
            if (node instanceof IValueNode) {
                String nodeValue = null;
                if (element.hasAttribute("VALUE"))
                    nodeValue = element.getAttribute("VALUE");
                if (nodeValue != null) {
                	((IValueNode) node).setValue( nodeValue, 
                                              1024, status ); // value format flag
                    // A failed setValue returns null so that a partly initialised node is never
                    // handed to the parser.
                    if( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        
        return node;
    }
    
    /**
     * Returns a copy so that callers cannot change the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders ()
    {
        return new HashMap<>(s_children);
    }
}
