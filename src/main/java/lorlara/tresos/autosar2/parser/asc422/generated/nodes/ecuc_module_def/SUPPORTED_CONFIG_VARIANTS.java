/*
 * Reads and writes the SUPPORTED-CONFIG-VARIANTS XML element. On the write side,
 * `getNodesFromParent` hands node selection to the asc30 hook, and `write` runs each selected node
 * through `doWrite`, which wraps whatever `SUPPORTED_CONFIG_VARIANT` produces. On the read side,
 * `startElement` maps a child tag to its reader, and the first `endElement` builds a node. The
 * second `endElement` passes that node to the same hook. Every step shares one `OperationStatus`
 * and stops producing output as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook
{
    /**
     * Shared instance registered as the reader for this tag; the constructor is protected, so
     * outside this package and its subclasses only this instance is available.
     */
    public static final SUPPORTED_CONFIG_VARIANTS  INSTANCE = new SUPPORTED_CONFIG_VARIANTS();

    public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";

    /**
     * `CLASS` and `TYPE` are passed both to the node lookup during writing and to node creation
     * during reading, so both directions agree on the node kind.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    public static final String TYPE = "ENUMERATION";

    /**
     * Holds the single child tag this element accepts; it is filled once in the static block and
     * only read afterwards.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static
    {
        s_children.put("SUPPORTED-CONFIG-VARIANT",SUPPORTED_CONFIG_VARIANT.INSTANCE);
    }

    protected SUPPORTED_CONFIG_VARIANTS() {}

    /**
     * Returns null when nothing was written or when any step failed, so callers can treat null as
     * "omit the element".
     */
    public static Content write(INode parent,WriterOptions options,OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent,options,status);
        if (status.isOk())
        {
            for (INode node : nodes)
            {
                Content entry = doWrite(node,options,status);
                if (status.isOk())
                {
                    if ((entry != null) && (!entry.isEmpty()))
                    {
                        if (content == null)
                        {
                            content = new Content();
                        }
                        content.add(entry);
                    }
                }
                else
                {
                    // A failure drops every entry already collected, so a partly built element is
                    // never returned.
                    content = null;
                    break;
                }
            }
            // The element may occur at most once: if the combined content reports a length above
            // 1, a max-occurrence status is recorded and nothing is written.
            if ((content != null) && (content.length() > 1))
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
                content = null;
            }
        }
        else
        {
           content = null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        // All node selection is delegated to the asc30 hook, which receives this class's `CLASS`
        // and `TYPE` as filters.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent,CLASS,TYPE,options,status);
    }

    public static Content doWrite(INode node,WriterOptions options,OperationStatus status)
    {
        Content content = null;

        // A fixed -1 is passed as the index, instead of asking `Helper` for a per-node index as
        // the container writer does.
        int desiredIndex = -1;

        content = new Content(TAG,desiredIndex);

        // Only the SUPPORTED-CONFIG-VARIANT children are written; an empty wrapper becomes null,
        // so `write` skips it.
        content.add(SUPPORTED_CONFIG_VARIANT.write(node,options,status));
        if (status.isOk())
        {
            if (!content.isEmpty())
            {
            }
            else
            {
                content = null;
            }
        }
        else
        {
            content = null;
        }
        return content;
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // A tag not in the map yields null, and no reader is used for it.
        return s_children.get(xmlNode.getLocalName());
    }
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // The node name comes from the hook rather than a NAME attribute; if the hook fails, `ret`
        // stays null.
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode,options,status);
        if (status.isOk())
        {
            INode node;
            try
            {
                String type = xmlNode.getAttribute("TYPE");
                if (type== null)
                {
                    type = TYPE;
                }
                // When no TYPE attribute is present, an ENUMERATION node is created; a VALUE
                // attribute is applied only if the created node accepts values.
                node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);

                if (node instanceof IValueNode)
                {
                    String value = null;
                    if (xmlNode.hasAttribute("VALUE"))
                    {
                        value = xmlNode.getAttribute("VALUE");
                    }
                    if (value != null)
                    {
                        ((IValueNode)node).setValue(value,1024,status);
                        // A rejected value drops the node, while the error remains in `status` for
                        // the caller.
                        if (!status.isOk())
                        {
                            node = null;
                        }
                    }
                }
            }
            catch (InvalidOperationException ex)
            {
                // The exception's status is merged into the shared status, so the failure is
                // reported rather than swallowed.
                status.addStatus(ex.getStatus());
                node = null;
            }
            ret = node;
        }
        return ret;
    }
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status)
    {
        // Post-processing of the created node is left entirely to the asc30 hook.
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject,options,status);
    }

    /**
     * Returns a copy, so callers cannot change the shared reader table.
     */
    public Map<String, IGenericReader> getChildReaders() { return new HashMap<String, IGenericReader>(s_children); }
}
