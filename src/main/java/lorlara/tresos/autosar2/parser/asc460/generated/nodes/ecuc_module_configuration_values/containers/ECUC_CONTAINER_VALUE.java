/*
 * Maps ContainerDataNodes to ECUC-CONTAINER-VALUE elements and back. write collects qualifying
 * containers among the parent's children, flattening list nodes, and emits one element per
 * container. Unlike the single-valued siblings, write has no occurrence limit. doWrite fills each
 * element from the sibling writers, SHORT-NAME through VARIATION-POINT, and then adds a UUID
 * attribute. Reading dispatches child elements and the UUID attribute through static maps, and
 * endElement creates a ContainerDataNode named by the NAME attribute.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_CONTAINER_VALUE
        implements IGenericReader, IXSDAttributeContainer {

    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

    public static final String TAG = "ECUC-CONTAINER-VALUE";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Attribute readers: S and T are ignored and UUID is read by the UUID attribute class.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    
    /**
     * Child element readers by local name, filled in the static block below.
     */
    private static final Map<String, IGenericReader> s_children;
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children = new HashMap<>(32);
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
        // SHORT-NAME-FRAGMENTS and INTRODUCTION are recognised but mapped to IGNORE_ELEMENT.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }
    
    protected ECUC_CONTAINER_VALUE() {
    }
        
    public static Content write(INode parent, WriterOptions options, 
                                OperationStatus status) {

        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        // Each qualifying container becomes its own entry; nodes whose doWrite returns null or
        // empty content are dropped.
        for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
        
            if (entry == null || entry.isEmpty()) {
                continue;
            }

            if (content == null) {
                content = new Content();
            }
        
            content.add(entry);
        }

        // No max-occurrence check is made here, so any number of containers may be written.
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 
                                                 OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // Helper.getChildren receives the writeAllVariants flag; the status is checked at the
        // start of each pass.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes contribute their members recursively instead of being written themselves.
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
        // Whether a node qualifies is decided by CONTAINER_DATA_CHOICE, given ContainerDataNode
        // and the IDENTIFIABLE type.
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, 
                                                         options, status);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Unlike the sibling classes, which pass -1, the desired index here comes from Helper for
        // the node.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        // The parts are added one after another; the first failing status makes doWrite return
        // null, so a partly built element is never returned.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(PARAMETER_VALUES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(REFERENCE_VALUES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(VARIATION_POINT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // Attributes are set after all child parts; getXSDAttributes can report an error, which is
        // checked right after.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // A container that produced no parts and no attributes yields null, and write drops it.
        return content.isEmpty() ? null : content;
    }

    
    public static Map<String, String> getXSDAttributes(INode node, String value, 
                                                       WriterOptions options, 
                                                       OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order.
        Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }

        // Zero UUID values add no attribute; exactly one is stored; two or more report a violation
        // and return the map without a UUID entry.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
                                       OperationStatus status) {
        // Unknown child element names yield null from the lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options, OperationStatus status) {
        // Unregistered attribute names yield null from the lookup.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
                             AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;

        // Without a NAME attribute the name stays null and is passed to createNode as null.
        if (xmlNode.hasAttribute("NAME"))
        {
         name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {
            // A missing TYPE attribute falls back to IDENTIFIABLE.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // The value is set only when the created node is a value node, and it is read from the
            // VALUE attribute alone, with no text-content fallback.
            if (node instanceof IValueNode) {
                String value = null;

                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");    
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
            // Failures from createNode or setValue go into status, and null is returned instead of
            // a node.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        
        return ret;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so callers cannot change the shared static map.
        return new HashMap<>(s_children);
    }
}
