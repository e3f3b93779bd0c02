package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * This class represents the parser for the XSD element 'IMPLEMENTATION-CONFIG-VARIANT'.
 * 
 * @generated
 */
@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
    /**
     * The static instance of this class
     * 
     * @generated
     */
    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

    /**
     * The name of the XSD element that this parser parses
     * 
     * @generated
     */
    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";

    /**
     * The class of the model node created by this parser
     * 
     * @generated
     */
    public static final Class< ? extends INode> CLASS = VariableDataNode.class;

    /**
     * The type of the model node created by this parser
     * 
     * @generated
     */
    public static final String TYPE = "ENUMERATION";
    
    /**
     * The restriction of this attribute
     * 
     * @generated
     */
    public static final Restriction RESTRICTION =
        new Restriction(
            "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
            "", -1);

    /**
     * The attributes of this parser are added to this map
     * 
     * @generated
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<>(2);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * the protected constructor to prevent instantiation of this class
     * 
     * @generated
     */
    protected IMPLEMENTATION_CONFIG_VARIANT() {
        super();
    }

    /**
     * the write method
     * 
     * @param parent
     *            the parent node
     * @param options
     *            the options
     * @param status
     *            the operation status
     * @return the created content or null, in case of an error
     * @generated
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content c = null;
        List<INode> entries = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode entry : entries) {
            Content o = doWrite(entry, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (o == null || o.isEmpty()) {
                continue;
            }
            if (c == null) {
                c = new Content();
            }
            c.add(o);
        }
        if (c != null && c.length() > 1) {
            status.addStatus(ParserOperationStatus
                .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return c;
    }

    /**
     * Fetches the nodes to be written from the given parent node @param parent
     * the parent node @param options the options @param status the operation
     * status @return a list of sub nodes to be written
     * 
     * @generated
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {
        List<INode> entries = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return entries;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                entries.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return entries;
                }
                continue;
            }
            if (shallWrite(child, options, status)) {
                entries.add(child);
            }
            if (!status.isOk()) {
                return entries;
            }
        }
        return entries;
    }
    
    /**
     * Evaluates if the @param child node is to be written or not. @param child
     * the node to be written @param options the options @param status the
     * operation status @return true if @param child shall be written false
     * otherwise
     * 
     * @generated
     */
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
        return child instanceof VariableDataNode
            && TYPE.equals(child
                .getNodeType());
    }
    
    /**
     * executes the actual write method @param entry the node to be written
     * 
     * @param entry
     *            the node to be written
     * @param options
     *            the options
     * @param status
     *            the operation status
     * @return the content or null
     * @generated
     */
    public static Content doWrite(INode entry, WriterOptions options, OperationStatus status) {
        Content c = new Content(IMPLEMENTATION_CONFIG_VARIANT.TAG, -1);
        
        CommentedValue value = getValue(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (value != null) {
            c.setValue(value.getValue());
        }
        
        if (c.isEmpty()) {
            return null;
        }
        return c;
    }
    
    /**
     * Executes the {@link getValue} method of the corresponding hooks class @param entry the node @param options the options @param status
     * the operation status @return the value of the node
     * 
     * @generated
     */
    public static CommentedValue getValue(INode entry, WriterOptions options, OperationStatus status) {
        CommentedValue value =
            lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
                .getValue(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
     
        String value_String = value != null ? value.getValue() : null;
        verifyValue(entry, entry.getName(), value_String, options, status);
        if (!status.isOk()) {
            return null;
        }

        return value;
    }

    /**
     * verifies the @param value, @param entry - the node, @param attribName - the attribute name, and adds a status if the @param value is not valid
     * according to the attribute's restriction
     * 
     * @param entry
     *            the node
     * @param attribName
     *            the attribute name
     * @param value
     *            the value
     * @param options
     *            the options
     * @param status
     *            the operation status
     * @generated
     */
    public static void verifyValue(INode entry, String attribName, String value,
            WriterOptions options, OperationStatus status) {
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                entry, attribName, value, RESTRICTION.toString()));
        }
    }

    /**
     * the implementation of {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)}
     * 
     * @generated
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return null;
    }

    /**
     * the implementation of {@link IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)}
     * 
     * @generated
     */
    public IXSDAttributeReader startAttribute(String attribName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attribName);
    }

    /**
     * the implementation of {@link IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)}
     * 
     * @generated
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;
        
        //hook
        String name =
            lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
                .getNodeName(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        INode n;
        try {
            String type;
            type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (n instanceof IValueNode) {
                String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                } else {
                    value = node.getContent();
                }
                //hook
                value =
                    lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE
                        .getValue(node, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                if (value != null) {
                    ((IValueNode) n).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }
        ret = n;

        return ret;
    }
}
