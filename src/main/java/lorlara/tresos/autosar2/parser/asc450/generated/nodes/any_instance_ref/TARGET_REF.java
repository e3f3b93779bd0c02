/*
 * Maps a reference node to and from a TARGET-REF XML element, of which one parent may hold at most
 * one. Writing runs from write through getNodesFromParent and doWrite to getXSDAttributes and
 * getValue, and takes node lookup and value conversion from the shared VALUE_REF_INSTANCE hook.
 * Reading resolves attribute readers through startAttribute, and endElement builds a
 * ReferenceDataNode whose name and value also come from that hook. After each call the shared
 * OperationStatus is checked, and a failure ends the step with null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single reader handed out to the parser; other code reaches it through this field or a
     * subclass of the protected constructor.
     */
    public final static TARGET_REF INSTANCE = new TARGET_REF();;
    public static final String TAG = "TARGET-REF";
    public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * Same path rule as for context references: "Pkg/Port" passes, but "Pkg/" fails because every
     * slash must be followed by a segment that starts with a letter.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Attribute readers keyed by XML attribute name; filled once in the static block and only
     * looked up by startAttribute.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);


    static {
        s_attributes.put( "DEST", lorlara.tresos.autosar2.parser.asc450.generated.attribs.any_instance_ref.target_ref.DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE are routed to the factory's IGNORE_ELEMENT reader, and
        // INDEX to INDEXED_REF_NOT_SUPPORTED.
        s_attributes.put( "S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "BASE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "BLUEPRINT-VALUE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "INDEX", lorlara.tresos.autosar2.parser.ASParserFactory.INDEXED_REF_NOT_SUPPORTED);        
    }

    protected TARGET_REF() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Empty or null entries are not counted, so a parent whose only candidates write
            // nothing still returns null.
            if ( (entry != null) && (!entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // If two nodes both produce entries, a max-occurrence error naming the tag and the parent
        // is recorded and nothing is written.
        if (content != null) {
            if ( (content.length() > 1)) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
                return null;
            }
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // The hook receives the expected node class and the REFERENCE type and decides which nodes
        // count.
        return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // Attributes come first; if they fail, the value is never fetched.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (value != null) {
            content.setValue(value.getValue());
        }
        // An element that Content reports as empty is returned as null and skipped by write.
        return (content.isEmpty()) ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        // The check uses the node's name, so a restriction error points at that node.
        verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
        if (!status.isOk()) {
            return null;
        }

        return value;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        // Nothing to check for a null value, and nothing when validation is turned off.
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            // Records the violation without returning early; getValue's status check then decides
            // whether writing stops.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        {
            CommentedValues values = lorlara.tresos.autosar2.parser.asc450.generated.attribs.any_instance_ref.target_ref.DEST.getValues(node, options, status);
            if (!status.isOk()) {
                return attributes;
            }
            // DEST is written at most once: no values leave the map empty, and two or more record
            // an error and return the map without DEST.
            if ( (values != null) && (values.size() > 0)) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                    return attributes;
                }
                attributes.put( "DEST", values.getValues()[0]);
            }
        }
        return attributes;
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No reader is offered for child elements.
        return null;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names give null.
        return s_attributes.get(attrName);
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        {
            // The name is derived by the hook from the XML node, not read from a NAME attribute;
            // if that fails, no node is created.
            String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
            if (!status.isOk()) {
                return null;
            }
            try {
                String type = xmlNode.getAttribute("TYPE");
                // Without a TYPE attribute the node is created as REFERENCE.
                if (type == null) {
                    type = TYPE;
                }
                INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);                
                if (node instanceof IValueNode) {
                    String value = null;
                    // A VALUE attribute wins over the element's text content.
                    if (xmlNode.hasAttribute("VALUE")) {
                        value = xmlNode.getAttribute("VALUE");
                    } else {
                        value = xmlNode.getContent();
                    }
                    // The hook may rewrite the value or return null, which leaves the node without
                    // one.
                    value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
                    if (!status.isOk()) {
                        return null;
                    }
                    if (value != null) {
                        ((IValueNode) node).setValue( value, 1024, status);
                        if (!status.isOk()) {
                            return null;
                        }
                    }
                }
                ret = node;
            } catch (InvalidOperationException ex) {
                // An exception from node creation or setValue becomes a status, and the element
                // yields null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

}
