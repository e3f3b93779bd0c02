package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * This class represents the parser for the XSD element 'ECUC-CONTAINER-VALUE'.
 *
 * @generated
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer  {
    /**
     * The static instance of this class
     *
     * @generated
     */
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
    
    /**
     * The name of the XSD element that this parser parses
     *
     * @generated
     */
    public static final String TAG = "ECUC-CONTAINER-VALUE";

    /**
     * The class of the model node created by this parser
     * 
     * @generated
     */
    public static final Class< ? extends INode> CLASS = ContainerDataNode.class;

    /**
     * The type of the model node created by this parser
     * 
     * @generated
     */
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * The attributes of this parser are added to this map
     *
     * @generated
     */
    private static final Map<String, IXSDAttributeReader> s_attributes
        = new HashMap<String, IXSDAttributeReader>(4);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    
    /**
     * The children of this parser are saved in this map
     * 
     * @generated
     */
    private static final Map<String, IGenericReader> s_children
        = new HashMap<String, IGenericReader>(32);
    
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
    
    /**
     * the protected constructor to prevent instantiation of this class
     * 
     * @generated
     */
    protected ECUC_CONTAINER_VALUE() {
        super();
    }
    
    /**
     * the write method
     *
     * @param parent the parent node
     * @param options the options
     * @param status the operation status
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
        // hook
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(child,
                                                         CLASS,
                                                         TYPE,
                                                         options,
                                                         status);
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
        Content c =
            new Content(ECUC_CONTAINER_VALUE.TAG, Helper.getDesiredIndex(entry));

        Content SHORT_NAME =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(SHORT_NAME);

        Content LONG_NAME =
            lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(LONG_NAME);

        Content DESC =
            lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(DESC);

        Content CATEGORY =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(CATEGORY);

        Content ADMIN_DATA =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(ADMIN_DATA);

        Content ANNOTATIONS =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(ANNOTATIONS);

        Content INDEX =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_indexable_value.INDEX.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(INDEX);

        Content DEFINITION_REF =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.DEFINITION_REF.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(DEFINITION_REF);

        Content PARAMETER_VALUES =
            lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.PARAMETER_VALUES.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(PARAMETER_VALUES);

        Content REFERENCE_VALUES =
            lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.REFERENCE_VALUES.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(REFERENCE_VALUES);

        Content SUB_CONTAINERS =
            lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.SUB_CONTAINERS.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(SUB_CONTAINERS);

        Content VARIATION_POINT =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.VARIATION_POINT.write(entry, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.add(VARIATION_POINT);

        String value = null;
        Map<String, String> attributes = getXSDAttributes(entry, value, options, status);
        if (!status.isOk()) {
            return null;
        }
        c.setAttributes(attributes);

        if (c.isEmpty()) {
            return null;
        }
        return c;
    }
    
    /**
     * Fetches the XSD attributes of this element and returns them as a map of
     * key/value pairs @param entry the node @param value the value @param
     * options the options @param status the operation status @return the
     * attributes of this element
     * 
     * @generated
     */
    public static Map<String, String> getXSDAttributes(INode entry, String value,
            WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues UUID =
            lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.getValues(entry, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (UUID != null && UUID.size() > 0) {
            
            if (UUID.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
                    entry));
                return attributes;
            }
            
            attributes.put("UUID", UUID.getValues()[0]);
        }
        return attributes;
    }

    /**
     * the implementation of {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)}
     *
     * @generated
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String name = xmlNode.getLocalName();
        return s_children.get(name);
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
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        String name = null;
        if ( node.hasAttribute("NAME") ) {
            name = node.getAttribute("NAME");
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

    /**
     * Returns a copy of the child readers of this parser
     * 
     * @generated
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }
}
