/*
 * Reads and writes the XML element ECUC-MULTILINE-STRING-PARAM-DEF. On the write side, write asks
 * getNodesFromParent for matching nodes, and getNodesFromParent flattens list nodes and filters
 * with shallWrite. doWrite then builds one Content per node by calling the child writers in a
 * fixed order and attaching the UUID attribute. On the read side, the parser uses startElement and
 * startAttribute to look up readers in two static maps, and endElement builds a data model node
 * from the NAME, TYPE and VALUE attributes. Every method passes one OperationStatus along, and
 * most steps return null or a partial result once it is not ok.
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
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 *	XSD Name: ECUC-MULTILINE-STRING-PARAM-DEF
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance. The constructor is protected, so callers use this object for the non-static
     * reader methods.
     */
    public final static ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();

    /**
     * Tag given to each Content that doWrite builds.
     */
    public final static String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
    /**
     * Node class passed to the factory in endElement. shallWrite tests nodes against this same
     * class.
     */
    public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Node type used in two places: shallWrite requires it before a node is written, and
     * endElement falls back to it when the element has no TYPE attribute.
     */
    public final static String TYPE = "MULTILINE-STRING";

    /**
     * Attribute readers keyed by XML attribute name. S and T map to ASParserFactory.IGNORE_ELEMENT
     * instead of being absent, so a lookup for them returns a reader rather than null.
     */
    private final static Map<String,IXSDAttributeReader> s_attributes;
    /**
     * Child element readers keyed by local element name. startElement looks names up here, and
     * getChildReaders hands out a copy.
     */
    private final static Map<String,IGenericReader> s_children;
        
    static
    {
        s_attributes = new HashMap<String,IXSDAttributeReader>(4);
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String,IGenericReader>(64);
        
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
        s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
        // These three names map to the ignore reader, so they are recognised while reading but
        // have no writer in doWrite.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_MULTILINE_STRING_PARAM_DEF()
    {}

    /**
     * Concatenates the Content of every matching node under parent. The result is null when no
     * node yields non-empty content, and also null as soon as any step leaves the status not ok.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // ret stays null until the first non-empty piece arrives, so a parent with no matches
        // gives null rather than an empty Content.
        Content ret = null;
        // getNodesFromParent may return a partial list after a failure. This check discards that
        // list instead of writing part of it.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk())
        {
            return null;
        }
        for(INode node : nodes)
        {
            Content current = doWrite(node, options, status);
            if(!status.isOk())
            {
                return null;
            }
            // doWrite returns null for an empty or failed node, so those nodes add nothing here.
            if(current != null && !current.isEmpty())
            {
                if(ret == null)
                {
                    ret = new Content();
                }
                ret.add(current);
            }
        }
        return ret;
    }

    /**
     * Walks the children depth-first and descends into list nodes, so nested matches come out flat
     * and in order. For example, children A, L[B, C], D, where L is a list node, give A, B, C, D
     * when all match. The flag isWriteAllVariants is passed through to Helper.getChildren.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        List<INode> list = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        for(INode current : list)
        {
            // Checked at the top of each pass, so a failure in Helper.getChildren or in the
            // previous pass stops the walk and returns what was collected so far.
            if(!status.isOk())
            {
                return ret;
            }

            // The options filter also applies to list nodes, so a list that is filtered out hides
            // all of its descendants.
            if(!options.shouldBeWritten(current))
            {
                continue;
            }

            // List nodes are never added themselves; only their matching descendants are.
            if(current instanceof ListDataNode || current instanceof ListSchemaNode)
            {
                ret.addAll(getNodesFromParent(current, options, status));
                if(!status.isOk())
                {
                    return ret;
                }
            }
            else
            {
                if(shallWrite(current, options, status))
                {
                    ret.add(current);
                }
                if(!status.isOk())
                {
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * True only for an AbstractVariableSchemaNode whose node type equals MULTILINE-STRING. The
     * options and status arguments are not consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType());        
    }

    /**
     * Builds one element for a node. The order of the calls below fixes the order of the child
     * elements in the output, and each child writer reads from the same node. A failed status
     * after any writer discards the whole element.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The index from Helper is stored with the tag so the element keeps its desired position
        // among siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, desiredIndex);
        ret.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(LONG_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(DESC.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(CATEGORY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ECUC_COND.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // The comments come from an asc402 hook class, not the asc431 LOWER_MULTIPLICITY writer.
        // They are attached as pre- and post-comments of the lower multiplicity content.
        Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content lm = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk())
        {
            return null;
        }
        if(comments != null)
        {
            lm.addPreComment(comments.getPreComment());
            lm.addPostComment(comments.getPostComment());
        }
        // When the option to skip default multiplicity attributes is set, a lower multiplicity
        // whose first content value is "0" is left out. For example, "0" gives skip true and "1"
        // is written. An empty content list keeps skip false. Any comments attached above are
        // dropped along with it.
        boolean skip = false;
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> lmContentList = lm.getContent();
            if(lmContentList != null && !lmContentList.isEmpty())
            {
                String lmCont = lmContentList.get(0).getValue();
                skip = lmCont.equals("0");
            }
        }
        if(!skip)
        {
            ret.add(lm);
        }
        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // Same skipping pattern as for lower multiplicity, but here the default that is dropped is
        // a first content value of "1".
        Content umi = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Reset, because skip still holds the lower multiplicity decision.
        skip = false;
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> umiContentList = umi.getContent();
            if(umiContentList != null && !umiContentList.isEmpty())
            {
                String umiCont = umiContentList.get(0).getValue();
                skip = umiCont.equals("1");
            }
        }
        if(!skip)
        {
            ret.add(umi);
            if(!status.isOk())
            {
                return null;
            }
        }
        ret.add(SCOPE.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ORIGIN.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(DERIVATION.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(WITH_AUTO.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        ret.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // Attributes are set after all children are added. The value argument passed is null.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // A Content that reports itself empty becomes null, which write then skips.
        return ret.isEmpty() ? null : ret;
    }
	
    /**
     * Builds an attribute map that holds UUID or nothing. More than one UUID value records
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE in the status and returns an empty map. The LinkedHashMap
     * keeps insertion order for output.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        CommentedValues cv = UUID.getValues(node, options, status);
        // On failure the map so far, which is still empty, is returned. Callers must check the
        // status rather than the map.
        if(!status.isOk()){return ret;}
        if(cv != null && cv.size() > 0)
        {
            if(cv.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", cv.getValues()[0]);
        }
        return ret;
    }
	
    /**
     * Returns the reader registered for the child's local name. An unknown name gives null, as
     * HashMap.get does for a missing key.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Returns the reader registered for the attribute name, or null when it is not in
     * s_attributes.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
	
    /**
     * Creates the data model node when the element closes. NAME stays null if absent, TYPE
     * defaults to MULTILINE-STRING, and CLASS fixes the node class. The factory's
     * InvalidOperationException is turned into a status entry and a null result.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if(type == null)
            {
                type = TYPE;
            }
            // The returned node is checked as IValueNode below, so a value is only set on node
            // kinds that accept one.
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode)
            {
                String value = null;
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                // Without a VALUE attribute the node's value is left unset.
                if(value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if(!status.isOk())
                    {
                        return null;
                    }
                }
            }
            ret = node;		    
        }
        catch (InvalidOperationException ex)
        {
            // The exception's status is merged into the caller's status, so a failure is reported
            // even though null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }

    /**
     * Returns a copy, so callers can change their map without touching the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader >(s_children);
    }
}
