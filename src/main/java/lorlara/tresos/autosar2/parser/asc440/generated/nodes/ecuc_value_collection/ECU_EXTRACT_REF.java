/*
 * Converts between ECU-EXTRACT-REF XML elements and ReferenceDataNode nodes of type ECU_EXTRACT,
 * in both directions. For writing, write gathers the matching references below a parent,
 * descending through nested list nodes. doWrite then builds each element from a DEST attribute
 * (getXSDAttributes) and the reference text (getValue), which the asc402 hook supplies and
 * verifyValue checks against RESTRICTION. More than one element, or more than one DEST value, is
 * reported as a max-occurrence violation. For reading, attributes are dispatched through
 * s_attributes, the element has no child readers, and endElement creates the node and stores the
 * hook-adjusted value. All steps share one OperationStatus and return early once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Text: <i>n/a</i>
 *
 * NodeType: {@link ReferenceDataNode} - <code>Type: ECU_EXTRACT</code>
 */
@Customized
@SuppressWarnings("unused")
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer
{
    public static final ECU_EXTRACT_REF
                                     INSTANCE                     = new ECU_EXTRACT_REF();
    public static final String       TAG                          = "ECU-EXTRACT-REF";
    public static final Class<? extends INode>
                                     CLASS                        = ReferenceDataNode.class;
    public static final String       TYPE                         = "ECU_EXTRACT";
    /**
     * The reference path is slash-separated segments, each a letter followed by up to 1024
     * letters, digits or underscores, with an optional leading slash: "/Ecu/Extract_1" passes,
     * while "1Ecu" (leading digit) and "/Ecu//X" (empty segment) fail.
     */
    public static final Restriction
                                     RESTRICTION                  = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Attribute readers by name: DEST has a real reader, S, T, BASE and BLUEPRINT-VALUE go to
     * IGNORE_ELEMENT, and INDEX goes to INDEXED_REF_NOT_SUPPORTED.
     */
    private static final Map<String, IXSDAttributeReader>
                                     s_attributes                 = new HashMap<String, IXSDAttributeReader>(8);
    static
    {
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    protected ECU_EXTRACT_REF()
    {
    }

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

        // Only one ECU-EXTRACT-REF is allowed per parent, counting references found at any nesting
        // depth below it.
        if ((content != null) && (content.length() > 1))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECU-EXTRACT-REF", 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return children;
            }

            // The shouldBeWritten filter runs before the list check, so an excluded list is
            // skipped together with its whole subtree.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }

            // Data and schema lists are walked recursively, and their matching references are
            // appended in traversal order; the list nodes themselves are never emitted.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
                continue;
            }

            if (shallWrite(child, options, status))
            {
                children.add(child);
            }

            if (!status.isOk())
            {
                return children;
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // A ReferenceDataNode of any other type is ignored.
        return (node instanceof ReferenceDataNode) && "ECU_EXTRACT".equals(node.getNodeType());
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        Content content = new Content("ECU-EXTRACT-REF", desiredIndex);

        // The value argument is passed as null; getXSDAttributes does not use it.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // Without a value the element keeps only its attributes; with neither, isEmpty holds and
        // null is returned.
        if (value != null)
        {
            content.setValue(value.getValue());
        }

        return (content.isEmpty()) ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The raw reference text comes from the asc402 customizing hook; this class only adds the
        // RESTRICTION check afterwards.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // The node name is passed as the attribute name, so a violation report names the node.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk())
        {
            return null;
        }
        return value;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
    {
        // A null value and disabled validation both skip the check; a failed check only adds a
        // status entry, and callers see it through status.isOk().
        if (value == null)
        {
            return;
        }
        if (!options.isValidationEnabled())
        {
            return;
        }
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // Insertion order is kept for output, although DEST is the only key ever added.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
        if ((values != null) && (values.size() > 0))
        {
            // For example, two DEST values give a max-occurrence violation and an empty map, so no
            // DEST is written.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            // A single DEST value is written as given; it is not checked here.
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Child elements are never read, because this element has no nested readers.
        return null;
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
        // The name comes only from a NAME attribute and stays null when it is absent.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            // A missing TYPE attribute defaults to ECU_EXTRACT, which keeps read nodes matching
            // shallWrite.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = "ECU_EXTRACT";
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode)
            {
                // A VALUE attribute takes precedence; otherwise the element's text content is the
                // reference.
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                else
                {
                    value = xmlNode.getContent();
                }
                // The hook may rewrite the value; if it returns null, the node is created without
                // a value.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                {
                    return null;
                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Creation or setValue failures become status entries, and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
}
