/*
 * Converts between ECUC-DEFINITION-COLLECTION XML elements and container nodes of the data model,
 * in both directions. On writing, write asks getNodesFromParent for the nodes to emit and passes
 * each one to doWrite. getNodesFromParent flattens list nodes and filters the rest through
 * shallWrite. doWrite emits the child elements in a fixed order and then the UUID attribute. On
 * reading, the parser looks up child and attribute readers in the two static maps, and endElement
 * builds the node and passes it to the ECU_PARAMETER_DEFINITION hook. Every step shares one
 * OperationStatus and stops at the first step that leaves it not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer
{
    //Instance
    public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

    //Constants Reader/Writer
    public static final String TAG = "ECUC-DEFINITION-COLLECTION";

    //Constants Writer
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-ELEMENT";

    //Variables Reader
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Maps a child tag name to its reader; startElement returns null for any tag not listed here.
     */
    private static final Map<String, IGenericReader> s_children;

    //Methods Writer
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until a non-empty entry arrives, so a parent with no matching nodes yields
        // null rather than an empty Content.
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        for (INode node : nodes)
        {
            // A failure on any node aborts the whole write and discards the entries already built
            // for earlier nodes.
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;

            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    //Condition
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
                return children;

            // The filter also applies to list nodes, so a list that is filtered out hides all of
            // its items.
            if (options.shouldBeWritten(child))
            {
                if (child instanceof ListDataNode || child instanceof ListSchemaNode)
                {
                    children.addAll(getNodesFromParent(child, options, status));
                    if (!status.isOk())
                        return children;
                }
                else 
                {
                    if (shallWrite(child, options, status))
                        children.add(child);
                    // Checked even when shallWrite returned false, because the hook may have
                    // recorded an error while deciding.
                    if (!status.isOk())
                        return children;
                }
            }
        }
        return children;
    }
    /**
     * Leaves the decision to the ECU_PARAMETER_DEFINITION hook, which receives this element's node
     * class and type.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    /**
     * Builds one element and adds the children in the order written below. Each child writer gets
     * the same status, and the first failure returns null so that no partial element is emitted.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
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

        content.add(MODULE_REFS.write(node, options, status));
        if (!status.isOk())
            return null;

        // Attributes are set after all children; the value argument is null because this element
        // carries no value of its own.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;

        // Returns null for an empty element, so write skips it.
        return (!content.isEmpty() ? content : null);
    }
    /**
     * Only UUID is produced, and at most once. With one value, for example, the map becomes
     * {UUID=that value}. With no values the map is empty. With two values a max-occurrence error
     * is added to status and the empty map is returned.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<>();
        CommentedValues values;

        values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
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

    //Constructors Reader/Writer
    protected ECUC_DEFINITION_COLLECTION()
    {
    }

    //Methods Reader
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        String name = null;
        // NAME is optional, so name stays null when the attribute is absent.
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");

            // A missing TYPE attribute falls back to this element's own type.
            if (type == null)
                type = TYPE;

            // A failure to create the node is reported as an InvalidOperationException, which the
            // catch below turns into a status entry and a null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // The VALUE attribute is applied only if the created node is a value node.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");

                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The created node is not returned directly; the hook's endElement receives it and its
        // return value becomes the result.
        return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so that callers cannot change the shared static map.
        return new HashMap<>(s_children);
    }

    //XSD ChildTags
    static
    {
        s_attributes = new HashMap<>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Several tags are accepted while reading but ignored, and VARIATION-POINT gets its own
        // not-supported reader instead of being ignored. None of these tags is ever emitted by
        // doWrite.
        s_children = new HashMap<>(16);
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
}
