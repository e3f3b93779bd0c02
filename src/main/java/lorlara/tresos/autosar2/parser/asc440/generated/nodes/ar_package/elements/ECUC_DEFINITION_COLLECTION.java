/*
 * Converts ECUC-DEFINITION-COLLECTION elements between AUTOSAR XML and the data model, in both
 * directions. On writing, write asks getNodesFromParent for the matching container nodes under a
 * parent. It then has doWrite turn each node into one tagged Content, built from the child writers
 * in a fixed order plus the UUID attribute. On reading, the parser looks up a reader for each
 * child element and attribute through startElement and startAttribute, using the two static maps.
 * It then calls endElement, which builds the container node and passes it to a customizing hook.
 * Nearly every step shares one OperationStatus and returns early once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Generated class to read element ECUC-DEFINITION-COLLECTION.</b>
 * <br/>
 * 
 * It has {@link lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID} attribute.
 */
@Customized
public class ECUC_DEFINITION_COLLECTION
    implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared reader instance; the constructor is protected, so this is how the parser and
     * other code reach it.
     */
    public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();
    public static final String TAG = "ECUC-DEFINITION-COLLECTION";
    /**
     * CLASS and TYPE are used both to create the node in endElement and as the filter handed to
     * the customizing hook in shallWrite.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-ELEMENT";

    protected ECUC_DEFINITION_COLLECTION() {}

    /**
     * Returns null, not an empty Content, when no node produces output, and also on any failure,
     * so callers must handle null.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = ECUC_DEFINITION_COLLECTION.getNodesFromParent(parent, options, status);
        if(!status.isOk())
            return null;

        Iterator<INode> it = nodes.iterator();
        while(it.hasNext())
        {
            INode node = it.next();
            Content entry = doWrite(node, options, status);
            if(!status.isOk())
                return null;
            // Nodes whose doWrite produced nothing are skipped, so only non-empty elements end up
            // in the wrapper.
            if(entry == null || entry.isEmpty())
                continue;

            // Created lazily on the first real entry; this is what makes the method return null
            // when every entry is empty.
            if(content == null)
                content = new Content();
            content.add(entry);
        }
        return content;
    }

    /**
     * Flattens list nodes by recursing into them, so list wrappers never appear in the result,
     * only their matching members. For example, a parent holding one list with two matching
     * containers yields those two containers. On failure the partial list is returned, so callers
     * check the status rather than the list.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        Iterator<INode> it = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
        while(it.hasNext())
        {
           INode child = it.next();
           // This check comes after next() so that a failure reported by Helper.getChildren stops
           // the loop before any child is used.
           if(!status.isOk())
                return children;

           // A node rejected by the options is skipped together with its whole subtree, even when
           // it is a list.
           if(options.shouldBeWritten(child) == false)
               continue;

           if((child instanceof ListSchemaNode) || (child instanceof ListDataNode))
           {
               children.addAll(ECUC_DEFINITION_COLLECTION.getNodesFromParent(child, options, status));
           }
           else if(ECUC_DEFINITION_COLLECTION.shallWrite(child, options, status))
               children.add(child);
           if(!status.isOk())
           {
               return children;
           }

        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The decision is left to the customizing hook, which receives this element's CLASS and
        // TYPE to match against.
        return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Children are added in the order the XML element expects them. Any failing step discards the
     * whole element by returning null, and a node with no child output and no attributes also
     * yields null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(node);

        Content content = new Content(TAG,desiredIndex);

        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk())
                return null;
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk())
                return null;
        content.add(DESC.write(node, options, status));
        if(!status.isOk())
                return null;
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk())
                return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk())
                return null;
        content.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk())
                return null;
        content.add(MODULE_REFS.write(node, options, status));
        if(!status.isOk())
                return null;
        // Attributes are attached after the children and still count toward emptiness in the final
        // check.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk())
                return null;
        return content.isEmpty() ? null : content;
    }

    /**
     * At most one UUID is allowed. With two UUID values, a max-occurrence violation is added to
     * the status and an empty map comes back, so no UUID is written. The LinkedHashMap keeps
     * attributes in the order they are put.
     */
    public static Map<String,String> getXSDAttributes(
        INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String,String> attributes = new LinkedHashMap<String,String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk())
            return attributes;
        if(values != null && values.size() > 0)
        {
            if(values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * Maps an attribute name to its reader. S and T are read but dropped, and only UUID is
     * actually processed.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes;
    static
    {
        final int cnt = 4;
        s_attributes = new HashMap<String, IXSDAttributeReader>(cnt);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Maps a child element name to its reader. The entries mapped to IGNORE_ELEMENT are accepted
     * but skipped, and VARIATION-POINT gets the reader for unsupported variation. Names not in the
     * map make startElement return null.
     */
    private final static Map<String, IGenericReader> s_children;
    static {
        final int cnt = 16;
        s_children = new HashMap<String, IGenericReader>(cnt);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);

        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                       OperationStatus status)
    {
        // The lookup uses the local name only, so a namespace prefix on the tag does not affect
        // which reader is chosen.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        // Unknown attribute names give null, in the same way as unknown child elements.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // NAME is optional; without it the node is created with a null name.
        if(xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        try
        {
            // A TYPE attribute in the XML overrides the default element type.
            String type = xmlNode.getAttribute("TYPE");
            // we need a type at all time!
            if(type == null)
                type = TYPE;

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A VALUE attribute is applied only if the created node is a value node; otherwise it
            // is ignored.
            if(node instanceof IValueNode)
            {
                String value = null;
                if(xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if(value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk())
                        return null;
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // The exception's status is merged into the caller's status, and null signals that no
            // node was built.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The node is not returned directly: the customizing hook gets it last and its result is
        // what the parser receives.
        ret = node;

        // support for customizing
        return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy, so callers can change the map they get without touching the shared static
     * one.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String,IGenericReader>(s_children);
    }
}
