/*
 * Reads and writes the ECUC-MULTIPLICITY-CONFIGURATION-CLASS XML element. On reading, startElement
 * hands the CONFIG-CLASS and CONFIG-VARIANT child tags to their readers, and startAttribute maps
 * the S and T attributes to the ignore reader. endElement and both parent-parsed hooks pass their
 * work to MULTIPLICITY_CONFIG_CLASS.INSTANCE. On writing, write asks that same object for the
 * nodes under a parent, doWrite turns each node into one tagged Content, and write keeps only the
 * non-empty results. The two static lookup tables are filled once in static initializers, and the
 * shared OperationStatus is checked after each step so that a failure stops the work with null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for ECUC-MULTIPLICITY-CONFIGURATION-CLASS.
 * Attributes:
 * S, T: ignored when reading
 * Elements:
 * CONFIG-CLASS
 * CONFIG-VARIANT
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
	
	/**
	 * Shared instance. The constructor is protected, so code outside this package and its
	 * subclasses cannot create another one and uses this instance instead.
	 */
	public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
	/**
	 * Element name given to every Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";
	
	
	/**
	 * Maps an XML attribute name to the reader for its value. Its capacity of 2 matches the two
	 * entries that the second static block puts in.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
	        new HashMap<String, IXSDAttributeReader>(2);


	/**
	 * Maps a child element's local name to the reader that handles it. startElement reads from it,
	 * and getChildReaders hands out a copy, so after class initialisation nothing in this class
	 * changes it.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put(
                "CONFIG-CLASS",
                lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS.INSTANCE);
		// Both entries refer to the CONFIG_CLASS and CONFIG_VARIANT classes that doWrite also
		// uses, so reading and writing use the same child element classes.
		s_children.put(
                "CONFIG-VARIANT",
                lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT.INSTANCE);
		
	}
	protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {
	}



    static {
        // S and T map to IGNORE_ELEMENT, so those attributes are consumed without being kept. Any
        // other attribute name makes startAttribute return null.
        s_attributes.put("S"
                , ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T"
		        , ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns null, not an empty Content, when there are no nodes or no node yields any output.
     * Example: for three nodes whose doWrite results are content, null and content, the result
     * holds two items in node order.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) {
        // empty entries are skipped

        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure reported while the nodes are collected ends writing before any node is
        // converted.
        if (!status.isOk()) {
            return null;
        }

        for (final INode node : nodes) {

           final  Content arrayItem = doWrite(node, options, status);
            // A failure in any node stops the whole loop with null, and items already collected
            // are dropped.
            if (!status.isOk()) {
                return null;
            }

            // doWrite returns null when both children write nothing. This check also keeps any
            // empty Content out of the result.
            if (arrayItem != null && !arrayItem.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(arrayItem);
            }
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent,
                                                  WriterOptions options,
                                                  OperationStatus status) {

        // All node selection is delegated. The two middle arguments are passed as null, and
        // whatever list and status result the delegate produces is returned unchanged.
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent,
                                                                     null,
                                                                     null,
                                                                     options,
                                                                     status);
    }

    /**
     * Builds one ECUC-MULTIPLICITY-CONFIGURATION-CLASS Content for a single node, labelled with
     * the index that Helper.getDesiredIndex gives for that node.
     */
    public static Content doWrite(final INode multiplicityConfigClass,
                                   final WriterOptions options,
                                   final OperationStatus status) {
        final int nodeIndex = Helper.getDesiredIndex(multiplicityConfigClass);
        final Content content = new Content(TAG, nodeIndex);

		// CONFIG-CLASS is added before CONFIG-VARIANT, and that call order decides the order of
		// the children in the output.
		content.add(CONFIG_CLASS.write(multiplicityConfigClass, options, status));
        if (!status.isOk()) {
            return null;
        }

		content.add(CONFIG_VARIANT.write(multiplicityConfigClass, options, status));
        if (!status.isOk()) {
            return null;
        }

        // If neither child contributed anything, null is returned so that write skips this node.
        return content.isEmpty() ? null : content;
    }

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
									   final AbstractReaderOptions options,
									   final OperationStatus status) {

		// Unknown child names give null, as does any name not among the two registered ones.
		return s_children.get(xmlNode.getLocalName());
		
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
											  final XMLNode xmlNode,
											  final AbstractReaderOptions options,
											  final OperationStatus status) {

		return s_attributes.get(attrName);

	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser,
							 final XMLNode xmlNode,
							 final AbstractReaderOptions options,
							 final OperationStatus status) {
		Object container = null;
		// The delegate always receives null as the current container, so the returned object is
		// exactly what the delegate produces for this element.
		container = MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(container, xmlNode, options, status);
		return container;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPre(final Object obj,
								  final XMLNode parsedNode,
								  final AbstractReaderOptions options,
								  final OperationStatus status) {
		
		// Pre-hook behaviour is entirely that of the shared MULTIPLICITY_CONFIG_CLASS object.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(obj, parsedNode, options, status);
		
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPost(final Object obj,
								   final XMLNode parsedNode,
								   final AbstractReaderOptions options,
								   final OperationStatus status) {
		// Post-hook behaviour is entirely that of the shared MULTIPLICITY_CONFIG_CLASS object,
		// with the arguments passed straight through.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(obj, parsedNode, options, status);
				
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a new map each time, so a caller that changes it does not alter the static table
		// that startElement uses.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
