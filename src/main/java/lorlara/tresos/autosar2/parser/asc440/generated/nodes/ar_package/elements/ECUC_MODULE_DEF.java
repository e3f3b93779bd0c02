/*
 * Maps one XML element to a container schema node of type MODULE-DEF in the data model, and writes
 * such nodes back out. On reading, the parser asks startElement and startAttribute for a reader
 * for each nested tag or attribute through the two static lookup maps, then calls endElement to
 * build the node and pass it to the customizing hook. On writing, write gathers matching nodes
 * through getNodesFromParent and shallWrite and renders each with doWrite. doWrite emits the
 * children in a fixed order and adds the UUID attribute from getXSDAttributes. Every step reports
 * errors through the shared OperationStatus and stops with null or a partial result once it is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the ECUC-MODULE-DEF element, which defines the
 * configuration interface of one module type.
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    /**
     * Shared instance; the constructor is protected, so other code uses this object instead of
     * creating new ones.
     */
    public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();

    /**
     * Element name used both as the tag of the written Content and, by the caller, to route
     * parsing here.
     */
    public static final String TAG = "ECUC-MODULE-DEF";

    /**
     * Node class and default node type used by endElement to create nodes, and by shallWrite to
     * recognise them when writing.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "MODULE-DEF";


    /**
     * Readers for the element's XML attributes, looked up by startAttribute; a name not in this
     * map gets a null reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Readers for nested child elements, keyed by local tag name and looked up by startElement.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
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


        // These tags get the shared IGNORE_ELEMENT reader, and VARIATION-POINT gets the
        // VARIATION_NOT_SUPPORTED reader instead of a model reader.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

        // Runs after every built-in entry, so any entry the customizing hook puts under an
        // existing key replaces the one above.
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    protected ECUC_MODULE_DEF() {

    }

    /**
     * Returns null both on error and when no matching node yields non-empty content, so callers
     * cannot tell the two apart without checking status.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;

        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode node : children) {
            Content _tmpRet = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (_tmpRet != null) {
                if (!_tmpRet.isEmpty()) {
                    // The wrapper is created only on the first non-empty result. For example,
                    // three matching nodes where one renders empty give a wrapper holding two
                    // entries.
                    if (ret == null) {
                        ret = new Content();
                    }
                    ret.add(_tmpRet);
                }
            }
        }
        return ret;
    }

    /**
     * Recurses into list nodes so that their contents are flattened into one list. For example, a
     * parent with a list holding two MODULE-DEF containers and one other container yields those
     * two nodes. On error it returns what it has collected so far.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        for (INode child : children) {
            if (!status.isOk()) {
                return ret;
            }
            // The writer options can exclude a child, and an excluded list node is not descended
            // into.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {

                List<INode> _ret = getNodesFromParent(child, options, status);
                ret.addAll(_ret);
                if (!status.isOk()) {
                    return ret;
                }
                continue;
            }

            if (shallWrite(child, options, status)) {
                ret.add(child);
            }
            if (!status.isOk()) {
                return ret;
            }
        }

        return ret;
    }

    /**
     * The options and status arguments are not read; a node matches only by its class and its node
     * type.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return node instanceof ContainerSchemaNode && TYPE.equals(node.getNodeType());
    }

    /**
     * Children are written in the fixed order below, and that order becomes their order in the
     * output. On any failing status the whole element is dropped by returning null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, desiredIndex);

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
        ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The comments are fetched before the value is written and then attached around the lower
        // multiplicity content, so they travel with it when it is kept.
        Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content multiplicityContent = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments != null) {
            multiplicityContent.addPreComment(comments.getPreComment());
            multiplicityContent.addPostComment(comments.getPostComment());
        }
        // a lower multiplicity of 0 is the default and may be left out
        boolean skipElement = false;
        // Skipping applies only to the first content entry. A written value of "0" omits the whole
        // lower multiplicity element, while "1" or any other value keeps it.
        if (options.isSkipDefaultMultiplicityAttributes()) {

            List<Content> contents = multiplicityContent.getContent();

            if (contents != null && !contents.isEmpty()) {

                String defaultLMValue = contents.get(0).getValue();
                skipElement = defaultLMValue.equals("0");
            }
        }
        if (!skipElement) {
            ret.add(multiplicityContent);
        }
        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The same skip rule applies here, except that a first value of "1" omits the element. The
        // status check is made only when the element is kept.
        multiplicityContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        skipElement = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {

            List<Content> contents = multiplicityContent.getContent();

            if (contents != null && !contents.isEmpty()) {

                skipElement = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipElement) {
            ret.add(multiplicityContent);
            if (!status.isOk()) {
                return null;
            }
        }
        ret.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(API_SERVICE_PREFIX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(POST_BUILD_VARIANT_SUPPORT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // The attributes are set last, after all children, so a UUID error raised here still
        // discards the element built so far.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with neither children nor content is written as nothing, not as an empty tag.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * The value parameter is not read; UUID is the only attribute produced. The LinkedHashMap
     * keeps the insertion order for output.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        CommentedValues _values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return ret;
        }
        if (_values != null && _values.size() > 0) {
            // More than one UUID value is reported as a maximum-occurrence violation, and the
            // method then returns without any UUID entry.
            if (_values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", _values.getValues()[0]);
        }
        return ret;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown tags yield null, and handling that case is left to the calling parser.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

        String name = null;
        // The name comes from the NAME attribute when present and otherwise stays null.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {

            // A TYPE attribute overrides the node type. Without it the node gets MODULE-DEF, the
            // same type shallWrite matches when writing.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A VALUE attribute is applied only if the created node accepts values. A failure to
            // set it abandons the node and returns null.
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
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node;

        // The hook receives the new node, and whatever it returns becomes the parse result for
        // this element.
        return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        // This second end callback takes the object already created and forwards it unchanged to
        // the customizing hook.
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Returns a fresh HashMap copy, so callers may change it without affecting the static reader
     * table used for parsing.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
