/*
 * Reads and writes the PARAM-CONF-CONTAINER-DEF XML element as a ContainerSchemaNode. When
 * reading, the parser looks up a reader for each XML attribute in one static map and for each
 * child element in another. endElement then builds the node from the NAME, TYPE and VALUE
 * attributes present on the XMLNode at that point, and the post hook hands the finished object to
 * the customizing hook. When writing, write gathers the matching nodes under a parent, flattening
 * list nodes, and doWrite emits each one's child elements in a fixed order followed by its UUID
 * attribute. A single OperationStatus is threaded through every call, and each step returns null
 * or a partial result as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * The reader for the param_conf_container_def node.
 */
@SuppressWarnings ({ "unused", "deprecation", "static-method" })
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    
    // Shared reader instance; the constructor is protected, so callers use this object rather than
    // creating their own.
    public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();
    public static final String TAG = "PARAM-CONF-CONTAINER-DEF";
    // CLASS and TYPE are passed both to the node factory when reading and to the customizing
    // shallWrite when writing. TYPE is also the fallback when the element has no TYPE attribute.
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "IDENTIFIABLE";

    // Maps an XML attribute name to its reader; startAttribute returns null for any name not in
    // this map.
    private static final Map<String, IXSDAttributeReader> s_attributes;
    // Maps a child element's local name to its reader; startElement returns null for any tag not
    // in this map.
    private static final Map<String, IGenericReader> s_children;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // The attributes "S" and "T" are accepted but mapped to IGNORE_ELEMENT, so they are not
        // stored in the model.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        // INTRODUCTION is accepted but ignored, like the "S" and "T" attributes.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        // The customizing hook receives the map only after all built-in entries are in place, so
        // it can extend the set of supported children.
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    protected PARAM_CONF_CONTAINER_DEF() {
        // do nothing
    }
    
    // Returns null when no node yields a non-empty entry or when status fails; otherwise one
    // Content holds one entry per written node. For example, three matching nodes where one
    // produces empty content give a Content with two entries.
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
            if ((entry != null) && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        
        return content;
    }

    // Recursion flattens list nodes. A parent holding a ListDataNode with two containers
    // contributes both containers, in order, rather than the list itself. On failure the partial
    // list is returned, so callers must check status before using it.
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;
            // The filter runs before the list check, so a list rejected here is skipped together
            // with all its children.
            if (!options.shouldBeWritten(child)) continue;
            if ( (child instanceof ListDataNode) || 
                 (child instanceof ListSchemaNode) ) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;
                continue;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // Checked even when shallWrite returned false, so an error raised during the decision
            // stops the walk.
            if (!status.isOk()) return children;
        }
        return children;
    }

    // Delegates with this reader's CLASS and TYPE so the hook can decide whether the node belongs
    // to this element.
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }    

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index, taken from the node, is stored on the Content together with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        
        Content content = new Content(TAG, desiredIndex);
        // Child elements are written in this fixed order. Reordering these calls changes the
        // element order in the output.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(PARAMETERS.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(REFERENCES.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) return null;
        // Attributes are set only after all children have been written successfully. No value is
        // passed for them.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;
        
        // Returning null for empty content lets write skip this node.
        return content.isEmpty() ? null : content;
    }
    
    // Only UUID is written as an attribute; the LinkedHashMap keeps insertion order. If more than
    // one UUID value exists, a max-occurrence error is added and an empty map is returned.
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) return attributes;
        if ((values != null) && (values.size() > 0) ) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }
    
    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode
                                     , AbstractReaderOptions options
                                     , OperationStatus status) {
        // Dispatches on the local name, so any namespace prefix on the child tag does not affect
        // the lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    public IXSDAttributeReader startAttribute(String attrName
                                            , XMLNode xmlNode
                                            , AbstractReaderOptions options
                                            , OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode
                           , AbstractReaderOptions options
                           , OperationStatus status) {
        // NAME stays null when the attribute is absent and is passed to the factory as null. A
        // VALUE attribute is applied only if the created node is an IValueNode. If the factory or
        // setValue fails, the status is recorded and null is returned instead of a node.
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if (value != null) {
                	((IValueNode)node).setValue(value
                						  , 1024
                						  , status);
                	if (!status.isOk()) return null;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

	// Runs after the node has been created and passes it on unchanged to the customizing hook.
	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

    // Returns a copy, so a caller that modifies the result does not alter the shared static map.
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
