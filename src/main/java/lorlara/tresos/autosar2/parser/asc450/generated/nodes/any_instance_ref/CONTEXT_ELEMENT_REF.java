/*
 * Maps one reference node of the data model to and from a CONTEXT-ELEMENT-REF XML element. Writing
 * runs from write through getNodesFromParent, which picks the nodes, to doWrite, which builds one
 * element per node from the DEST attribute and a value checked by verifyValue. Reading goes
 * through startAttribute for attribute readers and endElement, which builds a ReferenceDataNode
 * from the element's NAME, TYPE and VALUE or text. Node selection, value conversion and the
 * parent-parsed callbacks all go to the shared CONTEXT_REF hook instance. Each step checks the
 * shared OperationStatus and ends with null once it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    /**
     * Single reader handed out to the parser; the constructor is protected, so other code uses
     * this instance or a subclass.
     */
    public final static CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();;
    public static final String TAG = "CONTEXT-ELEMENT-REF";
    public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * Path rule for values: an optional leading slash, then slash-separated segments, each a
     * letter followed by up to 1024 letters, digits or underscores; "/Pkg/Comp_1" passes, while
     * "/Pkg/1Comp" and "Pkg//Comp" fail.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Attribute readers keyed by XML attribute name; filled once in the static block and
     * afterwards only read by startAttribute.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);


    static {
        s_attributes.put( "DEST", lorlara.tresos.autosar2.parser.asc450.generated.attribs.any_instance_ref.context_element_ref.DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE go to the factory's IGNORE_ELEMENT reader, and INDEX to
        // its INDEXED_REF_NOT_SUPPORTED reader.
        s_attributes.put( "S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "BASE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "BLUEPRINT-VALUE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put( "INDEX", lorlara.tresos.autosar2.parser.ASParserFactory.INDEXED_REF_NOT_SUPPORTED);        
    }

    protected CONTEXT_ELEMENT_REF() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty entry appears, so a parent with nothing to write yields
        // null rather than an empty Content.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // A failure on any node discards the entries already collected.
            if (!status.isOk()) {
                return null;
            }
            if ( (entry != null) && (!entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Whether every variant is visited is taken from the ASC writer options.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                // The partial list is returned on failure; write checks the status and drops it.
                return children;
            }
            // A child rejected here is skipped together with its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are not written themselves; their children are flattened into the same
            // result, so a reference inside a list of lists still ends up in one flat list.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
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
        // The choice is made by CONTEXT_REF, which is given the expected node class and the
        // REFERENCE type.
        return CONTEXT_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // Attributes are set before the value, and a failure in either returns null, so no
        // half-built element is emitted.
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
        // When Content reports itself empty the element is dropped, and write then skips it.
        return (content.isEmpty()) ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        // The check runs under the node's own name, so a violation is reported against that node.
        verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
        if (!status.isOk()) {
            return null;
        }

        return value;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        // A null value or disabled validation skips the check.
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            // Only adds a status and does not return early; the caller's status check decides
            // whether writing stops.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        {
            CommentedValues values = lorlara.tresos.autosar2.parser.asc450.generated.attribs.any_instance_ref.context_element_ref.DEST.getValues(node, options, status);
            if (!status.isOk()) {
                return attributes;
            }
            // DEST may appear at most once: with no values the map stays empty, and with two or
            // more an error is recorded and the map comes back without DEST.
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
        // An attribute name missing from the map yields null.
        return s_attributes.get(attrName);
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        {
            String name = null;
            // NAME is optional; without it the node is created with a null name.
            if (xmlNode.hasAttribute("NAME")) {
                name = xmlNode.getAttribute("NAME");
            }
            try {
                String type = xmlNode.getAttribute("TYPE");
                // A missing TYPE attribute falls back to REFERENCE.
                if (type == null) {
                    type = TYPE;
                }
                INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);                
                // A created node that is not a value node is returned without any value.
                if (node instanceof IValueNode) {
                    String value = null;
                    // A VALUE attribute takes precedence over the element's text content.
                    if (xmlNode.hasAttribute("VALUE")) {
                        value = xmlNode.getAttribute("VALUE");
                    } else {
                        value = xmlNode.getContent();
                    }
                    // The hook may convert the raw text or return null, in which case the node is
                    // left without a value.
                    value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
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
                // An exception from creating the node or setting its value is turned into a
                // status, and the element yields null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Both parent-parsed callbacks are forwarded unchanged to CONTEXT_REF.
        return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
