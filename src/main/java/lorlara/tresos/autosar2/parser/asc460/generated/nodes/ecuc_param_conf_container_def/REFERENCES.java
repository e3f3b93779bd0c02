/*
 * Maps a container definition's REFERENCES element between XML and the data model. Reading
 * resolves child elements by local name against a static table. The table is filled with six
 * reference-definition kinds (choice, foreign, instance, plain, symbolic-name, URI) and then
 * handed to a hook object, so startElement may return readers beyond those six. Writing goes
 * write, then getNodesFromParent, then doWrite. doWrite asks the six reference writers, always in
 * that order, to write from the same node and wraps their output under one REFERENCES element,
 * which write allows at most once per parent. A shared OperationStatus is checked after each call,
 * and any failure returns null and drops partial output.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * A singleton whose read table may grow once, at class load, through the hook in the static block
 * below.
 */
@Customized
public class REFERENCES implements IGenericReader
{
    /*--[constants]-----------------------------------------------------------*/
    /**
     * tag of element REFERENCES *
     */
    public static final String TAG = "REFERENCES";

    /*--[singleton]-----------------------------------------------------------*/
    /**
     * singleton instance
     */
    public static final REFERENCES INSTANCE = new REFERENCES();

    /*--[members]--------------------------------------------------------------*/
    /**
     * Map for child readers
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

    static {
        // The six fixed readers are registered before the hook receives the map, so the hook sees
        // them and works on this same mutable map.
        s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE);
        // let the customizing hook register its additional child readers
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
    }

    /*--[instance]-------------------------------------------------------------*/
    /**
     * Constructor is not externally accessible.
     */
    protected REFERENCES()
    {
        // NOTHING TO DO HERE
    }

    /*--[accessors]------------------------------------------------------------*/
    /**
     * Return map of child readers.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // The copy includes any entries the hook added or changed, not only the six fixed ones.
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
        // Stays null until a non-empty entry arrives, so a container with no references yields
        // null.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure while selecting nodes ends the write before any content is built.
        if (!status.isOk()) {
            return null;
        }

        // The list holds at most the parent, so there is at most one pass.
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }

            // Null or empty entries are skipped, so an empty REFERENCES element is never added.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // REFERENCES may appear at most once per container. If the collected content's length
        // exceeds one, a max-occurrence violation naming TAG and the parent is recorded and
        // nothing is returned.
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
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
        // The only candidate is the parent itself, so the reference writers get the container node
        // directly.
        INode[] myChildren = new INode[] { parent };
        for (INode curChild : myChildren) {
            if (shallWrite(curChild, options, status)) {
                children.add(curChild);
            }
            // Checked after each candidate, so a failure in shallWrite stops the scan, and write
            // then discards the partial list.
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
        // Every node is accepted, and options and status are not read.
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

        // A fixed -1 is used here, while the conditional writer takes its index from the node.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        // Writing calls only these six writers, in the same order as the fixed table entries. Each
        // gets the whole container node, and the readers added by the hook play no part on this
        // path.
        content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
        // Stops at the first failing writer. Later reference kinds are not written, and the partly
        // filled element is dropped.
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_URI_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // If none of the six writers produced anything, null tells write to skip the element.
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
        // Resolves hook-added names as well as the six fixed ones, and any other name gives null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        // Closing this element builds no object of its own.
        return null;
    }

}
