/*
 * Converts enumeration-typed value nodes to and from the IMPLEMENTATION-CONFIG-VARIANT element.
 * Writing collects VariableDataNode children of type ENUMERATION from the parent and flattens list
 * nodes on the way. It takes each value from the asc30 hook, checks it against RESTRICTION when
 * validation is enabled, and sets it as the element text. More than one resulting element is a
 * max-occurrence violation. Reading ignores the S and T attributes, accepts no child elements, and
 * builds a VariableDataNode in endElement, named by the hook and valued from the VALUE attribute
 * or the element text.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT
        implements IGenericReader, IXSDAttributeContainer {

    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
    /**
     * CLASS and TYPE drive both shallWrite on write and the node that endElement creates on read.
     */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "ENUMERATION";
    /**
     * The enumeration literals a written value must match when validation is enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    /**
     * Attribute readers by name; S and T are registered with IGNORE_ELEMENT, and any other name
     * looks up to null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    protected IMPLEMENTATION_CONFIG_VARIANT() {
    }
        
    public static Content write(INode parent, WriterOptions options, 
                                OperationStatus status) {

        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
        
            // Skips nodes whose value produced no content, so a parent without values yields null
            // rather than an empty element.
            if (entry == null || entry.isEmpty()) {
                continue;
            }

            if (content == null) {
                content = new Content();
            }
        
            content.add(entry);
        }

        // At most one element is allowed; for example, two matching ENUMERATION children give two
        // entries, which report a violation against the parent and make write return null.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 
                                                 OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // Helper.getChildren receives the writeAllVariants flag from the ASC writer options; the
        // status is checked at the top of each pass.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // Children that the writer options exclude are skipped before any type test.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are not written themselves; their members are collected recursively, so
            // items in nested lists are treated like direct children.
            if ((child instanceof ListDataNode)
                    || (child instanceof ListSchemaNode)) {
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
        // Only VariableDataNodes whose node type is exactly ENUMERATION qualify.
        return (node instanceof VariableDataNode) && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A desired index of -1 is passed for this element.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        // A null value leaves the content empty, so doWrite returns null and write skips the node.
        if (value != null) {
            content.setValue(value.getValue());
        }
        
        return content.isEmpty() ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, 
                                          OperationStatus status) {
        
        // The value comes from the asc30 IMPLEMENTATION_CONFIG_VARIANT hook; this class only adds
        // the restriction check.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        // The node's name is passed as the attribute name used in any restriction message.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        return value;
    }

    public static void verifyValue(INode node, String attribName, String value,
                                   WriterOptions options, OperationStatus status) {
        // A null value is never checked against the restriction.
        if (value == null) {
            return;
        }
        // With validation disabled, any value passes unchecked.
        if (!options.isValidationEnabled()) {
            return;
        }
        // A value outside RESTRICTION is reported through status, so the caller's isOk check then
        // makes getValue return null.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, 
                                                                        value, 
                                                                        RESTRICTION.toString()));
        }
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
                                       OperationStatus status) {
        // The element has no child elements to dispatch.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
                             AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // The node name comes from the asc30 hook rather than from a NAME attribute.
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk()) {
            return null;
        }

        INode node;
        try {
            // Without a TYPE attribute the node is created as ENUMERATION.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = "ENUMERATION";
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            if (node instanceof IValueNode) {
                String value = null;

                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");    
                } else {
                    value = xmlNode.getContent();
                }

                // The raw value passes through the asc30 hook, which can replace it; a null result
                // leaves the node without a value.
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                // not set value if it is null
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

        ret = node;
        
        return ret;
    }
}
