package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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
 * This class contains constants for a XMLTag. In addition it contains methods to
 * fulfill the generic read/write task for XML files. If the data model is
 * changed once, all the related information at one location are contained here.
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

    /** This is the singleton instance that must be used by the parser. */
    public static final MODULE_REF INSTANCE = new MODULE_REF();
    /** The XML tag of the Node. This constant is used to retrieve a reader. */
    public static final String TAG = "MODULE-REF";
    /** The type of the XML Node as a java class. */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /** The type of the XML Node as stated in the XSD schema. */
    public static final String TYPE = "MODULE_REF";

    /**
     * Restriction of the reference value. It is used to validate the values
     * (strings) before they are written.
     */
    public static final Restriction RESTRICTION = new Restriction("",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    /**
     * Maps each XML attribute name of a MODULE-REF element to its reader; startAttribute returns
     * null for any name not listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            8);
    static {
        s_attributes.put("DEST", DEST.INSTANCE);
        // S, T and BASE are accepted on input but their values are dropped, while INDEX is routed
        // to a reader that reports indexed references as not supported.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * This is the protected constructor which creates the singleton instance.
     */
    protected MODULE_REF() {
    }

    /**
     * This method must be used to generate the XML representation of the
     * subtree of the given parent data model node. The given data model
     * sub-tree is converted to XML using the content element.
     *
     * @param parent
     *            The parent node of the data model sub-tree that shall be
     *            transformed to XML. The parent is also the origin of the
     *            sub-tree as the name of the parent is not part of the output.
     * @param options
     *            The options that are used to modify the default behavior.
     * @param status
     *            OUT parameter to return an operation status in case of
     *            problems.
     * @return A content object containing the generated XML code (does not
     *         include the parent name).
     */
    public static Content write(final INode parent, WriterOptions options,
            OperationStatus status) {

        Content content = null;

        // Collects the matching reference nodes first; an error here aborts the whole write before
        // any element is produced.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (status.isOk() == false) {
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (status.isOk() == false) {
                return null;
            }

            // Entries that come back null or empty are skipped, so write returns null rather than
            // an empty container when no node yields output.
            if (entry != null && entry.isEmpty() == false) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Walks the children of parent depth first, descending through list data and list schema nodes
     * so references nested in lists come out flattened in child order.
     */
    public static List<INode> getNodesFromParent(final INode parent,
            WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<INode>();
        // Whether variant children are included follows the ASC writer option for writing all
        // variants.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
                .isWriteAllVariants(), status)) {
            // On a failed status the nodes collected so far are returned, and the caller must
            // check the status instead of trusting the partial list.
            if (status.isOk() == false) {
                return children;
            }
            // Children excluded by the writer options are skipped before the list check, so an
            // excluded list hides its whole subtree.
            if (options.shouldBeWritten(child) == false) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // list nodes are descended into, their children are collected
                children.addAll(getNodesFromParent(child, options, status));
                if (status.isOk() == false) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (status.isOk() == false) {
                    return children;
                }
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        if (node instanceof ReferenceDataNode) {
            // Only reference nodes whose node type is exactly MODULE_REF qualify, so other
            // reference types under the same parent are left to other writers.
            if (TYPE.equals(node.getNodeType())) {
                return true;
            }
        }
        return false;
    }

    public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
        // The desired index lets the element keep its position among siblings when the output is
        // assembled.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // Attributes are set before the value is read, so a DEST error stops the write without
        // evaluating the value.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (status.isOk() == false) {
            return null;
        }

        CommentedValue value = getValue(node, options, status);
        if (status.isOk() == false) {
            return null;
        }
        if (value != null) {
            content.setValue(value.getValue());
        }

        // A node that ends up with no attributes and no value produces no element at all.
        return content.isEmpty() ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // The value is taken from the asc402 customizing hook, and only the result is validated
        // here.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(
                node, options, status);
        if (status.isOk() == false) {
            return null;
        }
        // The node name is passed as the attribute name in any restriction violation that is
        // reported.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (status.isOk() == false) {
            return null;
        }

        return value;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {

        // A missing value and disabled validation both skip the check, so nothing is reported for
        // them.
        if (value == null) {
            return;
        }
        if (options.isValidationEnabled() == false) {
            return;
        }

        // RESTRICTION accepts slash-separated names that may start with a slash, where each
        // segment begins with a letter followed by up to 1024 letters, digits or underscores; for
        // example "/Can/CanGeneral" passes and "1Can" fails.
        if (RESTRICTION.isValid(value) == false) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName, value, RESTRICTION.toString()));
        }
    }

    /**
     * The value argument is not read here, and the linked map keeps attribute insertion order in
     * the output.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = DEST.getValues(node, options, status);
        if (status.isOk() == false) {
            return attributes;
        }

        // At most one DEST value is allowed, and with two or more an occurrence error is raised
        // and no DEST attribute is written.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "DEST", 1, node));
                return attributes;
            }

            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // MODULE-REF has no child elements, so every nested element is left unhandled.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        INode node;
        // check attributes
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        // create node

        try {
            // Without a TYPE attribute the node gets the default MODULE_REF type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // check value
            if ((node instanceof IValueNode)) {
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    // try to get a content node
                    value = xmlNode.getContent();
                }
                // The raw value passes through the asc402 hook before it is stored; if the hook
                // returns null, the node is created without a value.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(
                        xmlNode, value, options, status);
                if (status.isOk() == false) {
                    return null;
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    // A failed setValue discards the node, even though it has already been
                    // created.
                    if (status.isOk() == false) {
                        return null;
                    }
                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            // in case of invalid operation set status
            status.addStatus(ex.getStatus());
            // Failures from node creation or value setting are copied into status, and the method
            // returns null in place of a node.
            return null;
        }

        return ret;
    }
}
