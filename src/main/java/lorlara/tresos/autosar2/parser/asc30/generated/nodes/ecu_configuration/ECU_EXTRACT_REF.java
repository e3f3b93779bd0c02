/*
 * Reads and writes the ECU-EXTRACT-REF element, a reference held as a ReferenceDataNode with node
 * type ECU_EXTRACT. For writing, write gathers matching nodes through getNodesFromParent. doWrite
 * turns each one into an element carrying the DEST attribute and the reference text, and write
 * rejects more than one resulting element. The reference text comes from the asc20 ECU_EXTRACT_REF
 * hook and is checked against RESTRICTION when validation is on. For reading, endElement creates
 * the node from NAME, TYPE and the VALUE attribute or text content, passed through the same hook.
 * The element takes no child elements, so startElement returns null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.ecu_configuration.ecu_extract_ref.DEST;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ECU-EXTRACT-REF:
 * <p/>
 * ... <b>Description:</b>
 * ...
 * <pre>
 *  Reference to an ECU extract.
 * </pre>
 */
@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer
{

    /** The one and only instance of this class. */
    public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();

    /** The tag of the element. */
    public static final String TAG = "ECU-EXTRACT-REF";

    /**
     * Accepts zero or more path segments, each a slash, a letter, then up to 1024 letters, digits
     * or underscores. For example "/Ecu/Extract_1" matches, while "Ecu/X" (no leading slash) and
     * "/1Ecu" (a segment starting with a digit) fail.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * shallWrite requires this class and type, and endElement uses them when creating nodes.
     */
    public static final Class<? extends INode> CLASS    = ReferenceDataNode.class;
    public static final String                 TYPE     = "ECU_EXTRACT";

    /**
     * DEST is the only attribute this element accepts.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes;

    static
    {
        /* attributes - init */
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("DEST", DEST.INSTANCE);
    }

    protected ECU_EXTRACT_REF()
    {
        super();
    }

    /**
     * Collects the content the same way as CONTAINER.write, but the element may occur at most once
     * under a parent.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content c = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        for (Iterator<INode> iter = nodes.iterator(); iter.hasNext();)
        {
            INode node = iter.next();

            Content tmp = ECU_EXTRACT_REF.doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if ((null != tmp) && (!tmp.isEmpty()))
            {
                if (null == c)
                {
                    c = new Content();
                }
                c.add(tmp);
            }
        }

        // If the wrapper holds more than one part, the error is recorded against the parent and
        // nothing is returned, not even the first reference.
        if (c != null && c.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return c;
    }

    /**
     * Same flattening as in CONTAINER: list nodes are replaced by their filtered elements, and a
     * partial list is returned when the status fails.
     */
    public static List<INode> getNodesFromParent(final INode parentNode, final WriterOptions options, final OperationStatus status)
    {
        List<INode> resultNodes = new ArrayList<INode>();

        for (INode child : Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (! status.isOk())
            {
                return resultNodes;
            }

            if (! options.shouldBeWritten(child))
            {
                continue;
            }

            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                /* lists are flattened into their elements */
                resultNodes.addAll(getNodesFromParent(child, options, status));
                if (! status.isOk())
                {
                    return resultNodes;
                }
            }
            else
            {
                if (shallWrite(child, options, status))
                {
                    resultNodes.add(child);
                }
                if (! status.isOk())
                {
                    return resultNodes;
                }
            }
        }

        return resultNodes;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // A plain type test that ignores options and status. A node whose type is null or any
        // other string is skipped, because TYPE.equals is called on the constant.
        return (node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType()));
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        /* Compute desired index for the structural element. */
        int desiredIndex = -1;

        // No index is looked up for this element, unlike CONTAINER.doWrite, which asks Helper for
        // one.
        Content  c =  new Content(TAG, desiredIndex);

        /***************** CHILDNODES BEGIN *****************/

        c.setAttributes(getXSDAttributes(node, null, options, status));
        if (! status.isOk())
        {
            return null;
        }

        // The value is read after the attributes. A null value leaves the element with only its
        // DEST attribute, if any.
        CommentedValue val = getValue(node, options, status);
        if (! status.isOk())
        {
            return null;
        }

        if (val != null)
        {
            c.setValue(val.getValue());
        }
        /***************** CHILDNODES END *******************/

        if (c.isEmpty())
        {
            // With neither DEST nor a value, the element is dropped and write skips it.
            return null;
        }

        return c;
    }

    /**
     * The asc20 hook supplies the reference value. verifyValue then only records problems in
     * status, and the final status check decides whether the hook's value is returned or null.
     */
    public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF choiceHook =
                lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE;

        CommentedValue refKeyVal = choiceHook.getValue(node, options, status);

        if (!status.isOk())
        {
            return null;
        }

        // The node name is passed as the name used in any restriction message.
        verifyValue(
            node, node.getName(), (refKeyVal != null ? refKeyVal.getValue() : null), options, status);

        if (!status.isOk())
        {
            return null;
        }

        return refKeyVal;
    }

    /**
     * Checks nothing for a null value or when validation is disabled. Otherwise it records a
     * VIOLATED_RESTRICTION status for text that fails the pattern, such as "Ecu" with no leading
     * slash.
     */
    public static void verifyValue(
                          final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status)
    {
        if (value == null)
        {
            return;
        }

        if (! options.isValidationEnabled())
        {
            return;
        }

        if (! RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    /**
     * Same rule as CONTAINER's UUID, applied to DEST: zero values add nothing, one is stored, and
     * more than one records a max-occurrence status and is left out.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
    {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        CommentedValues vals;

        /** attributes **/

        /* attribute "DEST" */
        vals = DEST.getValues(node, options, status);
        if (! status.isOk())
        {
            return attrs;
        }
        if (vals != null && vals.size() > 0)
        {
            if (vals.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attrs;
            }

            attrs.put("DEST", vals.getValues()[0]);
        }

        return attrs;
    }

    /**
     * Starts a new reader for the child. Overwrite this for customising. Overwrite this when overwriting doWrite().
     * 
     * @param rawNode
     * @param options
     * @param status (in)
     * @return the reader to use, or null.
     */
    public IGenericReader startElement(final XMLNode rawNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        // ECU-EXTRACT-REF has no child elements, so every nested tag gets a null reader.
        return null;
    }

    /**
     * Handles the attribute. Overwrite this for customising. <br>
     * 
     * @param attributeName
     * @param rawNode
     * @param options
     * @param status (in)
     * @return a reader for the attribute content.
     */
    public IXSDAttributeReader startAttribute(final String attributeName, final XMLNode rawNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attributeName);
    }

    /**
     * Aborts/ends the current element. May clean up of the child readers or its own data structure etc The return value shall be the result of the child reader. Overwrite this for customising. Overwrite this
     * when overwriting doWrite().
     * 
     * @param parser (not null), the parser calling this reader
     * @param rawNode (not null), the current node (the represented tag)
     * @param options
     * @param status (in)
     * @return the parsed objects.
     */
    public Object endElement(final IXMLParser parser, final XMLNode rawNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        INode tmpNode = null;

        /** attributes **/
        String name = null;

        /* attribute "NAME" */
        if (rawNode.hasAttribute("NAME"))
        {
            name = rawNode.getAttribute("NAME");
        }

        try
        {

            // Without a TYPE attribute the node is created with type ECU_EXTRACT.
            String type = rawNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }

            /* create node */
            tmpNode = ASDataModelFactory.INSTANCE.<ReferenceDataNode>createNode(name, CLASS, type);

            /* add value if there is place for it. */
            if (tmpNode instanceof IValueNode)
            {
                // A VALUE attribute takes precedence over the text content. For example,
                // VALUE="/A" with text "/B" passes "/A" to the hook.
                String value = null;
                if (rawNode.hasAttribute("VALUE"))
                {
                    value = rawNode.getAttribute("VALUE");
                }
                else
                {
                    value = rawNode.getContent();
                }

                // The hook may replace the raw value, and its status is checked before anything is
                // stored.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(rawNode, value, options, status);
                if (! status.isOk())
                {
                    return null;
                }

                // A null value from the hook leaves the node without a value instead of failing.
                if (value != null)
                {
                    ((IValueNode) tmpNode).setValue(value, 1024, status);
                    if (! status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Failures from node creation or setValue are recorded in status, and the element
            // yields null.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret =  (Object)tmpNode;

        return ret;
    }
}
