/*
 * Reads and writes ECUC-BOOLEAN-PARAM-DEF elements, turning parsed XML into data-model nodes and
 * turning nodes back into XML Content. On reading, the parser asks startAttribute and startElement
 * for readers taken from two static lookup tables, then calls endElement to build the node from
 * the element's NAME, TYPE and VALUE attributes. On writing, write gathers the matching nodes
 * through getNodesFromParent, which flattens list nodes and filters with shallWrite, and then
 * builds one Content per node with doWrite and getXSDAttributes. Every step shares one
 * OperationStatus, and work stops as soon as it is not ok.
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
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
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

@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader instance; the constructor is protected, so code outside this package and its
     * subclasses uses this object.
     */
    public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();

    /**
     * Element name given to each Content built by doWrite.
     */
    public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";
    /**
     * CLASS and TYPE go to the customizing hook in shallWrite and to createNode in endElement;
     * TYPE is also the fallback when the element has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "BOOLEAN";

    /**
     * Maps XML attribute names to their readers; startAttribute returns null for any name not put
     * here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static{
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Maps child element local names to their readers; the 21 entries fit the initial capacity of
     * 32 without rehashing.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
    static{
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
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_BOOLEAN_PARAM_DEF()
    {
    }

    /**
     * Returns null when status fails or when no node yields non-empty content; otherwise one
     * Content holding each node's entry in the order getNodesFromParent gives.
     */
    public static Content write(
        INode parent,
        WriterOptions options,
        OperationStatus status)
    {
        Content content = null;

        // The list may be partial if status failed, so it is only used after the status check.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            // Null and empty entries are dropped, so a node that writes nothing adds nothing, and
            // with no entries at all the result stays null.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Collects the descendants of parent that should be written, descending into list nodes so
     * that nested lists come out as one flat list in traversal order.
     */
    public static List<INode> getNodesFromParent(
        INode parent,
        WriterOptions options,
        OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants option decides which children Helper.getChildren returns for the
        // parent.
        for (INode child : Helper.getChildren(
            parent,
            options.getAscWriterOptions().isWriteAllVariants(),
            status))
        {
            // On a failed status the children gathered so far are returned; write checks status
            // and discards them.
            if (!status.isOk())
                return children;
            // This filter also applies to list nodes, so a list that should not be written drops
            // all of its entries without them being checked.
            if (!options.shouldBeWritten(child))
                continue;
            // List nodes are only containers: for parent holding list L with entries a and b,
            // followed by c, the result is a, b, c if all three pass shallWrite.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            }
            else
            {
                // Only non-list nodes accepted by the hook are kept.
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }

    /**
     * Delegates the decision to the customizing hook, passing this class's CLASS and TYPE so the
     * hook can match the node's kind.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(
            node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one element for a node; the order of the add calls below sets the order of child
     * elements in the output, so moving a call changes the serialized layout.
     */
    public static Content doWrite(
        INode node,
        WriterOptions options,
        OperationStatus status)
    {
        // The node's desired index is stored with the Content.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
            return null;

        // The hook's comments are fetched before the element is written so they can be attached to
        // it.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
            node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
            return null;
        
        // The hook returns null when there are no comments.
        if (comments_LOWER_MULTIPLICITY != null)
        {
            // Pre and post comments are attached to the lower-multiplicity content before it is
            // added or skipped, so a skipped element also loses its comments.
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // a lower multiplicity of 0 is the default and may be omitted
        boolean skipLowerMultiplicity = false;
        
        // Example: with skipping on and a first child value of "0", skipLowerMultiplicity is true
        // and the element is left out; a value of "1" or "00" keeps it, because only an exact "0"
        // matches.
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            
            if(contents != null && !contents.isEmpty())
            {
                // Only the first child content's value is checked.
                String defaultLMValue = contents.get(0).getValue();
                
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        
        if(!skipLowerMultiplicity)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // Written first and added only after the skip check below.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        
        boolean skipUpperMultiplicity = false;
        
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
                        
            if(contents != null && !contents.isEmpty())
            {
                // With skipping on, an exact first value of "1" leaves this element out; any other
                // value keeps it.
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        
        if(!skipUpperMultiplicity)
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk())
                return null;
        }

        content.add(SCOPE.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
            return null;
        
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;

        // Attributes are set last, once all children are in place; getXSDAttributes ignores its
        // value argument, so null is passed.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;

        // An element with nothing in it is reported as null, which write then drops.
        return content.isEmpty() ? null : content;
    }
    
    /**
     * Builds the XML attributes for a node; only UUID is written, and the LinkedHashMap keeps
     * attributes in the order they are put.
     */
    public static Map<String, String> getXSDAttributes(
            INode node,
            String value,
            WriterOptions options,
            OperationStatus status)
    {
        Map<String, String>  attributes = new LinkedHashMap<String, String>();

        CommentedValues values;

        values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        // Null or no values leave the map empty, so no UUID attribute is written.
        if (values != null && values.size() > 0)
        {
            // Two or more UUID values record a max-occurrence violation and return the map without
            // UUID; callers see the failure in status.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "UUID",
                    1,
                    node));
                return attributes;
            }
            // Exactly one value: that value becomes the UUID attribute.
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }
    
    @Override
    public IGenericReader startElement(
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // Looked up by local name, so the namespace prefix does not affect the match; unknown
        // children give null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(
        String attrName,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // Unknown attribute names give null.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;
        String name = null;
        
        // NAME is optional; without it a null name is passed to createNode.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        
        try
        {
            // A TYPE attribute on the element overrides the default boolean type.
            String type = xmlNode.getAttribute("TYPE");
            
            if(type == null)
            {
                type = TYPE;
            }
            
            // The customizing hook may replace the type, for example leave "BOOLEAN" as is or
            // return a different one; a failure here stops before any node is created.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(
                xmlNode, type, options, status);
            
            if (!status.isOk())
            {
                return null;
            }
            
            // Node creation can throw InvalidOperationException, which is handled in the catch
            // block below.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // VALUE is applied only when the created node is a value node; other node kinds ignore
            // it.
            if (node instanceof IValueNode)
            {
                String value = null;
                
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                // A missing VALUE attribute leaves the node without a value, and the fixed
                // argument 1024 is passed unchanged to setValue.
                if (value != null)
                {
                    ((IValueNode) node).setValue(
                        value,
                        1024,
                        status); 
                    
                    // If setting the value fails, null is returned and the node is discarded.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // The exception's status is merged into the shared status so the caller sees why no
            // node was returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        
        return ret;
    }

    /**
     * Returns a new HashMap copy, so callers can change the result without altering the static
     * table used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
