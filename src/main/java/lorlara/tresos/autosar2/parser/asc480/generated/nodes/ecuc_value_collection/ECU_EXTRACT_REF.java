/*
 * Converts between ECU-EXTRACT-REF XML elements and reference data nodes of type ECU_EXTRACT in
 * both directions. For writing, getNodesFromParent walks the parent's children, recursing through
 * list data and schema nodes, and keeps the matching references that the options allow. doWrite
 * turns each one into an element carrying an optional DEST attribute and a value taken from the
 * asc402 hook and checked against RESTRICTION. write rejects more than one resulting element. For
 * reading, attributes are dispatched through s_attributes, no child elements are accepted, and
 * endElement builds a ReferenceDataNode whose value passes through the same hook.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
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
 * Generated schema node parser for ECU-EXTRACT-REF.
 */
@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer {

    public final static ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();

    public static final String TAG = "ECU-EXTRACT-REF";
    public static final Class <? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "ECU_EXTRACT";
    /**
     * The value must be a path of one or more segments separated by slashes, with an optional
     * leading slash. Each segment starts with a letter followed by 0 to 127 letters, digits or
     * underscores. For example "/Ecu/Extract_1" passes, while "/Ecu/1x" fails because its second
     * segment starts with a digit.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    private static final Map <String, IXSDAttributeReader> s_attributes
            = new HashMap <String, IXSDAttributeReader> (8);
    static
    {
        // DEST has a real reader and S, T, BASE and BLUEPRINT-VALUE are ignored. INDEX is mapped
        // to INDEXED_REF_NOT_SUPPORTED, and any other name makes startAttribute return null.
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
        List <INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        for(INode node : nodes)
        {
            Content entry = doWrite(node, options, status);

            if (!status.isOk())
            {
                return null;
            }

            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // More than one non-empty element among the collected references breaks the
        // single-occurrence rule, so an error is recorded and nothing is returned.
        if (content != null && content.length() > 1)
        {
            // more than 1 node for MAX_OCCURENCE == 1.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List <INode> children = new ArrayList <INode> ();
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return children;
            }
            // The options filter runs before the type checks, so a list the options exclude is
            // skipped together with all of its descendants.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            // List data and schema nodes are flattened: matching references found at any depth
            // below them are appended in traversal order. A list node itself is never tested with
            // shallWrite.
            if ((child instanceof ListDataNode) 
                    || (child instanceof ListSchemaNode))
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else if (shallWrite(child, options, status))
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

    /**
     * Checks, if the node should be written, based on options and nodetype. Does not check child- or
     * parentnodes.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The node type must equal ECU_EXTRACT exactly, so references of other types are left to
        // other writers.
        return (  (node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType())) );
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        Content content = new Content(TAG, -1);
        // Attributes are computed first; if DEST fails, for example because it has several values,
        // the whole element is abandoned.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        CommentedValue typeRefValue = getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // A null value leaves the element without text. If DEST is also absent the content stays
        // empty and null is returned, so write skips the node.
        if(typeRefValue != null)
        {
            content.setValue(typeRefValue.getValue());
        }

        return content.isEmpty() ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The value is produced by the asc402 hook for this tag and then validated here using the
        // node's name as the attribute name in any error.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        verifyValue(node, node.getName(), value == null ? null : value.getValue(), options, status);
        if (!status.isOk())
        {
            return null;
        }
        return value;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
    {
        // A null value and disabled validation both skip the check, so only a present value under
        // enabled validation can raise VIOLATED_RESTRICTION.
        if(value == null)
        {
            return;
        }
        if(!options.isValidationEnabled())
        {
            return;
        }
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return;
        }
    }

    public static Map <String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // DEST is the only key this method ever puts, so the map holds either zero or one entry.
        Map <String, String> attributes = new LinkedHashMap <String, String> ();
        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            // Two or more DEST values are an error. The map is returned without DEST, and the
            // caller sees the failed status and discards it.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // References have no child elements, so every nested tag gets no reader.
        return null;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(name);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;

        // Without a NAME attribute the name stays null and is passed to the factory as null.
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
                type = TYPE; // default node type of this tag
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                else
                {
                    // When there is no VALUE attribute, the element's text content is used as the
                    // reference path.
                    value = xmlNode.getContent();
                }
                // The hook may rewrite the raw value or return null; a null result leaves the
                // node's value unset instead of failing.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                {
                    return null;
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
            // An InvalidOperationException from node creation or setValue is recorded in the
            // status, and null tells the parser no node was built.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = (node);
        return ret;
    }

    
}
