/*
 * Handles the CHOICES wrapper element, which has no data node of its own. During parsing it only
 * hands PARAM-CONF-CONTAINER-DEF children to their reader, and endElement builds nothing. When
 * writing, the parent node itself is the single candidate: doWrite wraps whatever
 * PARAM_CONF_CONTAINER_DEF writes for that parent in a CHOICES element. write then enforces that
 * at most one CHOICES content results.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.choice_container_def.choices.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
 * The instance is a stateless singleton; all writer methods are static.
 */
public class CHOICES implements IGenericReader {

    public final static CHOICES INSTANCE =
        new CHOICES();

    public static final String TAG = "CHOICES";

    protected CHOICES() {
    }

    @Override
    public IGenericReader startElement(
        final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // "PARAM-CONF-CONTAINER-DEF" is the only key; any other child name gives null.
        return s_children.get(xmlNode.getLocalName());
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

    @Override
    public Object endElement(
        final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        // The wrapper element yields no node whatever the status is.
        return null;
    }

    //
    // contents
    //

    public static List<INode> getNodesFromParent(
        final INode parent, final WriterOptions options, final OperationStatus status) {

        final List<INode> children = new ArrayList<INode>();

        // The list holds only the parent, so the loop runs once and the result has at most one
        // node.
        final List<INode> nodes = new ArrayList<INode>();
        nodes.add(parent);
        for( final INode node : nodes ) {
            if( shallWrite(node, options, status) ) {
                children.add(node);
            }
            // Stops after shallWrite if status turned bad; with a single node this ends the loop
            // either way.
            if( ! status.isOk() ) break;
        }

        return children;

    } // getNodesFromParent <effective>

    //------------------------------------------------------------------------------------

    public static boolean shallWrite(
        final INode node, final WriterOptions options, final OperationStatus status) {

        // contents writes shall always be written...
        return true;

    } // shallWrite

    //------------------------------------------------------------------------------------

    public static Content write(
        final INode parent, final WriterOptions options, final OperationStatus status) {

        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        // An error here returns null rather than partial content.
        if( ! status.isOk() ) return null;

        for( final INode node : nodes ) {
            final Content entry = doWrite(node, options, status);
            // A doWrite failure discards everything and returns null.
            if( ! status.isOk() ) return null;
            if( entry != null && ! entry.isEmpty() ) {
                if( content == null ) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // More than one collected item is reported as a max-occurrence violation against the
        // parent, and null is returned instead of the content.
        if( content != null && content.length() > 1 ) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                TAG, 1, parent));
            return null;
        }

        return content;

    } // write <effective>

    //------------------------------------------------------------------------------------

    public static Content doWrite(
        final INode node, final WriterOptions options, final OperationStatus status) {

        // The position is fixed at -1 instead of being taken from the node as other writers do
        // with Helper.getDesiredIndex.
        final int desiredIndex = -1;
        final Content content = new Content(TAG, desiredIndex);

        Content entry;
        // The same node, not a child of it, is passed on, so the container-definition writer
        // chooses what belongs inside CHOICES.
        entry = PARAM_CONF_CONTAINER_DEF.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);

        // Nothing written inside means no CHOICES element at all.
        return !content.isEmpty() ? content : null;

    } // doWrite <effective>

    //----------------------------------------------------------------------

    // children...
    private final static Map<String, IGenericReader > s_children =
        new HashMap<String, IGenericReader >( 2 );

    // statically fill member maps...
    static {
        // Keyed by local name to match the lookup in startElement.
        s_children.put( "PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE );
    };

} // CHOICES <generated>
