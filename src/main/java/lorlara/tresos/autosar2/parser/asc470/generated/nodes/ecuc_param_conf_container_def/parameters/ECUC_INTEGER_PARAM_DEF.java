/*
 * Converts between the ECUC-INTEGER-PARAM-DEF XML element and an integer schema node of the data
 * model, in both directions. While reading, the parser asks startElement and startAttribute for
 * readers of nested elements and attributes, which come from two static lookup tables. It then
 * calls endElement to build the node. While writing, write gathers the nodes to emit through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite. It then turns each
 * node into one Content through doWrite. Every step reports into one shared OperationStatus, and a
 * failure stops the work with a null or partial result.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A stateless reader and writer shared through INSTANCE; all writing entry points are static, and
 * reading goes through the instance methods that the parser calls.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Callers reach the reader through this single instance; the protected constructor keeps other
     * code outside the package and subclasses from creating more.
     */
    public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();
    public static final String TAG = "ECUC-INTEGER-PARAM-DEF";
    /**
     * endElement passes this node class to the factory, and shallWrite hands the same class to the
     * hook.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * endElement uses this type name when the element has no TYPE attribute; shallWrite passes the
     * same literal to the hook.
     */
    public static final String TYPE = "INTEGER";
    /**
     * Maps an attribute name to its reader; startAttribute returns null for any name not listed
     * here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    private static final Map<String, IGenericReader> s_children;
    static {
        // S and T are mapped to the factory's IGNORE_ELEMENT reader rather than left out, so they
        // still get a reader while parsing.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    static {
         // Maps the local name of a nested element to its reader; the table is filled once, here,
         // and only read afterwards.
         s_children = new HashMap<String, IGenericReader>(64);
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
         s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
         s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
         s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
         s_children.put("ORIGIN", ORIGIN.INSTANCE);
         s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
         s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
         s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
         s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
         s_children.put("DERIVATION", DERIVATION.INSTANCE);
         s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
         s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
         s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
         s_children.put("MAX", MAX.INSTANCE);
         s_children.put("MIN", MIN.INSTANCE);
         // These three nested elements get the IGNORE_ELEMENT reader, so they are recognised but
         // not given a dedicated reader.
         s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
         s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
         s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    }

    protected ECUC_INTEGER_PARAM_DEF() {
    }

    /**
     * Returns null both when the status fails and when no node yields any output. The Content is
     * only created when the first non-empty entry arrives, so a parent with no matching children
     * gives null and not an empty Content.
     */
    static public Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        final List<INode> nodes = ECUC_INTEGER_PARAM_DEF.getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        final Iterator<INode> iter = nodes.iterator();
        while (iter.hasNext()) {
            final INode element = iter.next();
            final Content entry = ECUC_INTEGER_PARAM_DEF.doWrite(element, options, status);
            if (!status.isOk()) {
                return null;
            }
            // doWrite returns null for a node whose output is empty, so such nodes are skipped
            // here.
            if ((entry == null) || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        return content;
    }

    /**
     * Walks the children of parent and returns the nodes that will be written. It descends
     * recursively into list data and list schema nodes and returns their matching members in place
     * of the list itself. For example, a list that holds two integer definitions adds those two
     * nodes but not the list. On failure it returns whatever it has gathered so far, so callers
     * must check the status.
     */
    static public List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        // The write-all-variants flag decides which children Helper.getChildren returns.
        final List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        final Iterator<INode> iter = nodes.iterator();
        while (iter.hasNext()) {
            final INode node = iter.next();
            if (!status.isOk()) {
                return children;
            }
            // This filter runs before the list check, so a list that shouldBeWritten rejects is
            // never descended into.
            if (!options.shouldBeWritten(node)) {
                continue;
            }
            if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
                children.addAll(ECUC_INTEGER_PARAM_DEF.getNodesFromParent(node, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else if (ECUC_INTEGER_PARAM_DEF.shallWrite(node, options, status)) {
                children.add(node);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * The decision belongs to a customizing hook, which gets the fixed node class and the type
     * name INTEGER.
     */
    static public boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, "INTEGER", options, status);
    }

    /**
     * Builds one ECUC-INTEGER-PARAM-DEF element for node. Each nested part is appended in the
     * order written here, and that sequence is the order of the output. Any failing part aborts
     * the whole element with null.
     */
    static public Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The desired index from the node goes into the element's Content along with the tag.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(ECUC_INTEGER_PARAM_DEF.TAG, desiredIndex);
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

        // The comments are fetched from the hook before the value is written and attached to the
        // multiplicity content as pre and post comments.
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (null != comments_LOWER_MULTIPLICITY) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // When the option to skip default multiplicity attributes is set, a lower multiplicity
        // whose first value is "0" is left out. For example, a value of 0 is dropped and a value
        // of 1 is still written. If the option is off, or the content has no values, it is always
        // added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final java.util.List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((null != contents) && !contents.isEmpty()) {
                final String defaultLMValue = contents.get(0).getValue();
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
        // Unlike the other parts, this content is created before the skip decision, so it is built
        // even when it is later dropped.
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        // Uses the same option to skip the upper-multiplicity-infinite content when its first
        // value is "1". The separate UPPER-MULTIPLICITY element written just above is not subject
        // to this check.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final java.util.List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((null != contents) && !contents.isEmpty()) {
                final String defaultUMValue = contents.get(0).getValue();
                skipUpperMultiplicity = defaultUMValue.equals("1");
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
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MAX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The XML attributes are set last, after all nested elements; no value is passed, so only
        // the node decides them.
        content.setAttributes(ECUC_INTEGER_PARAM_DEF.getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An element with no nested content and no attributes gives null, and write then skips it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Collects the XML attributes for node, of which UUID is the only one produced here. The
     * LinkedHashMap keeps insertion order for output. If the status fails or more than one UUID
     * value is found, the map comes back empty, so callers must check the status and not the map.
     */
    static public Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        final Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
        final CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                // UUID may occur at most once, so a second value is recorded as a max-occurrence
                // violation for this node and no UUID is written.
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


    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // A null result means the nested element has no reader registered here.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */


    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // NAME is optional; without it the factory receives a null name.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try {
            // An absent TYPE attribute falls back to TYPE, which is INTEGER.
            String type = xmlNode.getAttribute("TYPE");

            if (type == null) {
                type = ECUC_INTEGER_PARAM_DEF.TYPE;
            }

            // The hook may replace the type chosen above; if it reports a failure, no node is
            // built.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }

            // The factory creates the node from the name, the CLASS constant and the resolved
            // type.
            node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_INTEGER_PARAM_DEF.CLASS, type);
            // A VALUE attribute is only applied when the created node accepts values; other node
            // kinds ignore it.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final lorlara.tresos.lib2.util.InvalidOperationException ex) {
            // The status carried by the exception is moved into the shared status so the caller
            // sees why the node could not be built.
            status.addStatus(ex.getStatus());
            return null;
        }
        return node;
    }

    /**
     * Returns a fresh copy of the child table, so changes by the caller never reach the shared
     * static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
