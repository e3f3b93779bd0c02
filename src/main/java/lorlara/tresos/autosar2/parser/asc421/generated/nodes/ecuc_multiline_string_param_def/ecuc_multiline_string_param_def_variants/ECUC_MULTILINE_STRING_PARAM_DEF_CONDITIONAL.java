package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Reader and writer for ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL. It holds the string-parameter
 * settings: default value, length bounds and regular expression.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer{

    /** singleton.
     */
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();

    /** the name of the represented node.
     */
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

    /**
     * map which stores the simple attribute-tags
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // The S and T attributes are accepted but ignored on read, so they do not fail parsing,
        // and no writer here emits them.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
    }
    /**
     * map which stores the children
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // Child tags are mapped to readers shared with the abstract string parameter definition
        // content.
        s_children = new HashMap<String, IGenericReader>(8);
        
        /** {@ref DEFAULT_VALUE} */
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        /** {@ref MAX_LENGTH} */
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        /** {@ref MIN_LENGTH} */
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        /** {@ref REGULAR_EXPRESSION} */
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        /* variation points -- */
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Constructor.
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL()
    {
        /* intentionally noop */
    }

    /**
     * Converts the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL sub-tree starting at parent to the corresponding XML string.
     *
     * @param parent  The input (and unchanged).
     * @param options The context for write operations.
     * @param status  Operation status.
     * @return The resulting XML content.
     */
    public static Content write(final INode parent, WriterOptions options, final OperationStatus status)
    {
        Content aggregation = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);

        // An error from node collection aborts the write before any child content is produced.
        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            /* delegate handling of single occurrences */
            Content entry = doWrite(node, options, status);

            /* stop on error */
            if (!status.isOk()) {
                // The first failing occurrence discards everything gathered so far.
                return null;
            }

            /* add non-null content-elements to the aggregated content object */
            if (entry != null && !entry.isEmpty()) {
                if (aggregation == null) {
                    /* create the content object lazily on demand */
                    aggregation = new Content();
                }
                aggregation.add(entry);
            }
        }

        // Unlike the wrapper, no maximum-occurrence check is made here. With a single candidate at
        // most one entry can exist anyway.
        return aggregation;
    }

    /**
     * Get the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL nodes deriving from parent (used by generic write).
     *
     * @param parent  The input (and unchanged).
     * @param options The context for write operations.
     * @param status  Operation status.
     * @return The nodes which will write to content.
     */
    public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // Only the parent node is considered, so write handles at most one occurrence.
        for (INode node : new INode[] { parent }) {
            if (shallWrite(node, options, status)) {
                nodes.add(node);
            }
            if (!status.isOk()) {
                /* stop iterating when hitting an error */
                return nodes;
            }
        }
        return nodes;
    }

    /**
     * Decides if ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL shall be written (user can adjust this).
     *
     * @param candidate The decision for candidate is based on this object.
     * @param options   The context for write operations.
     * @param status    Operation status.
     * @return success.
     */
    public static boolean shallWrite(final INode candidate, WriterOptions options, final OperationStatus status)
    {
        // This always accepts, so each parent gives exactly one candidate.
        return true;
    }

    /**
     * Creates the object representation for a ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL.
     *
     * @param node The input (and unchanged).
     * @param options The context for write operations.
     * @param status Operation status.
     * @return The resulting Java representation.
     */
    public static Content doWrite(final INode node, WriterOptions options, final OperationStatus status)
    {
        // The position comes from the node, so the written element can keep its intended place
        // among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        /* Content for DEFAULT-VALUE */
        content.add(DEFAULT_VALUE.write(node, options, status));

        // The status is checked after every child so that a later child is never written on top of
        // an earlier failure.
        if (!status.isOk()) {
            return null;
        }

        /* Content for MAX-LENGTH */
        content.add(MAX_LENGTH.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for MIN-LENGTH */
        content.add(MIN_LENGTH.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        /* Content for REGULAR-EXPRESSION */
        content.add(REGULAR_EXPRESSION.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // When all four children are absent the whole element is omitted.
        return (content.isEmpty() ? null : content);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
    {
        // An unmapped local name yields null.
        return s_children.get(xmlNode.getLocalName());
    }

       /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Only S and T are known attributes; any other name gives null.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // Reading produces no object for this element.
        return null;
    }

    /**
     * @see IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A defensive copy of the shared static map is returned.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
