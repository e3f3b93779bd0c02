/*
 * Reads and writes the ECUC-MODULE-DEF XML element for the data model. On write, write collects
 * the qualifying nodes under a parent through getNodesFromParent and shallWrite, and doWrite turns
 * each node into one Content holding its child elements in a fixed order, plus a UUID attribute.
 * On read, the XML parser asks startElement and startAttribute for readers from two static tables.
 * endElement then builds a ContainerSchemaNode from the element's attributes and passes it to the
 * asc440 customizing hook. Both tables are filled once when the class loads and are shared by
 * every caller.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * Shared reader instance; the class keeps no per-instance state, since everything it uses
     * lives in the static tables.
     */
    public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();

    public static final String TAG = "ECUC-MODULE-DEF";
    /**
     * Node class handed to the data model factory when endElement creates the node for a parsed
     * element.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * Used twice: shallWrite writes only nodes of this type, and endElement falls back to it when
     * the element has no TYPE attribute.
     */
    public static final String TYPE = "MODULE-DEF";

    protected ECUC_MODULE_DEF() {
        super(); /* prevent instantiation */
        ;
    }

    /**
     * Returns null when status fails at any point or when no node produced non-empty content. For
     * example, with three matching nodes where one yields empty content, the result wraps the
     * other two entries in node order.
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
            if ((entry != null) && !entry.isEmpty()) {
                // The wrapper is created only on the first real entry, so a parent without module
                // definitions yields null rather than an empty Content.
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Recursively flattens the children of list nodes into one list, in the order Helper returns
     * them. On a failed status it returns the nodes gathered so far, so callers must check status
     * before using the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants flag decides which variant children Helper hands back.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // The shouldBeWritten filter runs before the list check, so a list node rejected here
            // drops its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are never written themselves; their children go through the same
            // filtering, however deep the nesting.
            if (child instanceof ListSchemaNode || child instanceof ListDataNode) {
                List<INode> listChildren = getNodesFromParent(child, options, status);
                children.addAll(listChildren);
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
     * Ignores options and status; the decision rests only on the node's class and its type string.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return ((node instanceof ContainerSchemaNode) && TYPE.equals(node.getNodeType()));
    }

    /**
     * Appends child elements in the order below, and that order becomes the element order in the
     * output. Each writer call is followed by a status check, so the first failure discards the
     * partial element and returns null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index is stored in the Content so the element keeps its place among its
        // siblings.
        int indexInParent = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, indexInParent);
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
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // special handling of LOWER-MULTIPLICITY attribute
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .getComments(node, options, status);
        // Comments for LOWER-MULTIPLICITY come from the asc402 attribute hook and are attached
        // around the written value; a null result means none are attached.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // With the skip-default option on, a lower multiplicity whose first value is "0" is left
        // out; "1" or any other value is still written. With the option off, the element is always
        // added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // special handling of UPPER-MULTIPLICITY-INFINITE attribute
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Mirrors the lower-multiplicity case: with the skip-default option on,
        // UPPER-MULTIPLICITY-INFINITE is left out when its first value equals "1".
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }

        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(API_SERVICE_PREFIX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_SUPPORT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // XML attributes are attached only after all child elements have been added.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Returns null when the Content reports itself empty.
        return (content.isEmpty()) ? null : content;
    }

    /**
     * Only UUID is produced; a LinkedHashMap keeps attributes in insertion order for output. More
     * than one UUID value adds a maximum-occurrence violation to status, and the map is returned
     * without a UUID entry.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        /** Create a List-Map which returns the entries in the right order. */
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // A null or empty value set leaves the map empty, so no UUID attribute is written.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * Attribute readers by attribute name; S and T are accepted but ignored, and any other name
     * makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        // supported attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    private static final Map<String, IGenericReader> s_children;

    static {
        // Maps each child element's local name to its reader. Known children get their own
        // readers, listed elements are consumed and ignored, and VARIATION-POINT goes to a reader
        // that marks variation as unsupported.
        s_children = new HashMap<String, IGenericReader>(32);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("API-SERVICE-PREFIX", API_SERVICE_PREFIX.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-SUPPORT", POST_BUILD_VARIANT_SUPPORT.INSTANCE);
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS", SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
        // ignored elements
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        // The asc440 hook receives the table last, after all entries above are in place, and may
        // add further children.
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE
                .addSupportedChildren(s_children);
    }

    // IGenericReader interface
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Lookup is by local name only, so namespace prefixes don't affect matching; unknown names
        // return null.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * The NAME attribute is optional and leads to a null name when absent; the node class is
     * always ContainerSchemaNode, and the type comes from TYPE or defaults to MODULE-DEF.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null; // put here object to be returned

        {
            INode a_node = null;

            String a_name = null;
            if (xmlNode.hasAttribute("NAME")) {
                a_name = xmlNode.getAttribute("NAME");
            }
            try {
                String a_sType = xmlNode.getAttribute("TYPE");
                if (a_sType == null) {
                    a_sType = TYPE;
                }
                a_node = ASDataModelFactory.INSTANCE.createNode(a_name, CLASS, a_sType);
                // The VALUE attribute is applied only when the factory returns a value node and
                // the attribute is present; 1024 is passed to setValue as given.
                if (a_node instanceof IValueNode) {
                    String a_value = null;
                    if (xmlNode.hasAttribute("VALUE")) {
                        a_value = xmlNode.getAttribute("VALUE");
                    }
                    if (a_value != null) {
                        ((IValueNode) a_node).setValue(a_value, 1024, status);
                        if (!status.isOk()) {
                            return null;
                        }
                    }
                }
            } catch (InvalidOperationException ex) {
                // Factory or value errors are moved into status and null is returned, so the
                // customizing hook is never called for a failed element.
                status.addStatus(ex.getStatus());
                return null;
            }

            // The caller receives whatever the asc440 hook returns for this node, which may be an
            // object other than the one created here.
            ret = a_node;
        }
        // hook end
        return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret,
                xmlNode, options, status);
    }

    // IParsedPostHook interface to call your code directly after the all data
    // are read (including sub-nodes)
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        // Runs after the element and all its sub-nodes are read, and simply delegates the created
        // object to the asc440 hook.
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(
                createdObject, options, status);
    }

    /**
     * Returns a copy, so callers can change the map without altering the shared table used by
     * startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
