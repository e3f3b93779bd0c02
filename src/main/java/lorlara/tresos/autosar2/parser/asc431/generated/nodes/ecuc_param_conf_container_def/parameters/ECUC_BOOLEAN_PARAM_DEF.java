/*
 * Converts the ECUC-BOOLEAN-PARAM-DEF XML element to data-model nodes and back. On reading, the
 * parser asks startElement and startAttribute for a reader per child tag or attribute, looked up
 * in two static maps. endElement then builds the node itself, an AbstractVariableSchemaNode whose
 * type comes from the TYPE attribute or BOOLEAN, as adjusted by a customizing hook. On writing,
 * write gathers matching nodes through getNodesFromParent and shallWrite, and doWrite turns each
 * one into a Content tree with its UUID attribute from getXSDAttributes. All steps share one
 * OperationStatus, and once it is not ok they stop and return null or what they have collected so
 * far.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no per-call state, so the single INSTANCE can serve every parse, and the writer side is
 * reached through static methods.
 */
@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();
    public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";

    /**
     * CLASS and TYPE are used both by endElement when creating nodes and by shallWrite when
     * selecting nodes, so reading and writing agree on which node kind belongs to this tag.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "BOOLEAN";

    // A T T R I B U T E S
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        // S and T map to ASParserFactory.IGNORE_ELEMENT instead of a dedicated reader; UUID is the
        // only attribute with its own reader, which matches getXSDAttributes writing only UUID.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);  // FIXME implement
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);  // FIXME implement
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    // S U B C H I L D R E N
    private static final Map<String, IGenericReader> s_children;
    static {
        // Keys are XML local names and startElement looks them up directly, so a tag absent from
        // this map gets a null reader.
        s_children = new HashMap<>(64);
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

        // These three tags are accepted on read through IGNORE_ELEMENT, but doWrite never emits
        // them.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);  // FIXME implement
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);  // FIXME implement
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);  // FIXME implement
    }

    /**
     * singleton, use INSTANCE
     */
    protected ECUC_BOOLEAN_PARAM_DEF() {
    }

    /**
     * call this for writing
     *
     * @param node parent
     * @param status status
     * @return content
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        // root stays null until some child yields non-empty content, so the caller gets null
        // rather than an empty Content when nothing matched.
        Content root = null;

        List<INode> children = getNodesFromParent(node, options, status);
        // On a failed collection any partial list is discarded and null is returned.
        if (!status.isOk()) {
            return null;
        }

        for (INode child : children) {
            Content c = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            // doWrite returns null for a node with nothing to emit; such results and empty ones
            // are skipped rather than added as empty elements.
            if ((c != null) && (!c.isEmpty())) {
                if (root == null) {
                    root = new Content();
                }
                root.add(c);
            }
        }
        return root;
    }

    /**
     * get all nodes for 'ECUC-BOOLEAN-PARAM-DEF'
     *
     * @param parent parent node
     * @param options options
     * @param status status
     * @return modifeable (!) list of childnodes
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> nodes = new ArrayList<>();

        // The isWriteAllVariants flag is handed to Helper.getChildren, so the option decides which
        // variant children are visited at all.
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked at the top of each iteration, so a failure from Helper.getChildren or from
            // the previous child ends the scan and returns the nodes gathered so far.
            if (!status.isOk()) {
                return nodes;
            }

            // The shouldBeWritten filter runs before the list check, so a list node it rejects
            // hides all of its entries as well.
            if (!options.shouldBeWritten(node)) {
                continue;
            }

            // List nodes are containers rather than parameters, so the method recurses into them;
            // a list holding three boolean parameter nodes contributes all three, in order, to one
            // flat result.
            if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
                nodes.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk()) {
                    return nodes;
                }
            } else {
                // Only non-list nodes that pass shallWrite are kept; the status is inspected
                // afterwards because shallWrite can report an error while returning a result.
                if (shallWrite(node, options, status)) {
                    nodes.add(node);
                }
                if (!status.isOk()) {
                    return nodes;
                }
            }
        }

        return nodes;
    }

    /**
     * check if this node should be written
     *
     * @param node node
     * @param options options
     * @param status status
     * @return true, if this node tag is defined to be written and the node has the target type
     */
    public static boolean shallWrite(INode node, final WriterOptions options, final OperationStatus status) {
        // The decision is delegated to the customizing hook with this class's CLASS and TYPE, so
        // the rules on which node matches this tag live in the hook.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node,
                CLASS, TYPE, options, status);
    }

    /**
     * write this element
     *
     * @param node node
     * @param options options
     * @param status status
     * @return Content created or null
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The node's desired index, from Helper.getDesiredIndex, is stored with the element's
        // Content under TAG.
        int index = Helper.getDesiredIndex(node);

        Content c = new Content(TAG, index);
        // Child elements are appended in this fixed order, which the written XML follows, so
        // moving these calls reorders the output; after each one a bad status discards the
        // half-built element.
        c.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Comments for LOWER-MULTIPLICITY come from the customizing hook and are attached before
        // and after that element's content.
        final Comments lowMultComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                options, status);
        final Content lowerMultiplicity = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (lowMultComments != null) {
            lowerMultiplicity.addPreComment(lowMultComments.getPreComment());
            lowerMultiplicity.addPostComment(lowMultComments.getPostComment());
        }

        // With isSkipDefaultMultiplicityAttributes on, a lower multiplicity whose first value is
        // "0" is left out; for example "0" is omitted while "1" is written, and with the option
        // off the element is always added.
        boolean lowMultipilicityDefault = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> vals = lowerMultiplicity.getContent();
            if ((vals != null) && (!vals.isEmpty())) {
                String val = vals.get(0).getValue();
                lowMultipilicityDefault = val.equals("0");
            }
        }

        if (!lowMultipilicityDefault) {
            c.add(lowerMultiplicity);
        }
        // UPPER-MULTIPLICITY is always added, unlike the lower and infinite multiplicity elements
        // around it.
        c.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // no comments are attached to UPPER-MULTIPLICITY-INFINITE
        final Content upperMultiplicityInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        // The same skip rule applies to UPPER-MULTIPLICITY-INFINITE, but the value that is left
        // out is "1"; with the option on, "1" is omitted and "0" is written.
        boolean uppMultipilicityDefault = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> vals = upperMultiplicityInfinite.getContent();
            if ((vals != null) && (!vals.isEmpty())) {
                String val = vals.get(0).getValue();
                uppMultipilicityDefault = val.equals("1");
            }
        }

        if (!uppMultipilicityDefault) {
            c.add(upperMultiplicityInfinite);
            if (!status.isOk()) {
                return null;
            }
        }
        // The remaining children follow the order of the imports' groups: scope, configuration
        // classes, origin, post-build variants, index, derivation, symbolic name, auto flag and
        // finally the boolean default value.
        c.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(DERIVATION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        c.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are set after all children, from getXSDAttributes, which ignores its value
        // argument, so null is passed.
        c.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with no content becomes null, which write skips like any other null result.
        return (c.isEmpty()) ? null : c;
    }

    /**
     * get a map with all xsd attributes with values
     *
     * @param node node
     * @param value not used
     * @param options options
     * @param status status
     * @return m a p.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        // A LinkedHashMap keeps the attributes in insertion order for output.
        Map<String, String> m = new LinkedHashMap<>();

        final CommentedValues aUUID = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return m;
        }
        // Zero or null UUID values give an empty map without error; more than one value adds
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1 and returns the map without UUID, so
        // two values yield an error status and an empty map.
        if ((aUUID != null) && (aUUID.size() > 0)) {
            if (aUUID.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return m;
            }
            m.put("UUID", aUUID.getValues()[0]);
        }

        return m;
    }

    /**
     * get the reader for a child element
     *
     * @return child reader or null
     */
    @Override
    public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        // The lookup uses the local name, so a namespace prefix on the tag does not affect it;
        // tags not in s_children yield null.
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String name, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // The attribute name is used exactly as given; names other than S, T and UUID yield null.
        return s_attributes.get(name);
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;

        // NAME is optional; without it the factory is called with a null name.
        String name = null;
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }

        INode n;
        try {
            // A TYPE attribute replaces the BOOLEAN default, and the hook may then change the type
            // again based on the XML node and the options.
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node,
                    type, options, status);

            if (!status.isOk()) {
                return null;
            }

            // The factory may throw InvalidOperationException; the catch below copies its status
            // into the shared status and returns null.
            n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A VALUE attribute is applied only when the created node is an IValueNode; otherwise
            // it is ignored. The value is passed to setValue together with 1024 as given.
            if (n instanceof IValueNode) {
                String val = null;
                if (node.hasAttribute("VALUE")) {
                    val = node.getAttribute("VALUE");
                }
                if (val != null) {
                    ((IValueNode)n).setValue(val, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = n;

        return ret;
    }

    /**
     * Returns a fresh HashMap copy, so callers can change it without altering the static reader
     * table used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }
}
