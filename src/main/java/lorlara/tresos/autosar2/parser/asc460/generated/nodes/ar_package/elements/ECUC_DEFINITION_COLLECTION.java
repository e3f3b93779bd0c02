/*
 * Reads and writes the ECUC-DEFINITION-COLLECTION XML element, which maps to container data nodes
 * with the default node type "AR-ELEMENT". On the write side, write asks getNodesFromParent for
 * the nodes to emit, flattening list nodes recursively. doWrite then turns each node into tagged
 * Content by calling the child writers in a fixed order and adding a UUID attribute. On the read
 * side, the parser looks up child-element and attribute readers in two static tables, and
 * endElement creates the data node and hands it to a customized post-processing hook. The shared
 * INSTANCE and both tables are static, and the tables are filled once when the class loads.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_definition_collection.MODULE_REFS;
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
public class ECUC_DEFINITION_COLLECTION
implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared reader instance; the constructor is protected, so callers normally go through this
     * object.
     */
    public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();
    public static final String TAG = "ECUC-DEFINITION-COLLECTION";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-ELEMENT";
    /**
     * Attribute readers keyed by XML attribute name, filled in the static block at the end of the
     * class.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child element readers keyed by local element name; assigned once in the static block, so it
     * stays final.
     */
    private static final Map<String, IGenericReader> s_children;
    
    protected ECUC_DEFINITION_COLLECTION() {
    }
    
    /**
     * Returns null if the status fails at any point or if no node yields non-empty content;
     * otherwise it returns a wrapper with one entry per written node, in the order
     * getNodesFromParent returned them.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if ((entry != null) && !entry.isEmpty()) {
                // The wrapper is created lazily, so a parent whose nodes all produce null or empty
                // entries yields null rather than an empty Content.
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }
    
    /**
     * Walks depth-first, replacing each ListDataNode or ListSchemaNode with its own selected
     * children, so nested lists come out flattened in place. The shouldBeWritten check runs before
     * the list check, so a rejected list hides its whole subtree. On a failed status the partial
     * list is returned, and callers must check the status themselves.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().
                isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (((child instanceof ListDataNode)) || ((child instanceof ListSchemaNode))) {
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
    
    /**
     * The decision is delegated to the customized hook, which receives this element's CLASS and
     * TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Child writers run in the order their elements appear in the output. Any failing step returns
     * null and drops the partial Content, and content that ends up empty also becomes null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index is stored on the Content as a position hint for the element.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, desiredIndex);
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
        content.add(MODULE_REFS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes are set after all children; only UUID is produced, through getXSDAttributes.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        return content.isEmpty() ? null : content;
    }
    
    /**
     * Returns an insertion-ordered map that is empty when UUID has no values or the lookup fails.
     * Example: two UUID values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1, and the
     * map stays empty, so no UUID is written.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        final CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }
    
    /*
     ************************************************************************************
     *  Reader
     ************************************************************************************
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Unknown element names return null from the map lookup.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status) {
        // Attribute reader not need status here
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // NAME stays null when the attribute is absent, and the node is then created with a null
        // name.
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            INode node;
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to this class's default node type.
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A value is applied only to value nodes that carry a VALUE attribute; 1024 is passed
            // through to setValue unchanged.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // don't set if value==null!
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            ret = node;
        } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        
        // post processing in the customized node class
        return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot modify the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
        
    static {
        // global attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // S and T attributes are accepted but skipped by the ignore reader.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        
        // Sequence : SubNodes
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
        // The remaining names are recognised but skipped; VARIATION-POINT instead goes to the
        // reader for unsupported variation points.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }
}
