/*
 * Reads and writes the AR-PACKAGE XML element, which maps to a ContainerDataNode whose node type
 * is "AR-PACKAGE". While parsing, the XML parser asks startElement and startAttribute for readers
 * taken from the static s_children and s_attributes maps, then calls endElement to build the node.
 * When writing, write gathers the matching nodes with getNodesFromParent and shallWrite, then runs
 * doWrite for each node, either in parallel or in sequence. It joins the results in the order the
 * nodes were found. doWrite emits the child elements in a fixed order, and getXSDAttributes
 * supplies the UUID attribute.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.autosar.top_level_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

    /**
     * Shared singleton; the constructor is protected, so other code uses this instance rather than
     * creating new readers.
     */
    public final static AR_PACKAGE INSTANCE =
        new AR_PACKAGE();

    public static final String TAG = "AR-PACKAGE";
    /**
     * endElement uses CLASS as the node class to create, and TYPE as the node type when the XML
     * carries no TYPE attribute.
     */
    public static final Class< ? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = TAG;

    protected AR_PACKAGE() {
    }

    //------------------------------------------------------------------------------------

    @Override
    public IGenericReader startElement(
        final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Looks up the child reader by the element's local name; a name that is not a key of
        // s_children gives null.
        return s_children.get(xmlNode.getLocalName());
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }

    @Override
    public IXSDAttributeReader startAttribute(
        final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Only "S", "T" and "UUID" are keys; any other attribute name gives null.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(
        final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        Object ret = null;

        String name = null;
        // name stays null when there is no NAME attribute, and null is then passed to the factory.
        if( xmlNode.hasAttribute("NAME") ) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {

            // A TYPE attribute overrides the node type; without one the type falls back to
            // "AR-PACKAGE".
            String type = xmlNode.getAttribute("TYPE");
            if( type == null ) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A value is applied only when the created node is an IValueNode and the element has a
            // VALUE attribute; otherwise the node is returned without a value.
            if( node instanceof IValueNode ) {
                String value = null;
                if( xmlNode.hasAttribute("VALUE") ) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if( value != null ) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    // If setting the value fails, the node is dropped and null is returned, with
                    // the error left in status.
                    if( ! status.isOk() ) {
                        return null;
                    }
                }
            }
            ret = node;
        } catch( InvalidOperationException ex ) {
            // Factory failures are copied into the caller's status instead of being thrown, and
            // null signals that no node was built.
            status.addStatus(ex.getStatus());
            return null;
        }

        return ret;
    }

    //
    // contents
    //

    public static List<INode> getNodesFromParent(
        final INode parent, final WriterOptions options, final OperationStatus status) {

        // Collected depth-first in the parent's child order, which fixes the order of the written
        // packages.
        final List<INode> children = new ArrayList<INode>();

        final List<INode> nodes = Helper.getChildren(
            parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        // On failure an empty list is returned, not null, so callers must check status.
        if( ! status.isOk() ) return children;

        for( final INode node : nodes ) {

            if( ! status.isOk() ) break;

            // The option filter runs first, so a list node that is filtered out is not searched
            // for packages at all.
            if( ! options.shouldBeWritten(node) ) {
                continue;
            }

            // List nodes are passed through: their members are collected recursively as if they
            // were direct children. For example, children [pkgA, list[pkgB, pkgC]] give [pkgA,
            // pkgB, pkgC] when all three pass shallWrite.
            if( node instanceof ListDataNode || node instanceof ListSchemaNode ) {
                children.addAll(getNodesFromParent(node, options, status));
                if( ! status.isOk() ) break;
            } else {
                if( shallWrite(node, options, status) ) {
                    children.add(node);
                }
                if( ! status.isOk() ) break;
            }

        } // for all elements

        return children;

    } // getNodesFromParent <effective>

    //------------------------------------------------------------------------------------

    public static boolean shallWrite(
        final INode node, final WriterOptions options, final OperationStatus status) {

        // A node is accepted only if it is both a ContainerDataNode and of node type "AR-PACKAGE".
        if( ! (node instanceof ContainerDataNode) ) {
            return false;
        }

        if( ! TAG.equals(node.getNodeType()) ) {
            return false;
        }

        return true;

    } // shallWrite

    //------------------------------------------------------------------------------------

    public static Content write(
        final INode parent, final WriterOptions options, final OperationStatus status) {

        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if( ! status.isOk() ) return null;

        // run parallel...
        final List<Runnable> runnables = new ArrayList< Runnable >();
        // Every node is added with a null value before any job runs, so iteration follows the list
        // order whatever order the jobs finish in. A later put replaces the value but keeps the
        // key's position. A node that appears twice in the list shares one key.
        final LinkedHashMap< INode, Content > result = new LinkedHashMap< INode, Content >();
        for ( final INode node : nodes ) {
            result.put( node, null );
            final INode runnableNode = node;
            final Runnable runnable = new Runnable() {
                public void run() {
                    // Each job writes into its own status, so jobs never touch the shared one
                    // while running. A job's status is merged under a lock on the shared status
                    // only when it is not absolutely OK.
                    final OperationStatus jobStatus = OperationStatus.getOkStatus();
                    final Content entry = doWrite( runnableNode, options, jobStatus );
                    if( ! jobStatus.isAbsolutelyOk() ) {
                        synchronized( status ) {
                            status.addSubStati( jobStatus );
                        }
                    }
                    // The map is not thread-safe, so each write into it is synchronized.
                    synchronized( result ) {
                        result.put( runnableNode, entry );
                    }
                }
            };
            runnables.add( runnable );
        }

        // run all generations in parallel or sequential,
        // dependent from option activation / deactivation
        final boolean runParallel = ! EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        // runParallel comes from the generator preferences; the same job list runs either way, so
        // only the timing differs.
        ThreadUtils.runJobs( runnables, runParallel, ThreadUtils.getCurrentVariant(), status );

        // Any error left in status after the jobs run discards all output, even from packages that
        // were written.
        if( ! status.isOk() ) {
            return null;
        }

        // collect results from parallel runs...
        for ( final INode node : result.keySet() ) {
            // A null entry (from a failed or empty doWrite) or an empty one is skipped. Because
            // content is created lazily, a parent with no writable packages yields null.
            final Content entry = result.get( node );
            if( entry != null && ! entry.isEmpty() ) {
                if( content == null ) {
                    content = new Content( runParallel );
                }
                content.add(entry);
            }
        }

        return content;

    } // write <effective>

    //------------------------------------------------------------------------------------

    public static Content doWrite(
        final INode node, final WriterOptions options, final OperationStatus status) {

        // The element's output position comes from the node itself.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, desiredIndex);

        // The children are written in the order SHORT-NAME, LONG-NAME, DESC, CATEGORY, ADMIN-DATA,
        // ELEMENTS, SUB-PACKAGES, which is the order they appear in the output. The first failing
        // child aborts the whole package with null.
        Content entry;
        entry = SHORT_NAME.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);
        entry = LONG_NAME.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);
        entry = DESC.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);
        entry = CATEGORY.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);
        entry = ADMIN_DATA.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);
        entry = ELEMENTS.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);
        entry = SUB_PACKAGES.write(node, options, status);
        if( ! status.isOk() ) return null;
        content.add(entry);

        // No element value is passed, so only attributes read from the node are produced.
        final Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
        if( ! status.isOk() ) return null;
        content.setAttributes( xsdAttributes );

        // A package with no child content at all yields null, so write leaves it out.
        return !content.isEmpty() ? content : null;

    } // doWrite <effective>

    //------------------------------------------------------------------------------------

    public static Map<String, String> getXSDAttributes(
        final INode node, final String value,
        final WriterOptions options, final OperationStatus status) {

        // LinkedHashMap keeps the attributes in the order they are put.
        final Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if( ! status.isOk() ) return attributes;
        if( values != null ) {
            // UUID may occur at most once: no values means no attribute, and one value is copied
            // as it is. Two values are reported as a max-occurrence violation on this node, and
            // the empty map is returned.
            if( values.size() > 0 ) {
                if( values.size() > 1 ) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));
                    return attributes;
                }
                attributes.put("UUID", values.getValues()[0]);
            }
        }

        return attributes;

    } // getXSDAttributes

    //----------------------------------------------------------------------

    // attributes...
    private final static Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader >( 4 );

    // children...
    private final static Map<String, IGenericReader > s_children =
        new HashMap<String, IGenericReader >( 16 );

    // statically fill member maps...
    static {
        // "S" and "T" attributes are read with the ignoring reader, so they do not cause an
        // unknown-attribute result.
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "UUID", UUID.INSTANCE );
    };

    static {
        // Keys are XML local names, matching what startElement looks up.
        s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
        s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
        s_children.put( "DESC", DESC.INSTANCE );
        s_children.put( "CATEGORY", CATEGORY.INSTANCE );
        s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
        s_children.put( "ELEMENTS", ELEMENTS.INSTANCE );
        s_children.put( "SUB-PACKAGES", SUB_PACKAGES.INSTANCE );
    };

} // AR_PACKAGE <generated>
