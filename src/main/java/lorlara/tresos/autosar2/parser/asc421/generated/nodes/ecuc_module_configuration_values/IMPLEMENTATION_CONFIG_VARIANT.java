/*
 * Reads and writes the IMPLEMENTATION-CONFIG-VARIANT enumeration value of a module configuration.
 * Writing collects the parent's children that are VariableDataNodes of type ENUMERATION,
 * flattening list nodes recursively. It obtains each child's text through the asc30 customizing
 * hook, checks that text against RESTRICTION when validation is enabled, and allows at most one
 * resulting element. Reading builds a VariableDataNode whose value comes from the VALUE attribute
 * or the element text, filtered by the same hook. The S and T attributes are ignored, no child
 * elements are accepted, and the shared OperationStatus aborts any step with null once it fails.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class reads and writes the <IMPLEMENTATION-CONFIG-VARIANT> element<BR>
 */
@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {

    // default instance
    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

    /**
     * Protected so that callers normally use the shared INSTANCE.
     */
    protected IMPLEMENTATION_CONFIG_VARIANT() {
        super();
    }

    // tag name of the element to (un)marshal
    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
    
    // the node class of this element
    public static final Class<? extends INode> CLASS = VariableDataNode.class;

    // the type of this element as string
    public static final String TYPE = "ENUMERATION";

    // the restriction to preserve
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    // contains all attribute (un)marshal classes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // S and T map to the ignore reader, so these attributes are accepted on input but not
        // stored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    };

    /**
     * Returns null on failure or when nothing was written; otherwise returns a Content holding the
     * single element.
     */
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

            if ((entry != null) && (!entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }

                content.add(entry);
            }
        }

        // For example, two ENUMERATION children under one parent produce two entries; that is
        // reported as a violation and nothing is written.
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Returns the children collected so far as soon as status fails, so callers must check status
     * rather than trust the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // The writeAllVariants flag is passed to Helper.getChildren, which decides which variant
        // children are visited.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

            if (!status.isOk()) {
                return children;
            }

            // Children the writer options exclude are skipped before any type check.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes are never written themselves; their contents are searched recursively and
            // merged into the same flat list.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));

                if (!status.isOk()) {
                    return children;
                }
            } else if (shallWrite(child, options, status)) {
                children.add(child);

                if (!status.isOk()) {
                    return children;
                }
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        // Both the node class and the node type must match; a VariableDataNode of any other type
        // is ignored.
        return ((node instanceof VariableDataNode) && (TYPE.equals(node.getNodeType())));
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        int desiredIndex = -1;

        Content content = new Content(TAG, desiredIndex);

        // The value is produced and validated in getValue before anything is set on the content.
        CommentedValue value = getValue(node, options, status);

        if (!status.isOk()) {
            return null;
        }

        // A null value leaves the content without a value, and the isEmpty check below then
        // decides whether to drop it.
        if (value != null) {
            content.setValue(value.getValue());
        }

        return (content.isEmpty()) ? null : content;
    }

    /**
     * The text comes from the asc30 hook, and the hook's result is validated here so that both
     * write and other callers see the same checks.
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {

        CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);

        if (!status.isOk()) {
            return null;
        }

        // The node's name serves as the attribute name in any restriction-violation message.
        verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);

        if (!status.isOk()) {
            return null;
        }

        return value;
    }

    /**
     * This method only adds a status entry and never throws or returns a result; callers detect
     * failure through status.
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {

        // A missing value is not a violation, so there is nothing to validate.
        if (value == null) {
            return;
        }

        if (!options.isValidationEnabled()) {
            return;
        }

        // The value must be one of the enumeration literals listed in RESTRICTION, or a
        // VIOLATED_RESTRICTION status is recorded with the restriction text.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }

    }

    /**
     * The element is a leaf, so every nested element gets no reader.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the node once the element is fully read; the name comes from the asc30 hook rather
     * than from an attribute.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

        // get the node's name
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options,
                status);

        if (!status.isOk()) {
            return null;
        }

        INode node;

        try {
            // create the node via the ASDataModelFactory

            // first get the node's type
            String type = xmlNode.getAttribute("TYPE");

            // Without a TYPE attribute, the node is created as ENUMERATION.
            if (type == null) {
                type = TYPE;
            }

            // createNode can throw InvalidOperationException, which is turned into a status entry
            // below.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // set the node's value
            if (node instanceof IValueNode) {

                String value = null;

                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }

                // The hook may rewrite the raw text or return null to leave the node without a
                // value.
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);

                if (!status.isOk()) {
                    return null;
                }

                // If null is returned, no value is set on the node.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        // Returns the node even when it has no value set.
        ret = node;

        return ret;
    }

}
