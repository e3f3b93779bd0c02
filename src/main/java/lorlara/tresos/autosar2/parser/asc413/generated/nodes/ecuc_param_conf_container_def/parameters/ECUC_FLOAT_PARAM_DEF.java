/*
 * Converts float parameter definition elements between XML content and data-model nodes in both
 * directions. For writing, write gathers candidate nodes through getNodesFromParent, which
 * flattens list nodes and filters each leaf through the options and shallWrite. Each kept node is
 * then turned into one element by doWrite, and getXSDAttributes supplies that element's UUID
 * attribute. For reading, the parser asks the shared INSTANCE for child and attribute readers
 * through startElement and startAttribute, which look them up in two static tables, and calls
 * endElement to build the node. Every step reports failure through a shared OperationStatus, and a
 * failed status makes the calling method stop and return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Combines static writer methods with reader callbacks that are served by the single shared
 * instance, and the element and attribute tables are built once at class load.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{

    /**
     * The reader callbacks run on this shared object, and the protected constructor keeps other
     * classes outside the package and subclasses from making more instances.
     */
    public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();

    /**
     * Element name given to each Content that doWrite creates.
     */
    public static final String TAG = "ECUC-FLOAT-PARAM-DEF";

    /**
     * Node class passed both to the shallWrite hook and to the factory in endElement, so written
     * and read nodes are matched on the same class.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
     * Fallback node type used by endElement when the element carries no TYPE attribute, and also
     * passed to the shallWrite hook.
     */
    public static final String TYPE = "FLOAT";

    /**
     * Maps XML attribute names to their readers; startAttribute returns null for any name not
     * listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Maps child element local names to their readers; startElement returns null for any name not
     * listed here.
     */
    private static final Map<String, IGenericReader> s_children;
    static
    {
        s_attributes = new HashMap<>(4);
        // The S and T attributes are accepted but routed to the ignore reader, so their values
        // never reach the node.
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
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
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

        // INTRODUCTION is accepted while reading but ignored, and doWrite never writes it, so its
        // content is lost in a read-then-write round trip.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_FLOAT_PARAM_DEF()
    {
    }

    /**
     * Returns null rather than an empty Content when no node produces output, and also returns
     * null as soon as any node fails, discarding the entries already collected.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            // Nodes whose element came out null or empty add nothing, so a parent with only such
            // nodes still yields null.
            if (entry == null || entry.isEmpty())
            {
                continue;
            }
            if (content == null)
            {
                content = new Content();
            }
            content.add(entry);
        }
        return content;
    }

    /**
     * Walks the children of parent depth-first and returns the leaf nodes to write in child order,
     * descending into list data and list schema nodes instead of returning them. On a failed
     * status it returns what it has gathered so far, and the caller must check the status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // This check runs before each child, so a failure reported by Helper.getChildren or by
            // the previous child stops the walk.
            if (!status.isOk())
            {
                return children;
            }
            // The filter is applied before the list check, so a list node that is filtered out
            // drops its whole subtree.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
                // Recursion handles nested lists; for example a list holding a list holding two
                // float nodes gives those two nodes in order.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else
            {
                if (shallWrite(child, options, status))
                {
                    children.add(child);
                }
                if (!status.isOk())
                {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * The decision is made by the customizing hook in the asc402 package, which is given this
     * class's CLASS and TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(
                node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one element whose children appear in the fixed order of the calls below, so the
     * output order depends on where each call sits. Any child writer that fails makes the whole
     * element null. The desired index from the node is stored in the Content, so the element keeps
     * a requested position.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // SHORT-NAME
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // LONG-NAME
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // DESC
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // CATEGORY
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ADMIN-DATA
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ANNOTATIONS
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ECUC-VALIDATION-CONDS
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ECUC-COND
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // LOWER-MULTIPLICITY
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
                node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        // When default multiplicity attributes are skipped, a lower multiplicity of "0" is left
        // out of the output. Only the first content entry is checked, and an empty or null content
        // list keeps the element.
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty())
            {
                // The match is an exact string compare, so "0" is skipped while a value such as
                // "1" is kept; only the first entry is looked at.
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }
        // UPPER-MULTIPLICITY
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // UPPER-MULTIPLICITY-INFINITE
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty())
            {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity)
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            // This check sits inside the branch, so when the element is skipped, any failure from
            // the write above is next checked after SCOPE is written.
            if (!status.isOk())
            {
                return null;
            }
        }
        // SCOPE
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // CONFIGURATION-CLASS-AFFECTION
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // IMPLEMENTATION-CONFIG-CLASSES
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // ORIGIN
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        // REQUIRES-INDEX
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // DERIVATION
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // SYMBOLIC-NAME-VALUE
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // WITH-AUTO
        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // DEFAULT-VALUE
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // MAX
        content.add(MAX.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // MIN
        content.add(MIN.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // Attributes are set after all children, and null is passed as the value because this
        // element carries no text value of its own.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // An element that ends up with no children or attributes is dropped, so write skips it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the element's attributes in insertion order; currently only UUID. At most one UUID
     * value is allowed: with zero values the map stays empty, with one value it holds that value,
     * and with two or more values a maximum-occurrence error is added to the status and the empty
     * map is returned.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<>();
        // UUID
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Only the local name is matched, so a namespace prefix does not affect the lookup, and
        // unlisted children get null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        // Looks the attribute up by its plain name in the static attribute table.
        return s_attributes.get(attrName);
    }

    /**
     * Creates the data-model node once the element has been fully read. The NAME attribute is
     * optional and gives a null name when absent. The type starts from the TYPE attribute or the
     * FLOAT default, and the hook may then replace it. A VALUE attribute is copied only when the
     * created node holds values. Returns the node, or null with the status filled in on failure.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            // The hook may change the type that was read or defaulted, for example keeping FLOAT
            // or returning another type, and it can fail through the status.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(
                    xmlNode, type, options, status);
            if (!status.isOk())
            {
                return null;
            }
            // The factory may throw InvalidOperationException, whose status is added to the
            // caller's status in the catch below.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers can change the returned map without affecting the shared
        // table used by startElement.
        return new HashMap<>(s_children);
    }
}
