/*
 * Maps the conditional part of a multiline-string parameter definition between XML and the data
 * model. On reading, startAttribute and startElement look up readers by name in two static tables.
 * Attributes S and T go to an ignoring reader, the four string-constraint children (default value,
 * maximum and minimum length, regular expression) go to their readers, and a variation point goes
 * to a reader for unsupported variation. On writing, write gets the parent through
 * getNodesFromParent, and doWrite emits the four constraint children in a fixed order inside one
 * TAG element placed at the node's desired index. One OperationStatus is checked after every
 * delegate call, and a failure drops all partial output by returning null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Also implements IXSDAttributeContainer, so the parser can ask it for attribute readers through
 * startAttribute as well as for child readers.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
    /*--[constants]-----------------------------------------------------------*/
    /**
     * tag of element ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL *
     */
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

    /*--[singleton]-----------------------------------------------------------*/
    /**
     * singleton instance
     */
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();

    /*--[members]--------------------------------------------------------------*/
    /**
     * Map for attribute readers
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /**
     * Map for child readers
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

    static {
        // Both names map to ASParserFactory.IGNORE_ELEMENT, and startAttribute returns null for
        // any other attribute name.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // These four readers are the same classes that doWrite calls, so reading and writing cover
        // the same child elements.
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        // VARIATION-POINT is accepted on read only to route it to VARIATION_NOT_SUPPORTED, and
        // doWrite never emits it.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /*--[instance]-------------------------------------------------------------*/
    /**
     * Constructor is not externally accessible.
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL()
    {
        // NOTHING TO DO HERE
    }

    /*--[accessors]------------------------------------------------------------*/
    /**
     * Return map of child readers.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a new map holding the same entries, so callers cannot change the shared static
        // table through it.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /*--[write_interface]--------------------------------------------------------*/
    /**
     * <b>write</b><br>
     * Returns the content written for the passed parent node.
     */
    public static Content write(INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        // Stays null until a non-empty entry arrives, so nothing to write yields null.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        // At most one node, the parent, is processed here.
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }

            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Unlike the variants and container writers, this method makes no maximum-occurrence check
        // and returns the collected content as it is.
        return content;
    }

    /**
     * <b>get nodes from parent</b><br>
     * Returns the nodes which will be written from the passed parent node.
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // The only candidate is the parent, so this element is written from the node its caller
        // was given.
        INode[] myChildren = new INode[] { parent };
        for (INode curChild : myChildren) {
            if (shallWrite(curChild, options, status)) {
                children.add(curChild);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * <b>shall write</b><br>
     * Returns true if this node shall be written.
     */
    public static boolean shallWrite(INode node,
            WriterOptions options,
            OperationStatus status)
    {
        // Every node is accepted, whatever the options or status.
        return true;
    }

    /**
     * <b>do write</b><br>
     * Returns the content for the passed node.
     */
    public static Content doWrite(INode node,
            WriterOptions options,
            OperationStatus status)
    {

        // The element's position comes from the node through Helper.getDesiredIndex, not the fixed
        // -1 used by the variants and container writers.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // Each constraint writer reads the same node. The output order is default value, max
        // length, min length, then regular expression, and a failure in any one of them stops the
        // rest from running.
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MAX_LENGTH.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MIN_LENGTH.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // This is the last child. If all four writers gave nothing, the element is empty and the
        // check below turns it into null.
        content.add(REGULAR_EXPRESSION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Returning null rather than an empty element lets write skip this node.
        return content.isEmpty() ? null : content;
    }

    /*--[read_interface]--------------------------------------------------------*/
    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status)
    {
        // A local-name lookup, so an unknown child gets null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(String qName,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        // The lookup uses qName exactly as given, so a prefixed name such as x:S would not match
        // the bare S or T keys.
        return s_attributes.get(qName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser xmlParser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        // Closing this element builds no object of its own.
        return null;
    }

}
