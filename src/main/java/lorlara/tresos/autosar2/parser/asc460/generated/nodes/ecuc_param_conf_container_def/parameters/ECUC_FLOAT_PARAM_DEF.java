/*
 * Reads and writes ECUC-FLOAT-PARAM-DEF XML elements to and from data-model nodes through one
 * shared INSTANCE. When reading, the parser asks startAttribute and startElement for a reader per
 * attribute or child tag, looked up in two static maps, and endElement then creates the node: its
 * class is CLASS, and its type comes from the TYPE attribute (default FLOAT) as adjusted by a
 * customizing hook. When writing, write gathers the nodes under a parent through
 * getNodesFromParent, which flattens list nodes and filters with the options and shallWrite, and
 * doWrite turns each node into one Content with its children in a fixed order plus a UUID
 * attribute. All methods share one OperationStatus and stop at the first failure it reports.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for ECUC-FLOAT-PARAM-DEF elements.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{

    /* PRQA S 2397 3 */ /* transient */
    /** reader instance */
    public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();
    
    /**
     * XML tag handled by this reader
     */
    public static final String TAG = "ECUC-FLOAT-PARAM-DEF";

    /**
     * Node class passed both to createNode when reading and to the shallWrite hook when choosing
     * which nodes to write.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
     * Fallback node type used when the XML element carries no TYPE attribute; it is also passed to
     * the shallWrite hook.
     */
    public static final String TYPE = "FLOAT";

    /* PRQA S 3013 2 */
    private static final Map<String, IXSDAttributeReader> s_attributes
            = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Fills the attribute readers: S and T are read and discarded, UUID goes to its own reader,
     * and any other attribute name makes startAttribute return null.
     */
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    
    /* map with all allowed tags and their readers */
    /* PRQA S 3013 2 */
    private static final Map<String, IGenericReader> s_children
            = new HashMap<String, IGenericReader>(64);

    /**
     * Fills the child readers keyed by local tag name; startElement returns null for any tag not
     * put here.
     */
    static
    {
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
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
                       UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION",
                       CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", 
                       IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES",
                       MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        
        // Common ECUC attributes shared with other parameter definitions.
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        
        // Entries for the float parameter itself: auto flag, default value and the MAX/MIN bounds.
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        
        // ignore complete substree
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        // Whole subtree is skipped by the ignore reader, like SHORT-NAME-FRAGMENTS above.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * do not allow instantiation as we want to maintain a protoype instance
     * to circumvent allocation of reader clases all over the place.
     */
    protected ECUC_FLOAT_PARAM_DEF()
    {
        /* nothing */
    }

    /**
     * Returns null both when no node produced content and on failure, so callers must check status
     * to tell the two apart.
     */
    public static Content write(INode parent, WriterOptions options,
                                OperationStatus status)
    {
        Content ret = null;

        // Node collection is separate from writing so that filtering and list flattening finish
        // before any Content is built.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        for (INode node : nodes)
        {
            Content content = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            // Empty or null results are dropped; for example, if three nodes are found and the
            // second yields empty Content, ret holds only the first and third.
            if (content != null && !content.isEmpty())
            {
                if (ret == null)
                {
                    ret = new Content();
                }
                ret.add(content);
            }
        }
        return ret;
    }

    /**
     * Walks the parent's children depth first; list nodes are never returned themselves, but their
     * children are pulled up to the same level, so a parent holding a ListDataNode with two float
     * parameters yields those two parameters.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        // The write-all-variants flag decides which children Helper.getChildren returns.
        List<INode> nodes = Helper.getChildren(parent,
            options.getAscWriterOptions().isWriteAllVariants(), status);
        for (INode node : nodes)
        {
            // On failure the list built so far is returned, so callers must check status before
            // using it.
            if (!status.isOk())
            {
                return ret;
            }
            // Filtering runs before the list check, so a rejected list node drops its whole
            // subtree.
            if (!options.shouldBeWritten(node))
            {
                continue;
            }
            if ((node instanceof ListDataNode)
                || (node instanceof ListSchemaNode))
            {
                // Recursion shares the same status, so a failure deep in a nested list stops every
                // level.
                ret.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk())
                {
                    return ret;
                }
            }
            else
            {
                if (shallWrite(node, options, status))
                {
                    ret.add(node);
                }
                if (!status.isOk())
                {
                    return ret;
                }
            }
        }
        return ret;
    }

    public static boolean shallWrite(INode node, WriterOptions options,
                                     OperationStatus status)
    {
        // The decision is left to the customizing hook from the asc402 package, given this
        // reader's CLASS and TYPE so it can match the node kind.
        return (lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE
             .shallWrite(node, CLASS, TYPE, options, status));
    }

    public static Content doWrite(INode node, WriterOptions options,
                                  OperationStatus status)
    {

        // Desired index is stored in the Content so the element's position among its siblings is
        // kept.
        int desired_Index = Helper.getDesiredIndex(node);
        // The order of the add calls below is the order of the child elements in the output.
        Content ret = new Content(TAG, desired_Index);
        // Writing of SubNodes

        // SHORT-NAME
        ret.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // LONG-NAME
        ret.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // DESC
        ret.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // CATEGORY
        ret.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ADMIN-DATA
        ret.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ANNOTATIONS
        ret.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ECUC-VALIDATION-CONDS
        ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ECUC-COND
        ret.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // LOWER_MULTIPLICITY
        Comments lm_comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY
                .INSTANCE.getComments(node, options, status);
        Content lowerMult
                = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        if (lm_comments != null)
        {
            lowerMult.addPreComment(lm_comments.getPreComment());
            lowerMult.addPostComment(lm_comments.getPostComment());
        }
        // With skip-default-multiplicity on, a lower multiplicity whose first value is "0" is left
        // out: "0" gives false, "1" keeps it, and no values also keeps it.
        boolean writeLowerMult = true;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> values = lowerMult.getContent();
            if (values != null && !values.isEmpty())
            {
                String value = values.get(0).getValue();
                writeLowerMult = !value.equals("0");
            }
        }
        if (writeLowerMult)
        {
            ret.add(lowerMult);
        }
        // UPPER-MULTIPLICITY is always added; the skip option below never removes it.
        Content upperMult = UPPER_MULTIPLICITY.write(node, options, status);
        // UPPER_MULTIPLICITY
        ret.add(upperMult);
        if (!status.isOk())
        {
            return null;
        }
        
        // This flag governs only UPPER-MULTIPLICITY-INFINITE; with the skip option on, a first
        // value of "1" drops it, and any other value or no value keeps it.
        boolean writeUpperMult = true;
        Content upperMultInfinte = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // check UPPER-MULTIPILICITY_INFINITE
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> values = upperMultInfinte.getContent();
            if (values != null && !values.isEmpty())
            {
                String value = values.get(0).getValue();
                writeUpperMult = !value.equals("1");
            }
        }
        if (writeUpperMult)
        {
            // UPPER-MULTIPILICITY-INFINITE
            ret.add(upperMultInfinte);
            if (!status.isOk())
            {
                return null;
            }
        }
        // SCOPE
        ret.add(SCOPE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // CONFIGURATION-CLASS-AFFECTION
        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // IMPLEMENTATION-CONFIG-CLASSES
        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // MULTIPLICITY-CONFIG-CLASSES
        ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ORIGIN
        ret.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // POST-BUILD-VARIANT-MULTIPLICITY
        ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // POST-BUILD-VARIANT-VALUE
        ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // REQUIRES-INDEX
        ret.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // VALUE-CONFIG-CLASSES
        ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // DERIVATION
        ret.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // SYMBOLIC-NAME-VALUE
        ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // WITH-AUTO
        ret.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // DEFAULT-VALUE
        ret.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // MAX
        ret.add(MAX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // MIN
        ret.add(MIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // Value is passed as null because the only attribute built, UUID, does not depend on it.
        Map<String, String> xsdAttribs = getXSDAttributes(node, null, options,
                                                          status);

        if (!status.isOk())
        {
            return null;
        }

        // Attributes are set only after every child succeeded; any earlier failure returned null
        // before this point.
        ret.setAttributes(xsdAttribs);

        // A Content that reports itself empty becomes null, so write can skip it.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * Builds the attribute map for the element, which holds at most the UUID; LinkedHashMap keeps
     * insertion order in case more attributes are added later.
     */
    public static Map<String, String> getXSDAttributes(INode node,
                                                       String value,
                                                       WriterOptions options,
                                                       OperationStatus status)
    {
        Map<String, String> ret = new LinkedHashMap<String, String>();

        // UUID
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return ret;
        }
        // No UUID values means an empty map and no error.
        if (values != null && values.size() > 0)
        {
            // More than one UUID breaks the limit of one: for two values, a max-occurrence status
            // naming UUID with limit 1 is recorded and an empty map is returned.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }

            ret.put("UUID", values.getValues()[0]);
        }
        return ret;
    }

    /* ------------------------------------------------------------------ */

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status)
    {
        // look up the reader registered for the child tag
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Attribute names not in s_attributes return null.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the data-model node once the element closes; child readers have already run by then.
     */
    @Override
    @SuppressWarnings("deprecation")
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        // tight binding to value node stuff as this is a top level node.

        Object ret = null;

        // Declared without a value; every path that reaches the assignment to ret has set it,
        // because the catch block returns.
        INode node;
        String name = null;

        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        try
        {
            // A missing TYPE falls back to FLOAT, and the hook may then replace either value, so
            // the final type can differ from the XML.
            String type = xmlNode.getAttribute("TYPE");
            if (null == type)
            {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE
                    .getNodeType(xmlNode, type, options, status);
            // A hook failure stops creation before any node exists.
            if (!status.isOk()) {return null;}
            // createNode may throw InvalidOperationException, which the catch below turns into a
            // status entry.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes take a VALUE attribute; for any other node kind the attribute is
            // not read.
            if (node instanceof IValueNode)
            {
                // got to set value here.
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                // Without a VALUE attribute the node keeps whatever value createNode gave it.
                if (value != null)
                {
                    ((IValueNode) node).setValue(value,
                                                 1024,
                                                 status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // The exception's own status is copied into the shared status, so callers see the
            // cause and get null.
            status.addStatus(ex.getStatus());
            return null;
        }
        /* ---- end regular content ---- */

        ret = node;
        // The created node is returned as a plain Object, as the reader interface requires.
        return ret;
    }
    
    /**
     * Returns a new HashMap built from s_children, so callers can change the result without
     * touching the static reader table.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
