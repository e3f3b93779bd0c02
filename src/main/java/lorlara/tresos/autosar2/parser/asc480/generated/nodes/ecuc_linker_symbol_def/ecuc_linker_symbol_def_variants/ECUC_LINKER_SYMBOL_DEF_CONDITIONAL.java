package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method to convert an XML element to a ECUC-LINKER-SYMBOL-DEF-CONDITIONAL.
 * <p>
 * Reader/writer method for creating 'ECUC-LINKER-SYMBOL-DEF-CONDITIONAL' node.
 */
public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
    /** Static instance */
    public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE =
            new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();

    /**
     * Tag under which doWrite emits each conditional element.
     */
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";

    /** Supported attributes. */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    /** Supported children readers. */
    private static final Map<String, IGenericReader> s_children;

    static
    {
        // S and T attributes are read and ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // Children are the four string parameter definition values, each with its own reader.
        s_children = new HashMap<>(8);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        // A VARIATION-POINT child is handled by the not-supported reader instead of being silently
        // skipped as in VALUE_IREF.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Hidden constructor. Use static instance.
     */
    protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL()
    {
        // nothing to do
    }

    /**
     * Method for dispatching write requests.
     * <p>
     * A content container will only be returned if any non-empty child was found.
     *
     * @param parent the parent node containing the data
     * @param options the writer options
     * @param status the operation status container. The status is only set on errors.
     * @return the used content container or <code>null</code> if no data was found or an
     *         error occurred. Check the status to verify if any error occurred.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content ret = null;

        List<INode> childNodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        // Unlike the containers, this writer has no max-occurrence check: every non-empty result
        // is added.
        for (INode child : childNodes)
        {
            Content subContent = ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.doWrite(child, options, status);
            // Any child error stops writing and discards what was built.
            if (!status.isOk()) return null;
            // Empty or null results are left out, so ret stays null when no child has data.
            if (subContent != null && !subContent.isEmpty())
            {
                if (ret == null)
                {
                    ret = new Content();
                }
                ret.add(subContent);
            }
        }

        return ret;
    }

    /**
     * This method will be used to retrieve the nodes from the parent to be written with this
     * writer. Atomic writer always returns a list with one element, while array writer may
     * return as many as desired.
     *
     * @param parent the parent to retrieve the nodes from
     * @param options the writer options
     * @param status the operation status container
     * @return the list of nodes to write by this writer.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> childNodes = new ArrayList<>();
        for (INode node : new INode[] { parent })
        {
            if (shallWrite(node, options, status))
            {
                childNodes.add(node);
            }
            if (!status.isOk()) return childNodes;
        }
        return childNodes;
    }

    /**
     * Returns <code>true</code> if this IXMLWriter writes the given INode.
     *
     * @param node the node to be checked
     * @param options the current writer options
     * @param status the operation status container
     * @return <code>true</code> if this writer writes the given node.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return true;
    }

    /**
     * Writes the given node.
     *
     * @param node the node to be written
     * @param options the current writer options
     * @param status the operation status container
     * @return a Content container for the generated node elements. <code>null</code> is
     *         allowed in case a node should not be written.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The node supplies the output position here, whereas the other writers pass -1.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content ret = new Content(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.TAG, desiredIndex);

        // Children are written in the order DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
        // REGULAR-EXPRESSION; reordering these calls reorders the output.
        ret.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) return null;

        ret.add(MAX_LENGTH.write(node, options, status));
        if (!status.isOk()) return null;

        ret.add(MIN_LENGTH.write(node, options, status));
        if (!status.isOk()) return null;

        ret.add(REGULAR_EXPRESSION.write(node, options, status));
        if (!status.isOk()) return null;

        // Null when none of the four values is present, so an empty conditional element is never
        // produced.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * ISAXReader interface method delegation.
     *
     * @param xmlNode the current xml node
     * @param options options used to control the reader
     * @param status a status container used to return any reader errors
     * @return a referenced to a valid reader for the given node or
     *         <code>null</code> if no such reader exist.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        // Lookup uses the local name; an unmapped child yields null.
        return ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children.get(xmlNode.getLocalName());
    }

    /**
     * IXSDAttributeContainer interface method delegation.
     *
     * @param name the attribute's name
     * @param xmlNode the node containing the attribute
     * @param options read options
     * @param status status to provide any error messages
     * @return the <b>IXSDAttributeReader</b> to read the requested attribute or
     *         <code>null</code> if the attribute cannot be handled.
     */
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        // Attributes other than S and T map to null and have no reader.
        return ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_attributes.get(name);
    }

    /**
     * ISAXReader interface method delegation.
     *
     * @param parser the parser containing the state of the parsing
     * @param xmlNode the current xml node
     * @param options options used to control the reader
     * @param status a status container used to return any reader errors
     * @return <code>null</code>
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    /**
     * Invoked to get the known READER/WRITER for this element.
     * @return mapping from xml elements to IGenericReader instances
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Copy of the static map; changes by the caller do not affect parsing.
        return new HashMap<String, IGenericReader>(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.s_children);
    }
}
