/*
 * Reads and writes the ECUC-FLOAT-PARAM-DEF XML element, turning it into data model nodes and
 * back. On the write side, write asks getNodesFromParent for the matching nodes under a parent.
 * That method flattens list nodes and filters each candidate through shallWrite. doWrite then
 * emits each node as a Content tree with its child elements in fixed order, plus a UUID attribute
 * from getXSDAttributes. On the read side, the parser hands child element and attribute names to
 * startElement and startAttribute, which look them up in the static s_children and s_attributes
 * tables, and endElement builds the node. Write steps check the shared OperationStatus and return
 * early once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Java class for element:</b> {@code ECUC-FLOAT-PARAM-DEF}
 */
@SuppressWarnings("synthetic-access")
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared instance of this reader; the constructor is protected, so code outside the package
     * and its subclasses goes through this field.
     */
    public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();

    /**
     * XML element name used both as the Content tag on write and implicitly as the element this
     * reader handles.
     */
    public static final String TAG = "ECUC-FLOAT-PARAM-DEF";
    /**
     * Node class passed to ASDataModelFactory.createNode in endElement; shallWrite passes the same
     * class literal to the hook.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Default node type used when the XML element has no TYPE attribute, before the hook in
     * endElement may replace it.
     */
    public static final String TYPE = "FLOAT";

    protected ECUC_FLOAT_PARAM_DEF() {
        // empty
    }


    /**
     * Returns null, not an empty Content, when no node produced output, and also returns null as
     * soon as status fails. For example, if three nodes are found and one yields null, the result
     * holds two children.
     */
    @SuppressWarnings("null")
    public static Content write(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        // Created lazily so that a caller can tell "nothing to write" (null) apart from real
        // output.
        Content ret = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (final INode node : nodes) {
            final Content current = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Nodes whose doWrite result is null or empty add nothing, so they cannot force an
            // empty wrapper Content into existence.
            if ((current == null) || current.isEmpty()) {
                continue;
            }
            if (ret == null) {
                ret = new Content();
            }
            ret.add(current);
        }
        return ret;
    }

    /**
     * Walks the children of parent and treats list nodes as transparent containers. It recurses
     * into them and appends their matches in order. For example, children [A, List[B, C]] give [A,
     * B, C] when all three pass shallWrite. On a failed status it returns the partial list, so
     * callers must check status rather than the list.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> ret = new ArrayList<INode>();
        // The write-all-variants flag decides which children Helper.getChildren yields; status is
        // checked at the top of each pass because getChildren itself may have set it.
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return ret;
            }
            // Applied before the list check, so a rejected list node prunes its whole subtree, not
            // just itself.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // Only non-list nodes reach shallWrite; list nodes are never returned themselves, only
            // what they contain.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                ret.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return ret;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    ret.add(child);
                }
                if (!status.isOk()) {
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * Delegates the decision to the asc402 node hook, passing the same class and type as CLASS and
     * TYPE so that write and read agree on which nodes this element covers.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(
                node,
                AbstractVariableSchemaNode.class,
                "FLOAT",
                options,
                status
        );
    }

    @SuppressWarnings("null")
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The index is handed to the Content constructor together with TAG, so the element carries
        // the node's desired position among its siblings.
        final int index = Helper.getDesiredIndex(node);
        final Content ret = new Content(TAG, index);
        // Children are added in a fixed sequence; moving any of these blocks changes the order of
        // elements in the written XML.
        ret.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Comments for the lower multiplicity come from the asc402 hook and are attached before
        // the skip decision, so they vanish together with the element when it is skipped.
        final Comments lowerMultiplicityComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
                node,
                options,
                status
        );
        final Content lowerMultiplicityContent = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (lowerMultiplicityComments != null) {
            lowerMultiplicityContent.addPreComment(lowerMultiplicityComments.getPreComment());
            lowerMultiplicityContent.addPostComment(lowerMultiplicityComments.getPostComment());
        }
        // True means the LOWER-MULTIPLICITY element is left out. With the skip option on and a
        // first content value of "0", the element and the comments attached above are both
        // dropped; with the option off, it is always kept.
        boolean bLowerMul = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            // Only the first entry of the element's content is inspected; a null or empty list
            // leaves the flag false and the element is written.
            final List<Content> contentList = lowerMultiplicityContent.getContent();
            if (contentList != null) {
                if (!contentList.isEmpty()) {
                    final Content c = contentList.get(0);
                    final String temp = c.getValue();
                    if (temp.equals("0")) { // NOPMD (reduntand)
                        bLowerMul = true;
                    }
                }
            }
        }

        if (!bLowerMul) {
            ret.add(lowerMultiplicityContent);
        }

        // UPPER-MULTIPLICITY is written unconditionally; only the infinite variant below is
        // subject to the skip option.
        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        final Content upperMultiplicityInfiniteContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Same pattern as for the lower bound: with the skip option on, the
        // UPPER-MULTIPLICITY-INFINITE element is omitted when its first content value is the
        // string "1".
        boolean bUpperMul = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> contentList = upperMultiplicityInfiniteContent.getContent();
            if (contentList != null) { // NOPMD (redundant)
                if (!contentList.isEmpty()) { // NOPMD (redundant)
                    final Content c = contentList.get(0);
                    final String temp = c.getValue();
                    if (temp.equals("1")) { // NOPMD (reduntand)
                        bUpperMul = true;
                    }
                }
            }
        }

        if (!bUpperMul) {
            ret.add(upperMultiplicityInfiniteContent);
            if (!status.isOk()) {
                return null;
            }
        }

        // The remaining children follow the same write-then-check pattern, and any failure
        // discards the partly built element by returning null.
        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DERIVATION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(MAX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(MIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are set after all children. The namespace argument is passed as null, and
        // getXSDAttributes ignores it.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // A node that produced neither children nor attributes yields null, which write then
        // skips.
        if (ret.isEmpty()) {
            return null;
        }
        return ret;
    }

    /**
     * Only UUID is emitted, and a LinkedHashMap keeps attribute order stable. Null or zero values
     * give an empty map; one value is stored under "UUID". Two or more values add a
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and return the map without UUID.
     */
    public static Map<String, String> getXSDAttributes(final INode node, @SuppressWarnings("unused") final String namespaceURI, final WriterOptions options,
            final OperationStatus status) {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        CommentedValues uuidValues = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return ret;
        }
        // Checks for null before size, so a node with no UUID data simply produces no attribute.
        if (uuidValues != null && uuidValues.size() > 0) {
            if (uuidValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", +1, node));
                return ret;
            }
            ret.put("UUID", uuidValues.getValues()[0]);
        }
        return ret;
    }

    /**
     * Maps attribute names to their readers; S and T are accepted but routed to the ignoring
     * reader, so they are read without effect.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Maps child element local names to their readers. It is filled once in the static initializer
     * and only read afterwards; getChildReaders hands out a copy, not this map.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        // INTRODUCTION is recognised but routed to the ignoring reader, so it is parsed past
        // without being stored.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IGenericReader startElement(final XMLNode xml, final AbstractReaderOptions options, final OperationStatus status) {
        // Lookup uses the local name, so a namespace prefix on the child element does not affect
        // which reader is chosen; names not in the table yield null.
        return s_children.get(xml.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attr, final XMLNode node, final AbstractReaderOptions options,
            final OperationStatus status) {
        // Returns null for any attribute other than S, T and UUID.
        return s_attributes.get(attr);
    }

    @SuppressWarnings("null")
    @Override
    public Object endElement(@SuppressWarnings("unused") final IXMLParser parser, final XMLNode xml, final AbstractReaderOptions options,
            final OperationStatus status) {
        // NAME is optional; when it is absent, a null name is passed to createNode.
        Object ret = null;
        String name = null;
        if (xml.hasAttribute("NAME")) {
            name = xml.getAttribute("NAME");
        }

        INode node;
        try {
            // The type comes from the TYPE attribute, falls back to FLOAT, and is then passed
            // through the asc402 hook, which may return a different type. A failed status from the
            // hook stops node creation.
            String type = xml.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(
                    xml,
                    type,
                    options,
                    status
            );
            if (!status.isOk()) {
                return null;
            }
            // createNode can throw InvalidOperationException; the catch below turns that into a
            // status entry rather than letting it escape.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute is applied only when the created node is a value node; for
                // other node kinds it is ignored.
                if (xml.hasAttribute("VALUE")) {
                    value = xml.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            // The exception's own status is merged into the shared status, and null signals
            // failure to the parser.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Returns a fresh HashMap, so callers can modify the result without touching the static table
     * used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
