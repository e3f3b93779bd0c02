/*
 * Reads and writes ECUC-REFERENCE-VALUE XML elements for reference data nodes of type REFERENCE.
 * Writing walks the parent's children through getNodesFromParent, keeps those passing shallWrite,
 * and lets doWrite turn each into a tagged Content with index, definition, annotations, variation
 * point and VALUE-REF parts. Reading goes through the shared INSTANCE: startElement and
 * startAttribute pick nested readers from static maps. endElement then creates the node and passes
 * it to a customizing hook, whose return value becomes the result. Failures travel through the
 * shared OperationStatus, and methods return null once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.values.ecuc_reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generated reader for XML tag - ECUC-REFERENCE-VALUE.
 */
@Customized
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Protected, so callers outside the package and subclasses use INSTANCE.
     */
    protected ECUC_REFERENCE_VALUE()
    {
    }

    public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();

    public static final String TAG = "ECUC-REFERENCE-VALUE";

    /**
     * Class passed to the factory when reading, and the class shallWrite requires when writing.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

    /**
     * Required node type for writing, and the default type when a read element has no TYPE
     * attribute.
     */
    public static final String TYPE = "REFERENCE";

    /**
     * Merges every non-empty element from doWrite into one Content. The result stays null if none
     * is produced, and any failure returns null at once.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        // The list may be partial after a failure, so the status decides whether to continue.
        if (!status.isOk())
            return null;

        Iterator<INode> it = nodes.iterator();
        while (it.hasNext())
        {
            INode child = it.next();

            Content entry = doWrite(child, options, status);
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

    /**
     * Flattens list nodes recursively so their members appear in place of the list. Example: [R1,
     * List[R2, List[R3]]] yields [R1, R2, R3] when every node passes both filters.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
        OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        boolean writeAll = options.getAscWriterOptions().isWriteAllVariants();

        INode[] arr = Helper.getChildren(parent, writeAll, status).toArray(new INode[0]);

        for (INode child : arr)
        {
            if (!status.isOk())
                return children;

            // Filtered-out nodes are skipped before the list check, so an excluded list drops its
            // whole subtree.
            if (!options.shouldBeWritten(child))
                continue;

            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
                List<INode> nl = getNodesFromParent(child, options, status);
                children.addAll(nl);
                if (!status.isOk())
                    return children;
            }
            else
            {
                if (shallWrite(child, options, status))
                    children.add(child);

                if (!status.isOk())
                    return children;
            }
        }

        return children;
    }

    /**
     * Accepts only ReferenceDataNode instances whose node type equals TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        if (!(node instanceof ReferenceDataNode))
            return false;
        if (!TYPE.equals(node.getNodeType()))
            return false;

        return true;
    }

    /**
     * Parts are appended in a fixed order: INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT,
     * VALUE-REF. After each part the status is checked, so a failing part stops the rest and
     * yields null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(node);

        Content content = new Content(TAG, desiredIndex);

        content.add(INDEX.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(VARIATION_POINT.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(VALUE_REF.write(node, options, status));
        if (!status.isOk())
            return null;

        // A node that produced no parts gives null rather than an empty element, and write then
        // leaves it out.
        if (content.isEmpty())
            content = null;

        return content;
    }

    /**
     * Unknown nested tags map to null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * NAME stays null when the attribute is missing, and TYPE falls back to TYPE, so a bare
     * element becomes a REFERENCE node.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;

        String name = null;

        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // VALUE is applied only when the created node is a value node and the attribute is
            // present.
            if (node instanceof IValueNode)
            {
                String value = null;

                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");

                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Copies the exception's status into the caller's status and returns null, so neither
            // the hook nor the parser sees a node.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        // Reached only when the node was built without error. The created node is handed to the
        // customizing hook, and whatever the hook returns is what the parser receives instead.
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret,
            xmlNode,
            options,
            status);

        return ret;
    }

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
    /**
     * Must follow both map declarations, since static initializers run in text order and the maps
     * would not exist yet if this block came first.
     */
    static
    {
        // S and T are routed to the ignoring reader; startAttribute returns null for every other
        // name.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children.put("INDEX", INDEX.INSTANCE);

        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);

        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);

        s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
    }

    /**
     * Hands out a copy of the child table, so changes made by callers do not reach s_children.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
