/*
 * Reads and writes the ECUC-CHOICE-REFERENCE-DEF XML element as a ReferenceSchemaNode in the data
 * model. On reading, the parser asks startElement and startAttribute for a reader for each child
 * tag and attribute, using the two static lookup tables. It then calls endElement, which builds
 * the node from the NAME, TYPE and VALUE attributes and passes it to the
 * CHOICE_REFERENCE_PARAM_DEF hook. On writing, write gathers the nodes to emit under a parent
 * through getNodesFromParent and shallWrite, and doWrite turns each one into an element with its
 * children in a fixed order plus the UUID attribute. One OperationStatus is threaded through every
 * call, and each step stops as soon as it reports failure.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the two static tables the class keeps no state, so the single INSTANCE can serve
 * every element of this tag; the protected constructor still lets subclasses be made.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF
implements lorlara.tresos.autosar2.parser.IGenericReader,
IXSDAttributeContainer {
    /** The singleton instance. */
    public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = 
        new ECUC_CHOICE_REFERENCE_DEF();

    /** The name of this tag. */
    public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";

    /** The (data model) class of this tag. */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

    /**
     * This is the default type if the attribute "TYPE" is not set.
     */
    public static final String TYPE = "CHOICE-REFERENCE";

    /**
     * Attribute readers keyed by XML attribute name and filled once in the static block;
     * startAttribute looks names up here.
     */
    private static final java.util.Map<String,IXSDAttributeReader> s_attributes =
        new java.util.HashMap<String, IXSDAttributeReader>(4);
    static {
        // S and T are mapped to the ignore reader, so they are accepted on input but produce
        // nothing in the node.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        /** This registers the actual supported attributes. */
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers keyed by the child's local name; startElement looks tags up here and
     * getChildReaders hands out copies.
     */
    private static final java.util.Map<String,IGenericReader> s_children =
        new java.util.HashMap<String,IGenericReader>(32);
    static {
        /** This registers the actual supported children. */
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", 
                UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", 
                CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", 
                IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
        // INTRODUCTION and ANNOTATIONS are accepted but dropped when reading, and doWrite never
        // writes them back.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
        // The hook receives the table after all the standard entries above are in place and can
        // register further child readers.
        CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
        
    }

    protected ECUC_CHOICE_REFERENCE_DEF() {}

    /**
     * Collects the elements of every writable node under parent into one Content, or returns null
     * when none produced anything or the status failed; for example, three matching nodes where
     * one writes empty content yield a Content holding two elements.
     */
    public static lorlara.tresos.lib2.util.xml.Content write(
            final lorlara.tresos.datamodel2.data.node.INode parent, 
            final lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options,
            final OperationStatus status) {
        lorlara.tresos.lib2.util.xml.Content content = null;
        List<INode> list = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null; 
        }
        for (INode childNode: list) {
            lorlara.tresos.lib2.util.xml.Content subContent = 
                doWrite(childNode, options, status);
            if (!status.isOk()) {
                return null; 
            }
            // The container is created only when the first non-empty element arrives, so a parent
            // without output gives null rather than an empty Content.
            if (subContent != null && !subContent.isEmpty()) {
                if (content == null) {
                    content = new lorlara.tresos.lib2.util.xml.Content();
                }
                content.add(subContent);
            }
        } 
        return content;
    }

    /**
     * Walks the children of parent, covering all variants when the writer options ask for it, and
     * skips any child the options reject; on a failing status it returns the list gathered so far,
     * and the caller must check the status itself.
     */
    public static java.util.List<lorlara.tresos.datamodel2.data.node.INode> getNodesFromParent(
            final lorlara.tresos.datamodel2.data.node.INode parent, 
            final lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options,
            final OperationStatus status) {
        List<INode> list = new ArrayList<INode>();
        for (INode node : lorlara.tresos.autosar2.parser.Helper.getChildren(parent,
                    options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return list; 
            }
            if (!options.shouldBeWritten(node)) {
                continue; 
            }
            // List nodes are containers and are not written themselves; their children are
            // collected recursively in place, so nested entries keep their order in the flat
            // result.
            if (node instanceof lorlara.tresos.datamodel2.data.node.types.ListDataNode ||
                    node instanceof lorlara.tresos.datamodel2.data.node.types.ListSchemaNode) {
                list.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk()) {
                    return list; 
                }
            } else {
                if (shallWrite(node, options, status)) {
                    list.add(node);
                }
                if (!status.isOk()) {
                    return list; 
                }
            }
        }
        return list;
    }

    /**
     * Delegates the decision to the hook, passing ReferenceSchemaNode and the default type
     * "CHOICE-REFERENCE" as the kind of node this element handles.
     */
    public static boolean shallWrite(
            final lorlara.tresos.datamodel2.data.node.INode node, 
            final lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options,
            final OperationStatus status) {
        return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, 
                ReferenceSchemaNode.class, TYPE,
                options, status);
    }

    public static lorlara.tresos.lib2.util.xml.Content doWrite(
            final lorlara.tresos.datamodel2.data.node.INode node, 
            final lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options,
            final OperationStatus status) {
        // The desired index stored on the node is given to the element so it can keep its position
        // among its siblings.
        int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);
        lorlara.tresos.lib2.util.xml.Content content = 
            new lorlara.tresos.lib2.util.xml.Content(TAG, desiredIndex);
        lorlara.tresos.lib2.util.xml.Content subContent = null;

        // Children are written in this fixed order, which is the order they appear in the output;
        // each result is added before the status check, but on failure null is returned and the
        // partial element is discarded.
        subContent = SHORT_NAME.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = LONG_NAME.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = DESC.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = CATEGORY.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = ADMIN_DATA.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = ECUC_COND.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        // Comments for the lower multiplicity come from the hook and are attached before and after
        // its element once that element has been written.
        Comments comments = 
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
            .getComments(node, options, status);
        subContent = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments != null) {
            subContent.addPreComment(comments.getPreComment());
            subContent.addPostComment(comments.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        // When the writer options ask to skip default multiplicities, a lower multiplicity of "0"
        // is left out; a lower multiplicity that still carries pre or post comments is then
        // dropped along with them.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<lorlara.tresos.lib2.util.xml.Content> children = subContent.getContent();
            if (children != null && !children.isEmpty()) {
                // Only the first child's value is compared; when the option is off or the element
                // has no children, the flag stays false and the element is kept, so a value of "1"
                // is always written.
                String lowerMultiplicity = children.get(0).getValue();
                skipLowerMultiplicity = lowerMultiplicity.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(subContent);
        }
        // The upper multiplicity is always added, with no skip check.
        subContent = UPPER_MULTIPLICITY.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        // With the skip option set, the UPPER-MULTIPLICITY-INFINITE element is left out when its
        // first child's value is "1"; otherwise it is added like the others.
        subContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<lorlara.tresos.lib2.util.xml.Content> children = subContent.getContent();
            if (children != null && !children.isEmpty()) {
                String upperMultiplicity = children.get(0).getValue();
                skipUpperMultiplicity = upperMultiplicity.equals("1"); 
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(subContent);
            if (!status.isOk()) {
                return null; 
            }
        }
        subContent = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = ORIGIN.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        subContent = DESTINATION_REFS.write(node, options, status);
        content.add(subContent);
        if (!status.isOk()) {
            return null; 
        }
        // Attributes are set last, after all children; null is passed as the value because this
        // element carries no text value of its own.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null; 
        }
        // The caller gets null rather than an element whose Content reports empty, and write then
        // skips it.
        return content.isEmpty() ? null : content;
    }

    
    /**
     * Builds the attribute map for one node; the LinkedHashMap keeps attributes in insertion
     * order, and UUID is the only attribute produced here.
     */
    public static java.util.Map<String,String> getXSDAttributes(
            final lorlara.tresos.datamodel2.data.node.INode node,
            final String value,
            final lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options,
            final OperationStatus status) {
        java.util.Map<String,String> map = new java.util.LinkedHashMap<String,String>();
        lorlara.tresos.autosar2.parser.CommentedValues uuidValues = 
            UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return map;
        }
        if (uuidValues != null && uuidValues.size() > 0) {
            // UUID may occur at most once; two values, for example, add a VIOLATED_MAX_OCCURENCE
            // status and return the map without any UUID.
            if (uuidValues.size() > 1) {
                status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));
                return map;
            }
            map.put("UUID", uuidValues.getValues()[0]);
        }
        return map;
    }

    @Override
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(
            final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode node,
            final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, 
            final OperationStatus status) {
        // Looks up the reader for the child tag by local name; a tag not registered in the table
        // yields null from the map.
        return s_children.get(node.getLocalName());
    }

    @Override
    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(
            final String attributeName, 
            final XMLNode node, 
            final AbstractReaderOptions options, 
            final OperationStatus status) {
        // Looks up the reader for the attribute by name; names other than S, T and UUID yield
        // null.
        return s_attributes.get(attributeName);
    }

    /**
     * Called when the element closes; it creates the data model node and lets the hook finish it,
     * and it returns null whenever the status fails.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        String name = null;
        // NAME is optional, so an element without it produces a node created with a null name.
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }

        try {
            // create node
            String type = node.getAttribute("TYPE");
            // A missing TYPE falls back to "CHOICE-REFERENCE", and the hook may then replace
            // either value; the hook's result is the type actually used.
            if (type == null) {
                type = TYPE;
            }
            type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE
                    .getNodeType(node, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            // The node is always created with the ReferenceSchemaNode class, and only its type
            // varies.
            INode n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            ret = n;

            // set value
            if (n instanceof IValueNode) {
                // The VALUE attribute is copied only when the created node is a value node, and
                // only when the attribute is present; otherwise the node keeps whatever value it
                // was created with.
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

        } catch (InvalidOperationException ex) {
            // An InvalidOperationException thrown while creating the node or setting its value is
            // turned into the shared status, and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The hook receives the freshly built node together with the XML element and its result
        // becomes the reader's result.
        return CHOICE_REFERENCE_PARAM_DEF.INSTANCE
                .endElement(ret, node, options, status);
    }

    /**
     * Returns a new HashMap copied from the table, so callers that change the returned map do not
     * alter the static readers.
     */
    public java.util.Map<String, IGenericReader> getChildReaders() {
        return new java.util.HashMap<String,IGenericReader>(s_children);
    }
    

}
